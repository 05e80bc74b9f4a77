package com.rentalio.kitaboocloud;

import com.rentalio.services.adapter.KitabooServiceAPI;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps classes loaded between tests, so the app's process-wide singletons are
 * cleared before each test, and the app's start work done again, as in a new process.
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
    };

    private AppState() {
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
        KitabooServiceAPI.init(RuntimeEnvironment.getApplication());
    }
}
