/*
 * Builds a drop-down menu popup tied to an OvulationTestPaperFragment, with items for charts,
 * help, a scan guide and a shop entry. The constructor inflates the layout, routes every item's
 * clicks to onClick, and then setupPopup dims the host window until dismissal. A config stream
 * subscribed afterwards decides the shop item's fate: it either gets its own click handler or is
 * hidden. Callers display the menu with showAtBottom, which right-aligns it beneath an anchor
 * view.
 */
package com.jalnolor.shecare.common.baseview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.teststrip.fragment.OvulationTestPaperFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LhPaperMenuFragmentPopup extends PopupWindow implements OnClickListener {

    private Activity activity;
    private OvulationTestPaperFragment fragment;
    /**
     * Views looked up in the inflated layout; shopView's listener starts as this class but may
     * later be replaced by the config callback.
     */
    private View shopView, spareView, scanGuideView, chartView, helpView;

    public LhPaperMenuFragmentPopup(Activity activity, OvulationTestPaperFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        initView();
    }

    /**
     * Must run after setContentView, since update() and the dim act on the built popup. The window
     * is dimmed to alpha 0.6 here, at construction rather than at show time, and the dismiss
     * listener puts it back to 1. Being focusable and outside-touchable with a transparent
     * background lets a touch outside the menu close it.
     */
    private void setupPopup() {
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        backgroundAlpha(activity, 0.6f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });
    }

    private void initView() {
        View mView = LayoutInflater.from(activity).inflate(R.layout.pop_lh_paper_menu, null);
        shopView = mView.findViewById(R.id.paper_menu_shop);
        chartView = mView.findViewById(R.id.paper_menu_chart);
        helpView = mView.findViewById(R.id.paper_menu_help);
        scanGuideView = mView.findViewById(R.id.paper_menu_scan_guide);
        spareView = mView.findViewById(R.id.paper_menu_spare);

        chartView.setOnClickListener(this);
        spareView.setOnClickListener(this);
        shopView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        scanGuideView.setOnClickListener(this);

        setContentView(mView);
        setupPopup();

        // This subscription runs last, so items are already wired when it arrives. Results are
        // observed on the main thread because the callback changes views. An enable value of
        // exactly 1 installs a handler that passes the config, serialised with fastjson, to
        // JPushHandler. A null result, any other enable value, or an error hides the shop item
        // with GONE.
        UserInfoResolve.configJsonObservable("lh_shop_cart_config")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonData -> {
                    if (jsonData != null && jsonData.getEnable() == 1) {
                        shopView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JPushHandler.handleJpushContextBean(activity, JSON.toJSONString(jsonData));
                                StatisticsReporter.statisticsCommon("APP_LH_LIST_SHOP_CART");
                                dismiss();
                                StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_SHOP_LH");
                            }
                        });
                    } else {
                        shopView.setVisibility(View.GONE);
                    }
                }, throwable -> shopView.setVisibility(View.GONE));
    }

    /**
     * Writes the alpha into the activity window's attributes, where 0.6 dims and 1 restores. It
     * adds FLAG_DIM_BEHIND on every call, and this class never clears that flag.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each handled case acts first, then dismisses, which restores the alpha, and then reports
        // a statistics key. Ids that have no case here fall through and do nothing.
        switch (v.getId()) {
        case R.id.paper_menu_chart:
            // Posts a TabItem to the default EventBus for whatever subscribes to it, and also
            // records an Umeng event under the activity.
            org.greenrobot.eventbus.EventBus.getDefault().post(new TabItem("shecare_charts"));
            MobclickAgent.onEvent(activity, "UM_BasualTemperature");
            dismiss();
            StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_CHART_LH");
            break;

        case R.id.paper_menu_help:
            ARouterNavigator.go("/app/test/paper/help", "testPaperType", "LH");
            dismiss();
            StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_HELP_LH");
            break;

        case R.id.paper_menu_scan_guide:
            // Uses the same route as help, but this overload also takes the activity and passes
            // the analysis URL plus the numbers 1 and 100 as given.
            ARouterNavigator.go(activity, "/app/test/paper/help", "url", UrlConstants.getAppPapaerAnalysisUrl(), "paperType",
                    1, 100);
            dismiss();
            StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_TEST_GUIDE_LH");
            break;
        }
    }

    /**
     * The content is measured with UNSPECIFIED specs first, because a popup has no measured size
     * before it is shown. xpos = anchor width − menu width lines up the right edges. For example,
     * a 300 px anchor and a 200 px menu give xpos 100, shown 10 px below the anchor. A menu wider
     * than the anchor gives a negative xpos and shifts left.
     */
    public void showAtBottom(View anchor) {
        int xpos;
        int ypos = 10;
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        getContentView().measure(w, h);

        xpos = (anchor.getWidth() - this.getContentView().getMeasuredWidth());
        this.showAsDropDown(anchor, xpos, ypos);
    }
}
