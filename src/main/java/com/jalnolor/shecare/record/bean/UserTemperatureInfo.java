/*
 * Holds one basal body temperature record and carries it in three forms: as a Parcelable passed
 * between Android components, as a JSONObject built for sending, and as list rows loaded through
 * the database manager reached via ServerManager. Two static helpers fetch a user's records for a
 * time range, and the rest of the class is getters and setters. Several values exist twice, such
 * as a string date beside a long time, basalBodyTempreture beside temperature, and deleted beside
 * isDelete. The parcel copies all eighteen fields, while the JSON takes seven and reads
 * measureTime, editTime, temperature and isDelete for its values.
 */
package com.jalnolor.shecare.record.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.server.ServerManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基础体温类
 */
public class UserTemperatureInfo implements Parcelable {
    /**
     * 温度记录id
     */
    private String temperatureID;
    /**
     * 基础体温
     */
    private double basalBodyTempreture;
    /**
     * 记录基础体温的日期
     */
    private String temperatureDate;
    /**
     * 1 表示是基础体温
     */
    private int    isBBT;
    /**
     * 编辑的时间
     */
    private String temperatureEditDate;
    /**
     * 测量类型
     */
    private int    type;
    /**
     * 标识是否用户删除掉
     */
    private int    deleted;
    /**
     * 标识归属用户
     */
    private String userName;
    /**
     * 标识测量时间
     */
    private long   measureTime;
    /**
     * 标识编辑时间
     */
    private long   editTime;
    /**
     * 标识基础温度
     */
    private double temperature;
    /**
     * 标识同步类型
     */
    private int    syncType;
    /**
     * 标识是否删除
     */
    private int    isDelete;
    /**
     * 温度标识
     */
    private int    tempFlag;
    /**
     * 通信标识
     */
    private String eventbusFlag;
    /**
     * 记录日期（年月）
     */
    private String recordeDateYM;
    /**
     * 记录日期（月日）
     */
    private String recordeDateMD;
    /**
     * 是否是最后一笔数据
     */
    private int isLastData;

    /**
     * Delegates straight to the database manager held by the ServerManager singleton for the given
     * context; the range bounds are passed through unchanged, so their unit is whatever
     * getBBTDataList expects.
     */
    public static List<UserTemperatureInfo> getBBTList(Context mContext, String userName, long startTime, long endTime) {
        return ServerManager.getInstance(mContext).getDBManager().getBBTDataList(userName, startTime, endTime);
    }
    /**
     * Same delegation as getBBTList, but through getBBTDataListByChart, which also receives
     * startTimeBefore as an extra lower bound.
     */
    public static List<UserTemperatureInfo> getBBTListByBBT(Context mContext, String userName, long startTime, long endTime, long startTimeBefore) {
        return ServerManager.getInstance(mContext).getDBManager().getBBTDataListByChart(userName, startTime, endTime, startTimeBefore);
    }

    /**
     * Only the exact value 1 counts as basal body temperature; 0, 2 or any other number gives
     * false.
     */
    public boolean isBBT() {
        return isBBT==1;
    }

    public double getBasalBodyTempreture() {
        return basalBodyTempreture;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getEditTime() {
        return editTime;
    }

    public String getEventbusFlag() {
        return eventbusFlag;
    }

    public int getIsBBT() {
        return isBBT;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsLastData() {
        return isLastData;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public String getRecordeDateMD() {
        return recordeDateMD;
    }

    public String getRecordeDateYM() {
        return recordeDateYM;
    }

    public int getSyncType() {
        return syncType;
    }

    public int getTempFlag() {
        return tempFlag;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getTemperatureDate() {
        return temperatureDate;
    }

    public String getTemperatureEditDate() {
        return temperatureEditDate;
    }

    public String getTemperatureID() {
        return temperatureID;
    }

    /**
     * Second accessor for the same temperatureID field, so both spellings always return the same
     * value.
     */
    public String getTemperatureId() {
        return temperatureID;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Builds a new object on every call from the current field values; the string date fields and
     * basalBodyTempreture are not read here, so callers must set measureTime, editTime and
     * temperature for the JSON to carry real values.
     */
    public JSONObject getUserTemperatureInfoJson() {
        JSONObject temperatureInfoJson = new JSONObject();
        try {
            temperatureInfoJson.put("temperatureID", this.temperatureID);
            // The key is named basalBodyTempreture but its value comes from the temperature field,
            // so setting only basalBodyTempreture leaves this at 0.0.
            temperatureInfoJson.put("basalBodyTempreture", this.temperature);
            // The date text is formatted by DateUtils from the long measureTime rather than copied
            // from temperatureDate, so the two can differ if only one was updated.
            temperatureInfoJson.put("temperatureDate", DateUtils.getDateTimeStr2bit(this.measureTime));
            temperatureInfoJson.put("isBBT", this.isBBT);
            temperatureInfoJson.put("temperatureEditDate", DateUtils.getDateTimeStr2bit(this.editTime));
            temperatureInfoJson.put("type", this.type);
            // The deleted key takes isDelete, not the deleted field.
            temperatureInfoJson.put("deleted", this.isDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temperatureInfoJson;
    }

    public void setBasalBodyTempreture(double basalBodyTempreture) {
        this.basalBodyTempreture = basalBodyTempreture;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setEventbusFlag(String eventbusFlag) {
        this.eventbusFlag = eventbusFlag;
    }

    public void setIsBBT(int isBBT) {
        this.isBBT = isBBT;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsLastData(int isLastData) {
        this.isLastData = isLastData;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public void setRecordeDateMD(String recordeDateMD) {
        this.recordeDateMD = recordeDateMD;
    }

    public void setRecordeDateYM(String recordeDateYM) {
        this.recordeDateYM = recordeDateYM;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public void setTempFlag(int tempFlag) {
        this.tempFlag = tempFlag;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureDate(String temperatureDate) {
        this.temperatureDate = temperatureDate;
    }

    public void setTemperatureEditDate(String temperatureEditDate) {
        this.temperatureEditDate = temperatureEditDate;
    }

    public void setTemperatureID(String temperatureID) {
        this.temperatureID = temperatureID;
    }

    /**
     * Alias of setTemperatureID writing the same field.
     */
    public void setTemperatureId(String temperatureID) {
        this.temperatureID = temperatureID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor reads the same eighteen
        // values in exactly this sequence, so adding, removing or reordering a field must be done
        // in both places or every later field is read into the wrong slot.
        dest.writeString(this.temperatureID);
        dest.writeDouble(this.basalBodyTempreture);
        dest.writeString(this.temperatureDate);
        dest.writeInt(this.isBBT);
        dest.writeString(this.temperatureEditDate);
        dest.writeInt(this.type);
        dest.writeInt(this.deleted);
        dest.writeString(this.userName);
        dest.writeLong(this.measureTime);
        dest.writeLong(this.editTime);
        dest.writeDouble(this.temperature);
        dest.writeInt(this.syncType);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.tempFlag);
        dest.writeString(this.eventbusFlag);
        dest.writeString(this.recordeDateYM);
        dest.writeString(this.recordeDateMD);
        dest.writeInt(this.isLastData);
    }

    public UserTemperatureInfo() {
    }

    /**
     * Used only by CREATOR; each read mirrors writeToParcel position by position, for example the
     * fourth read is the int isBBT because the fourth write is isBBT.
     */
    protected UserTemperatureInfo(Parcel in) {
        this.temperatureID = in.readString();
        this.basalBodyTempreture = in.readDouble();
        this.temperatureDate = in.readString();
        this.isBBT = in.readInt();
        this.temperatureEditDate = in.readString();
        this.type = in.readInt();
        this.deleted = in.readInt();
        this.userName = in.readString();
        this.measureTime = in.readLong();
        this.editTime = in.readLong();
        this.temperature = in.readDouble();
        this.syncType = in.readInt();
        this.isDelete = in.readInt();
        this.tempFlag = in.readInt();
        this.eventbusFlag = in.readString();
        this.recordeDateYM = in.readString();
        this.recordeDateMD = in.readString();
        this.isLastData = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<UserTemperatureInfo> CREATOR = new Creator<UserTemperatureInfo>() {
        @Override
        public UserTemperatureInfo createFromParcel(Parcel source) {
            return new UserTemperatureInfo(source);
        }

        @Override
        public UserTemperatureInfo[] newArray(int size) {
            return new UserTemperatureInfo[size];
        }
    };
}
