/*
 * Builds the row of swipe-menu buttons for one list item and reports which button was tapped. The
 * constructor walks the SwipeMenu's items in order and adds one vertical LinearLayout per item.
 * Each child's view id is the item's index. The owner must call setLayout before any click
 * arrives, because onClick asks that SwipeMenuLayout whether the menu is open. setPosition and
 * setOnSwipeItemClickListener only store values that callers read back.
 */
package com.jalnolor.shecare.common.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @desc SwipeMenuListView的子View，显示SwipeMenu中的菜单项
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuListView listView;
    private SwipeMenuLayout   layout;
    private SwipeMenu         menu;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        // Running counter, so the first item gets id 0, the second id 1, and so on; onClick later
        // reports this id as the button index.
        int i = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItemView(item, i++);
        }
    }


    /**
     * 添加单个侧滑按钮view
     *
     * @param item 侧滑按钮view添加到SwipeMenuView中
     * @param i    按钮的索引，作为view的id
     */
    private void addItemView(SwipeMenuItem item, int i) {
        // Each button takes the item's width and fills the menu's height, so the menu's total
        // width is the sum of the item widths.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        // The id doubles as the index passed to the listener; for example, the third item gets id
        // 2.
        parent.setId(i);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);


        // The icon is added before the title, so when an item has both, the icon sits above the
        // text in the vertical container. An item with neither is an empty tappable area showing
        // only its background.
        if (item.getIcon() != null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitleView(item));
        }
    }

    /**
     * 创建图标view
     */
    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    /**
     * 创建标题view
     */
    private TextView createTitleView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    /**
     * 获取点击事件
     */
    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 获取menu的索引
     */
    public int getPosition() {
        return position;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set or the layout reports it is not open. The
        // layout must already be assigned through setLayout, or this line throws a
        // NullPointerException.
        if (onItemClickListener != null && layout.isOpen()) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    /**
     * 设置当前SwipeMenuView依附的SwipeMenuLayout
     */
    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    /**
     * 设置点击事件
     */
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置menu的索引
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @desc 菜单按钮点击事件
     */
    public static interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

}
