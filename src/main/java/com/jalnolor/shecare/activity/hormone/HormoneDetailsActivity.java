/*
 * Shows one hormone report as a picture. onCreate reads the report from extra "bean" and asks
 * HormoneReportRenderer for an image. The first bitmap its printImg stream emits is placed in the
 * ImageView on the main thread; the top bar's left button closes the screen.
 */
package com.jalnolor.shecare.activity.hormone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.hormone.report.HormoneReportRenderer;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.http.model.HormoneListItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * One hormone test report (extra "bean"), shown as the image HormoneReportRenderer draws.
 */
@Route(path = "/app/hormone/details")
public class HormoneDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hormone_details);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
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
        final ImageView reportView = (ImageView) findViewById(R.id.hormone_report);
        // Put there by HormoneActivity under the same key. Without the extra the value is null and
        // is still passed to the renderer.
        HormoneListItemBean item = (HormoneListItemBean) getIntent().getSerializableExtra("bean");
        // There is no subscribeOn here, so the drawing runs wherever printImg schedules it; only
        // the delivery is moved to the main thread. take(1) ends the stream after the first
        // bitmap.
        compositeDisposable.add(new HormoneReportRenderer(this, item).printImg().take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // reportView is final so the consumer can reach it.
                        reportView.setImageBitmap(bitmap);
                    }
                }));
    }
}
