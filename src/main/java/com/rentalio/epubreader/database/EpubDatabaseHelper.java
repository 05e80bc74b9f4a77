/*
 * Opens the app's SQLite database at schema version 28 and builds or migrates its tables. The
 * constructor fills tableDefinitions from string resources. SQLiteOpenHelper later calls onCreate
 * on a fresh database, or onUpgrade when the stored version is lower. onCreate makes each
 * resource-defined table, rebuilds a small numbered dual table, creates the Books,
 * UsersAndBooksMapping, Users and ActivityScorm tables and fills dual with 99 rows. onUpgrade
 * rebuilds the bookmark table and adds user-content columns only where a probe query shows them
 * missing. Callers reach the database through getDatabase.
 */
package com.rentalio.epubreader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpubDatabaseHelper extends SQLiteOpenHelper
{

	/**
	 * Each map holds a TABLE_NAME string and a FIELD_NAME string. onCreate joins them into a
	 * CREATE TABLE statement, so FIELD_NAME must be a comma-separated column list that is valid
	 * inside the parentheses.
	 */
	private List<Map<String, String>> tableDefinitions = new ArrayList<Map<String, String>>();
	private Context context;

	public EpubDatabaseHelper(Context context)
	{
		// With version 28, a device storing a lower version gets onUpgrade and one storing a
		// higher version gets onDowngrade.
		super(context, "epubreader.db", null, 28);
		this.context = context;
		// The definitions are filled here so the list is complete before any getReadableDatabase
		// or getWritableDatabase call can trigger onCreate.
		defineTables(context);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The default SQLiteOpenHelper behaviour throws on a downgrade, so opening a database
		// stored at a version above 28 fails instead of being migrated.
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// IF NOT EXISTS means that if two definitions share a name, the first table stays and the
		// second statement does nothing instead of failing.
		for (int i = 0; i < tableDefinitions.size(); i++)
		{
			database.execSQL("CREATE TABLE IF NOT EXISTS "
					+ tableDefinitions.get(i).get("TABLE_NAME") + " ( "
					+ tableDefinitions.get(i).get("FIELD_NAME") + " );");
		}
		// dual is dropped first because its CREATE TABLE has no IF NOT EXISTS and would fail on an
		// existing table.
		database.execSQL(DATABASE_DROP_DUAL);
		database.execSQL(DATABASE_TABLE_DUAL);
		database.execSQL(DATABASE_INDEX_DUAL);
		database.execSQL(created_Books_Table);
		database.execSQL(created_UserAndBooks_Table);
		database.execSQL(created_User_Table);
		database.execSQL(created_ScormActivity_Table);
		// The 99 inserts share one transaction. If any insert fails, the exception is printed and
		// endTransaction rolls back all of them, leaving dual empty. The tables created above are
		// not affected.
		database.beginTransaction();
		try
		{
			String zeroPadding = "0";
			String temp;
			String insert_string;
			// Each row pairs idx i with a two-digit text label. For i = 5, "0" + 5 gives "05",
			// which is kept. For i = 42 it gives "042", and dropping the first character leaves
			// "42".
			for (int i = 1; i < 100; i++)
			{
				temp = zeroPadding + i;

				if (i > 9)
				{
					temp = temp.substring(1);
				}
				insert_string = "INSERT INTO dual (" + DATABASE_COL_IDX
						+ ", " + DATABASE_COL_ROWNUM + ") VALUES (" + i + "," + "'" + temp + "'" + ")"
						+ ";";
				database.execSQL(insert_string);
			}
			// Only reached when all 99 inserts succeeded; without it, endTransaction discards
			// them.
			database.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			database.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion)
	{
		// SQLiteOpenHelper calls this only when the stored version is lower, so the check holds on
		// every call it makes.
		if (newVersion > oldVersion)
		{
            // This statement uses IF NOT EXISTS, so a database that already has ActivityScorm
            // keeps it and its rows.
            database.execSQL(created_ScormActivity_Table);

			// The bookmark table is dropped and recreated from the resource definition, so every
			// bookmark row stored before the upgrade is removed.
			database.execSQL("DROP TABLE IF EXISTS "
					+ context.getResources().getString(R.string.BM_TBL_NAME)
					+ ";");
			database.execSQL("CREATE TABLE IF NOT EXISTS "
					+ context.getResources().getString(R.string.BM_TBL_NAME)
					+ " ( "
					+ context.getResources().getString(R.string.BM_TBL_FIELDS)
					+ " );");
			// Each column is probed separately, so a table that already has some of these columns
			// gets only the rest added.
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "linkID", "varchar(10)");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "userinput", "varchar(50)");

			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "dateTime", "varchar(50)");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "bookmarkChapterName", "varchar(10)");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "bookmarkChapterID", "varchar(10)");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "textAnnotationFrame", "TEXT");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "fontName", "TEXT");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "Text", "TEXT");
			addColumnIfMissing(database, context.getResources().getString(R.string.UGCDATA_TABLE), "fontSize", "INTEGER");

		}
	}

	// Adds the column when selecting it fails
	private void addColumnIfMissing(SQLiteDatabase database, String table,
			String column, String type)
	{
		try
		{
			// rawQuery prepares the statement immediately, so an unknown column throws here. The
			// cursor is closed straight away because only whether the query fails matters.
			database.rawQuery("SELECT " + column + " FROM " + table + ";", null).close();
		} catch (Exception e)
		{
			// Any exception from the probe is treated as a missing column. If ALTER TABLE then
			// fails too, that exception propagates out of onUpgrade.
			e.printStackTrace();

			database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column
					+ " " + type + ";");

		}

	}

	/*************************************
	 * Local Database Table Creation *
	 *************************************/

	// Table for Dual
	private final String DATABASE_COL_IDX = "idx";
	private final String DATABASE_COL_ROWNUM = "rownum";
	private final String DATABASE_DROP_DUAL = "DROP TABLE IF EXISTS dual;";
	/**
	 * idx is the integer primary key and rownum the text label; onCreate writes rows 1 to 99 into
	 * this table.
	 */
	private final String DATABASE_TABLE_DUAL = "CREATE TABLE dual (" + DATABASE_COL_IDX
			+ " INTEGER PRIMARY KEY, " + DATABASE_COL_ROWNUM + " TEXT);";

	// Index for Dual
	private final String DATABASE_INDEX_DUAL = "CREATE UNIQUE INDEX idx_rownum ON dual ("
			+ DATABASE_COL_ROWNUM + ");";

	// Table creation String for Books
	private final String created_Books_Table = "CREATE TABLE Books (BookId integer PRIMARY KEY NOT NULL, "
			+ "ISBN varchar(50), Title varchar(255), Description varchar(455), "
			+ "Author varchar(255), PreviewUrl varchar(255), Prepacked bool, PreviousVersion varchar(10) DEFAULT ('0.0'), "
			+ "UpdatedVersion varchar(10) DEFAULT ('0.0'), "
			+ "BookType varchar(10) DEFAULT ('default'), "
			+ "BookDictID varchar(255), "
			+ "BookReadItemID varchar(255), "
			+ "BookFileSize varchar(10), "
			+ "BookAssetType varchar(50), "
			+ "Source varchar(50), "
			+ "mode varchar(50), "
			+ "filepath varchar(255),"
			+ "bookPageCount integer, "
			+ "bookCollectionType varchar(100), "
			+ "bookCollectionId integer, "
			+ "bookCollectionTitle varchar(255), "
			+ "bookCollectionThumbnail varchar(100), "
			+ "bookThumbnail varchar(255) ,"
			+ "MaxNumOfHighlights integer ,"
			+ "MaxNumWords integer ,"
			+ "isEncrypt bool ,"
			+ "CopyrightYear varchar(255) , "
			+ "SeriesTitle varchar(255) , "
			+ "direction varchar(255) , "
			+ "locale varchar(255) , "
			+ "ARLevel varchar(255) , "
			+ "LexileMeasure varchar(255) , "
			+ "showFolio bool , "
			+ "InterestLevel varchar(255) , " +
			"PublisherName varchar(255) , " +
			"metaDataPages varchar(255) " +
			");";

	/**
	 * Each row ties one UserID to one BookId along with that user's reading state for the book. NO
	 * ACTION means deleting or updating a referenced book or user is not carried over to these
	 * rows.
	 */
	private final String created_UserAndBooks_Table = "CREATE TABLE UsersAndBooksMapping ("
			+ "UBid integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "UserID integer,"
			+ "BookId integer,"
			+ "issubmitted integer DEFAULT(0),"
			+ "timestamp varchar(20),"
			+ "BookVisitCount integer,"
			+ "BookLastVisitedPage text,"
			+ "BookUserClassAssociated bool,"
			+ "BookDownloaded bool,"
			+ "BookUgcChangedStatus bool,"
			+ "BookClassLIST text,"
			+ "BookChapterAccessList text,"
			+ "BookPenToolSize text,"
			+ "bookState text,"
			+ "FOREIGN KEY (BookId)REFERENCES Books(BookId) ON DELETE NO ACTION ON UPDATE NO ACTION,"
			+ "FOREIGN KEY (UserID)REFERENCES Users(UserID) ON DELETE NO ACTION ON UPDATE NO ACTION);";

	// Table creation String for Users
	private final String created_User_Table = "CREATE TABLE Users (UserID integer PRIMARY KEY NOT NULL,"
			+ "FirstName varchar(50),"
			+ "LastName varchar(50),"
			+ "EMail varchar(255),"
			+ "UserName varchar(255),"
			+ "Password varchar(50),"
			+ "RoleName varchar(50),"
			+ "ClientID varchar(20),"
			+ "ColorCode varchar(20),"
			+ "LogoURL varchar(50),"
			+ "ProfilePic varchar(50),"
			+ "Token TEXT,"
			+ "IsLogin bool,"
			+ "SettingsData TEXT,"
			+ "clientAuth TEXT,"
			+ "IsBookShelfSeen bool, "
			+ "IsBookPlayerSeen bool, "
			+ "IsBookReadAloudSeen bool );";

	// Table creation String for ActivityScorm
	private final String created_ScormActivity_Table = "CREATE TABLE if not exists ActivityScorm (scoid integer primary key autoincrement, "
			+ "scormId String, bookId String, deviceType String, deviceID String, classID String, cmicore String, isSynced boolean "
			+ ");";

	/**
	 * Registers fourteen resource-defined tables, in the order onCreate creates them. Because the
	 * names and column lists live in string resources, changing one of these schemas means editing
	 * those resources; onCreate applies the change only to a fresh database.
	 */
	private void defineTables(Context context)
	{
		Map<String, String> bookTable = new HashMap<String, String>();
		bookTable.put("TABLE_NAME", context.getResources().getString(
				R.string.BOOK_TBL_NAME));
		bookTable.put("FIELD_NAME", context.getResources().getString(
				R.string.BOOK_TBL_FIELDS));
		tableDefinitions.add(bookTable);

		Map<String, String> tocTable = new HashMap<String, String>();
		tocTable.put("TABLE_NAME", context.getResources().getString(
				R.string.TOC_TBL_NAME));
		tocTable.put("FIELD_NAME", context.getResources().getString(
				R.string.TOC_TBL_FIELDS));
		tableDefinitions.add(tocTable);

		Map<String, String> bmTable = new HashMap<String, String>();
		bmTable.put("TABLE_NAME", context.getResources().getString(
				R.string.BM_TBL_NAME));
		bmTable.put("FIELD_NAME", context.getResources().getString(
				R.string.BM_TBL_FIELDS));
		tableDefinitions.add(bmTable);

		Map<String, String> overlayTable = new HashMap<String, String>();
		overlayTable.put("TABLE_NAME", context.getResources().getString(
				R.string.OVERLAY_TBL_NAME));
		overlayTable.put("FIELD_NAME", context.getResources().getString(
				R.string.OVERLAY_TBL_FIELDS));
		tableDefinitions.add(overlayTable);

		Map<String, String> resourceTable = new HashMap<String, String>();
		resourceTable.put("TABLE_NAME", context.getResources().getString(
				R.string.RESOURCES_TBL_NAME));
		resourceTable.put("FIELD_NAME", context.getResources().getString(
				R.string.RESOURCES_TBL_FIELDS));
		tableDefinitions.add(resourceTable);

		Map<String, String> glossaryTable = new HashMap<String, String>();
		glossaryTable.put("TABLE_NAME", context.getResources().getString(
				R.string.GLOSSARY_TBL_NAME));
		glossaryTable.put("FIELD_NAME", context.getResources().getString(
				R.string.GLOSSARY_TBL_FIELDS));
		tableDefinitions.add(glossaryTable);

		Map<String, String> highlightTable = new HashMap<String, String>();
		highlightTable.put("TABLE_NAME", context.getResources().getString(
				R.string.HIGHLIGHT_TBL_NAME));
		highlightTable.put("FIELD_NAME", context.getResources().getString(
				R.string.HIGHLIGHT_TBL_FIELDS));
		tableDefinitions.add(highlightTable);

		Map<String, String> pageTrackerTable = new HashMap<String, String>();
		pageTrackerTable.put("TABLE_NAME", context.getResources().getString(
				R.string.PAGE_TRACKING_TABLE));
		pageTrackerTable.put("FIELD_NAME", context.getResources().getString(
				R.string.PAGE_TRACKING_DATA_FIELDS));
		tableDefinitions.add(pageTrackerTable);

		Map<String, String> spineTable = new HashMap<String, String>();
		spineTable.put("TABLE_NAME", context.getResources().getString(
				R.string.SPINE_TABLE));
		spineTable.put("FIELD_NAME", context.getResources().getString(
				R.string.SPINE_DATA_FIELDS));
		tableDefinitions.add(spineTable);

		Map<String, String> searchTable = new HashMap<String, String>();
		searchTable.put("TABLE_NAME", context.getResources().getString(
				R.string.SEARCH_TBL_NAME));
		searchTable.put("FIELD_NAME", context.getResources().getString(
				R.string.SEARCH_TBL_FIELDS));
		tableDefinitions.add(searchTable);
		
		Map<String, String> penTable = new HashMap<String, String>();
		penTable.put("TABLE_NAME", context.getResources().getString(
				R.string.PENTOOL_TABLE));
		penTable.put("FIELD_NAME", context.getResources().getString(
				R.string.PENTOOL_TBL_FIELDS));
		tableDefinitions.add(penTable);

		Map<String, String> ugcDataTable = new HashMap<String, String>();
		ugcDataTable.put("TABLE_NAME", context.getResources().getString(
				R.string.UGCDATA_TABLE));
		ugcDataTable.put("FIELD_NAME", context.getResources().getString(
				R.string.UGCDATA_TBL_FIELDS));
		tableDefinitions.add(ugcDataTable);

		Map<String, String> analyticsTable = new HashMap<String, String>();
		analyticsTable.put("TABLE_NAME", context.getResources().getString(
				R.string.ANALYTICS_TABLE));
		analyticsTable.put("FIELD_NAME", context.getResources().getString(
				R.string.ANALYTICS_TBL_FIELDS));
		tableDefinitions.add(analyticsTable);

		Map<String, String> userSettingsTable = new HashMap<String, String>();
		userSettingsTable.put("TABLE_NAME", context.getResources().getString(
				R.string.USER_SETTING_TABLE));
		userSettingsTable.put("FIELD_NAME", context.getResources().getString(
				R.string.USER_SETTING_TBL_FIELDS));
		tableDefinitions.add(userSettingsTable);
	}
	
	/**
	 * Synchronized Method to return either a readableDatabase or a
	 * writeableDatabase based on parameter passed
	 * 
	 * @param dbMode
	 *            -- 1 for writeable, any other value for readable
	 * @return datbase
	 */
	public synchronized SQLiteDatabase getDatabase(int dbMode)
	{
		// Mode 1 returns the writable database. Any other value, including 0 or a negative number,
		// returns the readable one. The method is synchronized, so concurrent callers open the
		// database one at a time.
		return (dbMode == 1) ? this.getWritableDatabase()
				: this.getReadableDatabase();
	}

}
