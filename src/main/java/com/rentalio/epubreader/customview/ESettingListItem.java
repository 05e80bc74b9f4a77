/*
 * A settings row that shows one user's name and two text-based toggles, one for the
 * share-highlight flag and one for the receive-highlight flag. The constructor inflates the layout
 * into the row and styles both toggles. setData then binds a UserInfo and a ShareListener and
 * draws each toggle from the user's flags. A tap on either toggle goes through onClick to
 * toggleCheckBox, which flips the matching flag on the bound UserInfo, redraws that toggle and
 * calls the matching listener method. setData must run before the first tap, because the toggle
 * path reads the bound user without a null check.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.ThemeManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.UserInfo;
import com.rentalio.epubreader.interfaces.ShareListener;
import com.rentalio.kitaboo.iconify.Typefaces;

public class ESettingListItem extends FrameLayout implements View.OnClickListener {

	private TextView nameView;

	private TextView shareCheckBox;

	private TextView receiveCheckBox;


	private View rootView;

	private LayoutInflater inflater;

	private Context context;

	private UserInfo user;

	/**
	 * May be null; a tap still updates the user and the toggle, and only the callback is skipped.
	 */
	private ShareListener listener;

	private Typeface typeface;

	public ESettingListItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// The typeface is loaded before inflation because both toggles are given it right after
		// their views are found.
		getReaderTypeface();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this row as root attaches the layout to the row and returns the row
		// itself, so every findViewById on rootView searches the row's own children.
		rootView = inflater.inflate(R.layout.settings_list_item, this);
		nameView = (TextView) rootView.findViewById(R.id.personName);
		shareCheckBox = (TextView) rootView.findViewById(R.id.sharecheckBox);
		shareCheckBox.setTypeface(typeface);
		shareCheckBox.setAllCaps(false);
		shareCheckBox.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		shareCheckBox.setOnClickListener(this);

		receiveCheckBox = (TextView) rootView.findViewById(R.id.recievecheckBox);
		receiveCheckBox.setTypeface(typeface);
		receiveCheckBox.setAllCaps(false);
		receiveCheckBox.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		receiveCheckBox.setOnClickListener(this);

		nameView.setTextColor(Color.parseColor(ThemeManager.getInstance().getTextColor()));

		// Both toggles get the same drawable, built from the theme color, so their frames follow
		// the current theme rather than the layout file.
		shareCheckBox.setBackgroundDrawable(Utils.getRectAngleDrawable(
				Color.TRANSPARENT, new float[]{0,0,0,0,0,0,0,0}, 2, (Color.parseColor(ThemeManager.getInstance().getThemeColor()))));

		receiveCheckBox.setBackgroundDrawable(Utils.getRectAngleDrawable(
				Color.TRANSPARENT, new float[]{0,0,0,0,0,0,0,0}, 2, (Color.parseColor(ThemeManager.getInstance().getThemeColor()))));


		// These calls replace the constant color given to both toggles above, so the theme text
		// color is what each toggle shows until it is switched on.
		receiveCheckBox.setTextColor(Color.parseColor(ThemeManager.getInstance().getTextColor()));
		shareCheckBox.setTextColor(Color.parseColor(ThemeManager.getInstance().getTextColor()));
	}
	/**
	 * The row's user, shown by name with the toggles as the user's flags are, and who is told of
	 * each change.
	 */
	public void setData(UserInfo user, ShareListener listener) {
		this.user = user;
		this.listener = listener;
		nameView.setText(user.getFirstName() + " " + user.getLastName());
		shareCheckBox.setText(user.ishighlightSharedWithUser() ? PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT : "");
		receiveCheckBox.setText(user.ishighlightRecieveWithUser() ? PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT : "");
	}

	private void getReaderTypeface()
	{
		// A configured font path wins; a null or empty path falls back to the bundled font file.
		String fontPath = com.rentalio.commons.utils.Utils.getFontFilePath();
		if (fontPath != null && !fontPath.isEmpty())
		{
			typeface = Typefaces.get(context,
					fontPath);
		} else
		{
			typeface = Typefaces.get(context,
					"kitabooread.ttf");
		}
	}
	@Override
	public void onClick(View v) {
		// Both registered toggles are TextViews, so they always pass this check; any other view is
		// ignored.
		if (v instanceof TextView) {
			toggleCheckBox((TextView)v);
		}
	}

	private void toggleCheckBox(TextView textView) {
		// Every tap, on either toggle and in either direction, marks the user as acted on before
		// its flag changes.
		user.setActionTaken(true);
		if (textView.equals(shareCheckBox)) {
			// Example: with the share flag true, a tap clears the text and stores false; a second
			// tap shows the check text in the theme color and stores true. Switching off leaves
			// the text color unchanged, since the text is empty.
			if (user.ishighlightSharedWithUser()) {
				textView.setText("");
				user.sethighlightSharedWithUser(false);
			} else {
				textView.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
				textView.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeColor()));
				user.sethighlightSharedWithUser(true);
			}
			// The listener is called after the flag is written, so it reads the new state from the
			// user.
			if (listener != null) {
				listener.onShareChanged();
			}
		} else if (textView.equals(receiveCheckBox)) {
			if (user.ishighlightRecieveWithUser()) {
				textView.setText("");
				user.sethighlightRecieveWithUser(false);
			} else {
				textView.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
				textView.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeColor()));
				user.sethighlightRecieveWithUser(true);
			}
			if (listener != null) {
				listener.onReceiveChanged();
			}
		}
	}
}
