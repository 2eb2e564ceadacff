/*
 * Displays the data report layout; onCreate inflates it, then initView wires the top bar so its
 * left button finishes the activity while the other three buttons do nothing.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;

public class DataReportActivity extends BaseActivity {
	private TopBar topBar;

	private void initView(){
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
			@Override
			public void leftClick() {
				finish();
			}
			@Override
			public void midLeftClick() {

			}

			@Override
			public void midRightClick() {
			}

			@Override
			public void rightClick() {
			}
		});
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_report);
		initView();
    }

}
