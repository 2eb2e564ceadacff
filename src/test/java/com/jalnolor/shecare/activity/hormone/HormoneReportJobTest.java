/*
 * Adds hormone reports through the screens under Robolectric, then checks the result in three
 * places: the local table through UserDataDao, the JSON that StubServer holds for the user, and
 * the list and details screens. Navigation relies on Screens.next to pick up each started
 * activity. The helpers set the photo and type the values, and hormones reads the server's
 * hormoneList back as raw Gson maps. The second test shows a malformed value being refused before
 * anything is stored locally or sent.
 */
package com.jalnolor.shecare.activity.hormone;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.layout;
import static com.jalnolor.shecare.Screens.next;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * From "me" on the main screen, the hormone reports row; two reports added on the add
 * screen (one dated back with a photo of the lab sheet, one without a note); read back from
 * hormone_table, the server stand-in, the list screen and a report's details.
 */
@RunWith(RobolectricTestRunner.class)
public class HormoneReportJobTest {

    @Test
    public void addTwoReportsFromMe() throws IOException {
        String user = SignedIn.as("hormone@example.com", "secret12");
        MainActivity main = Screens.open(MainActivity.class, null).get();
        click(main, R.id.topBar_me_view);
        PersonalActivity me = next(PersonalActivity.class);
        click(me, R.id.hormoneLayout);
        HormoneActivity list = next(HormoneActivity.class);

        Screens.topBarRight(list);
        HormoneAddActivity add = next(HormoneAddActivity.class);
        click(add, R.id.hormone_date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // day(-20) is split into year, month and day; the month is decremented on the next line
        // because DatePicker months run from 0.
        String[] day = SignedIn.day(-20).split("-");
        ((DatePicker) ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).getChildAt(0))
                .updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        // The positive button applies the picked date to the add screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choosePhoto(add);
        enter(add, "Day 3 test", "6.5", "5.2", "45", "0.8", "0.3", "12");
        // Waiting on the server copy shows the first report was uploaded before the second one is
        // started.
        waitFor(() -> hormones(user).size() == 1);

        Screens.topBarRight(list);
        // An empty note, which the list later shows as the hormone_note_desc text.
        enter(next(HormoneAddActivity.class), "", "4.1", "6", "120", "10.5", "0.4", "15");
        waitFor(() -> hormones(user).size() == 2);

        List<HormoneListItemBean> rows = new UserDataDao(me).getHormoneList(user);
        assertEquals(2, rows.size());
        // Index 1 is the back-dated report and index 0 the one entered second.
        HormoneListItemBean day3 = rows.get(1);
        assertEquals("Day 3 test", day3.getNote());
        // checkTime is in seconds, hence the * 1000. A bound of 19 days leaves a day of slack for
        // the date picked 20 days back, whatever its hour; 86400000L keeps the product in long
        // arithmetic.
        assertTrue(day3.getCheckTime() * 1000 < System.currentTimeMillis() - 19 * 86400000L);
        assertEquals(6.5, day3.getFshResult(), 0);
        assertEquals(12, day3.getPrlResult(), 0);
        // No unit is typed in enter, so the stored E2 unit is one the app supplies itself.
        assertEquals("pg/mL", day3.getE2Unit());
        // The photo went up first; the report carries its address on the server.
        waitFor(() -> new UserDataDao(me).getHormoneList(user).get(1).getIsSynced() == 1);
        // Read again after the sync, because rows was loaded before the upload finished and may
        // not hold the address yet.
        String photo = new UserDataDao(me).getHormoneList(user).get(1).getPicUrl();
        assertTrue(photo, photo.startsWith(StubServer.baseUrl()));
        assertEquals(4.1, rows.get(0).getFshResult(), 0);
        // Only the report with the photo carries imgPath on the server; for the other report,
        // Map.get gives null whether the key is absent or set to null.
        for (Map<?, ?> sent : hormones(user)) {
            assertEquals(sent.get("hormoneId").equals(day3.getHormoneId()) ? photo : null, sent.get("imgPath"));
        }

        // Reopening from the personal screen gives a fresh list screen that loads what is now
        // stored.
        click(me, R.id.hormoneLayout);
        HormoneActivity shown = next(HormoneActivity.class);
        RecyclerView items = shown.findViewById(R.id.hormone_list);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        // The RecyclerView must be laid out before getChildAt can return row views.
        layout(shown);
        // Row 0 has no note, so it shows the placeholder description instead.
        assertEquals(shown.getString(R.string.hormone_note_desc), content(items, 0));
        assertEquals("Day 3 test", content(items, 1));
        items.getChildAt(1).findViewById(R.id.layout).performClick();
        HormoneDetailsActivity details = next(HormoneDetailsActivity.class);
        // The drawable is waited for, not asserted at once, so the report image can arrive after
        // the details screen has opened.
        waitFor(() -> ((ImageView) details.findViewById(R.id.hormone_report)).getDrawable() != null);
    }

    /** A lone "." (numberDecimal lets it through) marks its field; the screen stays and nothing is stored. */
    @Test
    public void loneDecimalPointIsMarkedNotSaved() {
        String user = SignedIn.as("hormone-dot@example.com", "secret12");
        HormoneActivity list = Screens.open(HormoneActivity.class, null).get();
        Screens.topBarRight(list);
        HormoneAddActivity add = next(HormoneAddActivity.class);
        ((EditText) add.findViewById(R.id.hormone_fsh)).setText("6.5");
        EditText lh = add.findViewById(R.id.hormone_lh);
        // A lone dot gets past the field's input type but is not a number, so saving must stop on
        // this field.
        lh.setText(".");
        click(add, R.id.hormone_save);

        assertFalse(add.isFinishing());
        assertNotNull(lh.getError());
        // Both stores stay empty, showing the refusal comes before any local write or upload.
        assertTrue(new UserDataDao(add).getHormoneList(user).isEmpty());
        assertTrue(hormones(user).isEmpty());
    }

    /** Picks a photo of the lab sheet through the app's image selector. */
    private static void choosePhoto(HormoneAddActivity add) throws IOException {
        // A 40×40 PNG written to the cache directory gives the selector a real file whose Uri
        // comes back as the choice.
        File sheet = new File(add.getCacheDir(), "lab_sheet.png");
        try (FileOutputStream out = new FileOutputStream(sheet)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(add, R.id.hormone_photo);
        // The intent the add screen fired is kept so its result can be delivered against it later.
        Intent openSelector = Screens.nextIntent(ImgSelActivity.class);
        // The selector starts an activity of its own; answering that one with the file's Uri lets
        // the selector set its own result.
        ImgSelActivity selector = Robolectric.buildActivity(ImgSelActivity.class, openSelector).setup().get();
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(sheet)));
        // The selector's result code and intent are then handed to the add screen as the answer to
        // openSelector.
        shadowOf(add).receiveResult(openSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** Types the note and the six values (FSH, LH, E2, P, T, PRL) and saves. */
    private static void enter(HormoneAddActivity add, String note, String... values) {
        // ids and values line up by index, so values must hold at least six entries or values[i]
        // throws.
        int[] ids = {R.id.hormone_fsh, R.id.hormone_lh, R.id.hormone_e2, R.id.hormone_p, R.id.hormone_t, R.id.hormone_prl};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(values[i]);
        }
        ((EditText) add.findViewById(R.id.hormone_note)).setText(note);
        click(add, R.id.hormone_save);
        // A valid save finishes the add screen; this assert makes a refused save fail here rather
        // than at a later wait.
        assertTrue(add.isFinishing());
    }

    private static List<Map<?, ?>> hormones(String user) {
        // Parses the user's stored JSON as a Map and casts hormoneList unchecked. Gson turns JSON
        // objects into maps and numbers into Double, so each report is a Map.
        return (List<Map<?, ?>>) new Gson().fromJson(StubServer.storedData(user), Map.class).get("hormoneList");
    }

    private static String content(RecyclerView list, int row) {
        // row is a child index, which matches the adapter position only while every row is on
        // screen, as it is with two rows.
        return ((TextView) list.getChildAt(row).findViewById(R.id.content)).getText().toString();
    }
}
