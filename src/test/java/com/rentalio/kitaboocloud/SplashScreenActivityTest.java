package com.rentalio.kitaboocloud;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.datamodel.UserVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Intent startSplashWithContentUnpacked() throws InterruptedException {
        new File(Constants.getAppDataFolder(app) + "prepackedbooks").mkdirs();
        return startSplash();
    }

    private Intent startSplash() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The splash waits for background work and its own delay; both run here.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensTheLoginScreenWhenNobodyIsLoggedIn() throws Exception {
        Intent next = startSplashWithContentUnpacked();
        assertEquals(NewLoginScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensTheBookshelfForTheLoggedInUser() throws Exception {
        UserVO user = new UserVO();
        user.setUserID(7);
        user.setFirstName("Ada");
        DBController.getInstance(app).getManager().insertUser(user);
        Intent next = startSplashWithContentUnpacked();
        assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unpacksTheExpansionFileIntoPrepackedBooks() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
        obbDir.mkdirs();
        File obb = new File(obbDir, "main.28." + app.getPackageName() + ".obb");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        zip.putNextEntry(new ZipEntry("prepackedbooks/"));
        zip.putNextEntry(new ZipEntry("prepackedbooks/211191/"));
        zip.putNextEntry(new ZipEntry("prepackedbooks/211191/video.txt"));
        zip.write("video".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();

        Intent next = startSplash();
        assertEquals(NewLoginScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/211191/video.txt").isFile());
    }
}
