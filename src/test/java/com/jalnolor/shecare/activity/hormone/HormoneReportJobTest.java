package com.jalnolor.shecare.activity.hormone;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.layout;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.hormone.adapter.HormoneListAdapter;
import com.jalnolor.shecare.activity.hormone.report.HormoneReportRenderer;
import com.jalnolor.shecare.activity.hormone.service.HormoneDataService;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Job 21: two hormone reports saved (one with a photo of the lab sheet, one without a note) and
 * one deleted; they are uploaded, listed and rendered through the service, adapter and renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class HormoneReportJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void saveListRenderAndDeleteReports() throws IOException {
        String user = SignedIn.withProfile("records.hormone@example.com");
        FragmentActivity screen = open(FragmentActivity.class, null).get();
        File photo = new File(screen.getCacheDir(), "lab_sheet.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HormoneListItemBean day3 = report(-20, 6.5, "Day 3 test", photo.getPath());
        HormoneListItemBean later = report(-2, 4.1, "", null);
        // Entered one after the other, each once the previous one is on the server.
        HormoneDataService.saveHormone(day3);
        waitFor(() -> day3.getIsSynced() == 1);
        HormoneDataService.saveHormone(later);
        waitFor(() -> later.getIsSynced() == 1);
        assertTrue(StubServer.storedData(user).contains(day3.getHormoneId()));
        assertTrue(StubServer.storedData(user).contains(later.getHormoneId()));
        // The photo went up first; the report carries its address on the server.
        assertTrue(day3.getPicUrl(), day3.getPicUrl().startsWith(StubServer.baseUrl()));

        List<HormoneListItemBean> stored = HormoneDataService.obtainHormoneDataObservable(screen).blockingFirst();
        assertEquals(2, stored.size());
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        HormoneListAdapter adapter = new HormoneListAdapter(screen, new ArrayList<>(stored));
        List<HormoneListItemBean> clicked = new ArrayList<>();
        adapter.setEvent(clicked::add);
        list.setAdapter(adapter);
        screen.setContentView(list);
        layout(screen);
        // Newest first; the report without a note shows the placeholder.
        assertEquals(screen.getString(R.string.hormone_note_desc), content(list, 0));
        assertEquals("Day 3 test", content(list, 1));
        list.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals(day3.getHormoneId(), clicked.get(0).getHormoneId());

        Bitmap rendered = new HormoneReportRenderer(screen, clicked.get(0)).printImg().blockingFirst();
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, rendered.getWidth());

        day3.setDeleted(1);
        HormoneDataService.saveHormone(day3);
        waitFor(() -> !StubServer.storedData(user).contains(day3.getHormoneId()));
        assertEquals(1, HormoneDataService.obtainHormoneDataObservable(screen).blockingFirst().size());
        idle();
    }

    private static HormoneListItemBean report(int day, double fsh, String note, String photo) {
        HormoneListItemBean bean = new HormoneListItemBean();
        bean.setHormoneId(UUID.randomUUID().toString());
        long checked = DateUtils.getStringToDate(SignedIn.day(day) + " 09:00:00");
        bean.setCheckTime(checked);
        bean.setCreateTime(checked);
        bean.setUpdateTime(checked);
        bean.setFshResult(fsh);
        bean.setFshUnit("IU/L");
        bean.setLhResult(5.2);
        bean.setLhUnit("IU/L");
        bean.setE2Result(45);
        bean.setE2Unit("pg/mL");
        bean.setpResult(0.8);
        bean.setpUnit("ng/mL");
        bean.settResult(0.3);
        bean.settUnit("ng/mL");
        bean.setPrlResult(12);
        bean.setPrlUnit("ng/mL");
        bean.setNote(note);
        bean.setPicUrl(photo);
        return bean;
    }

    private static String content(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.content)).getText().toString();
    }
}
