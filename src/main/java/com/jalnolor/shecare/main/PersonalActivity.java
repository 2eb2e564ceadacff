/*
 * Holds no layout of its own: the fragment fills the window's content view, and ARouter reaches
 * the screen by its route path.
 */
package com.jalnolor.shecare.main;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.common.BaseActivity;

/**
 * The "me" screen opened from the main screen: hosts PersonalInfoFragment, which does the work.
 */
@Route(path = "/app/personal")
public class PersonalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation adds the fragment; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PersonalInfoFragment())
                    .commit();
        }
    }
}
