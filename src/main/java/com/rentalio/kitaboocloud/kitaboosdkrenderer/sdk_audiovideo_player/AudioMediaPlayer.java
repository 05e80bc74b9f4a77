package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The audio player. For now it opens showing the audio book it was given.
 */
public class AudioMediaPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("bookTitle"));
        setContentView(text);
    }
}
