package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentalio.kitaboocloud.R;

/**
 * The login screen: it shows the sign-in fragment.
 */
public class NewLoginScreen extends AppCompatActivity {

    /**
     * What the sign-in fragment may tell its screen.
     */
    public interface LoginListner {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_screen);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_fragment_container, new SignFragment())
                    .commit();
        }
    }
}
