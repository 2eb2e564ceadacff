/*
 * Covers help, feedback, about and device help from the personal screen, and reads each opened
 * page from the WebView shadow's last loaded URL. The image selector activity does not start on
 * its own here. The test builds it from the intent the feedback screen started, gives it a gallery
 * result, and hands its result back to the feedback screen by hand. The feedback the server
 * received is parsed by Gson into plain lists and maps, which is why a number comes back as a
 * double.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The help page opened from "me", feedback sent from it with two pictures (once with no
 * text), the about screen's privacy page, the device help centre and the data report; read back
 * from the pages loaded and from the feedback the server stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackJobTest {

    @Test
    public void helpAboutAndFeedback() throws IOException {
        String user = SignedIn.as("help@example.com", "secret12");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();

        click(personal, R.id.feedbackLayout);
        TestPaperHelpActivity help = next(TestPaperHelpActivity.class);
        // The help URL carries channel and language query values; whatever follows language= is
        // left unchecked.
        assertTrue(loadedUrl(help).startsWith(UrlConstants.helpQaUrl + "?channel=shecare_global&language="));
        click(help, R.id.btnSubmitFeedback);
        AboutFeedbackActivity feedback = next(AboutFeedbackActivity.class);

        // Submitting without text is refused with context_not_null.
        click(feedback, R.id.btnSubmit);
        assertEquals(feedback.getString(R.string.context_not_null), ShadowToast.getTextOfLatestToast());

        // Pictures go in before the text; the adapter then holds two pictures plus the add slot.
        addPictures(feedback, picture(feedback, "a.png"), picture(feedback, "b.png"));
        ((EditText) feedback.findViewById(R.id.content_edit)).setText("The chart does not scroll");
        // Tapping usertalkLayout sets the contact-service flag, which reaches the server as 1.
        click(feedback, R.id.usertalkLayout);
        click(feedback, R.id.btnSubmit);
        Screens.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // Gson into a raw List yields maps and doubles, so the flag is compared with 1.0 and not
        // 1.
        List<?> sent = new Gson().fromJson(StubServer.feedback(user), List.class);
        Map<?, ?> item = (Map<?, ?>) sent.get(0);
        // endsWith allows for anything the app puts in front of the typed text.
        assertTrue(((String) item.get("feedBack")).endsWith("The chart does not scroll"));
        assertEquals(1.0, item.get("feedContactService"));
        assertEquals(2, ((List<?>) item.get("imagePaths")).size());

        click(personal, R.id.aboutShecareLayout);
        AboutActivity about = next(AboutActivity.class);
        click(about, R.id.privacyPolicy);
        assertTrue(loadedUrl(next(TestPaperHelpActivity.class)).startsWith(UrlConstants.termsAndPrivacyUrl));

        click(personal, R.id.deviceHelpLayout);
        HelpCenterChooseActivity centre = next(HelpCenterChooseActivity.class);
        // The third thermometer choice opens a help page whose URL contains help_thermometer_3.
        click(centre, R.id.chooseShecare3);
        assertTrue(loadedUrl(next(TestPaperHelpActivity.class)).contains("help_thermometer_3"));

        click(personal, R.id.profile_image);
        MyInfoActivity myInfo = next(MyInfoActivity.class);
        click(myInfo, R.id.dataReport);
        assertTrue(next(DataReportActivity.class).findViewById(R.id.topBar).isShown());
    }

    /** Taps the "add" slot, picks "choose photo" and returns the pictures from the gallery. */
    private static void addPictures(AboutFeedbackActivity feedback, File... pictures) {
        RecyclerView list = feedback.findViewById(R.id.picRecyclerView);
        // The last child of the picture list is the add slot, so its pic view is the one tapped.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.pic).performClick();
        idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.find(sheet, feedback.getString(R.string.choose_photo)).performClick();
        // Takes the started intent for ImgSelActivity and builds the activity from it, so that its
        // own gallery request can be answered.
        Intent openSelector = Screens.nextIntent(ImgSelActivity.class);
        ImgSelActivity selector = Robolectric.buildActivity(ImgSelActivity.class, openSelector).setup().get();
        Intent gallery = shadowOf(selector).getNextStartedActivity();
        Intent picked = new Intent();
        // Several pictures come back as ClipData: the first makes the clip and the rest are added
        // as items.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        picked.setClipData(clip);
        shadowOf(selector).receiveResult(gallery, Activity.RESULT_OK, picked);
        // Passes the selector's result code and intent to the feedback screen as its activity
        // result.
        shadowOf(feedback).receiveResult(openSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The count is the pictures plus one add slot; with two pictures it must reach 3.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == pictures.length + 1);
    }

    private static File picture(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 PNG is enough for the selector and the upload to treat as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Returns the last URL loaded in the help screen's WebView, or null if nothing was loaded.
     */
    private static String loadedUrl(TestPaperHelpActivity help) {
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
