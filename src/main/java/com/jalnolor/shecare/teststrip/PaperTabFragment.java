/*
 * Holds three child fragments in one container and switches between them by showing one and hiding
 * the others, never replacing them. tabFlag alone decides which page is current: tab clicks and
 * setTabFlag change it, shownFragment maps it to a fragment, and freshTabView applies it to the
 * child fragments and to the tab labels. The consult and menu buttons are forwarded to whichever
 * page tabFlag names.
 */
package com.jalnolor.shecare.teststrip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.teststrip.fragment.HcgPaperFragment;
import com.jalnolor.shecare.teststrip.fragment.LhPaperFragment;
import com.jalnolor.shecare.teststrip.fragment.OvulationTestPaperFragment;

/**
 * Test strip page of the main screen (tab 3): an LH tab (ovulation strips, LhPaperFragment), an
 * HCG tab (pregnancy strips, HcgPaperFragment) and a tab of the LH strips of other kinds
 * (OvulationTestPaperFragment: the records not on the LH tab's page). setTabFlag chooses the tab
 * (0 LH, 1 HCG, 2 other LH); it takes effect when the view is built, when the page becomes
 * visible or on freshTabView. Beside the tabs, the consult and menu controls act on the shown page.
 */
public class PaperTabFragment extends Fragment implements View.OnClickListener {

    public static final int TAB_LH = 0;
    public static final int TAB_HCG = 1;
    public static final int TAB_LH_OTHER = 2;

    /**
     * The tags let the child fragments be found again after this fragment is recreated, so they
     * are not added twice.
     */
    private static final String TAG_LH = "paper_tab_lh";
    private static final String TAG_HCG = "paper_tab_hcg";
    private static final String TAG_LH_OTHER = "paper_tab_lh_other";

    /**
     * Values other than 0, 1 and 2 fall through to the LH page in shownFragment.
     */
    private int tabFlag = TAB_LH;
    private String dateRecord;
    private TextView lhTab;
    private TextView hcgTab;
    private TextView lhOtherTab;
    private Fragment lhFragment;
    private Fragment hcgFragment;
    private Fragment lhOtherFragment;

    public void setTabFlag(int tabFlag) {
        this.tabFlag = tabFlag;
    }

    public int getTabFlag() {
        return tabFlag;
    }

    /**
     * The record date the page was opened for ("" for none).
     */
    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public String getDateRecord() {
        return dateRecord;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paper_tab, container, false);
        lhTab = rootView.findViewById(R.id.paper_tab_lh);
        hcgTab = rootView.findViewById(R.id.paper_tab_hcg);
        lhOtherTab = rootView.findViewById(R.id.paper_tab_lh_other);
        lhTab.setOnClickListener(this);
        hcgTab.setOnClickListener(this);
        lhOtherTab.setOnClickListener(this);
        rootView.findViewById(R.id.paper_tab_consult).setOnClickListener(this);
        rootView.findViewById(R.id.paper_tab_menu).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child fragment manager has already restored these pages, so the
        // lookups find them and nothing new is added.
        lhFragment = fm.findFragmentByTag(TAG_LH);
        hcgFragment = fm.findFragmentByTag(TAG_HCG);
        lhOtherFragment = fm.findFragmentByTag(TAG_LH_OTHER);
        FragmentTransaction transaction = fm.beginTransaction();
        // Each missing page is added on its own, so a partly restored set is completed rather than
        // duplicated.
        if (lhFragment == null) {
            lhFragment = new LhPaperFragment();
            transaction.add(R.id.paper_tab_content, lhFragment, TAG_LH);
        }
        if (hcgFragment == null) {
            hcgFragment = new HcgPaperFragment();
            transaction.add(R.id.paper_tab_content, hcgFragment, TAG_HCG);
        }
        if (lhOtherFragment == null) {
            lhOtherFragment = new OvulationTestPaperFragment();
            transaction.add(R.id.paper_tab_content, lhOtherFragment, TAG_LH_OTHER);
        }
        // freshTabView then queues its show and hide steps in a second transaction, which runs
        // after this one.
        transaction.commit();
        freshTabView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paper_tab_lh) {
            tabFlag = TAB_LH;
        } else if (v.getId() == R.id.paper_tab_hcg) {
            tabFlag = TAB_HCG;
        } else if (v.getId() == R.id.paper_tab_lh_other) {
            tabFlag = TAB_LH_OTHER;
        } else if (v.getId() == R.id.paper_tab_consult) {
            // Consult and menu return early because they do not change the tab, so no refresh is
            // needed.
            connectService();
            return;
        } else if (v.getId() == R.id.paper_tab_menu) {
            showTopMenuView(v);
            return;
        }
        freshTabView();
    }

    /**
     * The consult control: the shown page sends its list to the coach (connectService).
     */
    private void connectService() {
        // The identity comparison picks the cast; each page has its own connectService.
        Fragment shown = shownFragment();
        if (shown == lhFragment) {
            ((LhPaperFragment) shown).connectService();
        } else if (shown == hcgFragment) {
            ((HcgPaperFragment) shown).connectService();
        } else if (shown == lhOtherFragment) {
            ((OvulationTestPaperFragment) shown).connectService();
        }
    }

    /**
     * The menu control: the shown page's menu drops down from it.
     */
    private void showTopMenuView(View anchor) {
        Fragment shown = shownFragment();
        if (shown == lhFragment) {
            ((LhPaperFragment) shown).showTopMenuView(anchor);
        } else if (shown == hcgFragment) {
            ((HcgPaperFragment) shown).showTopMenuView(anchor);
        } else if (shown == lhOtherFragment) {
            ((OvulationTestPaperFragment) shown).showTopMenuView(anchor);
        }
    }

    /**
     * Shows the tab chosen by the tab flag.
     */
    public void freshTabView() {
        // Calls made before onViewCreated, or while the fragment is not added, do nothing; the
        // stored flag is applied once onViewCreated runs.
        if (lhFragment == null || hcgFragment == null || lhOtherFragment == null || !isAdded()) {
            return;
        }
        Fragment shown = shownFragment();
        // The tab labels follow the same fragment comparison as the pages, so a label and its page
        // always agree.
        lhTab.setSelected(shown == lhFragment);
        hcgTab.setSelected(shown == hcgFragment);
        lhOtherTab.setSelected(shown == lhOtherFragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{lhFragment, hcgFragment, lhOtherFragment}) {
            if (fragment == shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, at the cost that such a switch may not be restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment shownFragment() {
        // For example, tabFlag 1 gives the HCG page, 2 gives the other LH page, and 0 or any other
        // number gives the LH page.
        return tabFlag == TAB_HCG ? hcgFragment : tabFlag == TAB_LH_OTHER ? lhOtherFragment : lhFragment;
    }

    /**
     * The main pager reports page changes here; the shown tab is refreshed and told.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible acts, and only once the view exists; becoming invisible is
        // passed only to super.
        if (isVisibleToUser && getView() != null) {
            freshTabView();
            Fragment shown = shownFragment();
            // The shown page is told it is visible only once its own view exists; the hidden pages
            // are not told.
            if (shown != null && shown.getView() != null) {
                shown.setUserVisibleHint(true);
            }
        }
    }
}
