/*
 * Opens the pregnancy share page through its route and checks that its WebView loads the server's
 * share URL with the session token. It drives the page's JavaScript bridge to open the share
 * board, then lets reading time pass so that pausing the page reports a read. Two pushes are then
 * fed to the push receiver. The first opens the partner share with no poster, so sending is
 * disabled. The second carries a picture URL, which reaches the activity's intent and is offered
 * through a second share board.
 */
package com.jalnolor.shecare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.JPReceiver;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The pregnancy share page comes from the server's share copy; its WeChat share opens the share
 * board, and the time spent reading is reported to the server. The partner share opened by a push
 * has nothing to send while the server has no poster, and sends a pushed picture over WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void pregnancyAndPartnerShare() throws Exception {
        SignedIn.as("share@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();

        // Navigation starts the activity; Screens.started then hands back the controller of the
        // started activity.
        ARouterNavigator.go("/app/share");
        ActivityController<PregnantShareActivity> share = Screens.started(PregnantShareActivity.class);
        WebView web = share.get().findViewById(R.id.webview);
        // The WebView loads after setup, so the test polls until a URL has been requested.
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(StubServer.baseUrl() + "h5/share/pregnancy.html?authToken="));
        ((PregnantShareActivity.ShareJsBridge) shadowOf(web).getJavascriptInterface("AnalyticsClickListener"))
                .coachPregnancy(StubServer.baseUrl() + "h5/share/poster.html");
        // The bridge call opens the share board as the latest dialog. Its list holds two entries.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getAdapter().getCount());
        // Real time and the shadow clock are both advanced, so the elapsed reading time counts as
        // more than a brief visit.
        Thread.sleep(1100);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Pausing the page sends the reading report. The wait polls the server's activity record
        // for this user until readCount is 1.
        share.pause();
        Screens.waitFor(() -> StubServer.userActivity("share@example.com").contains("\"readCount\":1"));

        // A push to send the WeChat service poster to the partner: the server has none yet.
        JPReceiver.analyzeJson(app, 2, "Partner", "Partner",
                "{\"activity\":{\"android\":{\"path\":\"com.jalnolor.shecare.main.MainActivity\",\"extra\":\"vipPopHusband\"}}}", false);
        // The "vipPopHusband" extra routes this push to the partner share screen. With no poster
        // on the server, it shows the no-poster hint.
        HusbandShareActivity empty = Screens.started(HusbandShareActivity.class).get();
        assertEquals(app.getString(R.string.husband_share_no_poster), ((TextView) empty.findViewById(R.id.husband_share_hint)).getText().toString());
        assertFalse(empty.findViewById(R.id.husband_share_send).isEnabled());

        // A push with a picture for the partner: sent as a WeChat card.
        String picture = StubServer.baseUrl() + "h5/share/partner.html";
        JPReceiver.analyzeJson(app, 2, "Partner", "Partner", "{\"imageUrl\":\"" + picture
                + "\",\"activity\":{\"android\":{\"path\":\"com.jalnolor.shecare.main.MainActivity\",\"extra\":\"vipPopWechat\"}}}", false);
        HusbandShareActivity partner = Screens.started(HusbandShareActivity.class).get();
        // The push's imageUrl is carried unchanged into the activity's intent extras.
        assertEquals(picture, partner.getIntent().getStringExtra("imageUrl"));
        partner.findViewById(R.id.husband_share_send).performClick();
        AlertDialog wechat = (AlertDialog) ShadowDialog.getLatestDialog();
        // The send button opens a new dialog, not the earlier pregnancy share board.
        assertTrue(wechat != board && wechat.isShowing());
        assertEquals(2, wechat.getListView().getAdapter().getCount());
    }
}
