/*
 * Loads one user's stored records between a start and end time and files them into maps keyed by
 * day. getData queries the records once for the range. For each record it moves the date to noon
 * through toNoonTime, fetches that day's HCG list and two LH lists, and stores each result that is
 * present under the noon key. Positive symptom values become an abnormal flag, a comma-joined
 * label text from buildSymptomText and a chart x flag, all set on the returned UserRecordData.
 * Callers read the public maps directly after getData returns.
 */
package com.jalnolor.shecare.common;

import android.content.Context;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.curve.mpchart.BBTLineUtil;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordDataLoader {

    private Context context;
    private long startTime;
    private long endTime;
    private List<UserRecordData> records;
    /**
     * Keyed by a day's noon timestamp. Filled only for records whose symptom value is positive.
     */
    private Map<Long, Boolean> abnormalMap = new HashMap<>();
    private Map<Long, String> abnormalMsgMap = new HashMap<>();
    /**
     * Keyed by the chart x position from BBTLineUtil rather than by timestamp, so the chart can
     * look up flags per point.
     */
    private Map<Float, Boolean> abnormalChartXValueMap = new HashMap<>();


    /**
     * Result maps keyed by noon timestamp. LinkedHashMap keeps the order in which the database
     * returned the records. Two records on the same day share a key, so the later one replaces the
     * earlier. These maps are never cleared, so a second getData call adds to the entries left by
     * the first.
     */
    public Map<Long, Integer> sexResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> mucusResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhMaxResultMap = new LinkedHashMap<>();
    public Map<Long, List<MeasurementRecord>> lhRecordsMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhOtherResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhOtherMaxResultMap = new LinkedHashMap<>();
    public Map<Long, List<MeasurementRecord>> lhOtherRecordsMap = new LinkedHashMap<>();
    public Map<Long, Integer> hcgResultMap = new LinkedHashMap<>();
    public Map<Long, List<MeasurementRecord>> hcgRecordsMap = new LinkedHashMap<>();

    /**
     * The same instance is returned by every getData call. The abnormal maps are set on it only
     * when records were found.
     */
    private UserRecordData recordData;


    public RecordDataLoader(Context context, long startTime, long endTime) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
        recordData = new UserRecordData();
    }

    public UserRecordData getData() {
        // Queries by the session user name. A null or empty result returns recordData at once,
        // with every map left as it was.
        records = ServerManager.getInstance(context).getDBManager().getRecordDataList(AppSession.getInstance().getUserName(), startTime, endTime);
        if (records == null || records.isEmpty()) {
            return recordData;
        }
        for (int i = 0; i < records.size(); i++) {
            UserRecordData data = records.get(i);
            // Every record of one calendar day gets the same key; for example, 08:15 and 21:40 of
            // a day both become that day's 12:00.
            long recordDate = toNoonTime(data.getRecordDate());
            int symptomInfo = data.getSymptomInfo();
            int copulationInfo = data.getCopulationInfo();
            int mucusInfo = data.getMucusInfo();
            data.setCopulationInfo(copulationInfo);
            data.setMucusInfo(mucusInfo);
            if (hasSymptoms(symptomInfo)) {
                abnormalMap.put(recordDate, true);
                abnormalMsgMap.put(recordDate, buildSymptomText(symptomInfo));
                float xValue = BBTLineUtil.getXAxisValue(recordDate);
                abnormalChartXValueMap.put(xValue, true);
            }

            // A value of -1 marks an absent result type, so only result types that are set get
            // stored.
            if (data.getSexResultType() != -1) {
                sexResultMap.put(recordDate, data.getSexResultType());
            }
            if (data.getMucusResultType() != -1) {
                mucusResultMap.put(recordDate, data.getMucusResultType());
            }
            // Each per-day lookup passes the day text that getSimpleDate builds from the noon key.
            // The second LH query passes 1 instead of 0 and fills the other LH list.
            List<MeasurementRecord> hcgRecords = ServerManager.getInstance(context).getDBManager().getRecordHCG(DateUtils.getSimpleDate(recordDate));
            data.setHcgRecords(hcgRecords);
            data.setLhRecords(ServerManager.getInstance(context).getDBManager().getRecordLHAsc(DateUtils.getSimpleDate(recordDate), 0));
            data.setLhOtherRecords(ServerManager.getInstance(context).getDBManager().getRecordLHAsc(DateUtils.getSimpleDate(recordDate), 1));

            if (data.getLhResultType() != -1) {
                lhResultMap.put(recordDate, data.getLhResultType());
            }

            // Unlike the type checks, this uses > -1, so any negative maximum is skipped, not just
            // -1.
            int lhMaxResult = data.getLhMaxResult();
            if (lhMaxResult > -1) {
                lhMaxResultMap.put(recordDate, lhMaxResult);
            }

            // Lists are stored only when non-empty, so a missing key means no measurements that
            // day.
            if (data.getLhRecords().size() > 0) {
                lhRecordsMap.put(recordDate, data.getLhRecords());
            }

            if (data.getLhOtherResultType() != -1) {
                lhOtherResultMap.put(recordDate, data.getLhOtherResultType());
            }

            int lhOtherMaxResult = data.getLhOtherMaxResult();
            if (lhOtherMaxResult > -1) {
                lhOtherMaxResultMap.put(recordDate, lhOtherMaxResult);
            }

            if (data.getLhOtherRecords().size() > 0) {
                lhOtherRecordsMap.put(recordDate, data.getLhOtherRecords());
            }

            if (hcgRecords.size() > 0) {
                hcgRecordsMap.put(recordDate, hcgRecords);
            }

            if (data.getHcgResultType() != -1) {
                hcgResultMap.put(recordDate, data.getHcgResultType());
            }
        }
        // The abnormal maps are attached only here, after the loop has filled them.
        recordData.setAbnormalMap(abnormalMap);
        recordData.setAbnormalMsgMap(abnormalMsgMap);
        recordData.setAbnormalLineChatxValueMap(abnormalChartXValueMap);
        return recordData;
    }

    /**
     * Only a positive value counts. Zero means no symptoms, and a negative value with the sign bit
     * set also gives no abnormal entry.
     */
    private boolean hasSymptoms(int symptomInfo) {
        if (symptomInfo > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests 21 positions in a fixed order. Each test compares BitUtil.divideBytes(symptomInfo, 1,
     * position) with 1 and, on a match, appends a comma and the matching string resource. Labels
     * appear in the order of these checks, not in position order.
     */
    private String buildSymptomText(int symptomInfo) {
        String symptomText = "";

        if (1 == BitUtil.divideBytes(symptomInfo, 1, 13)) {
            symptomText = symptomText + "," + context.getString(R.string.headache);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 9)) {
            symptomText = symptomText + "," + context.getString(R.string.dizziness);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 25)) {
            symptomText = symptomText + "," + context.getString(R.string.cold_drinks);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 26)) {
            symptomText = symptomText + "," + context.getString(R.string.spicy_food);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 27)) {
            symptomText = symptomText + "," + context.getString(R.string.loss_of_appetite);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 28)) {
            symptomText = symptomText + "," + context.getString(R.string.abdominal_distension);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 29)) {
            symptomText = symptomText + "," + context.getString(R.string.diarrhea);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 23)) {
            symptomText = symptomText + "," + context.getString(R.string.constipation);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 7)) {
            symptomText = symptomText + "," + context.getString(R.string.fever);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 16)) {
            symptomText = symptomText + "," + context.getString(R.string.sore_muscles);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 24)) {
            symptomText = symptomText + "," + context.getString(R.string.profuse_dreaming);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 0)) {
            symptomText = symptomText + "," + context.getString(R.string.insomnia);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 21)) {
            symptomText = symptomText + "," + context.getString(R.string.anxiety);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 22)) {
            symptomText = symptomText + "," + context.getString(R.string.erethism);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 17)) {
            symptomText = symptomText + "," + context.getString(R.string.get_up_late);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 5)) {
            symptomText = symptomText + "," + context.getString(R.string.stay_up_late);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 3)) {
            symptomText = symptomText + "," + context.getString(R.string.drink_alcohol);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 4)) {
            symptomText = symptomText + "," + context.getString(R.string.long_trip);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 18)) {
            symptomText = symptomText + "," + context.getString(R.string.jet_lag);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 19)) {
            symptomText = symptomText + "," + context.getString(R.string.holidays);
        }
        if (1 == BitUtil.divideBytes(symptomInfo, 1, 20)) {
            symptomText = symptomText + "," + context.getString(R.string.weather_change);
        }
        // Strips the leading comma, so ",A,B" becomes "A,B". When nothing matched, the empty
        // string is returned unchanged.
        if (!symptomText.equals("")) {
            symptomText = symptomText.substring(1);
        }
        return symptomText;
    }

    /**
     * Turns a timestamp into that day's noon. It formats the day with getDateStr2bit, appends "
     * 12:00:00" and parses the text back with getStringToDate, so both methods must agree on
     * format and time zone.
     */
    private long toNoonTime(long timestamp) {
        String dateText = DateUtils.getDateStr2bit(timestamp);
        String noonTime = dateText + " 12:00:00";
        return DateUtils.getStringToDate(noonTime);
    }
}
