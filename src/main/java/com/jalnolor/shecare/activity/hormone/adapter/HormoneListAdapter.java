/*
 * Binds a list of hormone test report records to RecyclerView rows. onCreateViewHolder inflates a
 * row, and ViewHolder keeps its container and two text views. onBindViewHolder sets the title from
 * the check time plus a fixed label, and the body from the note or a placeholder. Row taps go to
 * an optional listener set through setEvent. The adapter keeps the caller's list itself, so any
 * change to that list must be followed by the usual RecyclerView notify calls.
 */
package com.jalnolor.shecare.activity.hormone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.http.model.HormoneListItemBean;

import java.util.ArrayList;

/**
 * 激素六项化验单列表adapter
 */
public class HormoneListAdapter extends RecyclerView.Adapter<HormoneListAdapter.ViewHolder> {

    private Context                          context;
    /**
     * The caller's list is stored directly, not copied, so getItemCount and onBindViewHolder
     * always read its current contents.
     */
    private ArrayList<HormoneListItemBean> hormoneList;
    /**
     * Null until setEvent is called; taps are ignored while it is null.
     */
    private ItemClickListener clickListener;

    public HormoneListAdapter(Context context, ArrayList<HormoneListItemBean> hormoneList) {
        this.context = context;
        this.hormoneList = hormoneList;
    }

    @Override
    public int getItemCount() {
        return hormoneList.size();
    }

    public void setEvent(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the anonymous click listener captures the record for this position.
        final HormoneListItemBean item = hormoneList.get(position);
        holder.titleView.setText(DateUtils.getDateMinStr(item.getCheckTime()) + " " + context.getString(R.string.hormone_title_text));
        // isEmpty treats both a null and an empty note as missing, and the placeholder text is
        // shown instead.
        if(TextUtils.isEmpty(item.getNote())){
            holder.contentView.setText(context.getString(R.string.hormone_note_desc));
        }else{
            holder.contentView.setText(item.getNote());
        }
        // The listener is set again on every bind, so a recycled row reports its current item and
        // not an earlier one.
        holder.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at tap time, so setEvent can be called after
                        // rows are already bound.
                        if (clickListener != null) {
                            clickListener.clickItem(item);
                        }
                    }
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params; attachToRoot is false because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_hormonelist_item, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView     titleView;
        public TextView     contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            // These casts only work if the row layout's ids refer to views of these types.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public interface ItemClickListener {
        void clickItem(HormoneListItemBean item);
    }

}
