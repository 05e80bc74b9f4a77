package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The EPUB reader. For now it opens showing the book it was given.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("ISBN") + "\n" + getIntent().getStringExtra("media_path"));
        setContentView(text);
    }
}
