/*
 * Binds a list of collected articles to list rows, each showing a locally cached cover image, the
 * title and the date. getView inflates a row once and keeps its child views in a ViewHolder stored
 * as the row's tag, so a recycled row skips the view lookups. The row's article id is also stored,
 * as a string, in the tag of the title view. ClickListener reads the holder back from the clicked
 * view's tag and the id from the title's tag to open ArticleActivity, so it works only on a view
 * that getView has tagged.
 */
package com.jalnolor.shecare.common.baseview.collection;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.knowledge.ArticleActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.CollectionActivity;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private CollectionActivity activity;
    private List<CollectionItem> items;

    public CollectionAdapter(CollectionActivity activity, List<CollectionItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * A null list counts as empty, so the list shows no rows rather than failing.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (null != items) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The row id is the article id, which getView also stores on the title view for ClickListener.
     */
    @Override
    public long getItemId(int i) {
        return items.get(i).getArticleId();
    }

    @Override
    public View getView(int i, View contextView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and its views are
        // looked up once; otherwise the holder saved in the tag is reused.
        if (contextView == null) {
            holder = new ViewHolder();
            contextView = inflater.inflate(R.layout.fragment_personal_collection_item_layout, null);
            holder.articleImage = contextView.findViewById(R.id.articleImageView);
            holder.titleText = contextView.findViewById(R.id.articleTitleTextView);
            holder.dateText = contextView.findViewById(R.id.articleDateTextView);
            contextView.setTag(holder);
        } else {
            holder = (ViewHolder) contextView.getTag();
        }
        // The image comes from a file URI built from the article id, not from the network; if the
        // file cannot be loaded, Glide shows the default article image through the error drawable.
        String articleImageUrl = items.get(i).getLocalCollectImagUrl(activity);
        Context context = viewGroup.getContext();

        AppLogger.info("articleImageUrl = " + articleImageUrl);
        Glide.with(context)
                .load(articleImageUrl)
                .placeholder(R.drawable.article_img_default)
                .error(R.drawable.article_img_default)
                .into(holder.articleImage);
        holder.titleText.setText(items.get(i).getCollectionTitle());
        holder.dateText.setText(items.get(i).getCollectionDate());
        // Stored as a string because ClickListener casts this tag to String; for article id 42 the
        // tag is "42".
        holder.titleText.setTag(String.valueOf(getItemId(i)));
        return contextView;
    }
    
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder)v.getTag();
            String articleId = (String)viewHolder.titleText.getTag();
            Intent intent = new Intent(activity, ArticleActivity.class);
            // The extra joins the session status and the id with an underscore, so status 1 and id
            // "42" give "1_42".
            intent.putExtra("articleId", AppSession.getInstance().getStatus() + "_" + articleId);
            AppLogger.info("Adapter articleId = " + articleId);
            activity.startActivity(intent);

        }

    }

    class ViewHolder {
        ImageView articleImage;
        TextView  titleText;
        TextView  dateText;
    }

}
