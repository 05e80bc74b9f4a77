/*
 * Activity that plays one video with ExoPlayer. onCreate reads the video address from the
 * launching intent, inflates the layout and builds the player. The player is attached to the
 * CustomExoPlayer view and starts on its own once it is ready. It lives until onDestroy, where its
 * position and window are recorded and it is released. The other lifecycle callbacks only call
 * through to the superclass.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.customPlayer

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.rentalio.kitaboocloud.R
import com.rentalio.kitaboocloud.abstracts.BaseActivity
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser

import java.util.ArrayList

class ExoVideoPlayerActivity : Activity() {

    private var playbackPosition:Long=0
    private  var currentWindow =0
    private var mVideoUrl: String = ""
    private var mTOCUrl: String = ""
    private val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
    /**
     * Resolved lazily on first access, so it is looked up only after setContentView has run in
     * onCreate.
     */
    private val ivHideControllerButton: ImageView by lazy {
        findViewById<ImageView>(R.id.exo_controller)
    }

    private var mContentList: ArrayList<Content>? = null
    private var mediaTocParser: MediaTocParser? = null
    private var lastSeenTrackGroupArray: TrackGroupArray? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private var trackSelector: DefaultTrackSelector? = null
    private lateinit var player: SimpleExoPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val i = intent
        val extras = i.extras

        mTOCUrl = extras.getString("videoTOCURL")
        mVideoUrl = extras.getString("videoPoCURL")
        // The "videoPoCURL" extra takes precedence; when it is empty, the "mediapath" extra is
        // used instead.
        if (mVideoUrl.isEmpty())
            mVideoUrl = extras.getString("mediapath")

        setContentView(R.layout.activity_video_player_exo)
        initializePlayer()

    }

    private fun initializePlayer() {
        // Adaptive selection lets the player switch between track qualities as bandwidth changes.
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // The user agent string sent with media requests is built from the app name.
        mediaDataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, resources.getString(R.string.app_name)))
        val mVideoPath = mVideoUrl


        val mediaSource = ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(mVideoPath))

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector as TrackSelector?)
        // With both flags false, any existing position and state are kept rather than reset.
        player.prepare(mediaSource, false, false)
        // Playback begins by itself as soon as enough media is buffered.
        player.playWhenReady = true

        findViewById<CustomExoPlayer>(R.id.playerView).setShutterBackgroundColor(0)
        findViewById<CustomExoPlayer>(R.id.playerView).player = player
        findViewById<CustomExoPlayer>(R.id.playerView).requestFocus()
        // Tapping this image hides the player controls.
        ivHideControllerButton.setOnClickListener {
            findViewById<CustomExoPlayer>(R.id.playerView).hideController()
        }
        lastSeenTrackGroupArray = null
    }

    private fun updateStartPosition() {

        // These are read before release, since they must be taken while the player instance is
        // still live.
        playbackPosition = player.currentPosition
        currentWindow = player.currentWindowIndex
        player.playWhenReady = player.playWhenReady

    }


    private fun releasePlayer() {
        updateStartPosition()
        player.release()
        trackSelector = null
    }

    public override fun onStart() {
        super.onStart()


    }

    public override fun onResume() {
        super.onResume()


    }

    public override fun onPause() {
        super.onPause()


    }


    public override fun onStop() {
        super.onStop()



    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the shared reader-open flag when the user leaves through the back button.
        BaseActivity.isReaderOpen = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here frees the player's decoders and network resources when the activity is
        // destroyed.
        releasePlayer()
    }
}
