/*
 * Shows a list of ovulation test strip records in a RecyclerView, where each record's type picks
 * its layout: type 0 is a cycle title row and the other types are strip rows. For each strip row,
 * the adapter groups rows under a date header, chooses between a local file and a remote URL for
 * the picture, and tints the result label according to the computed result. It can also play an
 * entry animation on the row. Taps and long presses are passed to an OnPaperEventListener set
 * through setEvent; the same listener also receives progress callbacks from the thermometer coach
 * check. The activity passed to the constructor supplies the inflater, the Glide scope, the colour
 * resources and the coach and dialog contexts.
 */
package com.jalnolor.shecare.teststrip.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.baseview.PaperImageView;
import com.jalnolor.shecare.common.dialog.ServiceQrDialog;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CoachManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class OvulationTestPaperAdapter2 extends RecyclerView.Adapter<OvulationTestPaperAdapter2.PaperViewHolder> {
    /**
     * Read at the moment of each click rather than at bind time, so a listener set after rows are
     * bound still receives their events; while it is null, taps and progress callbacks do nothing.
     */
    private OnPaperEventListener listener;
    /**
     * Stored by reference with no copy, so edits the caller makes to this list are what the
     * adapter shows once it is notified; each row reads from it by position, and a strip row also
     * reads the row before it.
     */
    private ArrayList<OvulationTestPaperBean> paperList;
    private Activity activity;
    /**
     * Created lazily by showCoachDialog and then reused for every later call.
     */
    private ServiceQrDialog coachDialog;
    private final int itemLimit = 1000;

    public OvulationTestPaperAdapter2(ArrayList<OvulationTestPaperBean> paperList, Activity activity) {
        this.paperList = paperList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, with no null check.
        return paperList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (paperList != null) {
            return paperList.get(position).getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Can be called at any time, because the click handlers look up this field only when they
     * fire.
     */
    public void setEvent(OnPaperEventListener eventListener) {
        listener = eventListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PaperViewHolder holder, int position) {
        OvulationTestPaperBean paperBean = paperList.get(position);
        OvulationTestPaperBean beforePaperBean = null;
        if (position > 0) {
            beforePaperBean = paperList.get(position - 1);
        }
        if (paperBean.getType() == 0) {
            if (holder.cycleTitleView != null) {
                holder.cycleTitleView.setText(paperBean.getCycleTitle());
            }
        } else {
            // 日期
            if (holder.paperDate1View != null && holder.paperDate2View != null) {
                // A date header is shown only when this row's date differs from the row just above
                // it, so consecutive readings from the same day share one header. The row above
                // can be a cycle title row, since the comparison uses whatever sits at position -
                // 1. Element 1 of the date array goes to the first date view and element 0 goes to
                // the second.
                if (beforePaperBean != null && !beforePaperBean.getItemDate().equals(paperBean.getItemDate())) {
                    String[] date = paperBean.getDateArray();
                    holder.paperDate1View.setText(date[1]);
                    holder.paperDate2View.setText(date[0]);
                    if (holder.paperTime2View != null) {
                        if (paperBean.getPeriod()) {
                            holder.paperTime2View.setVisibility(View.VISIBLE);
                            String dayInCycle = String.valueOf(paperBean.getDayInCycle());
                            String dayText = String.format(App.getAppString(R.string.day_way_2), dayInCycle);
                            holder.paperTime2View.setText(dayText);
                        } else {
                            holder.paperTime2View.setText(App.getAppString(R.string.has_no_period));
                            holder.paperTime2View.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The first row has no predecessor, so it always gets its date. Unlike the
                    // branch above, its secondary label is hidden when getPeriod() is true, and
                    // the day-in-cycle text is not shown.
                    if (position == 0) {
                        String[] date = paperBean.getDateArray();
                        holder.paperDate1View.setText(date[1]);
                        holder.paperDate2View.setText(date[0]);
                        if (holder.paperTime2View != null) {
                            if (paperBean.getPeriod()) {
                                holder.paperTime2View.setVisibility(View.GONE);
                            } else {
                                holder.paperTime2View.setText(App.getAppString(R.string.has_no_period));
                                holder.paperTime2View.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Same date as the row above. The header fields are blanked explicitly
                        // because a recycled holder may still show another row's date.
                        holder.paperDate1View.setText("");
                        holder.paperDate2View.setText("");
                        if (holder.paperTime2View != null) {
                            holder.paperTime2View.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // 时间
            if (holder.paperTime1View != null) {
                holder.paperTime1View.setText(paperBean.getItemTime());
            }
            // 无 C 线位置时显示普通图片，否则显示试纸视图
            if (paperBean.getLocationC() == 0) {
                // A C-line location of 0 means the plain ImageView is used and the PaperImageView
                // is hidden; any other value gets the reverse.
                if (holder.ovulationPicView != null) {
                    holder.ovulationPicView.setVisibility(View.VISIBLE);
                    File paperFile = new File(paperBean.getPic());
                    // In this branch the strip ID is lowercased before it is put into the remote
                    // file name, whereas the PaperImageView branch below uses the ID as it is. The
                    // remote URL is only loaded when no file exists at getPic().
                    String netPaperUrl = UrlConstants.getLhPaperUrlPath() + paperBean.getPaperID().toLowerCase() +".jpg";
                    if (!paperFile.exists()) {
                        // 本地不存在图片则显示云端试纸图片
                        AppLogger.info(String.format("本地不存在该试纸图片:%s", netPaperUrl));
                        Glide.with(activity)
                                .load(netPaperUrl)
                                .signature(new ObjectKey("1"))
                                .into(holder.ovulationPicView);
                    } else {
                        // 本地图片存在则显示本地图片
                        AppLogger.info(String.format("本地存在该试纸图片:%s", netPaperUrl));
                        Glide.with(activity)
                                .load(paperBean.getPic())
                                .signature(new ObjectKey("1"))
                                .into(holder.ovulationPicView);
                    }
                }
                if (holder.paperItemView != null) {
                    holder.paperItemView.setVisibility(View.GONE);
                }
            } else {
                if (holder.ovulationPicView != null) {
                    holder.ovulationPicView.setVisibility(View.GONE);
                }
                if (holder.paperItemView != null) {
                    holder.paperItemView.setVisibility(View.VISIBLE);
                    // The C and T line locations are handed to the custom view before the image is
                    // loaded into it.
                    holder.paperItemView.setLocationC(paperBean.getLocationC());
                    holder.paperItemView.setLocationT(paperBean.getLocationT());
                    File paperFile = new File(paperBean.getPic());
                    String netPaperUrl = UrlConstants.getLhPaperUrlPath() + paperBean.getPaperID() +".jpg";
                    if (!paperFile.exists()) {
                        // 本地不存在图片则显示云端试纸图片
                        AppLogger.info(String.format("本地不存在该试纸图片:%s", netPaperUrl));
                        Glide.with(activity)
                                .load(netPaperUrl)
                                .signature(new ObjectKey("1"))
                                .into(holder.paperItemView);
                    } else {
                        // 本地图片存在则显示本地图片
                        AppLogger.info(String.format("本地存在该试纸图片:%s", netPaperUrl));
                        Glide.with(activity)
                                .load(paperBean.getPic())
                                .signature(new ObjectKey("1"))
                                .into(holder.paperItemView);
                    }
                }
            }
            if (holder.paperHintView != null) {
                // Every strip row hides the hint, including rows inflated from the layout that has
                // a hint.
                holder.paperHintView.setVisibility(View.GONE);
            }
            // 动画
            if (paperBean.showAnim()) {
                // 显示动画
                if (holder.containerView != null) {
                    // The container grows from 20% to full size while fading in from 20% to full
                    // opacity. All three animators run together over 1000 ms with an
                    // ease-in/ease-out curve.
                    AnimatorSet mAnimatorSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.containerView, "scaleX", 0.2f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.containerView, "scaleY", 0.2f, 1f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.containerView, "alpha", 0.2f, 1f);
                    mAnimatorSet.setDuration(1000);
                    mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    mAnimatorSet.play(scaleX).with(scaleY).with(alpha);
                    mAnimatorSet.start();
                }
            } else {
                // 清除动画
                if (holder.containerView != null) {
                    holder.containerView.clearAnimation();
                }
            }
            // 按试纸结果设置背景色与文字颜色
            if (holder.picResultView != null) {
                // These defaults apply to any result value that none of the branches below match:
                // seekBar1 for the background and seekBar6 for the text.
                int resId = activity.getResources().getColor(R.color.seekBar1);
                int resColor = activity.getResources().getColor(R.color.seekBar6);
                int lhPaperPage = paperBean.getPage();
                int lhPaperAlType = paperBean.getLhPaperAlType();
                // A record with page 7, or with page 0 and algorithm type 7, uses the eight-step
                // scale. Each result step 0, 5, 10, 15, 20, 25, 45 and 65 gets its own colour,
                // seekBar1 through seekBar8, and steps from 25 upward switch the text to white.
                // For example, a result of 20 gives a seekBar5 background with seekBar6 text.
                if ((lhPaperPage == 0 && lhPaperAlType == 7) || lhPaperPage == 7) {
                    if (paperBean.getCalcResult() == 0) {//结果 0
                        resId = activity.getResources().getColor(R.color.seekBar1);
                    } else if (paperBean.getCalcResult() == 5) {//结果 0~5
                        resId = activity.getResources().getColor(R.color.seekBar2);
                    } else if (paperBean.getCalcResult() == 10) {//结果5~10
                        resId = activity.getResources().getColor(R.color.seekBar3);
                    } else if (paperBean.getCalcResult() == 15) {//结果10~15
                        resId = activity.getResources().getColor(R.color.seekBar4);
                    } else if (paperBean.getCalcResult() == 20) {//结果15~20
                        resId = activity.getResources().getColor(R.color.seekBar5);
                    } else if (paperBean.getCalcResult() == 25) {//结果20~25
                        resId = activity.getResources().getColor(R.color.seekBar6);
                        resColor = activity.getResources().getColor(R.color.white);
                    } else if (paperBean.getCalcResult() == 45) {//结果25~45
                        resId = activity.getResources().getColor(R.color.seekBar7);
                        resColor = activity.getResources().getColor(R.color.white);
                    } else if (paperBean.getCalcResult() == 65) {//结果45~65
                        resId = activity.getResources().getColor(R.color.seekBar8);
                        resColor = activity.getResources().getColor(R.color.white);
                    }

                } else {
                    // All other records use a coarser scale. Results 0 and 5 map to seekBar1; 10,
                    // 15 and 20 to seekBar4; 25 to seekBar6; and 45 and 65 to seekBar8, again with
                    // white text from 25 upward. For example, a result of 20 gives a seekBar4
                    // background here.
                    if (paperBean.getCalcResult() == 0) {//结果 0
                        resId = activity.getResources().getColor(R.color.seekBar1);
                    } else if (paperBean.getCalcResult() == 5) {//结果 0~5
                        resId = activity.getResources().getColor(R.color.seekBar1);
                    } else if (paperBean.getCalcResult() == 10) {//结果 10
                        resId = activity.getResources().getColor(R.color.seekBar4);
                    } else if (paperBean.getCalcResult() == 15) {//结果15
                        resId = activity.getResources().getColor(R.color.seekBar4);
                    } else if (paperBean.getCalcResult() == 20) {//结果20
                        resId = activity.getResources().getColor(R.color.seekBar4);
                    } else if (paperBean.getCalcResult() == 25) {//结果25
                        resId = activity.getResources().getColor(R.color.seekBar6);
                        resColor = activity.getResources().getColor(R.color.white);
                    } else if (paperBean.getCalcResult() == 45) {
                        resId = activity.getResources().getColor(R.color.seekBar8);
                        resColor = activity.getResources().getColor(R.color.white);
                    } else if (paperBean.getCalcResult() == 65) {
                        resId = activity.getResources().getColor(R.color.seekBar8);
                        resColor = activity.getResources().getColor(R.color.white);
                    }
                }

                holder.picResultView.setBackgroundColor(resId);
                holder.picResultView.setTextColor(resColor);
                String originalText = paperBean.getCalcResultDesc();
                // A description containing a space is split on single spaces, and its first two
                // pieces are shown on two lines while the rest are dropped. For example, "A B C"
                // becomes "A" and "B" on separate lines. When the split gives fewer than two
                // pieces, such as "A " giving just ["A"] because trailing empty strings are
                // removed, no text is set.
                if (!TextUtils.isEmpty(originalText) && originalText.contains(" ")) {
                        if (originalText.contains(" ")) {
                            // 取前两段，以换行连接
                            String[] parts = originalText.split(" ");
                            if (parts.length >= 2) {
                                StringBuilder newText = new StringBuilder();
                                newText.append(parts[0]).append("\n").append(parts[1]);
                                holder.picResultView.setText(newText);
                            }
                        } else {
                            holder.picResultView.setText(originalText);
                        }
            } else {
                holder.picResultView.setText(originalText);
            }
        }

            // 点击试纸
            if (holder.containerView != null) {
                // The handler captures the record bound at this position, so a tap reports that
                // record even if the list changes later. Handlers are attached only to strip rows,
                // never to cycle title rows.
                holder.containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.click(paperBean);
                        }
                    }
                });
            }
            // 长按试纸
            if (holder.containerView != null) {
                holder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            // The secondary time label is passed as the view for the listener to
                            // use.
                            listener.onLongClick(holder.paperTime2View, paperBean);
                        }
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than 1 or 2, type 0 included, gets the cycle title layout. The view
        // is inflated with attachToRoot set to false, as RecyclerView requires, because it
        // attaches the view itself.
        if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_pic_item, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_pic_with_hint_item, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_cycle_title, parent, false);
        }
        return new PaperViewHolder(view);
    }

    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        public TextView cycleTitleView;
        public TextView paperDate1View;
        public TextView paperDate2View;
        public TextView paperTime1View;
        public TextView paperTime2View;
        public TextView paperHintView;
        public TextView picResultView;
        public ImageView ovulationPicView;
        public PaperImageView paperItemView;
        public LinearLayout containerView;
        private TextView paperHintDescView;

        public PaperViewHolder(View itemView) {
            // findViewById returns null for an id that the inflated layout does not contain, which
            // is why every field may be null and is checked before use in onBindViewHolder.
            super(itemView);
            cycleTitleView = itemView.findViewById(R.id.cycleTitle);
            paperDate1View = itemView.findViewById(R.id.paperDate1);
            paperDate2View = itemView.findViewById(R.id.paperDate2);
            paperTime1View = itemView.findViewById(R.id.paperTime1);
            paperTime2View = itemView.findViewById(R.id.paperTime2);
            paperHintView = itemView.findViewById(R.id.paperHint);
            picResultView = itemView.findViewById(R.id.picResult);
            ovulationPicView = itemView.findViewById(R.id.ovulationPic);
            containerView = itemView.findViewById(R.id.container);
            paperHintDescView = itemView.findViewById(R.id.paperHintDesc);
            paperItemView = itemView.findViewById(R.id.paper_item_view);
        }
    }

    /**
     * The showDialog and dissmissDialog methods are the progress hooks driven from
     * checkThermometerCoach.
     */
    public interface OnPaperEventListener {
        /**
         * Receives the record of the strip row that was tapped.
         */
        void click(OvulationTestPaperBean paper);

        void showDialog();

        void dissmissDialog();

        void hint(View view, OvulationTestPaperBean paper);

        void onLongClick(View view, OvulationTestPaperBean paper);
    }

    /**
     * CoachManager decides which outcome applies and then calls back into one of these four
     * handlers. Buying posts a tab switch to the market with the thermometer product URL and
     * records a "kAppMethod_UM_Mall" analytics event. Binding routes to the device chooser with
     * type bindThermometer. The two progress hooks are forwarded to the listener only when it is
     * set.
     */
    private void checkThermometerCoach() {
        CoachManager.getInstance(activity).checkCoach(new CoachManager.CoachActionListener() {
            @Override
            public void buyThermomter() {
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));

                MobclickAgent.onEvent(activity, "kAppMethod_UM_Mall"); // 购买体温计
            }

            @Override
            public void bindThermomter() {
                ARouterNavigator.go("/app/device/choose", "type", "bindThermometer");
            }

            @Override
            public void showProgress() {
                if (listener != null) {
                    listener.showDialog();
                }
            }

            @Override
            public void dissProgress() {
                if (listener != null) {
                    listener.dissmissDialog();
                }
            }
        });
    }

    private void showCoachDialog() {
        // The dialog is built once, with the coach URL, on the first call. Later calls show the
        // same instance again only if it is not already showing, and do nothing while it is
        // visible.
        if (coachDialog != null && !coachDialog.showing()) {
            coachDialog.show();
        } else if (coachDialog == null) {
            coachDialog = new ServiceQrDialog(activity).builder();
            coachDialog.setUrl(UrlConstants.getCoachUrl());
            coachDialog.show();
        }
    }
}
