package com.rentalio.kitaboocloud.bookshelf_5_0.profile_setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentalio.kitaboocloud.R;

/**
 * The user's profile and settings.
 */
public class NewProfileSetting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_profile_setting);
    }
}
