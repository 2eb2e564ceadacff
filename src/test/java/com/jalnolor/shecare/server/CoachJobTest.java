package com.jalnolor.shecare.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubchat.ImChatActivity;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.teststrip.PaperTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Consulting the pregnancy coach from the strip tab's HCG page, by its consult control (the list is
 * sent along as a picture):
 * with free consultations left the chat opens (once for two quick taps); with none left and no thermometer the user is
 * offered to bind or buy one, and "buy" opens the thermometer in the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachJobTest {

    /**
     * Filled only between register and unregister around the buy tap, so its size counts the tab
     * events that tap posts.
     */
    private final List<TabItem> tabs = new ArrayList<>();

    @Subscribe
    public void tab(TabItem item) {
        tabs.add(item);
    }

    @Test
    public void freeConsultationsThenBindOrBuy() throws Exception {
        SignedIn.as("coach@example.com", "secret12");
        PaperTabFragment strips = Screens.show(new PaperTabFragment());
        FragmentActivity host = strips.requireActivity();
        // The consult control is read only after the HCG page has been chosen and the queue idled.
        strips.getView().findViewById(R.id.paper_tab_hcg).performClick();
        Screens.idle();
        View consult = strips.getView().findViewById(R.id.paper_tab_consult);

        // A second tap right after the first is ignored: one chat opens.
        StubServer.setCoachServiceCount("coach@example.com", 2);
        consult.performClick();
        consult.performClick();
        Intent chat = Screens.started(ImChatActivity.class).getIntent();
        assertEquals("hcg", chat.getStringExtra("type"));
        // The list went to the server first; the chat gets the picture's address there.
        String picture = String.valueOf(chat.getStringExtra("url"));
        assertTrue(picture, picture.startsWith(StubServer.baseUrl() + "files/lh-list-screenshot/"));
        // The condition holds at once, so this lets work queued by the second tap run before the
        // started-activity queue is checked.
        Screens.waitFor(() -> true);
        // Nothing further is left in the started queue, so the second tap did not open another
        // chat.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // No consultations left: the same request (after the 3 s the coach check waits between
        // requests) offers a thermometer instead.
        StubServer.setCoachServiceCount("coach@example.com", 0);
        // A real sleep rather than a looper idle, 3100 ms, which clears the 3 s interval by 100
        // ms.
        Thread.sleep(3100);
        consult.performClick();
        String message = host.getString(R.string.coach_bind_dialog_message);
        // The dialog is located by its message text among all shown dialogs, not taken as the
        // latest one.
        Screens.waitFor(() -> shown(message) != null);
        Dialog offer = shown(message);
        // Registering only around the buy tap keeps events posted earlier in the test out of tabs.
        EventBus.getDefault().register(this);
        Screens.find(offer.getWindow().getDecorView(), host.getString(R.string.coach_bind_dialog_buy)).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, tabs.size());
        // Buy switches to the market tab and passes the thermometer product URL along with it.
        assertEquals("shecare_market", tabs.get(0).getTabName());
        assertEquals(UrlConstants.getThermomterProductUrl(), tabs.get(0).getUrl());
    }

    /** The showing dialog with the text, or null. */
    private static Dialog shown(String text) {
        // Dialogs that were shown and later closed are still listed, so isShowing filters them
        // out. The first showing match wins, and null comes back when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }
}
