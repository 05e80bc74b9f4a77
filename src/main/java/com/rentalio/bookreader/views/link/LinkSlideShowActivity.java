package com.rentalio.bookreader.views.link;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A slide show of full-size images. For now it opens showing the image it was given to start at.
 */
public class LinkSlideShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringArrayExtra("imagelist")[getIntent().getIntExtra("position", 0)]);
        setContentView(text);
    }
}
