/*
 * Shows a book's class statistics as plain text in one text view. onCreate puts the book name
 * first, then starts the request with the user's token, the book ID (0 when the extra is absent)
 * and the class ID. The service then calls back on this activity, which appends either each
 * returned key and value or a message for the error.
 */
package com.rentalio.kitaboocloud.analytics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BookClassAnalyticsResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * A book's statistics in its class (extras BookID, classID, BookName): the title, then each value
 * the service gives, one a line; or why they could not be had.
 */
public class AnalyticsActivity extends AppCompatActivity implements IServiceResponseListener {

    private TextView mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mText = new TextView(this);
        mText.setText(getIntent().getStringExtra("BookName"));
        setContentView(mText);
        KitabooServiceAPI.getObject().getServiceAdapter().fetchBookClassAnalytics(UserController.getInstance(this).getUserVO().getToken(),
                getIntent().getLongExtra("BookID", 0), getIntent().getStringExtra("classID"), this);
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        JSONObject analytics = ((BookClassAnalyticsResponse) response).getAnalytics();
        // Keys come in the JSON object's own order, and opt gives each value's string form; a key
        // "score" with value 80 adds the line "score: 80".
        for (Iterator<String> keys = analytics.keys(); keys.hasNext(); ) {
            String key = keys.next();
            mText.append("\n" + key + ": " + analytics.opt(key));
        }
    }

    @Override
    public void requestErrorOccured(ServiceException exception) {
        // The error code is the first value of the invalid-field map, or 0 when the map is null or
        // empty.
        int code = exception.getInvalidFields() == null || exception.getInvalidFields().isEmpty() ? 0
                : exception.getInvalidFields().values().iterator().next();
        mText.append("\n" + Utils.getMessageForError(this, code));
    }
}
