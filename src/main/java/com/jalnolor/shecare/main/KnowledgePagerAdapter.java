/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry. The caller owns the
 * list, and getCount follows its size.
 */
package com.jalnolor.shecare.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class KnowledgePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final int pageCount = 4;
    private Context context;
    private List<Fragment> fragments;


    public KnowledgePagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs each page removal before the superclass detaches it.
        System.out.println("position Destory" + position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 return the matching list entry and any other position returns null, so
        // the list must hold at most four fragments.
        switch (position) {
            case 0:
                return fragments.get(0);
            case 1:
                return fragments.get(1);
            case 2:
                return fragments.get(2);
            case 3:
                return fragments.get(3);

        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
