/*
 * Lists the thermometer readings handed over in the Intent, grouped for display. onCreate prepares
 * the list and the close button, then gives the readings to UploadTempRecordDelegate with this
 * activity as its callback. The items it builds come back through showTempRecordList, which puts
 * them into the RecyclerView, so the list must be ready before the delegate starts.
 */
package com.jalnolor.shecare.activity.bbt;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.adapter.TempRecordAdapter;
import com.jalnolor.shecare.activity.bbt.tempupload.TempRecordListContract;
import com.jalnolor.shecare.activity.bbt.tempupload.UploadTempRecordDelegate;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.util.ArrayList;

/**
 * The readings just pulled from the thermometer ("upload_temp_list"), grouped by day with the
 * tips UploadTempRecordPresenter builds for the current cycle.
 */
@Route(path = "/app/bbt/upload_temp_result")
public class UploadTempResultActivity extends BaseActivity implements TempRecordListContract.TempRecordListCallback {

    /**
     * Assigned in onCreate before the delegate is created, because showTempRecordList uses it.
     */
    private RecyclerView recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_temp_result);
        recordList = findViewById(R.id.upload_temp_result_list);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        TextView closeButton = findViewById(R.id.upload_temp_result_close);
        closeButton.setText(R.string.sure);
        closeButton.setOnClickListener(v -> finish());

        // If the extra is absent, the result is null and is replaced with an empty list, so the
        // delegate always gets a non-null list.
        ArrayList<UserTemperatureInfo> infoList = getIntent().getParcelableArrayListExtra("upload_temp_list");
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        new UploadTempRecordDelegate(this, this).loadUploadTempRecordList(infoList);
    }

    @Override
    public void showTempRecordList(ArrayList<TempRecordAdapter.TempRecordItem> list) {
        // Each call installs a new adapter rather than adding to the old one, so a repeated
        // callback shows only the latest list.
        recordList.setAdapter(new TempRecordAdapter(list, this));
    }
}
