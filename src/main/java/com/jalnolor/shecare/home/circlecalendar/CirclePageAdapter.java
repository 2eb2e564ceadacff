/*
 * Supplies the pages of a circle-calendar ViewPager, one per CalendarDay in the list given to the
 * constructor. instantiateItem inflates item_view and fills its day number, title, phase labels,
 * temperature and dates from the day at that position. It then colours the two progress circles
 * and their backgrounds by the phase name, adds the view to the container and returns it as its
 * own key; isViewFromObject and destroyItem rely on that key. Each page gets 0.2 of the pager
 * width. The pager reports the centred page through setPrimaryItem, which keeps it for callers,
 * and taps on a page go to the supplied ItemClickListener.
 */
package com.jalnolor.shecare.home.circlecalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.Locale;

public class CirclePageAdapter extends androidx.viewpager.widget.PagerAdapter  {
    /**
     * The caller's list, stored as passed. getCount and every instantiateItem call read it, so its
     * size and order define the pages.
     */
    private ArrayList<CalendarDay> items;
    /**
     * Starts true and is not changed in this class; getRightScroll only reports it.
     */
    private boolean rightScroll = true;
    private View primaryItem;// 当前主要项
    private Context context;
    private CirclePageAdapter.ItemClickListener listener;
    /**
     * Position last passed to setPrimaryItem; it stays 0 until the pager first calls that method.
     */
    private int primaryItemPosition;

    public CirclePageAdapter(Context context, ArrayList<CalendarDay> items, CirclePageAdapter.ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public int getCount() {
        // One page per CalendarDay, so an empty list gives an empty pager.
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView at the end of instantiateItem; the key object is that same view.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with no parent, so the view is attached only by the addView below. The position
        // tag lets a click listener find which day was tapped.
        View item = LayoutInflater.from(context).inflate(R.layout.item_view, null);
        item.setTag(position);
        TextView title = (TextView) item.findViewById(R.id.it_day_number);
        TextView tips = (TextView) item.findViewById(R.id.it_day_title);
        TextView dayState = (TextView) item.findViewById(R.id.it_day_state);// 描述是哪个期
        RoundProgressBar bar = (RoundProgressBar) item.findViewById(R.id.day_circle_progress_bar);// 大圆
        LinearLayout linearLayout = item.findViewById(R.id.it_day_linearLayout);// 大圆的布局
        TextView day = item.findViewById(R.id.it_day_day);// 日期
        TextView content = (TextView) item.findViewById(R.id.it_percent_number);
        TextView mTvTempUnit = (TextView) item.findViewById(R.id.tempUnit);
        TextView tip = (TextView) item.findViewById(R.id.it_percent_title);
        TextView lable = (TextView) item.findViewById(R.id.it_percent_state);
        RoundProgressBar percentBar = (RoundProgressBar) item.findViewById(R.id.percent_circle_progress_bar);
        LinearLayout linear = item.findViewById(R.id.it_percent_linearLayout);
        TextView percentDay = item.findViewById(R.id.it_day_percent);
        // The session language decides only the format of the day number here. The phase colours
        // below follow the device locale instead.
        String language = AppSession.getInstance().getCurrentLanguate();
        switch (language) {
            case "zh":
                title.setText(items.get(position).getDayDay()); //中文用法
                break;
            default:
                // Outside Chinese, the number is followed by a dash, so "5" shows as "5-".
                title.setText(items.get(position).getDayDay() + "-");//x-用法
                break;
        }
        // The phase name from getState appears on both circles: in dayState here and in lable
        // below.
        tips.setText(items.get(position).getDayTitle());
        dayState.setText(items.get(position).getState());

        // 设置圆右侧的温度
        String tempsNumber = items.get(position).getPercentNumber();

        if (tempsNumber.equals(App.getAppString(R.string.today_unmeasured))) {
            if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                content.setTextSize(12F);
            }else{
                content.setTextSize(13F);
            }
            // GONE rather than INVISIBLE, so the placeholder text also gets the unit's space.
            mTvTempUnit.setVisibility(View.GONE);
        } else {
            // 中文下温度位数较多时使用较小字号
            if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                // In Chinese, a six-character reading drops from 15 to 13 so it fits. Other
                // languages always use 13.
                if(tempsNumber.length()==6){
                    content.setTextSize(13F);
                }else{
                    content.setTextSize(15F);
                }
            }else{
                content.setTextSize(13F);
            }

                // When the session temperature type is 1, a four-character reading gains a
                // trailing zero, so "36.5" becomes "36.50".
                if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                    if (tempsNumber.length() == 4) {
                        tempsNumber += "0";
                    }
                }
                mTvTempUnit.setVisibility(View.VISIBLE);
                mTvTempUnit.setText(TemperatureUtils.getTempUnit());
        }
        content.setText(tempsNumber);


        tip.setText(items.get(position).getPercentTitle());
        lable.setText(items.get(position).getState());

        // Both date labels show the same text. The transformer shows them on side pages and hides
        // them on the centred page.
        day.setText(items.get(position).getDay());
        percentDay.setText(items.get(position).getDay());

        // Both circles run on a 0 to 100 scale; no progress value is set here.
        bar.setMax(100);
        percentBar.setMax(100);

        // 按系统语言选择期名称的匹配方式
        String state = null;
        // Colours follow Locale.getDefault() rather than the session language used above, so the
        // Chinese phase names are matched only when the device language is zh, and the English
        // names otherwise. Every case sets the same ten properties: progress and ring colours for
        // both circles, both circle backgrounds, both phase-label backgrounds and the two title
        // text colours.
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                state = items.get(position).getState();
                switch (state) {
                    // An empty phase name is coloured like the luteal phase.
                    case "":
                    case "黄体期":
                        percentBar.setCricleProgressColor(R.color.circle_bg_yellow_d);
                        bar.setCricleProgressColor(R.color.circle_bg_yellow_d);
                        percentBar.setCricleColor(R.color.circle_bg_yellow);
                        bar.setCricleColor(R.color.circle_bg_yellow);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_yellow);
                        linear.setBackgroundResource(R.drawable.circle_bg_yellow);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_yellow);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_yellow);
                        // In this case and the follicular/safe case, the day title keeps the pink
                        // font while the percent title takes the phase colour.
                        tips.setTextColor(context.getResources().getColor(R.color.pinkFont));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_yellow_d));
                        break;
                    case "卵泡期":
                    case "安全期":
                        percentBar.setCricleProgressColor(R.color.circle_bg_blue_d);
                        bar.setCricleProgressColor(R.color.circle_bg_blue_d);
                        percentBar.setCricleColor(R.color.circle_bg_blue);
                        bar.setCricleColor(R.color.circle_bg_blue);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_blue);
                        linear.setBackgroundResource(R.drawable.circle_bg_blue);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_blue);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_blue);
                        tips.setTextColor(context.getResources().getColor(R.color.pinkFont));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_blue_d));
                        break;
                    case "易孕期":
                        percentBar.setCricleProgressColor(R.color.circle_bg_red_d);
                        bar.setCricleProgressColor(R.color.circle_bg_red_d);
                        percentBar.setCricleColor(R.color.circle_bg_red);
                        bar.setCricleColor(R.color.circle_bg_red);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_red);
                        linear.setBackgroundResource(R.drawable.circle_bg_red);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_red);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_red);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_red_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_red_d));
                        break;
                    case "月经期":
                        // The confirm/forecast check reads App.dayUnitDSOutputsList at the same
                        // position as items, so the two lists must line up. Any exception is only
                        // logged, and this method then sets none of this page's colours.
                        try {
                            // 已确认的月经期与预测的月经期使用不同颜色
                            if (App.dayUnitDSOutputsList.get(position).isConfrimOrForecast(AppSession.getInstance().getStatus()) == "confirm") {
                                percentBar.setCricleProgressColor(R.color.circle_bg_pink_d);
                                bar.setCricleProgressColor(R.color.circle_bg_pink_d);
                                percentBar.setCricleColor(R.color.circle_bg_pink);
                                bar.setCricleColor(R.color.circle_bg_pink);
                                linearLayout.setBackgroundResource(R.drawable.circle_bg_pink);
                                linear.setBackgroundResource(R.drawable.circle_bg_pink);
                                lable.setBackgroundResource(R.drawable.circle_bt_bg_pink);
                                dayState.setBackgroundResource(R.drawable.circle_bt_bg_pink);
                                tips.setTextColor(context.getResources().getColor(R.color.circle_bg_pink_d));
                                tip.setTextColor(context.getResources().getColor(R.color.circle_bg_pink_d));
                            } else {
                                percentBar.setCricleProgressColor(R.color.circle_bg_pink_d_pre);
                                bar.setCricleProgressColor(R.color.circle_bg_pink_d_pre);
                                percentBar.setCricleColor(R.color.circle_bg_pink_pre);
                                bar.setCricleColor(R.color.circle_bg_pink_pre);
                                linearLayout.setBackgroundResource(R.drawable.circle_bg_pink_pre);
                                linear.setBackgroundResource(R.drawable.circle_bg_pink_pre);
                                lable.setBackgroundResource(R.drawable.circle_bt_bg_pink_pre);
                                dayState.setBackgroundResource(R.drawable.circle_bt_bg_pink_pre);
                                tips.setTextColor(context.getResources().getColor(R.color.circle_bg_pink_d_pre));
                                tip.setTextColor(context.getResources().getColor(R.color.circle_bg_pink_d_pre));
                            }
                        }catch (Exception  e){
                            AppLogger.info("PageAdapter e :"+e);
                        }
                        break;
                    // Any other phase name is coloured green. When the session status is 1, the
                    // phase label text set earlier from getState is replaced with the fixed 安全期
                    // label.
                    default:
                        percentBar.setCricleProgressColor(R.color.circle_bg_green_d);
                        bar.setCricleProgressColor(R.color.circle_bg_green_d);
                        percentBar.setCricleColor(R.color.circle_bg_green);
                        bar.setCricleColor(R.color.circle_bg_green);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_green);
                        linear.setBackgroundResource(R.drawable.circle_bg_green);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_green);
                        if (AppSession.getInstance().getStatus() == 1) {
                            dayState.setText("安全期");
                        }
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_green);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_green_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_green_d));
                        break;
                }
                break;
            default:
                // English phase names. As in the Chinese branch, an empty name is grouped with the
                // luteal phase and every unmatched name is green.
                switch (items.get(position).getState()) {
                    case "Infertile Day":
                        percentBar.setCricleProgressColor(R.color.circle_bg_bottel_green_d);
                        bar.setCricleProgressColor(R.color.circle_bg_bottel_green_d);
                        percentBar.setCricleColor(R.color.circle_bg_bottel_green);
                        bar.setCricleColor(R.color.circle_bg_bottel_green);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_bottel_green);
                        linear.setBackgroundResource(R.drawable.circle_bg_bottel_green);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_bottel_green);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_bottel_green);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_bottel_green_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_bottel_green_d));
                        break;
                    case "Fertile Day":
                        percentBar.setCricleProgressColor(R.color.circle_bg_red_d);
                        bar.setCricleProgressColor(R.color.circle_bg_red_d);
                        percentBar.setCricleColor(R.color.circle_bg_red);
                        bar.setCricleColor(R.color.circle_bg_red);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_red);
                        linear.setBackgroundResource(R.drawable.circle_bg_red);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_red);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_red);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_red_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_red_d));
                        break;
                    case "Follicular Phase":
                        percentBar.setCricleProgressColor(R.color.circle_bg_blue_d);
                        bar.setCricleProgressColor(R.color.circle_bg_blue_d);
                        percentBar.setCricleColor(R.color.circle_bg_blue);
                        bar.setCricleColor(R.color.circle_bg_blue);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_blue);
                        linear.setBackgroundResource(R.drawable.circle_bg_blue);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_blue);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_blue);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_blue_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_blue_d));
                        break;
                    case "":
                    case "Luteal Phase":
                        percentBar.setCricleProgressColor(R.color.circle_bg_yellow_d);
                        bar.setCricleProgressColor(R.color.circle_bg_yellow_d);
                        percentBar.setCricleColor(R.color.circle_bg_yellow);
                        bar.setCricleColor(R.color.circle_bg_yellow);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_yellow);
                        linear.setBackgroundResource(R.drawable.circle_bg_yellow);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_yellow);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_yellow);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_yellow_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_yellow_d));
                        break;
                    case "Menstruation":
                        percentBar.setCricleProgressColor(R.color.circle_bg_pink_d);
                        bar.setCricleProgressColor(R.color.circle_bg_pink_d);
                        percentBar.setCricleColor(R.color.circle_bg_pink);
                        bar.setCricleColor(R.color.circle_bg_pink);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_pink);
                        linear.setBackgroundResource(R.drawable.circle_bg_pink);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_pink);
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_pink);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_pink_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_pink_d));
                        break;
                    // Unmatched names get green. With session status 1 the label becomes
                    // "Infertile Day", although a state already equal to that string is caught by
                    // the bottle-green case above.
                    default:
                        percentBar.setCricleProgressColor(R.color.circle_bg_green_d);
                        bar.setCricleProgressColor(R.color.circle_bg_green_d);
                        percentBar.setCricleColor(R.color.circle_bg_green);
                        bar.setCricleColor(R.color.circle_bg_green);
                        linearLayout.setBackgroundResource(R.drawable.circle_bg_green);
                        linear.setBackgroundResource(R.drawable.circle_bg_green);
                        lable.setBackgroundResource(R.drawable.circle_bt_bg_green);
                        if (AppSession.getInstance().getStatus() == 1) {
                            dayState.setText("Infertile Day");
                        }
                        dayState.setBackgroundResource(R.drawable.circle_bt_bg_green);
                        tips.setTextColor(context.getResources().getColor(R.color.circle_bg_green_d));
                        tip.setTextColor(context.getResources().getColor(R.color.circle_bg_green_d));
                        break;
                }
            break;
        }

        // item click event
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(v);
            }
        });

        // The view is both added here and returned as the page key; destroyItem later removes it
        // by that key.
        container.addView(item);
        return item;
    }



    /**
     * 设置主要项
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this with its current page, possibly many times, so these fields just
        // hold the latest values.
        primaryItem = (View) object;
        primaryItemPosition = position;
    }

    /**
     * 获取当前主要项
     *
     * @return
     */
    public View getPrimaryItem() {
        // Null until the pager first calls setPrimaryItem.
        return primaryItem;
    }

    /**
     * 获取当前主要项位置
     *
     * @return
     */
    public int getPrimaryItemPostion() {
        return primaryItemPosition;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a fifth of the pager width, so about five pages show at once and
        // neighbours sit 0.2 apart in transform position. This is why the transformer's centre
        // band stops at 0.195.
        return 0.2F;
    }

    public boolean getRightScroll() {
        return rightScroll;
    }

    /**
     * Receives the tapped page view from the click handler set in instantiateItem.
     */
    public interface ItemClickListener {
        void click(View view);
    }
}
