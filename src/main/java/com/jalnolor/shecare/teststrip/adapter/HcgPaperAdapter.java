/*
 * Binds a list of test-strip records to a RecyclerView, and each record's getType() picks the row
 * layout: type 1 inflates a strip row with date, time, picture and result, and any other type
 * inflates a cycle title row. onBindViewHolder compares each record with the one above it to
 * decide whether the row starts a new date group, and only such rows show the date and the period
 * hint. The strip picture comes from the local file in getPic() when it exists, otherwise from a
 * URL built from the paper ID. Glide loads it into either a plain image or a PaperImageView that
 * is given line positions. Clicks and long presses on a row go to the listener set through
 * setEvent, which is read only when an event fires.
 */
package com.jalnolor.shecare.teststrip.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.baseview.PaperImageView;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.OvulationTestPaperBean;

import java.io.File;
import java.util.ArrayList;

public class HcgPaperAdapter extends RecyclerView.Adapter<HcgPaperAdapter.HcgViewHolder> {
    /**
     * Kept by reference from the constructor, not copied. getItemCount reads its size directly, so
     * it must be non-null, and changes made to it by the caller show only after the usual
     * RecyclerView notify calls.
     */
    private ArrayList<OvulationTestPaperBean> paperList;
    /**
     * Null until setEvent is called; the click handlers check it when the event fires, so events
     * before then are dropped.
     */
    private HcgPaperAdapter.ItemEventListener eventListener;
    /**
     * Used for layout inflation, resource lookups and as the Glide lifecycle owner.
     */
    private Activity activity;

    public HcgPaperAdapter(ArrayList<OvulationTestPaperBean> paperList, Activity activity) {
        this.paperList = paperList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return paperList.size();
    }

    /**
     * The record's own type becomes the view type, so onCreateViewHolder receives 1 for strip rows
     * and any other value for title rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (paperList != null) {
            OvulationTestPaperBean stirp = paperList.get(position);
            return stirp.getType();
        }
        return super.getItemViewType(position);
    }

    public void setEvent(HcgPaperAdapter.ItemEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Binds a title row (type 0) or a strip row. Each view is null-checked because holder fields
     * stay null when the inflated layout lacks that id.
     */
    @Override
    public void onBindViewHolder(HcgPaperAdapter.HcgViewHolder holder, int i) {
        final OvulationTestPaperBean bean = paperList.get(i);
        // The record above, or null for the first row; its item date decides whether this row
        // opens a new day.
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
                // A row whose date differs from the row above opens a new day: it shows
                // getDateArray() index 1 in paperDate1 and index 0 in paperDate2, plus a cycle-day
                // or no-period hint. With rows dated A, A, B, the third row shows B's date and the
                // second row is blank.
                if (preBean != null && preBean.getItemDate().equals(bean.getItemDate()) == false) {
                    String[] datas = bean.getDateArray();
                    holder.paperDate1.setText(datas[1]);
                    holder.paperDate2.setText(datas[0]);
                    if (holder.paperTime2 != null) {
                        if (bean.getPeriod()) {//来姨妈
                            holder.paperTime2.setVisibility(View.VISIBLE);
                            // day_way_2 is a format string filled with the cycle day as text, so
                            // day 12 is passed as "12".
                            String hint = String.format(App.getAppString(R.string.day_way_2), String.valueOf(bean.getDayInCycle()));
                            holder.paperTime2.setText(hint);
                        } else {//未标记来姨妈
                            holder.paperTime2.setText(App.getAppString(R.string.has_no_period));
                            holder.paperTime2.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    // Reached when the row above has the same date or there is no row above. Only
                    // the first row still shows its date, and a period row here hides the hint
                    // instead of showing the cycle day.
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
                        // Later rows of the same day blank the date and hide the hint explicitly,
                        // because the holder may be reused from a row that showed them.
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
            // A C-line position of 0 selects the plain image. Any other value shows the
            // PaperImageView and hands it both line positions.
            if (bean.getLocationC() == 0) {  //没切图的
                if (holder.ovulationPic != null) {
                    holder.ovulationPic.setVisibility(View.VISIBLE);

                    // The stored picture path is tried first. If no file exists there, the picture
                    // is fetched from the server path plus the paper ID and ".jpg".
                    File file = new File(bean.getPic());
                    if(!file.exists()){//本地文件不存在则去网上获取
                        String picUrl = UrlConstants.getHcgPaperUrlPath() + bean.getPaperID() + ".jpg";
                        // The constant ObjectKey signature is part of Glide's cache key, so
                        // repeated binds of the same URL or path reuse the same cache entry.
                        Glide.with(activity).load(picUrl).signature(new ObjectKey("1")).into(holder.ovulationPic);
                    }else {
                        Glide.with(activity).load(bean.getPic()).signature(new ObjectKey("1")).into(holder.ovulationPic);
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
                    File file = new File(bean.getPic());
                    if(!file.exists()){//本地文件不存在则去网上获取
                        String picUrl = UrlConstants.getHcgPaperUrlPath() +bean.getPaperID().toLowerCase() + ".jpg";
                        Glide.with(activity).load(picUrl).signature(new ObjectKey("1")).into(holder.paperItemView);
                    }else {
                        Glide.with(activity).load(bean.getPic()).signature(new ObjectKey("1")).into(holder.paperItemView);
                    }
                }

            }


            if (holder.picResult != null) {
                // Results of 1 or more switch to the negative background with white text. Lower
                // results keep the positive background with black text, so 0 shows positive and 1
                // shows negative.
                int color = activity.getResources().getColor(R.color.positive_color);
                int textColor = activity.getResources().getColor(R.color.black);
                if (bean.getCalcResult() >= 1) {//不怀孕
                    color = activity.getResources().getColor(R.color.negative_color);
                    textColor = activity.getResources().getColor(R.color.white);
                }
                holder.picResult.setBackgroundColor(color);
                holder.picResult.setTextColor(textColor);
                String resultDesc = bean.getCalcResultDesc();
                // An empty description clears the text, since a recycled view may still hold
                // another row's result.
                if (!TextUtils.isEmpty(resultDesc)) {
                    holder.picResult.setText(resultDesc);
                } else {
                    holder.picResult.setText("");
                }
            }

            if (holder.container != null) {
                // A new listener is set on every bind so it captures this row's bean rather than
                // the bean the recycled view showed before.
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
                            // container.
                            eventListener.onLongClick(holder.paperTime2, bean);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire when the finger is released.
                        return true;
                    }
                });
            }
        }

    }


    /**
     * Type 1 gets the strip layout; every other type, 0 included, gets the cycle title layout.
     */
    @Override
    public HcgPaperAdapter.HcgViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_hcg_paper_pic_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_ovulation_test_paper_cycle_title, viewGroup, false);
        }
        return new HcgPaperAdapter.HcgViewHolder(view);
    }

    /**
     * Looks up every field in whatever layout was inflated, so a field whose id is absent stays
     * null. This is why binding checks each one before use.
     */
    public static class HcgViewHolder extends RecyclerView.ViewHolder {
        public TextView cycleTitle;
        public TextView paperDate1;
        public TextView paperDate2;
        public TextView paperTime1;
        public TextView paperTime2;
        public TextView picResult;
        public ImageView ovulationPic;
        public PaperImageView paperItemView;
        public LinearLayout container;

        public HcgViewHolder(View itemView) {
            super(itemView);
            cycleTitle = itemView.findViewById(R.id.cycleTitle);
            paperDate1 = itemView.findViewById(R.id.paperDate1);
            paperDate2 = itemView.findViewById(R.id.paperDate2);
            paperTime1 = itemView.findViewById(R.id.paperTime1);
            paperTime2 = itemView.findViewById(R.id.paperTime2);
            picResult = itemView.findViewById(R.id.picResult);
            ovulationPic = itemView.findViewById(R.id.ovulationPic);
            container = itemView.findViewById(R.id.container);
            paperItemView = itemView.findViewById(R.id.paper_item_view);
        }

    }


    /**
     * Row callbacks. Each callback receives the bean captured at the row's most recent bind.
     */
    public interface ItemEventListener {


        void click(OvulationTestPaperBean bean);

        void onLongClick(View view, OvulationTestPaperBean bean);
    }

}
