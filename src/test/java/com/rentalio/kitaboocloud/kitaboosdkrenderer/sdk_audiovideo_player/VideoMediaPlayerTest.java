/*
 * Robolectric tests for the video player, reached the way a reader reaches it. setUp starts a stub
 * server and signs up through the login screen. It builds the bookshelf from the intent the login
 * starts, copies the prepackaged book 211199 into the app's book root, and marks only that book as
 * downloaded. play() searches the shelf, opens the first result's preview, taps the cover, builds
 * VideoMediaPlayer from the intent that follows and waits until ExoPlayer is ready. The tests then
 * check duration, chapter list, seeking, resume after leaving, the quiz tab, and the mute and full
 * screen buttons.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews.CustomPlayerUIConstants;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.MobilePreviewActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.DistributionServer;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player as a reader reaches it: a tap on the cover of the prepackaged video book's
 * preview. Under Robolectric no decoder draws frames, but ExoPlayer reads the file, prepares,
 * plays (its clock runs) and seeks.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMediaPlayerTest {

    private DistributionServer server;
    private BookShelfActivity shelf;

    @Before
    public void setUp() throws Exception {
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        // Login is built from a main intent passed through AppState.launch, with state reset just
        // before.
        NewLoginScreen login = Robolectric.buildActivity(NewLoginScreen.class, AppState.launch(new Intent(Intent.ACTION_MAIN))).setup().get();
        // the package the splash unpacks from the example expansion file
        FileUtils.copyDirectory(new File("example/prepackedbooks/211199"), new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/211199"));
        login.findViewById(R.id.btnSignUp).performClick();
        // The sign-up click must have started an activity, or there is no intent to build the
        // shelf from.
        shelf = Robolectric.buildActivity(BookShelfActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Runs work the shelf posted to the main looper before the prepackaged list is read below.
        shadowOf(Looper.getMainLooper()).idle();
        // the video is on the device: its preview opens it on a tap of its cover
        for (IBook book : GlobalDataManager.getInstance().getPrepackBookList()) {
            ((UserBookVO) book).setBookDownloaded(book.getEbookID() == 211199);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the video book, taps its cover in its preview and starts the player that opens.
     */
    private ActivityController<VideoMediaPlayer> play() throws Exception {
        EditText box = (EditText) shelf.findViewById(R.id.et_search_box);
        box.setText("Sum and Difference");
        // Calls the shelf's editor-action handler directly with the search action instead of
        // typing on a keyboard.
        shelf.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        RecyclerView results = (RecyclerView) shelf.findViewById(R.id.search_recycler_view);
        // A RecyclerView creates its child rows only after measure and layout. A spec of 0 is
        // UNSPECIFIED mode, and the 1080 by 1920 layout gives the rows room.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        // Takes the first search result as the video book.
        results.getChildAt(0).performClick();
        MobilePreviewActivity preview = Robolectric.buildActivity(MobilePreviewActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();

        View cover = preview.findViewById(R.id.stackImages);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at (10, 10): a tap sent through touch events, so the
        // cover's touch handling sees it, not only a click listener.
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent player = AppState.nextScreen(preview);
        assertEquals(VideoMediaPlayer.class.getName(), player.getComponent().getClassName());
        // The controller is returned with the activity so a test can later drive pause, stop and
        // destroy.
        ActivityController<VideoMediaPlayer> controller = Robolectric.buildActivity(VideoMediaPlayer.class, player).setup();
        waitUntilReady(controller.get());
        return controller;
    }

    private static void waitUntilReady(VideoMediaPlayer activity) throws InterruptedException {
        Player exo = player(activity);
        // At most 1000 rounds of a 10 ms real sleep plus 10 ms of main looper time, about 10 s.
        // The sleep lets the player's own thread work, and idleFor runs what it posts to the main
        // thread.
        for (int i = 0; i < 1000 && exo.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails here if the player never reached ready.
        assertEquals(Player.STATE_READY, exo.getPlaybackState());
    }

    private static Player player(Activity activity) {
        // The player view is taken as the first child of the container.
        return ((CustomVideoMediaPlayer) ((android.view.ViewGroup) activity.findViewById(R.id.video_player_container)).getChildAt(0)).getExoPlayerInstance();
    }

    private static RecyclerView chapters(Activity activity) {
        RecyclerView chapters = (RecyclerView) activity.findViewById(R.id.rv_video_items);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        return chapters;
    }

    @Test
    public void playPreparesTheVideoAndListsItsChapters() throws Exception {
        VideoMediaPlayer activity = play().get();
        // Duration is in milliseconds, so the video is 4 s long.
        assertEquals(4000, player(activity).getDuration());
        RecyclerView chapters = chapters(activity);
        assertEquals(3, chapters.getChildCount());
        View second = chapters.getChildAt(1);
        assertEquals("The difference of two angles", ((TextView) second.findViewById(R.id.tv_media_title)).getText().toString());
        // The second chapter's seek time of 1 s shows as minutes:seconds, 00:01.
        assertEquals("Time : 00:01", ((TextView) second.findViewById(R.id.tv_media_time)).getText().toString());
        assertNotNull(((ImageView) second.findViewById(R.id.iv_media_image)).getDrawable());
    }

    @Test
    public void aChapterWithoutASeekTimeIsListedAndPlayedFromTheStart() throws Exception {
        File toc = new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/211199/toc.json");
        // Deletes the seek time entry of "1" from the copied table of contents, so the second
        // chapter has none. setUp copies the book again for each test.
        FileUtils.writeStringToFile(toc, FileUtils.readFileToString(toc, "UTF-8").replace("\"seekTime\": \"1\",", ""), "UTF-8");
        VideoMediaPlayer activity = play().get();
        // Paused so the running clock does not move the position that is checked below.
        player(activity).setPlayWhenReady(false);
        View second = chapters(activity).getChildAt(1);
        assertEquals("Time : 00:00", ((TextView) second.findViewById(R.id.tv_media_time)).getText().toString());
        second.performClick();
        // 600 ms of looper time lets any posted seek run; the position must still be 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, player(activity).getCurrentPosition());
    }

    @Test
    public void tappingAChapterSeeksToItsTime() throws Exception {
        VideoMediaPlayer activity = play().get();
        player(activity).setPlayWhenReady(false);
        chapters(activity).getChildAt(2).performClick();
        // Read right after the click with no idling: the third chapter's seek to 3000 ms is
        // already reported.
        assertEquals(3000, player(activity).getCurrentPosition());
    }

    @Test
    public void leavingSavesThePositionAndReopeningResumesThere() throws Exception {
        ActivityController<VideoMediaPlayer> first = play();
        player(first.get()).setPlayWhenReady(false);
        chapters(first.get()).getChildAt(2).performClick();
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        // The rest of the lifecycle is driven by hand, so the first player is torn down before the
        // second opens.
        first.pause().stop().destroy();

        VideoMediaPlayer again = play().get();
        // Allows 500 ms either way around the saved 3000 ms.
        assertEquals(3000, player(again).getCurrentPosition(), 500);
    }

    @Test
    public void theQuizTabShowsTheQuizPage() throws Exception {
        VideoMediaPlayer activity = play().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.video_tabs);
        assertEquals("Quiz", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The quiz page is the pager's second child, loaded from the quiz folder of the copied
        // book.
        WebView quiz = (WebView) ((ViewPager) activity.findViewById(R.id.video_pager)).getChildAt(1);
        assertEquals("file://" + Constants.ALLBOOKROOTPATH + "prepackedbooks/211199/quiz/index.html", shadowOf(quiz).getLastLoadedUrl());
    }

    @Test
    public void muteAndFullScreenButtons() throws Exception {
        VideoMediaPlayer activity = play().get();
        // the host's music volume is 0, so the player starts muted
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Button sound = (Button) activity.findViewById(R.id.btn_sound);
        assertEquals(CustomPlayerUIConstants.SOUND_OFF, sound.getText().toString());
        sound.performClick();
        // One click unmutes the music stream and the next mutes it again, each time changing the
        // label.
        assertEquals(CustomPlayerUIConstants.SOUND_ON, sound.getText().toString());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        sound.performClick();
        assertEquals(CustomPlayerUIConstants.SOUND_OFF, sound.getText().toString());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        activity.findViewById(R.id.fullscreen).performClick();
        // Full screen hides the tabs and asks for sensor landscape.
        assertEquals(View.GONE, activity.findViewById(R.id.video_tabs).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_tabs).getVisibility());
        // Back first leaves full screen and shows the tabs again, without finishing the activity.
        assertFalse(activity.isFinishing());
    }
}
