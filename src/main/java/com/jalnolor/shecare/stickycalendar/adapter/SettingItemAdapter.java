/*
 * Builds settings menu rows from MenuItem2 entries. Every row shows the item's icon and title,
 * then takes one of two layouts: a default layout with a trailing image and optional content text,
 * or a toggle layout. A tap on the row body calls the two-argument onItemClick, and a tap on the
 * toggle calls the three-argument one with the new checked state. getItem returns null and
 * getItemId returns 0, so callers tell rows apart only by the position handed to the listener.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.stickycalendar.bean.MenuItem2;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;

public class SettingItemAdapter extends BaseAdapter {
    /**
     * The right-type value for the default layout; any other value gets the toggle layout.
     */
    private static final int ITEM_TYPE_DEFAULT = 0;
    private               Context                        context;
    private               List<MenuItem2>                items;                      // 每个ITEM
    /**
     * Reassigned on every bind, so outside getView it only refers to the last bound row.
     */
    private               ItemViewHolder                 holder;                     // 每个ITEM网格
    private               SettingItemAdapter.ItemClickListener listener;                   // 记录每个动作的监听

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public SettingItemAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        holder = new ItemViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.more_re_item, null);
            holder.switchButton = (ToggleButton) convertView.findViewById(R.id.title_switch);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.title_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.title_icon);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.title_img_more);
            holder.typeContentText = (TextView) convertView.findViewById(R.id.title_text);
            holder.switchText = (TextView) convertView.findViewById(R.id.title_switch_text);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final MenuItem2 item = items.get(position);
        holder.iconImage.setImageResource(item.getImg());
        holder.titleText.setText(item.getTitle());

        // Every visibility and enabled state is set in both branches, because a recycled view may
        // come from a row of the other layout.
        if (item.getRightType() == ITEM_TYPE_DEFAULT) {
            holder.switchButton.setVisibility(View.GONE);
            holder.switchText.setVisibility(View.GONE);
            holder.leftImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getTypeContent())) {
                holder.typeContentText.setText(item.getTypeContent());
                holder.typeContentText.setVisibility(View.VISIBLE);
            } else {
                holder.typeContentText.setVisibility(View.GONE);
            }

            // Default rows always accept taps on the row body.
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setClickable(true);
        } else {
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.leftImage.setVisibility(View.GONE);
            holder.typeContentText.setVisibility(View.GONE);
            // Set from the model on every bind, so a recycled toggle never shows the previous
            // row's state.
            boolean isChecked = item.isChecked();
            holder.switchButton.setChecked(isChecked);
            if (!TextUtils.isEmpty(item.getTypeContent())) {
                holder.switchText.setText(item.getTypeContent());
                holder.switchText.setVisibility(View.VISIBLE);

                // Toggle rows accept taps on the row body only when they carry content text;
                // without it the layout is disabled, which keeps row-body taps from reaching the
                // listener.
                holder.itemLayout.setEnabled(true);
                holder.itemLayout.setClickable(true);
            } else {
                holder.switchText.setVisibility(View.GONE);
                holder.itemLayout.setClickable(false);
                holder.itemLayout.setEnabled(false);
            }
        }

        // Set again on every bind so the closure captures this row's position and item.
        holder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ToggleButton has already flipped its checked state when onClick runs. When the
                // session status is 3, the tap is undone by flipping it back, and the listener is
                // not told.
                if (AppSession.getInstance().getStatus() == 3 && view instanceof ToggleButton) {
                    ToggleButton toggleButton = (ToggleButton) view;
                    toggleButton.setChecked(!toggleButton.isChecked());
                    return;
                }
                if (view instanceof ToggleButton) {
                    // This is the state after the tap, e.g. a toggle that was off reports true.
                    boolean isChecked = ((ToggleButton) view).isChecked();
                    if (listener != null) {
                        listener.onItemClick(position,item.getTitle(),isChecked);
                    }
                }

            }
        });

        // Row-body taps use the two-argument overload, which carries no checked state.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, item.getTitle());
                }

            }
        });
        return convertView;
    }

    /**
     * Set action listener
     *
     * @param listener
     */
    public void setOnRecordItemClickListener(ItemClickListener listener) {
        // Read at tap time by both click handlers, so it may be set before or after the rows are
        // bound; while it is null, taps are ignored.
        this.listener = listener;
    }

    /**
     * Click listener
     */
    public interface ItemClickListener {
        /**
         * Called for row-body taps. The position is the adapter index and data is the item's
         * title.
         */
        void onItemClick(int position, String data);

        /**
         * Called for toggle taps, with isChecked as the toggle's state after the tap.
         */
        void onItemClick(int position, String data, boolean isChecked);
    }

    /**
     * moreImage is looked up when a view is inflated but never set during binding.
     */
    private class ItemViewHolder {
        private ToggleButton switchButton;
        private ImageView    leftImage;
        private TextView     titleText;
        private ImageView    iconImage;
        private ImageView    moreImage;
        private TextView     typeContentText;
        private TextView     switchText;
        private RelativeLayout itemLayout;
    }


}
