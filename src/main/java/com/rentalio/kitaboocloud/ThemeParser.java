/*
 * Turns a theme JSON string into a tree of read-only holders. ThemeParserAsyncTask parses the
 * first string passed to execute on a background thread, and the ThemeParent constructor builds
 * each nested holder from its own JSON object in turn. The result, or null, then reaches an
 * AddThemeParseCallback on the main thread. Each holder reads all its keys in its constructor and
 * keeps them as plain strings, so every getter of a finished tree returns a value set at
 * construction. Holders share no state and have no setters.
 */
package com.rentalio.kitaboocloud;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the bookshelf theme file (assets/bookshelftheme.json) into a ThemeParent tree.
 *
 * The JSON keys are the getter names without "get", in camelCase: getBookshelf().getSearch()
 * .getIconsColor() is read from "bookshelf" → "search" → "iconsColor". Every key is required.
 * A missing key or a value of the wrong type makes the whole parse fail, so no partial theme is
 * ever handed out.
 */
public class ThemeParser {

    /**
     * No instances: the class only groups the task and the theme types.
     */
    private ThemeParser() {
    }

    /**
     * Parses the theme string passed to execute in the background and hands the result to the
     * callback on the main thread. The result is null when parsing failed.
     */
    public static class ThemeParserAsyncTask extends AsyncTask<String, Void, ThemeParent> {

        /**
         * Must be non-null, since onPostExecute calls it without a check, even when the parse
         * failed.
         */
        private AddThemeParseCallback mCallback;

        /**
         * As with any AsyncTask, an instance can be executed only once, so each parse needs a new
         * task with its callback.
         */
        public ThemeParserAsyncTask(AddThemeParseCallback callback) {
            this.mCallback = callback;
        }

        /**
         * execute needs at least one string: with none, params[0] throws an
         * ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
         */
        @Override
        protected ThemeParent doInBackground(String... params) {
            // Only the first string is parsed.
            try {
                // Every nested constructor passes its JSONException up through this one call, so a
                // single missing key anywhere in the tree lands in the catch and yields null
                // rather than a half-built tree.
                return new ThemeParent(new JSONObject(params[0]));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread after doInBackground returns; if the task was cancelled first,
         * AsyncTask calls onCancelled instead and the callback is never reached.
         */
        @Override
        protected void onPostExecute(ThemeParent themeParent) {
            // The base onPostExecute does nothing, so the callback is the only consumer of the
            // result.
            super.onPostExecute(themeParent);
            mCallback.onThemeParseCompleted(themeParent);
        }
    }

    /**
     * Root of the theme tree. All leaf values are colour strings that Color.parseColor accepts,
     * except ProfileMailid.getOpacity(), which is a float string such as "0.6".
     */
    public static class ThemeParent {

        /**
         * Both fields are set once in the constructor, and the class offers no way to replace
         * them.
         */
        private Bookshelf bookshelf;
        private ProfilePopup profilePopup;

        /**
         * bookshelf is built before profilePopup; if either throws, no ThemeParent exists, so both
         * getters of a finished object are non-null.
         */
        public ThemeParent(JSONObject json) throws JSONException {
            bookshelf = new Bookshelf(json.getJSONObject("bookshelf"));
            profilePopup = new ProfilePopup(json.getJSONObject("profilePopup"));
        }

        public Bookshelf getBookshelf() {
            return bookshelf;
        }

        /**
         * The profile popup sits beside bookshelf at the root, so its key is read from the
         * top-level object and not from inside "bookshelf".
         */
        public ProfilePopup getProfilePopup() {
            return profilePopup;
        }

        /**
         * "bookshelf": the shelf screen.
         */
        public static class Bookshelf {

            /**
             * background is the only plain string on the shelf; the other seven fields are nested
             * holders.
             */
            private String background;
            private Search search;
            private TopPanel topPanel;
            private BottomPanel bottomPanel;
            private OtherPopups otherPopups;
            private Card card;
            private Collection collection;
            private Moreinfo moreinfo;

            /**
             * getJSONObject throws when a key is absent or holds something other than an object,
             * so "search": "#fff" fails the whole parse.
             */
            public Bookshelf(JSONObject json) throws JSONException {
                background = json.getString("background");
                search = new Search(json.getJSONObject("search"));
                topPanel = new TopPanel(json.getJSONObject("topPanel"));
                bottomPanel = new BottomPanel(json.getJSONObject("bottomPanel"));
                otherPopups = new OtherPopups(json.getJSONObject("otherPopups"));
                card = new Card(json.getJSONObject("card"));
                collection = new Collection(json.getJSONObject("collection"));
                moreinfo = new Moreinfo(json.getJSONObject("moreinfo"));
            }

            /**
             * Returned exactly as written in the JSON, e.g. "#F5F5F5"; turning it into a colour
             * int is left to the caller.
             */
            public String getBackground() {
                return background;
            }

            public Search getSearch() {
                return search;
            }

            public TopPanel getTopPanel() {
                return topPanel;
            }

            public BottomPanel getBottomPanel() {
                return bottomPanel;
            }

            public OtherPopups getOtherPopups() {
                return otherPopups;
            }

            public Card getCard() {
                return card;
            }

            public Collection getCollection() {
                return collection;
            }

            public Moreinfo getMoreinfo() {
                return moreinfo;
            }
        }

        /**
         * "bookshelf" → "search": the search bar.
         */
        public static class Search {

            private String instancesTextColor;
            private String iconsColor;
            private String inputPanelBackground;
            private String closeIconColor;
            private String hintTextColor;

            /**
             * Key lookups are case-sensitive, so "iconscolor" in the file would not match
             * "iconsColor" and the parse would fail.
             */
            public Search(JSONObject json) throws JSONException {
                instancesTextColor = json.getString("instancesTextColor");
                iconsColor = json.getString("iconsColor");
                inputPanelBackground = json.getString("inputPanelBackground");
                closeIconColor = json.getString("closeIconColor");
                hintTextColor = json.getString("hintTextColor");
            }

            public String getInstancesTextColor() {
                return instancesTextColor;
            }

            public String getIconsColor() {
                return iconsColor;
            }

            public String getInputPanelBackground() {
                return inputPanelBackground;
            }

            public String getCloseIconColor() {
                return closeIconColor;
            }

            public String getHintTextColor() {
                return hintTextColor;
            }
        }

        /**
         * "bookshelf" → "topPanel": the toolbar and the category tabs.
         */
        public static class TopPanel {

            private String background;
            private String iconsColor;
            private String categoriesTextSelectedBar;
            private String categoriesTextSelectedColor;

            /**
             * Each key is read with getString, which throws when the key is absent, so a topPanel
             * holding only three of the four keys stops the ThemeParent from being built.
             */
            public TopPanel(JSONObject json) throws JSONException {
                background = json.getString("background");
                iconsColor = json.getString("iconsColor");
                categoriesTextSelectedBar = json.getString("categoriesTextSelectedBar");
                categoriesTextSelectedColor = json.getString("categoriesTextSelectedColor");
            }

            public String getBackground() {
                return background;
            }

            public String getIconsColor() {
                return iconsColor;
            }

            public String getCategoriesTextSelectedBar() {
                return categoriesTextSelectedBar;
            }

            public String getCategoriesTextSelectedColor() {
                return categoriesTextSelectedColor;
            }
        }

        /**
         * "bookshelf" → "bottomPanel": the footer and the bottom action bar.
         */
        public static class BottomPanel {

            private String background;
            private String textColor;
            private String iconsColor;

            /**
             * Like the other leaf holders, it reads three required strings once here; they never
             * change afterwards, since the class has no setters.
             */
            public BottomPanel(JSONObject json) throws JSONException {
                background = json.getString("background");
                textColor = json.getString("textColor");
                iconsColor = json.getString("iconsColor");
            }

            public String getBackground() {
                return background;
            }

            public String getTextColor() {
                return textColor;
            }

            public String getIconsColor() {
                return iconsColor;
            }
        }

        /**
         * "bookshelf" → "otherPopups": the small popups opened from the toolbar and the book cards.
         */
        public static class OtherPopups {

            private String actionButtonTextColor;
            private String buttonTextColor;
            private String popupBackground;

            /**
             * Example: an object holding actionButtonTextColor "#0A84FF", buttonTextColor
             * "#333333" and popupBackground "#FFFFFF" gives three getters that return those
             * strings; leave out popupBackground and this constructor throws.
             */
            public OtherPopups(JSONObject json) throws JSONException {
                actionButtonTextColor = json.getString("actionButtonTextColor");
                buttonTextColor = json.getString("buttonTextColor");
                popupBackground = json.getString("popupBackground");
            }

            public String getActionButtonTextColor() {
                return actionButtonTextColor;
            }

            public String getButtonTextColor() {
                return buttonTextColor;
            }

            public String getPopupBackground() {
                return popupBackground;
            }
        }

        /**
         * "bookshelf" → "card": a book card on the shelf.
         */
        public static class Card {

            private String background;
            private String titleTextColor;
            private String typeTextColor;
            private String iconsColor;

            /**
             * background and iconsColor also appear as key names in other holders, but each holder
             * reads its own object, so the card's values can differ from those in topPanel.
             */
            public Card(JSONObject json) throws JSONException {
                background = json.getString("background");
                titleTextColor = json.getString("titleTextColor");
                typeTextColor = json.getString("typeTextColor");
                iconsColor = json.getString("iconsColor");
            }

            public String getBackground() {
                return background;
            }

            public String getTitleTextColor() {
                return titleTextColor;
            }

            public String getTypeTextColor() {
                return typeTextColor;
            }

            public String getIconsColor() {
                return iconsColor;
            }
        }

        /**
         * "bookshelf" → "collection": the opened book collection. linkTextColorDownload colours an
         * active "download all" / "delete all" link, linkTextColorActivated an inactive one.
         */
        public static class Collection {

            private String titleTextColor;
            private String background;
            private String itemsTextColor;
            private String iconsColor;
            private String linkTextColorDownload;
            private String linkTextColorActivated;
            private String dividerColor;

            /**
             * dividerColor is the last key read, yet a JSON that lacks only it still fails the
             * whole theme.
             */
            public Collection(JSONObject json) throws JSONException {
                titleTextColor = json.getString("titleTextColor");
                background = json.getString("background");
                itemsTextColor = json.getString("itemsTextColor");
                iconsColor = json.getString("iconsColor");
                linkTextColorDownload = json.getString("linkTextColorDownload");
                linkTextColorActivated = json.getString("linkTextColorActivated");
                dividerColor = json.getString("dividerColor");
            }

            public String getTitleTextColor() {
                return titleTextColor;
            }

            public String getBackground() {
                return background;
            }

            public String getItemsTextColor() {
                return itemsTextColor;
            }

            public String getIconsColor() {
                return iconsColor;
            }

            public String getLinkTextColorDownload() {
                return linkTextColorDownload;
            }

            public String getLinkTextColorActivated() {
                return linkTextColorActivated;
            }

            public String getDividerColor() {
                return dividerColor;
            }
        }

        /**
         * "bookshelf" → "moreinfo": the book details view.
         */
        public static class Moreinfo {

            private Popup popup;

            /**
             * Holds nothing but the nested popup, so its JSON must contain "popup" as an object.
             */
            public Moreinfo(JSONObject json) throws JSONException {
                popup = new Popup(json.getJSONObject("popup"));
            }

            /**
             * Never null on a constructed Moreinfo, since the constructor either builds the popup
             * or throws.
             */
            public Popup getPopup() {
                return popup;
            }
        }

        /**
         * "bookshelf" → "moreinfo" → "popup".
         */
        public static class Popup {

            private String typeTextColor;
            private String metadataTextColor;
            private String descriptionTextColor;
            private String background;
            private String buttonTextColor;
            private String titleTextColor;
            private String moreinfoTextColor;

            /**
             * The key "moreinfoTextColor" keeps the all-lower-case "moreinfo" of its parent key,
             * and must be spelled that way in the file.
             */
            public Popup(JSONObject json) throws JSONException {
                typeTextColor = json.getString("typeTextColor");
                metadataTextColor = json.getString("metadataTextColor");
                descriptionTextColor = json.getString("descriptionTextColor");
                background = json.getString("background");
                buttonTextColor = json.getString("buttonTextColor");
                titleTextColor = json.getString("titleTextColor");
                moreinfoTextColor = json.getString("moreinfoTextColor");
            }

            public String getTypeTextColor() {
                return typeTextColor;
            }

            public String getMetadataTextColor() {
                return metadataTextColor;
            }

            public String getDescriptionTextColor() {
                return descriptionTextColor;
            }

            public String getBackground() {
                return background;
            }

            public String getButtonTextColor() {
                return buttonTextColor;
            }

            public String getTitleTextColor() {
                return titleTextColor;
            }

            public String getMoreinfoTextColor() {
                return moreinfoTextColor;
            }
        }

        /**
         * "profilePopup": the user profile popup opened from the toolbar.
         */
        public static class ProfilePopup {

            private String backgroundTop;
            private String profileBorder;
            /**
             * signout and profileMailid are objects in the JSON; the other five keys of
             * profilePopup are plain strings.
             */
            private Signout signout;
            private String profileName;
            private ProfileMailid profileMailid;
            private String linkTextColor;
            private String textColor;

            /**
             * The order of reads does not change the result, since any failure throws away the
             * whole tree.
             */
            public ProfilePopup(JSONObject json) throws JSONException {
                backgroundTop = json.getString("backgroundTop");
                profileBorder = json.getString("profileBorder");
                signout = new Signout(json.getJSONObject("signout"));
                profileName = json.getString("profileName");
                profileMailid = new ProfileMailid(json.getJSONObject("profileMailid"));
                linkTextColor = json.getString("linkTextColor");
                textColor = json.getString("textColor");
            }

            public String getBackgroundTop() {
                return backgroundTop;
            }

            public String getProfileBorder() {
                return profileBorder;
            }

            public Signout getSignout() {
                return signout;
            }

            /**
             * The colour of the user name.
             */
            public String getProfileName() {
                return profileName;
            }

            /**
             * Returns the nested holder and not a colour; the e-mail colour is
             * getProfileMailid().getTextColor().
             */
            public ProfileMailid getProfileMailid() {
                return profileMailid;
            }

            public String getLinkTextColor() {
                return linkTextColor;
            }

            public String getTextColor() {
                return textColor;
            }
        }

        /**
         * "profilePopup" → "signout": the sign-out button. iconsColor is its text colour.
         */
        public static class Signout {

            private String iconsColor;
            private String background;

            /**
             * Both keys are required and are read as strings.
             */
            public Signout(JSONObject json) throws JSONException {
                iconsColor = json.getString("iconsColor");
                background = json.getString("background");
            }

            public String getIconsColor() {
                return iconsColor;
            }

            public String getBackground() {
                return background;
            }
        }

        /**
         * "profilePopup" → "profileMailid": the e-mail line. opacity is a float string from 0 to 1.
         */
        public static class ProfileMailid {

            private String textColor;
            private String opacity;

            /**
             * opacity is read with getString like the colours, so it stays text and its range is
             * not checked here.
             */
            public ProfileMailid(JSONObject json) throws JSONException {
                textColor = json.getString("textColor");
                opacity = json.getString("opacity");
            }

            public String getTextColor() {
                return textColor;
            }

            /**
             * Converting it is up to the caller: Float.parseFloat("0.6") gives 0.6f.
             */
            public String getOpacity() {
                return opacity;
            }
        }
    }
}
