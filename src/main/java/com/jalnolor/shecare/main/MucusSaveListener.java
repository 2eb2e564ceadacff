/*
 * Callbacks for the cervical mucus dialog opened by RecordItemClickHandler: cancel closes the
 * fragment's mucusDialog, and save closes it, reloads home data and logs an analytics event.
 */
package com.jalnolor.shecare.main;

import com.jalnolor.shecare.stickycalendar.adapter.MucusRecordAdapter;
import com.umeng.analytics.MobclickAgent;

class MucusSaveListener implements MucusRecordAdapter.OnMucusActionListener {
    final RecordItemClickHandler handler;

    MucusSaveListener(RecordItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void cancel() {
        this.handler.fragment.mucusDialog.dismiss();
    }

    @Override
    public void save() {
        this.handler.fragment.mucusDialog.dismiss();
        this.handler.fragment.loadHomeData();
        MobclickAgent.onEvent(this.handler.fragment.getContext(), "UM_ADD_MUCUS");
    }
}
