/*
 * Embeds an ExoPlayer video view in a RelativeLayout and drives it from either a local file path
 * or an online URL. Both constructors first inflate and wire the views in initVideoView, then
 * build the player in initializeExoPlayer; that order is required because the player setup uses
 * the inflated PlayerView and time bar. For offline media, setVideoPath resolves the file through
 * decryptFile and then calls playVideo. Online media waits for setVideoUrl. Player state changes
 * start a repeating Handler task that highlights the RecyclerView row for the current chapter.
 * onDestroyCalled saves the position, stops that task and releases the player, so it must be the
 * last call.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.rentalio.bookreader.interfaces.IMediaPlayerCallback;
import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.VideoUIUpdateCallback;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customPlayer.CustomDefaultTimeBar;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews.CustomPlayerUIConstants;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;
import com.rentalio.kitaboocloud.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomVideoMediaPlayer extends RelativeLayout implements AudioManager
        .OnAudioFocusChangeListener, View.OnClickListener, MediaPlayer
        .OnCompletionListener, IDestroyable, MediaPlayer.OnErrorListener,
        TimeBar.OnScrubListener, View.OnTouchListener, com.google.android.exoplayer2.Player.EventListener {

    private String mCookies;

    private TextView mBackToBookShelfIcon;

    private RelativeLayout mTopButtonContainer;

    private boolean mIsTap;

    private LinearLayout mTocHolder;

    private RecyclerView mVideoListView;

    private boolean mIsfullScreen = false;

    private Button mFullScreen = null;

    private Button mBtnSound = null;

    private RelativeLayout mContainer;

    private ProgressBar mProgessBar;

    private TextView mTvMessage;

    /**
     * Updated by toggleControlBars and by the play/pause click, using elapsedRealtime so it is not
     * affected by wall-clock changes.
     */
    private long mLastActionTime = 0;// time of the last user action

    private PlayerView mVideoPlayer;

    private RelativeLayout ParentContainer;

    private ScaleGestureDetector _mScaleDetector;

    private int mDefaultTimeOut = 5000;

    private boolean mIsOnline;

    /**
     * Stays 0 in this class.
     */
    private int SHOW_PROGRESS = 0;

    float startScaleValue = 1f;

    float endScaleValue = 1f;

    private int videoWidth = 0;

    private int videoHeight = 0;

    private String mVideoPath;

    private String mVideoUrl;

    /**
     * Playback position in ms handed in through setVideoPath or resumeVideo; destroy resets it to
     * -1, meaning no position.
     */
    private int CURRENT_POSITION = -1;

    private IMediaPlayerCallback _callback;

    private CustomDefaultTimeBar mTimeBar;

    /**
     * Interval in ms between runs of updateProgressBar while the highlight loop is running.
     */
    private final int REFRESH_DURATION = 500;

    /**
     * Static, so every instance shares one mute flag; setSoundOff and setSoundOn write it.
     */
    public static boolean isSoundMute;

    private SimpleExoPlayer player;

    private DefaultTrackSelector trackSelector;

    private DataSource.Factory mediaDataSourceFactory;

    private TextView mTxtBookTitle;

    private String mBookTitle;

    /**
     * Chapter entries whose seek times (in seconds) drive the time bar markers and the row
     * highlighting in updateProgressBar; this may be null when the first constructor is used.
     */
    private List<Content> mContentList;

    private boolean isFromUser;

    private long eBookId;

    private long mBookId;

    /**
     * When true, playVideo restores and saveVideoSession stores the last position in the database
     * under the fixed key 1000L.
     */
    private boolean isPrePackageBook;

    private Typeface typeFace;

    private int mTotalDuration = -1;

    private VideoUIUpdateCallback mUIUpdateListener;

    private Context mContext;

    private boolean mIsInline;

    private String mIsbnNo;

    private String videoUrl;

    private boolean mIsPlaying;

    private boolean mIsBookshelfLaunch = false;

    AudioManager mAudioManager;

    private boolean mIsVideoPlaying = false;

    /**
     * Bound to the main looper, so updateProgressBar touches views on the UI thread whatever
     * thread posts the task.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgressBar();
        }
    };

    /**
     * Creates the player without a chapter list, so mContentList stays null and the time bar
     * receives null until setContent is called.
     */
    public CustomVideoMediaPlayer(Context mContext, boolean mIsInline, int
            mTotalDuration, long
            mBookId, String mIsbnNo, String mBookTitle, VideoUIUpdateCallback mUIUpdateListener,
                                  long eBookId) {
        super(mContext);
        this.mUIUpdateListener = mUIUpdateListener;
        this.mContext = mContext;
        this.mIsInline = mIsInline;
        this.mTotalDuration = mTotalDuration;
        this.mIsbnNo = mIsbnNo;
        this.mBookId = mBookId;
        this.eBookId = eBookId;
        this.mBookTitle = mBookTitle;
        initVideoView();
        initializeExoPlayer();
    }

    /**
     * Same setup as the other constructor, but sets mContentList before initVideoView so the time
     * bar gets the chapter list while it is being inflated.
     */
    public CustomVideoMediaPlayer(Context mContext, boolean mIsInline, int
            mTotalDuration, long
            mBookId, String mIsbnNo, List<Content> mContentList, String mBookTitle,
                                  VideoUIUpdateCallback mUIUpdateListener, long eBookId) {
        super(mContext);
        this.mUIUpdateListener = mUIUpdateListener;
        this.mContext = mContext;
        this.mIsInline = mIsInline;
        this.mTotalDuration = mTotalDuration;
        this.mIsbnNo = mIsbnNo;
        this.mBookId = mBookId;
        this.eBookId = eBookId;
        this.mContentList = mContentList;
        this.mBookTitle = mBookTitle;
        initVideoView();
        initializeExoPlayer();
    }

    /**
     * Initialize ExoPlayer.
     */
    private void initializeExoPlayer() {

        // Buffers at least 2000 ms and at most 5000 ms, starts playback after 1500 ms is buffered
        // (2000 ms after a rebuffer), leaves the byte target unset and lets time thresholds win
        // over size. The allocator trims on reset and uses 16-byte individual allocations.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 5000, 1500, 2000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();

        // initVideoView hid the PlayerView; it is shown here once a player is about to be
        // attached.
        getVideoPlayer().setVisibility(VISIBLE);

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new
                DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultTrackSelector.Parameters defaultParameter = new DefaultTrackSelector.ParametersBuilder().build();
        trackSelector.setParameters(defaultParameter);
        mediaDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent
                (mContext, mContext.getResources().getString(R.string.app_name)));

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(mContext,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        // The final null argument passes no DRM session manager.
        player = ExoPlayerFactory.newSimpleInstance(mContext, renderersFactory, trackSelector, loadControl, null);

        // Set before any media is prepared, so playback starts as soon as playVideo prepares a
        // source and enough data is buffered.
        player.setPlayWhenReady(true);

        getVideoPlayer().setShutterBackgroundColor(Color.TRANSPARENT);
        getVideoPlayer().setPlayer(player);
        getVideoPlayer().requestFocus();

        // When an online video loses connectivity, a touch hides the controller and the play/pause
        // buttons so the user cannot start playback without a network. Returning false lets the
        // PlayerView still handle the touch.
        getVideoPlayer().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsOnline && !Utils.checkInternetConnection(mContext)) {
                    findViewById(R.id.controller_parent).setVisibility(GONE);
                    findViewById(R.id.exo_play).setVisibility(GONE);
                    findViewById(R.id.exo_pause).setVisibility(GONE);
                }
                return false;
            }
        });

        // Scrub events go to onScrubStart, onScrubMove and onScrubStop, which show the loading
        // spinner.
        mTimeBar.addListener(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a regained focus resumes playback; losses and ducking are not handled here, so the
        // player keeps its current state.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.setPlayWhenReady(true);
                break;
        }
    }

    private boolean reqAudioFocus() {
        int audioFocusResult = mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        boolean audioFocusGranted = audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return audioFocusGranted;
    }

    /**
     * Registers callback
     *
     * @param callback {@link IMediaPlayerCallback}
     */
    public void setCallback(IMediaPlayerCallback callback) {
        this._callback = callback;
    }

    /**
     * In landscape the view switches straight to zoomed mode through the callback and hides the
     * full-screen button. In portrait only the button is shown again. The background and callback
     * step is skipped when no callback is registered, but the button visibility still changes.
     */
    public void setMediaLayout() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (_callback != null) {
                ParentContainer.setBackgroundColor(Color.BLACK);
                _callback.clickOnZoomInOut(true);
            }
            mFullScreen.setVisibility(View.INVISIBLE);
        } else {
            mFullScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decrypting the video file of online or offline to play the file.
     */
    private void decryptFile() {
        // If getAssetFromPath throws, the assignment never happens and mVideoPath keeps the
        // unresolved path that playVideo will then use.
        try {
            if (!mIsOnline) {
                File file = new File(mVideoPath);

                // A bookshelf launch looks the asset up by the bare file name; otherwise the ISBN
                // is prefixed to it. For example, with ISBN 123 and file intro.mp4 the key is
                // 123intro.mp4.
                if (mIsBookshelfLaunch) {
                    mVideoPath = (String) ConversionUtils
                            .getAssetFromPath(getContext(), mVideoPath, 1,
                                    file.getName());
                } else {
                    mVideoPath = (String) ConversionUtils
                            .getAssetFromPath(getContext(), mVideoPath, 1,
                                    mIsbnNo + file.getName());
                }
            } else {
                mVideoPath = mVideoUrl;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The spinner is shown at once and hidden later by onPlayerStateChanged or onPlayerError.
     * Online videos only store the URL here; playback begins when setVideoUrl is called. Offline
     * videos are resolved and prepared immediately.
     */
    public void setVideoPath(String fileUrl, Boolean isOnline, Boolean isInline, int
            position, Boolean isPlaying, Boolean isBookshelfLaunch, String cookie) {
        this.mIsOnline = isOnline;
        this.mIsInline = isInline;
        this.mIsPlaying = isPlaying;
        this.mCookies = cookie;
        this.CURRENT_POSITION = position;

        mIsBookshelfLaunch = isBookshelfLaunch;

        getVideoPlayer().setBackgroundColor(Color.BLACK);
        getProgreesbar().setVisibility(View.VISIBLE);

        if (mIsOnline) {
            mVideoUrl = fileUrl;
            mVideoPath = mVideoUrl;
        } else {
            mVideoPath = fileUrl;
            // Must run before playVideo, which builds the media source from whatever mVideoPath
            // holds at that moment.
            decryptFile();
            playVideo();
        }
    }

    /**
     * Prepares the player with the current video path and restores the saved session position.
     */
    private void playVideo() {
        // The first call clears read permission for everyone and the second grants it back to the
        // owner only, so the file ends up readable by this app alone.
        if (!mIsOnline) {
            File videoFile = new File(mVideoPath);
            videoFile.setReadable(false, false);
            videoFile.setReadable(true, true);
        }

        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(
                mediaDataSourceFactory).createMediaSource(Uri.parse(mVideoPath));

        // Resets the position to the start without resetting player state. onVideoPrepared fires
        // right after preparation is requested, not when the player reports it is ready.
        player.prepare(videoSource, true, false);
        mUIUpdateListener.onVideoPrepared();
        player.addListener(this);

        // From now on every touch on this view goes to onTouch and the pinch detector.
        this.setOnTouchListener(this);

        mFullScreen.setOnClickListener(this);

        // getVideoSessionDetails returns -1 when no session is stored. Otherwise the stored
        // millisecond position is read again and sought to, which overrides the reset-to-start
        // done by prepare.
        if (isPrePackageBook) {
            if (DBController.getInstance(mContext).getManager().getVideoSessionDetails(mBookId,
                    eBookId, 1000L) != -1) {
                long jumpPosition = DBController.getInstance(mContext).getManager()
                        .getVideoSessionDetails(mBookId, eBookId, 1000L);
                player.seekTo(jumpPosition);
            }
        }
    }

    /**
     * Of the Player.EventListener callbacks, only state changes and errors are acted on; this one
     * and the other empty ones are no-ops.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest,
                                  int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reflects the play intent, not whether frames are rendering, so it is already true while
        // the player buffers.
        mIsVideoPlaying = playWhenReady;
        // The spinner is hidden and the transparent background restored only once the player is
        // both ready and meant to play. A paused-and-ready state keeps the current spinner
        // visibility.
        if (playWhenReady &&
                playbackState == Player.STATE_READY) {
            ParentContainer.setVisibility(VISIBLE);
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getProgreesbar().setVisibility(GONE);
        }
        // Starts the list-highlight refresh at once. updateProgressBar then reposts itself every
        // REFRESH_DURATION ms, until onDestroyCalled.
        progressHandler.postDelayed(updateProgressAction, 0);

    }

    public boolean isVideoPlaying() {
        return mIsVideoPlaying;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Online failures only hide the spinner without a message. Offline failures show a long
        // toast with the initialisation error string.
        if (mIsOnline) {
            getProgreesbar().setVisibility(GONE);
        } else {
            Toast.makeText(getContext(), getResources()
                    .getString(com.rentalio.epubreader.R.string.alert_video_player_initialisation_error), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * mIsfullScreen starts out equal to mIsInline. Pinch gestures reach _mScaleDetector through
     * onTouch.
     */
    @SuppressLint("NewApi")
    private void initializeComponentListeners() {
        mIsTap = false;
        mIsfullScreen = mIsInline;
        mBtnSound.setOnClickListener(this);
        _mScaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleListener());
    }

    /**
     * This listener use for zooming the video view
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scale) {
            endScaleValue = scale.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scale) {
            startScaleValue = scale.getCurrentSpan();
            endScaleValue = scale.getCurrentSpan();
            return true;
        }

        /**
         * A span that grew means fingers moved apart, so the view zooms in. For example, a start
         * of 200 px and an end of 350 px calls zoomVideo(true). A shrinking span zooms out, and
         * equal spans do nothing.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector scale) {
            endScaleValue = scale.getCurrentSpan();
            if (startScaleValue > endScaleValue) {
                zoomVideo(false);
            } else if (startScaleValue < endScaleValue) {
                zoomVideo(true);
            }
        }
    }

    /**
     * @function init Initialise all elements and its property.
     */
    private void initVideoView() {
        // Uses the configured font file when a non-empty path exists, else the bundled font; the
        // icon buttons below render their glyphs with this typeface.
        String tavutiiFontPath = com.rentalio.commons.utils.Utils.getFontFilePath();
        if (tavutiiFontPath != null && !tavutiiFontPath.isEmpty()) {
            typeFace = Typefaces.get(mContext, tavutiiFontPath);
        } else {
            typeFace = Typefaces.get(mContext, "kitabooread.ttf");
        }
        LayoutInflater myInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views to this RelativeLayout, so
        // the findViewById calls below find them.
        myInflater.inflate(R.layout.custom_media_player_view, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mTimeBar = (CustomDefaultTimeBar) findViewById(R.id.exo_progress);
        // The cast needs mContentList to be an ArrayList or null; any other List implementation
        // throws ClassCastException here and in setContent.
        mTimeBar.setContentList((ArrayList<Content>) mContentList);
        mTopButtonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
        mBackToBookShelfIcon = (TextView) findViewById(R.id.buttonBookshelf);
        mBackToBookShelfIcon.setTypeface(typeFace);
        mBackToBookShelfIcon.setText("a");
        mBackToBookShelfIcon.setTextColor(getResources().getColor(R.color.white));
        mBackToBookShelfIcon.setTextSize(25);
        mBackToBookShelfIcon.setOnClickListener(this);

        mTxtBookTitle = (TextView) findViewById(R.id.title);
        mTxtBookTitle.setTextColor(getResources().getColor(R.color.white));
        mTxtBookTitle.setText(mBookTitle);

        mContainer = (RelativeLayout) findViewById(R.id.videoPlayArea);
        ParentContainer = (RelativeLayout) findViewById(R.id.mediaplayerParent);
        mTocHolder = (LinearLayout) findViewById(R.id.toc_holder);
        ParentContainer.setVisibility(RelativeLayout.VISIBLE);
        mProgessBar = (ProgressBar) findViewById(R.id.progressbar);
        mProgessBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.kitaboo_main_color), PorterDuff.Mode.MULTIPLY);
        mVideoPlayer = (com.google.android.exoplayer2.ui.PlayerView) findViewById(R.id.videoview);
        mTvMessage = (TextView) findViewById(R.id.tv_mediaplayer_message);

        mFullScreen = (Button) findViewById(R.id.fullscreen);
        mFullScreen.setTypeface(typeFace);
        mFullScreen.setAllCaps(false);
        mFullScreen.setText(CustomPlayerUIConstants.FULL_SCREEN);

        mBtnSound = (Button) findViewById(R.id.btn_sound);
        mBtnSound.setTypeface(typeFace);
        mBtnSound.setAllCaps(false);
        mBtnSound.setText(CustomPlayerUIConstants.SOUND_ON);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(2, getResources().getColor(R.color.kitaboo_main_color));
        gd.setColor(getResources().getColor(R.color.kitaboo_main_color));
        gd.setSize(20, 20);

        mTopButtonContainer.setVisibility(View.VISIBLE);
        // The top bar is shown for 5000 ms after creation and then hidden. The Handler uses the
        // looper of the constructing thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mTopButtonContainer.setVisibility(View.INVISIBLE);
            }
        }, 5000);

        mVideoPlayer.setVisibility(GONE);

        initializeComponentListeners();

        ParentContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                toggleControlBars();
                return false;
            }
        });
        // Must be assigned before OnVolumeDown, which reads the stream volume and may call
        // setSoundOff.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        OnVolumeDown(mAudioManager);
    }

    private void toggleControlBars() {
        /*
         * the controlbar will show "on" mode or "off" mode according to
         * the current mode the value of the state is reversed after it's
         * called
         */
        mLastActionTime = SystemClock.elapsedRealtime();
        // mIsTap records whether the top bar was last shown by a tap: the first tap shows it, the
        // next hides it, and so on.
        if (mIsTap) {
            mTopButtonContainer.setVisibility(View.INVISIBLE);
        } else {
            mTopButtonContainer.setVisibility(View.VISIBLE);
        }
        mIsTap = !mIsTap;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Returns to the shelf by setting RESULT_OK with the book ID and an empty tracking string,
        // then finishing the host. This requires mContext to be an Activity.
        if (id == R.id.buttonBookshelf) {
            BaseActivity.isReaderOpen = false;
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            Intent data = new Intent();
            data.putExtra("Trackingdata", "");
            data.putExtra("bookID", mBookId);
            ((Activity) mContext).setResult(Activity.RESULT_OK, data);
            ((Activity) mContext).finish();
        } else if (id == com.rentalio.epubreader.R.id.btnclose) {
            Bundle newbundl = new Bundle();
            Intent data = new Intent();
            newbundl.putLong("bookID", mBookId);
            data.putExtras(newbundl);
        } else if (id == com.rentalio.epubreader.R.id.playPause) {
            mLastActionTime = SystemClock.elapsedRealtime();
        } else if (v == mFullScreen) {
            /*
             * use to change the full screen mode
             */
            if (_callback != null) {
                ParentContainer.setBackgroundColor(Color.BLACK);
                _callback.clickOnZoomInOut(true);
            }
        } else if (v == mBtnSound) {
            // The button's current label is the mute state: SOUND_ON text means sound is playing,
            // so a click mutes and flips the label, and the other way round.
            if (mBtnSound.getText().equals(CustomPlayerUIConstants.SOUND_ON)) {
                setSoundOff();
                mBtnSound.setText(CustomPlayerUIConstants.SOUND_OFF);
            } else {
                setSoundOn();
                mBtnSound.setText(CustomPlayerUIConstants.SOUND_ON);
            }
        }
    }

    /**
     * Mutes the video sound generated from device.
     */
    private void setSoundOff() {
        isSoundMute = true;
        // The current music-stream volume is saved to shared preferences before muting, under
        // last_audio_volume.
        int lastVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        com.rentalio.commons.utils.Utils.insertSharedPrefernceIntValues(getContext(),
                "kitabooSDKPreference", "last_audio_volume",
                lastVolume);
        // ADJUST_MUTE exists from API 23 (M); older releases use the deprecated setStreamMute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE, 0);
        } else {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    /**
     * Un-Mutes the video sound.
     */
    private void setSoundOn() {
        isSoundMute = false;
        // Unmuting on API 23 and up also shows the system volume UI because of FLAG_SHOW_UI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
        } else {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        // Re-applies the stream's current level with no flags once the mute has been lifted.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /**
     * @param time : video time
     * @param flag : identify video status
     * @param flag1 : identify sound status
     */

    public void resumeVideo(long time, boolean flag, boolean flag1) {
        // With flag true the player seeks and plays and the position is kept in CURRENT_POSITION.
        // With flag false it seeks and stays paused, and the spinner is hidden because no
        // buffering wait follows. flag1 true mutes and sets the SOUND_OFF label; false unmutes.
        if (flag) {
            this.CURRENT_POSITION = (int) time;
            player.seekTo(time);
            player.setPlayWhenReady(true);
        } else {
            player.seekTo(time);
            player.setPlayWhenReady(false);
            getProgreesbar().setVisibility(GONE);
        }
        if (flag1) {
            mBtnSound.setText(CustomPlayerUIConstants.SOUND_OFF);
            setSoundOff();
        } else {
            mBtnSound.setText(CustomPlayerUIConstants.SOUND_ON);
            setSoundOn();
        }
    }

    public void setFullScreenIcon(boolean isFullScreen) {
        mIsfullScreen = isFullScreen;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returning true tells MediaPlayer the error was handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Only clears the stored position; the ExoPlayer itself is released in onDestroyCalled.
     */
    @Override
    public void destroy() {
        CURRENT_POSITION = -1;
    }

    public void setUIUpdateListener(VideoUIUpdateCallback listener) {
        mUIUpdateListener = listener;
    }

    /**
     * Refreshes both the list used for highlighting and the time bar markers; the same ArrayList
     * cast as in initVideoView applies.
     */
    public void setContent(List<Content> mediaList) {
        mContentList = mediaList;
        mTimeBar.setContentList((ArrayList<Content>) mContentList);
    }

    public void onDestroyCalled() {
        // The position is saved before release because saveVideoSession reads it from the player,
        // and the refresh task is removed before release so updateProgressBar no longer runs
        // against a released player.
        saveVideoSession();
        progressHandler.removeCallbacks(updateProgressAction);
        player.release();
        trackSelector = null;

    }

    public void saveVideoSession() {
        if (isPrePackageBook) {
            // Stores getCurrentPosition in ms under the same 1000L key that playVideo reads back.
            DBController.getInstance(mContext).getManager().insertLastVideoSessionDetails(mBookId,
                    eBookId, 1000L, player.getCurrentPosition());
        }
    }

    /**
     * Pauses the video play back when activity stopped.
     */
    public void onStopCalled() {
        // Only playback is paused; the player keeps its media and position, so playWhenReady can
        // resume it later.
        player.setPlayWhenReady(false);
        getProgreesbar().setVisibility(GONE);
    }

    /**
     * Passes the selected url to the player and plays the video
     * when an internet connection is available.
     *
     * @param url : Selected video url.
     */
    public void setVideoUrl(String url, boolean isOnline) {
        // The path and mode are updated even without connectivity, but playVideo is called only
        // when a connection is present, so the caller must call again once the network returns.
        mVideoPath = url;
        mIsOnline = isOnline;
        if (Utils.checkInternetConnection(mContext))
            playVideo();
    }

    /**
     * Pauses the play on network interuption.
     */
    public void setVideoPause() {
        // Offline playback is unaffected. Online playback pauses, shows the spinner and hides both
        // play and pause buttons until setVideoResume.
        if (mIsOnline) {
            player.setPlayWhenReady(false);
            getProgreesbar().setVisibility(View.VISIBLE);
            findViewById(R.id.exo_play).setVisibility(GONE);
            findViewById(R.id.exo_pause).setVisibility(GONE);
        }
    }

    /**
     * Resumes the play when the network connected.
     */
    public void setVideoResume() {
        // Shows the controller again but keeps the pause button hidden; the player's own
        // controller logic decides what appears next.
        if (mIsOnline) {
            player.setPlayWhenReady(true);
            getProgreesbar().setVisibility(GONE);
            findViewById(R.id.controller_parent).setVisibility(VISIBLE);
            findViewById(R.id.exo_pause).setVisibility(GONE);
        }
    }

    public void onVolumeUp() {
        // The change applies only while the button shows SOUND_OFF, so a volume-up key press
        // unmutes a muted player and does nothing otherwise.
        if (mBtnSound.getText().equals(CustomPlayerUIConstants.SOUND_OFF)) {
            setSoundOn();
            mBtnSound.setText(CustomPlayerUIConstants.SOUND_ON);
        }
    }

    public void OnVolumeDown(AudioManager audioManager) {
        // Turns the current level into a fraction of the maximum. For example, 0 of 15 gives 0.0
        // and mutes with the SOUND_OFF label, while 3 of 15 gives 0.2 and changes nothing.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0.0) {
            setSoundOff();
            mBtnSound.setText(CustomPlayerUIConstants.SOUND_OFF);
        }
    }

    public void onMediaItemClick(Content content) {
        // Equivalent to offline or connected. Seek times are whole seconds, so "90" becomes a seek
        // to 90000 ms; a non-numeric value makes parseInt throw. The refresh task is posted at
        // once so the new chapter highlights without waiting a full interval.
        if (!mIsOnline || (mIsOnline && Utils.checkInternetConnection(mContext))) {
            getProgreesbar().setVisibility(VISIBLE);
            player.seekTo(Integer.parseInt(content.getSeekTime()) * 1000);
            progressHandler.postDelayed(updateProgressAction, 0);
        }
    }

    public void setRecyclerViewInstance(RecyclerView listview) {
        mVideoListView = listview;
    }

    /**
     * Returning true consumes every event that reaches this view, and all of them go to the scale
     * detector, which calls back into ScaleListener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Let the ScaleGestureDetector inspect all events.
        _mScaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public boolean isInfullScreen() {
        return mIsfullScreen;
    }

    public PlayerView getVideoPlayer() {
        return mVideoPlayer;
    }

    public RelativeLayout getContainer() {
        return mContainer;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * @param isZoomIn : if true then zoom in else zoom out.
     */
    private void zoomVideo(boolean isZoomIn) {
        mIsfullScreen = isZoomIn && !mIsfullScreen;
        ((VideoMediaPlayer) mContext).resizeVideoPlayer();
        ((VideoMediaPlayer) mContext).setLayoutParamsToVideoPlayer();
    }

    public ProgressBar getProgreesbar() {
        return mProgessBar;
    }

    /**
     * The message view is set to white on every call before it is returned.
     */
    public TextView getTextView() {
        mTvMessage.setTextColor(Color.WHITE);
        return mTvMessage;
    }

    /**
     * The container is stretched to match its parent. The player's minimum size takes the
     * container's current measured size, which is 0 until the container has been laid out.
     */
    public void setLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(params);
        getVideoPlayer().setMinimumHeight(mContainer.getHeight());
        getVideoPlayer().setMinimumWidth(mContainer.getWidth());
    }

    /**
     * Every scrub phase only shows the spinner; hiding it is left to onPlayerStateChanged once the
     * player is ready again.
     */
    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        getProgreesbar().setVisibility(VISIBLE);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        getProgreesbar().setVisibility(VISIBLE);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        getProgreesbar().setVisibility(VISIBLE);
    }

    /**
     * Highlights the list item matching the current playback position and reschedules itself.
     */
    private void updateProgressBar() {
        // The position is truncated to whole seconds to match the seek-time units in Content. For
        // example, 75400 ms becomes 75.
        long currentPosition = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
        if (mContentList != null && mVideoListView != null) {
            for (int i = 0; i <= mContentList.size() - 1; i++) {
                // findViewByPosition returns null for rows that are not laid out, so only visible
                // rows are recoloured; off-screen rows get the right colour on a later run after
                // they scroll into view.
                View v = mVideoListView.getLayoutManager().findViewByPosition(i);
                TextView materialName;
                if (v != null) {
                    materialName = (TextView) v.findViewById(R.id.tv_media_title);

                    // A chapter without a seek time has "0" (Content.getSeekTime).
                    long startTime = Long.parseLong(mContentList.get(i).getSeekTime() != null ? mContentList.get(i).getSeekTime() : "");
                    long seekTime = i != mContentList.size() - 1 ? Long.parseLong(mContentList.get(i + 1).getSeekTime() != null ? mContentList.get(i + 1).getSeekTime() : "") : 0;
                    // A row is highlighted when the position lies in [its start, the next row's
                    // start). The last row, or a row followed by a start of 0, has no upper bound.
                    // With starts 0, 60 and 120 and a position of 75 s, only the middle row gets
                    // the highlight colour.
                    if (currentPosition >= startTime && (seekTime == 0 || currentPosition < seekTime)) {
                        materialName.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
                    } else {
                        materialName.setTextColor(getResources().getColor(R.color.search_description_text_color));
                    }

                }
            }
        }
        // The task reposts itself every REFRESH_DURATION ms until onDestroyCalled removes it; each
        // posting from onPlayerStateChanged or onMediaItemClick starts one more chain.
        progressHandler.postDelayed(updateProgressAction, REFRESH_DURATION);
    }

    public SimpleExoPlayer getExoPlayerInstance() {
        return player;
    }

    /**
     * Must be set before playVideo and saveVideoSession for the position restore and save to take
     * effect.
     */
    public void setIsPrePackageBook(boolean isPreLoadedBook) {
        this.isPrePackageBook = isPreLoadedBook;
    }
}
