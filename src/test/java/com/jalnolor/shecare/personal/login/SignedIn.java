package com.jalnolor.shecare.personal.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.RegisterGetVerifyCodeInfo;
import com.jalnolor.shecare.http.model.RegisterInfo;
import com.jalnolor.shecare.http.postreq.RegisterGetVerifyCodeReq;
import com.jalnolor.shecare.http.postreq.RegisterReq;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Test support: an account on the server stand-in, signed in on the sign-in screen as a user does
 * it (so the session and database hold what the app keeps after sign-in), and small steps for
 * following the app's navigation.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** Registers the account on the stand-in (as the register screen does) if needed and signs in. */
    public static void as(String email, String password) {
        StubServer.ensureStarted();
        if (!StubServer.hasAccount(email)) {
            RegisterGetVerifyCodeReq codeReq = new RegisterGetVerifyCodeReq();
            codeReq.setEmail(email);
            DataManager.sendPostHttpRequest("getVerifyCode", codeReq, new BaseCallback<RegisterGetVerifyCodeInfo>() {
                @Override
                protected void on200Resp(RegisterGetVerifyCodeInfo info) {
                }
            });
            waitFor(() -> StubServer.lastVerificationCode(email) != null);
            RegisterReq req = new RegisterReq();
            req.setEmail(email);
            req.setPassword(Md5Util.md5(password).toUpperCase());
            req.setCodeVerification(StubServer.lastVerificationCode(email));
            DataManager.sendPostHttpRequest("registerSimple", req, new BaseCallback<RegisterInfo>() {
                @Override
                protected void on200Resp(RegisterInfo info) {
                }
            });
            waitFor(() -> StubServer.hasAccount(email));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_editText_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.login_editText_pswd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> email.equals(AppSession.getInstance().getStringUserPreference("history_userName")));
    }

    /**
     * The app's next start of an activity of the given type (earlier starts of other screens are
     * passed over), built and shown.
     */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Taps the right-hand button of the screen's top bar. */
    public static void tapTopBarRight(Activity activity) {
        ViewGroup topBar = activity.findViewById(R.id.topBar);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
    }

    /** Runs main-looper tasks until the condition holds (background threads keep running). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; !condition.call(); i++) {
                if (i > 750) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
