/*
 * Handles the ultrasound ovulation dialog that RecordItemClickHandler opens when that item is
 * checked. Cancel closes the dialog and reloads home data, which rebuilds the list from stored
 * data. Save with a chosen type marks that choice in the record's list, stores the day as an
 * ovulation day and loads the manual ovulation reminder.
 */
package com.jalnolor.shecare.main;

import com.jalnolor.shecare.stickycalendar.adapter.OvulationTestAdapter;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;

import java.util.List;

class OvulationDaySelectListener implements OvulationTestAdapter.OnOvulationActionListener {
    final RecordItemClickHandler handler;
    final List ovuDayMoreList;

    OvulationDaySelectListener(RecordItemClickHandler handler, List ovuDayMoreList) {
        this.handler = handler;
        this.ovuDayMoreList = ovuDayMoreList;
    }

    @Override
    public void cacel(OvulationTestAdapter.OvulationResult result) {
        if (this.handler.fragment.ovulationDayDialog != null) {
            this.handler.fragment.ovulationDayDialog.dismiss();
        }

        this.handler.fragment.loadHomeData();
    }

    @Override
    public void save(OvulationTestAdapter.OvulationResult result) {
        this.handler.fragment.ovulationDayDialog.dismiss();
        // ovuType is 1-based, and 0 means nothing was chosen, so only the dialog closes. For
        // example, ovuType 3 gives index 2, marks only item 2, and saveOvulationDay then stores 1
        // | 1<<5 = 33.
        if (result.getOvuType() != 0) {
            this.handler.fragment.ovulationValue = result.getOvuType() - 1;

            for(int i = 0; i < this.ovuDayMoreList.size(); ++i) {
                if (i == this.handler.fragment.ovulationValue) {
                    ((ChooseItem)this.ovuDayMoreList.get(i)).setChoose(1);
                } else {
                    ((ChooseItem)this.ovuDayMoreList.get(i)).setChoose(0);
                }
            }

            this.handler.fragment.saveOvulationDay(this.handler.date, 1, this.handler.fragment.ovulationValue);
            this.handler.fragment.refreshManualOvulation(this.handler.date, true);
        }

    }
}
