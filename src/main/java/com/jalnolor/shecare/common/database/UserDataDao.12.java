package com.jalnolor.shecare.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.List;

// Database reads and writes for temperature, daily record, HCG/LH test and cycle data.
public class UserDataDao {
	private static final String WB_ID = "wbID";
	private static final String WX_ID = "wxID";
	private static final String QQ_ID = "qqID";
	private static final String FB_ID = "fbID";

	private SQLiteDatabase mSqlDatabase;

	public List<UserTemperatureInfo> getTemperatureList(String userName, long startTime, long endTime) {
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		// The start bound is inclusive and the end bound exclusive, so consecutive ranges such as
		// [day, nextDay) never return the same row twice. Only rows with isBBT = 1 and isDelete =
		// 0 are returned, in ascending measureTime order.
		String sql = "SELECT * FROM temperature_table WHERE userName = ? AND measureTime >= " + startTime
				+ " AND measureTime < " + endTime + " AND isBBT = 1 AND isDelete = 0  ORDER BY measureTime ASC";
		Cursor cursor = mSqlDatabase.rawQuery(sql, new String[] { String.valueOf(userName) });
		while (cursor.moveToNext()) {
			UserTemperatureInfo temperatureInfo = new UserTemperatureInfo();
			temperatureInfo.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			// The user name comes from the current session rather than the row. It only matches
			// the row because the query already filtered on the userName argument.
			temperatureInfo.setUserName(AppSession.getInstance().getUserName());
			temperatureInfo.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temperatureInfo.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temperatureInfo.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temperatureInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temperatureInfo.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temperatureInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			// 取当天中午的时间查询当天记录，用其症状信息作为体温标记
			UserRecordData dayRecordData = getSelectedDayRecordData(userName,
					DateUtils.getStringToDate(DateUtils.getSimpleDate(temperatureInfo.getMeasureTime()) + " 12:00:00"));
			if (dayRecordData != null) {
				temperatureInfo.setTempFlag(dayRecordData.getSymptomInfo());
			}
			temperatureList.add(temperatureInfo);
		}
		cursor.close();
		return temperatureList;
	}

	public void saveTempearatureData(UserTemperatureInfo temperatureInfo) {
		if (temperatureInfo == null) {
			return;
		}
		try {
			mSqlDatabase.beginTransaction();
			// The values are positional, so their order must match temperature_table's column
			// order exactly. Adding a column to the table means changing both the placeholder
			// count and this array.
			String sql = "REPLACE INTO temperature_table VALUES(?, ?, ?, ?, ?, ?, ?, ?,?,?)";
			mSqlDatabase.execSQL(sql, new Object[] { 
					temperatureInfo.getTemperatureId(), 
					temperatureInfo.getUserName(), 
					temperatureInfo.getMeasureTime(),
					temperatureInfo.getEditTime(),
					temperatureInfo.getEditTime(),// 更新时间与编辑时间一致
					temperatureInfo.getTemperature(), 
					temperatureInfo.getIsBBT(), 
					temperatureInfo.getType(),
					temperatureInfo.getSyncType(),
					temperatureInfo.getIsDelete()
			});
			AppLogger.i(String.format("向体温表插入数据测量时间:%s 温度:%s 同步状态:%s", String.valueOf(temperatureInfo.getMeasureTime()), 
					String.valueOf(temperatureInfo.getTemperature()), String.valueOf(temperatureInfo.getSyncType())));
			//同时更改record_info表中当天数据的isSynced状态
			if (temperatureInfo.getSyncType() == 0) {
				String dateStr = DateUtils.getDateStr2bit(temperatureInfo.getMeasureTime());
				AppLogger.i("更新record_info_table表中记录中" + dateStr + "状态isSynced=0");
				// The day window runs from 00:00:00 to 23:59:59 and both bounds are inclusive. A
				// recordDate in the last second of the day, for example 23:59:59.500, falls
				// outside it.
				long startMills = DateUtils.getStringToDate(dateStr + " 00:00:00");
				long endMills = DateUtils.getStringToDate(dateStr + " 23:59:59");
				
				// The isSynced = 1 condition limits the update to rows that were already synced,
				// so rows that are already unsynced are not rewritten.
				mSqlDatabase.execSQL("UPDATE record_info SET isSynced = 0 WHERE userName = ?"
						+ " AND recordDate >= " + startMills 
						+ " AND recordDate <= " + endMills 
						+ " AND isSynced = 1",
						new Object[] { String.valueOf(AppSession.getInstance().getUserName()) });		
			}
			mSqlDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.i("出现异常:" + e.getMessage());
		} finally {
			mSqlDatabase.endTransaction();
		}
	}
	/**
	 * This single-row save runs without a transaction but is synchronized. The values are
	 * positional and must follow record_info's column order. The edit date fills both the edit and
	 * update columns. A null argument throws.
	 */
	public synchronized void saveRecordData(UserRecordData infoSetter) {
		String sql = "REPLACE INTO record_info VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
		mSqlDatabase.execSQL(sql, new Object[] { 
				infoSetter.getId(), 
				infoSetter.getUserName(), 
				infoSetter.getRecordDate(), 
				infoSetter.getRecordEditDate(), 
				infoSetter.getRecordEditDate(),
				infoSetter.getSymptomInfo(),
				infoSetter.getMucusInfo(),
				infoSetter.getMensesInfo(),
				infoSetter.getCopulationInfo(),
				infoSetter.getOvulationInfo(),
				infoSetter.getSexTime(),
				infoSetter.getMemoInfo(),
				infoSetter.getIsSynced(),
				infoSetter.getWeightsInfo()							
		});		
	}
	
	public List<MeasurementRecord> getAllRecordHCGCycle(int measureCycleNums) {
		// The HCG query is not filtered by the argument. It returns every non-deleted row for the
		// session user, oldest date first.
		String sql = "SELECT * FROM record_hcg_table WHERE userName = ? and isDelete = 0 ORDER BY date ASC";
		Cursor cursor = mSqlDatabase.rawQuery(sql, new String[] { String.valueOf(AppSession.getInstance().getUserName()) });
		List<MeasurementRecord> localRecordList = new ArrayList<MeasurementRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MeasurementRecord localRecord = new MeasurementRecord();
				localRecord.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
				// The image name is taken from the paper ID column, not from HCGImgOriginalPath.
				localRecord.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
				localRecord.setHCGDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
				localRecord.setHCGResult(cursor.getInt(cursor.getColumnIndex("result")));
				localRecord.setHCGIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
				localRecord.setHCGIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
				localRecord.setHCGBrand(cursor.getInt(cursor.getColumnIndex("brand")));
				localRecord.setHCGImgOriginalPath(cursor.getString(cursor.getColumnIndex("HCGImgOriginalPath")));
				localRecord.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
				localRecord.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
				localRecord.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
				localRecord.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
				localRecord.setSource(cursor.getInt(cursor.getColumnIndex("source")));
				localRecord.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
				localRecord.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
				localRecord.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
				localRecord.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
				localRecord.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
				localRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
				localRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
				localRecord.setPage(cursor.getInt(cursor.getColumnIndex("page")));
				localRecordList.add(localRecord);
			}
			cursor.close();
		}
		return localRecordList;
	}

	public List<MeasurementRecord> getAllRecordLHCycle(int measureCycleNums) {
		String sql = "SELECT * FROM record_lh_table WHERE userName = ? and isDelete = 0 ORDER BY date ASC";
		Cursor cursor = mSqlDatabase.rawQuery(sql, new String[] { String.valueOf(AppSession.getInstance().getUserName()) });
		List<MeasurementRecord> localRecordList = new ArrayList<MeasurementRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int page = cursor.getInt(cursor.getColumnIndex("page"));
				int aiAnalysisType = cursor.getInt(cursor.getColumnIndex("AiAnalysisType"));
				// 0: 只取分析类型为7的记录（page为0且分析类型为7，或page为7）；1: 取其余记录
				if ((measureCycleNums == 0 && ((page == 0 && aiAnalysisType == 7) || page == 7))
						|| (measureCycleNums == 1 && ((page == 0 && aiAnalysisType != 7) || (page != 0 && page != 7)))) {
					MeasurementRecord localRecord = new MeasurementRecord();
					localRecord.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
					// As for HCG, the image name reuses LHPaperID.
					localRecord.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
					localRecord.setLHDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
					localRecord.setLHResult(cursor.getInt(cursor.getColumnIndex("result")));
					localRecord.setLHIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
					localRecord.setLHIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
					localRecord.setLHImgOriginalPath(cursor.getString(cursor.getColumnIndex("LHImgOriginalPath")));
					localRecord.setLHBrand(cursor.getInt(cursor.getColumnIndex("brand")));
					localRecord.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
					localRecord.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
					localRecord.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
					localRecord.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
					localRecord.setSource(cursor.getInt(cursor.getColumnIndex("source")));
					localRecord.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
					localRecord.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
					localRecord.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
					localRecord.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
					localRecord.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
					localRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
					localRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
					localRecord.setPage(cursor.getInt(cursor.getColumnIndex("page")));
					localRecordList.add(localRecord);
				}
			}
			cursor.close();
		}
		return localRecordList;
	}
	
	/**
	 * 批量储存记录数据
	 */
	public void saveRecordData(ArrayList<UserRecordData> recordList) {
		// A null or empty list returns before a transaction is opened.
		if (recordList == null || recordList.size() <= 0) {
			return;
		}
		
		// All rows are written in one transaction. If any row fails, the whole batch rolls back
		// and the failure is only logged.
		try {
			mSqlDatabase.beginTransaction();
			for (int i = 0; i < recordList.size(); i++) {
				UserRecordData localRecord = recordList.get(i);
				// The placeholder order must match record_info's columns, the same as in the
				// single-row save.
				String sql = "REPLACE INTO record_info VALUES(?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				mSqlDatabase.execSQL(sql, new Object[] { 
						localRecord.getId(), 
						localRecord.getUserName(), 
						localRecord.getRecordDate(), 
						localRecord.getRecordEditDate(), 
						localRecord.getRecordEditDate(),
						localRecord.getSymptomInfo(),
						localRecord.getMucusInfo(),
						localRecord.getMensesInfo(),
						localRecord.getCopulationInfo(),
						localRecord.getOvulationInfo(),
						localRecord.getSexTime(),
						localRecord.getMemoInfo(),
						localRecord.getIsSynced(),
						localRecord.getWeightsInfo()});				
			}
			mSqlDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.i("出现异常:" + e.getMessage());
		} finally {
			mSqlDatabase.endTransaction();
		}
	}

	public void insertRecordHCG(int syncState, DownloadDataInfo.AppHcg dataBean) {
		// The user name always comes from the session, not from the downloaded bean. The sync
		// state is supplied by the caller instead of the bean.
		ContentValues cv = new ContentValues(); //实例化一个ContentValues用来装载待插入的数据
		cv.put("userName", AppSession.getInstance().getUserName());
		cv.put("date", dataBean.getDatetime());
		cv.put("HCGPaperID", dataBean.getHcgUniqueId());
		cv.put("result", dataBean.getHcgResult());
		cv.put("isDelete", dataBean.getHcgDel());
		cv.put("isSynced", syncState);
		cv.put("HCGImgOriginalPath", dataBean.getHcgImgName());
		cv.put("brand", dataBean.getHcgBrand());
		cv.put("flipped", dataBean.getHcgFlipped());
		cv.put("TcLocationChanged", dataBean.getHcgTcLocationChanged());
		cv.put("OriImgPoints", dataBean.getHcgOriImagePoints());
		cv.put("AiAnalysisType", dataBean.getHcgAiAnalysisType());
		cv.put("source", dataBean.getHcgSource());
		cv.put("operation", dataBean.getHcgOperation());
		cv.put("ambiguity", dataBean.getHcgAmbiguity());
		cv.put("autoScanTime", dataBean.getHcgAutoScanTime());
		cv.put("locationT", dataBean.getHcgLocationT());
		cv.put("locationC", dataBean.getHcgLocationC());
		cv.put("createDate", dataBean.getGmtCreateDatetime());
		cv.put("updateDate", dataBean.getGmtModifiedDatetime());
		cv.put("page", dataBean.getHcgPage());
		// replace() overwrites any existing row that has the same unique key, so downloading the
		// same test again updates it instead of duplicating it.
		mSqlDatabase.replace("record_hcg_table", null, cv); //执行插入操作
	}

	public void insertRecordLH(int syncState, DownloadDataInfo.AppLh dataBean) {
		ContentValues cv = new ContentValues(); //实例化一个ContentValues用来装载待插入的数据
		cv.put("userName", AppSession.getInstance().getUserName());
		cv.put("date", dataBean.getDatetime());
		cv.put("LHPaperID", dataBean.getLhUniqueId());
		cv.put("result", dataBean.getLhResult());
		cv.put("isDelete", dataBean.getLhDel());
		cv.put("isSynced", syncState);
		cv.put("LHImgOriginalPath", dataBean.getLhImgName());
		cv.put("brand", dataBean.getLhBrand());
		cv.put("flipped", dataBean.getLhFlipped());
		cv.put("TcLocationChanged", dataBean.getLhTcLocationChanged());
		cv.put("OriImgPoints", dataBean.getLhOriImagePoints());
		cv.put("AiAnalysisType", dataBean.getLhAiAnalysisType());
		cv.put("source", dataBean.getLhSource());
		cv.put("operation", dataBean.getLhOperation());
		cv.put("ambiguity", dataBean.getLhAmbiguity());
		cv.put("autoScanTime", dataBean.getLhAutoScanTime());
		cv.put("locationT", dataBean.getLhLocationT());
		cv.put("locationC", dataBean.getLhLocationC());
		cv.put("createDate", dataBean.getGmtCreateDatetime());
		cv.put("updateDate", dataBean.getGmtModifiedDatetime());
		cv.put("page", dataBean.getLhPage());
		// As for HCG, a repeated download replaces the existing row instead of adding a second
		// one.
		mSqlDatabase.replace("record_lh_table", null, cv); //执行插入操作
	}

	/*
	 * 储存算法的推算数据
	 */
	public void saveALCycleOutput(CycleUnitDS[] cycleUnits, int ovulationErrorCheck) {
		// A null array does nothing. A null element inside the array throws, which rolls back the
		// whole batch.
		if (cycleUnits != null) {
			try {
				AppLogger.i("start saveALCycleOutput!");
				mSqlDatabase.beginTransaction();

				for (int i = 0; i < cycleUnits.length; i++) {
					cycleUnits[i].showLog();
					// 跳过cycleNumber为-10的周期
					if (cycleUnits[i].cycleNumber != -10L) {
						StringBuilder sql = new StringBuilder("REPLACE INTO " + "al_cycleOutput" + " VALUES(");
						// There are 33 placeholders, matching the 33 values below in
						// al_cycleOutput's column order.
						sql.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
						// ovulationErrorCheck is a single value applied to every stored cycle in
						// this batch, not a per-cycle value.
						mSqlDatabase.execSQL(sql.toString(), new Object[] { 
								AppSession.getInstance().getUserName(),
								cycleUnits[i].menstruationStartForecast,
								cycleUnits[i].menstruationEndForecast,
								cycleUnits[i].menstruationStartConfirm,
								cycleUnits[i].menstruationEndConfirm,
								cycleUnits[i].BBTRiseDay,
								cycleUnits[i].peakDay,
								cycleUnits[i].ovulationDayForecast,
								cycleUnits[i].ovulationDayConfirm,
								cycleUnits[i].ovulationDayUserRecord,
								cycleUnits[i].ovulationDayBBTRise,
								cycleUnits[i].ovulationDayNextMenstruation,
								cycleUnits[i].fertileWindowStartForecast,
								cycleUnits[i].fertileWindowEndForecast,
								cycleUnits[i].fertileWindowStartConfirm,
								cycleUnits[i].fertileWindowEndConfirm,
								cycleUnits[i].dangerWindowStartForecast,
								cycleUnits[i].dangerWindowEndForecast,
								cycleUnits[i].dangerWindowStartConfirm,
								cycleUnits[i].dangerWindowEndConfirm,
								cycleUnits[i].nextMenstruationStartForecast,
								cycleUnits[i].nextMenstruationEndForecast,
								cycleUnits[i].nextOvulationDayForecast,
								cycleUnits[i].nextFertileWindowStartForecast,
								cycleUnits[i].nextFertileWindowEndForecast,
								cycleUnits[i].nextDangerWindowStartForecast,
								cycleUnits[i].nextDangerWindowEndForecast,
								cycleUnits[i].cycleNumber,
								cycleUnits[i].ovulationDayUserRecordBasis,
								ovulationErrorCheck,
								cycleUnits[i].ovulationDayLhPeak,
								cycleUnits[i].cycleEnd,
								cycleUnits[i].cycleType
						});
						
					}
				}
				// This is reached only if every unit was written. Otherwise endTransaction
				// discards the whole batch, so a partial cycle set is never committed.
				mSqlDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.i("出现异常:" + e.getMessage());
			} finally {
				mSqlDatabase.endTransaction();
			}
		}
	}

	/**
	 * Maps platform types 1 to 4 to their ID column keys. Any other value returns null, so callers
	 * must handle null.
	 */
	private String getPlatformIdKey(int platformType) {
		if (platformType == 1) {
			return WX_ID;
		}
		if (platformType == 2) {
			return WB_ID;
		}
		if (platformType == 3) {
			return QQ_ID;
		}
		if (platformType == 4) {
			return FB_ID;
		}
		return null;
	}
}
