/*
 * Static helpers that screens call directly; they keep no state beyond the preference files they
 * touch. Each preference reader sees only what was written to the same file name and key. The
 * boolean pair always uses DEFAULT_PREFS, while the string and int writers take the file name from
 * the caller. The package check and the archive size both go through getBookFolderPathCompat, so
 * they resolve a book to the same folder.
 */
package com.rentalio.kitaboo.constants.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers for preferences, device checks, assets and book paths.
 */
public class Utils {

    private static final String DEFAULT_PREFS = "myPrefs";

    /**
     * commit writes synchronously on the caller's thread, so the value is stored before the method
     * returns.
     */
    public static void insertSharedPrefernceStringValues(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Returns defaultValue when the key is absent; if the key was stored as an int,
     * SharedPreferences.getString throws ClassCastException instead.
     */
    public static String getSharedPreferenceStringValue(Context context, String prefName, String key, String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void insertSharedPrefernceIntValues(Context context, String prefName, String key, int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static void insertSharedPreferenceBooleanValue(Context context, String key, boolean value) {
        context.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getSharedPreferenceBooleanValue(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A phone is a device whose smallest screen width is under 600dp.
     */
    public static boolean isMobile(Context context) {
        // Example: 360 gives true, and 600 or more gives false; because the smallest width is
        // used, rotating the device does not change the result.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end in false, so callers get a plain
        // boolean with no null to check.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean checkPermission(Activity activity) {
        // Only checks the permission and never asks the user; when this is false, the caller must
        // make the request.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view's window token is used, so a detached view (null token) hides nothing;
            // flags 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A rectangle filled with color, with the eight corner radii and a border of strokeWidth.
     */
    public static Drawable getRectAngleDrawable(int color, float[] radii, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so eight
        // values of 16f round every corner by 16px.
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * The text of an asset file, or defaultValue when it can't be read.
     */
    public static String getJsonString(String assetName, Context context, String defaultValue) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Bytes are decoded as UTF-8 only after the whole asset has been copied in 4096-byte
            // chunks; any failure, including an unknown asset name, returns defaultValue.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getValueFromJsonObj(JSONObject object, String key) {
        // Non-string values come back as text, e.g. a number 5 gives "5"; a missing key gives the
        // empty string.
        return object.optString(key, "");
    }

    public static boolean hasValue(JSONObject object, String key) {
        // Examples: {"k":null} gives false through isNull, {"k":""} gives false through the empty
        // check, and {"k":0} gives true because optString turns it into "0".
        return object.has(key) && !object.isNull(key) && !object.optString(key, "").isEmpty();
    }

    /**
     * The message shown for a service error code.
     */
    public static String getMessageForError(Context context, int errorCode) {
        // Codes 1001 to 1003 share the network message; every other unlisted code, including
        // negative ones, gets the generic alert text.
        switch (errorCode) {
            case 101:
                return context.getResources().getString(R.string.msg_invalid_login);
            case 103:
                return context.getResources().getString(R.string.alert_session_expired);
            case 800:
                return context.getResources().getString(R.string.msg_max_authorised_device);
            case 1001:
            case 1002:
            case 1003:
                return context.getResources().getString(R.string.network_error);
            default:
                return context.getResources().getString(R.string.alert_error);
        }
    }

    /**
     * Opens the app's launcher screen as a new task, closing the screens above it.
     */
    public static void startLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start it, and CLEAR_TASK, which needs NEW_TASK,
            // removes the activities already in that task; without a launch intent nothing
            // happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The folder of a downloaded book: named by its id, or by its ISBN where only that exists.
     */
    public static String getBookFolderPathCompat(String bookId, String isbn) {
        // The root string is joined to the id with no separator added. With only the ISBN folder
        // on disk, the ISBN path is returned; with neither folder, the id path is returned even
        // though it does not exist.
        File byId = new File(Constants.ALLBOOKROOTPATH + bookId);
        File byIsbn = new File(Constants.ALLBOOKROOTPATH + isbn);
        if (!byId.exists() && isbn != null && byIsbn.exists()) {
            return byIsbn.getAbsolutePath();
        }
        return byId.getAbsolutePath();
    }

    /**
     * Whether the book's folder is missing from this device. Which files a complete EPUB or video
     * package must hold is not checked yet.
     */
    public static boolean isPhysicalPackageMissing(long bookId, String isbn, boolean isEpub, boolean isVideo) {
        // The numeric id is turned into text before the lookup, e.g. 42 becomes "42".
        return !new File(getBookFolderPathCompat("" + bookId, isbn)).exists();
    }

    /**
     * Megabytes of the book's package archive (extension ".zip" or ".tar") downloaded so far, kept
     * beside the book's folder; 0 without one.
     */
    public static double getDownloadedZipFileSize(String bookId, String isbn, String extension) {
        // The archive path is the folder path plus the extension, e.g. ".../42" becomes
        // ".../42.zip"; File.length gives 0 for a missing file, and 5,242,880 bytes gives 5.0.
        return new File(getBookFolderPathCompat(bookId, isbn) + extension).length() / (1024.0 * 1024.0);
    }

    /**
     * The MIME type of a file by its extension, or null.
     */
    public static String getMimeType(String path) {
        // The extension is taken as from a URL, so "books/a.pdf" gives "pdf" and then
        // "application/pdf"; an unknown extension or none yields null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
    }

    public static double round(double value, int places) {
        // new BigDecimal(value) keeps the double's exact binary value, so HALF_UP rounds that
        // value: round(2.5, 0) gives 3.0, while round(1.005, 2) gives 1.0 because 1.005 is stored
        // just below it.
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static String clientIDCheck(Context context) {
        return context.getResources().getString(R.string.clientid);
    }
}
