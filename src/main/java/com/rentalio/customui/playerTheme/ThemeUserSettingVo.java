package com.rentalio.customui.playerTheme;

/**
 * The reader theme's colours for the reading-setting panel.
 */
public class ThemeUserSettingVo {
    private int themeColor;

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
