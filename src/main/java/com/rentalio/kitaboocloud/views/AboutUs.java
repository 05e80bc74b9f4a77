/*
 * Shows the version name from resources with "Version " in front, and a close button that ends the
 * screen.
 */
package com.rentalio.kitaboocloud.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.rentalio.kitaboocloud.R;

/**
 * The app's name and version.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        ((TextView) findViewById(R.id.about_version)).setText("Version " + getResources().getString(R.string.app_version_name));
        findViewById(R.id.about_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the activity returns to whichever screen started it.
                finish();
            }
        });
    }
}
