/*
 * Drives the personal profile screens under Robolectric for a signed-in account and checks each
 * edit in three places: the on-screen TextViews, the key-values that UserDataDao reads from
 * SQLite, and the JSON that StubServer stored for the user. The first test is a single ordered
 * sequence that keeps using the same PersonalActivity and MyInfoActivity, so later checks depend
 * on earlier steps having left those screens alive. The helpers type and save a nickname, dig the
 * year field out of the date picker, and write a 60×60 PNG. That PNG serves as both the gallery
 * pick and the crop output.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * From "me" the nickname (once empty, once too long), the birth year, a Facebook binding the
 * user cancels, a new avatar from a gallery picture, then sign-out back to the sign-in screen;
 * read back from the screens, user_preference, the session and the server stand-in. A new avatar
 * the server refuses is reported as not saved, and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Test
    public void nicknameBirthdayAvatarAndSignOut() throws IOException {
        // SignedIn.as returns the account string itself, and that string is the user key for both
        // the DAO lookups and StubServer.storedData.
        String user = SignedIn.as("account@example.com", "secret12");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Visibility is asserted only after idle(), so work posted to the main thread during setup
        // has already run.
        idle();
        assertTrue(personal.findViewById(R.id.profile_image).isShown());
        UserDataDao dao = new UserDataDao(personal);
        click(personal, R.id.profile_image);
        MyInfoActivity myInfo = next(MyInfoActivity.class);

        click(myInfo, R.id.nickName);
        NickNameActivity nick = next(NickNameActivity.class);
        // A blank "  " is refused as empty, so the check looks past spaces. "Annabelle-Marie" (15
        // characters) is refused as too long while "Anna" (4) is accepted, which puts the limit
        // somewhere from 4 to 14 characters.
        saveNickname(nick, "  ");
        assertEquals(nick.getString(R.string.name_null), ShadowToast.getTextOfLatestToast());
        saveNickname(nick, "Annabelle-Marie");
        assertEquals(nick.getString(R.string.name_long), ShadowToast.getTextOfLatestToast());
        saveNickname(nick, "Anna");
        // A successful save finishes NickNameActivity, and the checks below read the DAO, both
        // screens and the server copy straight after it.
        Screens.waitFor(nick::isFinishing);
        assertEquals("Anna", dao.getSqliteKeyValue(user, "nickName"));
        assertEquals("Anna", text(myInfo, R.id.nickNameTv));
        assertEquals("Anna", text(personal, R.id.nickNameTextView));
        assertTrue(StubServer.storedData(user).contains("\"userNickName\":\"Anna\""));

        click(myInfo, R.id.birthday);
        Dialog years = ShadowDialog.getLatestDialog();
        // The year's EditText has no id of its own here, so findEditText searches the
        // date_picker's view tree for the first one.
        EditText year = findEditText(years.findViewById(R.id.date_picker));
        year.setText("1990");
        // Losing focus is what makes the picker take in the typed "1990". Setting the text alone
        // is not relied on.
        year.getOnFocusChangeListener().onFocusChange(year, false);
        years.findViewById(R.id.btn_pos).performClick();
        // Only a year is picked, so 1990-01-01 is stored and uploaded while the screen shows
        // "1990". The wait is on the server copy because the upload completes after the click.
        Screens.waitFor(() -> StubServer.storedData(user).contains("1990-01-01"));
        assertEquals("1990", text(myInfo, R.id.birthdayTv));
        assertEquals("1990-01-01", dao.getSqliteKeyValue(user, "birthday"));

        // The Facebook sign-in is cancelled: the account stays unbound.
        click(myInfo, R.id.bindFB);
        // The status is read right after the click with no wait, and it still shows the unbound
        // text.
        assertEquals(myInfo.getString(R.string.unbind), text(myInfo, R.id.fbStateTv));

        // A successful avatar save finishes MyInfoActivity, which is why sign-out reopens the
        // profile screen from profile_image below.
        newAvatar(myInfo);
        Screens.waitFor(myInfo::isFinishing);
        assertEquals(myInfo.getString(R.string.portrait_success), ShadowToast.getTextOfLatestToast());
        // String.valueOf turns a still-missing avatar into "null", which fails startsWith until
        // the uploaded URL is saved.
        Screens.waitFor(() -> String.valueOf(dao.getSqliteKeyValue(user, "avatar")).startsWith(StubServer.baseUrl() + "files/avatar/"));
        Screens.waitFor(() -> StubServer.storedData(user).contains("\"userAvatar\":\"" + StubServer.baseUrl() + "files/avatar/"));

        click(personal, R.id.profile_image);
        MyInfoActivity again = next(MyInfoActivity.class);
        click(again, R.id.logout_button);
        // Sign-out asks for confirmation in a dialog, and btn_pos confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Screens.next(LoginActivity.class);
        // After sign-out the stored userName is the empty string, not null.
        assertEquals("", AppSession.getInstance().getStringUserPreference("userName"));
    }

    @Test
    public void avatarRefusedByTheServerSaysSo() throws IOException {
        SignedIn.as("avatar.refused@example.com", "secret12");
        MyInfoActivity myInfo = Screens.open(MyInfoActivity.class, null).get();
        // The account has since signed in on another phone: the server refuses this phone's upload.
        SignedIn.onAnotherPhone("avatar.refused@example.com", "secret12");
        newAvatar(myInfo);
        Screens.waitFor(() -> myInfo.getString(R.string.portrait_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the accepted upload, a refused one leaves MyInfoActivity running.
        assertFalse(myInfo.isFinishing());
    }

    /** Picks a gallery picture for the avatar and crops it. */
    private static void newAvatar(MyInfoActivity myInfo) throws IOException {
        click(myInfo, R.id.avata);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), myInfo.getString(R.string.choose_photo)).performClick();
        // Picking choose_photo starts a gallery pick. Its result carries a file URI to a PNG the
        // test wrote into the cache dir.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(myInfo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(myInfo, "me.png"))));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The app then starts a crop whose EXTRA_OUTPUT names where the cropped file must appear.
        // Nothing performs the crop, so the test writes a PNG there itself before returning
        // RESULT_OK with no data.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(cropped.getPath()));
        shadowOf(myInfo).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static void saveNickname(NickNameActivity nick, String name) {
        ((EditText) nick.findViewById(R.id.nick_name_edit)).setText(name);
        click(nick, R.id.save);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first and in child order, returning the first EditText found or null. A null here
     * makes the caller fail at setText.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File picture(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        writePicture(file);
        return file;
    }

    private static void writePicture(File file) throws IOException {
        // The crop output's directory may not exist yet. mkdirs' result is ignored, and a failure
        // surfaces when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 60×60 ARGB_8888 bitmap saved as PNG. The quality of 100 has no effect
            // because PNG is lossless.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
