/*
 * Launcher flow. onCreate posts `next` on a main-thread handler after the splash time: 0 when
 * relaunched with "appKilled", otherwise the time showCachedAd returns. It also starts fetching
 * the ad for the next launch. When `next` runs, openNextScreen routes by the saved session to
 * sign-in, to the PIN screen with its answer handled in onActivityResult, or to the loading
 * screen. onDestroy removes a pending `next` so that leaving during the splash opens nothing.
 */
package com.jalnolor.shecare.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.activity.BaseAppActivity;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.http.model.CoopenResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.lock.NewLockActivity;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.user.AppSession;

/**
 * Launcher. Shows the splash (with the splash ad kept from the last start), then goes by the
 * saved session: the sign-in screen when no user is saved, otherwise the PIN screen first when
 * one is set (App.hasPIN) and then the loading screen (/app/loading/main), which opens the main
 * screen. With the extra "appKilled" (sent by MainActivity after the system recreated the process)
 * the splash is skipped.
 */
public class WelcomeActivity extends BaseAppActivity {

    /**
     * Shortest splash, and the splash time when no ad is shown.
     */
    private static final long SPLASH_MILLIS = 1000L;
    /**
     * Marks the PIN screen's answer in onActivityResult.
     */
    private static final int REQUEST_UNLOCK = 1;

    /**
     * Bound to the main looper so openNextScreen runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks that this process started through the launcher (see MainActivity.onCreate).
        AppSession.UNSET_VALUE = 0;
        setContentView(R.layout.activity_welcome);
        boolean appKilled = getIntent().getBooleanExtra("appKilled", false);
        // Even with a delay of 0 the step is posted, so it runs after onCreate returns. With
        // "appKilled" set, showCachedAd is not called and no ad is shown.
        handler.postDelayed(next, appKilled ? 0 : showCachedAd());
        // Fetches the splash ad for the next start.
        UserInfoResolve.obtainAD();
    }

    /**
     * Shows the splash ad kept from the last start (pref welcome_ad) unless the server disabled
     * it; the splash then lasts the ad's countdown. Returns the splash time in milliseconds.
     */
    private long showCachedAd() {
        String json = AppSession.getInstance().getStringUserPreference("welcome_ad", "");
        // An empty preference means no ad.
        CoopenResp.DataBean ad = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CoopenResp.DataBean.class);
        // A non-zero disabled flag or a missing image URL falls back to the plain one-second
        // splash.
        if (ad == null || ad.getDisabled() != 0 || TextUtils.isEmpty(ad.getImageUrl())) {
            return SPLASH_MILLIS;
        }
        ImageView image = findViewById(R.id.welcome_ad);
        image.setVisibility(View.VISIBLE);
        Glide.with(this).load(ad.getImageUrl()).into(image);
        // The ad's countdown is in seconds: 3 gives 3000 ms, while 0 or a negative value is raised
        // to the 1000 ms floor.
        return Math.max(ad.getCountDown() * 1000L, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, pressing back during the splash would still open the next screen after the
        // delay.
        handler.removeCallbacks(next);
    }

    private boolean isSignedIn() {
        AppSession session = AppSession.getInstance();
        // Only both a user name and a token count as a saved session.
        return !TextUtils.isEmpty(session.getUserName()) && !TextUtils.isEmpty(session.getRealAuthToken());
    }

    private void openNextScreen() {
        // Covers a step that runs while the screen is already closing.
        if (isFinishing()) {
            return;
        }
        if (!isSignedIn()) {
            AppLogger.i("Welcome: no saved session, opening sign-in");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (App.hasPIN()) {
            Intent lock = new Intent(this, NewLockActivity.class);
            lock.putExtra("lock_type", 0);
            // This screen is not finished here, so that it can receive the PIN screen's result.
            startActivityForResult(lock, REQUEST_UNLOCK);
        } else {
            openLoading();
        }
    }

    private void openLoading() {
        AppLogger.i("Welcome: session of " + AppSession.getInstance().getUserName() + ", opening loading");
        ARouterNavigator.go(ARouterNavigator.LOADING_MAIN_PATH);
        finish();
    }

    /**
     * The PIN screen closes on the right PIN; its cancel signs out and opens the sign-in screen
     * itself, so only a session that is still there goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; whether the session still exists decides the route. If the
        // PIN screen's cancel signed the user out, isSignedIn is false and this screen just
        // closes.
        if (requestCode == REQUEST_UNLOCK) {
            if (isSignedIn()) {
                openLoading();
            } else {
                finish();
            }
        }
    }
}
