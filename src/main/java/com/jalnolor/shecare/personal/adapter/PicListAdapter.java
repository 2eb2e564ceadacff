/*
 * Shows a list of FileHolder pictures as equal square tiles. An entry with no file acts as an add
 * tile, and an entry with a file shows its picture plus a delete button. The constructor sizes
 * every tile from the screen width, and onCreateViewHolder applies that size and a right gap.
 * onBindViewHolder loads images with Glide and sends taps to the PicActionListener: add for an
 * empty entry, delete with a position for a filled one. addData only swaps the list reference.
 */
package com.jalnolor.shecare.personal.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.account.FileHolder;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;

public class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.PicViewHolder> {

    private Context context;
    private PicActionListener listener;

    private List<FileHolder> pics;

    /**
     * 每一个控件的大小
     */
    private int itemSize;

    /**
     * 每个之间的间距
     */
    private int itemMargin = 10;

    public interface PicActionListener {
        void add();

        void delete(int position);
    }

    public PicListAdapter(Context context, List<FileHolder> pics, PicActionListener listener) {
        this.context = context;
        this.pics = pics;
        this.listener = listener;

        // Converts 10 dp to pixels for the outer margin on each side; at density 3 this gives 30
        // px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // Subtracts four gaps and both outer margins from the screen width, then divides by 4.5 so
        // four and a half tiles span the width. The gaps are raw 10 px each, not dp. For example,
        // a width of 1080 at density 3 gives (1080 - 40 - 60) / 4.5 = 217.7, cut to 217 px.
        itemSize = (int)((AppSession.getInstance().getScreenWidth() - itemMargin*4 - margin * 2) / 4.5);
    }

    public void addData(List<FileHolder> pics) {
        this.pics = pics;
    }

    @Override public int getItemCount() {
        return pics.size();
    }

    @Override public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override public void onBindViewHolder(final PicViewHolder holder, final int position) {
        try {
            // Uses the holder's adapter position rather than the position argument. The delete
            // click below keeps this value, so it reports where the item was at bind time.
            final int adapterPosition = holder.getAdapterPosition();

            FileHolder fileHolder = pics.get(adapterPosition);
            if (null != holder.picView) {
                // A FileHolder without a file is the add slot: it shows the placeholder icon, and
                // tapping it calls the listener's add.
                if (fileHolder.getFile() == null){
                    Glide.with(context).load(R.drawable.feedback_icon_pic_normal).into(holder.picView);
                    holder.picView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (null != listener) {
                                listener.add();
                            }
                        }
                    });
                }else if (fileHolder.getFile() != null) {
                    Glide.with(context).load(fileHolder.getFile()).into(holder.picView);
                    // Holders are recycled, so clearing the listener stops a tile that once showed
                    // the add slot from still calling add.
                    holder.picView.setOnClickListener(null);
                }
            }

            if (null != holder.deleteView) {
                if (fileHolder.getFile() == null){
                    // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile
                    // lays out the same as the picture tiles.
                    holder.deleteView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setOnClickListener(null);
                }else {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.delete(adapterPosition);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            AppLogger.info("上传日志图片Adapter出现异常:"+e.getMessage());
        }
    }

    @Override public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_pic_item, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Width and height are both itemSize, so each tile is a square of the computed size,
        // followed by a gap of itemMargin pixels on its right.
        layoutParams.width = layoutParams.height = itemSize;
        layoutParams.rightMargin = itemMargin;

        v.setLayoutParams(layoutParams);
        return new PicViewHolder(v);
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView picView;
        private ImageView deleteView;

        public PicViewHolder(View view) {
            super(view);
            picView = (ImageView) view.findViewById(R.id.pic);
            deleteView = (ImageView) view.findViewById(R.id.delete);
        }
    }
}
