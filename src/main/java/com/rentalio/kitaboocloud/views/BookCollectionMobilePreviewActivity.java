package com.rentalio.kitaboocloud.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rentalio.kitaboocloud.controller.UserController;

/**
 * The phone's preview of a collection, handed over through the book manager. For now it opens
 * showing the collection's title.
 */
public class BookCollectionMobilePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(UserController.getInstance(this).getBookManager().getBookWithMobileBookColl().getBookCollectionTitle());
        setContentView(text);
    }
}
