/*
 * Drives the measuring course end to end under Robolectric. It signs in a user, switches on a
 * StubThermometer, sets up the main screen and opens the course from the personal screen's row,
 * then connects the thermometer by its address. For each step, page finds the step's fragment
 * view, measure pushes a reading and waits for its formatted value on that page, and next checks
 * the button is enabled before clicking and idling. The measuredAt field is shared across measure
 * calls, so each reading is stamped a minute after the one before.
 */
package com.jalnolor.shecare.activity.bbt;

import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnolor.bluetoothsdk.BleSdkManager;
import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.bbt.studytemp.TempStepOneFragment;
import com.jalnolor.shecare.activity.bbt.studytemp.TempStepThreeFragment;
import com.jalnolor.shecare.activity.bbt.studytemp.TempStepTwoFragment;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubdevice.NearbyThermometer;
import com.jalnolor.shecare.stubdevice.StubThermometer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The three guided measurements of the "learn to measure" course, taken on the thermometer
 * (connected behind the refused SDK licence check, at the SDK's own connect step). A second reading
 * above the range keeps the course on its step until a good one comes; the three readings are
 * uploaded and the server's verdict is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnToMeasureJobTest {

    /**
     * Kept so leave can destroy it; it stays null if the test fails before the course opens, hence
     * the null check there.
     */
    private ActivityController<StudyTestTempActivity> screen;
    /**
     * Stamp of the last reading in milliseconds, starting at zero; only measure moves it forward.
     */
    private long measuredAt;

    @After
    public void leave() {
        // Runs even when the test failed, so a connection made through the manager returned by
        // getInstance does not carry into the next test.
        ScPeripheralManager.getInstance().disconnectPeripheral();
        if (screen != null) {
            screen.destroy();
        }
    }

    @Test
    public void threeMeasurementsWithinTheRangesPassTheCourse() {
        SignedIn.as("course.bbt@example.com", "secret12");
        StubThermometer thermometer = NearbyThermometer.switchOn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The condition handed to waitFor is that checkAuth returns false, so the SDK's check has
        // settled before the course is opened.
        waitFor(100, () -> !BleSdkManager.getInstance().checkAuth());
        Screens.click(Robolectric.buildActivity(PersonalActivity.class).setup().get(), R.id.studyTestTempLayout);
        screen = Screens.started(StudyTestTempActivity.class);
        StudyTestTempActivity course = screen.get();
        // Connects through the SDK's connect step with the remote device for the thermometer's
        // address; waiting on isConnected afterwards keeps the first reading from being sent
        // before the link is up.
        BleSdkManager.connectDeviceOf(BleSdkManager.getInstance(), NearbyThermometer.ADDRESS,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(NearbyThermometer.ADDRESS));
        waitFor(100, thermometer::isConnected);

        course.findViewById(R.id.test_temp_steps_start).performClick();
        // The start button opens a dialog, and its operate button must be clicked before the first
        // step page exists for page to find.
        ShadowDialog.getLatestDialog().findViewById(R.id.operate).performClick();
        View one = page(course, TempStepOneFragment.class);
        measure(thermometer, 36.52, one);
        next(one);

        View two = page(course, TempStepTwoFragment.class);
        // 43.5 is expected to leave next disabled and show the too-high hint; the 36.61 reading on
        // the same page must then unlock it.
        measure(thermometer, 43.5, two);
        assertFalse(two.findViewById(R.id.study_test_temp_next_bt).isEnabled());
        assertEquals(course.getString(R.string.study_test_temp_value_height),
                ((TextView) two.findViewById(R.id.study_test_temp_value_hint)).getText().toString());
        measure(thermometer, 36.61, two);
        next(two);

        View three = page(course, TempStepThreeFragment.class);
        measure(thermometer, 36.70, three);
        next(three);

        StudyTestTempResultActivity shown = Screens.started(StudyTestTempResultActivity.class).get();
        // The verdict travels in the test_temp_result extra of the intent that started the result
        // screen.
        assertEquals(StudyTestTempResultActivity.TEST_TEMP_RESULT_SUCCESS, shown.getIntent().getIntExtra("test_temp_result", 0));
        assertEquals(3, AppSession.getInstance().getCourseThermometer());
        assertEquals(shown.getString(R.string.study_test_temp_result_success),
                ((TextView) shown.findViewById(R.id.study_result_text)).getText().toString());
        // The course screen is expected to finish itself once it has handed over to the result
        // screen.
        assertTrue(course.isFinishing());
    }

    /** A reading taken on the thermometer a minute after the last, shown on the step's page. */
    private void measure(StubThermometer thermometer, double celsius, View page) {
        // Takes the later of the last stamp and now, then adds 60 000 ms. With now at 1 000 000
        // the first call gives 1 060 000; a second call at 1 000 005 starts from 1 060 000 and
        // gives 1 120 000, so stamps stay a minute apart even within one millisecond.
        measuredAt = Math.max(measuredAt, System.currentTimeMillis()) + 60_000;
        thermometer.measure(measuredAt, celsius);
        // Two decimals, so 36.52 is looked for as 36.52 and 43.5 as 43.50; contains lets the page
        // show other text around the number.
        String shown = String.format("%.2f", celsius);
        waitFor(100, () -> ((TextView) page.findViewById(R.id.study_test_temp_value)).getText().toString().contains(shown));
    }

    private static void next(View page) {
        // Checks the step accepted its reading before moving on, because performClick is called on
        // the view directly; Screens.idle then lets the next page be added before page looks for
        // it.
        assertTrue(page.findViewById(R.id.study_test_temp_next_bt).isEnabled());
        page.findViewById(R.id.study_test_temp_next_bt).performClick();
        Screens.idle();
    }

    /**
     * Returns the view of the first fragment of the given class that the support fragment manager
     * holds.
     */
    private static View page(StudyTestTempActivity course, Class<? extends Fragment> step) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(f)) {
                return f.getView();
            }
        }
        // The error names the missing step, so a course stuck on an earlier page fails with a
        // clear message.
        throw new AssertionError("no page " + step.getSimpleName());
    }
}
