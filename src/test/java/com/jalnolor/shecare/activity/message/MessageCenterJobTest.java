/*
 * Seeds messages on StubServer, opens the message centre through ARouterNavigator's route and
 * reads its ListView back as titles, asking the adapter for each row's view. Tapping a row opens
 * WebPageActivity. The test then moves both the real clock and the Robolectric clock before
 * pausing the page, and checks the read count the server holds for the user. Pushes go straight to
 * JPReceiver.analyzeJson, and UserDataDao and the refreshed centre then show the pushed message
 * was stored.
 */
package com.jalnolor.shecare.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.JPReceiver;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.WebPageActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages the server holds are listed in the message centre (unread in bold); opening one shows
 * its page, and leaving the page reports the reading to the server. A push tapped in the notification bar is kept in
 * the message centre and opens its page; a push without a payload is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {

    @Test
    public void messagesListedOpenedAndReadAndPushRoutes() throws Exception {
        SignedIn.as("messages@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        String offer = StubServer.baseUrl() + "h5/offer.html";
        // Only the first message's id is kept, to match it as a key in the user's activity JSON.
        String firstId = StubServer.postMessage("all", 1, "Spring offer", "Strips at half price", offer);
        StubServer.postMessage("all", 1, "Measuring tips", "Take it before getting up", StubServer.baseUrl() + "h5/tips.html");
        // Posted to the register audience, which this user's centre must not list.
        StubServer.postMessage("register", 1, "Welcome", "Only for new accounts", null);

        ARouterNavigator.go("/app/message/center");
        ActivityController<MessageActivity> centre = Screens.started(MessageActivity.class);
        ListView list = centre.get().findViewById(R.id.message_list);
        // Both titles must appear; their order is not assumed, so rows are later found by title
        // through position.
        Screens.waitFor(() -> titles(list).contains("Spring offer") && titles(list).contains("Measuring tips"));
        assertTrue(!titles(list).contains("Welcome"));
        // A fresh view from the adapter shows the row's style without depending on what the
        // ListView has laid out.
        TextView firstTitle = (TextView) list.getAdapter().getView(position(list, "Spring offer"), null, list).findViewById(android.R.id.text1);
        assertEquals(Typeface.BOLD, firstTitle.getTypeface().getStyle());

        // Called with a null view and id 0; the position alone picks the row.
        list.performItemClick(null, position(list, "Spring offer"), 0);
        ActivityController<WebPageActivity> page = Screens.started(WebPageActivity.class);
        WebView web = page.get().findViewById(R.id.webview);
        // The loaded URL need only begin with the message's link, so anything added after it still
        // passes.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(offer));
        // Leaving the page after reading it a while reports the reading to the server.
        Thread.sleep(1100);
        // Both clocks are moved: the sleep passes over a second of real time, and advanceBy moves
        // Robolectric's clock five seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        page.pause();
        // The activity JSON is matched as text: the message id as a key whose object begins with
        // read_count.
        Screens.waitFor(() -> StubServer.userActivity("messages@example.com").contains("\"" + firstId + "\":{\"read_count\""));
        // Counted once on opening and once on leaving the page.
        assertTrue(StubServer.userActivity("messages@example.com").contains("\"" + firstId + "\":{\"read_count\":2"));
        // After pause and resume the row is expected to lose its bold style; a null typeface
        // counts as normal.
        centre.pause().resume();
        Screens.waitFor(() -> {
            TextView title = (TextView) list.getAdapter().getView(position(list, "Spring offer"), null, list).findViewById(android.R.id.text1);
            return title.getTypeface() == null || title.getTypeface().getStyle() == Typeface.NORMAL;
        });

        // A push without a payload is ignored; one that names a knowledge page is kept and opens it.
        Screens.forgetStarted(); // screens opened before are not followed here
        // An empty payload string, for which nothing may be started.
        JPReceiver.analyzeJson(app, 1, "Empty", "Empty", "", false);
        // The condition is always true; it only gives queued work a turn before the check.
        Screens.waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        String article = StubServer.baseUrl() + "h5/knowledge/article.html?id=7";
        // The payload carries messageId P1, the knowledge view and the article URL, which the
        // opened page gets as its url extra.
        JPReceiver.analyzeJson(app, 1, "Read today", "Read today",
                "{\"messageId\":\"P1\",\"switchToView\":\"knowledge\",\"url\":\"" + article + "\"}", false);
        Intent opened = Screens.started(WebPageActivity.class).getIntent();
        assertEquals(article, opened.getStringExtra("url"));
        UserDataDao dao = new UserDataDao(app);
        // The push is stored under its messageId, so getSingleMessage finds it by P1 once it is
        // saved.
        Screens.waitFor(() -> dao.getSingleMessage("P1") != null);
        assertEquals("Read today", dao.getSingleMessage("P1").getTitle());
        centre.pause().resume();
        Screens.waitFor(() -> titles(list).contains("Read today"));
    }

    /**
     * Returns the index in titles, which is the adapter position; a missing title fails with its
     * name instead of returning -1.
     */
    private static int position(ListView list, String title) {
        int i = titles(list).indexOf(title);
        if (i < 0) {
            throw new AssertionError("no message " + title);
        }
        return i;
    }

    /**
     * Builds every row from the adapter, so each call runs getView count times and also covers
     * rows that are not on screen.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
            out.add(view.getText().toString());
        }
        return out;
    }
}
