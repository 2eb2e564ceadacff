/*
 * Reuses ShopActivity unchanged and only supplies the VIP page as the default "url" extra.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.helper.UrlConstants;

/**
 * The membership page: the shop's VIP page unless a "url" extra names another shop page.
 */
@Route(path = "/app/vip/vip_content")
public class VipContentActivity extends ShopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra goes in before super.onCreate so ShopActivity finds it when it reads the
        // intent; a "url" extra that is present but empty opens the shop home instead.
        if (!getIntent().hasExtra("url")) {
            getIntent().putExtra("url", UrlConstants.getBuyVipUrl());
        }
        super.onCreate(savedInstanceState);
    }
}
