/*
 * Stand-in for the IM chat SDK's conversation screen (route /ali/im/chat), which cannot be had:
 * there is no chat service here, so it only says so. The extras the app passes (status, url,
 * type) stay on its intent.
 */
package com.jalnolor.shecare.stubchat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;

@Route(path = "/ali/im/chat")
public class ImChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.chat_unavailable);
        setContentView(text);
    }
}
