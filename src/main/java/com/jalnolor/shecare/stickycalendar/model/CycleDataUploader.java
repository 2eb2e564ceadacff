/*
 * Uploads the cycle algorithm's results under the session token in up to two POST requests and
 * reports the outcome to a CycleDataPresenter. When the request carries user statistics, they are
 * sent as replaceAlgData, with every number turned into a string. The per-cycle list is then
 * mapped field by field into AlgCycleReq.Data and sent as replaceAlgCycle. Only the cycle
 * request's callbacks reach the presenter.
 */
package com.jalnolor.shecare.stickycalendar.model;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.CycleDataInfo;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.AlgCycleReq;
import com.jalnolor.shecare.http.postreq.AlgDataReq;
import com.jalnolor.shecare.http.postreq.CycleDataReq;
import com.jalnolor.shecare.stickycalendar.presenter.CycleDataPresenter;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CycleDataUploader {
    /**
     * Receives onSuccess or onFaliure from the replaceAlgCycle callbacks only.
     */
    private CycleDataPresenter callback;

    public CycleDataUploader(CycleDataPresenter callback) {
        this.callback = callback;
    }

    public void uploadCycleDatas(CycleDataReq cycleDataReq) {

        // The token travels as a parameter in the map shared by both requests, not inside the
        // request bodies.
        final String token = AppSession.getInstance().getAuthToken();
        final Map<String, String> map = new HashMap<>();
        map.put("token", token);

        final ALUserDataBean userInfo = cycleDataReq.getUserInfo();
        // CycleAlgorithm sends no user parameters while there is no cycle yet; then only the
        // cycle list goes up.
        if (userInfo != null) {
        AlgDataReq algDataReq = new AlgDataReq();
        // Each statistic is sent as its String.valueOf text; for example, an int cycle length of
        // 28 becomes "28".
        algDataReq.setDataValidCycleCount(String.valueOf(userInfo.getValidCycleCount()));
        algDataReq.setDataAverageMenstruationLength(String.valueOf(userInfo.getAverageMenstruationLength()));
        algDataReq.setDataMenstruationErrorLength(String.valueOf(userInfo.getMenstruationErrorLength()));
        algDataReq.setDataAverageCycleLength(String.valueOf(userInfo.getAverageCycleLength()));
        algDataReq.setDataCycleErrorLength(String.valueOf(userInfo.getCycleErrorLength()));
        algDataReq.setDataAverageLuteumPhaseLength(String.valueOf(userInfo.getAverageLuteumPhaseLength()));
        algDataReq.setDataAbnormalCaseAlert(String.valueOf(userInfo.getAbnormalCaseAlert()));

        // The outcome of this request never reaches the presenter. Non-200 replies and failures go
        // to BaseCallback's own handling, and a 200 reply is ignored.
        DataManager.sendPostHttpRequest("replaceAlgData", map, algDataReq, new BaseCallback<CycleDataInfo>() {
            @Override
            protected void onNon200Resp(CycleDataInfo info) {
                super.onNon200Resp(info);
            }

            @Override
            protected void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            protected void on200Resp(CycleDataInfo info) {
            }
        });
        }


        // Built and sent whether or not user statistics exist, and regardless of the
        // replaceAlgData result. An empty cycle list still produces a request carrying an empty
        // list.
        AlgCycleReq algCycleReq = new AlgCycleReq();
        ArrayList<AlgCycleReq.Data> mList = new ArrayList<>();
        for (int i = 0; i < cycleDataReq.getCycleData().size(); i++) {
            AlgCycleReq.Data data = new AlgCycleReq.Data();
            ALCycleOutputBean tempOutput = cycleDataReq.getCycleData().get(i);
            // Each bean field is copied one to one into its cyc-prefixed counterpart, and list
            // order follows getCycleData().
            data.setCycNumber(tempOutput.cycleNumber);
            data.setCycMenstruationStartForecast(tempOutput.menstruationStartForecast);
            data.setCycMenstruationEndForecast(tempOutput.menstruationEndForecast);
            data.setCycMenstruationStartConfirm(tempOutput.menstruationStartConfirm);
            data.setCycMenstruationEndConfirm(tempOutput.menstruationEndConfirm);
            data.setCycBbtRise(tempOutput.bBTRiseDay);
            data.setCycPeak(tempOutput.peakDay);
            data.setCycOvulationForecast(tempOutput.ovulationDayForecast);
            data.setCycOvulationConfirm(tempOutput.ovulationDayConfirm);
            data.setCycOvulationUserRecord(tempOutput.ovulationDayUserRecord);
            data.setCycOvulationUserRecordBasis(tempOutput.ovulationDayUserRecordBasis);
            data.setCycOvulationBbtRise(tempOutput.ovulationDayBBTRiseDay);
            data.setCycOvulationNextMenstruation(tempOutput.ovulationDayNextMenstruation);
            data.setCycFertileStartForecast(tempOutput.fertileStartForecast);
            data.setCycFertileEndForecast(tempOutput.fertileEndForecast);
            data.setCycFertileStartConfirm(tempOutput.fertileStartConfirm);
            data.setCycFertileEndConfirm(tempOutput.fertileEndConfirm);
            data.setCycDangerStartForecast(tempOutput.dangerStartForecast);
            data.setCycDangerEndForecast(tempOutput.dangerEndForecast);
            data.setCycDangerStartConfirm(tempOutput.dangerStartConfirm);
            data.setCycDangerEndConfirm(tempOutput.dangerEndConfirm);
            data.setCycNextMenstruationStartForecast(tempOutput.nextMenstruationStartForecast);
            data.setCycNextMenstruationEndForecast(tempOutput.nextMenstruationEndForecast);
            // The ovulate field carries the next cycle's ovulation forecast.
            data.setCycOvulateForecast(tempOutput.nextOvulateForecast);
            data.setCycNextFertileStartForecast(tempOutput.nextFertileStartForecast);
            data.setCycNextFertileEndForecast(tempOutput.nextFertileEndForecast);
            data.setCycNextDangerStartForecast(tempOutput.nextDangerStartForecast);
            data.setCycNextDangerEndForecast(tempOutput.nextDangerEndForecast);
            data.setCycOvulationDayLhPeak(tempOutput.ovulationDayLhPeak);
            data.setCycEnd(tempOutput.cycleEnd);
            data.setCycType(tempOutput.getCycleType());
            mList.add(data);
        }
        algCycleReq.setList(mList);
        DataManager.sendPostHttpRequest("replaceAlgCycle", map, algCycleReq, new BaseCallback<CycleDataInfo>() {
            @Override
            protected void on200Resp(CycleDataInfo info) {
                // Success of the cycle request alone counts as upload success.
                callback.onSuccess();
            }

            @Override
            protected void onNon200Resp(CycleDataInfo info) {
                super.onNon200Resp(info);
                // Non-200 replies and transport failures both lead to the same presenter failure
                // call, after BaseCallback's own handling.
                callback.onFaliure();
            }

            @Override
            protected void onFailure(Throwable e) {
                super.onFailure(e);
                callback.onFaliure();
            }
        });

    }

}
