package com.rentalio.kitaboocloud;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.DistributionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as the device would, after the replacement service in stubs/: the
 * expansion file of -Dlaunch.obb in place and storage mounted, the launcher intent (or the deep link in -Dlaunch.uri) to the launcher activity
 * (or, with -Dlaunch.fixedEpub=true or -Dlaunch.reflowableEpub=true, the example fixed-layout or reflowable book's intent
 * to the reader, as its preview sends it), then
 * each screen the app opens, printed with its texts and saved as a PNG under target/screens.
 * Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The replacement of the book-distribution service runs first, and the app is pointed at it.
        DistributionServer server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        // A device other than the default phone, e.g. -Dlaunch.qualifiers=sw720dp-land for a tablet.
        if (!System.getProperty("launch.qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers"));
        }
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The user allows storage access when the app asks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String obb = System.getProperty("launch.obb", "");
        if (!obb.isEmpty()) {
            File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
            obbDir.mkdirs();
            copy(new File(obb), new File(obbDir, "main.28." + app.getPackageName() + ".obb"));
        }

        String uri = System.getProperty("launch.uri", "");
        Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName(app, SplashScreenActivity.class.getName());
        if (Boolean.getBoolean("launch.fixedEpub")) {
            // The example fixed-layout book, downloaded, opened from its preview.
            intent = ExampleEpub.previewIntent(app, ExampleEpub.make(app, 4));
        }
        if (Boolean.getBoolean("launch.reflowableEpub")) {
            // The example reflowable book, downloaded, opened from its preview.
            intent = ExampleEpub.previewIntent(app, ExampleEpub.makeReflowable(app));
        }
        new File("target/screens").mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int i = 0; i < 300 && intent == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
            show(screen, activity);
        }
        server.stop();
    }

    private static void show(int screen, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== screen " + screen + ": " + activity.getClass().getName());
        printTexts(decor);
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            OutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("    (picture: " + png + ")");
        } catch (Throwable e) {
            System.out.println("    (no picture: " + e + ")");
        }
    }

    private static void printTexts(View view) {
        // Robolectric's web views load no page, so they stay hidden: the page each is given is shown.
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println("    " + view.getClass().getSimpleName() + ": " + ((WebView) view).getUrl());
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }
}
