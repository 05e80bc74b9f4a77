/*
 * Robolectric tests of where the splash screen sends the app. They cover login versus bookshelf
 * depending on whether a user is stored, unpacking of an expansion file, and a deep link whose
 * user token the local stub distribution server accepts or rejects. Each test starts from
 * AppState.reset, so singletons left by earlier tests do not carry over. Each test then reads the
 * next screen from the intent the splash starts.
 */
package com.rentalio.kitaboocloud;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs first so that no singleton state from a previous test reaches this one.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted, so the code under test sees them as held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Unlike AppState.launch, this does not create the prepackedbooks folder or grant permissions
     * itself, so the splash has to handle the folder on its own.
     */
    private Intent startSplash(Intent intent) throws InterruptedException {
        return AppState.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get());
    }

    @Test
    public void opensTheLoginScreenWhenNobodyIsLoggedIn() throws Exception {
        Intent next = AppState.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(NewLoginScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensTheBookshelfForTheLoggedInUser() throws Exception {
        UserVO user = new UserVO();
        user.setUserID(7);
        user.setFirstName("Ada");
        // The only setup difference from the previous test is this stored user, so it alone
        // decides bookshelf over login.
        DBController.getInstance(app).getManager().insertUser(user);
        Intent next = AppState.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unpacksTheExpansionFileIntoPrepackedBooks() throws Exception {
        // Storage is marked mounted so that the expansion file under external storage counts as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
        obbDir.mkdirs();
        // The file name follows main.<number>.<package>.obb, the same name AppLauncher copies a
        // given expansion file to.
        File obb = new File(obbDir, "main.28." + app.getPackageName() + ".obb");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        // An entry whose path climbs out of the target folder; the last assertion checks that it
        // is not written above ALLBOOKROOTPATH.
        zip.putNextEntry(new ZipEntry("../outside.txt"));
        zip.write("outside".getBytes("UTF-8"));
        zip.closeEntry();
        // Folder entries with no data, plus a file for 211199 with no folder entry of its own, so
        // unpacking must create parent folders itself.
        zip.putNextEntry(new ZipEntry("prepackedbooks/"));
        zip.putNextEntry(new ZipEntry("prepackedbooks/211191/"));
        zip.putNextEntry(new ZipEntry("prepackedbooks/211191/video.txt"));
        zip.write("video".getBytes("UTF-8"));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("prepackedbooks/211199/video.txt"));
        zip.write("video".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();

        Intent next = startSplash(new Intent(Intent.ACTION_MAIN));
        assertEquals(NewLoginScreen.class.getName(), next.getComponent().getClassName());
        // Read after the splash has run, so these paths use whatever root the field holds at that
        // point.
        assertTrue(new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/211191/video.txt").isFile());
        assertTrue(new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/211199/video.txt").isFile());
        assertFalse(new File(Constants.ALLBOOKROOTPATH + "../outside.txt").exists());
    }

    @Test
    public void goesOnToTheLoginScreenWithoutAnExpansionFile() throws Exception {
        // With no expansion file at all, the splash still goes on to the next screen.
        Intent next = startSplash(new Intent(Intent.ACTION_MAIN));
        assertEquals(NewLoginScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deepLinkTokenLogsTheUserInOrBackToTheLoginScreen() throws Exception {
        DistributionServer server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        // reset runs again after the property is set, so the service API set up inside reset is
        // created after this server's root is known.
        AppState.reset();
        try {
            // A token the stub server does not know leads back to the login screen.
            Intent next = AppState.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cloudreader://launch?usertoken=unknown&bookID=211191")));
            assertEquals(NewLoginScreen.class.getName(), next.getComponent().getClassName());

            // A second launch in the same test, without a reset, using the token the stub accepts;
            // the user it returns is stored, and the book ID is passed on to the bookshelf.
            next = AppState.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cloudreader://launch?usertoken=demo-token&bookID=211191")));
            assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Demo", DBController.getInstance(app).getManager().getLogInUserVO().getFirstName());
            assertEquals("211191", next.getStringExtra(Constants.CUSTOME_BOOK_ID));
        } finally {
            server.stop();
        }
    }
}
