package com.rentalio.kitaboocloud.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * App-side helpers for the splash and the bookshelf.
 */
public class Utils {

    private static final String FIRST_LAUNCH_PREF = "firstLaunchDone";

    public static String pathdata(Context context) {
        return String.valueOf(context.getExternalFilesDir(""));
    }

    public static UserSettingVO getSettingVOFromAssets(Context context, int settingType) {
        return UserController.getInstance(context).getUserSettings();
    }

    /**
     * Tells the handler whether this is the app's first launch (message 0) or not (message 1), and
     * remembers that it has been launched.
     */
    public static void islaunchedfirst(AssetManager assetManager, Context context, Handler handler) {
        boolean launched = com.rentalio.kitaboo.constants.utils.Utils.getSharedPreferenceBooleanValue(context, FIRST_LAUNCH_PREF, false);
        com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(context, FIRST_LAUNCH_PREF, true);
        handler.sendEmptyMessage(launched ? 1 : 0);
    }

    public static boolean checkInternetConnection(Context context) {
        return com.rentalio.kitaboo.constants.utils.Utils.isOnline(context);
    }

    /**
     * The books kept on this device for nobody signed in (user -1).
     */
    public static List<IBook> getBookDAOsOfSdcardBooks(Context context) {
        return DBController.getInstance(context).getManager().getAllBooksByUserID(-1L);
    }

    /**
     * The format of a downloaded book, as its package's eBook.xml names it in its root element's
     * type attribute (an EBookType name); null when the file or the name is missing.
     */
    public static EBookType readBookTypeFromXMLFile(String xmlPath) {
        try {
            String type = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath)).getDocumentElement().getAttribute("type");
            return EBookType.valueOf(type.toUpperCase(Locale.US));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
