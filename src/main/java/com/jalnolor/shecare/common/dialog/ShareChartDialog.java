/*
 * Builds a bottom-anchored share sheet where the user picks a standard or a medical chart, sets
 * how many periods it covers, and then chooses a share target or saves the image. The setters such
 * as showDoctorChart, initMaxPeriodNum and initThermometerUser return this so calls can be
 * chained, and showDoctorChart must be called before builder(). builder() inflates the layout and
 * sends every control's clicks to onClick. onClick dispatches by view id: the chart rows set
 * chartType, the plus and minus buttons edit the period count kept as text in periodNumView, and
 * the share and save rows read that count and pass it, with the media and chartType, to the
 * ShareListener before closing the dialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.log.AppLogger;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareChartDialog extends DialogHolder implements View.OnClickListener {

    public static final int                 STAND_CHART_TYPE          = 1;                             // 标准图 1

    public static final int                 DOCTOR_CHART_TYPE         = 2;                             // 医用图 2
    public static final SHARE_MEDIA         WECHAT_SHARE_MEDIA        = SHARE_MEDIA.WEIXIN;            // 微信
    public static final SHARE_MEDIA         WECHAT_CIRCLE_SHARE_MEDIA = SHARE_MEDIA.WEIXIN_CIRCLE;     // 微信朋友圈
    public static final SHARE_MEDIA         WEIBO_SHARE_MEDIA         = SHARE_MEDIA.SINA;              // 微博
    private             Context context;
    private             DisplayMetrics      displayMetrics;
    /**
     * Starts as the standard chart and is changed only by the two chart rows in onClick.
     */
    private             int                 chartType                 = this.STAND_CHART_TYPE;         // 选择的图表类型
    /**
     * Read only by refreshPeriodButtons, where it sets when the plus icon turns gray for
     * non-thermometer users.
     */
    private             int                 periodLimitLow            = 3;                             // 非体温计用户允许分享的最多经期数
    /**
     * Sets the upper bound of the count in the plus branch of onClick, and the gray threshold for
     * thermometer users. It can be replaced through initMaxPeriodNum.
     */
    private             int                 maxPeriodNum              = 12;                            // 允许分享图中的最多经期数。
    private             TextView            periodNumView;                                             // 显示经期数的界面
    /**
     * False by default. It is set through initThermometerUser and read only by
     * refreshPeriodButtons.
     */
    private boolean thermometerUser; //是否为体温计用户
    private ShareListener   listener;
    private View            dialogView;
    private TextView        standLayoutStateView;
    private TextView        doctorLayoutStateView;
    private LinearLayout    doctorContainer;
    private ImageView       periodAddButton, periodSubButton;

    private boolean showStand = true;
    private boolean showDoctor = true;

    public ShareChartDialog(Context context) {
        this.context = context;
        // 窗口管理者
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The metrics are captured once, here; builder() later sizes the sheet from these stored
        // values.
        displayMetrics = new DisplayMetrics();
        // 获得属性
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Closes this sheet first, then opens a BindThermometerDialog. Its buy action forwards to the
     * listener's close(), and its bind action does nothing.
     */
    private void showBuyDialog() {

        if (dialog != null) {
            dialog.dismiss();
        }

        if (context != null) {
            BindThermometerDialog bindThermometerDialog = new BindThermometerDialog(context);

            bindThermometerDialog.initEvent(new BindThermometerDialog.ThermometerActionListener() {

                @Override
                public void bindThermomter() {
                }

                @Override
                public void buyThermomter() {
                    if (listener != null) {
                        listener.close();
                    }

                }
            }).builder()
                    .show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Changes only the plus and minus icons, never the count; gray marks a direction that has
     * reached its limit. At 1 the minus icon is gray. Otherwise the plus icon turns gray once the
     * count reaches periodLimitLow for non-thermometer users, or maxPeriodNum for thermometer
     * users. For example, a non-thermometer user at 3 gets a gray plus and a red minus.
     */
    private void refreshPeriodButtons(int periodNumNow) {
        if (periodNumNow == 1) {
            periodSubButton.setImageResource(R.drawable.period_sub_gray);
            periodAddButton.setImageResource(R.drawable.period_add_red);
        } else {
            //非体温计用户分享限制
            if (!thermometerUser) {
                if (periodNumNow >= periodLimitLow) {
                    periodAddButton.setImageResource(R.drawable.period_add_gray);
                    periodSubButton.setImageResource(R.drawable.period_sub_red);
                } else {
                    periodAddButton.setImageResource(R.drawable.period_add_red);
                    periodSubButton.setImageResource(R.drawable.period_sub_red);
                }
            } else {
                //体温计用户分享限制
                if (periodNumNow >= this.maxPeriodNum) {
                    periodAddButton.setImageResource(R.drawable.period_add_gray);
                    periodSubButton.setImageResource(R.drawable.period_sub_red);
                } else {
                    periodAddButton.setImageResource(R.drawable.period_add_red);
                    periodSubButton.setImageResource(R.drawable.period_sub_red);
                }
            }

        }
    }

    public ShareChartDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_chart, null);
        dialogView = view;

        TextView shareTv1 = (TextView) view.findViewById(R.id.share_text_tv1);
        TextView shareTv2 = (TextView) view.findViewById(R.id.share_text_tv2);
        TextView shareTv3 = (TextView) view.findViewById(R.id.share_text_tv3);
        // Only the first and third texts get a numeric prefix; the second keeps its layout text
        // unchanged.
        shareTv1.setText("1. " + shareTv1.getText());
        shareTv2.setText(shareTv2.getText());
        shareTv3.setText("3. " + shareTv3.getText());

        periodNumView = (TextView) view.findViewById(R.id.periodNum);
        standLayoutStateView = (TextView) view.findViewById(R.id.standLayoutState);
        doctorLayoutStateView = (TextView) view.findViewById(R.id.doctorLayoutState);
        doctorContainer = (LinearLayout) view.findViewById(R.id.doctorContainer);
        periodAddButton = (ImageView) view.findViewById(R.id.periodAdd);
        periodSubButton = (ImageView) view.findViewById(R.id.periodSub);

        // 监听
        standLayoutStateView.setOnClickListener(ShareChartDialog.this);
        doctorLayoutStateView.setOnClickListener(ShareChartDialog.this);
        view.findViewById(R.id.saveImageLayout).setOnClickListener(ShareChartDialog.this);
        view.findViewById(R.id.wxChatLayout).setOnClickListener(ShareChartDialog.this);
        view.findViewById(R.id.wxCircleLayout).setOnClickListener(ShareChartDialog.this);
        view.findViewById(R.id.weiboLayout).setOnClickListener(ShareChartDialog.this);
        view.findViewById(R.id.save).setOnClickListener(ShareChartDialog.this);
        periodAddButton.setOnClickListener(ShareChartDialog.this);
        periodSubButton.setOnClickListener(ShareChartDialog.this);
        view.findViewById(R.id.cancelShare).setOnClickListener(ShareChartDialog.this);
        // Clicks on the root view itself that no child control consumes close the dialog without
        // calling the listener.
        dialogView.setOnClickListener(new View.OnClickListener() {

            /**
             * 空白区域点击后关闭对话框
             * @param view
             */
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });


        //不展示医用图时隐藏医用图选项

        if (!showDoctor && doctorContainer != null) {
            doctorContainer.setVisibility(View.GONE);
        }


        // 定义Dialog布局和参数
        // 设置Dialog最小宽度为屏幕较短边
        int width;
        // Uses the shorter screen side so the sheet fits in either orientation; for example,
        // 1080x1920 and 1920x1080 both give 1080.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            width = displayMetrics.widthPixels;// 屏幕宽
        } else {
            width = displayMetrics.heightPixels;// 屏幕高
        }
        view.setMinimumWidth(width);

        /**
         * 定义自定义布局显示在Dialog中
         */
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // 获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度取屏幕较短边
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            lp.width = displayMetrics.widthPixels;
        } else {
            lp.width = displayMetrics.heightPixels;
        }
        // 设置Dialog在坐标中的位置
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ShareChartDialog initEvent(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only later presses of the plus button use the new cap; the count already shown is not
     * clamped again.
     */
    public ShareChartDialog initMaxPeriodNum(int periodNum) {
        this.maxPeriodNum = periodNum;
        return this;
    }

    public ShareChartDialog initThermometerUser(boolean isThermometer) {
        this.thermometerUser = isThermometer;
        return this;
    }

    @Override
    public void onClick(View view) {

        //分享图模式改变
        if (view.getId() == R.id.standLayoutState) {
            AppLogger.i("用户选择标准图");
            // Choosing either chart hides the WeChat, WeChat Moments and Weibo rows.
            dialogView.findViewById(R.id.wxChatLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.wxCircleLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.weiboLayout).setVisibility(View.GONE);
            if (standLayoutStateView != null) {
                // The bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws a drawable with the bounds it already has.
                Drawable selectIcon = context.getResources().getDrawable(R.drawable.ic_selected);
                selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
                standLayoutStateView.setCompoundDrawables(selectIcon, null, null, null);
            }
            if (doctorLayoutStateView != null) {
                Drawable unSelectIcon = context.getResources().getDrawable(R.drawable.ic_unselected);
                unSelectIcon.setBounds(0, 0, unSelectIcon.getMinimumWidth(), unSelectIcon.getMinimumHeight());
                doctorLayoutStateView.setCompoundDrawables(unSelectIcon, null, null, null);
            }
            chartType = this.STAND_CHART_TYPE;
        }
        if (view.getId() == R.id.doctorLayoutState) {
            AppLogger.i("用户选择医用基础图");
            dialogView.findViewById(R.id.wxChatLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.wxCircleLayout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.weiboLayout).setVisibility(View.GONE);
            if (standLayoutStateView != null) {
                Drawable unSelectIcon = context.getResources().getDrawable(R.drawable.ic_unselected);
                unSelectIcon.setBounds(0, 0, unSelectIcon.getMinimumWidth(), unSelectIcon.getMinimumHeight());
                standLayoutStateView.setCompoundDrawables(unSelectIcon, null, null, null);
            }
            if (doctorLayoutStateView != null) {
                Drawable selectIcon = context.getResources().getDrawable(R.drawable.ic_selected);
                selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
                doctorLayoutStateView.setCompoundDrawables(selectIcon, null, null, null);
            }
            chartType = this.DOCTOR_CHART_TYPE;
        }

        // 微信好友
        if (view.getId() == R.id.wxChatLayout) {
            // 检测微信有没有安装
            if (NetworkUtils.isWeiXinAppExist(context)) {
                AppLogger.i("用户选择微信进行分享");
                if (listener != null) {
                    // Falls back to 1 only when the count view is missing; otherwise the shown
                    // text is parsed and must be a plain integer.
                    int periodNumNow = 1; // 选择分享的标准图中包含的经期数。
                    if (periodNumView != null) {
                        periodNumNow = Integer.valueOf(periodNumView.getText().toString());
                    }
                    listener.share(WECHAT_SHARE_MEDIA, periodNumNow, chartType);
                }
            } else {
                ToastUtils2.show(context, context.getResources().getString(R.string.uninstall_wxchat));
            }
            dismissDialog();
        }
        // 微信好友圈
        if (view.getId() == R.id.wxCircleLayout) {
            // 检测微信有没有安装
            if (NetworkUtils.isWeiXinAppExist(context)) {
                AppLogger.i("用户选择微信朋友圈进行分享");
                if (listener != null) {
                    int periodNumNow = 1; // 选择分享的标准图中包含的经期数。
                    if (periodNumView != null) {
                        periodNumNow = Integer.valueOf(periodNumView.getText().toString());
                    }
                    listener.share(WECHAT_CIRCLE_SHARE_MEDIA, periodNumNow, chartType);
                }
            } else {
                ToastUtils2.show(context, context.getResources().getString(R.string.uninstall_wxchat));
            }
            dismissDialog();
        }
        // 新浪微博
        if (view.getId() == R.id.weiboLayout) {
            if (NetworkUtils.isSinaAppExist(context)) {
                AppLogger.i("用户选择新浪进行分享");
                if (listener != null) {
                    int periodNumNow = 1; // 选择分享的标准图中包含的经期数。
                    if (periodNumView != null) {
                        periodNumNow = Integer.valueOf(periodNumView.getText().toString());
                    }
                    listener.share(WEIBO_SHARE_MEDIA, periodNumNow, chartType);
                }
            } else {
                ToastUtils2.show(context, context.getResources().getString(R.string.uninstall_sina));
            }
            dismissDialog();
        }
        // 保存到本地
        if (view.getId() == R.id.saveImageLayout || view.getId() == R.id.save) {
            AppLogger.i("用户选择保存到本地");
            if (listener != null) {
                int periodNumNow = 1; // 选择分享的标准图中包含的经期数。
                if (periodNumView != null) {
                    periodNumNow = Integer.valueOf(periodNumView.getText().toString());
                }
                // A null media tells the listener to save the image locally instead of sharing it.
                listener.share(null, periodNumNow, chartType);
            }
            dismissDialog();
        }
        // 增加经期数
        if (view.getId() == R.id.periodAdd) {
            if (periodNumView != null) {
                // For example, with maxPeriodNum at 12, "12" becomes 13 and is clamped back to 12.
                int periodNumNow = Integer.valueOf(periodNumView.getText().toString()) + 1;
                // 不能超过允许的最多经期数
                periodNumNow = periodNumNow >= this.maxPeriodNum ? this.maxPeriodNum : periodNumNow;
                this.refreshPeriodButtons(periodNumNow);
                periodNumView.setText(String.valueOf(periodNumNow));
            }
        }
        // 减小经期数
        if (view.getId() == R.id.periodSub) {
            if (periodNumView != null) {
                // The count never goes below 1: "1" becomes 0 and is raised back to 1, which also
                // turns the minus icon gray.
                int periodNumNow = Integer.valueOf(periodNumView.getText().toString()) - 1;
                periodNumNow = periodNumNow > 1 ? periodNumNow : 1;
                this.refreshPeriodButtons(periodNumNow);
                periodNumView.setText(String.valueOf(periodNumNow));
            }
        }
        // 取消操作
        if (view.getId() == R.id.cancelShare) {
            // Cancelling closes the sheet without calling the listener.
            dismissDialog();
        }
    }

    public ShareChartDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    public ShareChartDialog showDoctorChart(boolean show){
        showDoctor = show;
        return this;
    }

    public ShareChartDialog showStandChart(boolean show){
        showStand = show;
        return this;
    }

    public interface ShareListener {
        /**
         * 执行的操作
         *
         * @param media     为null的话，表示是分享时是保存到本地动作，否则是选中的具体分享的社交媒体
         * @param peroidNum 返回选择的标准图包含的经期数
         * @param chartType 返回选择的图类别 标准图为1，医用图为2
         */
        void share(SHARE_MEDIA media, int peroidNum, int chartType);

        /**
         * Called from the buy action of the bind-thermometer dialog that showBuyDialog opens.
         */
        void close();
    }

}
