package com.rentalio.kitaboocloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;

/**
 * Tells a user who forgot their password how to get a new one, and leads back to sign-in.
 */
public class NewForgotScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_forgot_screen);
        findViewById(R.id.btn_back_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewForgotScreen.this, NewLoginScreen.class));
                finish();
            }
        });
    }
}
