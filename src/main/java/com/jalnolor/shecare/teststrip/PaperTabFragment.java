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

/**
 * Test strip page of the main screen (tab 3): an LH tab (ovulation strips, LhPaperFragment) and
 * an HCG tab (pregnancy strips, HcgPaperFragment). setTabFlag chooses the tab (0 LH, 1 HCG); it
 * takes effect when the view is built, when the page becomes visible or on freshTabView.
 */
public class PaperTabFragment extends Fragment implements View.OnClickListener {

    public static final int TAB_LH = 0;
    public static final int TAB_HCG = 1;

    private static final String TAG_LH = "paper_tab_lh";
    private static final String TAG_HCG = "paper_tab_hcg";

    private int tabFlag = TAB_LH;
    private String dateRecord;
    private TextView lhTab;
    private TextView hcgTab;
    private Fragment lhFragment;
    private Fragment hcgFragment;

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
        lhTab.setOnClickListener(this);
        hcgTab.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        lhFragment = fm.findFragmentByTag(TAG_LH);
        hcgFragment = fm.findFragmentByTag(TAG_HCG);
        FragmentTransaction transaction = fm.beginTransaction();
        if (lhFragment == null) {
            lhFragment = new LhPaperFragment();
            transaction.add(R.id.paper_tab_content, lhFragment, TAG_LH);
        }
        if (hcgFragment == null) {
            hcgFragment = new HcgPaperFragment();
            transaction.add(R.id.paper_tab_content, hcgFragment, TAG_HCG);
        }
        transaction.commit();
        freshTabView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paper_tab_lh) {
            tabFlag = TAB_LH;
        } else if (v.getId() == R.id.paper_tab_hcg) {
            tabFlag = TAB_HCG;
        }
        freshTabView();
    }

    /**
     * Shows the tab chosen by the tab flag.
     */
    public void freshTabView() {
        if (lhFragment == null || hcgFragment == null || !isAdded()) {
            return;
        }
        boolean hcg = tabFlag == TAB_HCG;
        lhTab.setSelected(!hcg);
        hcgTab.setSelected(hcg);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(hcg ? hcgFragment : lhFragment);
        transaction.hide(hcg ? lhFragment : hcgFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The main pager reports page changes here; the shown tab is refreshed and told.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            freshTabView();
            Fragment shown = tabFlag == TAB_HCG ? hcgFragment : lhFragment;
            if (shown != null && shown.getView() != null) {
                shown.setUserVisibleHint(true);
            }
        }
    }
}
