package com.jalnolor.shecare.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.List;

public class UserDataDao {
	
	private SQLiteDatabase database;
	
	private final int minTimestamp;
	
	
	/**
	 * @param userName
	 * @param selectedTime
	 * @return
	 * 根据选择日期，获取当天最新的一个温度，按用户设置的温度单位返回
	 */
	public synchronized String getSelectedDayLatestTemp(String userName, long selectedTime){

		try{
			String tempString = "今天\n未测温";
			int temperatureTagInfo = 0;
			String dateSting = DateUtils.getSimpleCircleCalendarTopDate(selectedTime);
			// The day window is built from the formatted date string plus 00:00:00 and 23:59:59,
			// and both bounds are inclusive. A reading stamped in the last second of the day is
			// still counted.
			long startTime = DateUtils.getStringToDate(dateSting + " 00:00:00");
			long endTime = DateUtils.getStringToDate(dateSting + " 23:59:59");
			Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ? AND "
					+"measureTime >= " + startTime
					+" AND measureTime <= " + endTime
					+" AND isDelete = 0 "
					+"ORDER BY measureTime ASC", new String[]{String.valueOf(userName)});
			// Rows come in ascending measureTime, so each pass overwrites the previous one and the
			// last row left is the latest reading of the day. Its type field is kept with it for
			// the unit check below.
			while(cursor.moveToNext()){
				tempString = cursor.getString(cursor.getColumnIndex("temperature"));
				temperatureTagInfo = cursor.getInt(cursor.getColumnIndex("type"));
			}
			cursor.close();
			
			// The placeholder is only replaced when a row matches, so seeing it unchanged means no
			// undeleted reading exists for that day and the localized "unmeasured" text is
			// returned instead.
			if(tempString.equals("今天\n未测温")){
				
				return App.getAppString(R.string.today_unmeasured);
				
				
			}else{
				
				//用户设置温度的单位
				if(AppSession.getInstance().getMemory_preference_tempType() == 1){
					
					//摄氏度转化
					if(extractBits(temperatureTagInfo, 1, 3) == 0){
						
						return tempString;
						
					}else if(extractBits(temperatureTagInfo, 1, 3) == 1){
						
						return TemperatureUtils.convertTempStr(tempString);
						
					}
					
				}else{
					
					//华氏度转化
					if(extractBits(temperatureTagInfo, 1, 3) == 0){
						
						return TemperatureUtils.getTempStr(tempString);
						
					}else if(extractBits(temperatureTagInfo, 1, 3) == 1){
						
						return tempString;
						
					}
					
				}
				
			}
		}catch(Exception e){
			AppLogger.error("出现异常:"+e);
			
		}
		
		// This is reached when an exception was logged or the unit bits held a value other than 0
		// or 1, so callers must handle null.
		return null;
	}
	
	
	/**
	 * @param userId
	 * @param selectedDate
	 * @return
	 * 查询当前所选日期的数据（标记和症状）
	 */
	public UserRecordData getSelectedDayRecordData(String userId, String selectedDate){
		
		// An empty object is returned when no record falls on the day, never null. If several
		// records match, the fields of the last row win.
		UserRecordData userRecordData = new UserRecordData();
		
		String dayStr = selectedDate;
		long recordDate = DateUtils.getStringToDate(dayStr + " 00:00:00");
		long recordEndTime = DateUtils.getStringToDate(dayStr + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND "
				+"recordDate >= " + recordDate
				+" AND recordDate <= " + recordEndTime, new String[]{String.valueOf(userId)});
		while(cursor.moveToNext()){
			
			userRecordData.setId(cursor.getString(cursor.getColumnIndex("id")));
			// The user name is taken from the current session, not from the row.
			userRecordData.setUserName(AppSession.getInstance().getUserName());
			userRecordData.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
			userRecordData.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
			
			userRecordData.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
			userRecordData.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
			userRecordData.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
			userRecordData.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
			userRecordData.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
			userRecordData.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
			// The source column is spelled memeoInfo, and that spelling must match the table.
			userRecordData.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
			userRecordData.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
		}
		cursor.close();
		
		return userRecordData;
	}
	
	/**
	 * @param userId
	 * @param selectedDate 
	 * @return
	 * 根据选择日期，获取当天所有未删除的温度数据，bbt温度排在第一位
	 */
	public List<UserTemperatureInfo> getSelectedDayTemperature(String userId, String selectedDate){
		
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		long startTime = DateUtils.getStringToDate(selectedDate + " 00:00:00");
		long endTime = DateUtils.getStringToDate(selectedDate + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND measureTime <= " + endTime
		+" AND isDelete = 0 "
		+"ORDER BY measureTime ASC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			UserTemperatureInfo temp = new UserTemperatureInfo();
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			temperatureList.add(temp);
			
		}
		cursor.close();
		
		// Reorders only when there are at least two rows and the first is not BBT. The first BBT
		// row found swaps places with row 0, so the displaced row moves to the BBT row's old slot
		// and the remaining rows keep ascending time order. With no BBT row the list is left
		// unchanged.
		if(temperatureList.size()>1){
			
			if(temperatureList.get(0).getIsBBT() != 1){
				
				for(int i=1;i<temperatureList.size();i++){
					
					if(temperatureList.get(i).getIsBBT()==1){
						UserTemperatureInfo tempTemple = temperatureList.get(0);
						temperatureList.set(0, temperatureList.get(i));
						temperatureList.set(i, tempTemple);
						
						break;
					}
					
				}
			}
		}
		
		return temperatureList;
	}
	
	/**
	 * @param userId
	 * @param selectedDate
	 * @return
	 * 根据选择日期，获取当天未删除的体温数量
	 */
	public synchronized int getTemperatureNum(String userId, long selectedDate){
		
		// The date is first reduced to a day string so the count covers the whole calendar day
		// containing selectedDate.
		String dayStr = DateUtils.getDateStr2bit(selectedDate);
		long startTime = DateUtils.getStringToDate(dayStr + " 00:00:00");
		long endTime = DateUtils.getStringToDate(dayStr + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND measureTime <= " + endTime
		+" AND isDelete = 0 ", new String[]{String.valueOf(userId)});
		// getCount gives the number of matching rows without reading them. A day with no live
		// readings returns 0.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	
	/**
	 * @param userId
	 * @param dayStr
	 * @return
	 * 查询包括deleted和非delete所有的根据日期的数据
	 */
	public synchronized List<UserTemperatureInfo> getSelectedDayTemperatureIncludeDeleted1111(String userId, String dayStr){
		
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		
		long startTime = DateUtils.getStringToDate(dayStr + " 00:00:00");
		long endTime = DateUtils.getStringToDate(dayStr + " 23:59:59");
		// Unlike the other day queries there is no isDelete filter, so soft-deleted readings are
		// returned alongside live ones.
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND measureTime <= " + endTime
		+" ORDER BY measureTime ASC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			UserTemperatureInfo temp = new UserTemperatureInfo();
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			temperatureList.add(temp);
			
		}
		cursor.close();
		
		// Same BBT-first swap as in getSelectedDayTemperature. Here deleted rows take part too, so
		// a deleted BBT row can end up first.
		if(temperatureList.size()>1){
			
			if(temperatureList.get(0).getIsBBT() != 1){
				
				for(int i=1;i<temperatureList.size();i++){
					
					if(temperatureList.get(i).getIsBBT()==1){
						UserTemperatureInfo tempTemple = temperatureList.get(0);
						temperatureList.set(0, temperatureList.get(i));
						temperatureList.set(i, tempTemple);
						
						break;
					}
					
				}
			}
		}
		
		return temperatureList;
	}
	
	
	/**
	 * @param userId
	 * @param startTime
	 * @return
	 * 获取传入日期之后所有未删除的bbt温度
	 */
	public List<UserTemperatureInfo> getTemperatureList(String userId, long startTime){
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		
		// Only rows with isBBT = 1 and isDelete = 0 from startTime onward are returned. There is
		// no upper bound on time.
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND isBBT = 1"
		+" AND isDelete = 0 "
		+" ORDER BY measureTime ASC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			UserTemperatureInfo temp = new UserTemperatureInfo();
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			
			//获取当天的症状作为温度标记
			String dayStr = DateUtils.getSimpleDate(temp.getMeasureTime());
			long tempDate = DateUtils.getStringToDate(dayStr + " 12:00:00");
			UserRecordData userRecordData = getSelectedDayRecordData(userId,tempDate);
			if(userRecordData != null){
				temp.setTempFlag(userRecordData.getSymptomInfo());
			}
			
			temperatureList.add(temp);
			
		}
		cursor.close();
		
		return temperatureList;
		
	}
	
	
	
	/**
	 * @param userId
	 * @param temperId
	 * @return
	 * 获取单个温度详细信息
	 */
	public synchronized UserTemperatureInfo getTemperatureForId(String userId, String temperId){
		
		// An empty object is returned when no row matches the id, never null.
		UserTemperatureInfo temp = new UserTemperatureInfo();
		
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
				+" AND temperatureId == ?", new String[]{String.valueOf(userId), String.valueOf(temperId)});
		
		while(cursor.moveToNext()){
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			
		}
		cursor.close();
		
		return temp;
	}
	
	/**
	 * @param userName
	 * @param key
	 * @return
	 * 通过key获取value
	 */
	public String getSqliteKeyValue(String userName, String key){
		
		String valueString = null;
		
		// key 是列名，无法作为参数绑定
		Cursor cursor = database.rawQuery("SELECT "+key+" FROM user_preference WHERE userName = ?", new String[]{String.valueOf(userName)});
		// If several rows share the user name, the last one read wins. With no row the method
		// returns null.
		while (cursor.moveToNext()) {
			
			valueString = cursor.getString(cursor.getColumnIndex(key));
		}
		cursor.close();
		return valueString;
		
	}
	
	
	/**
	 * @param snsPlatformId
	 * @param openId
	 * @return
	 * 查询该平台的开放id是否已存在，存在则返回该值
	 */
	public String getSqliteOpenIDValue(int snsPlatformId,String openId){
		
		// Maps the platform id to a column name. An unknown platform yields null and the method
		// returns before any query runs.
		String platformIds = getPlatformIdKey(snsPlatformId);
		if(platformIds==null) return null;
		
		String valueString = null;
		// The same column is both selected and filtered, so a non-null result is always equal to
		// openId. It only signals that the id already exists.
		Cursor cursor = database.rawQuery("SELECT "+platformIds+" FROM user_preference WHERE "+platformIds+" = ?", new String[]{String.valueOf(openId)});
		while (cursor.moveToNext()) {
			
			valueString = cursor.getString(cursor.getColumnIndex(platformIds));
			
		}
		cursor.close();
		return valueString;
		
	}
	
	
	/**
	 * 获取已阅读但未同步且未撤回的消息
	 * @return
	 */
	public List<MessageResp.DataBean> getUnSynMessage(){

		List<MessageResp.DataBean> messageList = new ArrayList<>();
		// A message counts as unsynced once it has a positive read duration, is_synced is 0 and it
		// has not been recalled.
		Cursor cursor = database.rawQuery("SELECT * FROM message_center WHERE "
				+ "userName = ?"
				+ " and read_duration >0"
				+ " and is_synced =0"
				+ " and recalled =0",
				new String[]{String.valueOf(AppSession.getInstance().getUserName())});
		while(cursor.moveToNext()){

			MessageResp.DataBean bean = new MessageResp.DataBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
			bean.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));
			// The SQL already excludes recalled rows; this check skips any row whose recalled
			// value is still positive without adding it.
			bean.setRecalled(cursor.getInt(cursor.getColumnIndex("recalled"))>0);
			// continue skips the rest of the loop body, so a recalled row is never added to the
			// list.
			if(bean.isRecalled()){
				continue;
			}
			bean.setRead_duration(cursor.getLong(cursor.getColumnIndex("read_duration")));
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setType(cursor.getInt(cursor.getColumnIndex("type")));

			MessageResp.DataBean.ExtrasBean extrasBean = new MessageResp.DataBean.ExtrasBean();
			extrasBean.setMessageId(bean.getId());
			extrasBean.setExpireTime(cursor.getString(cursor.getColumnIndex("expire_time")));
			extrasBean.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			extrasBean.setSwitchToView(cursor.getString(cursor.getColumnIndex("switchToView")));
			String theSwitchStr = cursor.getString(cursor.getColumnIndex("activity"));
			// The activity column holds JSON. It is parsed only when non-empty, and a null parse
			// result leaves the activity unset.
			if(!TextUtils.isEmpty(theSwitchStr)){

				MessageResp.ActivityBean theSwitch = new Gson().fromJson(theSwitchStr, MessageResp.ActivityBean.class);
				if(theSwitch!=null){
					extrasBean.setActivity(theSwitch);
				}
			}
			extrasBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			bean.setExtras(extrasBean);

			bean.setActivityTime(cursor.getString(cursor.getColumnIndex("create_time")));
			bean.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));

			messageList.add(bean);

		}
		cursor.close();

		return messageList;

	}

	/**
	 * @return
	 * 获取未读消息数量
	 */
	public int getUnReadMessage(){

		int unReadCount = 0;
		// count(*) always yields exactly one row, so the loop runs once. Zero unread messages
		// returns 0.
		Cursor cursor = database.rawQuery("SELECT count(*) FROM message_center WHERE "
						+ "userName = ?"
						+ " and  read_count=0"
						+ " and recalled=0 ",
				new String[]{String.valueOf(AppSession.getInstance().getUserName())});
		while(cursor.moveToNext()){
			// The result column is looked up by the literal name "count(*)", so the select
			// expression must keep this exact spelling.
			unReadCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
		}
		cursor.close();

		return unReadCount;
	}

	public MessageResp.DataBean getSingleMessage(String messageId){

		// Returns null when no message matches both the id and the current session user. If
		// several match, the last row wins.
		MessageResp.DataBean bean = null;
		Cursor cursor = database.rawQuery("SELECT * FROM message_center WHERE "
						+ "message_id = ? and userName=?",
				new String[]{String.valueOf(messageId), String.valueOf(AppSession.getInstance().getUserName())});
		while(cursor.moveToNext()) {

			bean = new MessageResp.DataBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
			bean.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));
			bean.setRecalled(cursor.getInt(cursor.getColumnIndex("recalled")) > 0);
			bean.setRead_duration(cursor.getLong(cursor.getColumnIndex("read_duration")));
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setType(cursor.getInt(cursor.getColumnIndex("type")));

			MessageResp.DataBean.ExtrasBean extrasBean = new MessageResp.DataBean.ExtrasBean();
			extrasBean.setMessageId(bean.getId());
			extrasBean.setExpireTime(cursor.getString(cursor.getColumnIndex("expire_time")));
			extrasBean.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			extrasBean.setSwitchToView(cursor.getString(cursor.getColumnIndex("switchToView")));
			String theSwitchStr = cursor.getString(cursor.getColumnIndex("activity"));
			if (!TextUtils.isEmpty(theSwitchStr)) {

				MessageResp.ActivityBean theSwitch = new Gson().fromJson(theSwitchStr, MessageResp.ActivityBean.class);
				if (theSwitch != null) {
					extrasBean.setActivity(theSwitch);
				}
			}
			extrasBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			bean.setExtras(extrasBean);

			bean.setActivityTime(cursor.getString(cursor.getColumnIndex("create_time")));
			bean.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));
		}
		cursor.close();

		return bean;
	}

	public List<HormoneListItemBean> getUnSyncHormoneList(String userId){
		
		List<HormoneListItemBean> healthDatas = new ArrayList<HormoneListItemBean>();
		// Only unsynced rows are returned, deleted ones included, with the most recent check_time
		// first.
		Cursor cursor = database.rawQuery("SELECT * FROM hormone_table WHERE user_name = ?"
				+ "  AND is_synced = 0"
				+" ORDER BY check_time DESC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			HormoneListItemBean healthDataBean = new HormoneListItemBean();
			
			healthDataBean.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
			healthDataBean.setDeleted(cursor.getInt(cursor.getColumnIndex("is_delete")));
			healthDataBean.setHormoneId(cursor.getString(cursor.getColumnIndex("hormone_id")));
			healthDataBean.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
			healthDataBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
			healthDataBean.setCheckTime(cursor.getLong(cursor.getColumnIndex("check_time")));
			healthDataBean.setNote(cursor.getString(cursor.getColumnIndex("doctor_advices")));
			healthDataBean.setPicUrl(cursor.getString(cursor.getColumnIndex("img_path")));
			healthDataBean.setFshResult(cursor.getDouble(cursor.getColumnIndex("fsh")));
			healthDataBean.setFshUnit(cursor.getString(cursor.getColumnIndex("fsh_unit")));
			healthDataBean.setLhResult(cursor.getDouble(cursor.getColumnIndex("lh")));
			healthDataBean.setLhUnit(cursor.getString(cursor.getColumnIndex("lh_unit")));
			healthDataBean.setE2Result(cursor.getDouble(cursor.getColumnIndex("e2")));
			healthDataBean.setE2Unit(cursor.getString(cursor.getColumnIndex("e2_unit")));
			healthDataBean.setpResult(cursor.getDouble(cursor.getColumnIndex("p")));
			healthDataBean.setpUnit(cursor.getString(cursor.getColumnIndex("p_unit")));
			healthDataBean.settResult(cursor.getDouble(cursor.getColumnIndex("t")));
			healthDataBean.settUnit(cursor.getString(cursor.getColumnIndex("t_unit")));
			healthDataBean.setPrlResult(cursor.getDouble(cursor.getColumnIndex("prl")));
			healthDataBean.setPrlUnit(cursor.getString(cursor.getColumnIndex("prl_unit")));
			
			healthDatas.add(healthDataBean);
			
		}
		cursor.close();
		
		return healthDatas;
	}
	
}
