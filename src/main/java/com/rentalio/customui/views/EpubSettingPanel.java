/*
 * Builds a popup of setting rows in which each button sends a fixed event object on the RxBus when
 * tapped. It then asks the service for the users of the book's class and adds a share section once
 * they arrive. setData must run before showPopup has anything to show, and setPosition sets the
 * vertical offset used when showing. The token and book id come from the hosting activity's
 * intent, and each share or receive change sends the changed users' flags back to the service.
 */
package com.rentalio.customui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.commons.renderClient.action.events.FontSizeEvent;
import com.rentalio.commons.renderClient.action.events.NightModeEvent;
import com.rentalio.commons.renderClient.action.events.ScrollDirectionEvent;
import com.rentalio.commons.renderClient.action.events.SepiaModeEvent;
import com.rentalio.commons.renderClient.action.events.TextAlignmentEvent;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.customview.ESettingListItem;
import com.rentalio.epubreader.customview.EUsersListItemView;
import com.rentalio.epubreader.datamodel.UserInfo;
import com.rentalio.epubreader.interfaces.ShareListener;
import com.rentalio.kitaboocloud.R;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BookClassInfoResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reflowable reader's reading settings in a popup: the font size in five steps, day, night
 * or sepia, the text alignment, and pages side by side or scrolled. Each choice goes to the reader
 * as its event on the RxBus. Below them, the share settings of the book's class.
 */
public class EpubSettingPanel {
    private final Context context;
    private final View anchor;
    private final LinearLayout content;
    /**
     * The last argument makes the popup focusable, so it takes key input such as back while it is
     * open.
     */
    private final PopupWindow popup;
    /**
     * Each button takes this colour when it is created, so a later change does not recolour
     * buttons already built.
     */
    private int themeColor;
    /**
     * Null until setPosition is called; showPopup then uses an offset of 0.
     */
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
        // Set before the rows are built, because button() reads it for each button's text colour.
        themeColor = themeUserSettingVo.getThemeColor();
        LinearLayout sizes = row();
        // There are five size steps: step i sends FontSizeEvent(i) and its label is 12 + 4·i sp,
        // which gives 12, 16, 20, 24 and 28 sp.
        for (int i = 0; i < 5; i++) {
            button(sizes, "A", new FontSizeEvent(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 4 * i);
        }
        LinearLayout modes = row();
        button(modes, context.getString(R.string.setting_day), new NightModeEvent(false));
        button(modes, context.getString(R.string.setting_night), new NightModeEvent(true));
        button(modes, context.getString(R.string.setting_sepia), new SepiaModeEvent(true));
        LinearLayout alignments = row();
        // Alignment codes are 1-based strings in this order: left "1", center "2", right "3",
        // justify "4".
        int[] names = {R.string.setting_left, R.string.setting_center, R.string.setting_right, R.string.setting_justify};
        for (int i = 0; i < names.length; i++) {
            button(alignments, context.getString(names[i]), new TextAlignmentEvent(String.valueOf(i + 1)));
        }
        LinearLayout directions = row();
        button(directions, context.getString(R.string.setting_pages), new ScrollDirectionEvent(false));
        button(directions, context.getString(R.string.setting_scroll), new ScrollDirectionEvent(true));
        // Runs last so that the share section comes below the four setting rows; its rows appear
        // later, when the service answers.
        showShareSettings();
    }

    // ---- share settings ----

    /**
     * The users of the book's class, as the service gives them for the reader's book and token:
     * a learner's row (ESettingListItem) toggles sharing the reader's highlights with them and
     * receiving theirs, and each change is saved with the service; an instructor's row
     * (EUsersListItemView) has no choice.
     */
    private void showShareSettings() {
        // The context must be an Activity, since its intent supplies the token and the book id.
        Intent intent = ((Activity) context).getIntent();
        final String token = intent.getStringExtra("token");
        // A missing book id reads as 0.
        final long bookID = intent.getLongExtra("book_id", 0);
        KitabooServiceAPI.getObject().getServiceAdapter().fetchBookClassInfo(token, bookID, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse response) {
                JSONArray users = ((BookClassInfoResponse) response).getUsers();
                // Filled while the rows are built and shared with the listener, so each save sees
                // every learner row.
                final ArrayList<UserInfo> learners = new ArrayList<>();
                // One listener serves all learner rows; a share change and a receive change both
                // send the changed entries of the whole learner list.
                ShareListener listener = new ShareListener() {
                    @Override
                    public void onShareChanged() {
                        saveShareSettings(token, bookID, learners);
                    }

                    @Override
                    public void onReceiveChanged() {
                        saveShareSettings(token, bookID, learners);
                    }
                };
                // The heading is added when the response arrives, below the setting rows.
                TextView title = new TextView(context);
                title.setText(R.string.setting_share);
                content.addView(title);
                for (int i = 0; i < users.length(); i++) {
                    JSONObject json = users.optJSONObject(i);
                    UserInfo user = new UserInfo(json.optLong("id"), json.optString("firstName"), json.optString("lastName"), json.optString("roleName"));
                    // The role must match "INSTRUCTOR" exactly, including case; any other role,
                    // including a missing one, which reads as "", gives a learner row.
                    if ("INSTRUCTOR".equals(user.getRoleName())) {
                        EUsersListItemView row = new EUsersListItemView(context, null);
                        row.setData(user);
                        content.addView(row);
                    } else {
                        // Missing share or receive keys read as false.
                        user.sethighlightSharedWithUser(json.optBoolean("share"));
                        user.sethighlightRecieveWithUser(json.optBoolean("receive"));
                        ESettingListItem row = new ESettingListItem(context, null);
                        row.setData(user, listener);
                        content.addView(row);
                        learners.add(user);
                    }
                }
            }

            @Override
            public void requestErrorOccured(ServiceException exception) {
            }
        });
    }

    /**
     * Sends the service the choices the reader changed: each user's share and receive flags.
     */
    private void saveShareSettings(String token, long bookID, ArrayList<UserInfo> users) {
        JSONArray changed = new JSONArray();
        try {
            for (UserInfo user : users) {
                // Only users whose isActionTaken is true are sent; when none are, an empty array
                // is still sent.
                if (user.isActionTaken()) {
                    changed.put(new JSONObject().put("userID", user.getUserID())
                            .put("share", user.ishighlightSharedWithUser()).put("receive", user.ishighlightRecieveWithUser()));
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the entries already added to the array are still sent.
            e.printStackTrace();
        }
        // With a null listener, the service's reply is not handled here.
        KitabooServiceAPI.getObject().getServiceAdapter().saveShareSetting(token, bookID, changed, null);
    }

    // ---- end of share settings ----

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(context);
        // Each row is added to the panel when it is created, so rows appear in the order they are
        // made.
        content.addView(row);
        return row;
    }

    /**
     * The button sends the same event instance on every tap, and it is returned so the caller can
     * set its text size.
     */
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
        // x is 0 and y is the anchor's bottom: with a position.bottom of 400 and Gravity.RIGHT,
        // the panel's top sits 400 px down at the screen's right edge.
        popup.showAtLocation(anchor, Gravity.TOP | gravity, 0, position == null ? 0 : position.bottom);
    }
}
