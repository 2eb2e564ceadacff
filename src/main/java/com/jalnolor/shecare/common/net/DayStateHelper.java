/*
 * Answers per-day questions for the charts by looking the day up in the shared output map. Each
 * getter either reads one field or asks the output about the user's current status from
 * AppSession. Every getter goes through output() and falls back to an empty value when the map or
 * the entry is missing.
 */
package com.jalnolor.shecare.common.net;

import android.content.Context;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.user.AppSession;

/**
 * Cycle state of a day ("yyyy-MM-dd") for the printed charts, read from the algorithm output held
 * in memory (App.DayUnitDSOutputMap, keyed by the day's noon in seconds). A day without output
 * has no state: "" and 0 / false.
 */
public class DayStateHelper {

    private final Context context;

    public DayStateHelper(Context context) {
        this.context = context;
    }

    private DayUnitDSOutput output(String date) {
        // A null map gives every getter its empty value, just like a day missing from the map.
        if (App.DayUnitDSOutputMap == null) {
            return null;
        }
        return App.DayUnitDSOutputMap.get(DateUtils.getStringToDate(date + DateUtils.NOON_SUFFIX));
    }

    /**
     * Period key of the day for the user's current status, e.g. "yjq" for a period day.
     */
    public String getDayStates(String date) {
        DayUnitDSOutput output = output(date);
        // The status is read on each call, so the same day can give a different key after the
        // user's status changes.
        return output == null ? "" : output.getPeriod(AppSession.getInstance().getStatus());
    }

    public int getDayOfCycle(String date) {
        DayUnitDSOutput output = output(date);
        return output == null ? 0 : output.dayOfCycle;
    }

    /**
     * Whether the day is a period day.
     */
    public boolean getDayStatesIsYJQ(String date) {
        // Comparing with the constant first means the empty string of a missing day simply gives
        // false.
        return "yjq".equals(getDayStates(date));
    }

    public int getPeriodAchieveConfirm(String date) {
        DayUnitDSOutput output = output(date);
        return output == null ? 0 : output.periodAchieveConfirm;
    }

    public int getHomePageOvulation(String date) {
        DayUnitDSOutput output = output(date);
        return output == null ? 0 : output.homePageOvulation;
    }

    /**
     * Whether the day's period state is only forecast (not yet confirmed).
     */
    public boolean getDayStatesIsForecast(String date) {
        DayUnitDSOutput output = output(date);
        return output != null && output.isForecastPeriod(AppSession.getInstance().getStatus());
    }
}
