/*
 * Feeds a RecyclerView with ovulation test-strip records mixed with cycle title rows. Each bean's
 * type picks a layout in onCreateViewHolder. onBindViewHolder then fills whichever views that
 * layout has: a date header shown only when the day differs from the previous row, the strip photo
 * loaded with Glide from a local file or a URL built from the paper ID, a colored result label, an
 * optional hint and an optional entrance animation. Taps, long presses and the progress callbacks
 * of the coach check started from the hint are passed to a PaperClickListener registered through
 * setEvent.
 */
package com.jalnolor.shecare.teststrip.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.PageTypeInfo;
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
import com.xtremeprog.sdk.ble.BleLocationUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class OvulationTestPaperAdapter extends RecyclerView.Adapter<OvulationTestPaperAdapter.PaperViewHolder> {
    private final int maxItems = 1000;

    /**
     * Serves as the Glide context, the inflater and resources source, and the context handed to
     * CoachManager and ServiceQrDialog.
     */
    private Activity activity;
    /**
     * Kept exactly as passed in, so the caller's later changes to the list show up once the
     * adapter is notified.
     */
    private ArrayList<OvulationTestPaperBean> items;
    /**
     * Stays null until setEvent is called; every use checks for null, so clicks before then are
     * ignored.
     */
    private PaperClickListener paperListener;
    /**
     * Created on the first showCoachDialog call and reused afterwards.
     */
    private ServiceQrDialog coachDialog;

    public OvulationTestPaperAdapter(ArrayList<OvulationTestPaperBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, or the adapter fails as soon as RecyclerView asks for
        // the count.
        return items.size();
    }

    /**
     * The bean's own type becomes the view type passed to onCreateViewHolder. For example, a bean
     * of type 2 gets the layout with a hint, type 1 the plain picture layout, and type 0 or any
     * other value the cycle title layout.
     */
    @Override
    public int getItemViewType(int position) {
        // 重写该方法，以区分子项视图类型
        return items == null ? super.getItemViewType(position) : items.get(position).getType();
    }

    /**
     * Can be called before or after binding, because each click handler reads the field when it
     * fires.
     */
    public void setEvent(PaperClickListener paperListener) {
        this.paperListener = paperListener;
    }

    @Override
    public void onBindViewHolder(final PaperViewHolder holder, int position) {
        // At position 0 there is no previous row, so beanLast is null and the date header takes
        // the position-0 branch below.
        final OvulationTestPaperBean bean = items.get(position);
        final OvulationTestPaperBean beanLast = position > 0 ? items.get(position - 1) : null;

        // CycleTitle
        if (bean.getType() == 0) {
            // Views are found by id in PaperViewHolder, so a field is null whenever the inflated
            // layout lacks that id; every view access below is guarded for this reason.
            if (holder.cycleTitle != null) {
                holder.cycleTitle.setText(bean.getCycleTitle());
            }
        } else {
            // PaperDate
            if (holder.paperDate1 != null && holder.paperDate2 != null) {
                if (beanLast != null && !beanLast.getItemDate().equals(bean.getItemDate())) {
                    // 比较与前一个日期不同，如"12日星期二"与"13日星期三"，不同
                    String[] dateArray = bean.getDateArray();
                    // getDateArray must return at least two entries: entry 1 goes to paperDate1
                    // and entry 0 to paperDate2.
                    holder.paperDate1.setText(dateArray[1]);
                    holder.paperDate2.setText(dateArray[0]);
                    if (holder.paperTime2 != null) {
                        if (bean.getPeriod()) {
                            holder.paperTime2.setVisibility(View.VISIBLE);
                            // Example: for day 14 of a cycle, "14" is formatted into the day_way_2
                            // string resource.
                            String text = String.format(App.getAppString(R.string.day_way_2), String.valueOf(bean.getDayInCycle()));
                            holder.paperTime2.setText(text);
                        } else {
                            holder.paperTime2.setText(App.getAppString(R.string.has_no_period));
                            holder.paperTime2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Position 0 always shows its date. Unlike the date-change branch, it hides
                    // paperTime2 when getPeriod is true and shows has_no_period otherwise.
                    if (position == 0) {
                        String[] dateArray = bean.getDateArray();
                        holder.paperDate1.setText(dateArray[1]);
                        holder.paperDate2.setText(dateArray[0]);
                        if (holder.paperTime2 != null) {
                            if (bean.getPeriod()) {
                                holder.paperTime2.setVisibility(View.GONE);
                            } else {
                                holder.paperTime2.setText(App.getAppString(R.string.has_no_period));
                                holder.paperTime2.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A row on the same day as the previous one clears the date and hides
                        // paperTime2, so a recycled holder does not keep an earlier row's header.
                        // For example, with two tests on the 13th, the second row shows only its
                        // time.
                        holder.paperDate1.setText("");
                        holder.paperDate2.setText("");
                        if (holder.paperTime2 != null) {
                            holder.paperTime2.setVisibility(View.GONE);
                        }
                    }
                }
            }

            //检测时间
            if (holder.paperTime1 != null) {
                holder.paperTime1.setText(bean.getItemTime());
            }
            // A C location of 0 shows the strip in the plain ImageView. Any other value uses
            // PaperImageView with the C and T locations set. Whichever view is not used is hidden.
            if (bean.getLocationC() == 0) {
                if (holder.ovulationPic != null) {
                    holder.ovulationPic.setVisibility(View.VISIBLE);
                    // The local file at getPic() is preferred. When it is missing, the image is
                    // fetched from the LH paper URL path plus the lowercased paper ID and ".jpg".
                    // The URL is built in both cases so it can be logged.
                    File file = new File(bean.getPic());
                    String imgUrl = UrlConstants.getLhPaperUrlPath() + bean.getPaperID().toLowerCase() + ".jpg";
                    if (!file.exists()) {
                        AppLogger.info(String.format("本地不存在该试纸图片:%s", imgUrl));
                        // Every load carries the same fixed ObjectKey signature, so Glide's cache
                        // entry for a given path or URL is reused across binds.
                        Glide.with(activity)
                                .load(imgUrl)
                                .signature(new ObjectKey("1"))
                                .into(holder.ovulationPic);
                    } else {
                        AppLogger.info(String.format("本地存在该试纸图片:%s", imgUrl));
                        Glide.with(activity)
                                .load(bean.getPic())
                                .signature(new ObjectKey("1"))
                                .into(holder.ovulationPic);
                    }
                }
                if (holder.paperItemView != null) {
                    holder.paperItemView.setVisibility(View.GONE);
                }
            } else {
                if (holder.ovulationPic != null) {
                    holder.ovulationPic.setVisibility(View.GONE);
                }

                if (holder.paperItemView != null) {
                    holder.paperItemView.setVisibility(View.VISIBLE);
                    holder.paperItemView.setLocationC(bean.getLocationC());
                    holder.paperItemView.setLocationT(bean.getLocationT());
                    // Same local-first choice as above, here loading into paperItemView after its
                    // C and T locations are set.
                    File file = new File(bean.getPic());
                    String imgUrl = UrlConstants.getLhPaperUrlPath() + bean.getPaperID() + ".jpg";
                    if (!file.exists()) {
                        AppLogger.info(String.format("本地不存在该试纸图片:%s", imgUrl));
                        Glide.with(activity)
                                .load(imgUrl)
                                .signature(new ObjectKey("1"))
                                .into(holder.paperItemView);
                    } else {
                        AppLogger.info(String.format("本地存在该试纸图片:%s", imgUrl));
                        Glide.with(activity)
                                .load(bean.getPic())
                                .signature(new ObjectKey("1"))
                                .into(holder.paperItemView);
                    }

                }

            }

            if (holder.paperHint != null) {
                StringBuilder builder = new StringBuilder();
                // The hint shows only when its content is non-empty. Tapping it starts the coach
                // check rather than calling the listener's hint method.
                if (!TextUtils.isEmpty(bean.getPaperHintContent())) {
                    holder.paperHint.setVisibility(View.VISIBLE);
                    builder.append(bean.getPaperHintContent());
                    builder.toString();
                    SpannableString spanString = new SpannableString(builder.toString());
                    holder.paperHint.setText(spanString);
                    holder.paperHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestCoachCheck();
                        }
                    });
                } else {
                    holder.paperHint.setVisibility(View.GONE);
                }

                // 结果不超过20用蓝色背景，否则用粉色背景
                if (bean.getCalcResult() <= 20) {
                    // The background is set even when the hint is hidden. Examples: a result of 20
                    // gets blue, 25 gets pink.
                    holder.paperHint.setBackgroundResource(R.drawable.textbox_blue);
                } else {
                    holder.paperHint.setBackgroundResource(R.drawable.textbox_pink);
                }
            }

            // 放大动画
            if (bean.showAnim()) {
                // view由0.2大小，分别缩放至1大小，透明度也是0.2到1.0
                if (holder.container != null) {
                    // The bean's showAnim flag decides whether the row grows in. All three
                    // animators run together over 1000 ms with an accelerate-decelerate curve.
                    AnimatorSet scaleSet = new AnimatorSet();
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(holder.container, "scaleX", new float[]{0.2F, 1.0F});
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(holder.container, "scaleY", new float[]{0.2F, 1.0F});
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.container, "alpha", new float[]{0.2F, 1.0F});
                    scaleSet.setDuration(1000);
                    scaleSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleSet.play(objectAnimatorX).with(objectAnimatorY).with(alphaAnimator);
                    scaleSet.start();
                }
            } else {
                if (holder.container != null) {
                    // When the flag is off, no animator is started for this bind.
                    holder.container.clearAnimation();
                }
            }

            if (holder.picResult != null) {
                // 结果显示框
                int backgroundColor = activity.getResources().getColor(R.color.seekBar1);
                int textColor = activity.getResources().getColor(R.color.seekBar6);

                // Only the exact values 0, 5, 10, 15, 20, 25, 45 and 65 pick a color. Any other
                // value, such as 30, keeps the seekBar1 background and seekBar6 text set above.
                // Values 25, 45 and 65 also switch the text to white for contrast on the darker
                // backgrounds.
                if (bean.getCalcResult() == 0) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar1);
                } else if (bean.getCalcResult() == 5) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar2);
                } else if (bean.getCalcResult() == 10) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar3);
                } else if (bean.getCalcResult() == 15) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar4);
                } else if (bean.getCalcResult() == 20) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar5);
                } else if (bean.getCalcResult() == 25) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar6);
                    textColor = activity.getResources().getColor(R.color.white);
                } else if (bean.getCalcResult() == 45) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar7);
                    textColor = activity.getResources().getColor(R.color.white);
                } else if (bean.getCalcResult() == 65) {
                    backgroundColor = activity.getResources().getColor(R.color.seekBar8);
                    textColor = activity.getResources().getColor(R.color.white);
                }
                // Both colors are always reassigned, so a recycled holder does not keep the
                // previous row's colors.
                holder.picResult.setBackgroundColor(backgroundColor);
                holder.picResult.setTextColor(textColor);

                //切割
                String calcResultDesc = bean.getCalcResultDesc();
                // A description like "A B" is shown as two lines "A" and "B"; anything after a
                // second space is dropped. Without a space the description is shown as it is.
                holder.picResult.setText(calcResultDesc);
                if (!TextUtils.isEmpty(calcResultDesc) && calcResultDesc.contains(" ")) {
                    String[] strArray = calcResultDesc.split(" ");
                    if (strArray.length >= 2) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(strArray[0]).append("\n").append(strArray[1]);
                        holder.picResult.setText(builder);
                    }
                }
            }
            // click
            if (holder.container != null) {
                // A new listener is attached on every bind so that it captures this row's bean
                // rather than the bean from when the holder was created.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (paperListener != null) {
                            paperListener.click(bean);
                        }
                    }
                });
            }

            if (holder.container != null) {
                holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (paperListener != null) {
                            // The view passed is paperTime2, which may be null for layouts without
                            // it. Returning true keeps a normal click from following the long press.
                            paperListener.onLongClick(holder.paperTime2, bean);
                        }
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Starts the coach check through CoachManager, which reports back through four callbacks. Two
     * of them navigate to binding or buying a thermometer. The other two forward progress show and
     * hide to the listener, if one is set.
     */
    private void requestCoachCheck() {
        CoachManager.getInstance(activity).checkCoach(new CoachManager.CoachActionListener() {
            @Override
            public void bindThermomter() {
                // Binding goes to the device choice route only when location services are on.
                // Otherwise, a PageTypeInfo of type 2 is posted on the default EventBus for a
                // subscriber to handle.
                if (!BleLocationUtils.isLocationEnable(activity)) {
                    EventBus.getDefault().post(new PageTypeInfo(2));
                } else {

                    ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
                }
            }

            @Override
            public void buyThermomter() {
                // Posts a TabItem on EventBus that pairs the market tab key with the thermometer
                // product URL, then records an analytics event for the mall visit.
                EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
                MobclickAgent.onEvent(activity, "kAppMethod_UM_Mall");
            }

            @Override
            public void showProgress() {
                if (paperListener != null) {
                    paperListener.showDialog();
                }
            }

            @Override
            public void dissProgress() {
                if (paperListener != null) {
                    paperListener.dissmissDialog();
                }
            }
        });
    }

    /**
     * Builds the QR dialog with the coach URL once and shows it. Later calls reuse that dialog and
     * call show only when it is not already showing.
     */
    private void showCoachDialog() {
        if (coachDialog != null && !coachDialog.showing()) {
            coachDialog.show();
        } else if (coachDialog == null) {
            coachDialog = new ServiceQrDialog(activity).builder();
            coachDialog.setUrl(UrlConstants.getCoachUrl());
            coachDialog.show();
        }

    }


    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // The view types match getItemViewType: 1 and 2 inflate the picture layouts, and anything
        // else inflates the cycle title layout. Passing false attaches the view only through
        // RecyclerView.
        if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_pic_item, viewGroup, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_pic_with_hint_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_cycle_title, viewGroup, false);
        }
        return new PaperViewHolder(view);
    }

    /**
     * Callbacks delivered to the host screen. click and onLongClick receive the row's bean, and
     * showDialog and dissmissDialog wrap the coach check's network work.
     */
    public interface PaperClickListener {
        void click(OvulationTestPaperBean bean);

        void hint(View view, OvulationTestPaperBean bean);

        void showDialog();

        void dissmissDialog();

        void onLongClick(View view, OvulationTestPaperBean bean);
    }

    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        public TextView cycleTitle;
        public TextView paperDate1;
        public TextView paperDate2;
        public TextView paperTime1;
        public TextView paperTime2;
        private TextView paperHintDesc;
        public TextView paperHint;
        public TextView picResult;
        public ImageView ovulationPic;
        public LinearLayout container;
        public PaperImageView paperItemView;

        /**
         * findViewById returns null for ids absent from the inflated layout, so a cycle title
         * holder has null picture and date fields, and each picture layout may lack some of the
         * others.
         */
        public PaperViewHolder(View view) {
            super(view);
            cycleTitle = view.findViewById(R.id.cycleTitle);
            paperDate1 = view.findViewById(R.id.paperDate1);
            paperDate2 = view.findViewById(R.id.paperDate2);
            paperTime1 = view.findViewById(R.id.paperTime1);
            paperTime2 = view.findViewById(R.id.paperTime2);
            paperHint = view.findViewById(R.id.paperHint);
            picResult = view.findViewById(R.id.picResult);
            ovulationPic = view.findViewById(R.id.ovulationPic);
            container = view.findViewById(R.id.container);
            paperHintDesc = view.findViewById(R.id.paperHintDesc);
            paperItemView = view.findViewById(R.id.paper_item_view);
        }
    }
}
