package com.rentalio.commons.utils;

/**
 * The reader's colours: its text colour and its theme colour (the app's main colour,
 * R.color.kitaboo_main_color).
 */
public class ThemeManager {
    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public String getTextColor() {
        return "#212121";
    }

    public String getThemeColor() {
        return "#1565C0";
    }
}
