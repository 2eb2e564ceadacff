/*
 * Binds a list of measurement records to rows of one layout, where a title row shows only a
 * cycle-date header and any other row shows a date column with the day of the cycle, the time, a
 * result label, the strip photo and a hidden edit panel. The date column is drawn only when a
 * record's day differs from the row above. The photo is read from the app's external files folder
 * when present, else from a server URL, with an optional colour inversion. Taps on the right side
 * go to the registered listener. Edit opens a detail screen, and delete asks for confirmation
 * before updating the database on an io thread and posting refresh events.
 */
package com.jalnolor.shecare.teststrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.LhRecordBean;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.teststrip.HcgDetailActivity;
import com.jalnolor.shecare.teststrip.fragment.StripHCGActivity;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

public class HcgPaperAdapter2 extends BaseAdapter {

    /**
     * Holds the upper byte of the result of the record being bound. It is rewritten on each
     * Chinese-language bind and read only within that same call.
     */
    private int smartResult;
    private List<MeasurementRecord> items;
    private Context context;
    private OnEditItemClickListener editItemClickListener;
    /**
     * When true, every strip photo is loaded with an invert-colour filter. It comes from the
     * constructor's isEnlarge flag and is fixed for the adapter's life.
     */
    private boolean useBitmapTransform;

    /**
     * The list reference is stored, not copied, so getCount and getView always read the caller's
     * current list.
     */
    public HcgPaperAdapter2(Context context, List<MeasurementRecord> items, boolean isEnlarge) {
        this.context = context;
        this.items = items;
        this.useBitmapTransform = isEnlarge;
    }

    /**
     * Cached child views stored as the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView photoImage;
        TextView leftTimeText;
        TextView rightText;
        TextView rightTextFlag;
        TextView dayText;
        TextView monthText;
        TextView cycleNumberText;
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        LinearLayout hcgEditLayout;
        LinearLayout dividingLine;
        LinearLayout hcgEditPaddingBottom;
        Button editButton;
        Button deleteButton;
        TextView tipText;
        TextView cycleDateText;
        FrameLayout hcgLayout;
    }

    /**
     * Builds a mask of nbBits ones, shifts it to the bit offset, ANDs it with the value and shifts
     * the result back down. For example, objet 0x0305 with nbBits 8 and position 8 gives mask
     * 0xFF00, then 0x0300, then 3.
     */
    private int extractBits(int objet, int nbBits, int position) {
        int result = 0;
        //mask est un nombre binaire avec n times 1 ex : nb = 3 == bin(111)
        result = (int) (Math.pow(2, nbBits) - 1);
        //Le result donne contient n bits à la position de position
        result = result << position;
        result = objet & result;
        result = result >> position;
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        View view = contentView;
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the layout's root layout params are not applied from
            // the list.
            view = LayoutInflater.from(context).inflate(R.layout.view_hcg_paper_photo_cycle_adapter, null);
            holder = new ViewHolder();
            holder.leftLayout = view.findViewById(R.id.left_layout);
            holder.rightLayout = view.findViewById(R.id.right_layout);
            holder.hcgEditLayout = view.findViewById(R.id.hcg_edit);
            holder.dividingLine = view.findViewById(R.id.dividing_line);
            holder.hcgEditPaddingBottom = view.findViewById(R.id.hcg_edit_padding_bottom);
            holder.leftTimeText = view.findViewById(R.id.record_ovu_photo_left_time_text);
            holder.rightText = view.findViewById(R.id.record_ovu_photo_right_text);
            holder.rightTextFlag = view.findViewById(R.id.record_ovu_photo_right_text_flag);
            holder.dayText = view.findViewById(R.id.left_day_text);
            holder.monthText = view.findViewById(R.id.left_month_text);
            holder.cycleNumberText = view.findViewById(R.id.left_cycle_number_text);
            holder.editButton = view.findViewById(R.id.edit_btn);
            holder.deleteButton = view.findViewById(R.id.del_btn);
            holder.photoImage = view.findViewById(R.id.record_ovu_photo_middle);
            holder.tipText = view.findViewById(R.id.tip_text);
            holder.cycleDateText = view.findViewById(R.id.cycle_date);
            holder.hcgLayout = view.findViewById(R.id.hcg_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A final copy lets the click listener read the panel visibility at tap time rather than
        // at bind time.
        final ViewHolder holderRef = holder;
        final MeasurementRecord record = items.get(position);

        // Every row uses the same layout, and a title row just hides the measurement block, so a
        // recycled view can serve either kind.
        if (record.getIsTitle() == 1) {
            holder.cycleDateText.setVisibility(View.VISIBLE);
            holder.cycleDateText.setText(record.getTitleMsg());
            holder.hcgLayout.setVisibility(View.GONE);
        } else {  // 非标题项，显示测量记录
            holder.cycleDateText.setVisibility(View.GONE);  // 去掉周期时间标题
            holder.hcgLayout.setVisibility(View.VISIBLE);

            // ========== dayText / monthText / cycleNumberText ==========
            long zero = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(record.getHCGDate()));
            // The map is keyed by the record's day converted to seconds and then to the start of
            // that day. If the map is null, empty or has no entry for that day, the cycle day
            // shown stays 0.
            int day = 0;
            if (App.DayUnitDSOutputMap != null && App.DayUnitDSOutputMap.size() > 0) {
                if (App.DayUnitDSOutputMap.containsKey(zero)) {
                    DayUnitDSOutput dayUnitDSOutput = App.DayUnitDSOutputMap.get(zero);
                    day = dayUnitDSOutput.dayOfCycle;
                }
            }

            // 如果不是第一个，且日期与上一条的日期相同,则同一天就只显示一次日期、隐藏分割线
            if (position > 0 && items.get(position - 1).getIsTitle() == 0) {
                // 当前时间的年月日
                String currentDate = record.getHCGDate().substring(0, 10);
                // 上一条记录的时间
                String previousDate = items.get(position - 1).getHCGDate().substring(0, 10);
                // HCGDate is sliced by fixed character positions: 0 to 9 for the full day, 5 to 6
                // for the month, 8 to 9 for the day of the month and 11 to 15 for hour and minute.
                // Two records on the same day therefore share a single date column.
                if (currentDate.equals(previousDate)) {
                    holder.dividingLine.setVisibility(View.GONE);
                    holder.dayText.setText("");
                    holder.monthText.setText("");
                    holder.cycleNumberText.setText("");
                } else {
                    // The first record of a new day shows the divider and the full date column,
                    // with Chinese or English wording for the cycle day.
                    holder.dividingLine.setVisibility(View.VISIBLE);
                    holder.dayText.setText(record.getHCGDate().substring(8, 10));
                    if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                        holder.monthText.setText(DateUtils.numberFormat(context, record.getHCGDate().substring(5, 7)));
                        holder.cycleNumberText.setText("第" + day + "天");
                    } else {
                        holder.monthText.setText(DateUtils.numberFormat(context, record.getHCGDate().substring(5, 7)));
                        holder.cycleNumberText.setText("Day " + day);
                    }
                }
            } else {
                // This branch is reached at position 0 or directly after a title row, so the date
                // is always shown here. The language test here uses the device locale, not the
                // session language.
                holder.dayText.setText(record.getHCGDate().substring(8, 10));
                if (Locale.getDefault().getLanguage().equals("zh")) {  // 中文
                    holder.monthText.setText(DateUtils.numberFormat(context, record.getHCGDate().substring(5, 7)));
                    holder.cycleNumberText.setText("第" + day + "天");
                } else {
                    holder.monthText.setText(DateUtils.numberFormat(context, record.getHCGDate().substring(5, 7)));
                    holder.cycleNumberText.setText("Day " + day);
                }
            }

            // ========== leftTimeText / rightText / rightTextFlag ==========
            holder.leftTimeText.setText(record.getHCGDate().substring(11, 16));
            // In Chinese, bits 8 to 15 of the result hold a smart reading. When that byte is 0,
            // the whole value is a manual code: 0 gives blank text and 1 to 4 map to the four
            // labels. Otherwise the byte is shown as a number, so a result of 0x0A00 displays "10"
            // with the smart tag.
            if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                smartResult = extractBits(record.getHCGResult(), 8, 8);  // 获取智能结果
                if (smartResult == 0) {  // 手动
                    if (record.getHCGResult() == 0) {
                        holder.rightText.setText("");
                        holder.rightTextFlag.setText("");
                    } else if (record.getHCGResult() == 1) {
                        holder.rightText.setText("阴性");
                        holder.rightTextFlag.setText("HCG\n手动");
                    } else if (record.getHCGResult() == 2) {
                        holder.rightText.setText("弱阳");
                        holder.rightTextFlag.setText("HCG\n手动");
                    } else if (record.getHCGResult() == 3) {
                        holder.rightText.setText("阳性");
                        holder.rightTextFlag.setText("HCG\n手动");
                    } else if (record.getHCGResult() == 4) {
                        holder.rightText.setText("强阳");
                        holder.rightTextFlag.setText("HCG\n手动");
                    }
                } else {  // 智能
                    holder.rightText.setText(smartResult + "");
                    holder.rightTextFlag.setText("HCG\n智能");
                }
            } else {
                // Outside Chinese only results 1 and 2 set text; other results leave both views
                // blank. The text size set here also persists on reuse.
                holder.rightText.setText("");
                holder.rightTextFlag.setText("");
                if (record.getHCGResult() == 1) {
                    holder.rightText.setTextSize(10);
                    holder.rightText.setText("No HCG Surge");
                } else if (record.getHCGResult() == 2) {
                    holder.rightText.setTextSize(10);
                    holder.rightText.setText("HCG Surge");
                }
            }

            // The local copy is looked up by paper id in the PlayCamera folder under the app's
            // external files directory. The server path plus the same id is used only when that
            // file does not exist.
            if (new File("//" + context.getExternalFilesDir(null).getAbsolutePath() + "/PlayCamera/" + record.getHCGPaperID() + ".jpg").exists()) {
                if (useBitmapTransform) {
                    // Every load uses the constant signature "1", so the cached image for a given
                    // path or URL is reused across binds.
                    Glide.with(context).load("file://" + context.getExternalFilesDir(null).getAbsolutePath()
                            + "/PlayCamera/" + record.getHCGPaperID() + ".jpg").signature(new ObjectKey("1")).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation(context))).into(holder.photoImage);
                } else {
                    Glide.with(context).load("file://" + context.getExternalFilesDir(null).getAbsolutePath()
                            + "/PlayCamera/" + record.getHCGPaperID() + ".jpg").signature(new ObjectKey("1")).into(holder.photoImage);
                }
            } else {
                if (useBitmapTransform) {
                    Glide.with(context).load(UrlConstants.getHcgPaperUrlPath() + record.getHCGPaperID() + ".jpg").signature(new ObjectKey("1")).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation(context))).into(holder.photoImage);
                } else {
                    Glide.with(context).load(UrlConstants.getHcgPaperUrlPath() + record.getHCGPaperID() + ".jpg").signature(new ObjectKey("1")).into(holder.photoImage);
                }
            }

            // Whether the edit panel is open is read from the record itself, so a recycled row
            // always matches its model.
            if (record.getItemIsOpen() == 1) {
                holder.hcgEditLayout.setVisibility(View.VISIBLE);
            } else {
                holder.hcgEditLayout.setVisibility(View.GONE);
            }

            // The listener is set again on each bind, so the captured position is the current one.
            // It receives true when the panel is hidden at tap time, asking for it to open, and
            // false when it is visible.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editItemClickListener != null) {
                        if (holderRef.hcgEditLayout.getVisibility() == View.VISIBLE) {
                            editItemClickListener.onItemClick(position, false);
                        } else {
                            editItemClickListener.onItemClick(position, true);
                        }
                    }
                }
            });

            // ====================== 编辑、删除 ======================
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the date, paper id and raw result. paperType is
                    // always 2 from this adapter.
                    Intent intent = new Intent(context, HcgDetailActivity.class);
                    intent.putExtra("date", record.getHCGDate());
                    intent.putExtra("picNameID", record.getHCGPaperID());
                    intent.putExtra("hcgResult", record.getHCGResult());
                    intent.putExtra("paperType", 2);
                    context.startActivity(intent);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除确认
                    if (null != context) {
                        // When the host is StripHCGActivity, the dialog is added to that
                        // activity's dialog list.
                        final LoadingDialog baseDialog = new LoadingDialog(context);
                        if (context instanceof StripHCGActivity) {
                            ((StripHCGActivity) context).baseShecareDialogs.add(baseDialog);
                        }
                        // The cancel and OK buttons are wired only when the shown view is a
                        // BasicOptionView. Otherwise the dialog appears with no handlers set here.
                        View view = baseDialog.show(R.layout.layout_basic_option);
                        if (view instanceof BasicOptionView) {
                            BasicOptionView layout = (BasicOptionView) view;
                            layout.setCacelContent(context.getResources().getString(R.string.cancelbtn));
                            layout.setSaveContent(context.getResources().getString(R.string.ok));
                            layout.setEvent(new BasicOptionView.OptionListener() {
                                @Override
                                public void cancel() {
                                    baseDialog.dissmiss();
                                }

                                @Override
                                public void ok() {
                                    baseDialog.dissmiss();
                                    // The database update and both EventBus posts run in order on
                                    // one io thread, so the events go out only after the update
                                    // call returns.
                                    Schedulers.io().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerManager.getInstance(context).getDBManager().updateRecordHCG(record.getHCGPaperID(), 1, 0);
                                            //发通知刷新所有hcg数据
                                            LhRecordBean lhRecordBean = new LhRecordBean();
                                            lhRecordBean.setType(2);
                                            EventBus.getDefault().post(lhRecordBean);
                                            EventBus.getDefault().post(new LhResultRecordBean());
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
            // 最后一条数据显示margin-bottom
            if (items.size() - 1 == position) {
                // The bottom spacer is shown only on the last row and hidden explicitly otherwise,
                // because recycled rows keep their earlier visibility.
                holder.hcgEditPaddingBottom.setVisibility(View.VISIBLE);
            } else {
                holder.hcgEditPaddingBottom.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**** edit item click listener start ****/
    public interface OnEditItemClickListener {
        /**
         * pos is the adapter position of the tapped row. open is true when the edit panel was
         * hidden at the moment of the tap.
         */
        void onItemClick(int pos, boolean open);
    }

    /**
     * With no listener set, or with null, taps on a row's right side do nothing.
     */
    public void setOnEditItemClickListener(OnEditItemClickListener onEditItemClickListener) {
        this.editItemClickListener = onEditItemClickListener;
    }
    /**** edit item click listener end ****/

}
