/*
 * Builds a cycle with seven daily temperatures ending yesterday and shows the chart tab. It reads
 * the BBT line back from the chart's data set labelled "shecare", using BBTLineChart.bbtValueMap
 * to turn each point's x back into a temperature. The landscape activity is opened over the same
 * records and must show the same seven values. The filter dialog is then driven by its visible
 * labels, and the test checks that the BBT data set is gone and that the session's BBT flag is
 * off.
 */
package com.jalnolor.shecare.main;

import static com.jalnolor.shecare.Screens.find;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.curve.mpchart.BBTLineChart;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The chart tab over a cycle with a week of temperatures, one of them taken in Fahrenheit
 * (shown converted); the BBT line is hidden with the filter; the landscape chart shows the same
 * readings.
 */
@RunWith(RobolectricTestRunner.class)
public class BbtChartJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void chartTabAndLandscapeChart() {
        // Storage permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignedIn.withProfile("records.chart@example.com");
        SignedIn.periods(5, 68, 40, 12);
        // 97.70 is a Fahrenheit reading. It is expected back as (97.70 − 32) × 5 / 9 = 36.50 °C.
        double[] readings = {36.30, 36.25, 36.35, 36.20, 36.30, 97.70, 36.75};
        for (int i = 0; i < readings.length; i++) {
            // Offsets i − 7 run from −7 to −1, one reading a day for the week before today.
            SignedIn.temperature(i - 7, readings[i]);
        }
        BbtChartFragment tab = tab(new BbtChartFragment());
        BBTLineChart chart = tab.getView().findViewById(R.id.bbtChart);
        assertReadings(chart, 36.30, 36.25, 36.35, 36.20, 36.30, 36.50, 36.75);

        // The landscape chart, opened by the rotate button, shows the same readings.
        HorizontalHealthActivity landscape = open(HorizontalHealthActivity.class, null).get();
        idle();
        assertReadings(landscape.findViewById(R.id.bbtChart), 36.30, 36.25, 36.35, 36.20, 36.30, 36.50, 36.75);

        // The filter hides the temperature line on the tab.
        tab.getView().findViewById(R.id.chart_filter_view).performClick();
        idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        View root = filter.getWindow().getDecorView();
        ((CheckBox) find(root, tab.getString(R.string.chart_filter_dialog_bbt))).setChecked(false);
        find(root, tab.getString(R.string.chart_filter_dialog_save)).performClick();
        idle();
        // With the BBT line filtered out, no data set carries the "shecare" label.
        assertNull(dataSet(chart, "shecare"));
        assertEquals(false, AppSession.getInstance().isBbtCheck());
    }

    /** The temperature line's points, read back as the temperatures they stand for, in order. */
    private static void assertReadings(BBTLineChart chart, double... expected) {
        // Points are compared in order, so the count and the day order must both match the
        // expected readings.
        List<Entry> points = dataSet(chart, "shecare").getValues();
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            // Each point's x is a key into bbtValueMap, whose value is the shown temperature. The
            // check allows a 0.001 tolerance.
            assertEquals(expected[i], BBTLineChart.bbtValueMap.get(points.get(i).getX()), 0.001);
        }
    }

    private static ILineDataSet dataSet(BBTLineChart chart, String label) {
        // Returns the first data set with the given label, or null when the chart has none.
        for (ILineDataSet set : chart.getData().getDataSets()) {
            if (label.equals(set.getLabel())) {
                return set;
            }
        }
        return null;
    }
}
