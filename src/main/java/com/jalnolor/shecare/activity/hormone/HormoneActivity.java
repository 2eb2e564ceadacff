/*
 * Lists the user's hormone reports and links to the add and detail screens. onCreate wires the top
 * bar (left closes, right opens the add screen) and an adapter over hormoneList whose item click
 * opens the details with the item as extra "bean". onResume reloads the reports from
 * HormoneDataService every time and refills the same list the adapter holds. The adapter is
 * therefore notified after each reload, and the screen shows what was just added once the add
 * screen closes.
 */
package com.jalnolor.shecare.activity.hormone;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.hormone.adapter.HormoneListAdapter;
import com.jalnolor.shecare.activity.hormone.service.HormoneDataService;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.http.model.HormoneListItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's hormone test reports, newest first; a report opens its details, the top bar's right
 * button adds one.
 */
@Route(path = "/app/hormone")
public class HormoneActivity extends BaseActivity {
    /**
     * This is the same instance the adapter was given. It is cleared and refilled in place, never
     * replaced, because a new list object would leave the adapter showing the old one.
     */
    private ArrayList<HormoneListItemBean> hormoneList = new ArrayList<>();
    private HormoneListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hormone);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            // The middle buttons of the top bar have no action here.
            @Override
            public void midLeftClick() {
            }

            @Override
            public void midRightClick() {
            }

            @Override
            public void rightClick() {
                ARouterNavigator.go(ARouterNavigator.HORMONE_ADD_PATH);
            }
        });
        RecyclerView listView = (RecyclerView) findViewById(R.id.hormone_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HormoneListAdapter(this, hormoneList);
        adapter.setEvent(new HormoneListAdapter.ItemClickListener() {
            @Override
            public void clickItem(HormoneListItemBean item) {
                // HormoneDetailsActivity reads the item back with getSerializableExtra under the
                // same key "bean".
                ARouterNavigator.go(ARouterNavigator.HORMONE_DETAILS_PATH, "bean", item);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a report just added shows.
        compositeDisposable.add(HormoneDataService.obtainHormoneDataObservable(this).take(1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HormoneListItemBean>>() {
                    @Override
                    public void accept(List<HormoneListItemBean> list) throws Exception {
                        // Only the first emission is used; it is loaded on the io scheduler and
                        // delivered on the main thread. Clearing, refilling and notifying
                        // therefore all happen on the thread the adapter reads from, and an empty
                        // result leaves an empty list.
                        hormoneList.clear();
                        hormoneList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
