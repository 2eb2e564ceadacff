/*
 * Buttons of the confirm dialog that RecordItemClickHandler shows when the pregnancy item is
 * checked. Cancel only closes it. Ok closes it, opens the expected-date screen through the
 * fragment's activity with request code -1, and logs an analytics event.
 */
package com.jalnolor.shecare.main;

import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.umeng.analytics.MobclickAgent;

class PregnancyConfirmListener implements BasicOptionView.OptionListener {
    final RecordItemClickHandler handler;
    final LoadingDialog loadingDialog;

    PregnancyConfirmListener(RecordItemClickHandler handler, LoadingDialog loadingDialog) {
        this.handler = handler;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void cancel() {
        this.loadingDialog.dissmiss();
    }

    @Override
    public void ok() {
        this.loadingDialog.dissmiss();
        ARouterNavigator.goWithRequestCode(this.handler.fragment.getActivity(), "/app/expected/date", -1);
        MobclickAgent.onEvent(this.handler.fragment.getContext(), "kAppMethod_UM_CRPregnantAdd");
    }
}
