/*
 * Builds a book's table of contents from the local database and prepares a page list for each
 * chapter. load runs parseToc, hands a TocParseTask for the book's type and file path to the
 * shared TaskManager, and then gives every chapter an empty page list in chapterItems. parseToc
 * reads the book's TOC rows in toc_seq order. For each row it reads the overlay rows that share
 * the row's idref and attaches them to the chapter both as a map keyed by fragment id and as an
 * ordered list. parseToc opens and closes its own database helper on each call.
 */
package com.rentalio.epubreader.toc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.BackgroundWorker.TaskManager;
import com.rentalio.epubreader.BackgroundWorker.TocParseTask;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.EpubException;
import com.rentalio.epubreader.database.EpubDatabaseHelper;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.OverlayEntry;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.datamodel.TableOfContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TocLoader  implements  EpubConstants {
	private static String TAG = "com.rentalio.epubreader.c.a";
	/**
	 * Keys are the chapter entries from the last load, each starting with an empty list.
	 */
	private HashMap<TableOfContent.ChapterEntry, ArrayList<PageData>> chapterItems = new HashMap<>();
	private ArrayList<TableOfContent.ChapterEntry> chapters = new ArrayList<>();
	int currentIndex = 0;
	private TableOfContent toc;
	private Context context;
	private TocParseTask task;

	public TocLoader(Context ctx){
		this.context = ctx;
	}

	public void load(final BookVO book)
	{
		try
		{
			// The table of contents is read from the database before the parse task is handed to
			// TaskManager.
			toc = parseToc(book, context);
			task = new TocParseTask(context, book.getBookType(), book.getBookFilePath());
			TaskManager.getInstance().addTask(task);
		} catch (EpubException exception)
		{
			exception.logMessage("invalid toc");
		}
		chapters = toc.getChapterList();
		for (final TableOfContent.ChapterEntry chapter : chapters)
		{
			// A new list is created per chapter, so no two chapters share a list.
			chapterItems.put(chapter, new ArrayList<>());
		}
	}
	public TableOfContent parseToc(BookVO book, Context context) {
		TableOfContent toc = new TableOfContent();

		String[] TOC_FIELDS = { "toc_seq", "toc_title",
				"toc_url", "toc_anchor", "toc_overlaypath",
				"toc_idref", "toc_header"};

		String[] OVERLAY_FIELDS = { "overlay_parid",
				"overlay_text", "overlay_audio",
				"overlay_clipstart", "overlay_clipend"};

		EpubDatabaseHelper mEpubDatabaseHelper = new EpubDatabaseHelper(context);
		SQLiteDatabase database = mEpubDatabaseHelper.getReadableDatabase();
		// Only rows for this book are read, ordered by toc_seq, so chapter order follows the
		// stored sequence. A book with no rows yields an empty TableOfContent.
		Cursor cursor = database.query(context.getString(R.string.TOC_TBL_NAME), TOC_FIELDS,
				"toc_book_id=?",
				new String[] { String.valueOf(book.getBookID()) }, null, null,
				"toc_seq");
		// index counts rows read so far, giving chapters positions 0, 1, 2 and so on, while
		// chapterId keeps the stored toc_seq. Example: seqs 3, 5 and 9 become indices 0, 1 and 2
		// with ids "3", "5" and "9".
		int index = 0;
		while (cursor.moveToNext()) {
			// Chapter sequence number
			int seq = cursor.getInt(cursor.getColumnIndex("toc_seq"));

			// TOC Title
			String title = cursor.getString(cursor
					.getColumnIndex("toc_title"));

			// Content URL
			String contentURL = cursor.getString(cursor
					.getColumnIndex("toc_url"));

			// Anchor
			String anchor = cursor.getString(cursor
					.getColumnIndex("toc_anchor"));

			// Overlay Path
			String overlayPath = cursor.getString(cursor
					.getColumnIndex("toc_overlaypath"));

			// Idref
			String idref = cursor.getString(cursor
					.getColumnIndex("toc_idref"));

			String Header = cursor.getString(cursor
					.getColumnIndex("toc_header"));

			// Getting overlay fragments for chapter
			Cursor overlay_cursor = database.query(context.getString(R.string.OVERLAY_TBL_NAME),
					OVERLAY_FIELDS, "overlay_book_id"
							+ "=? and "
							+ "overlay_chapter_idref" + "=?",
					new String[] { String.valueOf(book.getBookID()), idref },
					null, null, "_id");
			TableOfContent.ChapterEntry chapterEntry = new TableOfContent.ChapterEntry();
			List<String> overlaySequenceList = new ArrayList<String>();
			HashMap<String, OverlayEntry> overlayHashMap = new HashMap<String, OverlayEntry>();
			while (overlay_cursor.moveToNext()) {
				String fragmentId = overlay_cursor.getString(overlay_cursor
						.getColumnIndex("overlay_parid"));
				String tcText = overlay_cursor.getString(overlay_cursor
						.getColumnIndex("overlay_text"));
				String tcAudio = overlay_cursor.getString(overlay_cursor
						.getColumnIndex("overlay_audio"));
				String tcClipBegin = overlay_cursor
						.getString(overlay_cursor
								.getColumnIndex("overlay_clipstart"));
				String tcClipEnd = overlay_cursor.getString(overlay_cursor
						.getColumnIndex("overlay_clipend"));
				OverlayEntry overlayEntry = new OverlayEntry();
				overlayEntry.setFragmentId(fragmentId);
				overlayEntry.setText(tcText);
				overlayEntry.setAudio(tcAudio);
				overlayEntry.setClipBegin(tcClipBegin);
				overlayEntry.setClipEnd(tcClipEnd);
				// A repeated fragment id keeps only its last entry in the map but appears once per
				// row in the order list.
				overlayHashMap.put(fragmentId, overlayEntry);
				overlaySequenceList.add(fragmentId);
			}
			overlay_cursor.close();

			chapterEntry.overlayMap = overlayHashMap;
			chapterEntry.overlayOrder = overlaySequenceList;

			chapterEntry.setChapterId(String.valueOf(seq));
			chapterEntry.setTitle(title);
			chapterEntry.setUrl(contentURL);
			chapterEntry.setIndex(index);
			chapterEntry.setAnchor(anchor);
			chapterEntry.setOverlayPath(overlayPath);
			chapterEntry.setIdref(idref);
			chapterEntry.header = Header;// set the Header field
			index++;
			toc.addChapter(chapterEntry);

		}
		cursor.close();
		// The database and helper are closed here because this method created them; the returned
		// TableOfContent holds plain values and no cursor.
		database.close();
		mEpubDatabaseHelper.close();
		return toc;
	}

}
