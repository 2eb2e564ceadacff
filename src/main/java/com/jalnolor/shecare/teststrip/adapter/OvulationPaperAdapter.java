/*
 * Shows ovulation test-strip records and cycle titles in a RecyclerView, and each record's
 * getType() picks the layout: 1 is a strip row, 2 is a strip row with hint text, and anything else
 * is a cycle title. onBindViewHolder groups rows by date against the previous record, colours the
 * result label and a swatch from the numeric result, may play a grow-and-fade-in animation, and
 * wires edit, click and long-press taps to the listener from setEvent. Rows whose layout has
 * paperHintDesc get a partly highlighted line. Tapping it either opens a coach QR dialog or posts
 * a shop TabItem through EventBus, depending on whether getLhPaperAlType() is 7. The coach dialog
 * is built on first use and then reused.
 */
package com.jalnolor.shecare.teststrip.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.dialog.ServiceQrDialog;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CoachManager;
import com.umeng.analytics.MobclickAgent;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class OvulationPaperAdapter extends RecyclerView.Adapter<OvulationPaperAdapter.PaperViewHolder> {
    /**
     * Kept by reference from the constructor. getItemCount reads it without a null check, so it
     * must be non-null, and later changes need RecyclerView notify calls before they show.
     */
    private ArrayList<OvulationTestPaperBean> paperList;
    /**
     * Null until setEvent is called. Every callback checks it at event time, so events before that
     * are ignored.
     */
    private PaperEventListener eventListener;
    /**
     * Used for inflation, resources and strings, and passed to CoachManager, the location check,
     * the analytics event and the coach dialog.
     */
    private Activity activity;
    /**
     * Built on the first coach-hint tap and kept, so later taps show the same instance again.
     */
    private ServiceQrDialog coachDialog;
    private final int animDuration = 1000;

    public OvulationPaperAdapter(ArrayList<OvulationTestPaperBean> paperList, Activity activity) {
        this.paperList = paperList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return paperList.size();
    }

    /**
     * Returns the record's type as the view type, which onCreateViewHolder maps to one of three
     * layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (paperList != null) {
            OvulationTestPaperBean stirp = paperList.get(position);
            return stirp.getType();
        }
        return super.getItemViewType(position);
    }

    public void setEvent(PaperEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Title rows (type 0) only get their title text in the first block. The steps after that block
     * run for every row type and act only on views the inflated layout contains.
     */
    @Override
    public void onBindViewHolder(PaperViewHolder holder, int i) {
        final OvulationTestPaperBean bean = paperList.get(i);
        // Null for the first row; otherwise the record above, whose item date decides whether this
        // row starts a new day.
        OvulationTestPaperBean preBean = null;
        if (i > 0) {
            preBean = paperList.get(i - 1);
        }
        if (bean.getType() == 0) {
            if (holder.cycleTitle != null) {
                holder.cycleTitle.setText(bean.getCycleTitle());
            }
        } else {//正常试纸数据
            if (holder.paperDate1 != null && holder.paperDate2 != null) {
                // A date change from the row above shows getDateArray() index 1 and index 0 and a
                // period hint. With dates A, A, B, rows one and three show a date and row two is
                // blank.
                if (preBean != null && preBean.getItemDate().equals(bean.getItemDate()) == false) {
                    String[] datas = bean.getDateArray();
                    holder.paperDate1.setText(datas[1]);
                    holder.paperDate2.setText(datas[0]);
                    if (holder.paperTime2 != null) {
                        if (bean.getPeriod()) {//来姨妈
                            holder.paperTime2.setVisibility(View.VISIBLE);
                            // day_way_2 receives the cycle day as a string, so day 8 becomes "8"
                            // in the hint.
                            String hint = String.format(App.getAppString(R.string.day_way_2), String.valueOf(bean.getDayInCycle()));
                            holder.paperTime2.setText(hint);
                        } else {//未标记来姨妈
                            holder.paperTime2.setText(App.getAppString(R.string.has_no_period));
                            holder.paperTime2.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // The first row always shows its date. Here a period row hides the hint, and a
                    // row without a period shows the no-period text.
                    if (i == 0) {
                        String[] datas = bean.getDateArray();
                        holder.paperDate1.setText(datas[1]);
                        holder.paperDate2.setText(datas[0]);
                        if (holder.paperTime2 != null) {
                            if (bean.getPeriod()) {//来姨妈
                                holder.paperTime2.setVisibility(View.GONE);
                            } else {//未标记来姨妈
                                holder.paperTime2.setText(App.getAppString(R.string.has_no_period));
                                holder.paperTime2.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Explicit blanking matters because a recycled holder may still show
                        // another row's date and hint.
                        holder.paperDate1.setText("");
                        holder.paperDate2.setText("");
                        if (holder.paperTime2 != null) {
                            holder.paperTime2.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (holder.paperTime1 != null) {
                holder.paperTime1.setText(bean.getItemTime());
            }

            if (holder.paperResult != null) {
                // Results above 20 use the primary light colour and 20 or below use black, so 25
                // is highlighted and 20 is not.
                if (bean.getCalcResult() > 20) {
                    holder.paperResult.setTextColor(activity.getResources().getColor(R.color.app_primary_light_color));
                } else {
                    holder.paperResult.setTextColor(activity.getResources().getColor(R.color.text_black));
                }
                holder.paperResult.setText(bean.getCalcResultDesc());
            }

            // color2 stays seekBar6. Only color1 and the edit icon follow the result. Results 0,
            // 5, 10, 15 and 20 pick seekBar1 to seekBar5 with the dark edit icon. Results 25, 45
            // and 65 pick seekBar6 to seekBar8 and keep the compile icon. Any other value keeps
            // seekBar1 with the compile icon.
            if (holder.lhResultIcon1 != null && holder.lhResultIcon2 != null) {
                int color1 = activity.getResources().getColor(R.color.seekBar1);
                int color2 = activity.getResources().getColor(R.color.seekBar6);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.testpaperpage_icon_compile);
                if (bean.getCalcResult() == 0) {
                    color1 = activity.getResources().getColor(R.color.seekBar1);
                    drawable = activity.getResources().getDrawable(R.drawable.testpaperpage_icon_edit_dark);
                } else if (bean.getCalcResult() == 5) {
                    color1 = activity.getResources().getColor(R.color.seekBar2);
                    drawable = activity.getResources().getDrawable(R.drawable.testpaperpage_icon_edit_dark);
                } else if (bean.getCalcResult() == 10) {
                    color1 = activity.getResources().getColor(R.color.seekBar3);
                    drawable = activity.getResources().getDrawable(R.drawable.testpaperpage_icon_edit_dark);
                } else if (bean.getCalcResult() == 15) {
                    color1 = activity.getResources().getColor(R.color.seekBar4);
                    drawable = activity.getResources().getDrawable(R.drawable.testpaperpage_icon_edit_dark);
                } else if (bean.getCalcResult() == 20) {
                    color1 = activity.getResources().getColor(R.color.seekBar5);
                    drawable = activity.getResources().getDrawable(R.drawable.testpaperpage_icon_edit_dark);
                } else if (bean.getCalcResult() == 25) {
                    color1 = activity.getResources().getColor(R.color.seekBar6);
                } else if (bean.getCalcResult() == 45) {
                    color1 = activity.getResources().getColor(R.color.seekBar7);
                } else if (bean.getCalcResult() == 65) {
                    color1 = activity.getResources().getColor(R.color.seekBar8);
                }
                holder.lhResultIcon1.setBackgroundColor(color1);
                holder.lhResultIcon2.setBackgroundColor(color2);
                // The edit button's background follows color1, so it matches the first swatch.
                if (holder.editOperate != null) {
                    holder.editOperate.setBackgroundColor(color1);
                    holder.editOperate.setImageDrawable(drawable);
                }
            }

            // When the bean asks for animation, the container grows from 20% to full size on both
            // axes while its alpha rises from 0.2 to 1, all three together over one second with
            // ease-in-out timing.
            if (bean.showAnim()) {
                if (holder.container != null) {
                    AnimatorSet animSet = new AnimatorSet();
                    //  执行的动画配置
                    //--2.1 X轴方向的缩放动画
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.container, "scaleX", 0.2F, 1F);

                    //--2.2 Y轴方向的缩放动画
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.container, "scaleY", 0.2F, 1F);

                    //--2.3 透明度变化
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.container, "alpha", 0.2F, 1F);


                    //  动画配置
                    animSet.setDuration(1000);
                    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    animSet.play(scaleX).with(scaleY).with(alpha);
                    // 启动动画
                    animSet.start();
                }
            } else {
                if (holder.container != null) {
                    holder.container.clearAnimation();
                }
            }


        }
        // The edit icon sends the same click callback as tapping the row, with the bean bound
        // here.
        if (holder.editOperate != null) {
            holder.editOperate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.click(bean);
                    }
                }
            });
        }
        // An empty hint clears the text, since a recycled view may still hold another row's hint.
        if (holder.paperHint != null) {//绑定结果文案显示
            StringBuilder messageDesc = new StringBuilder();
            // When there is hint content, the shown text equals getPaperHintContent() and carries
            // no spans.
            if (!TextUtils.isEmpty(bean.getPaperHintContent())) {
                String notice = messageDesc.append(bean.getPaperHintContent()).toString();
                SpannableString builder = new SpannableString(notice);
                holder.paperHint.setText(builder);
            } else {
                holder.paperHint.setText("");
            }
            // Uses the same threshold as the result colour: 20 or below gets the textbox_blue
            // drawable, and above 20 gets textbox_pink.
            if (bean.getCalcResult() <= 20) {
                holder.paperHint.setBackgroundResource(R.drawable.textbox_blue);
            } else {
                holder.paperHint.setBackgroundResource(R.drawable.textbox_pink);
            }
        }
        if (holder.container != null) {
            // Listeners are replaced on each bind so a recycled container reports the bean it
            // currently shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.click(bean);
                    }
                }
            });
        }
        if (holder.container != null) {
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (eventListener != null) {
                        // The view handed to the listener is paperTime2, not the pressed
                        // container. Returning true consumes the long press so no click follows.
                        eventListener.onLongClick(holder.paperTime2, bean);
                    }
                    return true;
                }
            });
        }


        // The highlight runs from the first occurrence of the link phrase to the end of the
        // sentence. For type 7 the phrase is add_coach_wx_code inside ask_coach_paper_result;
        // otherwise it is buy_shecare_brand_paper inside paper_brand_shecare_result_hint. The
        // phrase must occur in its sentence in every locale, since indexOf returns -1 otherwise
        // and setSpan rejects a negative start.
        if (holder.paperHintDesc != null) {//绑定结果文案显示
            StringBuilder messageDesc = new StringBuilder();
            int start;
            int end;
            SpannableString builder;
            if(bean.getLhPaperAlType() == 7) {
                String notice = messageDesc.append(activity.getString(R.string.ask_coach_paper_result)).toString();
                start = notice.indexOf(activity.getString(R.string.add_coach_wx_code));
                end = notice.length();
                builder = new SpannableString(notice);
            }else{
                String notice = messageDesc.append(activity.getString(R.string.paper_brand_shecare_result_hint)).toString();
                start = notice.indexOf(activity.getString(R.string.buy_shecare_brand_paper));
                end = notice.length();
                builder = new SpannableString(notice);
            }
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6F8F")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.paperHintDesc.setText(builder);
            holder.paperHintDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is checked again at tap time. Type 7 opens the coach QR dialog. Any
                    // other type posts a TabItem carrying "shecare_market" and the paper product
                    // URL for an EventBus subscriber to act on.
                    if (bean.getLhPaperAlType() == 7) {
                        // 添加备孕教练
                        AppLogger.info("触发添加备孕教练");
                        showCoachDialog();
                    } else {
                        AppLogger.info("触发购买");
                        EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getPaperProductUrl()));
                    }
                }
            });


        }



    }

    /**
     * Asks CoachManager to check the coach state and handles its callbacks. The progress callbacks
     * show and hide the listener's dialog. Bind opens the device chooser with type
     * "bindThermometer", or posts PageTypeInfo(2) instead when location services are off. Buy
     * posts the thermometer shop URL and records an analytics event through MobclickAgent.
     */
    private void checkCoachAndBind() {
        CoachManager.getInstance(activity).checkCoach(new CoachManager.CoachActionListener() {
            @Override
            public void showProgress() {
                if (eventListener != null){
                    eventListener.showDialog();
                }
            }

            @Override
            public void bindThermomter() {
                if (!BleLocationUtils.isLocationEnable(activity)) {
                    EventBus.getDefault().post(new PageTypeInfo(2));
                    return;
                }
                String page = "bindThermometer";
                ARouterNavigator.go("/app/device/choose_3", "type", page);

            }

            @Override
            public void buyThermomter() {
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
                MobclickAgent.onEvent(activity, "kAppMethod_UM_Mall");
            }

            @Override
            public void dissProgress() {
                if (eventListener != null){
                    eventListener.dissmissDialog();
                }
            }
        });
    }

    /**
     * A dialog that exists but is hidden is shown again, and one already showing is left alone. On
     * first use the dialog is built, pointed at the coach URL and shown. The two checks cannot
     * both act in one call, because the second applies only while coachDialog is null.
     */
    private void showCoachDialog(){
        if (null != coachDialog && !coachDialog.showing()) {
            coachDialog.show();
        }
        if (coachDialog == null) {
            coachDialog = new ServiceQrDialog(activity).builder();
            coachDialog.setUrl(UrlConstants.getCoachUrl());
            coachDialog.show();
        }
    }


    /**
     * Type 1 gets the plain strip layout and type 2 the strip layout with hint text; every other
     * type gets the cycle title layout.
     */
    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_item, viewGroup, false);
        } else if(type == 2){
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_with_hint_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_cycle_title, viewGroup, false);
        }
        return new PaperViewHolder(view);
    }

    /**
     * Looks up every field in any inflated layout, so fields for ids the layout lacks stay null.
     * Binding relies on this to skip views a row type does not have.
     */
    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView cycleTitle;
        public TextView paperDate1;
        public TextView paperDate2;
        public TextView paperTime1;
        public TextView paperTime2;
        public TextView paperResult;
        public View lhResultIcon1;
        public View lhResultIcon2;
        public ImageView editOperate;
        public ImageView messageIcon;
        private TextView paperHint;
        private TextView paperHintDesc;

        public PaperViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            cycleTitle = itemView.findViewById(R.id.cycleTitle);
            paperDate1 = itemView.findViewById(R.id.paperDate1);
            paperDate2 = itemView.findViewById(R.id.paperDate2);
            paperTime1 = itemView.findViewById(R.id.paperTime1);
            paperTime2 = itemView.findViewById(R.id.paperTime2);
            paperResult = itemView.findViewById(R.id.paperResult);
            lhResultIcon1 = itemView.findViewById(R.id.lhResultIcon1);
            lhResultIcon2 = itemView.findViewById(R.id.lhResultIcon2);
            editOperate = itemView.findViewById(R.id.editOperate);
            messageIcon = itemView.findViewById(R.id.messageIcon);
            paperHint = itemView.findViewById(R.id.paperHint);
            paperHintDesc = itemView.findViewById(R.id.paperHintDesc);
        }
    }

    /**
     * Events raised by rows and by the coach check. showDialog and dissmissDialog bracket the
     * coach check's progress. click serves both the edit icon and the row tap.
     */
    public interface PaperEventListener {
        void dissmissDialog();
        void showDialog();
        void hint(View view, OvulationTestPaperBean bean);

        void click(OvulationTestPaperBean bean);

        void onLongClick(View view, OvulationTestPaperBean bean);
    }

}
