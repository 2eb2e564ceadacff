/*
 * Declares the interfaces that hand a built list of TempRecordAdapter rows back for display; the
 * view also accepts raw UserTemperatureInfo records to load, while the callback only receives
 * finished rows.
 */
package com.jalnolor.shecare.activity.bbt.tempupload;

import com.jalnolor.shecare.activity.bbt.adapter.TempRecordAdapter;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.util.ArrayList;

public class TempRecordListContract {

    public interface TempRecordListView {
        void loadUploadTempRecordList(ArrayList<UserTemperatureInfo> userTemperatureInfoList);
        void showTempRecordList(ArrayList<TempRecordAdapter.TempRecordItem> list);
    }


    public interface TempRecordListCallback {
        void showTempRecordList(ArrayList<TempRecordAdapter.TempRecordItem> list);
    }
}
