package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.utils.ThemeColorConstant;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.services.listener.IServiceResponseListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's ValidFragment check. The framework re-creates fragments through a public
 * no-argument constructor, so that constructor must stay usable whatever other constructors are
 * added.
 */
@SuppressLint("ValidFragment")
public class SignFragment extends Fragment implements View.OnClickListener, IServiceResponseListener {

	/**
	 * Context for the settings lookup and the theme file read. It must be set before
	 * setDefaultThemeColor runs.
	 */
	private Context mContext;

	/**
	 * Reads the theme colour and style settings from the theme JSON file and stores them in the user settings.
	 */
	public void setDefaultThemeColor() {
		// A JSONException from any lookup below ends the whole method. Setters that already ran
		// keep their values, and every later section is skipped. A malformed block in the
		// bookshelf part therefore also leaves the reader, login and profile settings unread. Only
		// the logo, bookshelf and reader objects are required; if one of them is missing, the
		// method stops at that point.
		try {

			// Each setter runs only when its key passes the check. Anything the theme file leaves
			// out keeps whatever value vo already had. Running this again with another file
			// changes only the keys that file contains.
			UserSettingVO vo = UserController.getInstance(mContext).getUserSettings();
			// getResources() needs the fragment to be attached. Called while detached, it throws
			// IllegalStateException, which the JSONException handler below does not catch.
			String json = Utils.getJsonString(getResources().getString(R.string.kitaboo_theme_file_name), mContext, "");
			JSONObject themeObj = new JSONObject(json);

			// The logo object is mandatory. getJSONObject throws when the key is absent or is not
			// an object, and this happens before any setter has run, so nothing is stored.
			JSONObject kitabooLogo = themeObj.getJSONObject(ThemeColorConstant.KITABOO_LOGO);

			// Presence is tested with has() here rather than Utils.hasValue, so any key that is
			// present reaches the setter.
			if (kitabooLogo.has(ThemeColorConstant.LOGO_COLOR))
				vo.setmKitabooLogoColor(Utils.getValueFromJsonObj(kitabooLogo, ThemeColorConstant.LOGO_COLOR));

			if (kitabooLogo.has(ThemeColorConstant.TEXT_COLOR))
				vo.setmKitabooTextColor(Utils.getValueFromJsonObj(kitabooLogo, ThemeColorConstant.TEXT_COLOR));

			JSONObject bookshelf = themeObj.getJSONObject(ThemeColorConstant.BOOKSHELF);

			// For BookShelf Header
			if (bookshelf.has(ThemeColorConstant.HEADER)) {
				// has() only proves that the key exists. If the key maps to anything other than an
				// object, getJSONObject throws and the rest of the method is skipped. The same
				// holds for every nested block read this way.
				JSONObject header = bookshelf.getJSONObject(ThemeColorConstant.HEADER);

				if (Utils.hasValue(header, ThemeColorConstant.BACKGROUND))
					vo.setBookShelfHeader(Utils.getValueFromJsonObj(header, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(header, ThemeColorConstant.COLOR))
					vo.setBookShelfIconsColor(Utils.getValueFromJsonObj(header, ThemeColorConstant.COLOR));
			}

			// For Side Menu
			if (bookshelf.has(ThemeColorConstant.SIDE_MENU_ITEM)) {
				JSONObject sideMenuItem = bookshelf.getJSONObject(ThemeColorConstant.SIDE_MENU_ITEM);

				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.BACKGROUND))
					vo.setSideMenuBackground(Utils.getValueFromJsonObj(sideMenuItem, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.DOTTED_LINE))
					vo.setSideMenuDottedLine(Utils.getValueFromJsonObj(sideMenuItem, ThemeColorConstant.DOTTED_LINE));

				// Side Menu Header
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.HEADER_TITLE)) {
					JSONObject headerTitle = sideMenuItem.getJSONObject(ThemeColorConstant.HEADER_TITLE);

					if (Utils.hasValue(headerTitle, ThemeColorConstant.COLOR))
						vo.setSideMenuHeaderTitleColor(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuHeaderTitleBackground(
								Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuHeaderTitleFontSize(
								Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuHeaderTitleFontFace(
								Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_FACE));

				}

				// Side Menu Category
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.CATEGORY_ITEM)) {
					JSONObject categoryitem = sideMenuItem.getJSONObject(ThemeColorConstant.CATEGORY_ITEM);

					if (Utils.hasValue(categoryitem, ThemeColorConstant.COLOR))
						vo.setSideMenuCategoryItemColor(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.COLOR));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.ICON_COLOR))
						vo.setSideMenuCategoryItemIconColor(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.ICON_COLOR));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuCategoryItemBackground(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.SELECTED_BACKGROUND))
						vo.setSideMenuCategoryItemSelectedBackground(Utils.getValueFromJsonObj(categoryitem,
								ThemeColorConstant.SELECTED_BACKGROUND));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuCategoryItemFontSize(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuCategoryItemFontFace(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.FONT_FACE));

				}

				// Side Menu Profile Setting
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.PROFILE_SETTING)) {
					JSONObject profileSetting = sideMenuItem.getJSONObject(ThemeColorConstant.PROFILE_SETTING);

					if (Utils.hasValue(profileSetting, ThemeColorConstant.COLOR))
						vo.setSideMenuProfileSettingColor(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.COLOR));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuProfileSettingBackground(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.ICON_COLOR))
						vo.setSideMenuProfileSettingIconColor(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.ICON_COLOR));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuProfileSettingFontSize(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuProfileSettingFontFace(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.FONT_FACE));

				}

				// Side Menu Sign Out
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.SIGN_OUT)) {
					JSONObject signOut = sideMenuItem.getJSONObject(ThemeColorConstant.SIGN_OUT);

					if (Utils.hasValue(signOut, ThemeColorConstant.COLOR))
						vo.setSideMenuSignOutColor(Utils.getValueFromJsonObj(signOut, ThemeColorConstant.COLOR));

					if (Utils.hasValue(signOut, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuSignOutBackground(
								Utils.getValueFromJsonObj(signOut, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(signOut, ThemeColorConstant.ICON_COLOR))
						vo.setSideMenuSignOutIconColor(
								Utils.getValueFromJsonObj(signOut, ThemeColorConstant.ICON_COLOR));

					if (Utils.hasValue(signOut, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuSignOutFontSize(Utils.getValueFromJsonObj(signOut, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(signOut, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuSignOutFontFace(Utils.getValueFromJsonObj(signOut, ThemeColorConstant.FONT_FACE));

				}
			}

			// For Carousel
			if (bookshelf.has(ThemeColorConstant.CAROUSEL)) {
				JSONObject carousel = bookshelf.getJSONObject(ThemeColorConstant.CAROUSEL);

				// Carousel keys are stored under bookshelf names: background becomes the
				// downloaded-area colour and colour becomes the user text colour.
				if (Utils.hasValue(carousel, ThemeColorConstant.BACKGROUND))
					vo.setBookShelfDownloadedArea(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(carousel, ThemeColorConstant.COLOR))
					vo.setBookShelfUsertxt(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.COLOR));

				if (Utils.hasValue(carousel, ThemeColorConstant.COLLECTION_BACKGROUND))
					vo.setBookCollectionBackground(
							Utils.getValueFromJsonObj(carousel, ThemeColorConstant.COLLECTION_BACKGROUND));

				if (Utils.hasValue(carousel, ThemeColorConstant.COLLECTION_COLOR))
					vo.setBookCollectionColor(
							Utils.getValueFromJsonObj(carousel, ThemeColorConstant.COLLECTION_COLOR));

				if (Utils.hasValue(carousel, ThemeColorConstant.FONT_SIZE))
					vo.setBookShelfFontSize(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.FONT_SIZE));

				if (Utils.hasValue(carousel, ThemeColorConstant.HEADER_FONT_SIZE))
					vo.setBookShelfHeaderFontSize(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.HEADER_FONT_SIZE));

				// The carousel font face is stored as the bookshelf header font face.
				if (Utils.hasValue(carousel, ThemeColorConstant.FONT_FACE))
					vo.setBookShelfHeaderFontFace(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.FONT_FACE));

			}

			// For Download All
			if (bookshelf.has(ThemeColorConstant.DOWNLOAD_ALL)) {
				JSONObject downloadAll = bookshelf.getJSONObject(ThemeColorConstant.DOWNLOAD_ALL);

				if (Utils.hasValue(downloadAll, ThemeColorConstant.COLOR))
					vo.setDownloadColor(Utils.getValueFromJsonObj(downloadAll, ThemeColorConstant.COLOR));
				if (Utils.hasValue(downloadAll, ThemeColorConstant.FONT_SIZE))
					vo.setDownloadFontSize((Utils.getValueFromJsonObj(downloadAll, ThemeColorConstant.FONT_SIZE)));
			}

			// For Selected Book
			if (bookshelf.has(ThemeColorConstant.SELECTED_BOOK)) {
				JSONObject selectedBook = bookshelf.getJSONObject(ThemeColorConstant.SELECTED_BOOK);

				if (Utils.hasValue(selectedBook, ThemeColorConstant.BACKGROUND))
					vo.set_bookshelf_book_selection_background(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(selectedBook, ThemeColorConstant.COLOR))
					vo.set_bookshelf_book_selection_color(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.COLOR));

				// The inner selected and unselected backgrounds are stored as the border colours
				// of a selected and an unselected book.
				if (Utils.hasValue(selectedBook, ThemeColorConstant.INNER_SELECTED_BACKGROUND))
					vo.setBookSelectedBorderColor(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.INNER_SELECTED_BACKGROUND));

				if (Utils.hasValue(selectedBook, ThemeColorConstant.INNER_UNSELECTED_BACKGROUND))
					vo.setBookUnselectedBorderColor(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.INNER_UNSELECTED_BACKGROUND));

			}

			// For Book Detail
			if (bookshelf.has(ThemeColorConstant.BOOK_DETAILS)) {
				JSONObject bookDetail = bookshelf.getJSONObject(ThemeColorConstant.BOOK_DETAILS);

				if (Utils.hasValue(bookDetail, ThemeColorConstant.BACKGROUND))
					vo.set_bookshelf_book_detail_background(
							Utils.getValueFromJsonObj(bookDetail, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(bookDetail, ThemeColorConstant.COLOR))
					vo.set_bookshelf_book_detail_color(
							Utils.getValueFromJsonObj(bookDetail, ThemeColorConstant.COLOR));

			}

			// For BookShelf footer
			if (bookshelf.has(ThemeColorConstant.FOOTER)) {
				JSONObject footer = bookshelf.getJSONObject(ThemeColorConstant.FOOTER);

				if (Utils.hasValue(footer, ThemeColorConstant.BACKGROUND))
					vo.setBookShelfFooter(Utils.getValueFromJsonObj(footer, ThemeColorConstant.BACKGROUND));

				// The footer colour is stored in the powered-by setting.
				if (Utils.hasValue(footer, ThemeColorConstant.COLOR))
					vo.setBookShelfPoweredByKitaboo((Utils.getValueFromJsonObj(footer, ThemeColorConstant.COLOR)));

			}

			// For Buttons
			if (bookshelf.has(ThemeColorConstant.BUTTONS)) {
				JSONObject buttons = bookshelf.getJSONObject(ThemeColorConstant.BUTTONS);

				// For Launch Button
				if (buttons.has(ThemeColorConstant.LAUNCH)) {
					JSONObject launch = buttons.getJSONObject(ThemeColorConstant.LAUNCH);

					if (Utils.hasValue(launch, ThemeColorConstant.BACKGROUND))
						vo.set_bookshelf_btnLaunch_background(
								Utils.getValueFromJsonObj(launch, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(launch, ThemeColorConstant.COLOR))
						vo.set_bookshelf_btnLaunch_color(Utils.getValueFromJsonObj(launch, ThemeColorConstant.COLOR));

				}

				// For Archive Button
				if (buttons.has(ThemeColorConstant.ARCHIVE)) {
					// The archive button's colours are stored in the delete-button settings.
					JSONObject archive = buttons.getJSONObject(ThemeColorConstant.ARCHIVE);

					if (Utils.hasValue(archive, ThemeColorConstant.BACKGROUND))
						vo.set_bookshelf_btnDelete_background(
								Utils.getValueFromJsonObj(archive, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(archive, ThemeColorConstant.COLOR))
						vo.set_bookshelf_btnDelete_color(
								Utils.getValueFromJsonObj(archive, ThemeColorConstant.COLOR));

				}

				// For Statistics Button
				if (buttons.has(ThemeColorConstant.STATISTICS)) {
					JSONObject statistics = buttons.getJSONObject(ThemeColorConstant.STATISTICS);

					if (Utils.hasValue(statistics, ThemeColorConstant.BACKGROUND))
						vo.set_bookshelf_btnStatistics_background(
								Utils.getValueFromJsonObj(statistics, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(statistics, ThemeColorConstant.COLOR))
						vo.set_bookshelf_btnStatistics_color(
								Utils.getValueFromJsonObj(statistics, ThemeColorConstant.COLOR));

				}
			}

			// For Reader
			JSONObject reader = themeObj.getJSONObject(ThemeColorConstant.READER);

			// The reader object above is fetched with getJSONObject, so it is required like the
			// logo and bookshelf objects. Unlike the bookshelf header and footer, the reader's
			// header and footer are single values, not objects holding a background and a colour.
			if (Utils.hasValue(reader, ThemeColorConstant.HEADER))
				vo.set_reader_header(Utils.getValueFromJsonObj(reader, ThemeColorConstant.HEADER));

			if (Utils.hasValue(reader, ThemeColorConstant.FOOTER))
				vo.setReaderFooter(Utils.getValueFromJsonObj(reader, ThemeColorConstant.FOOTER));

			// The normal and selected icon styles are read independently. A file that sets only
			// one of them leaves the other unchanged.
			if (reader.has(ThemeColorConstant.ICON)) {
				JSONObject icon = reader.getJSONObject(ThemeColorConstant.ICON);

				if (Utils.hasValue(icon, ThemeColorConstant.BACKGROUND))
					vo.set_reader_icon_background(Utils.getValueFromJsonObj(icon, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(icon, ThemeColorConstant.COLOR))
					vo.set_reader_icon_color(Utils.getValueFromJsonObj(icon, ThemeColorConstant.COLOR));
			}
			if (reader.has(ThemeColorConstant.ICON_SELECTED)) {
				JSONObject selectedIcon = reader.getJSONObject(ThemeColorConstant.ICON_SELECTED);

				if (Utils.hasValue(selectedIcon, ThemeColorConstant.BACKGROUND))
					vo.set_reader_icon_selected_background(
							Utils.getValueFromJsonObj(selectedIcon, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(selectedIcon, ThemeColorConstant.COLOR))
					vo.set_reader_icon_selected_color(
							Utils.getValueFromJsonObj(selectedIcon, ThemeColorConstant.COLOR));
			}

			if (reader.has(ThemeColorConstant.READ_ALOUD_MENU)) {
				JSONObject leftPanel = reader.getJSONObject(ThemeColorConstant.READ_ALOUD_MENU);
				// Inside the read-aloud menu, the BACKGROUND key holds an object with its own
				// BACKGROUND and BORDER_COLOR entries, not a colour value.
				if (leftPanel.has(ThemeColorConstant.BACKGROUND)) {
					JSONObject rAMBackground = leftPanel.getJSONObject(ThemeColorConstant.BACKGROUND);

					if (Utils.hasValue(rAMBackground, ThemeColorConstant.BACKGROUND))
						vo.setRAMBGBackground(Utils.getValueFromJsonObj(rAMBackground, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMBackground, ThemeColorConstant.BORDER_COLOR))
						vo.setRAMBGBorderColor(Utils.getValueFromJsonObj(rAMBackground, ThemeColorConstant.BORDER_COLOR));
				}
				if (leftPanel.has(ThemeColorConstant.HEADER_TITLE)) {
					JSONObject rAMTitle = leftPanel.getJSONObject(ThemeColorConstant.HEADER_TITLE);

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.BACKGROUND))
						vo.setRAMTitleBackground(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.COLOR))
						vo.setRAMTitleColor(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.FONT_SIZE))
						vo.setRAMTitleFontSize(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.FONT_SIZE));

					// Font faces in the read-aloud menu are stored through the setters ending in
					// FontFile.
					if (Utils.hasValue(rAMTitle, ThemeColorConstant.FONT_FACE))
						vo.setRAMTitleFontFile(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.FONT_FACE));
				}
				if (leftPanel.has(ThemeColorConstant.CLOSE_ICON)) {
					JSONObject rAMClose = leftPanel.getJSONObject(ThemeColorConstant.CLOSE_ICON);

					if (Utils.hasValue(rAMClose, ThemeColorConstant.BACKGROUND))
						vo.setRAMCloseBackground(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMClose, ThemeColorConstant.COLOR))
						vo.setRAMCloseColor(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.COLOR));

					if (Utils.hasValue(rAMClose, ThemeColorConstant.FONT_SIZE))
						vo.setRAMCloseFontSize(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(rAMClose, ThemeColorConstant.FONT_FACE))
						vo.setRAMCloseFontFile(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.FONT_FACE));
				}
				if (leftPanel.has(ThemeColorConstant.OPTION_TEXT)) {
					JSONObject rAMOptionText = leftPanel.getJSONObject(ThemeColorConstant.OPTION_TEXT);

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.BACKGROUND))
						vo.setRAMOptionTextBackground(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.COLOR))
						vo.setRAMOptionTextColor(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.COLOR));

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.FONT_SIZE))
						vo.setRAMOptionTextFontSize(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.FONT_FACE))
						vo.setRAMOptionTextFontFile(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.FONT_FACE));
				}

				if (leftPanel.has(ThemeColorConstant.BUTTONS)) {
					JSONObject rAMButtons = leftPanel.getJSONObject(ThemeColorConstant.BUTTONS);

					// Each of the three read-aloud buttons takes the same seven keys. A button
					// left out of the file keeps its earlier settings.
					if (rAMButtons.has(ThemeColorConstant.LET_ME_READ)) {
						JSONObject btnLMR = rAMButtons.getJSONObject(ThemeColorConstant.LET_ME_READ);

						if (Utils.hasValue(btnLMR, ThemeColorConstant.BACKGROUND))
							vo.setRAMButtonLMRBackground(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.BACKGROUND));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.BORDER_COLOR))
							vo.setRAMButtonLMRBorderColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.BORDER_COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.ICON_COLOR))
							vo.setRAMButtonLMRIconColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.ICON_COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.ICON_BORDER_COLOR))
							vo.setRAMButtonLMRIconBorderColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.ICON_BORDER_COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.COLOR))
							vo.setRAMButtonLMRColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.FONT_SIZE))
							vo.setRAMButtonLMRFontSize(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.FONT_SIZE));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.FONT_FACE))
							vo.setRAMButtonLMRFontFile(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.FONT_FACE));
					}

					if (rAMButtons.has(ThemeColorConstant.AUTO_PLAY)) {
						JSONObject btnAutoPlay = rAMButtons.getJSONObject(ThemeColorConstant.AUTO_PLAY);

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.BACKGROUND))
							vo.setRAMButtonAutoPlayBackground(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.BACKGROUND));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.BORDER_COLOR))
							vo.setRAMButtonAutoPlayBorderColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.BORDER_COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.ICON_COLOR))
							vo.setRAMButtonAutoPlayIconColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.ICON_COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.ICON_BORDER_COLOR))
							vo.setRAMButtonAutoPlayIconBorderColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.ICON_BORDER_COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.COLOR))
							vo.setRAMButtonAutoPlayColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.FONT_SIZE))
							vo.setRAMButtonAutoPlayFontSize(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.FONT_SIZE));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.FONT_FACE))
							vo.setRAMButtonAutoPlayFontFile(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.FONT_FACE));
					}

					if (rAMButtons.has(ThemeColorConstant.READ_TO_ME)) {
						JSONObject btnRTM = rAMButtons.getJSONObject(ThemeColorConstant.READ_TO_ME);

						if (Utils.hasValue(btnRTM, ThemeColorConstant.BACKGROUND))
							vo.setRAMButtonRTMBackground(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.BACKGROUND));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.BORDER_COLOR))
							vo.setRAMButtonRTMBorderColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.BORDER_COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.ICON_COLOR))
							vo.setRAMButtonRTMIconColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.ICON_COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.ICON_BORDER_COLOR))
							vo.setRAMButtonRTMIconBorderColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.ICON_BORDER_COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.COLOR))
							vo.setRAMButtonRTMColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.FONT_SIZE))
							vo.setRAMButtonRTMFontSize(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.FONT_SIZE));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.FONT_FACE))
							vo.setRAMButtonRTMFontFile(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.FONT_FACE));
					}
				}
			}

			if (reader.has(ThemeColorConstant.DEFAULT_PANEL)) {
				JSONObject rD = reader.getJSONObject(ThemeColorConstant.DEFAULT_PANEL);

				if (Utils.hasValue(rD, ThemeColorConstant.BACKGROUND))
					vo.set_reader_default_panel_background(
							Utils.getValueFromJsonObj(rD, ThemeColorConstant.BACKGROUND));
				if (Utils.hasValue(rD, ThemeColorConstant.COLOR))
					vo.set_reader_default_panel_color(Utils.getValueFromJsonObj(rD, ThemeColorConstant.COLOR));
				if (Utils.hasValue(rD, ThemeColorConstant.DIVIDER))
					vo.set_reader_default_panel_divider(Utils.getValueFromJsonObj(rD, ThemeColorConstant.DIVIDER));
				if (Utils.hasValue(rD, ThemeColorConstant.METADATA))
					vo.set_reader_default_panel_metadata(
							Utils.getValueFromJsonObj(rD, ThemeColorConstant.METADATA));
				if (Utils.hasValue(rD, ThemeColorConstant.ACTION))
					vo.set_reader_default_panel_actions(Utils.getValueFromJsonObj(rD, ThemeColorConstant.ACTION));

				if(Utils.hasValue(rD, ThemeColorConstant.HEADER_FONT_SIZE))
					vo.setDefaultPanelHeaderFontSize(Utils.getValueFromJsonObj(rD, ThemeColorConstant.HEADER_FONT_SIZE));

				if(Utils.hasValue(rD, ThemeColorConstant.CHAPTER_FONT_SIZE))
					vo.setDefaultPanelChapterFontSize(Utils.getValueFromJsonObj(rD, ThemeColorConstant.CHAPTER_FONT_SIZE));

				if(Utils.hasValue(rD, ThemeColorConstant.PAGE_FONT_SIZE))
					vo.setDefaultPanelPageFontSize(Utils.getValueFromJsonObj(rD, ThemeColorConstant.PAGE_FONT_SIZE));

				if(Utils.hasValue(rD, ThemeColorConstant.FONT_FACE))
					vo.setDefaultPanelFontFace(Utils.getValueFromJsonObj(rD, ThemeColorConstant.FONT_FACE));
			}

			if (reader.has(ThemeColorConstant.TAB)) {
				JSONObject rT = reader.getJSONObject(ThemeColorConstant.TAB);

				if (Utils.hasValue(rT, ThemeColorConstant.BACKGROUND))
					vo.set_reader_tab_background(Utils.getValueFromJsonObj(rT, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(rT, ThemeColorConstant.COLOR))
					vo.set_reader_tab_color(Utils.getValueFromJsonObj(rT, ThemeColorConstant.COLOR));
			}

			if (reader.has(ThemeColorConstant.BOOKMARK)) {
				JSONObject rB = reader.getJSONObject(ThemeColorConstant.BOOKMARK);

				if (Utils.hasValue(rB, ThemeColorConstant.COLOR))
					vo.set_reader_bookmark_default_color(Utils.getValueFromJsonObj(rB, ThemeColorConstant.COLOR));

				// SELECTED here is the selected bookmark colour, read as a plain value rather than
				// an object.
				if (Utils.hasValue(rB, ThemeColorConstant.SELECTED))
					vo.set_reader_bookmark_selected_color(Utils.getValueFromJsonObj(rB, ThemeColorConstant.SELECTED));
			}

			if (reader.has(ThemeColorConstant.THUMBNAIL_PANEL)) {
				JSONObject rTP = reader.getJSONObject(ThemeColorConstant.THUMBNAIL_PANEL);

				if (Utils.hasValue(rTP, ThemeColorConstant.BACKGROUND))
					vo.set_reader_thumbnail_panel_background(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.BACKGROUND));
				if (Utils.hasValue(rTP, ThemeColorConstant.COLOR))
					vo.set_reader_thumbnail_panel_color(Utils.getValueFromJsonObj(rTP, ThemeColorConstant.COLOR));

				if (Utils.hasValue(rTP, ThemeColorConstant.SELECTION))
					vo.set_reader_thumbnail_panel_selection(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.SELECTION));
				if(Utils.hasValue(rTP, ThemeColorConstant.FONT_SIZE))
					vo.setThumbnailPanelFontSize(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.FONT_SIZE));
				if(Utils.hasValue(rTP, ThemeColorConstant.FONT_FACE))
					vo.setThumbnailPanelFontFace(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.FONT_FACE));
			}
			if (reader.has(ThemeColorConstant.IMAGE_CAPTION)) {
				JSONObject imageCaption = reader.getJSONObject(ThemeColorConstant.IMAGE_CAPTION);

				if (Utils.hasValue(imageCaption, ThemeColorConstant.BACKGROUND))
					vo.setImageCaptionMainBackgroundColor(Utils.getValueFromJsonObj(imageCaption, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(imageCaption, ThemeColorConstant.COLOR))
					vo.setImageCaptionTextColor(Utils.getValueFromJsonObj(imageCaption, ThemeColorConstant.COLOR));

				if (Utils.hasValue(imageCaption, ThemeColorConstant.IMAGE_BACKGROUND))
					vo.setImageCaptionBackgroundColor(Utils.getValueFromJsonObj(imageCaption, ThemeColorConstant.IMAGE_BACKGROUND));
			}

			// For Login Screen
			if (themeObj.has(ThemeColorConstant.LOGIN)) {

				// The login and profile-setting sections are optional at the top level, unlike the
				// reader object. When a section is absent, its settings stay as they were.
				JSONObject loginScreen = themeObj.getJSONObject(ThemeColorConstant.LOGIN);

				// Login Background color
				if (Utils.hasValue(loginScreen, ThemeColorConstant.BACKGROUND))
					vo.setLoginBackground(Utils.getValueFromJsonObj(loginScreen, ThemeColorConstant.BACKGROUND));

				// Login Header
				if (loginScreen.has(ThemeColorConstant.HEADER)) {
					JSONObject headerTitle = loginScreen.getJSONObject(ThemeColorConstant.HEADER);

					if (Utils.hasValue(headerTitle, ThemeColorConstant.COLOR))
						vo.setLoginHeaderColor(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.BACKGROUND))
						vo.setLoginHeaderBackground(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_SIZE))
						vo.setLoginHeaderFontSize(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_FACE))
						vo.setLoginHeaderFontFace(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_FACE));

				}

				// Login Input Box
				if (loginScreen.has(ThemeColorConstant.INPUT_BOX)) {
					JSONObject inputBox = loginScreen.getJSONObject(ThemeColorConstant.INPUT_BOX);

					if (Utils.hasValue(inputBox, ThemeColorConstant.COLOR))
						vo.setLoginInputColor(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(inputBox, ThemeColorConstant.BORDER_COLOR))
						vo.setLoginInputBorderColor(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.BORDER_COLOR));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_SIZE))
						vo.setLoginInputFontSize(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_FACE))
						vo.setLoginInputFontFace(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_FACE));

				}

				// Login Toggle Icon
				if (loginScreen.has(ThemeColorConstant.TOGGLE_ICON)) {
					JSONObject toggleBox = loginScreen.getJSONObject(ThemeColorConstant.TOGGLE_ICON);

					if (Utils.hasValue(toggleBox, ThemeColorConstant.COLOR))
						vo.setmToggleIconColor(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.COLOR));
				}

				// Login Forgot Password Link
				if (loginScreen.has(ThemeColorConstant.FORGOT_PASSWORD)) {
					JSONObject toggleBox = loginScreen.getJSONObject(ThemeColorConstant.FORGOT_PASSWORD);

					if (Utils.hasValue(toggleBox, ThemeColorConstant.COLOR))
						vo.setLoginForgotPasswordColor(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.BACKGROUND))
						vo.setLoginForgotPasswordBackground(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_SIZE))
						vo.setLoginForgotPasswordFontSize(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_FACE))
						vo.setLoginForgotPasswordFontFace(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_FACE));
				}

				// Login Other Link
				if (loginScreen.has(ThemeColorConstant.OTHER_LINK)) {
					JSONObject toggleBox = loginScreen.getJSONObject(ThemeColorConstant.OTHER_LINK);

					if (Utils.hasValue(toggleBox, ThemeColorConstant.COLOR))
						vo.setLoginOtherLinkColor(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.BACKGROUND))
						vo.setLoginOtherLinkBackground(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_SIZE))
						vo.setLoginOtherLinkFontSize(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_FACE))
						vo.setLoginOtherLinkFontFace(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_FACE));
				}

				// Login Buttons
				if (loginScreen.has(ThemeColorConstant.BUTTONS)) {
					JSONObject buttons = loginScreen.getJSONObject(ThemeColorConstant.BUTTONS);

					if (Utils.hasValue(buttons, ThemeColorConstant.COLOR))
						vo.setLoginButtonColor(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.COLOR));

					if (Utils.hasValue(buttons, ThemeColorConstant.BACKGROUND))
						vo.setLoginButtonBackground(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(buttons, ThemeColorConstant.FONT_SIZE))
						vo.setLoginButtonFontSize(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(buttons, ThemeColorConstant.FONT_FACE))
						vo.setLoginButtonFontFace(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.FONT_FACE));
				}
			}

			// For Profile Settings Screen
			if (themeObj.has(ThemeColorConstant.PROFILE_SETTING)) {

				// This top-level PROFILE_SETTING styles the profile screen. The same key inside
				// the side menu item styles the side-menu entry instead.
				JSONObject profileSettingScreen = themeObj.getJSONObject(ThemeColorConstant.PROFILE_SETTING);

				// Profile Background color
				if (Utils.hasValue(profileSettingScreen, ThemeColorConstant.BACKGROUND))
					vo.setProfileBackground(Utils.getValueFromJsonObj(profileSettingScreen, ThemeColorConstant.BACKGROUND));

				// Profile Header
				if (profileSettingScreen.has(ThemeColorConstant.HEADER)) {
					JSONObject headerTitle = profileSettingScreen.getJSONObject(ThemeColorConstant.HEADER);

					if (Utils.hasValue(headerTitle, ThemeColorConstant.COLOR))
						vo.setProfileHeaderColor(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.BACKGROUND))
						vo.setProfileHeaderBackground(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_SIZE))
						vo.setProfileHeaderFontSize(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_FACE))
						vo.setProfileHeaderFontFace(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_FACE));

				}

				// User Name Section
				if (profileSettingScreen.has(ThemeColorConstant.USER_NAME)) {
					JSONObject inputBox = profileSettingScreen.getJSONObject(ThemeColorConstant.USER_NAME);

					if (Utils.hasValue(inputBox, ThemeColorConstant.COLOR))
						vo.setProfileUsernameColor(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(inputBox, ThemeColorConstant.BACKGROUND))
						vo.setProfileUsernameBackground(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_SIZE))
						vo.setProfileUsernameFontSize(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_FACE))
						vo.setProfileUsernameFontFace(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_FACE));

				}

				// Profile Email Link
				if (profileSettingScreen.has(ThemeColorConstant.EMAIL_LINK)) {
					JSONObject emailLink = profileSettingScreen.getJSONObject(ThemeColorConstant.EMAIL_LINK);

					if (Utils.hasValue(emailLink, ThemeColorConstant.COLOR))
						vo.setProfileEmailLinkColor(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.COLOR));

					if (Utils.hasValue(emailLink, ThemeColorConstant.BACKGROUND))
						vo.setProfileEmailLinkBackground(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(emailLink, ThemeColorConstant.FONT_SIZE))
						vo.setProfileEmailLinkFontSize(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(emailLink, ThemeColorConstant.FONT_FACE))
						vo.setProfileEmailLinkFontFace(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.FONT_FACE));

				}

				// Profile Buttons
				if (profileSettingScreen.has(ThemeColorConstant.BUTTONS)) {
					JSONObject forgotPassword = profileSettingScreen.getJSONObject(ThemeColorConstant.BUTTONS);

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.COLOR))
						vo.setProfileButtonColor(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.COLOR));

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.BACKGROUND))
						vo.setProfileButtonBackground(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.FONT_SIZE))
						vo.setProfileButtonFontSize(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.FONT_FACE))
						vo.setProfileButtonFontFace(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.FONT_FACE));

				}

			}

		} catch (JSONException e) {
			// When IS_DEBUG_ENABLED is false, the exception is dropped without a trace, and the
			// caller gets no sign that only part of the theme was applied.
			if(Constants.IS_DEBUG_ENABLED){
			e.printStackTrace();
			}
		}
	}

}
