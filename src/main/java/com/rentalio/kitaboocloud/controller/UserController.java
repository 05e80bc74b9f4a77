package com.rentalio.kitaboocloud.controller;

import android.content.Context;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.interfaces.IBook;

/**
 * The signed-in user, their settings and their books.
 */
public class UserController {

    private static UserController instance;

    private final Context mContext;
    private final UserSettingVO userSettings = new UserSettingVO();
    private final BookManager bookManager = new BookManager();
    private UserVO mUserVO = new UserVO();
    private IBook selectedBook;

    private UserController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UserController getInstance(Context context) {
        if (instance == null) {
            instance = new UserController(context);
        }
        return instance;
    }

    /**
     * The user logged in in the database. Without one, the user the last sign-in gave, or else the
     * prepackaged shelf's user, id 0.
     */
    public UserVO getUserVO() {
        ShelfDatabaseManager manager = DBController.getInstance(mContext).getManager();
        return manager.isCheckLogin() ? manager.getLogInUserVO() : mUserVO;
    }

    public void fillUserVOFromResponse(UserVO user) {
        mUserVO = user;
    }

    public UserSettingVO getUserSettings() {
        return userSettings;
    }

    /**
     * The book last opened from a collection preview.
     */
    public void setSelectedBook(IBook book) {
        selectedBook = book;
    }

    public BookManager getBookManager() {
        return bookManager;
    }
}
