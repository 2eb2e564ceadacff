/*
 * Holds one user's record for a single day: bit-packed symptom, mucus, menses and intercourse
 * ints, memo and weight text, temperature readings, and HCG and LH test records. The context
 * constructor hands itself to the database manager, then loads the day's temperatures and test
 * lists; the no-argument constructor leaves every field at its default for callers that fill it
 * through setters. Read methods decode the packed ints with shift-and-mask, pick the leading
 * temperature with BBTComparator, and classify the first LH or HCG record as negative or positive.
 * getUserRecordDataInfoJson serializes the record for upload, renaming fields and remapping
 * ovulation codes.
 */
package com.jalnolor.shecare.record.bean;

import android.content.Context;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.LhPaperOvulationHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRecordData {

    //基础体温的数组就出了第一个其他都用来做从属数据
    private static BBTComparator bbtComp = new BBTComparator();
    private String userName;
    /**
     * recordDate and recordEditDate are long times that getUserRecordDataInfoJson formats with
     * DateUtils.getDateTimeStr2bit; a recordEditDate of 0 counts as unset and its updateDate key
     * is omitted.
     */
    private long recordDate;
    private long recordEditDate;
    /**
     * symptomInfo packs one symptom per bit, read by the is... methods below (bit 2 for isSick up
     * to bit 22 for isTooExcited), and is sent whole as the tag field.
     */
    private int symptomInfo;
    /**
     * mucusInfo keeps a 3-bit code in bits 1-3, decoded by getMucusResultType; 0 means nothing
     * recorded.
     */
    private int mucusInfo;
    /**
     * isMensesBlood reads only the low two bits of mensesInfo; the whole value is sent as
     * menstruationProperty.
     */
    private int mensesInfo;
    private String memoInfo;
    private String weightsInfo;
    /**
     * A sexTime of 0 means unset and keeps the sexTime key out of the JSON.
     */
    private long sexTime;
    /**
     * copulationInfo uses bit 0 for whether sex happened and bits 1-3 for the method, as decoded
     * by getSexResultType; the whole value is sent as hadSex.
     */
    private int copulationInfo;
    /**
     * ovulationInfo is sent as BUltrasonicResult, with codes 2 and 4 remapped during
     * serialization.
     */
    private int ovulationInfo;
    private int isSynced;
    private String id;
    private int LHResult;
    private int HCGResult;

    /**
     * Return values of getSexResultType: SEX_TYPE_NO (-1) means bit 0 of copulationInfo is clear,
     * SEX_TYPE_No_MEASURE (0) means it is set with no method bit.
     */
    public static final int SEX_TYPE_No_MEASURE = 0;
    public static final int SEX_TYPE_CONDOMS = 1;
    public static final int SEX_TYPE_CONTRACEPTIVE = 2;
    public static final int SEX_TYPE_OTHER = 3;
    public static final int SEX_TYPE_NO = -1;

    private int isOvulationDay;
    private int isDelete;
    private int userOvulationInfo;
    /**
     * getBBT sorts this array in place, so its order can change after a read.
     */
    private UserTemperatureInfo[] userTemperatureInfos;
    /**
     * The context constructor derives both of its database query keys from this day time.
     */
    private long dayTime;
    /**
     * The abnormal maps are only stored and returned by this class; no method here fills or reads
     * them.
     */
    private Map<Long, Boolean> abnormalMap;
    private Map<Long, String> abnormalMsgMap;
    private Map<Float, Boolean> abnormalLineChatxValueMap;

    /**
     * hcgRecords and lhRecords are filled by the context constructor, lhOtherRecords only through
     * its setter; each result method treats null or empty as no record.
     */
    private List<MeasurementRecord> hcgRecords;
    private List<MeasurementRecord> lhRecords;
    private List<MeasurementRecord> lhOtherRecords;

    public UserRecordData(Context context, long dayTime, String userName) {
        this.dayTime = dayTime;
        this.userName = userName;
        // Passes this object to the database manager before the temperature and test lists are
        // loaded below.
        ServerManager.getInstance(context).getDBManager().setSelectedDayRecordDataInfo(this);
        // The temperature query uses the session user name from AppSession rather than the
        // userName argument, together with the day string from DateUtils.getDateStr2bit.
        List<UserTemperatureInfo> list = ServerManager.getInstance(context).getDBManager().getSelectedDayTemperature(AppSession.getInstance().getUserName(), DateUtils.getDateStr2bit(dayTime));
        // With an empty list the field is left as it was, null on a fresh object, so getBBT
        // returns 0 and the JSON has no temperatures key.
        if (list.size() > 0) {
            UserTemperatureInfo[] userTemperatureInfos = list.toArray(new UserTemperatureInfo[list.size()]);
            this.userTemperatureInfos = userTemperatureInfos;
            this.setUserTemperatureInfos(userTemperatureInfos);
        }
        // HCG and LH lists are looked up by the simple date string of dayTime; lhOtherRecords is
        // not loaded, so its methods return PAPER_NONE or -1 until it is set.
        String currentDay = DateUtils.getSimpleDate(dayTime);
        hcgRecords = ServerManager.getInstance(context).getDBManager().getRecordHCG(currentDay);
        lhRecords = ServerManager.getInstance(context).getDBManager().getRecordLH(currentDay);
    }

    public UserRecordData() {
    }

    /**
     * Delegates the query for userName between the two Unix times to the database manager and
     * returns its list as is.
     */
    public static List<UserRecordData> getUserRecordDataList(Context context, String userName, long firstUnixTime, long secondUnixTime) {
        return ServerManager.getInstance(context).getDBManager().getRecordDataList(userName, firstUnixTime, secondUnixTime);
    }

    public Map<Float, Boolean> getAbnormalLineChatxValueMap() {
        return abnormalLineChatxValueMap;
    }

    public void setAbnormalLineChatxValueMap(Map<Float, Boolean> abnormalLineChatxValueMap) {
        this.abnormalLineChatxValueMap = abnormalLineChatxValueMap;
    }

    public Map<Long, Boolean> getAbnormalMap() {
        return abnormalMap;
    }

    public void setAbnormalMap(Map<Long, Boolean> abnormalMap) {
        this.abnormalMap = abnormalMap;
    }

    public Map<Long, String> getAbnormalMsgMap() {
        return abnormalMsgMap;
    }

    public void setAbnormalMsgMap(Map<Long, String> abnormalMsgMap) {
        this.abnormalMsgMap = abnormalMsgMap;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public int getUserOvulationInfo() {
        return userOvulationInfo;
    }

    public void setUserOvulationInfo(int ovulationInfo) {
        this.userOvulationInfo = ovulationInfo;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordEditDate(long recordEditDate) {
        this.recordEditDate = recordEditDate;
    }

    public int getIsOvulationDay() {
        return isOvulationDay;
    }

    public void setIsOvulationDay(int isOvulationDay) {
        this.isOvulationDay = isOvulationDay;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public double getBBT() {
        // Stays 0 when there are no readings or the first slot after sorting is null.
        double bbt = 0;
        if (null != userTemperatureInfos && userTemperatureInfos.length != 0) {
            // The in-place sort puts readings with a higher isBBT value first and, among equals,
            // the earliest measure time first; element 0 is then used.
            Arrays.sort(userTemperatureInfos, bbtComp);
            UserTemperatureInfo info = userTemperatureInfos[0];
            if (info != null) {
                bbt = info.getTemperature();
                // Type 9 readings go through (t - 32) / 1.8, e.g. 98.6 becomes 37.0; every other
                // type is returned as stored.
                if (info.getType() == 9) {
                    bbt = (bbt - 32) / 1.8;
                }
            }
        }
        return bbt;
    }

    public int getMensesInfo() {
        return mensesInfo;
    }

    public void setMensesInfo(int mensesInfo) {
        this.mensesInfo = mensesInfo;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public long getRecordEditDate() {
        return recordEditDate;
    }

    public int getSymptomInfo() {
        return symptomInfo;
    }

    public void setSymptomInfo(int symptomInfo) {
        this.symptomInfo = symptomInfo;
    }

    public int getMucusInfo() {
        return mucusInfo;
    }

    public void setMucusInfo(int mucusInfo) {
        this.mucusInfo = mucusInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemoInfo() {
        return memoInfo;
    }

    public void setMemoInfo(String memoInfo) {
        this.memoInfo = memoInfo;
    }

    public String getWeightsInfo() {
        return weightsInfo;
    }

    public void setWeightsInfo(String weightsInfo) {
        this.weightsInfo = weightsInfo;
    }

    public long getSexTime() {
        return sexTime;
    }

    public void setSexTime(long sexTime) {
        this.sexTime = sexTime;
    }

    public int getCopulationInfo() {
        return copulationInfo;
    }

    public void setCopulationInfo(int copulationInfo) {
        this.copulationInfo = copulationInfo;
    }

    public int getOvulationInfo() {
        return ovulationInfo;
    }

    public void setOvulationInfo(int ovulationInfo) {
        this.ovulationInfo = ovulationInfo;
    }

    public void setHcgRecords(List<MeasurementRecord> hcgRecords) {
        this.hcgRecords = hcgRecords;
    }

    public int getHCGResult() {
        return HCGResult;
    }

    public void setHCGResult(int HCGResult) {
        this.HCGResult = HCGResult;
    }

    public int getLHResult() {
        return LHResult;
    }

    public void setLHResult(int LHResult) {
        this.LHResult = LHResult;
    }

    public List<MeasurementRecord> getLhRecords() {
        return lhRecords;
    }

    public void setLhRecords(List<MeasurementRecord> lhRecords) {
        this.lhRecords = lhRecords;
    }

    public List<MeasurementRecord> getLhOtherRecords() {
        return lhOtherRecords;
    }

    public void setLhOtherRecords(List<MeasurementRecord> lhOtherRecords) {
        this.lhOtherRecords = lhOtherRecords;
    }

    @Override
    public String toString() {
        return "UserRecordData{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", recordDate=" + recordDate +
                ", recordEditDate=" + recordEditDate +
                ", symptomInfo=" + symptomInfo +
                ", mucusInfo=" + mucusInfo +
                ", mensesInfo=" + mensesInfo +
                ", memoInfo='" + memoInfo + '\'' +
                ", weightsInfo='" + weightsInfo + '\'' +
                ", sexTime=" + sexTime +
                ", copulationInfo=" + copulationInfo +
                ", ovulationInfo=" + ovulationInfo +
                ", isSynced=" + isSynced +
                ", LHResult=" + LHResult +
                ", HCGResult=" + HCGResult +
                ", isOvulationDay=" + isOvulationDay +
                ", isDelete=" + isDelete +
                ", userTemperatureInfos=" + Arrays.toString(userTemperatureInfos) +
                ", dayTime=" + dayTime +
                ", abnormalMap=" + abnormalMap +
                ", abnormalMsgMap=" + abnormalMsgMap +
                ", abnormalLineChatxValueMap=" + abnormalLineChatxValueMap +
                ", hcgRecords=" + hcgRecords +
                ", lhRecords=" + lhRecords +
                '}';
    }

    public UserTemperatureInfo[] getUserTemperatureInfos() {
        return userTemperatureInfos;
    }

    public void setUserTemperatureInfos(UserTemperatureInfo[] userTemperatureInfos) {
        this.userTemperatureInfos = userTemperatureInfos;
    }

    /**
     * Only called after getUserRecordDataInfoJson checks the array is non-null and non-empty;
     * readings keep their current order, which getBBT may have changed.
     */
    private JSONArray getTemperJsonArray() {
        JSONArray temperArray = new JSONArray();
        for (UserTemperatureInfo userTemperatureInfo : userTemperatureInfos) {
            temperArray.put(userTemperatureInfo.getUserTemperatureInfoJson());
        }
        return temperArray;
    }

    public JSONObject getUserRecordDataInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // Times are formatted by DateUtils.getDateTimeStr2bit; a zero recordEditDate or
            // sexTime means unset, and that key is skipped.
            jsonObject.put("recordDate", DateUtils.getDateTimeStr2bit(recordDate));
            if (0 != recordEditDate) {
                jsonObject.put("updateDate", DateUtils.getDateTimeStr2bit(recordEditDate));
            }
            // A null memo or weights is not written, since org.json's put with a null value
            // removes the key.
            jsonObject.put("memo", memoInfo);
            jsonObject.put("weights", weightsInfo);

            // Mucus, menses, intercourse and symptom values go out as the raw packed ints, not as
            // decoded types.
            jsonObject.put("mucilage", mucusInfo);
            jsonObject.put("menstruationProperty", mensesInfo);

            if (0 != sexTime) {
                jsonObject.put("sexTime", DateUtils.getDateTimeStr2bit(sexTime));
            }

            jsonObject.put("hadSex", copulationInfo);
            jsonObject.put("tag", symptomInfo);
            // Ovulation code 2 is sent as 1 and code 4 as 0; any other code, e.g. 1 or 3, passes
            // through unchanged.
            if (ovulationInfo == 2) {
                jsonObject.put("BUltrasonicResult", 1);
            } else if (ovulationInfo == 4) {
                jsonObject.put("BUltrasonicResult", 0);
            } else {
                jsonObject.put("BUltrasonicResult", ovulationInfo);
            }
            if (userTemperatureInfos != null && userTemperatureInfos.length > 0) {
                jsonObject.put("temperatures", getTemperJsonArray());
            }
        } catch (JSONException e) {
            // On a JSON error the trace is printed, and the partly filled object is still logged
            // and returned.
            e.printStackTrace();
        }
        AppLogger.info(jsonObject.toString());
        return jsonObject;
    }

    public static int divideBytes(int src, int dividedBytes, int offset) {
        // Shifts src right by offset, then masks with 2^dividedBytes - 1, so dividedBytes counts
        // bits; the shift binds tighter than the mask. E.g. src 22 (10110), width 3, offset 1
        // gives 1011 & 111 = 3.
        return src >> offset & (int) (Math.pow(2, dividedBytes) - 1);
    }

    /***
     * 症状部分
     */
    public static final int MUCUS_TYPE_NO = -1;
    /**
     * Return values of getMucusResultType, mapped from stored codes 1-4.
     */
    public static final int MUCUS_TYPE_DRY = 0;
    public static final int MUCUS_TYPE_WET = 1;
    public static final int MUCUS_TYPE_STICKY = 2;
    public static final int MUCUS_TYPE_EGG_WHITE = 3;

    /**
     * 排卵试纸
     */
    public static final int PAPER_NONE = -1;
    /**
     * Results of the HCG and LH type methods.
     */
    public static final int PAPER_NEGATIVE = 0;
    public static final int PAPER_POSITIVE = 1;

    /**
     * @return 无记录 PAPER_NONE，否则 PAPER_NEGATIVE 或 PAPER_POSITIVE
     */
    public int getHcgResultType() {
        // Only the first HCG record decides: a result of 0 or below is negative, anything above is
        // positive.
        if (hcgRecords == null || hcgRecords.isEmpty()) {
            return PAPER_NONE;
        } else {
            if (hcgRecords.get(0).getHCGResult() <= 0) {
                return PAPER_NEGATIVE;
            }
            return PAPER_POSITIVE;
        }
    }

    // 只取第一条记录判断
    public int getLhResultType() {
        if (lhRecords == null || lhRecords.size() <= 0) {
            return PAPER_NONE;
        } else {
            int result = 0;
            // The loop reads just the first record and breaks at once.
            for (MeasurementRecord record : lhRecords) {
                result = record.getLHResult();
                break;
            }
            // The result is split with argument pairs (8, 0), (8, 8) and (8, 16); the fields are
            // checked dash first, then left (offset 16), then cross (offset 8), and the first
            // non-zero one decides.
            int dashFlag = BitUtil.divideBytes(result, 8, 0);
            int crossFlag = BitUtil.divideBytes(result, 8, 8);
            int leftFlag = BitUtil.divideBytes(result, 8, 16);

            if (dashFlag != 0) {
                // A non-zero dash field is re-read as its low 3 bits: 3 or 4 give positive, and
                // every other value from 0 to 7 gives negative.
                dashFlag = BitUtil.divideBytes(result, 3, 0);
                if (dashFlag == 0) {
                    return PAPER_NEGATIVE;
                } else if (dashFlag == 1) {
                    return PAPER_NEGATIVE;
                } else if (dashFlag == 2) {
                    return PAPER_NEGATIVE;
                } else if (dashFlag == 3) {
                    return PAPER_POSITIVE;
                } else if (dashFlag == 4) {
                    return PAPER_POSITIVE;
                }
                return PAPER_NEGATIVE;
            }
            if (leftFlag != 0) {
                // Because leftFlag is an int, the thresholds mean 1-17 is negative and 18 or more
                // positive; e.g. 17 gives negative, 18 positive.
                if (leftFlag < 2.5) {
                    return PAPER_NEGATIVE;
                } else if (leftFlag >= 2.5 && leftFlag < 7.5) {
                    return PAPER_NEGATIVE;
                } else if (leftFlag >= 7.5 && leftFlag < 17.5) {
                    return PAPER_NEGATIVE;
                } else if (leftFlag >= 17.5 && leftFlag < 35) {
                    return PAPER_POSITIVE;
                } else if (leftFlag >= 35 && leftFlag < 55) {
                    return PAPER_POSITIVE;
                } else if (leftFlag >= 55) {
                    return PAPER_POSITIVE;
                }
                return PAPER_NEGATIVE;
            }
            if (crossFlag != 0) {
                // crossFlag uses the same cut, 18 and up positive; when all three fields are 0 the
                // method falls through to negative.
                if (crossFlag < 2.5) {
                    return PAPER_NEGATIVE;
                } else if (crossFlag >= 2.5 && crossFlag < 7.5) {
                    return PAPER_NEGATIVE;
                } else if (crossFlag >= 7.5 && crossFlag < 17.5) {
                    return PAPER_NEGATIVE;
                } else if (crossFlag >= 17.5 && crossFlag < 35) {
                    return PAPER_POSITIVE;
                } else if (crossFlag >= 35 && crossFlag < 55) {
                    return PAPER_POSITIVE;
                } else if (crossFlag >= 55) {
                    return PAPER_POSITIVE;
                }
            }
            return PAPER_NEGATIVE;
        }
    }

    // 只取第一条记录判断
    public int getLhOtherResultType() {
        // Same decoding as getLhResultType but on lhOtherRecords, with lv0 checked first, then lv2
        // (offset 16), then lv1 (offset 8).
        if (lhOtherRecords == null || lhOtherRecords.size() <= 0) {
            return PAPER_NONE;
        } else {
            int result = 0;
            for (MeasurementRecord record : lhOtherRecords) {
                result = record.getLHResult();
                break;
            }
            int lv0flag = BitUtil.divideBytes(result, 8, 0);
            int lv1flag = BitUtil.divideBytes(result, 8, 8);
            int lv2flag = BitUtil.divideBytes(result, 8, 16);

            if (lv0flag != 0) {
                lv0flag = BitUtil.divideBytes(result, 3, 0);
                if (lv0flag == 0) {
                    return PAPER_NEGATIVE;
                } else if (lv0flag == 1) {
                    return PAPER_NEGATIVE;
                } else if (lv0flag == 2) {
                    return PAPER_NEGATIVE;
                } else if (lv0flag == 3) {
                    return PAPER_POSITIVE;
                } else if (lv0flag == 4) {
                    return PAPER_POSITIVE;
                }
                return PAPER_NEGATIVE;
            }
            if (lv2flag != 0) {
                if (lv2flag < 2.5) {
                    return PAPER_NEGATIVE;
                } else if (lv2flag >= 2.5 && lv2flag < 7.5) {
                    return PAPER_NEGATIVE;
                } else if (lv2flag >= 7.5 && lv2flag < 17.5) {
                    return PAPER_NEGATIVE;
                } else if (lv2flag >= 17.5 && lv2flag < 35) {
                    return PAPER_POSITIVE;
                } else if (lv2flag >= 35 && lv2flag < 55) {
                    return PAPER_POSITIVE;
                } else if (lv2flag >= 55) {
                    return PAPER_POSITIVE;
                }
                return PAPER_NEGATIVE;
            }
            if (lv1flag != 0) {
                if (lv1flag < 2.5) {
                    return PAPER_NEGATIVE;
                } else if (lv1flag >= 2.5 && lv1flag < 7.5) {
                    return PAPER_NEGATIVE;
                } else if (lv1flag >= 7.5 && lv1flag < 17.5) {
                    return PAPER_NEGATIVE;
                } else if (lv1flag >= 17.5 && lv1flag < 35) {
                    return PAPER_POSITIVE;
                } else if (lv1flag >= 35 && lv1flag < 55) {
                    return PAPER_POSITIVE;
                } else if (lv1flag >= 55) {
                    return PAPER_POSITIVE;
                }
            }
            return PAPER_NEGATIVE;
        }
    }

    public int getLhMaxResult() {
        // Unlike the type methods, this scans every LH record, converts each with
        // LhPaperOvulationHelper.calcLhResult and keeps the largest; no records give -1.
        if (lhRecords == null || lhRecords.size() <= 0) {
            return -1;
        } else {
            int maxValue = 0;
            for (MeasurementRecord record : lhRecords) {
                int result = record.getLHResult();
                result = LhPaperOvulationHelper.calcLhResult(result);
                if (result > maxValue) {
                    maxValue = result;
                }
            }
            // maxValue starts at 0, so results of 0 or below yield 0, and values above 65 are
            // capped, e.g. 80 returns 65.
            return maxValue > 65 ? 65 : maxValue;
        }
    }

    public int getLhOtherMaxResult() {
        // Same as getLhMaxResult over lhOtherRecords: -1 with no records, otherwise the largest
        // converted result clamped to 0-65.
        if (lhOtherRecords == null || lhOtherRecords.size() <= 0) {
            return -1;
        } else {
            int maxValue = 0;
            for (MeasurementRecord record : lhOtherRecords) {
                int result = record.getLHResult();
                result = LhPaperOvulationHelper.calcLhResult(result);
                if (result > maxValue) {
                    maxValue = result;
                }
            }
            return maxValue > 65 ? 65 : maxValue;
        }
    }

    /**
     * 症状标签
     */

    public boolean isSick() {
        // Each symptom test reads one bit of symptomInfo; here bit 2, so symptomInfo 4 (binary
        // 100) is true and 3 is false. Bits 0, 1, 6 and 15 are not read by any of these methods.
        return divideBytes(symptomInfo, 1, 2) == 1;
    }

    public boolean isDrunk() {
        return divideBytes(symptomInfo, 1, 3) == 1;
    }

    public boolean isLongTrip() {
        return divideBytes(symptomInfo, 1, 4) == 1;
    }

    public boolean isLostSleep() {
        return divideBytes(symptomInfo, 1, 5) == 1;
    }

    public boolean isFever() {
        return divideBytes(symptomInfo, 1, 7) == 1;
    }

    public boolean isNonMensesBlood() {
        return divideBytes(symptomInfo, 1, 8) == 1;
    }

    public boolean isDizzy() {
        return divideBytes(symptomInfo, 1, 9) == 1;
    }

    public boolean isBackAche() {
        return divideBytes(symptomInfo, 1, 10) == 1;
    }

    public boolean isAnxious() {
        return divideBytes(symptomInfo, 1, 11) == 1;
    }

    public boolean isHeadache() {
        return divideBytes(symptomInfo, 1, 13) == 1;
    }

    public boolean isBreastAche() {
        return divideBytes(symptomInfo, 1, 14) == 1;
    }

    public boolean isBellyAche() {
        // Belly ache uses bit 12, which sits between anxious (11) and headache (13).
        return divideBytes(symptomInfo, 1, 12) == 1;
    }

    public boolean isBodyAche() {
        return divideBytes(symptomInfo, 1, 16) == 1;
    }

    public boolean isMeasureLate() {
        return divideBytes(symptomInfo, 1, 17) == 1;
    }

    public boolean isJetLag() {
        return divideBytes(symptomInfo, 1, 18) == 1;
    }

    public boolean isHolidayOutofLife() {
        return divideBytes(symptomInfo, 1, 19) == 1;
    }

    public boolean isWeatherChange() {
        return divideBytes(symptomInfo, 1, 20) == 1;
    }

    public boolean isBigPressure() {
        return divideBytes(symptomInfo, 1, 21) == 1;
    }

    public boolean isTooExcited() {
        return divideBytes(symptomInfo, 1, 22) == 1;
    }

    /**
     * 类似月经
     * @return 存在：true，不存在false
     */
    public boolean isMensesBlood() {
        // This instance test is true only when the low two bits equal exactly 1, while the static
        // overload below accepts any of 1-3; e.g. mensesInfo 2 is false here but true there.
        return divideBytes(mensesInfo, 2, 0) == 1;
    }

    public static boolean isMensesBlood(int mensesInfo) {
        return divideBytes(mensesInfo, 2, 0) > 0;
    }

    /***
     * 排卵相关
     * bit计算的算法 0偏移+1抽取所以就1>>0bit，所以就0这个地方在计算的时候不变
     * <p>
     * 变量
     * symptomInfo 症状
     * mucusInfo 宫颈粘液
     * copulationInfo 是否同房
     * mensesInfo 是否月经
     */

    /**
     * 判断是否有同房
     */
    public boolean isCopulationHaveSex() {
        // Only bit 0 of copulationInfo is read; the method bits are ignored.
        return divideBytes(copulationInfo, 1, 0) == 1;
    }

    /**
     * 同房信息
     * -1 无同房，0 无数据，1 安全套 2 避孕药，3 其他
     */
    public int getSexResultType() {
        // Bit 0 gates everything; bits 1, 2 and 3 are then tried in that order, so the lowest set
        // bit wins, e.g. 0b1011 gives SEX_TYPE_CONDOMS and 0b0001 gives SEX_TYPE_No_MEASURE.
        if (BitUtil.divideBytes(copulationInfo, 1, 0) == 1) {
            if (BitUtil.divideBytes(copulationInfo, 1, 1) == 1) {
                return SEX_TYPE_CONDOMS;
            } else if (BitUtil.divideBytes(copulationInfo, 1, 2) == 1) {
                return SEX_TYPE_CONTRACEPTIVE;
            } else if (BitUtil.divideBytes(copulationInfo, 1, 3) == 1) {
                return SEX_TYPE_OTHER;
            } else {
                return SEX_TYPE_No_MEASURE;
            }
        }
        return SEX_TYPE_NO;
    }

    public int getMucusResultType() {
        if (mucusInfo != 0) {
            // Any non-zero mucusInfo reads the 3-bit code in bits 1-3: codes 1-4 map to DRY
            // through EGG_WHITE (0-3), e.g. mucusInfo 8 gives code 4, EGG_WHITE; codes 0 and 5-7
            // give -1, the same value as MUCUS_TYPE_NO.
            int type = BitUtil.divideBytes(mucusInfo, 3, 1);
            if (type == 1) {
                return MUCUS_TYPE_DRY;
            } else if (type == 2) {
                return MUCUS_TYPE_WET;
            } else if (type == 3) {
                return MUCUS_TYPE_STICKY;
            } else if (type == 4) {
                return MUCUS_TYPE_EGG_WHITE;
            } else {
                return -1;
            }
        }
        return -1;
    }

    public int getMucusStatusValue() {
        // Returns the raw 0-7 code from bits 1-3, not the mapped MUCUS_TYPE value, e.g. mucusInfo
        // 8 gives 4 here but 3 from getMucusResultType.
        return divideBytes(mucusInfo, 3, 1);
    }
}
