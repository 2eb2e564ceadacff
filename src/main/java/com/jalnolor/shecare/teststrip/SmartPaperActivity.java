/*
 * Opens the smart strip product page by putting its address into the launching intent as the "url"
 * extra and then letting WebPageActivity set up the screen as usual.
 */
package com.jalnolor.shecare.teststrip;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.personal.WebPageActivity;

/**
 * Details of the smart test strips (offered with the free-strips hint): the strip product page in
 * the app's web page screen.
 */
@Route(path = "/app/smart/paper")
public class SmartPaperActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so the extra is already in the intent when the parent's
        // setup runs.
        getIntent().putExtra("url", UrlConstants.getPaperProductUrl());
        super.onCreate(savedInstanceState);
    }
}
