package com.rentalio.kitaboocloud;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.services.adapter.KitabooServiceAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start for tests. Robolectric keeps classes loaded between tests, so the app's
 * process-wide singletons are cleared before each test, and the app's start work done again, as
 * in a new process.
 */
public final class AppState {

    private static final String[] SINGLETONS = {
            "com.rentalio.database.controller.DBController",
            "com.rentalio.kitaboocloud.controller.UserController",
            "com.rentalio.kitaboocloud.notifier.GlobalDataManager",
            "com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager",
            "com.rentalio.kitaboocloud.download.controller.DownloadController",
            "com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfFragmentController",
            "com.rentalio.services.adapter.KitabooServiceAPI",
            "com.rentalio.commons.KitabooSDKModel",
            "com.rentalio.commons.notifier.GlobalDataManager",
            "com.rentalio.commons.renderClient.bus.RxBus",
            "com.rentalio.commons.sdkDatamodel.SDKManager",
            "com.rentalio.epubreader.Utility.AppState",
            "com.rentalio.epubreader.BackgroundWorker.TaskManager",
            "com.rentalio.epubreader.database.DatabaseManager",
            "com.rentalio.epubreader.fixedepubreader.session.ReaderSession",
            "com.rentalio.customui.thumbnails.ReceiverManager",
    };

    private AppState() {
    }

    /**
     * Lets the main looper and the app's background work run until the activity starts another
     * screen, and gives that screen's intent.
     */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the app as the launcher does, with its prepackaged content already unpacked, and
     * gives the intent of the screen the splash opens.
     */
    public static Intent launch(Intent intent) throws InterruptedException {
        new File(Constants.getAppDataFolder(RuntimeEnvironment.getApplication()) + "prepackedbooks").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return nextScreen(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get());
    }

    /**
     * Starts the app, signs in on the prepackaged login screen and gives the bookshelf it opens.
     */
    public static BookShelfActivity signIn() throws InterruptedException {
        NewLoginScreen login = Robolectric.buildActivity(NewLoginScreen.class, launch(new Intent(Intent.ACTION_MAIN))).setup().get();
        login.findViewById(R.id.btnSignUp).performClick();
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shelf;
    }

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        SplashScreenActivity.mIsSessionExpired = false;
        BaseActivity.isReaderOpen = false;
        KitabooServiceAPI.init(RuntimeEnvironment.getApplication());
    }
}
