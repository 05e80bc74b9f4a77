package com.rentalio.kitaboocloud;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Plays a YouTube video. For now it opens showing the video id it was given.
 */
public class YoutubeViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("VideoID"));
        setContentView(text);
    }
}
