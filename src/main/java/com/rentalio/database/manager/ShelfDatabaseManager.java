/*
 * Maps between one SQLiteDatabase and the app's value objects: users, per-user settings serialized
 * into a text column, categories and their book mappings, and books with per-user shelf state. The
 * constructor creates the four tables this class owns, so it must run before any query; the other
 * tables it reads and writes are not created here. Every book read goes through BOOK_QUERY and
 * queryBooks, which join each book with the user's mapping row and its optional detail row. The
 * grouping methods then split those book lists into shelf groups in memory, reading the database
 * only for sub-category mappings. Only the bulk book insert runs in a transaction.
 */
package com.rentalio.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.rentalio.epubreader.R;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserClassVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Reads and writes the users, books, categories and shelf state of the app database
 * (the Users, Books and UsersAndBooksMapping tables of EpubDatabaseHelper, the reader's UserSetting
 * table, and the category and book detail tables below).
 */
public class ShelfDatabaseManager {

    // A user's categories; a sub-category names its parent.
    private static final String CREATE_CATEGORIES = "CREATE TABLE IF NOT EXISTS Categories ("
            + "CategoryID integer PRIMARY KEY AUTOINCREMENT, UserID integer, CategoryName varchar(255), "
            + "ParentCategoryName varchar(255), NumberOfBooks integer);";
    /**
     * The composite key lets a category and book pair be stored once; insertCategoryBookMapping
     * relies on this with CONFLICT_IGNORE.
     */
    private static final String CREATE_CATEGORY_BOOKS = "CREATE TABLE IF NOT EXISTS CategoryBookMapping ("
            + "CategoryID integer, BookId integer, PRIMARY KEY (CategoryID, BookId));";
    // What the book list gives for a book beyond the columns of Books.
    private static final String CREATE_BOOK_DETAILS = "CREATE TABLE IF NOT EXISTS BookDetails ("
            + "BookId integer PRIMARY KEY, EbookID integer, CategoryName varchar(255), ParentCategoryName varchar(255), "
            + "Favourite varchar(10), HasPreview bool, VideoDuration varchar(20), VideoPocUrl varchar(255), "
            + "VideoTocUrl varchar(255), VideoQuizUrl varchar(255), CollectionCount integer);";
    // Where each video was left, per book and the unit its position is kept in.
    private static final String CREATE_VIDEO_SESSIONS = "CREATE TABLE IF NOT EXISTS VideoSession ("
            + "BookId integer, EbookID integer, Unit integer, Position integer, PRIMARY KEY (BookId, EbookID, Unit));";

    /**
     * The inner join keeps only books mapped to the user bound to the first "?"; the left join
     * keeps books that have no BookDetails row, whose detail columns then read as null. Callers
     * append "AND ..." conditions and an ORDER BY, so their extra arguments must come after the
     * user id. m.timestamp is renamed visited so that queryBooks can read it by that name.
     */
    private static final String BOOK_QUERY = "SELECT b.*, d.*, m.BookDownloaded, m.bookState, m.BookClassLIST, m.timestamp AS visited "
            + "FROM Books b JOIN UsersAndBooksMapping m ON m.BookId = b.BookId LEFT JOIN BookDetails d ON d.BookId = b.BookId "
            + "WHERE m.UserID = ?";

    /**
     * The connection is shared with the rest of the app and is not closed by this class.
     */
    private final SQLiteDatabase db;

    /**
     * Each statement is a no-op once its table exists, so building the manager again leaves stored
     * data untouched.
     */
    public ShelfDatabaseManager(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_CATEGORIES);
        db.execSQL(CREATE_CATEGORY_BOOKS);
        db.execSQL(CREATE_BOOK_DETAILS);
        db.execSQL(CREATE_VIDEO_SESSIONS);
    }

    // ---------------------------------------------------------------- users

    /**
     * Stores the user as the one logged in. The password is not kept on the device.
     */
    public long insertUser(UserVO user) {
        // With CONFLICT_REPLACE, a row that clashes on a key is deleted and this one inserted.
        // Other users' rows keep their IsLogin value, and getLogInUserVO then takes whichever
        // logged-in row SQLite yields first.
        ContentValues values = new ContentValues();
        values.put("UserID", user.getUserID());
        values.put("FirstName", user.getFirstName());
        values.put("LastName", user.getLastName());
        values.put("EMail", user.getEMail());
        values.put("UserName", user.getUserName());
        values.putNull("Password");
        values.put("RoleName", user.getRoleName());
        values.put("ClientID", user.getClientID());
        values.put("ColorCode", user.getColor());
        values.put("LogoURL", user.getLogoUrl());
        values.put("Token", user.getToken());
        values.put("IsLogin", 1);
        db.insertWithOnConflict("Users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The id comes from the user object, not from the result of the insert.
        return user.getUserID();
    }

    /**
     * The user logged in; when nobody is, an empty user (id 0), as the splash reads its id.
     */
    public UserVO getLogInUserVO() {
        // There is no ORDER BY, so when several rows have IsLogin = 1 the one returned is not
        // fixed.
        Cursor cursor = db.rawQuery("SELECT * FROM Users WHERE IsLogin = 1 LIMIT 1", null);
        try {
            UserVO user = new UserVO();
            if (!cursor.moveToFirst()) {
                return user;
            }
            user.setUserID(cursor.getLong(cursor.getColumnIndex("UserID")));
            user.setFirstName(string(cursor, "FirstName"));
            user.setLastName(string(cursor, "LastName"));
            user.setEMail(string(cursor, "EMail"));
            user.setUserName(string(cursor, "UserName"));
            // insertUser stores this column as NULL, so a user saved by it reads back with a null
            // password.
            user.setUserPassword(string(cursor, "Password"));
            user.setRoleName(string(cursor, "RoleName"));
            user.setClientID(string(cursor, "ClientID"));
            user.setColor(string(cursor, "ColorCode"));
            user.setLogoUrl(string(cursor, "LogoURL"));
            user.setToken(string(cursor, "Token"));
            return user;
        } finally {
            cursor.close();
        }
    }

    public boolean isCheckLogin() {
        // True for one or more logged-in rows.
        return DatabaseUtils.queryNumEntries(db, "Users", "IsLogin = 1") > 0;
    }

    public void logoutAllUsers() {
        ContentValues values = new ContentValues();
        values.put("IsLogin", 0);
        // A null where clause updates every row of Users.
        db.update("Users", values, null, null);
    }

    public void logoutUserByID(long userId) {
        ContentValues values = new ContentValues();
        values.put("IsLogin", 0);
        db.update("Users", values, "UserID = ?", new String[]{String.valueOf(userId)});
    }

    public void updateUserToken(UserVO user) {
        ContentValues values = new ContentValues();
        values.put("Token", user.getToken());
        db.update("Users", values, "UserID = ?", new String[]{String.valueOf(user.getUserID())});
    }

    public void insertUserSettings(UserSettingVO settings, long userId) {
        try {
            // The whole settings object is Java-serialized, then Base64-encoded with NO_WRAP so it
            // fits in one text value without line breaks.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(settings);
            out.close();
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("settings", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            db.insertWithOnConflict("UserSetting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user's stored settings, or the defaults when none are stored.
     */
    public UserSettingVO getUserSettings(long userId) {
        Cursor cursor = db.rawQuery("SELECT settings FROM UserSetting WHERE user_id = ?", new String[]{String.valueOf(userId)});
        try {
            if (!cursor.moveToFirst()) {
                return new UserSettingVO();
            }
            // This reverses insertUserSettings with the same Base64 flag. Any failure, such as
            // bytes written by an incompatible class version, falls through to the catch and
            // yields the defaults.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(cursor.getString(0), Base64.NO_WRAP)));
            return (UserSettingVO) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new UserSettingVO();
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores whether the user's collection preview audio is muted.
     */
    public void updateUserSetting(long userId, boolean audioMute) {
        // A read, change and write with no transaction around it; the flag is kept as the text
        // "true" or "false".
        UserSettingVO settings = getUserSettings(userId);
        settings.setIsAudioMute(String.valueOf(audioMute));
        insertUserSettings(settings, userId);
    }

    /**
     * Whether the user's stored settings ask for the old (enterprise) bookshelf.
     */
    public boolean isOldBookshelf(long userId) {
        return getUserSettings(userId).getIsmOldBookShelfEnable();
    }

    /**
     * The first text stored in the reader's search table, or null.
     */
    public String getSearchBlowfistText() {
        // There is no ORDER BY, so "first" is whichever row SQLite returns first.
        Cursor cursor = db.rawQuery("SELECT search_text FROM SearchText LIMIT 1", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- categories

    public void insertCategories(ArrayList<UserCategoryVO> categories, long userId) {
        // Only NumberOfBooks is written. getDefaultCategoryID first creates a missing top-level
        // category with 0 books, and the update then sets the server's count. Names are trimmed,
        // so " Science" and "Science" share one row.
        for (UserCategoryVO category : categories) {
            long id = getDefaultCategoryID(category.getCatagoryName().trim(), userId);
            ContentValues values = new ContentValues();
            values.put("NumberOfBooks", category.getNoOfBooks());
            db.update("Categories", values, "CategoryID = ?", new String[]{String.valueOf(id)});
        }
    }

    public void insertSubCategories(ArrayList<UserCategoryVO> subCategories, long userId, String parentCategoryName) {
        for (UserCategoryVO category : subCategories) {
            // An existing sub-category is left as it is, including its count; only new ones get
            // the server's count.
            if (findCategory(category.getCatagoryName().trim(), userId, parentCategoryName) < 0) {
                addCategory(category.getCatagoryName().trim(), userId, parentCategoryName, category.getNoOfBooks());
            }
        }
    }

    public void insertCategory(String categoryName, long userId) {
        // The id is discarded; the call is made for its create-if-missing effect.
        getDefaultCategoryID(categoryName, userId);
    }

    /**
     * The id of the user's category of that name; the category is created when it is new.
     */
    public long getDefaultCategoryID(String categoryName, long userId) {
        // On the first call for "Math" the lookup gives -1, so a row is inserted and its new id
        // (say 5) is returned; later calls find and return 5. db.insert returns -1 on failure, so
        // -1 can still come back.
        long id = findCategory(categoryName, userId, null);
        return id >= 0 ? id : addCategory(categoryName, userId, null, 0);
    }

    public ArrayList<IUserCategory> getCategoriesForUser(long userId) {
        // ParentCategoryName IS NULL picks the top-level categories. AUTOINCREMENT ids grow, so
        // ordering by CategoryID lists the categories in the order they were created.
        return queryCategories("SELECT * FROM Categories WHERE UserID = ? AND ParentCategoryName IS NULL ORDER BY CategoryID",
                new String[]{String.valueOf(userId)});
    }

    public ArrayList<IUserCategory> getSubCategoriesForUser(long userId, String parentCategoryName) {
        // The parent name must not be null: "= ?" never matches NULL, and top-level categories
        // come from getCategoriesForUser.
        return queryCategories("SELECT * FROM Categories WHERE UserID = ? AND ParentCategoryName = ? ORDER BY CategoryID",
                new String[]{String.valueOf(userId), parentCategoryName});
    }

    public void insertCategoryBookMapping(long categoryId, long bookId) {
        ContentValues values = new ContentValues();
        values.put("CategoryID", categoryId);
        values.put("BookId", bookId);
        // A pair that is already stored is skipped without error.
        db.insertWithOnConflict("CategoryBookMapping", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int getTotalNoOfBooksForCategory(long userId, String categoryName) {
        // The count is taken by loading the matching books and taking the size of the list.
        return getAllBooksByCategoryNameANDUserID(userId, categoryName).size();
    }

    private long findCategory(String categoryName, long userId, String parentCategoryName) {
        // Two queries are needed because "= NULL" never matches in SQL; a null parent means a
        // top-level category.
        Cursor cursor = parentCategoryName == null
                ? db.rawQuery("SELECT CategoryID FROM Categories WHERE UserID = ? AND CategoryName = ? AND ParentCategoryName IS NULL",
                new String[]{String.valueOf(userId), categoryName})
                : db.rawQuery("SELECT CategoryID FROM Categories WHERE UserID = ? AND CategoryName = ? AND ParentCategoryName = ?",
                new String[]{String.valueOf(userId), categoryName, parentCategoryName});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private long addCategory(String categoryName, long userId, String parentCategoryName, long numberOfBooks) {
        ContentValues values = new ContentValues();
        values.put("UserID", userId);
        values.put("CategoryName", categoryName);
        // Putting a null String stores SQL NULL, which is what marks a top-level category.
        values.put("ParentCategoryName", parentCategoryName);
        values.put("NumberOfBooks", numberOfBooks);
        return db.insert("Categories", null, values);
    }

    private ArrayList<IUserCategory> queryCategories(String sql, String[] args) {
        ArrayList<IUserCategory> categories = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                UserCategoryVO category = new UserCategoryVO();
                category.setCategoryId(cursor.getLong(cursor.getColumnIndex("CategoryID")));
                category.setCategoryName(string(cursor, "CategoryName"));
                category.setNumberOfBooks(cursor.getLong(cursor.getColumnIndex("NumberOfBooks")));
                categories.add(category);
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    // ---------------------------------------------------------------- books

    /**
     * Stores each book (replacing an earlier copy), under the parent category name given.
     */
    public void insertBooksWithBookParentCategoryName(ArrayList<IBook> books, String parentCategoryName) {
        // Within the transaction either every book is stored or, if any step throws (for example
        // the cast below), none are. It also avoids a separate commit for each row.
        db.beginTransaction();
        try {
            for (IBook iBook : books) {
                UserBookVO book = (UserBookVO) iBook;
                // Each book's Books row and its BookDetails row are replaced as a whole. Because
                // CollectionCount is not among the details values, a replaced details row loses
                // its stored collection count, and Favourite takes the value carried by the book
                // object.
                db.insertWithOnConflict("Books", null, bookValues(book), SQLiteDatabase.CONFLICT_REPLACE);
                ContentValues details = new ContentValues();
                details.put("BookId", book.getBookID());
                details.put("EbookID", book.getEbookID());
                details.put("CategoryName", book.getCategoryName());
                details.put("ParentCategoryName", parentCategoryName);
                details.put("Favourite", book.isFavourite());
                details.put("HasPreview", book.isHasPreview());
                details.put("VideoDuration", book.getVideoDuration());
                details.put("VideoPocUrl", book.getVideoPocUrl());
                details.put("VideoTocUrl", book.getVideoTocUrl());
                details.put("VideoQuizUrl", book.getVideoQuizUrl());
                db.insertWithOnConflict("BookDetails", null, details, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Gives the user the books; a book the user already has keeps its state on this device.
     */
    public void insertUserBookMapping(long userId, ArrayList<IBook> books, boolean isDownloaded) {
        // Books are checked one by one outside a transaction. A mapping that already exists keeps
        // its downloaded flag, state, class list, last page and view time.
        for (IBook book : books) {
            Cursor cursor = db.rawQuery("SELECT UBid FROM UsersAndBooksMapping WHERE UserID = ? AND BookId = ?",
                    new String[]{String.valueOf(userId), String.valueOf(book.getBookID())});
            boolean exists = cursor.moveToFirst();
            cursor.close();
            if (!exists) {
                ContentValues values = new ContentValues();
                values.put("UserID", userId);
                values.put("BookId", book.getBookID());
                values.put("BookDownloaded", isDownloaded);
                // The state is stored by enum name; queryBooks turns it back with
                // BookState.valueOf.
                values.put("bookState", ((UserBookVO) book).getCurrentState().name());
                values.put("BookClassLIST", ((UserBookVO) book).getClassJsonList());
                db.insert("UsersAndBooksMapping", null, values);
            }
        }
    }

    public void updateBookInfo(UserBookVO book) {
        // Only an existing Books row is updated; when there is none, nothing is stored.
        db.update("Books", bookValues(book), "BookId = ?", new String[]{String.valueOf(book.getBookID())});
    }

    public ArrayList<IBook> getAllBooksByUserID(long userId) {
        return queryBooks(BOOK_QUERY + " ORDER BY b.BookId", new String[]{String.valueOf(userId)});
    }

    public ArrayList<IBook> updatetedGetAllBooksByUserID(long userId) {
        return getAllBooksByUserID(userId);
    }

    public ArrayList<IBook> getAllDownloadedBooksByUserID(long userId) {
        // ContentValues stores the boolean as 1 or 0, so only downloaded books match "= 1".
        return queryBooks(BOOK_QUERY + " AND m.BookDownloaded = 1 ORDER BY b.BookId", new String[]{String.valueOf(userId)});
    }

    public ArrayList<IBook> getAllRecentlyViewedBooksByUserID(long userId) {
        // Newest first. Timestamps in the zero-padded "yyyy-MM-dd HH:mm:ss" form used by
        // updateRecentlyViewSyncStatusIntoUserMapping sort as text in time order.
        return queryBooks(BOOK_QUERY + " AND m.timestamp IS NOT NULL ORDER BY m.timestamp DESC", new String[]{String.valueOf(userId)});
    }

    public ArrayList<IBook> getAllFavouriteBookList(long userId) {
        // A Favourite of either "1" or "true" counts as a favourite; any other value, or a missing
        // details row, does not.
        return queryBooks(BOOK_QUERY + " AND d.Favourite IN ('1', 'true') ORDER BY b.BookId", new String[]{String.valueOf(userId)});
    }

    public ArrayList<IBook> getAllBooksByCategoryNameANDUserID(long userId, String categoryName) {
        // The arguments bind in order: the user of BOOK_QUERY, the user of the subquery, then the
        // trimmed name. The subquery does not filter on ParentCategoryName, so a sub-category with
        // the same name also contributes its books.
        return queryBooks(BOOK_QUERY + " AND b.BookId IN (SELECT cb.BookId FROM CategoryBookMapping cb JOIN Categories c "
                        + "ON c.CategoryID = cb.CategoryID WHERE c.UserID = ? AND c.CategoryName = ?) ORDER BY b.BookId",
                new String[]{String.valueOf(userId), String.valueOf(userId), categoryName.trim()});
    }

    /**
     * The books filed under the collection of that title (their parent name) in the category.
     */
    public ArrayList<IBook> getAllBooksByUserIDHavingPerticulerParentName(long userId, String categoryName, String parentName) {
        // Both names are compared exactly as stored in BookDetails, with no trimming.
        return queryBooks(BOOK_QUERY + " AND d.CategoryName = ? AND d.ParentCategoryName = ? ORDER BY b.BookId",
                new String[]{String.valueOf(userId), categoryName, parentName});
    }

    /**
     * The same books: recently viewed books and search results are not stored apart from them.
     */
    public ArrayList<IBook> getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(long userId, String categoryName, String parentName) {
        return getAllBooksByUserIDHavingPerticulerParentName(userId, categoryName, parentName);
    }

    /**
     * Keeps how many books the server says the collection of a group card holds.
     */
    public void updateCollectionCountIfTypeGrpColl(long userId, long bookId, long collectionCount) {
        ContentValues values = new ContentValues();
        values.put("CollectionCount", collectionCount);
        // Only an existing BookDetails row is changed; for a book with none, nothing is kept and
        // getTotalNoOfCollCountOfBook returns 0.
        db.update("BookDetails", values, "BookId = ?", new String[]{String.valueOf(bookId)});
    }

    /**
     * How many books the server says the collection of a group card holds.
     */
    public int getTotalNoOfCollCountOfBook(long userId, long bookId) {
        // MAX over the single row for that BookId; IFNULL turns both "no row" and a NULL count
        // into 0.
        return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(CollectionCount), 0) FROM BookDetails WHERE BookId = ?", new String[]{String.valueOf(bookId)});
    }

    public void updateBookAsFavourite(long bookId) {
        setFavourite(bookId, "1");
    }

    public void updateBookAsUnFavourite(long bookId) {
        setFavourite(bookId, "0");
    }

    /**
     * 1 when the book is a favourite, else 0.
     */
    public int getBookFavouriteState(long bookId) {
        // BookId is the key of BookDetails, so the count is always 0 or 1.
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM BookDetails WHERE BookId = ? AND Favourite IN ('1', 'true')",
                new String[]{String.valueOf(bookId)});
    }

    private void setFavourite(long bookId, String favourite) {
        ContentValues values = new ContentValues();
        values.put("Favourite", favourite);
        // A book with no BookDetails row is not changed, so it cannot be made a favourite until
        // its details are inserted.
        db.update("BookDetails", values, "BookId = ?", new String[]{String.valueOf(bookId)});
    }

    /**
     * How many users of this device have the book.
     */
    public int getBookMapingCount(long bookId) {
        // The count covers the mapping rows of every user on the device.
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM UsersAndBooksMapping WHERE BookId = ?",
                new String[]{String.valueOf(bookId)});
    }

    public void setBookDownloaded(long bookId, long userId, boolean downloaded) {
        ContentValues values = new ContentValues();
        values.put("BookDownloaded", downloaded);
        // Only an existing mapping row is updated.
        db.update("UsersAndBooksMapping", values, "UserID = ? AND BookId = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
    }

    /**
     * The page the user last read in the book, as setLastVisitedPageID keeps it; null when none.
     */
    public String getLastVisitedPageID(long userId, long bookId) {
        Cursor cursor = db.rawQuery("SELECT BookLastVisitedPage FROM UsersAndBooksMapping WHERE UserID = ? AND BookId = ?",
                new String[]{String.valueOf(userId), String.valueOf(bookId)});
        String page = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return page;
    }

    /**
     * The page is stored as text, so page 42 reads back as "42".
     */
    public void setLastVisitedPageID(int pageId, int userId, int bookId) {
        ContentValues values = new ContentValues();
        values.put("BookLastVisitedPage", String.valueOf(pageId));
        db.update("UsersAndBooksMapping", values, "UserID = ? AND BookId = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
    }

    /**
     * The page each of the user's books was last read at, by book id: of the given book, or of
     * every book that has one for 0.
     */
    public LinkedHashMap<Long, String> getLastVisitedPages(long userId, long bookId) {
        LinkedHashMap<Long, String> pages = new LinkedHashMap<>();
        // A bookId of 0 selects every book of the user that has a stored page. There is no ORDER
        // BY; the LinkedHashMap keeps the order the rows arrive in.
        Cursor cursor = bookId == 0
                ? db.rawQuery("SELECT BookId, BookLastVisitedPage FROM UsersAndBooksMapping WHERE UserID = ? AND BookLastVisitedPage IS NOT NULL",
                        new String[]{String.valueOf(userId)})
                : db.rawQuery("SELECT BookId, BookLastVisitedPage FROM UsersAndBooksMapping WHERE UserID = ? AND BookId = ? AND BookLastVisitedPage IS NOT NULL",
                        new String[]{String.valueOf(userId), String.valueOf(bookId)});
        try {
            while (cursor.moveToNext()) {
                pages.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return pages;
    }

    /**
     * Takes the book out of the user's category of that id.
     */
    public void deleteBookFromCategoryBookMappingTable(long bookId, long userId, long categoryId) {
        // The subquery limits the delete to the user's own categories, so a category id that
        // belongs to another user deletes nothing.
        db.delete("CategoryBookMapping", "BookId = ? AND CategoryID = ? AND CategoryID IN (SELECT CategoryID FROM Categories WHERE UserID = ?)",
                new String[]{String.valueOf(bookId), String.valueOf(categoryId), String.valueOf(userId)});
    }

    /**
     * Removes what the user added to the book (the UGCData rows of the reader tables).
     */
    public void deleteBookUgcDataAfterBookDelete(long userId, long bookId) {
        db.delete("UGCData", "user_id = ? AND book_id = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
    }

    public void deletePageTrackingData(Context context, long userId, long bookId) {
        // The table name comes from a string resource, so the resource must name the reader's page
        // tracking table.
        db.delete(context.getResources().getString(R.string.PAGE_TRACKING_TABLE), "user_id = ? AND book_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(bookId)});
    }

    /**
     * The saved playing position of a video, or -1 when it has none.
     */
    public long getVideoSessionDetails(long bookId, long ebookId, long unit) {
        Cursor cursor = db.rawQuery("SELECT Position FROM VideoSession WHERE BookId = ? AND EbookID = ? AND Unit = ?",
                new String[]{String.valueOf(bookId), String.valueOf(ebookId), String.valueOf(unit)});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public void insertLastVideoSessionDetails(long bookId, long ebookId, long unit, long position) {
        ContentValues values = new ContentValues();
        values.put("BookId", bookId);
        values.put("EbookID", ebookId);
        values.put("Unit", unit);
        values.put("Position", position);
        // The key (BookId, EbookID, Unit) holds one position per video, and each save replaces the
        // last one.
        db.insertWithOnConflict("VideoSession", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<IBook> getAllUnSyncedRecentlyViewedBooksByUserID(long userId) {
        // Rows whose issubmitted is NULL are left out, because NULL = 0 is not true in SQL.
        return queryBooks(BOOK_QUERY + " AND m.timestamp IS NOT NULL AND m.issubmitted = 0 ORDER BY m.timestamp DESC",
                new String[]{String.valueOf(userId)});
    }

    /**
     * Marks the books viewed (at their time, or now when they have none) and whether the server
     * has that.
     */
    public void updateRecentlyViewSyncStatusIntoUserMapping(long userId, ArrayList<IBook> books, boolean synced) {
        // One "now" is used for the whole batch, so every book without a time of its own gets the
        // same stamp. Locale.US keeps the digits ASCII, so the stamps sort as text.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (IBook book : books) {
            String viewed = book.getRecentlyViewTimeStamp();
            ContentValues values = new ContentValues();
            values.put("issubmitted", synced ? 1 : 0);
            // A book's own view time is kept when it has one, so syncing again does not move it to
            // the current time.
            values.put("timestamp", viewed != null ? viewed : now);
            db.update("UsersAndBooksMapping", values, "UserID = ? AND BookId = ?", new String[]{String.valueOf(userId), String.valueOf(book.getBookID())});
        }
    }

    // ---------------------------------------------------------------- grouping for the shelf

    /**
     * One group per category that holds any of the books, in the order of the categories.
     */
    public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserID(ArrayList<IUserCategory> categories, ArrayList<IBook> books) {
        // Groups follow the order of the categories list. A category with no matching books is
        // left out, and books whose category matches none of the categories appear in no group.
        ArrayList<UserCategoryVO> groups = new ArrayList<>();
        for (IUserCategory category : categories) {
            ArrayList<UserBookVO> categoryBooks = booksOfCategory(category.getCatagoryName(), books);
            if (!categoryBooks.isEmpty()) {
                groups.add(group(category.getCatagoryName(), category.getCategoryId(), categoryBooks));
            }
        }
        return groups;
    }

    /**
     * The books in rows of booksInARow, as groups of the shelf.
     */
    public ArrayList<UserCategoryVO> getFavouriteBooklist(ArrayList<IBook> books, int booksInARow) {
        // See rows for how the books are split into groups.
        return rows(books, booksInARow);
    }

    public ArrayList<UserCategoryVO> getRecentlyViewedNDownloadedBooksInCategoryVO(ArrayList<IBook> books, int booksInARow) {
        return rows(books, booksInARow);
    }

    /**
     * The books of one category tab in rows of booksInARow.
     */
    public ArrayList<UserCategoryVO> getCategoryWiseBookshelfCategoryVO(ArrayList<IUserCategory> categories, ArrayList<IBook> books, int booksInARow) {
        // The split is the same as the favourites list, through rows.
        return rows(books, booksInARow);
    }

    /**
     * One group per sub-category of the category, holding the category's books filed under it.
     */
    public ArrayList<UserCategoryVO> getSubCategoryBooksByCategoryVoOfUserID(String categoryName, ArrayList<IBook> books, ArrayList<IUserCategory> subCategories) {
        // Unlike getAllBooksByCategoryVoOfUserID, this adds a group for every sub-category, even
        // one with no books. Within a group, books follow the order of the mapping rows, not the
        // order of the list passed in.
        ArrayList<UserCategoryVO> groups = new ArrayList<>();
        for (IUserCategory subCategory : subCategories) {
            ArrayList<UserBookVO> subCategoryBooks = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT BookId FROM CategoryBookMapping WHERE CategoryID = ?",
                    new String[]{String.valueOf(subCategory.getCategoryId())});
            // Each mapped id is compared with every book passed in; a book that appears twice in
            // the list is added twice.
            while (cursor.moveToNext()) {
                for (IBook book : books) {
                    if (book.getBookID() == cursor.getLong(0)) {
                        subCategoryBooks.add((UserBookVO) book);
                    }
                }
            }
            cursor.close();
            groups.add(group(subCategory.getCatagoryName(), subCategory.getCategoryId(), subCategoryBooks));
        }
        return groups;
    }

    private ArrayList<UserBookVO> booksOfCategory(String categoryName, ArrayList<IBook> books) {
        ArrayList<UserBookVO> categoryBooks = new ArrayList<>();
        for (IBook book : books) {
            // A book with a null category name never matches. Both names are trimmed before they
            // are compared.
            if (book.getCategoryName() != null && book.getCategoryName().trim().equals(categoryName.trim())) {
                categoryBooks.add((UserBookVO) book);
            }
        }
        return categoryBooks;
    }

    private ArrayList<UserCategoryVO> rows(ArrayList<IBook> books, int booksInARow) {
        ArrayList<UserCategoryVO> rows = new ArrayList<>();
        // For example, 7 books with booksInARow 3 give starts 0, 3 and 6, so rows of 3, 3 and 1
        // books. An empty list gives no rows.
        for (int start = 0; start < books.size(); start += booksInARow) {
            ArrayList<UserBookVO> row = new ArrayList<>();
            for (int i = start; i < Math.min(start + booksInARow, books.size()); i++) {
                row.add((UserBookVO) books.get(i));
            }
            // The row holds at least one book here because start < size. Each row takes its name
            // and id from its first book.
            rows.add(group(row.get(0).getCategoryName(), row.get(0).getCategoryID(), row));
        }
        return rows;
    }

    private UserCategoryVO group(String name, long id, ArrayList<UserBookVO> books) {
        UserCategoryVO group = new UserCategoryVO();
        group.setCategoryName(name);
        group.setCategoryId(id);
        group.setCategoryBooks(books);
        return group;
    }

    // ---------------------------------------------------------------- rows

    private ContentValues bookValues(UserBookVO book) {
        // Must stay in step with queryBooks: a column written here needs a matching read there.
        // The book type is stored by enum name and read back with EBookType.valueOf.
        ContentValues values = new ContentValues();
        values.put("BookId", book.getBookID());
        values.put("ISBN", book.getBookISBN());
        values.put("Title", book.getBookTitle());
        values.put("Description", book.getDescription());
        values.put("Author", book.getAuthorName());
        values.put("PreviewUrl", book.getPreviewUri());
        values.put("Prepacked", book.IsPrepackedBook());
        values.put("PreviousVersion", book.getPreviousBookVersion());
        values.put("UpdatedVersion", book.getUpdatedBookVersion());
        values.put("BookType", book.getBookType().name());
        values.put("BookFileSize", book.getBookFileSize());
        values.put("BookAssetType", book.getBookAssetType());
        values.put("Source", book.getBookSource());
        values.put("mode", book.getBookMode());
        values.put("filepath", book.getBookFilePath());
        values.put("bookPageCount", book.getBookPages());
        values.put("bookCollectionType", book.getBookCollectionType());
        values.put("bookCollectionId", book.getBookCollectionID());
        values.put("bookCollectionTitle", book.getBookCollectionTitle());
        values.put("bookCollectionThumbnail", book.getBookCollectionThumbnail());
        values.put("bookThumbnail", book.getThumbURI());
        values.put("MaxNumOfHighlights", book.getMaxHighlight());
        values.put("MaxNumWords", book.getMaxWords());
        values.put("isEncrypt", book.isBookEncrypt());
        return values;
    }

    private ArrayList<IBook> queryBooks(String sql, String[] args) {
        ArrayList<IBook> books = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                UserBookVO book = new UserBookVO();
                // Columns are looked up by name, so they must be present in the result of every
                // query that is passed in.
                book.setId(cursor.getLong(cursor.getColumnIndex("BookId")));
                book.setBookISBN(string(cursor, "ISBN"));
                book.setBookTitle(string(cursor, "Title"));
                book.setDescription(string(cursor, "Description"));
                book.setAuthorName(string(cursor, "Author"));
                book.setPreviewUri(string(cursor, "PreviewUrl"));
                // Booleans were stored as 1 or 0; a NULL reads as 0 and so gives false.
                book.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) == 1);
                book.setPreviousBookVersion(string(cursor, "PreviousVersion"));
                book.setUpdatedBookVersion(string(cursor, "UpdatedVersion"));
                book.setBookType(EBookType.valueOf(string(cursor, "BookType")));
                book.setBookFileSize(string(cursor, "BookFileSize"));
                book.setBookAssetType(string(cursor, "BookAssetType"));
                book.setBookSource(string(cursor, "Source"));
                book.setBookMode(string(cursor, "mode"));
                book.setBookFilePath(string(cursor, "filepath"));
                book.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
                book.setBookCollectionType(string(cursor, "bookCollectionType"));
                book.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
                book.setBookCollectionTitle(string(cursor, "bookCollectionTitle"));
                book.setBookCollectionThumbnail(string(cursor, "bookCollectionThumbnail"));
                book.setThumbURI(string(cursor, "bookThumbnail"));
                book.setMaxHighlight(cursor.getInt(cursor.getColumnIndex("MaxNumOfHighlights")));
                book.setMaxWords(cursor.getInt(cursor.getColumnIndex("MaxNumWords")));
                book.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) == 1);
                // With no BookDetails row these columns are NULL, so the numbers read as 0 and the
                // strings as null.
                book.setEbookID(cursor.getLong(cursor.getColumnIndex("EbookID")));
                book.setCategoryName(string(cursor, "CategoryName"));
                book.setFavourite(string(cursor, "Favourite"));
                book.setHasPreview(cursor.getInt(cursor.getColumnIndex("HasPreview")) == 1);
                book.setVideoDuration(string(cursor, "VideoDuration"));
                book.setVideoPocUrl(string(cursor, "VideoPocUrl"));
                book.setVideoTocUrl(string(cursor, "VideoTocUrl"));
                book.setVideoQuizUrl(string(cursor, "VideoQuizUrl"));
                String state = string(cursor, "bookState");
                // A NULL state falls back to NOT_STARTED instead of reaching BookState.valueOf.
                book.setCurrentState(state == null ? BookState.NOT_STARTED : BookState.valueOf(state));
                // The visited alias is the mapping timestamp; any value there marks the book as
                // recently viewed.
                book.setIsRecentlyViewed(string(cursor, "visited") != null);
                book.setRecentlyViewTimeStamp(string(cursor, "visited"));
                book.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) == 1);
                ArrayList<IClass> classes = classList(string(cursor, "BookClassLIST"));
                // The class list is set only when it is non-empty, so a missing or empty list
                // leaves the book's own default.
                if (classes.size() > 0) {
                    book.setClassList(classes);
                }
                books.add(book);
            }
        } finally {
            cursor.close();
        }
        return books;
    }

    /**
     * The classes of a book's class list as the book list gives it (JSON), kept as it came.
     */
    private static ArrayList<IClass> classList(String json) {
        ArrayList<IClass> classes = new ArrayList<>();
        try {
            // A null value is read as "[]" and gives an empty list. If the JSON is malformed, the
            // error is printed and the classes parsed so far are returned.
            JSONArray array = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                UserClassVO userClass = new UserClassVO();
                // optString gives "" when a key is missing, so a class without an id still gets
                // added.
                userClass.setID(array.getJSONObject(i).optString("classID"));
                userClass.setRoleName(array.getJSONObject(i).optString("roleName"));
                classes.add(userClass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classes;
    }

    private static String string(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a column missing from the result, and reading that index
        // then fails, so the column must be in the query.
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
