/*
 * Connects a screen to the upload-result logic: loadUploadTempRecordList builds an
 * UploadTempRecordPresenter with this object as its view, and the presenter's finished list comes
 * back through showTempRecordList to the TempRecordListCallback given at construction.
 */
package com.jalnolor.shecare.activity.bbt.tempupload;

import android.content.Context;

import com.jalnolor.shecare.activity.bbt.adapter.TempRecordAdapter;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.util.ArrayList;

public class UploadTempRecordDelegate implements TempRecordListContract.TempRecordListView {

    private Context context;
    private TempRecordListContract.TempRecordListCallback view;

    public UploadTempRecordDelegate(Context context, TempRecordListContract.TempRecordListCallback view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadUploadTempRecordList(ArrayList<UserTemperatureInfo> infoArrayList) {
        // A new presenter is made on each call, so no items or tip flags carry over from an
        // earlier load.
        new UploadTempRecordPresenter(context, this).loadUploadTempRecordList(infoArrayList);
    }

    @Override
    public void showTempRecordList(ArrayList<TempRecordAdapter.TempRecordItem> recordItems) {
        view.showTempRecordList(recordItems);
    }
}
