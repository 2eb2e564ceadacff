/*
 * Drop-down menu for the HCG test-strip screen with chart, shop, help and scan-guide entries, all
 * built in the constructor. initViews inflates the layout, routes clicks to onClick, sets the
 * content and calls setupPopup. It then asynchronously reads the "hcg_shop_cart_config" setting,
 * which decides whether the shop entry stays visible and what it opens. The activity window is
 * dimmed as soon as the popup is constructed, not when it is shown, and is restored on dismiss.
 * showAtBottom measures the content and right-aligns the popup under an anchor view.
 */
package com.jalnolor.shecare.common.baseview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.AppConfigResp;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.teststrip.fragment.HcgPaperFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class HcgPaperMenuPopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private HcgPaperFragment testStripFragment;
    private View chartView, shopView, helpView, scanGuideView;

    public HcgPaperMenuPopup(Activity activity, HcgPaperFragment testStripFragment) {
        super(activity);
        this.activity = activity;
        this.testStripFragment = testStripFragment;
        initViews();
    }

    private void setupPopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null transparent background lets touches outside the popup dismiss it, together
        // with setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Applies to the whole activity window; the dismiss listener below sets it back to fully
        // opaque.
        backgroundAlpha(activity, 0.6f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });
    }

    private void initViews() {
        View mView = LayoutInflater.from(activity).inflate(R.layout.pop_hcg_paper_menu, null);
        chartView = mView.findViewById(R.id.paper_menu_chart);
        shopView = mView.findViewById(R.id.paper_menu_shop);
        helpView = mView.findViewById(R.id.paper_menu_help);
        scanGuideView = mView.findViewById(R.id.paper_menu_scan_guide);

        // The shop view gets this listener first, but onClick has no case for it, so tapping shop
        // before the config arrives does nothing.
        chartView.setOnClickListener(this);
        shopView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        scanGuideView.setOnClickListener(this);

        setContentView(mView);
        setupPopup();

        // 拉取是否显示商城的配置
        UserInfoResolve.configJsonObservable("hcg_shop_cart_config")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppConfigResp.JsonData>() {
                               @Override
                               public void accept(final AppConfigResp.JsonData jsonData) throws Exception {
                                   // Only an enable value of 1 keeps the shop entry, replacing its
                                   // listener. A null result or any other value hides it.
                                   if (jsonData != null && jsonData.getEnable() == 1) {
                                       shopView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // The whole config object is serialized back to JSON
                                               // and handed to the push handler, which opens
                                               // whatever target it describes.
                                               JPushHandler.handleJpushContextBean(activity, JSON.toJSONString(jsonData));
                                               StatisticsReporter.statisticsCommon("APP_HCG_LIST_SHOP_CART");
                                               dismiss();
                                               StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_SHOP_HCG");
                                           }
                                       });
                                   } else {
                                       shopView.setVisibility(View.GONE);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                // A failed config request also hides the entry, so shop is shown
                                // only after a successful response with enable 1.
                                shopView.setVisibility(View.GONE);
                            }
                        });
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        // The dim flag is added on every call and never cleared here; restoring alpha to 1 is what
        // undoes the dimming.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paper_menu_chart:
                // Posts a TabItem on the default EventBus so that a subscriber elsewhere switches
                // to the charts tab; the popup itself does no navigation.
                EventBus.getDefault().post(new TabItem("shecare_charts"));
                MobclickAgent.onEvent(activity, "UM_BasualTemperature");
                dismiss();
                StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_CHART_HCG");
                break;
            case R.id.paper_menu_help:
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "HCG");
                dismiss();
                StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_HELP_HCG");
                break;
            case R.id.paper_menu_scan_guide:
                // Uses the same route as help, but passes the activity, a page URL and a paper
                // type, plus a trailing numeric argument.
                ARouterNavigator.go(activity, "/app/test/paper/help", "url", UrlConstants.getAppPapaerAnalysisUrl(), "paperType", 2, 100);
                dismiss();
                StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_TEST_GUIDE_HCG");
                break;
        }
    }

    public void showAtBottom(View v) {
        // UNSPECIFIED specs let the content report its natural size before the popup has ever been
        // laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.getContentView().measure(widthSpec, heightSpec);
        // Right-aligns the popup with the anchor. For example, an anchor 300 px wide and content
        // 200 px wide give x = 100, so both right edges line up.
        int x = v.getWidth() - this.getContentView().getMeasuredWidth();
        showAsDropDown(v, x, 10);
    }
}
