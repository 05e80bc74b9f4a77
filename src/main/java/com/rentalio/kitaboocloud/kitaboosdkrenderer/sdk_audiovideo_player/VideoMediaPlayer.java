/*
 * Builds the video screen from the extras of the intent that started it. One
 * CustomVideoMediaPlayer is created, added to the container and pointed at either the online
 * address or the local file. The tab pages are built once a table of contents is settled: straight
 * away from the extras, or, for an online book that came without one, after TOCAsyncTask answers
 * through onTOCResponseCompleted. The extras are kept in mExtras so that showPages and
 * clickOnZoomInOut can read them later. The fragments' callbacks, full-screen toggles, back
 * presses and the stop and destroy steps all end in calls on the one player view.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.rentalio.bookreader.interfaces.IMediaPlayerCallback;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.VideoTOCFragCallback;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.VideoUIUpdateCallback;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;

import java.util.ArrayList;

/**
 * The video player: the book's video (CustomVideoMediaPlayer) above two tabs, the video's table
 * of contents and, when the book has one, its quiz page. The previews start it with the book's
 * ids, its file (mediapath) or address (videoPoCURL), its parsed toc.json (videoTocDataContent),
 * the folder of its thumbnails (mediathumbnail) and its quiz page (video_quiz_url).
 */
public class VideoMediaPlayer extends AppCompatActivity implements VideoTOCFragCallback, VideoUIUpdateCallback,
        IMediaPlayerCallback, TOCJsonCallback {

    /**
     * Created in onCreate and used by every other method, so no callback may arrive before
     * onCreate has run.
     */
    private CustomVideoMediaPlayer mPlayer;
    /**
     * The activity must be started with extras: getExtras() would return null otherwise, and the
     * first getSerializable call would throw.
     */
    private Bundle mExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_media_player);
        mExtras = getIntent().getExtras();
        // Null when the caller passed no parsed table of contents; the player then receives null
        // content, and the pages may wait for the fetch below.
        MediaTocParser toc = (MediaTocParser) mExtras.getSerializable("videoTocDataContent");
        boolean isOnline = mExtras.getBoolean("isOnline");
        boolean isInline = mExtras.getBoolean("isInline");

        mPlayer = new CustomVideoMediaPlayer(this, isInline, 0, mExtras.getLong("bookId"), mExtras.getString("isbnNo"),
                toc != null ? toc.getContent() : null, mExtras.getString("bookTitle"), this, mExtras.getLong("eBookId"));
        mPlayer.setIsPrePackageBook(mExtras.getBoolean("isPrepackage"));
        mPlayer.setCallback(this);
        ((ViewGroup) findViewById(R.id.video_player_container)).addView(mPlayer);
        // An online book gets its address both as the path, with the flag set to true, and as the
        // URL. An offline book gets only mediapath, with the flag set to false.
        if (isOnline) {
            String url = mExtras.getString("videoPoCURL");
            mPlayer.setVideoPath(url, true, isInline, 0, mExtras.getBoolean("isPlaying"), mExtras.getBoolean("isBookshelfLaunch"), "");
            mPlayer.setVideoUrl(url, true);
        } else {
            mPlayer.setVideoPath(mExtras.getString("mediapath"), false, isInline, 0, mExtras.getBoolean("isPlaying"),
                    mExtras.getBoolean("isBookshelfLaunch"), "");
        }
        // Runs after the path is set, and again from onConfigurationChanged whenever the screen
        // turns.
        mPlayer.setMediaLayout();

        String tocUrl = mExtras.getString("videoTOCURL");
        // Fetches only when all three hold: no parsed contents, online, and a non-empty URL. In
        // every other case the pages are built at once, even with a null toc. For example, an
        // offline book without toc.json goes straight to showPages(null).
        if (toc == null && isOnline && tocUrl != null && !tocUrl.isEmpty()) {
            // The answer comes back in onTOCResponseCompleted, which builds the pages then, so
            // showPages runs once on either path.
            new TOCAsyncTask("", this).execute(tocUrl);
        } else {
            showPages(toc);
        }
    }

    /**
     * An online book's table of contents, fetched from its videoTOCURL.
     */
    @Override
    public void onTOCResponseCompleted(String tocJsonResponse) {
        // A null response leaves toc null. The pages are still built, just without chapters for
        // the player.
        MediaTocParser toc = tocJsonResponse != null ? new Gson().fromJson(tocJsonResponse, MediaTocParser.class) : null;
        if (toc != null) {
            // The player gets chapters here only because onCreate gave it null content when it had
            // to fetch.
            mPlayer.setContent(toc.getContent());
        }
        showPages(toc);
    }

    private void showPages(MediaTocParser toc) {
        // The contents tab always comes first. The quiz tab is added second only for a non-empty
        // video_quiz_url, so an empty URL yields a single tab.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.video_tab_contents));
        String quizUrl = mExtras.getString("video_quiz_url");
        if (quizUrl != null && !quizUrl.isEmpty()) {
            titles.add(getString(R.string.video_tab_quiz));
        }
        // An online book's chapter pictures lie beside its toc.json.
        String tocUrl = mExtras.getString("videoTOCURL");
        // Cuts off the last path segment, so "a/b/toc.json" becomes "a/b". A null URL, or one with
        // no slash, gives "".
        String thumbUrl = tocUrl != null && tocUrl.contains("/") ? tocUrl.substring(0, tocUrl.lastIndexOf('/')) : "";
        VideoViewPagerAdapter adapter = new VideoViewPagerAdapter(getSupportFragmentManager());
        adapter.setData(toc, quizUrl, mExtras.getBoolean("isOnline"), thumbUrl, mExtras.getString("mediathumbnail"),
                mExtras.getBoolean("isPrepackage"), mExtras.getString("isbnNo"), titles, mExtras.getLong("eBookId"));
        ViewPager pager = (ViewPager) findViewById(R.id.video_pager);
        // The tab row is linked only after the pager has its adapter, so the tabs follow the
        // adapter's pages.
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.video_tabs)).setupWithViewPager(pager);
    }

    /**
     * The table-of-contents fragment hands over its list; the player keeps it to work on the
     * chapter rows.
     */
    @Override
    public void setRecyclerViewInstance(RecyclerView recyclerView) {
        mPlayer.setRecyclerViewInstance(recyclerView);
    }

    @Override
    public void onMediaItemClick(Content content) {
        mPlayer.onMediaItemClick(content);
    }

    @Override
    public void onVideoPrepared() {
        // the player view itself goes on to the saved position
    }

    /**
     * The player's full-screen button (or a landscape screen) makes the video fill the screen,
     * turned to landscape unless the orientation is locked; back leaves full screen again.
     */
    @Override
    public void clickOnZoomInOut(boolean isZoomIn) {
        // The icon is set first. The two layout steps below go by mPlayer.isInfullScreen(), not by
        // isZoomIn.
        mPlayer.setFullScreenIcon(isZoomIn);
        if (!mExtras.getBoolean("isOriantationLocked")) {
            // Leaving full screen requests no orientation, so the system picks one again. With
            // isOriantationLocked set, the orientation is left untouched both ways.
            setRequestedOrientation(isZoomIn ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        resizeVideoPlayer();
        setLayoutParamsToVideoPlayer();
    }

    /**
     * Full screen hides the tabs.
     */
    public void resizeVideoPlayer() {
        // GONE, unlike INVISIBLE, frees the tabs' space, so the container can fill the screen.
        int pages = mPlayer.isInfullScreen() ? View.GONE : View.VISIBLE;
        findViewById(R.id.video_tabs).setVisibility(pages);
        findViewById(R.id.video_pager).setVisibility(pages);
    }

    /**
     * Full screen gives the video the whole screen, else its place above the tabs.
     */
    public void setLayoutParamsToVideoPlayer() {
        View container = findViewById(R.id.video_player_container);
        // These LinearLayout parameters assume the container's parent is a LinearLayout. The
        // height is the video_player_height dimension when not in full screen.
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPlayer.isInfullScreen()
                ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.video_player_height)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays the player out again for the new configuration without the activity being rebuilt.
        mPlayer.setMediaLayout();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back takes the same path as the button, so the orientation and layout
        // are restored too.
        if (mPlayer.isInfullScreen()) {
            clickOnZoomInOut(false);
        } else {
            // Otherwise the bookshelf button's own click handler decides how the screen is left.
            findViewById(R.id.buttonBookshelf).performClick();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is told after the activity's own stop step has run.
        mPlayer.onStopCalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is told after the activity's own destroy step has run.
        mPlayer.onDestroyCalled();
    }
}
