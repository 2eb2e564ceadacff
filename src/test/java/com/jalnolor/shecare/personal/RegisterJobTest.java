/*
 * Drives the whole register flow under Robolectric against the stub server. The sign-in screen's
 * register link starts RegisterActivity, and asking for a code makes the stub server issue one for
 * the phone. Three register attempts follow: the screen refuses the first because the terms box is
 * unchecked, the server refuses the second because the code is wrong on purpose, and only the
 * third makes the account. Success is checked in the stub server's accounts, in the AppSession
 * user name and bindType, in a user_preference row, and in the StateActivity intent, which is then
 * started.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.nextIntent;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Register: from the sign-in screen, a phone number gets an SMS code from the server, the
 * code, a password and the accepted terms make the account, and the life-stage screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private static final String PHONE = "13800138000";

    private Application app;

    @Before
    public void setUp() {
        // The stub server must be up before any screen sends a request.
        StubServer.ensureStarted();
        // Sign-up by SMS code is the Chinese screen's.
        RuntimeEnvironment.setQualifiers("zh");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void phoneAndCodeMakeTheAccountAndOpenTheLifeStageScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register_new).performClick();
        // The register link only records the started intent, so the register screen is built from
        // that intent and gets whatever extras LoginActivity put in it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextIntent(RegisterActivity.class)).setup().get();

        ((EditText) register.findViewById(R.id.register_phone_edit)).setText(PHONE);
        // The code request comes back asynchronously, so the next step polls with waitFor where a
        // single idle would not be enough.
        register.findViewById(R.id.register_validate_btn).performClick();
        // The screen's own answer, not only the server's code: its toast must not come after the next one.
        waitFor(() -> app.getString(R.string.get_captcha_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.register_password_edit)).setText("secret12");

        // Terms not accepted: the screen refuses.
        ((EditText) register.findViewById(R.id.register_validation_edit)).setText(StubServer.lastVerificationCode(PHONE));
        register.findViewById(R.id.register_btn).performClick();
        idle();
        // A single idle is enough here because this refusal is local, with no server round-trip.
        assertEquals(app.getString(R.string.accept_user_agreement), ShadowToast.getTextOfLatestToast());

        // A wrong code: the server refuses.
        ((CheckBox) register.findViewById(R.id.user_agree)).setChecked(true);
        // The real code is read once and kept, because it is the one the final attempt must send.
        String code = StubServer.lastVerificationCode(PHONE);
        ((EditText) register.findViewById(R.id.register_validation_edit)).setText(code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register_btn).performClick();
        waitFor(() -> app.getString(R.string.captcha_error_check).equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt must leave no account behind, or the hasAccount check after the
        // final attempt would prove nothing.
        assertFalse(StubServer.hasAccount(PHONE));

        ((EditText) register.findViewById(R.id.register_validation_edit)).setText(code);
        register.findViewById(R.id.register_btn).performClick();
        // The intent to StateActivity marks the end of registration, and the session and database
        // checks below only hold after it.
        Intent state = nextIntent(StateActivity.class);
        assertTrue(StubServer.hasAccount(PHONE));
        assertEquals(PHONE, AppSession.getInstance().getUserName());
        assertEquals("register", AppSession.getInstance().getStringUserPreference("bindType"));
        // The raw query goes past the DAO's helpers to prove that a user_preference row exists for
        // the phone; try-with-resources closes the cursor.
        try (Cursor c = new UserDataDao(app).getSQLiteDatabase()
                .rawQuery("SELECT userName FROM user_preference WHERE userName = ?", new String[]{PHONE})) {
            assertTrue(c.moveToFirst());
        }
        // Starting StateActivity from the recorded intent shows that the screen opens with what
        // registration passed it.
        Robolectric.buildActivity(StateActivity.class, state).setup();
    }
}
