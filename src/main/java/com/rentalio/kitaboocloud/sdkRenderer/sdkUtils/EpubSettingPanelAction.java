/*
 * Opens an EPUB settings popup next to an anchor view, positioned by the anchor's on-screen
 * rectangle from locateView.
 */
package com.rentalio.kitaboocloud.sdkRenderer.sdkUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.views.EpubSettingPanel;

public class EpubSettingPanelAction {

    private Context mContext;
    public EpubSettingPanelAction(Context context) {
        mContext = context;
    }

    public void setData(View anchorView, ThemeUserSettingVo themeUserSettingVo) {
        EpubSettingPanel popup = new EpubSettingPanel(mContext,anchorView);
        popup.setData(themeUserSettingVo);
        popup.setPosition(locateView(anchorView));
        popup.showPopup(5);
    }

    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        // A null view, or a NullPointerException while reading its location, yields null, which is
        // then passed to setPosition.
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        // A 50x30 view at screen point (100, 200) gives left 100, top 200, right 150, bottom 230.
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }
}
