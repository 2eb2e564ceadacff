/*
 * Pages through a fixed list of ready-made views in a vertical view pager. Each view is added to
 * the container when the pager asks for its position and removed when that page is released, and
 * the view itself serves as the page key.
 */
package com.jalnolor.shecare.common.baseview.verticalViewPager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    List<View> views = null;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((VerticalViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((VerticalViewPager) container).removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
