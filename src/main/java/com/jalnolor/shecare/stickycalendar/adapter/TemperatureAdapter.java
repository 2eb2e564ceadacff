/*
 * Lists temperature readings in a SwipeMenuListView. Each row shows the measure time via
 * TimeUtils.showTime, the temperature formatted with two decimals, and a BBT state image. Bit 3 of
 * each reading's type, together with the session's temperature preference, decides whether the
 * value is shown as formatted or passed through a TemperatureUtils conversion. The Context is held
 * in the field named items and is used both for inflating rows and for formatting times.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.swipemenulistview.SwipeMenuListView;
import com.jalnolor.shecare.lib.TimeUtils;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TemperatureAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * A Context, despite the name; the readings themselves are in userTemperatureInfos.
     */
    private Context                items;
    private List<UserTemperatureInfo> userTemperatureInfos;
    private TemperatureViewHolder holder;
    private Activity activity;
    private SwipeMenuListView listView;
    /**
     * "#.00" always writes two decimals, e.g. 36.5 gives "36.50". The integer part may be empty,
     * so 0.5 gives ".50".
     */
    private DecimalFormat temperatureformat = new DecimalFormat("#.00"); //构造方法的字符格式这里如果小数不足2位,会以0补足.

    private int selectPos = -1;

    public TemperatureAdapter(Context items, List<UserTemperatureInfo> userTemperatureInfos, Activity activity, SwipeMenuListView listView) {
        this.items = items;
        this.userTemperatureInfos = userTemperatureInfos;
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Extracts bitLen bits starting at offset. For example, a type of 8 (binary 1000) with bitLen
     * 1 and offset 3 gives (8 >> 3) & 1 = 1.
     */
    private int divideBytes(int bits, int bitLen, int offset) {
        return (bits >> offset) & (int) (Math.pow(2, bitLen) - 1);
    }

    /**
     * Binds through the holder field, so it must run right after getView has set holder for this
     * row.
     */
    private void initTemperatureInfo(final int position) {
        holder.timeText.setText(TimeUtils.showTime(items, userTemperatureInfos.get(position).getMeasureTime()));
        // Forces '.' as the decimal separator, so the text passed to TemperatureUtils never uses a
        // locale's comma.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        decimalFormatSymbols.setDecimalSeparator('.');
        temperatureformat.setDecimalFormatSymbols(decimalFormatSymbols);
        String bbt = "" + temperatureformat.format(userTemperatureInfos.get(position).getTemperature());
        // With preference type 1, a type bit 3 of 0 shows the value as formatted and a bit of 1
        // goes through convertTempStr. Otherwise, bit 0 goes through getTempStr and bit 1 is shown
        // as formatted.
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            if (divideBytes(userTemperatureInfos.get(position).getType(), 1, 3) == 0) {
                holder.temperatureText.setText(bbt + TemperatureUtils.getTempUnit());
            } else if (divideBytes(userTemperatureInfos.get(position).getType(), 1, 3) == 1) {
                holder.temperatureText.setText(TemperatureUtils.convertTempStr(bbt) + TemperatureUtils.getTempUnit());
            }
        } else {
            if (divideBytes(userTemperatureInfos.get(position).getType(), 1, 3) == 0) {
                holder.temperatureText.setText(TemperatureUtils.getTempStr(bbt) + TemperatureUtils.getTempUnit());
            } else if (divideBytes(userTemperatureInfos.get(position).getType(), 1, 3) == 1) {
                holder.temperatureText.setText(bbt + TemperatureUtils.getTempUnit());
            }
        }
        // Both branches set an image, so recycled rows never keep another reading's BBT state.
        if (userTemperatureInfos.get(position).getIsBBT() == 1) {
            holder.bbtIcon.setImageResource(R.drawable.red_ovulation_state);
        } else {
            holder.bbtIcon.setImageResource(R.drawable.red_ovulation_state_no);
        }
    }

    @Override
    public int getCount() {
        return userTemperatureInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the reading, so callers index
        // userTemperatureInfos directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // holder is set in both branches before binding, which initTemperatureInfo depends on.
        if(convertView == null) {
            holder = new TemperatureViewHolder();
            convertView = LayoutInflater.from(items).inflate(R.layout.temperature_adapter, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.temperatureText = (TextView) convertView.findViewById(R.id.temperature_text);
            holder.bbtIcon = (ImageView) convertView.findViewById(R.id.bbt_choose);
            convertView.setTag(holder);
        } else {
            holder = (TemperatureViewHolder) convertView.getTag();
        }
        initTemperatureInfo(position);

        return convertView;
    }

    @Override public void onClick(View v) {

    }


    private static class TemperatureViewHolder {
        TextView timeText;
        TextView temperatureText;
        ImageView bbtIcon;
    }

}
