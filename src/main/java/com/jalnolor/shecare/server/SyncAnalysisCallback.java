/*
 * Handles the first result of a paper cycle analysis. When the returned data has a positive ov, it
 * fills a TestResultItem, optionally saves the description texts locally, posts the item on
 * EventBus and syncs the ovulation date, then forwards the data to the wrapped callback. Otherwise
 * it starts a second analysis of the same requests through the owner's client. It passes this
 * object and the first data to NestedAnalysisCallback, which reads these fields.
 */
package com.jalnolor.shecare.server;

import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.base.event.TestResultItem;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.http.postreq.LHImgReq;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.TimeZone;

class SyncAnalysisCallback implements ICycleAnalysisResultEvent {
    final MessageRemindManager owner;
    final boolean saveToLocal;
    final ArrayList imgBeans;
    final boolean postEvent;
    final boolean syncOvulation;
    final ICycleAnalysisResultEvent callback;
    /**
     * The request list is sent again unchanged for the second analysis.
     */
    final ArrayList requests;
    final ArrayList paperBeans;

    SyncAnalysisCallback(MessageRemindManager owner, boolean saveToLocal, ArrayList imgBeans, boolean postEvent, boolean syncOvulation, ICycleAnalysisResultEvent callback, ArrayList requests, ArrayList paperBeans) {
        this.owner = owner;
        this.saveToLocal = saveToLocal;
        this.imgBeans = imgBeans;
        this.postEvent = postEvent;
        this.syncOvulation = syncOvulation;
        this.callback = callback;
        this.requests = requests;
        this.paperBeans = paperBeans;
    }

    @Override
    public void onFailurePaperCycleAnalysis(int failedCode, String failedInfo) {
        callback.onFailurePaperCycleAnalysis(failedCode, failedInfo);
    }

    @Override
    public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
        TestResultItem item = new TestResultItem();
        // Null data and an ov of zero or below both lead to the second analysis in the else
        // branch.
        if (data != null && data.getOv() > 0) {
            item.setDesc(data.getInfo());
            item.setDescEn(data.getEnInfo());
            item.setDescDe(data.getDeInfo());
            if (data.getOv() > 0) {
                // ov is formatted in UTC as the date-time string stored in lhOv.
                item.setLhOv(DateUtils.getDateTimeStr2bit(data.getOv(), TimeZone.getTimeZone("UTC")));
            }
            item.setNextTest(data.getNextTest());
            if (saveToLocal && imgBeans != null && !imgBeans.isEmpty()) {
                // The last imgBeans entry supplies the paper id under which the texts are stored;
                // entries must be LHImgReq.ListBean or the cast throws.
                String time = ((LHImgReq.ListBean) imgBeans.get(imgBeans.size() - 1)).getPaperId();
                owner.savePaperAnalysisInfoToLocal(data.getInfo(), data.getEnInfo(), data.getDeInfo(), time);
            }
            item.setShowDesc(true);
            if (postEvent) {
                EventBus.getDefault().post(item);
            }
            if (syncOvulation) {
                owner.synOvulation(item.getLhOv(), DateUtils.getSimpleDate());
            }
            callback.onSuccessPaperCycleAnalysis(data);
        } else {
            // The first data, which may be null, is passed along as the fallback result.
            owner.paperAnalysiserClient.paperCycleAnalysis(requests, new NestedAnalysisCallback(this, data));
        }
    }
}
