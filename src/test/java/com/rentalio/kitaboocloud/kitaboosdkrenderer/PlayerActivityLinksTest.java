/*
 * Robolectric tests open an example fixed-page book in PlayerActivity, wait for the link loads
 * that run on GlobalThreadPool, and check which link views each page holds and how
 * fill-in-the-blank and drop-down answers behave. Each test writes the book afresh, and each call
 * to open builds a new activity from that file. An answer seen after a second open must therefore
 * have been kept outside the first activity's views. Review mode, set through GlobalDataManager,
 * shows a learner's assessment answer and does not store a change typed over it.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalio.bookreader.renderer.PageRenderView;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.epubreader.R;
import com.rentalio.kitaboocloud.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader as the book preview opens a downloaded book of the fixed page format (KitabooFixedBook): its pages
 * with their links, and the fill-in-the-blank answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityLinksTest {

    private File book;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the book is written, so each test starts from the state the reset
        // leaves instead of whatever an earlier test left behind.
        AppState.reset();
        book = ExampleBook.write();
    }

    /**
     * Opens the book and lets the pages' link loads finish.
     */
    private PlayerActivity open() throws InterruptedException {
        PlayerActivity reader = Robolectric.buildActivity(PlayerActivity.class, ExampleBook.openIntent(book)).setup().get();
        settle(reader);
        return reader;
    }

    /**
     * Lets the main thread and the pages' loads run until page 1 shows its two answer fields and
     * page 2's load is done.
     */
    private static void settle(PlayerActivity reader) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) GlobalThreadPool.THREAD_POOL_EXECUTOR;
        // Polls up to 1000 times with a 10 ms sleep, about 10 seconds in all. On timeout it falls
        // through without failing and leaves the test's assertions to report what did not load.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Page 2 has no links, so its load counts as done once its link collection is non-null
            // rather than by its child views. An idle pool means no load is still running.
            if (links(reader, 1).getChildCount() == 2 && page(reader, 2).getData().getLinkCollection() != null
                    && pool.getActiveCount() == 0) {
                break;
            }
            Thread.sleep(10);
        }
        // One last idle runs whatever the final pool task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PageRenderView page(PlayerActivity reader, int page) {
        // The content's first child is a ScrollView whose single child holds one PageRenderView
        // per page, in order, so 1-based page n is child n - 1.
        ScrollView pages = (ScrollView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        return (PageRenderView) ((ViewGroup) pages.getChildAt(0)).getChildAt(page - 1);
    }

    private static ViewGroup links(PlayerActivity reader, int page) {
        return page(reader, page).getAssetsViewGroup();
    }

    private static EditText field(PlayerActivity reader) {
        // The first link view on page 1 is the fill-in-the-blank view, and its EditText has the id
        // fibInput.
        return (EditText) links(reader, 1).getChildAt(0).findViewById(R.id.fibInput);
    }

    /**
     * Types an answer into the page's fill-in-the-blank and leaves the field.
     */
    private static void answer(PlayerActivity reader, String text) throws InterruptedException {
        EditText field = field(reader);
        // Focus is taken before typing and cleared afterwards, as a learner leaving the field
        // would do. The tests rely on that loss of focus, followed by settle, for the answer to be
        // checked and kept.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        settle(reader);
    }

    @Test
    public void aPageShowsItsAnswerFieldsAndAPageWithoutLinksNone() throws Exception {
        PlayerActivity reader = open();
        assertEquals(2, links(reader, 1).getChildCount());
        assertTrue(links(reader, 1).getChildAt(0) instanceof LinkEditFIBView);
        assertTrue(links(reader, 1).getChildAt(1) instanceof LinkDropDownViewer);
        assertEquals(0, links(reader, 2).getChildCount());
    }

    @Test
    public void anAnswerTypedAndLeftIsKeptAndColouredCorrectOnReopening() throws Exception {
        answer(open(), "Paris");
        EditText field = field(open());
        assertEquals("Paris", field.getText().toString());
        // A correct answer is shown in holo_blue, while the wrong-answer test below expects red.
        assertEquals(field.getResources().getColor(R.color.holo_blue), field.getCurrentTextColor());
    }

    @Test
    public void aWrongAnswerShowsTheCorrectOneInTheFeedbackPopup() throws Exception {
        PlayerActivity reader = open();
        answer(reader, "London");
        EditText field = field(reader);
        assertEquals(Color.RED, field.getCurrentTextColor());
        field.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("That answer is not correct.\nThe correct answer is \"Paris\".",
                ((TextView) popup.findViewById(R.id.txtAnswer)).getText().toString());
    }

    @Test
    public void aDropDownChoiceIsKeptAndShownOnReopeningWhileOpeningKeepsNone() throws Exception {
        PlayerActivity reader = open();
        LinkDropDownViewer choices = (LinkDropDownViewer) links(reader, 1).getChildAt(1);
        // Opening sets no choice, so the link's user answer starts empty. Index 1, selected next,
        // is the item the reopened page reports as Europe.
        assertEquals("", ((LinkVO) choices.getData()).getUserAnswer());
        choices.setSelection(1);
        settle(reader);
        assertEquals("Europe", ((LinkDropDownViewer) links(open(), 1).getChildAt(1)).getSelectedItem());
    }

    @Test
    public void inReviewModeTheFieldShowsTheLearnersAnswerAndKeepsNoChange() throws Exception {
        // Builds an assessment page 1 with one fill-in link whose learner answer is Lyon and
        // registers it under page id 1. Review mode then shows that answer in the field.
        PDFPage assessment = new PDFPage(1, "1", 600, 800);
        LinkVO learners = new LinkVO(1, "1", LinkVO.LinkType.ACTIVITY_INJECTION, false, "fib", null);
        learners.setUserAnswer("Lyon");
        assessment.setLinkCollection(new ArrayList<>(Collections.singletonList(learners)));
        GlobalDataManager.getInstance().setAssessment("1", assessment);
        GlobalDataManager.getInstance().setReviewMode(true);
        PlayerActivity reader = open();
        assertEquals("Lyon", field(reader).getText().toString());
        answer(reader, "Paris");

        // With review mode off, the reopened field is empty, so neither the learner's Lyon nor the
        // Paris typed in review mode was kept.
        GlobalDataManager.getInstance().setReviewMode(false);
        assertEquals("", field(open()).getText().toString());
    }
}
