/*
 * Feeds MeasurementRecord entries to a list view, reusing row views through a ViewHolder and
 * loading each unsynced record's paper photo from app storage with Glide.
 */
package com.jalnolor.shecare.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.bean.MeasurementRecord;

import java.util.List;

public class PaperPhotoAdapter extends BaseAdapter {
    private List<MeasurementRecord> photos;
    private Context context;
    public PaperPhotoAdapter(Context context,List<MeasurementRecord> photos){
        // Keeps the caller's list itself, so later changes to it show after the adapter is told
        // its data changed.
        this.photos=photos;
        this.context=context;
    }
    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int location) {
        return photos.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row position, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            // Inflating with a null parent drops the row root's layout_* attributes.
            convertView= LayoutInflater.from(context).inflate(R.layout.view_ovu_paper_photo_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.record_ovu_photo_middle);
            viewHolder.text = (TextView) convertView.findViewById(R.id.record_ovu_photo_right_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (photos.size() > 0) {
            // Synced records (value 1) load no image. A recycled row is cleared so that a synced
            // row does not show a previous row's photo.
            if (photos.get(position).getHCGIsSynced() == 1 ) {
                Glide.with(context).clear(viewHolder.image);
            } else if (photos.get(position).getHCGIsSynced() == 0) {

                // Example: paper id 42 loads <external files dir>/PlayCamera/42.jpg.
                String imgPath =  context.getExternalFilesDir(null).getAbsolutePath() + "/PlayCamera/"
                        + photos.get(position).getHCGPaperID() + ".jpg";

                // The same constant ObjectKey is added to every load, so cache entries differ only
                // by path.
                Glide.with(context).load("file://" +imgPath).signature(new ObjectKey("1")).into(viewHolder.image);
            }

        }

        return convertView;
    }


    private static class ViewHolder {
        public ImageView image;
        public TextView text;
    }
}
