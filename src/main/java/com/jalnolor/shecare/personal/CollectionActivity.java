/*
 * Shows the user's collected articles in a swipe-menu list and lets the user open or remove them.
 * onCreate inflates the layout, and initView wires the top bar and finds the list.
 * loadCollectionData then builds the item list, and setupAdapter binds it, sizes the list to its
 * rows and attaches the listeners. Both the swipe delete button and the context menu delete remove
 * the row from collectionBeans, refresh the adapter and post a ValueHolder carrying the article id
 * on EventBus. A CollectionItem arriving through EventBus clears that article's collected flag in
 * the session preferences.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.HealthRecordInfo;
import com.jalnolor.shecare.common.baseview.collection.CollectionAdapter;
import com.jalnolor.shecare.common.baseview.collection.CollectionItem;
import com.jalnolor.shecare.common.bean.ValueHolder;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.common.swipemenulistview.SwipeMenu;
import com.jalnolor.shecare.common.swipemenulistview.SwipeMenuCreator;
import com.jalnolor.shecare.common.swipemenulistview.SwipeMenuItem;
import com.jalnolor.shecare.common.swipemenulistview.SwipeMenuListView;
import com.jalnolor.shecare.knowledge.ArticleActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionActivity extends BaseActivity implements View.OnCreateContextMenuListener {
    private static final int STATUS_ONE = 1;
    private static final int STATUS_TWO = 2;
    private TopBar topBar;
    private SwipeMenuListView collectionListView;
    private UserDataDao collectionCacheManager;
    private BaseAdapter listAdapter;
    private DateUtils collectionStore = new DateUtils();
    /**
     * Positions reported by the list view are used directly as indexes into this list, so item
     * clicks and both delete paths depend on it matching the adapter's rows.
     */
    private List<CollectionItem> collectionBeans = null;
    private HealthRecordInfo sharedHelper = new HealthRecordInfo();
    private CollectionItem emptyCollectionBean = new CollectionItem();

    private void initView(){
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void midLeftClick() {
            }
            @Override
            public void midRightClick() {
            }
            @Override
            public void rightClick() {
            }
        });
        // This view must be found before loadCollectionData runs, because setupAdapter sets the
        // adapter and layout params on it.
        collectionListView = (SwipeMenuListView) findViewById(R.id.collectionListView);

        loadCollectionData();
    }

    /**
     * Appends "collectedArticle", the article id and ".jpg" to the cache directory string with no
     * separator added, so article 7 maps to the cache path followed by collectedArticle7.jpg, and
     * deletes that file.
     */
    private void deleteCollectedImageFromCache(CollectionItem collectionBean) {
        String fileName = "collectedArticle" + collectionBean.getArticleId() + ".jpg";
        String imagePath = StorageUtils.getExternalCacheDir() + fileName;
        AppLogger.info("deleteCollectedImageFromCache, fileName = " + fileName);
        ImageFileUtils.deleteFile(imagePath);
    }

    /**
     * Converts dp to pixels with the current display metrics, truncating the result; at a density
     * of 2.0, 90 dp becomes 180 px.
     */
    private int dipToPx(int dips) {
        return (int)
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
    }

    /**
     * Creates the UserDataDao held in collectionCacheManager and returns a new empty list, so the
     * screen starts with no rows.
     */
    private List<CollectionItem> loadCollectionBeansFromCache() {
        AppLogger.info("getCollectionBeanListFromCache!");
        collectionCacheManager = new UserDataDao(getApplicationContext());
        return new ArrayList<CollectionItem>();
    }

    /**
     * The adapter must be set before updateListViewHeight, which calls listAdapter.getView for
     * each row, and the listeners read collectionBeans, so it must already be assigned.
     */
    private void setupAdapter() {
        listAdapter = new CollectionAdapter(this, collectionBeans);
        Log.d("aaaaaaaaa","初次进入的加载收藏list" + JSON.toJSONString(collectionBeans));
        collectionListView.setAdapter(listAdapter);
        updateListViewHeight();
        setupListViewListeners();
    }

    /**
     * Sets the list view's height to the sum of its rows plus the dividers between them. Each row
     * is built through the adapter and measured with unspecified specs (measure(0, 0)). Rows
     * without layout params get wrap-content params first. For example, three 100 px rows with a 2
     * px divider give 300 + 2 × 2 = 304 px.
     */
    private void updateListViewHeight() {
        if (collectionBeans == null) {
            return;
        }
        int totalHeight = 0;
        View item;
        for (int i = 0; i < collectionBeans.size(); i++) {

            item = listAdapter.getView(i, null, collectionListView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = collectionListView.getLayoutParams();
        params.height = totalHeight + (collectionListView.getDividerHeight() * (collectionListView.getCount() - 1));
        collectionListView.setLayoutParams(params);
    }

    /**
     * Two article slots are kept in session preferences, "article0_id" and "article1_id". The
     * first slot whose id equals the removed article's id gets its "_isCollected" flag set to
     * false. If neither matches, nothing is written; if both match, only slot 0 is cleared.
     */
    private void clearArticleCollectedFlag(CollectionItem collectionBean) {
        int articleId = collectionBean.getArticleId();
        if (AppSession.getInstance().getPreferenceInt("article0_id") == articleId) {
            AppSession.getInstance().savePreference("article0_isCollected", Boolean.FALSE);
        } else if (AppSession.getInstance().getPreferenceInt("article1_id") == articleId) {
            AppSession.getInstance().savePreference("article1_isCollected", Boolean.FALSE);
        }
    }

    private void loadCollectionData() {
        collectionBeans = loadCollectionBeansFromCache();

        setupAdapter();
    }

    private void setupListViewListeners() {
        // The creator adds exactly one red delete button, 90 dp wide, to each swipe menu, so index
        // 0 in the click listener below is that button.
        SwipeMenuCreator creator =
                new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        SwipeMenuItem deleteItem = new SwipeMenuItem(CollectionActivity.this);
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                        deleteItem.setWidth(dipToPx(90));
                        deleteItem.setTitle(getString(R.string.record_ovulation_photo_delete));
                        deleteItem.setTitleSize(18);
                        deleteItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(deleteItem);
                    }
                };
        collectionListView.setMenuCreator(creator);
        collectionListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is removed by its list position, the adapter is told to redraw, and the
                // removed item's article id is posted as a ValueHolder for any EventBus
                // subscriber.
                switch (index) {
                    case 0:
                        String collectionTitle = collectionBeans.get(position).getCollectionTitle();
                    final String articleId = String.valueOf(collectionBeans.get(position).getArticleId());
                        final String detailOriginalLinkUrl = App.articleId2CollectionIDMap.get(articleId);

                        CollectionItem tbean = collectionBeans.remove(position);
                        Log.d("aaaaaaaaa","删除一项收藏的list" + JSON.toJSONString(collectionBeans));
                        listAdapter.notifyDataSetChanged();
                        ValueHolder event = new ValueHolder(tbean.getArticleId());
                        EventBus.getDefault().post(event);
                        break;
                }
            }
        });
        // The "articleId" extra is the session status, an underscore and the article id, so a
        // status S and article 15 give "S_15".
        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String articleId = String.valueOf(collectionBeans.get(position).getArticleId());
                Intent intent = new Intent(CollectionActivity.this, ArticleActivity.class);
                intent.putExtra("articleId", AppSession.getInstance().getStatus() + "_" + articleId);
                AppLogger.info("Adapter articleId = " + articleId);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The title view's tag must be a String, or the cast throws. The row itself is removed by
        // menuInfo.position, and the same ValueHolder event as the swipe delete is posted.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        TextView textView = menuInfo.targetView.findViewById(R.id.articleTitleTextView);
        String title = textView.getText().toString();
        String articleId = (String) (textView.getTag());
        final String detailOriginalLinkUrl = App.articleId2CollectionIDMap.get(articleId);
        AppLogger.info("delete menuInfo.position = " + menuInfo.position + "deleted collectionBean = " + emptyCollectionBean.getArticleId());
        CollectionItem tbean = collectionBeans.remove(menuInfo.position);
        listAdapter.notifyDataSetChanged();
        ValueHolder event = new ValueHolder(tbean.getArticleId());
        EventBus.getDefault().post(event);
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_personal_collection);
        initView();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds the single delete entry (group 0, id 0, order 0); onContextItemSelected does not
        // check the item id, so any selection deletes.
        menu.add(0, 0, 0, R.string.delete_collect);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each CollectionItem event and clears that article's collected
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeCollectedArticle(CollectionItem bean) {
        clearArticleCollectedFlag(bean);
    }
}
