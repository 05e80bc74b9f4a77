package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;

import java.util.ArrayList;

/**
 * The bookshelf screen's frame: it runs the set-up steps of its subclass in order and holds the
 * state that sign-out resets.
 */
public abstract class BookShelfBaseActivity extends AppCompatActivity implements OnDialogOkActionListner, DownloadCompleteListener {

    protected boolean mIsLogin;
    protected boolean FLAG_BOOK_NOT_AVAILABLE;
    protected PopupWindow mSignOutPopup;

    protected void init() {
        mIsLogin = DBController.getInstance(this).getManager().isCheckLogin();
    }

    /**
     * Sets up the shelf once its layout is in place: views, listeners, fonts, colours, user
     * settings, then the shelf itself.
     */
    protected void invokeParent(Intent intent, int requestCode, int layoutId) {
        activitysetting();
        initialization();
        setListeners();
        setThemeColor();
        setBookShelfLogo();
        userSetting(mIsLogin);
        onInitializationOfBookshelfCompleted();
    }

    /**
     * The OK of an alert shown for the shelf: nothing more to do.
     */
    @Override
    public void onOKClick(View view) {
    }

    /**
     * Tells the user the session has ended, then logs them out and goes back to the start.
     */
    public void showSessionExpiredAlert() {
        DialogUtils.showOKAlert(new View(this), 1, this, getResources().getString(R.string.alert_error),
                getResources().getString(R.string.alert_session_expired), new OnDialogOkActionListner() {
                    @Override
                    public void onOKClick(View view) {
                        DBController.getInstance(BookShelfBaseActivity.this).getManager()
                                .logoutUserByID(UserController.getInstance(BookShelfBaseActivity.this).getUserVO().getUserID());
                        Utils.startLauncherActivity(BookShelfBaseActivity.this);
                    }
                });
    }

    protected abstract void activitysetting();

    public abstract void initialization();

    protected abstract void setListeners();

    public abstract void setThemeColor();

    public abstract void setUpIconFonts();

    public abstract void setBookShelfLogo();

    protected abstract void userSetting(boolean settingsToggle);

    public abstract void onInitializationOfBookshelfCompleted();

    public abstract void onProfilePicUploadStatus();

    public abstract void onShelfUpdatedDelegate();

    public abstract void onSignOut();

    public abstract void showHelpScreen();

    public abstract void onHelp();

    public abstract void exitBookshelfSearchEditMode();

    protected abstract void refreshAdapters();

    protected abstract void updateBookAccordingToCategoryMapping();

    public abstract void refreshBooksInUnDownloadAdapter();

    public abstract void setDeletedCollectionBook(ArrayList<IBook> books, boolean eventBroadcast);

    public abstract void setInnerBook(IBook innerBook);

    public abstract void setRootBook(IBook rootBook);

    public abstract void downloadCompleted(IDownloadable downloadable, boolean isDownloaded, IBook book);

    public abstract void downloadIntrrupted(IDownloadable downloadable);
}
