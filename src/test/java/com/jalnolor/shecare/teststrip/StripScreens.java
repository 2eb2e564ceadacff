/*
 * Test helpers that drive the strip screens through Robolectric. openStripTab clears leftover
 * static state and then shows the tab that page and menu reach into. photograph walks from + to
 * the camera to the shutter, then writes the picture file named by the result intent. strips and
 * served then check the list and the stub server.
 */
package com.jalnolor.shecare.teststrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.lib.ClickUtils;
import com.jalnolor.shecare.record.CameraController;
import com.jalnolor.shecare.record.PaperCameraActivity;
import com.jalnolor.shecare.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * The strip tab as the main screen shows it, and the strip camera: a press on the tab's + opens
 * the camera, the shutter opens the result screen, and the photo the camera keeps is a small
 * strip image made here (Robolectric's camera delivers no picture).
 */
final class StripScreens {

    private StripScreens() {
    }

    static PaperTabFragment openStripTab() {
        freshProcess();
        return Screens.show(new PaperTabFragment());
    }

    /**
     * The app's static state as a new process has it: the tests of a run share one class loader,
     * and each test starts the fake clock again, below the last shutter press kept by ClickUtils.
     */
    private static void freshProcess() {
        try {
            // The field is private and static, so it is reached by reflection and set with a null
            // receiver. If the field is renamed, getDeclaredField throws and the test fails with
            // an AssertionError.
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Stops and then destroys the shared CameraController, so each test's camera starts from a
        // released controller.
        CameraController.getInstance().doStopCamera();
        CameraController.getInstance().destroy();
    }

    static Fragment page(PaperTabFragment tab, String tag) {
        return tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Presses the tab's menu control and closes the menu that drops down; that menu. */
    static PopupWindow menu(PaperTabFragment tab) {
        tab.getView().findViewById(R.id.paper_tab_menu).performClick();
        // Runs the work the click posted, so the popup is already showing when Robolectric's
        // latest popup window is read.
        Screens.idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.dismiss();
        return menu;
    }

    /** Presses + on the page, takes a photo and returns the intent of the screen that follows. */
    static Intent photograph(Fragment page) {
        page.getView().findViewById(R.id.addButton).performClick();
        // Robolectric records the started intent without launching it. After checking that it
        // targets PaperCameraActivity, the camera activity is built and set up by hand from that
        // intent.
        Intent scan = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(PaperCameraActivity.class.getName(), scan.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(PaperCameraActivity.class, scan).setup().get();
        // A second: the camera opens (200 ms) and the shutter takes presses a second apart.
        Screens.idleFor(1000);
        camera.findViewById(R.id.btn_shutter).performClick();
        Intent result = shadowOf(camera).getNextStartedActivity();
        // The result intent's picNameID extra names the file the result screen looks for, so the
        // photo can only be written after the shutter press.
        savePhoto(result.getStringExtra("picNameID"));
        return result;
    }

    /** A strip: white with a control and a test line. */
    static void savePhoto(String name) {
        // The image is 120 by 24 pixels. The two bars are 4 pixels wide at full height, spanning x
        // 40 to 44 and x 80 to 84.
        Bitmap strip = Bitmap.createBitmap(120, 24, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strip);
        canvas.drawColor(Color.WHITE);
        Paint line = new Paint();
        line.setColor(Color.rgb(150, 30, 80));
        canvas.drawRect(40, 0, 44, 24, line);
        canvas.drawRect(80, 0, 84, 24, line);
        // Saved as name + .jpg in the getPlayCameraPath folder at JPEG quality 90. The stream is
        // closed by try-with-resources, and an IOException fails the test.
        try (OutputStream out = new FileOutputStream(new File(ImageFileUtils.getPlayCameraPath(), name + ".jpg"))) {
            strip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** How many strips (not cycle titles) the list shows. */
    static int strips(Fragment page, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.getView().findViewById(listId)).getAdapter();
        int strips = 0;
        // A null adapter gives 0. Only rows of view type 1 are counted, so titles and any other
        // row types are skipped.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                strips++;
            }
        }
        return strips;
    }

    /** Whether the server stand-in serves the uploaded photo (folder lh or hcg). */
    static boolean served(String folder, String picName) {
        // The URL is baseUrl() + files/<folder>/<picName>.jpg; for example, lh and p1 give
        // files/lh/p1.jpg. Any status other than 200, such as 404, gives false.
        return Screens.status(StubServer.baseUrl() + "files/" + folder + "/" + picName + ".jpg") == 200;
    }
}
