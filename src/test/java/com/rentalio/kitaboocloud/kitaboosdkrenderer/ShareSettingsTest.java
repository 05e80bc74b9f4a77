/*
 * Robolectric tests for the share settings panel of a reflowable example book opened in
 * PlayerActivity, run against a stub server started fresh for each test. openPanel clicks the
 * reader's settings button, then polls the main looper until the popup panel has share rows. rows
 * and text let each test read the panel's direct children by class and read one TextView of a row.
 * One test ticks a share box, then polls the server's class-info endpoint until the choice is
 * stored there, and reopens the panel to see it shown again.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.customview.ESettingListItem;
import com.rentalio.epubreader.customview.EUsersListItemView;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.ExampleEpub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share settings in the setting panel of an open reflowable book: the users of the book's
 * class, as the replacement service gives them, and the reader's choices saved with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSettingsTest {

    private DistributionServer server;
    private Application app;
    private PlayerActivity reader;

    @Before
    public void setUp() throws Exception {
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        // Set before the reader is built below, so the reader is created after this test's server
        // root is in place.
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume before get() hands it back.
        reader = Robolectric.buildActivity(PlayerActivity.class, ExampleEpub.previewIntent(app, ExampleEpub.makeReflowable(app))).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the setting panel from the reader's bar and waits for the service's users.
     */
    private ViewGroup openPanel() throws InterruptedException {
        // Finds the bar by layout position: the first child of the first child of reader_content's
        // parent. If that nesting changes, these casts fail.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) reader.findViewById(com.rentalio.kitaboocloud.R.id.reader_content).getParent()).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each bar child is cast to Button, so any other kind of child throws. There is no
            // break, so every button with the settings label is clicked.
            if (app.getString(com.rentalio.kitaboocloud.R.string.reader_settings).equals(((Button) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        // The click must have shown a popup window, or there is no content view to read.
        ViewGroup panel = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // Polls at most 300 times with 20 ms sleeps, about 6 s, idling the main looper so posted
        // UI updates run. It stops at the first share row. The panel is returned even if still
        // empty, and the caller's asserts report that.
        for (int i = 0; i < 300 && rows(panel, ESettingListItem.class).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return panel;
    }

    /**
     * Only direct children are checked; matching views nested deeper are not returned.
     */
    private static <T extends View> List<T> rows(ViewGroup panel, Class<T> type) {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (type.isInstance(panel.getChildAt(i))) {
                rows.add(type.cast(panel.getChildAt(i)));
            }
        }
        return rows;
    }

    /**
     * Fails if the row has no view with this id or if that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theShareRowsListTheOtherLearnersOfTheClass() throws Exception {
        List<ESettingListItem> rows = rows(openPanel(), ESettingListItem.class);
        // Two learner rows, in the order the stub data lists them.
        assertEquals(2, rows.size());
        assertEquals("Ana Lima", text(rows.get(0), R.id.personName));
        assertEquals("Ben Okafor", text(rows.get(1), R.id.personName));
    }

    @Test
    public void aTapTogglesTheChoiceAndTheServiceKeepsIt() throws Exception {
        ESettingListItem ana = rows(openPanel(), ESettingListItem.class).get(0);
        ana.findViewById(R.id.sharecheckBox).performClick();
        // A ticked box shows a check mark as its text; an unticked one shows empty text, as
        // checked at the end.
        assertEquals("\u2713", text(ana, R.id.sharecheckBox));
        URL classInfo = new URL(server.getRoot() + "services/api/reader/distribution/device/ANDROID/" + ExampleEpub.BOOK_ID + "/fetchBookClassInfo");
        String answer = "";
        // Opens a new connection on each poll, with a user token header, until the answer holds a
        // true share flag or about 6 s pass. The \A delimiter makes Scanner read the whole body as
        // one token.
        for (int i = 0; i < 300 && !answer.contains("\"share\":true"); i++) {
            Thread.sleep(20);
            HttpURLConnection get = (HttpURLConnection) classInfo.openConnection();
            get.setRequestProperty("usertoken", "demo-token");
            answer = new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        }
        // On failure the whole answer is the message. The stored record must have share on and
        // receive still off, so the tap changed only one flag.
        assertTrue(answer, answer.contains("\"ana.lima@mail.example\",\"roleName\":\"LEARNER\",\"share\":true,\"receive\":false"));
        // Opened again, the panel shows the kept choice.
        ana = rows(openPanel(), ESettingListItem.class).get(0);
        assertEquals("\u2713", text(ana, R.id.sharecheckBox));
        assertEquals("", text(ana, R.id.recievecheckBox));
    }

    @Test
    public void theInstructorsRowHasNoCheckBox() throws Exception {
        List<EUsersListItemView> rows = rows(openPanel(), EUsersListItemView.class);
        // The instructor is a different row class, so it is not among the share rows counted in
        // the first test.
        assertEquals(1, rows.size());
        assertEquals("Ines Moreau", text(rows.get(0), R.id.personName));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.checkBox).getVisibility());
    }
}
