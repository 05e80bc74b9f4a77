/*
 * A list row that shows either a group or a single user, with a text-based selection mark. The
 * constructor inflates the layout, keeps the name view's layout params from the XML and styles the
 * mark. setData then binds a UserInfo and resets every visual property it touches, so a row reused
 * for another user keeps nothing from the last one. setData also copies the user's selected flag
 * into the checked flag, and getData hands back the bound user.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.ThemeManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.UserInfo;
import com.rentalio.kitaboo.iconify.Typefaces;

public class EUsersListItemView extends FrameLayout {

	private TextView nameView;

	private TextView checkBox;
	
	private View rootView;

	private LayoutInflater inflater;

	private Context context;

	private UserInfo user;

	private Typeface typeface;

	private ViewGroup.LayoutParams nameLayoutParams;

	public EUsersListItemView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;

		loadTypeface();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ugc_users_list_item, this);
		nameView = (TextView) rootView.findViewById(R.id.personName);
		// These params are kept so that a row which last showed a group can give the name its
		// original layout back when it is bound to a single user.
		nameLayoutParams = nameView.getLayoutParams();
		nameView.setTextColor(Color.parseColor(ThemeManager.getInstance().getTextColor()));
		checkBox = (TextView) rootView.findViewById(R.id.checkBox);
		checkBox.setTypeface(typeface);
		checkBox.setAllCaps(false);

		checkBox.setBackgroundDrawable(Utils.getRectAngleDrawable(
				Color.TRANSPARENT, new float[]{0,0,0,0,0,0,0,0}, 2, (Color.parseColor(ThemeManager.getInstance().getThemeColor()))));

		checkBox.setTextColor(Color.parseColor(ThemeManager.getInstance().getTextColor()));
	}

	public void setData(UserInfo user) {
		this.user  = user;
		if (user.isGroup()) {
			// A width of 0 with weight 8 lets a LinearLayout parent size the name by its weight
			// rather than by its text length.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0,
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                8.0f
	        );
			layoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
			layoutParams.setMargins(0, 0, 0, 0);
			nameView.setLayoutParams(layoutParams);
			nameView.setText(user.getDisplayName());
			nameView.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeColor()));
			checkBox.setVisibility(View.VISIBLE);
		}else{
			// The group branch replaces these params, so they are restored on every single-user
			// bind.
			nameView.setLayoutParams(nameLayoutParams);
			nameView.setTextColor(Color.parseColor(ThemeManager.getInstance().getTextColor()));
			nameView.setText(user.getFirstName() + " " + user.getLastName());
			// Instructor rows get no selection mark; every other single user and every group shows
			// one.
			if ("INSTRUCTOR".equals(user.getRoleName())) {
				checkBox.setVisibility(View.GONE);
			}else {
				checkBox.setVisibility(View.VISIBLE);
			}
		}
		// A selected user that is not editable gives a half-transparent row. A selected editable
		// user, or an unselected user, gives a fully opaque row, so alpha is reset on every bind.
		if (this.user.isSelected()) {
			checkBox.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
			// The checked flag is overwritten from the selected flag on each bind, so after
			// setData the two agree.
			this.user.setChecked(true);
			if (!this.user.isEditable()){
				this.setAlpha(0.5f);
			} else {
				this.setAlpha(1.0f);
			}
		} else {
			checkBox.setText("");
			this.setAlpha(1.0f);
			this.user.setChecked(false);
		}

	}

	private void loadTypeface()
	{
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
	/**
	 * Null until setData has run.
	 */
	public UserInfo getData(){
		return user;
	}
}
