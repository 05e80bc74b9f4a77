package com.rentalio.customui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentalio.commons.renderClient.action.events.FontSizeEvent;
import com.rentalio.commons.renderClient.action.events.NightModeEvent;
import com.rentalio.commons.renderClient.action.events.ScrollDirectionEvent;
import com.rentalio.commons.renderClient.action.events.SepiaModeEvent;
import com.rentalio.commons.renderClient.action.events.TextAlignmentEvent;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.kitaboocloud.R;

/**
 * The reflowable reader's reading settings in a popup: the font size in five steps, day, night
 * or sepia, the text alignment, and pages side by side or scrolled. Each choice goes to the reader
 * as its event on the RxBus.
 */
public class EpubSettingPanel {
    private final Context context;
    private final View anchor;
    private final LinearLayout content;
    private final PopupWindow popup;
    private int themeColor;
    private Rect position;

    public EpubSettingPanel(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    public void setData(ThemeUserSettingVo themeUserSettingVo) {
        themeColor = themeUserSettingVo.getThemeColor();
        LinearLayout sizes = row();
        for (int i = 0; i < 5; i++) {
            button(sizes, "A", new FontSizeEvent(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 4 * i);
        }
        LinearLayout modes = row();
        button(modes, context.getString(R.string.setting_day), new NightModeEvent(false));
        button(modes, context.getString(R.string.setting_night), new NightModeEvent(true));
        button(modes, context.getString(R.string.setting_sepia), new SepiaModeEvent(true));
        LinearLayout alignments = row();
        int[] names = {R.string.setting_left, R.string.setting_center, R.string.setting_right, R.string.setting_justify};
        for (int i = 0; i < names.length; i++) {
            button(alignments, context.getString(names[i]), new TextAlignmentEvent(String.valueOf(i + 1)));
        }
        LinearLayout directions = row();
        button(directions, context.getString(R.string.setting_pages), new ScrollDirectionEvent(false));
        button(directions, context.getString(R.string.setting_scroll), new ScrollDirectionEvent(true));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(context);
        content.addView(row);
        return row;
    }

    private Button button(LinearLayout row, String text, final Object event) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(themeColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().send(event);
            }
        });
        row.addView(button);
        return button;
    }

    /**
     * The anchor's bounds on the screen; the panel opens below them.
     */
    public void setPosition(Rect position) {
        this.position = position;
    }

    /**
     * Shows the panel below the anchor, at the screen's side that gravity names (Gravity.RIGHT
     * or Gravity.LEFT).
     */
    public void showPopup(int gravity) {
        popup.showAtLocation(anchor, Gravity.TOP | gravity, 0, position == null ? 0 : position.bottom);
    }
}
