/*
 * Shows the signed-in user's first name, e-mail and the app's version name, and makes two rows
 * clickable: one opens the About screen, the other asks for confirmation and then signs out.
 * Signing out runs in a fixed order: the user's database record is logged out, the background sync
 * service is told to stop through a local broadcast, the shared book-position store is cleared,
 * and the login screen replaces the whole task.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0.profile_setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager;
import com.rentalio.kitaboocloud.views.AboutUs;
import com.rentalio.services.background.UnboundedBackgroudSyncService;

/**
 * The signed-in user's profile: name, e-mail, the app's version, About, and sign-out.
 */
public class NewProfileSetting extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_profile_setting);
        // getUserVO reads the logged-in user from the database on each call and, with nobody
        // logged in, falls back to the user held in memory, so the fields show whichever of the
        // two it returns.
        UserVO user = UserController.getInstance(this).getUserVO();
        ((TextView) findViewById(R.id.profile_user_name)).setText(user.getFirstName());
        ((TextView) findViewById(R.id.profile_email)).setText(user.getEMail());
        ((TextView) findViewById(R.id.profile_version)).setText("Version " + getResources().getString(R.string.app_version_name));
        // This activity is the listener for both rows; onClick tells them apart by view id.
        findViewById(R.id.profile_about).setOnClickListener(this);
        findViewById(R.id.profile_sign_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_about) {
            startActivity(new Intent(this, AboutUs.class));
        } else if (v.getId() == R.id.profile_sign_out) {
            // Nothing changes until the user confirms; declining leaves the session as it was.
            DialogUtils.showYesNoAlert(v, this, getResources().getString(R.string.alert_signout_title),
                    getResources().getString(R.string.alert_signout_message), new OnDialogYesNoActionListner() {
                        @Override
                        public void onPostiveClick(Object object) {
                            signOut();
                        }

                        @Override
                        public void onNegativeClick(Object object) {
                        }
                    });
        }
    }

    /**
     * Logs the user out in the database, stops the background sync and opens the login screen as a
     * new task.
     */
    private void signOut() {
        // The user id is read before the logout is recorded, because getUserVO answers from the
        // database's logged-in user and may return a different user once nobody is logged in.
        DBController.getInstance(this).getManager().logoutUserByID(UserController.getInstance(this).getUserVO().getUserID());
        // The broadcast carries stopService=true; LocalBroadcastManager delivers it only to
        // receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UnboundedBackgroudSyncService.BROADCAST_START_TIMEOUT).putExtra("stopService", true));
        GlobalBookPositionManager.getInstance().clear();
        Intent intent = new Intent(this, NewLoginScreen.class);
        // CLEAR_TASK together with NEW_TASK empties the task before the login screen starts, so
        // Back cannot return to this screen or to any earlier one in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Fade animations replace the default transition for this activity switch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
