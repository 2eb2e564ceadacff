/*
 * Binds a list of ArticleItem objects to article rows that show an image, title, date, read count
 * and a collect button, and handles taps on those rows. Tapping the image or title raises the
 * displayed read count and opens ArticleActivity with a session-prefixed id. Tapping collect flips
 * the item's flag. When online, it then hands off to CollectionSyncTask; when offline, it records
 * the choice in the shared syncRecord and posts the item on EventBus. The adapter subscribes to
 * its own ArticleItem events, where it copies or deletes a cached image and saves a per-position
 * preference according to syncRecord.type. It also subscribes to ArticleViewBean events, which
 * toggle the button's selected state.
 */
package com.jalnolor.shecare.common.baseview.article;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.HealthRecordInfo;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.CollectionSyncTask;
import com.jalnolor.shecare.common.sync2.ArticleViewBean;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.knowledge.ArticleActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章列表页适配器
 */

public class ArticleAdapter extends BaseAdapter {

    /**
     * Response codes stamped on a posted ArticleItem; handleMyInfo only logs which one it
     * received.
     */
    private static final int DB_SYNCED = 1;
    private static final int DB_NOT_SYNCED = 2;

    private List<ArticleItem> articles;
    private LayoutInflater inflater;
    /**
     * Created lazily from a view's context by ensureCollectionHelper on the first collect action.
     */
    private UserDataDao collectionHelper;
    private DateUtils dateUtil = new DateUtils();
    /**
     * Holds the item most recently toggled offline; postDbNotSynced stamps and posts it.
     */
    private ArticleItem syncItem = new ArticleItem();
    /**
     * Shared between the offline click path and the EventBus handlers. Its type field decides
     * whether handleCollectedImage copies or deletes and which preference value is saved, so it
     * reflects the latest offline toggle rather than necessarily the item being handled.
     */
    private HealthRecordInfo syncRecord = new HealthRecordInfo();
    /**
     * The encoding is inverted: 0 means collect and 1 means uncollect, and these are compared
     * against syncRecord.type.
     */
    private int uncollectStatus = 1;
    private int collectStatus = 0;
    /**
     * Stays false when the two-argument constructor is used, so the collect button is then shown.
     */
    boolean hideCollectButton = false;
    private Context context;

    /**
     * Registers on the default EventBus only if not already registered, so this adapter receives
     * every ArticleItem and ArticleViewBean posted anywhere.
     */
    public ArticleAdapter(Context context, List<ArticleItem> articles, boolean hideCollectButton) {
        this.articles = articles;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.hideCollectButton = hideCollectButton;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Obtains the inflater through the system service instead of LayoutInflater.from; EventBus
     * registration works the same way as in the other constructor.
     */
    public ArticleAdapter(Context context, List<ArticleItem> articles) {
        this.context = context;
        this.articles = articles;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter, but getItem and getItemId assume the list is
        // non-null.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The article id doubles as the row id, and ReadClickListener later reads it back from the
        // view tag.
        return articles.get(position).getArticleId();
    }

    /**
     * 缓存列表项中的View，避免重复查找
     */
    class ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView readView;
        ImageView imageView;
        ImageButton collectButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a fresh row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_home_article_item_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.articleImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.articleTitleTextView);
            holder.dateView = (TextView) convertView.findViewById(R.id.articleDateTextView);
            holder.readView = (TextView) convertView.findViewById(R.id.articleReadTextView);
            holder.collectButton = (ImageButton) convertView.findViewById(R.id.isCollectedImageBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = articles.get(position).getImageUrl();
        // Glide is bound to the parent's context. Load failures fall back to the default drawable,
        // and exceptions thrown by the call are logged rather than propagated.
        Context context = parent.getContext();
        if (context != null) {
            try {
                Glide.with(context)
                        .load(url).placeholder(R.drawable.article_img_default).error(R.drawable.article_img_default).into(holder.imageView);
            } catch (java.lang.IllegalArgumentException e) {
                AppLogger.e("IllegalArgumentException e = " + e.getMessage());
            } catch (Exception e) {
                AppLogger.e("Exception e = " + e.getMessage());
            }
        }
        // The button is only ever hidden here and never set back to visible, which holds together
        // because the flag is fixed per adapter.
        if(hideCollectButton) {
            holder.collectButton.setVisibility(View.GONE);
        }
        holder.titleView.setText(articles.get(position).getTitle());
        holder.dateView.setText(articles.get(position).getDate());
        // The selected state mirrors the item's collected flag, and the offline click path inverts
        // it.
        holder.collectButton.setSelected(articles.get(position).isCollected());
        holder.readView.setText(articles.get(position).getRead() + "");

        // The image and title carry the article id as a string tag for ReadClickListener, while
        // the collect button carries the list position so CollectClickListener can fetch the item.
        holder.imageView.setTag(String.valueOf(getItemId(position)));
        holder.imageView.setOnClickListener(new ReadClickListener());

        holder.titleView.setTag(String.valueOf(getItemId(position)));
        holder.titleView.setOnClickListener(new ReadClickListener());

        holder.collectButton.setTag(String.valueOf(position));
        holder.collectButton.setOnClickListener(new CollectClickListener());

        return convertView;
    }

    class ReadClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Depends on the row layout: the clicked view's parent must be a RelativeLayout whose
            // fourth child is a RelativeLayout holding the read-count TextView first. The count
            // text must parse as an int, so "41" becomes "42".
            RelativeLayout relativeLayout = (RelativeLayout) ((RelativeLayout) v.getParent()).getChildAt(3);
            TextView readTextView = (TextView) relativeLayout.getChildAt(0);
            int readNum = Integer.parseInt(readTextView.getText().toString());
            readTextView.setText((readNum + 1) + "");
            AppLogger.i("you clicked read num = " + readTextView.getText());
            String articleId = (String) v.getTag();

            Intent i = new Intent(v.getContext(), ArticleActivity.class);
            // The extra is the session status, an underscore, then the id; for example, status 2
            // and id 17 give "2_17".
            i.putExtra("articleId", AppSession.getInstance().getStatus() + "_" + articleId);
            AppLogger.i("Adapter articleId = " + articleId);
            v.getContext().startActivity(i);

        }
    }

    private void syncCollectionState(String position, String articleId, String authToken, int collectStatus, String title) {

    }

    /**
     * A selected button becomes unselected with uncollectStatus; otherwise it becomes selected
     * with collectStatus. The chosen status is passed to syncCollectionState.
     */
    private void toggleCollect(View view, String key, String content, String title) {
        ensureCollectionHelper(view);
        int status = -1;
        if (view.isSelected()) {
            view.setSelected(false);
            status = uncollectStatus;
            syncCollectionState(key, content, AppSession.getInstance().getAuthToken(), status, title);
        } else {
            view.setSelected(true);
            status = collectStatus;
            syncCollectionState(key, content, AppSession.getInstance().getAuthToken(), status, title);
        }
    }

    class CollectClickListener implements View.OnClickListener {
        public void onClick(View v) {
            AppLogger.i("Adapter on click collection.");
            String key = (String) v.getTag();
            // The tag set in getView is the row position, which is parsed back here to index the
            // list.
            ArticleItem item = articles.get(Integer.valueOf(key));
            String content = item.getArticleId() + "";
            String title = item.getTitle();

            // Inverts this item's own collected flag.
            item.setIsCollected(!item.isCollected());
            // When online, the toggle is delegated to CollectionSyncTask along with the button and
            // item data, and the view's selected state is not changed in this branch.
            if (NetworkUtils.hasInternet()) {
                ArticleViewBean articleViewBean = new ArticleViewBean();
                articleViewBean.setV(v);
                articleViewBean.setPosition(key);
                articleViewBean.setArticleId(content);
                articleViewBean.setTitle(title);
                CollectionSyncTask collectionTask = new CollectionSyncTask(v.getContext(), articleViewBean);
                collectionTask.syncCollectionWithNetwork();
            } else {
                ensureCollectionHelper(v);
                int status = -1;
                // When offline, the selected state decides the status exactly as in toggleCollect;
                // for example, a selected button yields status 1, meaning uncollect.
                if (v.isSelected()) {
                    v.setSelected(false);
                    status = uncollectStatus;
                } else {
                    v.setSelected(true);
                    status = collectStatus;
                }
                // Fills the shared syncRecord with a random id, the title, the article id and the
                // current date before posting, because the EventBus handlers read syncRecord.type.
                String collectedId = UUID.randomUUID().toString();
                syncRecord.content = collectedId;
                syncRecord.label = title;
                syncRecord.dateText = content;
                syncRecord.count = 1;
                syncRecord.remark = DateUtils.getDate();
                syncRecord.type = status;
                syncItem = item;
                // Posting the item triggers handleMyInfo on this adapter and on any other
                // registered one.
                postDbNotSynced();
                Toast.makeText(context, R.string.network_anomalies_wait, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Stamps DB_NOT_SYNCED on the list item itself, so the item keeps that code afterwards.
     */
    private void postDbNotSynced() {
        syncItem.setRespCode(DB_NOT_SYNCED);
        EventBus.getDefault().post(syncItem);
    }

    private void postArticleItem(ArticleItem item) {
        EventBus.getDefault().post(item);
    }

    private void ensureCollectionHelper(View v) {
        if (collectionHelper == null) {

            collectionHelper = new UserDataDao(v.getContext());
        }
    }

    /**
     * Runs on an EventBus background thread. The response code only affects logging, and the image
     * and preference steps run for every posted ArticleItem whatever its code.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleMyInfo(ArticleItem item) {
        int respCode = item.getRespCode();
        switch (respCode) {
            case DB_SYNCED:
                AppLogger.i("save collected article data in local sqlite database, and DB_SYNCED!");
                break;
            case DB_NOT_SYNCED:
                AppLogger.i("save collected article data in local sqlite database, but DB_NOT_SYNCED!");
                break;
            default:
                break;
        }
        handleCollectedImage(item);
        saveCollectedPreference(item);
    }

    private void handleCollectedImage(ArticleItem item) {
        String articleId = item.getArticleId() + "";
        AppLogger.i("handleCollectedImage! articleId = " + articleId);
        if (syncRecord.type == collectStatus) {
            saveCollectedImage(item);
        } else {
            deleteCollectedImage(item);
        }
    }

    /**
     * Deletes the cached copy named collectedArticle<id>.jpg; for example, id 17 gives
     * collectedArticle17.jpg. The name is appended directly to the external cache directory
     * string.
     */
    private void deleteCollectedImage(ArticleItem item) {
        String articleId = item.getArticleId() + "";
        String fileName = "collectedArticle" + articleId + ".jpg";
        String fullFileName = StorageUtils.getExternalCacheDir() + fileName;
        AppLogger.i("deleteCollectedImageFromCache, fileName = " + fileName);
        ImageFileUtils.deleteFile(fullFileName);
    }

    /**
     * Copies the per-position cache image article<pos>.jpg to collectedArticle<id>.jpg; for
     * example, position "3" and id 17 copy article3.jpg to collectedArticle17.jpg. The item's
     * position field must be set for the source name to match.
     */
    private void saveCollectedImage(ArticleItem item) {
        String pos = item.getPosition();
        String LocalFileName = "article" + pos + ".jpg";
        String baseDir = StorageUtils.getExternalCacheDir();
        String LocalFullFileName = baseDir + LocalFileName;
        String articleId = item.getArticleId() + "";
        String collectedFileName = "collectedArticle" + articleId + ".jpg";
        String collectedFullFileName = baseDir + collectedFileName;
        AppLogger.i("saveCollectedImage2Cache, fileName = " + collectedFileName);
        ImageFileUtils.copyFile(LocalFullFileName, collectedFullFileName);
    }

    /**
     * Stores a boolean under article<pos>_isCollected, which is true only when syncRecord.type
     * equals collectStatus (0).
     */
    private void saveCollectedPreference(ArticleItem item) {
        String pos = item.getPosition();
        if (syncRecord.type == collectStatus) {
            AppSession.getInstance().savePreference("article" + pos + "_isCollected", Boolean.TRUE);
        } else {
            AppSession.getInstance().savePreference("article" + pos + "_isCollected", Boolean.FALSE);
        }
    }

    /**
     * Delivered on the main thread because toggleCollect changes the button's selected state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncCollectedArticle(ArticleViewBean articleViewBean) {
        toggleCollect(articleViewBean.getV(), articleViewBean.getPosition(),
                articleViewBean.getArticleId(), articleViewBean.getTitle());
    }
}
