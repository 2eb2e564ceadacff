/*
 * Shows the home calendar tab on a seeded period history and checks the title and the health
 * header. The title arrives through the fragment's title-change listener, and the header shows "2
 * days" to ovulation with no late-period prompt. Today's temperature is typed on the BBT sheet's
 * keypad: an out-of-range value first keeps the sheet open, then a valid one is saved and shown on
 * the tile. Intercourse is then chosen from the record list's dialog. The tab refreshes on a
 * background event, so the last check polls.
 */
package com.jalnolor.shecare.main;

import static com.jalnolor.shecare.Screens.clickRow;
import static com.jalnolor.shecare.Screens.find;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.layout;
import static com.jalnolor.shecare.Screens.press;
import static com.jalnolor.shecare.Screens.row;
import static com.jalnolor.shecare.Screens.tab;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.personal.login.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab on cycle day 13 of a 28-day history: the cycle day and phase in the title,
 * the days to ovulation and period in the header; today's temperature typed on the BBT tile (once
 * out of range) and today's intercourse, both shown back on the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTodayJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void todayOnTheHomeTab() {
        SignedIn.withProfile("records.home@example.com");
        SignedIn.periods(5, 68, 40, 12);
        HomeCalendarFragment home = new HomeCalendarFragment();
        List<String> titles = new ArrayList<>();
        // Each title the fragment reports is kept. Showing the tab reports exactly one.
        home.setTitleChangeListenner(titles::add);
        FragmentActivity main = tab(home).requireActivity();
        View root = home.getView();
        assertEquals(1, titles.size());
        // The title ends with the phase name for ovulation.
        assertTrue(titles.get(0), titles.get(0).endsWith(main.getString(R.string.ovulation)));
        assertEquals(main.getString(R.string.home_beiyun_pregnancy_high), text(root, R.id.healthHead));
        assertEquals(main.getString(R.string.ovulation_day_distance), text(root, R.id.healthTitle).trim());
        // The header counts down to ovulation as "2 days".
        assertEquals("2 days", text(root, R.id.healthDate));
        // Nothing is late, so the late-period prompt is not shown.
        assertFalse(root.findViewById(R.id.recordPeriod).isShown());

        // Today's temperature on the BBT tile: 43.50 is refused, 36.60 kept.
        root.findViewById(R.id.home_log_bbt_view).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The keypad buttons are pressed by label, forming 43.50. Saving leaves the sheet open, so
        // that value was refused.
        press(sheet, "4", "3", "5", "0");
        sheet.findViewById(R.id.operator).performClick();
        assertTrue(sheet.isShowing());
        // U+232B is the erase-to-the-left key. Four presses clear the four typed characters before
        // 36.60 is entered.
        press(sheet, "\u232B", "\u232B", "\u232B", "\u232B", "3", "6", "6", "0");
        sheet.findViewById(R.id.operator).performClick();
        idle();
        // Everything but digits and the dot is stripped, so any unit or label next to the value
        // does not matter.
        assertEquals("36.60", text(root, R.id.home_log_bbt_tv).replaceAll("[^0-9.]", ""));

        // Today's intercourse from the record list.
        ListView items = root.findViewById(R.id.list_record_view);
        // The row is found by its title text, and its item layout is the view that is clicked.
        clickRow(items, main.getString(R.string.intercourse), R.id.itemLayout);
        // A layout pass runs before the dialog's options are found by text.
        layout(main);
        // The intercourse picker is added to the content view as its second child, after the
        // screen's own layout.
        View dialog = ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
        find(dialog, main.getString(R.string.male_condom)).performClick();
        find(dialog, main.getString(R.string.save)).performClick();
        // The tab reloads on a background event, then shows the choice.
        waitFor(() -> main.getString(R.string.male_condom).equals(
                text(row(items, main.getString(R.string.intercourse)), R.id.title_text)));
    }

    private static String text(View root, int id) {
        // Reads the text of the TextView with the given id under the root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
