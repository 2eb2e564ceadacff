/*
 * Goes from the welcome screen through the loading and main screens to the personal screen. It
 * changes the life stage by building StateActivity from the intent the personal screen started and
 * passing its result back with receiveResult. Each change is checked against four copies of the
 * stage: the row's description, AppSession's status, the state key in the DAO and
 * shecarePhysiologyStatus on the server. choose does the whole round trip, and its idle lets the
 * personal screen redraw before the reads.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.welcome.WelcomeActivity;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The life stage changed twice from "me" on the main screen (contraception, then pregnant,
 * which shows the expected-date row), and once left without a choice, which keeps the stage; read
 * back from the screen, the session, user_preference.state and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeStageJobTest {

    @Test
    public void changeLifeStage() {
        String user = SignedIn.as("stage@example.com", "secret12");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Screens.next(LoadingMainActivity.class);
        MainActivity main = Screens.next(MainActivity.class);
        click(main, R.id.topBar_me_view);
        PersonalActivity personal = Screens.next(PersonalActivity.class);
        UserDataDao dao = new UserDataDao(personal);
        // The default stage is compared with a literal English string, so this relies on the
        // default locale.
        assertEquals("Trying to conceive", stateDesc(personal));

        choose(personal, R.id.state_contraception);
        // Contraception is 1 in the session, "1" in the DAO and 1 in the server JSON;
        // App.getStatus(1) supplies its description.
        assertEquals(1, AppSession.getInstance().getStatus());
        assertEquals("1", dao.getSqliteKeyValue(user, "state"));
        assertTrue(StubServer.storedData(user).contains("\"shecarePhysiologyStatus\":1"));
        assertEquals(App.getStatus(1), stateDesc(personal));
        // The expected-date row is hidden for status 1 and shown for status 3 below.
        assertEquals(View.GONE, personal.findViewById(R.id.expecteLayout).getVisibility());

        choose(personal, R.id.state_pregnant);
        assertEquals("3", dao.getSqliteKeyValue(user, "state"));
        assertTrue(StubServer.storedData(user).contains("\"shecarePhysiologyStatus\":3"));
        assertEquals(App.getStatus(3), stateDesc(personal));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.expecteLayout).getVisibility());

        // Leaving the stage screen without a choice keeps the stage.
        click(personal, R.id.myStateLayout);
        Intent open = Screens.nextIntent(StateActivity.class);
        StateActivity state = Robolectric.buildActivity(StateActivity.class, open).setup().get();
        // Leaves with no choice, but its result code and intent are still passed back, so the
        // personal screen has to leave the stage alone when given them.
        state.onBackPressed();
        shadowOf(personal).receiveResult(open, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
        idle();
        // The description, the session and the DAO all still read 3 after the empty result.
        assertEquals(App.getStatus(3), stateDesc(personal));
        assertEquals(3, AppSession.getInstance().getStatus());
        assertEquals("3", dao.getSqliteKeyValue(user, "state"));
    }

    /**
     * Opens StateActivity from the personal screen's intent, taps a stage, waits for it to close
     * and returns its result to the personal screen.
     */
    private static void choose(PersonalActivity personal, int stateButton) {
        click(personal, R.id.myStateLayout);
        Intent open = Screens.nextIntent(StateActivity.class);
        StateActivity state = Robolectric.buildActivity(StateActivity.class, open).setup().get();
        click(state, stateButton);
        Screens.waitFor(state::isFinishing);
        shadowOf(personal).receiveResult(open, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
        idle();
    }

    /**
     * Reads the desc text inside the stage row.
     */
    private static String stateDesc(PersonalActivity personal) {
        return ((TextView) personal.findViewById(R.id.myStateLayout).findViewById(R.id.desc)).getText().toString();
    }
}
