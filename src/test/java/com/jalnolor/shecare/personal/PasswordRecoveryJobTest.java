/*
 * Registers a phone account before each test, switches resources to the zh qualifier, and runs
 * password recovery and change through FindPasswordActivity and ResetPasswordActivity, each built
 * from the intent the previous screen started. Codes are read from
 * StubServer.lastVerificationCode, so setPassword always types the latest code issued for PHONE.
 * signIn reuses one LoginActivity. It tells refusal from success by whichever appears first, a
 * toast or a started activity, and it resets the toast shadow beforehand so an older toast cannot
 * end the wait.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.nextIntent;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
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
 * Recover and change the password: from the sign-in screen a phone account gets an SMS
 * code and sets a new password, which then signs in while the old one fails; signed in, "change
 * password" on the account screen sets another one the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryJobTest {

    /**
     * Used as the account name for registering, for signing in and for looking up the stub's
     * codes.
     */
    private static final String PHONE = "13900139000";

    private Application app;

    @Before
    public void setUp() {
        // Registers with the plain old password; the session keeps an MD5 digest instead, as the
        // checks at the end show.
        SignedIn.register(PHONE, "old-secret");
        // Recovery by SMS code is the Chinese screen's.
        RuntimeEnvironment.setQualifiers("zh");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void codeSetsANewPasswordThatSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pswd).performClick();
        // nextIntent takes the intent the sign-in screen started, so the recovery screen is built
        // the way the app launched it.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, nextIntent(FindPasswordActivity.class)).setup().get();

        // Nothing typed: the screen refuses.
        find.findViewById(R.id.nextButton).performClick();
        assertEquals(app.getString(R.string.mail_phone_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) find.findViewById(R.id.phone_edit)).setText(PHONE);
        find.findViewById(R.id.nextButton).performClick();
        Intent toReset = nextIntent(ResetPasswordActivity.class);
        // The typed phone number reaches the reset screen in the phoneNumber extra.
        assertEquals(PHONE, toReset.getStringExtra("phoneNumber"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        // The code button's label must have its format placeholder filled in; a literal % would
        // mean the string was shown unformatted.
        assertFalse(((TextView) reset.findViewById(R.id.reset_get_code)).getText().toString().contains("%"));
        setPassword(reset, "new-secret");

        // After the reset the old password is refused: signIn returns null and the
        // name_or_pass_fail toast shows.
        assertNull(signIn(login, "old-secret"));
        assertEquals(app.getString(R.string.name_or_pass_fail), ShadowToast.getTextOfLatestToast());
        // The new password succeeds, which shows as the loading screen being started.
        assertEquals(LoadingMainActivity.class.getName(), signIn(login, "new-secret").getComponent().getClassName());

        // Signed in: "change password" asks for a code on the reset screen itself.
        MyInfoActivity myInfo = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        myInfo.findViewById(R.id.changePswd).performClick();
        Intent toChange = nextIntent(ResetPasswordActivity.class);
        // With true as the default, this only passes when the extra is present and set to false.
        assertFalse(toChange.getBooleanExtra("sendPhoneCode", true));
        ResetPasswordActivity change = Robolectric.buildActivity(ResetPasswordActivity.class, toChange).setup().get();
        String before = StubServer.lastVerificationCode(PHONE);
        change.findViewById(R.id.reset_get_code).performClick();
        waitFor(() -> !StubServer.lastVerificationCode(PHONE).equals(before));
        // The app's own answer to the code request lands before the new password is sent.
        waitFor(() -> app.getString(R.string.get_captcha_success).equals(ShadowToast.getTextOfLatestToast()));
        setPassword(change, "newer-secret");
        // The session holds the MD5 digest of the new password, not the plain text.
        assertEquals(Md5Util.md5("newer-secret"), AppSession.getInstance().getUserPswd());
        // The next start loads it from user_preference, for token refreshes.
        assertEquals(Md5Util.md5("newer-secret"), new UserDataDao(app).getSqliteKeyValue(PHONE, "userPswd"));
    }

    private void setPassword(ResetPasswordActivity reset, String password) {
        ((EditText) reset.findViewById(R.id.reset_code_edit)).setText(StubServer.lastVerificationCode(PHONE));
        ((EditText) reset.findViewById(R.id.reset_password_edit)).setText(password);
        reset.findViewById(R.id.reset_submit).performClick();
        waitFor(reset::isFinishing);
        // Each successful submit ends with the save_success toast once the screen has finished.
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in with the password; the loading screen's intent, or null when refused. */
    private Intent signIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_editText_user_name)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_editText_pswd)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the lambda keep the started intent, since a lambda cannot
        // assign a local variable.
        final Intent[] started = {null};
        // Ends at the first toast or started activity; because of short-circuiting, no activity is
        // taken once a toast has shown, so a refusal leaves started[0] null.
        waitFor(() -> ShadowToast.getLatestToast() != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
