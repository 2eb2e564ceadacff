/*
 * Handles the result of a second cycle analysis, which SyncAnalysisCallback starts when the first
 * result had no positive ov. If the second result has a positive ov, it is published with empty
 * description texts. Otherwise the first result, kept in resultData, is published instead, and
 * when that is null the second result is forwarded untouched. Publishing uses the parent's flags
 * and owner: save locally, post a TestResultItem on EventBus, sync the ovulation date, then notify
 * the parent's callback.
 */
package com.jalnolor.shecare.server;

import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.base.event.TestResultItem;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.http.postreq.LHImgReq;

import org.greenrobot.eventbus.EventBus;

import java.util.TimeZone;

class NestedAnalysisCallback implements ICycleAnalysisResultEvent {
    /**
     * Source of the flags, lists, owner and final callback; this class holds no settings of its
     * own.
     */
    final SyncAnalysisCallback parent;
    /**
     * First analysis result; it may be null, and when this callback is created its ov is not
     * positive.
     */
    final PaperCycleAnalysisResp.Data resultData;

    NestedAnalysisCallback(SyncAnalysisCallback parent, PaperCycleAnalysisResp.Data resultData) {
        this.parent = parent;
        this.resultData = resultData;
    }

    @Override
    public void onFailurePaperCycleAnalysis(int failedCode, String failedInfo) {
        // Failures go straight to the outer callback; the first result is not used as a fallback
        // here.
        parent.callback.onFailurePaperCycleAnalysis(failedCode, failedInfo);
    }

    @Override
    public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
        TestResultItem item = new TestResultItem();
        if (data != null) {
            // Only a positive ov in the second result counts; null data or an ov at or below zero
            // falls through to the first result.
            if (data.getOv() > 0) {
                item.setDesc("");
                item.setDescEn("");
                item.setDescDe("");
                if (data.getOv() > 0) {
                    item.setLhOv(DateUtils.getDateTimeStr2bit(data.getOv(), TimeZone.getTimeZone("UTC")));
                }
                item.setNextTest(data.getNextTest());
                if (parent.saveToLocal && parent.paperBeans != null && !parent.paperBeans.isEmpty()) {
                    // The paper id of the last paperBeans entry labels the saved info, whereas the
                    // fallback path uses imgBeans; entries must be LHImgReq.ListBean or the cast
                    // throws.
                    String time = ((LHImgReq.ListBean) parent.paperBeans.get(parent.paperBeans.size() - 1)).getPaperId();
                    parent.owner.savePaperAnalysisInfoToLocal("", "", "", time);
                }
                item.setShowDesc(true);
                if (parent.postEvent) {
                    EventBus.getDefault().post(item);
                }
                if (parent.syncOvulation) {
                    parent.owner.synOvulation(item.getLhOv(), DateUtils.getSimpleDate());
                }
                parent.callback.onSuccessPaperCycleAnalysis(data);
                return;
            }
        }

        // 第二次分析没有有效的排卵日时, 使用第一次分析的结果
        if (resultData == null) {
            // With no first result to fall back on, the second result is forwarded as-is, even
            // when null, and nothing is saved, posted or synced.
            parent.callback.onSuccessPaperCycleAnalysis(data);
            return;
        }
        item.setDesc(resultData.getInfo());
        item.setDescEn(resultData.getEnInfo());
        item.setDescDe(resultData.getDeInfo());
        // ov is checked here because the first result may lack a positive ov; in that case lhOv
        // stays unset, and synOvulation receives whatever the item holds.
        if (resultData.getOv() > 0) {
            item.setLhOv(DateUtils.getDateTimeStr2bit(resultData.getOv(), TimeZone.getTimeZone("UTC")));
        }
        item.setNextTest(resultData.getNextTest());
        if (parent.saveToLocal && parent.imgBeans != null && !parent.imgBeans.isEmpty()) {
            String time = ((LHImgReq.ListBean) parent.imgBeans.get(parent.imgBeans.size() - 1)).getPaperId();
            parent.owner.savePaperAnalysisInfoToLocal(
                    resultData.getInfo(), resultData.getEnInfo(), resultData.getDeInfo(), time);
        }
        item.setShowDesc(true);
        if (parent.postEvent) {
            EventBus.getDefault().post(item);
        }
        if (parent.syncOvulation) {
            parent.owner.synOvulation(item.getLhOv(), DateUtils.getSimpleDate());
        }
        // The caller receives the first result, not the second.
        parent.callback.onSuccessPaperCycleAnalysis(resultData);
    }
}
