/*
 * Displays a pushed text message taken from the intent extras title, content and messageId, with
 * the title in the top bar and the body in the content view. The top bar's right button shares the
 * content. onCreate records a start time after the view is filled, and onDestroy reports whole
 * seconds of viewing to MessageCenter when a messageId was given.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.helper.ShareHelper;
import com.jalnolor.shecare.server.MessageCenter;

@Route(path = "/app/jpush/text")
public class JPMsgActivity extends BaseActivity implements View.OnClickListener {// 极光推送消息

    private TopBar topBar;
    private TextView titleView;
    private TextView contentView;

    private String title;
    private String content;
    private String messageId;
    /**
     * Wall-clock milliseconds taken at the end of onCreate; onDestroy subtracts it to get the
     * viewing time.
     */
    private long start;

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The share uses the top bar text, which holds the message title, as its title and
                // the message content as its body.
                String text = topBar.getText();
                ShareHelper.share(JPMsgActivity.this, text, "", content);
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }
        });
        titleView = (TextView) findViewById(R.id.pushMsgTitle);
        contentView = (TextView) findViewById(R.id.pushMsgContent);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        messageId = intent.getStringExtra("messageId");

        // The title is shown only in the top bar, so the separate title view is hidden.
        titleView.setVisibility(View.GONE);
        topBar.setText(title);

        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_jpush);
        initView();
        // Taken after initView, so the timing starts once the content is on screen.
        start = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(messageId)) {
            // Integer division truncates to seconds. For example, 1500 ms gives 1 and is reported,
            // while 800 ms gives 0 and the check below skips the report.
            long end = (System.currentTimeMillis() - start) / 1000;
            if (end > 0)
                MessageCenter.updateMessageInfoToServer(this, messageId, end, true);
        }
    }
}
