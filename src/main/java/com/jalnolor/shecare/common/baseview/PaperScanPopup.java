/*
 * Shows a small dimmed drop-down with two choices that both open the same smart paper route with a
 * different paperType. The constructor inflates pop_paper_scan, wires both rows to onClick, and
 * runs setupPopup, which dims the host window immediately and restores it on dismiss. showAtBottom
 * positions the popup slightly inside the right edge of an anchor.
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

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.server.StatisticsReporter;

public class PaperScanPopup extends PopupWindow implements OnClickListener {
    private Activity activity;
    private View lhView, hcgView;

    public PaperScanPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * Runs once from initView after the content is set. It lowers the activity window alpha to 0.6
     * at construction time; the dismiss listener is the only place here that sets it back to 1.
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
        View mView = LayoutInflater.from(activity).inflate(R.layout.pop_paper_scan, null);
        lhView = mView.findViewById(R.id.ll_lh);
        hcgView = mView.findViewById(R.id.ll_hcg);

        lhView.setOnClickListener(this);
        hcgView.setOnClickListener(this);
        setContentView(mView);
        setupPopup();
    }

    /**
     * Adjusts the host window's attributes; FLAG_DIM_BEHIND is added each time and never cleared
     * in this class.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The two cases differ only in the paperType passed, 1 or 2, and the statistics key. Both
        // dismiss before reporting; other ids are ignored.
        switch (v.getId()) {
        case R.id.ll_lh:
            ARouterNavigator.go(activity, "/app/auto/smart/paper", "paperType", 1, 100);
            dismiss();
            StatisticsReporter.statisticsCommon("APP_HOME_TITLE_PAPER_LH_SCAN");
            break;
        case R.id.ll_hcg:
            ARouterNavigator.go(activity, "/app/auto/smart/paper", "paperType", 2, 100);
            dismiss();
            StatisticsReporter.statisticsCommon("APP_HOME_TITLE_PAPER_HCG_SCAN");
            break;
        }
    }

    /**
     * Measures the unshown content first so its width is available. The x offset is anchor width −
     * content width − DensityUtils.dip2px(activity, 3.0f). For example, with a 300 px anchor, a
     * 200 px popup and a 6 px result from that call, it gives 94, placing the popup a little left
     * of right-aligned and 10 px below.
     */
    public void showAtBottom(View anchor) {
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        getContentView().measure(w, h);
        this.showAsDropDown(anchor, anchor.getWidth() - getContentView().getMeasuredWidth() - DensityUtils.dip2px(activity, 3.0f), 10);
    }
}
