/*
 * Hosts a book reader chosen by the intent's booktype extra. The DEFAULT and ANDROID names lead to
 * showLinkedPages, which builds its own screen and returns before the bar exists. FIXEDEPUB adds
 * FixedEpubReaderFragment and sends it the book and the highlight popup. EPUB rebuilds the bar and
 * adds ReflowablePlayerFragment, which gets its book in onReaderAttached. The readers answer
 * through the OnPlayerEventsListener methods: onBookLoaded fills toc, searchList and pages, and
 * onPageChanged sets the page bounds the bar's controls use. Highlights, notes, bookmarks and pen
 * markers go to DatabaseManager under userId and bookId. Highlights are also mirrored into
 * SDKManager, where the reader finds them, so each change reloads that copy.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.rentalio.bookreader.database.BookDatabase;
import com.rentalio.bookreader.helper.PageLinkLoader;
import com.rentalio.bookreader.renderer.PageRenderView;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.PlayerActions;
import com.rentalio.commons.renderClient.action.RendererAction;
import com.rentalio.commons.renderClient.action.events.BookInfoEvent;
import com.rentalio.commons.renderClient.action.events.BookmarkListEvent;
import com.rentalio.commons.renderClient.action.events.HighlightViewEvent;
import com.rentalio.commons.renderClient.action.events.SearchNavigationEvent;
import com.rentalio.commons.renderClient.action.events.NextPageEvent;
import com.rentalio.commons.renderClient.action.events.PreviousPageEvent;
import com.rentalio.commons.renderClient.action.events.TocNavigationEvent;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.database.controller.DBController;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.BackgroundWorker.TaskManager;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.FixedEpubReaderFragment;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePageFragment;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePagerAdapter;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.sdkRenderer.sdkUtils.EpubSettingPanelAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The readers' host. It opens the book it is started with (by the book preview) in the reader of
 * its type, hands the reader the book on the RxBus, and sends it the user's commands from a bar of
 * plain controls: previous and next page, go to a page number, the table of contents. A tap on the
 * page shows or hides the bar. The last page read is kept for the user and book, and the book
 * opens there again. A book of the fixed page format (KitabooFixedBook) shows its pages with their links.
 * On a fixed-layout EPUB its Tools and its highlight popup add highlights, notes, bookmarks,
 * search and the pen, kept in the reader database.
 */
public class PlayerActivity extends AppCompatActivity implements OnPlayerEventsListener, AddFixedEpubStickyNoteCallback, FIBCallbackListener {

    /**
     * Set only on the fixed page format path; onSavingTheUserAnswer reopens that book's database
     * through it.
     */
    private KitabooFixedBook fixedBook;
    /**
     * Each page's link loader by folio id, so an answered link reloads only its own page.
     */
    private final HashMap<String, PageLinkLoader> linkLoaders = new HashMap<>();

    /**
     * Read in onCreate on the reader paths and used as the keys of every database read and write;
     * on the fixed page format path they stay 0, since onCreate returns before reading them.
     */
    private long bookId;
    private long userId;
    /**
     * Built in onCreate, emptied and refilled for a reflowable book, and shown or hidden by a tap
     * on the page.
     */
    private LinearLayout bar;
    private EditText pageNumber;
    /**
     * Filled in onBookLoaded; until the book has loaded, the contents list is empty.
     */
    private ArrayList<TableOfContentVO> toc = new ArrayList<>();
    /**
     * 0-based page ids of the first and last pages on screen, from onPageChanged. With pages 4 and
     * 5 shown, previous goes to 3 and next to 6, so a spread is stepped over whole.
     */
    private int firstPageShown;
    private int lastPageShown;
    /**
     * Tools that act on a page (bookmark, clearing pen markers) use this folio.
     */
    private String firstFolioShown;

    // The annotation tools of a fixed-layout EPUB
    private FixedEpubReaderFragment fixedEpubReader;
    /**
     * Built by highlightPopup(); each popup action and editNote() work on the highlight it holds.
     */
    private HighlightActionView highlightPopup;
    /**
     * The last note dialog editNote() opened; closeStickyNoteOverLay opens no second one while it
     * shows.
     */
    private AlertDialog noteDialog;
    /**
     * Search rows and page list from the loaded book; search() scans the rows and goes to pages by
     * their index in this list.
     */
    private ArrayList<SearchItemVO> searchList = new ArrayList<>();
    private ArrayList<PageData> pages = new ArrayList<>();
    /**
     * Tool toggles; each flip is sent to the reader as an enable or disable event.
     */
    private boolean highlightMode;
    private boolean stickyNoteMode;
    private boolean penEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A book of the fixed page format (KitabooFixedBook): its pages with their links.
        String bookType = getIntent().getStringExtra("booktype");
        // Matched by the enum names DEFAULT and ANDROID; this path sets up its own screen and
        // never reaches the bar or the reader fragments.
        if (EBookType.DEFAULT.toString().equals(bookType) || EBookType.ANDROID.toString().equals(bookType)) {
            showLinkedPages(new KitabooFixedBook(getIntent().getLongExtra("book_id", 0), getIntent().getStringExtra("media_path")));
            return;
        }
        bookId = getIntent().getLongExtra("book_id", 0);
        userId = getIntent().getLongExtra("UserID", 0);
        // The user id goes to the SDK model before any reader is created.
        KitabooSDKModel.getInstance().setUserID(userId);
        // The reader engine's working folder in the app's private files; AppState gets its path
        // with a trailing slash.
        File engine = new File(getFilesDir(), "Engine");
        engine.mkdirs();
        AppState.getInstance().setEnginePath(engine.getPath() + "/");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Buttons are added in the order shown; the horizontal scroll view lets the bar scroll
        // sideways when they don't fit.
        bar = new LinearLayout(this);
        bar.addView(button(R.string.reader_previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstPageShown 0 gives -1 here, which goToPage drops, so previous does nothing
                // on the first page.
                goToPage(firstPageShown - 1);
            }
        }));
        bar.addView(button(R.string.reader_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(lastPageShown + 1);
            }
        }));
        pageNumber = new EditText(this);
        pageNumber.setEms(3);
        pageNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        bar.addView(pageNumber);
        bar.addView(button(R.string.reader_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number is 1-based: typing 12 sends page 11. An empty field sends
                // nothing, and the input type takes digits only.
                if (pageNumber.length() > 0) {
                    goToPage(Integer.parseInt(pageNumber.getText().toString()) - 1);
                }
            }
        }));
        bar.addView(button(R.string.reader_contents, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContents();
            }
        }));
        bar.addView(button(R.string.reader_tools, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTools();
            }
        }));
        HorizontalScrollView barScroll = new HorizontalScrollView(this);
        barScroll.addView(bar);
        root.addView(barScroll);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.reader_content);
        // Zero height with weight 1 gives the reader area all the space under the bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // A fresh start adds the fixed-layout reader and sends it the book and a new highlight
        // popup; after a restore the fragment manager has already recreated the reader, so it is
        // only looked up in the content frame and sent a new popup, since views are not restored.
        if (savedInstanceState == null
                && EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.FIXEDEPUB) {
            GlobalDataManager.getInstance().setClassAssociated(getIntent().getBooleanExtra("classAssociated", false));
            fixedEpubReader = new FixedEpubReaderFragment();
            // commitNow runs the transaction at once, so the fragment is attached when the two
            // events below are sent.
            getSupportFragmentManager().beginTransaction().add(R.id.reader_content, fixedEpubReader).commitNow();
            RxBus.getInstance().send(new PlayerActions.PlayBookEvent(new BookInfo()));
            RxBus.getInstance().send(new PlayerActions.SetHighlightViewEvent(highlightPopup()));
        } else if (EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.FIXEDEPUB) {
            fixedEpubReader = (FixedEpubReaderFragment) getSupportFragmentManager().findFragmentById(R.id.reader_content);
            RxBus.getInstance().send(new PlayerActions.SetHighlightViewEvent(highlightPopup()));
        }
        if (EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.EPUB) {
            showReflowableBook(savedInstanceState);
        }
    }

    // A reflowable book (EBookType.EPUB): ReflowablePlayerFragment, which takes its book once it is
    // attached (onReaderAttached), under a bar of its own controls.

    private void showReflowableBook(Bundle savedInstanceState) {
        // The reflowable reader gets the user from AppState and the device kind from SDKManager;
        // both are set before its fragment is added.
        UserVO user = new UserVO();
        user.setUserID(userId);
        AppState.getInstance().setUserVO(user);
        SDKManager.getInstance().setMobile(Utils.isDeviceTypeMobile(this));
        // The fixed-layout buttons are dropped; here previous and next go as page events with no
        // page id, as the bounds from onPageChanged aren't used on this path.
        bar.removeAllViews();
        bar.addView(button(R.string.reader_previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().send(new PreviousPageEvent());
            }
        }));
        bar.addView(button(R.string.reader_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().send(new NextPageEvent());
            }
        }));
        bar.addView(button(R.string.reader_contents, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReflowableContents();
            }
        }));
        bar.addView(button(R.string.reader_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeUserSettingVo theme = new ThemeUserSettingVo();
                // The settings panel takes the app's main colour as its theme colour, anchored at
                // the button pressed.
                theme.setThemeColor(getResources().getColor(R.color.kitaboo_main_color));
                new EpubSettingPanelAction(PlayerActivity.this).setData(v, theme);
            }
        }));
        // The mark and search buttons are appended after these four.
        addReflowableMarkControls();
        // After a restore the fragment manager brings the reader fragment back, so it is added
        // only on a fresh start, while the bar is rebuilt every time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.reader_content, new ReflowablePlayerFragment()).commitNow();
        }
    }

    /**
     * The chapters of the table of contents; one chosen is gone to by its chapter file, with its
     * anchor pending, as a link's.
     */
    private void showReflowableContents() {
        // The reflowable contents come from TaskManager, not from the toc that onBookLoaded
        // stores.
        final ArrayList<TableOfContent.ChapterEntry> chapters = TaskManager.getInstance().getTableOfContent(null, this).getChapterList();
        String[] titles = new String[chapters.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = chapters.get(i).getTitle();
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the navigation event is sent, so the anchor is already pending when
                // the chapter opens.
                AppState.getInstance().setPendingAnchor(chapters.get(which).getAnchor());
                RxBus.getInstance().send(new TocNavigationEvent(chapters.get(which).getSpine(), ""));
            }
        }).show();
    }

    // The reflowable reader's bookmarks, highlights, notes and search: the host's controls post
    // them to the reader, and it keeps what the reader hands back (reader database, Bookmark and
    // Highlight tables). A highlight or note acts on the one the highlight popup holds: the
    // selection, or a highlight tapped.

    private HighlightActionView highlightView;
    /**
     * The last text searched; the whole-book list and result stepping reuse it. Empty until a
     * search is made.
     */
    private String searchText = "";

    /**
     * The highlight, note and delete buttons read highlightView, which onReaderAttached sets; each
     * acts only when the popup holds a highlight.
     */
    private void addReflowableMarkControls() {
        bar.addView(button(R.string.reflow_bookmark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBookmark();
            }
        }));
        bar.addView(button(R.string.reflow_bookmarks, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookmarks();
            }
        }));
        bar.addView(button(R.string.reflow_highlight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightVO highlight = highlightView.getHighlightObj();
                if (highlight != null) {
                    // A new highlight is yellow; each time after, its colour changes.
                    highlight.setColor(HIGHLIGHT_YELLOW.equals(highlight.getColor()) ? HIGHLIGHT_GREEN : HIGHLIGHT_YELLOW);
                    RxBus.getInstance().send(new RendererAction.HighlightAction(highlight));
                }
            }
        }));
        bar.addView(button(R.string.reflow_note, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (highlightView.getHighlightObj() != null) {
                    editNote(highlightView.getHighlightObj());
                }
            }
        }));
        bar.addView(button(R.string.reflow_delete_highlight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightVO highlight = highlightView.getHighlightObj();
                // A local id of 0 marks a highlight not yet stored, so only stored ones are
                // removed: from the reader, from the database and from SDKManager's list for its
                // folio; the popup then lets it go.
                if (highlight != null && highlight.getLocalID() != 0) {
                    RxBus.getInstance().send(new RendererAction.DeleteHighlightAction(highlight));
                    DatabaseManager.getInstance(PlayerActivity.this).deleteHighlight(userId, bookId, highlight);
                    SDKManager.getInstance().getAllHighlightVO(highlight.getFolioID()).remove(highlight);
                    highlightView.setHighlightObj(null);
                }
            }
        }));
        bar.addView(button(R.string.reflow_highlights, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHighlights();
            }
        }));
        bar.addView(button(R.string.reflow_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        }));
        bar.addView(button(R.string.reflow_search_book, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchResults();
            }
        }));
        bar.addView(button(R.string.reflow_previous_result, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchResult(-1);
            }
        }));
        bar.addView(button(R.string.reflow_next_result, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchResult(1);
            }
        }));
    }

    /**
     * Hex colour strings; the highlight button toggles between the two, and a note made without a
     * colour takes yellow.
     */
    private static final String HIGHLIGHT_YELLOW = "#F4D631";
    private static final String HIGHLIGHT_GREEN = "#8BC34A";

    private boolean isReflowable() {
        // True for a reflowable book; note taps and onBookLoaded branch on it.
        return EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.EPUB;
    }

    /**
     * The bookmark indicator holds the place on screen: kept (selected) it is removed, else kept.
     */
    private void toggleBookmark() {
        // The indicator comes from a static on the reader fragment; with no view or no bookmark
        // data there is nothing to toggle.
        BookMarkView view = ReflowablePlayerFragment.getBookmarkView();
        if (view == null || view.getData() == null) {
            return;
        }
        BookMarkVO bookmark = view.getData();
        DatabaseManager database = DatabaseManager.getInstance(this);
        // Selected means the bookmark is stored, so it is deleted by its local id; otherwise it is
        // stamped with the current time and inserted.
        if (view.isSelected()) {
            database.deleteBookmark(bookmark.getLocalID());
        } else {
            bookmark.setDateTime(Utils.getDateTime());
            database.insertBookmark(userId, bookId, bookmark);
        }
        // The selection flips: a bookmark that was selected (stored) is shown unselected, and a
        // new one selected.
        view.setData(bookmark, !view.isSelected());
        // The reader gets the book's whole bookmark list again after each change.
        RxBus.getInstance().send(new BookmarkListEvent(database.getBookmarks(userId, bookId)));
    }

    private void showBookmarks() {
        final ArrayList<BookMarkVO> bookmarks = DatabaseManager.getInstance(this).getBookmarks(userId, bookId);
        String[] titles = new String[bookmarks.size()];
        for (int i = 0; i < titles.length; i++) {
            // Entries show chapter names, so bookmarks in one chapter look alike; the index chosen
            // still picks the right one.
            titles[i] = bookmarks.get(i).getChaptername();
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BookMarkVO bookmark = bookmarks.get(which);
                // When the chapter id equals the pager's current item, the reader jumps at once.
                // Otherwise the bookmark is parked in AppState and the chapter opened, so the jump
                // can follow the load.
                if (bookmark.getChapterID() == ReflowablePlayerFragment.getViewPager().getCurrentItem()) {
                    RxBus.getInstance().send(new RendererAction.JumpToBookmarkAction(bookmark));
                } else {
                    AppState.getInstance().setPendingBookmark(bookmark);
                    goToChapter(bookmark.getChapterID());
                }
            }
        }).show();
    }

    private void showHighlights() {
        final ArrayList<HighlightVO> highlights = DatabaseManager.getInstance(this).getHighlights(userId, bookId);
        String[] texts = new String[highlights.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = highlights.get(i).getHighlightedText();
        }
        new AlertDialog.Builder(this).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HighlightVO highlight = highlights.get(which);
                if (highlight.getChapterId() == ReflowablePlayerFragment.getViewPager().getCurrentItem()) {
                    RxBus.getInstance().send(new RendererAction.JumpToHighlightAction(highlight));
                } else {
                    // The range is stored as start and end word ids joined by an underscore, so 15
                    // and 42 give "15_42", along with its folio id.
                    AppState.getInstance().setPendingHighlightRange(highlight.getStartWordId() + "_" + highlight.getEndWordId());
                    AppState.getInstance().setPendingHighlightChapter(highlight.getFolioID());
                    goToChapter(highlight.getChapterId());
                }
            }
        }).show();
    }

    private void goToChapter(int chapter) {
        // The index picks from AppState's chapter list; the event carries that chapter's file name
        // and an empty anchor.
        RxBus.getInstance().send(new TocNavigationEvent(AppState.getInstance().getChapters().get(chapter).getChapterName(), ""));
    }

    /**
     * The note of the highlight (a new one is made from the selection), written or changed.
     */
    private void editNote(final HighlightVO highlight) {
        final EditText note = new EditText(this);
        note.setText(highlight.getNoteData());
        new AlertDialog.Builder(this).setView(note).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                highlight.setNoteData(note.getText().toString());
                // A note made on a plain selection, with no colour yet, is given yellow.
                if (highlight.getColor() == null) {
                    highlight.setColor(HIGHLIGHT_YELLOW);
                }
                RxBus.getInstance().send(new RendererAction.NoteAction(highlight));
            }
        }).show();
    }

    /**
     * Searches the chapter on screen; the page counts the results.
     */
    private void search() {
        final EditText text = new EditText(this);
        new AlertDialog.Builder(this).setView(text).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kept for result stepping and the whole-book list; this search covers only the
                // chapter on screen, sent with its title and empty page text.
                searchText = text.getText().toString();
                SearchItemVO item = new SearchItemVO();
                item.setTocTitle(AppState.getInstance().getCurrentChapter().getChaptertittle());
                item.set_pageTextData("");
                RxBus.getInstance().send(new RendererAction.SearchAction(false, searchText, item));
            }
        }).show();
    }

    /**
     * The chapters whose text holds the words searched; one chosen is gone to.
     */
    private void showSearchResults() {
        final ArrayList<String> titles = new ArrayList<>();
        for (PageData chapter : AppState.getInstance().getChapters()) {
            try {
                // Each chapter file is read from the reflowable base path and decoded as UTF-8; a
                // file that cannot be read is skipped and the rest are still searched.
                String text = new String(java.nio.file.Files.readAllBytes(new File(SDKManager.getInstance().getBaseUrlReflowableEpub() + chapter.getChapterName()).toPath()), "UTF-8");
                // Tags become spaces before a case-insensitive match, so a word split by a tag,
                // such as <b>ca</b>t, no longer matches cat. Empty search text lists no chapter.
                if (!searchText.isEmpty() && text.replaceAll("<[^>]*>", " ").toLowerCase().contains(searchText.toLowerCase())) {
                    titles.add(chapter.getChaptertittle());
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        new AlertDialog.Builder(this).setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HighlightVO result = new HighlightVO();
                // The navigation event carries only the chapter title, in a new HighlightVO.
                result.setChapterName(titles.get(which));
                RxBus.getInstance().send(new SearchNavigationEvent(result));
            }
        }).show();
    }

    /**
     * The next or previous of the chapter's results, marked among them.
     */
    private void showSearchResult(int step) {
        // The page fragment is taken from the adapter at the pager's current item.
        ReflowablePageFragment page = (ReflowablePageFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter())
                .getItem(ReflowablePlayerFragment.getViewPager().getCurrentItem());
        // Positions run from 1 to the page's result count; a step past either end sends nothing.
        // At result 3 of 3, next gives 4 and is ignored.
        int position = page.getSearchPosition() + step;
        if (position >= 1 && position <= page.getSearchCount()) {
            RxBus.getInstance().send(new RendererAction.ElasticSearchAction(searchText, searchText, "", position));
        }
    }

    /**
     * The user's bookmarks and highlights of the book, given to the reader once it has the book.
     */
    private void loadReflowableMarks() {
        DatabaseManager database = DatabaseManager.getInstance(this);
        // Each chapter's highlight list is emptied first so a reload adds nothing twice, then
        // filled from the database by folio id.
        for (PageData chapter : AppState.getInstance().getChapters()) {
            SDKManager.getInstance().getAllHighlightVO(chapter.getFolioID()).clear();
        }
        for (HighlightVO highlight : database.getHighlights(userId, bookId)) {
            SDKManager.getInstance().getAllHighlightVO(highlight.getFolioID()).add(highlight);
        }
        RxBus.getInstance().send(new BookmarkListEvent(database.getBookmarks(userId, bookId)));
    }

    /**
     * A bar button labelled from a string resource.
     */
    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Pages are counted from 0 here, from 1 for the user.
     */
    private void goToPage(int page) {
        // Negative pages are dropped; the reader gets the 0-based page as a string.
        if (page >= 0) {
            RxBus.getInstance().send(new PlayerActions.GoToPageEvent(String.valueOf(page)));
        }
    }

    private void showContents() {
        // The fixed-layout contents from onBookLoaded; before that the list is empty.
        String[] titles = new String[toc.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = toc.get(i).getTitle();
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A chosen entry is gone to by its base URL, with whether the device is a phone.
                RxBus.getInstance().send(new PlayerActions.TocEvent(toc.get(which).getmBaseUrl(), Utils.isDeviceTypeMobile(PlayerActivity.this)));
            }
        }).show();
    }

    /**
     * The book as the reader reads it.
     */
    private class BookInfo implements ClientBookInfoInterface {
        @Override
        public String getBookPath() {
            // Each value is read from the start intent when the reader asks for it.
            return getIntent().getStringExtra("media_path");
        }

        @Override
        public String getBookISBN() {
            return getIntent().getStringExtra("ISBN");
        }

        @Override
        public Long getBookID() {
            // The field set in onCreate before any BookInfo is made.
            return bookId;
        }

        @Override
        public boolean isEncrypt() {
            return getIntent().getBooleanExtra("isEncrypt", false);
        }
    }

    /**
     * Opens the book at the page last read, when there is one.
     */
    @Override
    public void onBookLoaded(BookVO book) {
        // For a reflowable book the stored bookmarks and highlights go to the reader first.
        if (isReflowable()) {
            loadReflowableMarks();
        }
        toc = book.getTocdata();
        searchList = book.getSearchlist();
        pages = book.getAllPageColl();
        // The highlight copy in SDKManager is filled before any jump to the last page.
        loadHighlights();
        String lastPage = DBController.getInstance(this).getManager().getLastVisitedPageID(userId, bookId);
        // Stored 1-based, so a stored 8 opens page id 7; with nothing stored, no jump is made.
        if (lastPage != null) {
            goToPage(Integer.parseInt(lastPage) - 1);
        }
    }

    /**
     * The loader may tell it from its own thread.
     */
    @Override
    public void onBookLoadingFailed(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PlayerActivity.this, R.string.reader_load_failed, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public void onPageChanged(int position, IPage[] pages) {
        // The first and last of the pages shown give the bounds; with one page on screen both are
        // its id.
        firstPageShown = pages[0].getPageID();
        firstFolioShown = pages[0].getFolioID();
        lastPageShown = pages[pages.length - 1].getPageID();
    }

    @Override
    public void saveLastVisitedPage(IPage page) {
        if (page != null) {
            // Stored as page id plus 1 (page 7 kept as 8), the form onBookLoaded reads back; user
            // and book ids are cast to int here.
            DBController.getInstance(this).getManager().setLastVisitedPageID(page.getPageID() + 1, (int) userId, (int) bookId);
        }
    }

    @Override
    public void onTapofBookRenderer() {
        // Gone rather than invisible, so the bar's space goes to the reader.
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReaderAttached() {
        // Only a reflowable reader is given the book and a highlight view here; the fixed-layout
        // one got them in onCreate.
        if (EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.EPUB) {
            RxBus.getInstance().send(new BookInfoEvent(new BookInfo()));
            highlightView = new HighlightActionView(this);
            RxBus.getInstance().send(new HighlightViewEvent(highlightView));
        }
    }

    @Override
    public void onPageLoadingStart(IPage page) {
    }

    /**
     * A page on screen gets its highlights and pen markers drawn, and its bookmark shown.
     */
    @Override
    public void onPageLoadingCompleted(IPage page) {
        if (page == null) {
            return;
        }
        // The page redraws its highlights and notes, and gets a bookmark event only when it has
        // bookmarks.
        RxBus.getInstance().send(new PlayerActions.PageRefreshEvent(AssetType.HighlightNote, page.getFolioID()));
        ArrayList<BookMarkVO> bookmarks = DatabaseManager.getInstance(this).getBookMarkOnPage(userId, page.getFolioID(), bookId);
        if (!bookmarks.isEmpty()) {
            RxBus.getInstance().send(new PlayerActions.BookmarkEvent(bookmarks));
        }
    }

    @Override
    public void onPageTextSelected(Rect rect, String text) {
    }

    /**
     * The page drew a new highlight: it is kept.
     */
    @Override
    public void onHighlightDrawComplete(HighlightVO highlightVO) {
        saveHighlight(highlightVO);
    }

    @Override
    public void onHighlightTaped(HighlightVO highlightVO) {
    }

    /**
     * A note tapped opens for editing. The page's script may tell it from its own thread.
     */
    @Override
    public void onNoteClick(final HighlightVO highlightVO) {
        // A reflowable note opens at once in its own editor; a fixed-layout one goes into the
        // popup first, on the UI thread, since editNote() reads the popup's highlight.
        if (isReflowable()) {
            editNote(highlightVO);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                highlightPopup.setHighlightObj(highlightVO);
                editNote();
            }
        });
    }

    /**
     * A stroke drawn is kept, and the page's markers are drawn again from the database.
     */
    @Override
    public void onPenDrawCompleted(PentoolVO pentoolVO) {
        // Stored first, then the folio's markers reloaded, so the page shows what the database
        // holds.
        DatabaseManager.getInstance(this).insertPenMarker(userId, bookId, pentoolVO);
        RxBus.getInstance().send(new PlayerActions.LoadPenMarkersEvent(pentoolVO.getFolioID()));
    }

    /**
     * A marker picked in pen delete mode is deleted.
     */
    @Override
    public void onPenSelectedForDeletion(PentoolVO pentoolVO) {
        DatabaseManager.getInstance(this).deletePenMarker(userId, bookId, pentoolVO.getFolioID(), pentoolVO);
        // The pen path selection is cleared before the page redraws.
        GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
        RxBus.getInstance().send(new PlayerActions.PageRefreshEvent(AssetType.PentoolUndoAndDelete, pentoolVO.getFolioID()));
    }

    @Override
    public void onPenUndoCompleted(PentoolVO pentoolVO) {
    }

    /**
     * A sticky note long pressed is removed.
     */
    @Override
    public void onStickynoteLongpress(View view) {
        // The note is the view's tag; after deleting it the highlight copy is reloaded, then the
        // reader removes it.
        HighlightVO note = (HighlightVO) view.getTag();
        DatabaseManager.getInstance(this).deleteHighlight(userId, bookId, note);
        loadHighlights();
        RxBus.getInstance().send(new PlayerActions.RemoveHighlightNoteEvent(note));
    }

    /**
     * A touch on the page in sticky note mode places a note there, once its text is typed.
     */
    @Override
    public void closeStickyNoteOverLay(float x, float y) {
        // Acts only in sticky note mode and while no note dialog shows; the touch point is cut to
        // ints and looked up among the reader's highlights, and an empty spot does nothing.
        if (stickyNoteMode && (noteDialog == null || !noteDialog.isShowing())) {
            HighlightVO note = fixedEpubReader.findHighlightAt(new Point((int) x, (int) y));
            if (note != null) {
                highlightPopup.setHighlightObj(note);
                editNote();
            }
        }
    }

    /**
     * A sticky note dragged is kept at its new place.
     */
    @Override
    public void onStickyNoteDragged(HighlightVO highlightVO) {
        saveHighlight(highlightVO);
    }

    /**
     * The popup that the reader shows over a selection or a tapped highlight: highlight (or
     * recolour), note, remove.
     */
    private HighlightActionView highlightPopup() {
        // A new popup each call; the field keeps the newest, the one sent to the reader.
        highlightPopup = new HighlightActionView(this);
        LinearLayout actions = new LinearLayout(this);
        actions.addView(button(R.string.reader_highlight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightVO highlight = highlightPopup.getHighlightObj();
                // The colour resources lack the "#", which is added; the first colour turns to the
                // second, any other colour to the first.
                String first = "#" + getString(R.string.highlight_color_1);
                highlight.setColor(first.equals(highlight.getColor()) ? "#" + getString(R.string.highlight_color_2) : first);
                // A drawn highlight is recoloured at once; a new one is kept once the page has drawn it.
                if (highlight.getStartWordId() != -1) {
                    saveHighlight(highlight);
                }
                RxBus.getInstance().send(new PlayerActions.SelectHighlightEvent(highlight));
                // The popup hides after each action.
                highlightPopup.setVisibility(View.GONE);
            }
        }));
        actions.addView(button(R.string.reader_note, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote();
            }
        }));
        actions.addView(button(R.string.reader_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightVO highlight = highlightPopup.getHighlightObj();
                // Deleted from the database and the copy reloaded before the reader is told to
                // remove it.
                DatabaseManager.getInstance(PlayerActivity.this).deleteHighlight(userId, bookId, highlight);
                loadHighlights();
                RxBus.getInstance().send(new PlayerActions.RemoveHighlightNoteEvent(highlight));
                highlightPopup.setVisibility(View.GONE);
            }
        }));
        highlightPopup.addView(actions);
        return highlightPopup;
    }

    /**
     * The popup's highlight gets the note typed: a new one is drawn with it and kept
     * (FinishHighlightEvent), a drawn one or a sticky note is kept and shown again.
     */
    private void editNote() {
        // The popup hides before the dialog shows; the dialog is kept so a touch doesn't open
        // another.
        final HighlightVO highlight = highlightPopup.getHighlightObj();
        highlightPopup.setVisibility(View.GONE);
        noteDialog = ask(R.string.reader_note, highlight.getNoteData(), new Answer() {
            @Override
            public void given(String text) {
                highlight.setNoteData(text);
                // An empty colour takes the first highlight colour.
                if (highlight.getColor().isEmpty()) {
                    highlight.setColor("#" + getString(R.string.highlight_color_1));
                }
                // A start word id of -1 marks a highlight the page hasn't drawn: one with text is
                // sent to the reader to finish, and one with no text is saved at once like a drawn
                // one.
                if (highlight.getStartWordId() == -1 && !highlight.getHighlightedText().isEmpty()) {
                    RxBus.getInstance().send(new PlayerActions.FinishHighlightEvent(highlight));
                } else {
                    saveHighlight(highlight);
                    RxBus.getInstance().send(new PlayerActions.UpdateHighlightNoteEvent(highlight));
                }
            }
        });
    }

    private void saveHighlight(HighlightVO highlight) {
        // Each save reloads the whole highlight list into SDKManager.
        DatabaseManager.getInstance(this).saveHighlight(userId, bookId, highlight);
        loadHighlights();
    }

    /**
     * The reader finds a page's highlights in SDKManager.
     */
    private void loadHighlights() {
        // Replaces SDKManager's list with all the user's highlights of the book.
        SDKManager.getInstance().setAllHighlightVO(DatabaseManager.getInstance(this).getHighlights(userId, bookId));
    }

    private interface Answer {
        void given(String text);
    }

    /**
     * A one-field text dialog, returned so the caller can track it; the answer is given only on
     * OK.
     */
    private AlertDialog ask(int title, String text, final Answer answer) {
        final EditText field = new EditText(this);
        field.setText(text);
        return new AlertDialog.Builder(this).setTitle(title).setView(field).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answer.given(field.getText().toString());
            }
        }).show();
    }

    /**
     * The index handed to the listener follows the list's order.
     */
    private void choose(ArrayList<String> items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setItems(items.toArray(new String[0]), listener).show();
    }

    private void showTools() {
        new AlertDialog.Builder(this).setItems(R.array.reader_tools, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useTool(which);
            }
        }).show();
    }

    /**
     * The tools, in the order of R.array.reader_tools.
     */
    private void useTool(int tool) {
        // Read once, so each tool acts on the page that was first on screen when it was chosen.
        final String folioId = firstFolioShown;
        switch (tool) {
            case 0:
                // 0: bookmarks that page, then sends its bookmarks so the page shows them.
                BookMarkVO bookmark = new BookMarkVO();
                bookmark.setFolioID(folioId);
                DatabaseManager.getInstance(this).insertBookmark(userId, bookId, bookmark);
                RxBus.getInstance().send(new PlayerActions.BookmarkEvent(DatabaseManager.getInstance(this).getBookMarkOnPage(userId, folioId, bookId)));
                break;
            case 1:
            case 2:
                // 1 lists the pages holding the text, 2 each hit of it.
                final boolean eachHit = tool == 2;
                ask(R.string.reader_search_text, "", new Answer() {
                    @Override
                    public void given(String text) {
                        search(text, eachHit);
                    }
                });
                break;
            case 3:
                final ArrayList<HighlightVO> highlights = DatabaseManager.getInstance(this).getHighlights(userId, bookId);
                ArrayList<String> texts = new ArrayList<>();
                for (HighlightVO highlight : highlights) {
                    // An entry with no highlighted text, as a sticky note has, shows its note
                    // instead.
                    texts.add(highlight.getHighlightedText().isEmpty() ? highlight.getNoteData() : highlight.getHighlightedText());
                }
                choose(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.getInstance().send(new PlayerActions.ScrollToHighlightEvent(highlights.get(which)));
                    }
                });
                break;
            case 4:
                // 4 to 6 each flip a mode and send the new value to the reader.
                highlightMode = !highlightMode;
                RxBus.getInstance().send(new PlayerActions.HighlightModeEvent(highlightMode));
                break;
            case 5:
                stickyNoteMode = !stickyNoteMode;
                RxBus.getInstance().send(new PlayerActions.StickyNoteModeEvent(stickyNoteMode));
                break;
            case 6:
                penEnabled = !penEnabled;
                if (penEnabled) {
                    RxBus.getInstance().send(new PlayerActions.PenEnableEvent());
                } else {
                    // Turning the pen off also leaves pen delete mode and redraws the markers.
                    GlobalDataManager.getInstance().setPenDeleteMode(false);
                    RxBus.getInstance().send(new PlayerActions.PenDisableEvent());
                    RxBus.getInstance().send(new PlayerActions.RefreshPenMarkersEvent());
                }
                break;
            case 7:
                final String[] colors = getResources().getStringArray(R.array.pen_colors);
                new AlertDialog.Builder(this).setItems(colors, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Colours are sent as the strings in the array; sizes are parsed to ints
                        // first.
                        RxBus.getInstance().send(new PlayerActions.PenColorEvent(colors[which]));
                    }
                }).show();
                break;
            case 8:
                final String[] sizes = getResources().getStringArray(R.array.pen_sizes);
                new AlertDialog.Builder(this).setItems(sizes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.getInstance().send(new PlayerActions.PenSizeEvent(Integer.parseInt(sizes[which])));
                    }
                }).show();
                break;
            case 9:
                // 9: a null marker deletes all pen markers on that page, which then redraws.
                DatabaseManager.getInstance(this).deletePenMarker(userId, bookId, folioId, null);
                RxBus.getInstance().send(new PlayerActions.PageRefreshEvent(AssetType.PentoolUndoAndDelete, folioId));
                break;
            case 10:
                // 10: flips pen delete mode; a marker then picked arrives in
                // onPenSelectedForDeletion.
                GlobalDataManager.getInstance().setPenDeleteMode(!GlobalDataManager.getInstance().isInPenDeleteMode());
                break;
        }
    }

    /**
     * Lists the book's pages holding the text (Search), or each hit of it (Find each hit, the
     * reader's elastic search, which marks one hit by its place on the page, on the page shown:
     * the host goes to the page first); the one chosen is shown. Empty text ends the search.
     */
    private void search(String text, final boolean eachHit) {
        if (text.isEmpty()) {
            RxBus.getInstance().send(new PlayerActions.SearchEvent("", null, true, false));
            return;
        }
        final String query = text;
        final ArrayList<SearchItemVO> rows = new ArrayList<>();
        final ArrayList<Integer> places = new ArrayList<>();
        ArrayList<String> hits = new ArrayList<>();
        for (SearchItemVO row : searchList) {
            String page = row.get_pageTextData().toLowerCase();
            int place = 0;
            // Case-insensitive scan of each page's text; without eachHit only a page's first hit
            // is listed. Each scan resumes past the hit, so hits don't overlap: "aa" in "aaaa" is
            // found at 0 and 2, numbered 0 and 1 in places.
            for (int at = page.indexOf(query.toLowerCase()); at >= 0 && (eachHit || place == 0); at = page.indexOf(query.toLowerCase(), at + query.length())) {
                rows.add(row);
                places.add(place++);
                // Each entry shows the chapter name and up to 20 characters on each side of the
                // hit.
                hits.add(row.getChapterName() + ": " + row.get_pageTextData().substring(Math.max(0, at - 20), Math.min(page.length(), at + query.length() + 20)));
            }
        }
        choose(hits, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The hit's number on its page tells the reader which one to mark.
                SDKManager.getInstance().setSearchSequentialIndexEpub(places.get(which));
                // For each hit, goToPage is called for every page whose chapter name matches, in
                // order, the last one last; plain search skips this.
                for (int page = 0; eachHit && page < pages.size(); page++) {
                    if (pages.get(page).getChapterName().equals(rows.get(which).getChapterName())) {
                        goToPage(page);
                    }
                }
                RxBus.getInstance().send(new PlayerActions.SearchEvent(query, rows.get(which), eachHit, false));
            }
        });
    }

    /**
     * Shows the pages of a book of the fixed page format (KitabooFixedBook) (type DEFAULT, sent to the service as
     * ANDROID) one under another, each with a loader that puts its link views on it.
     */
    private void showLinkedPages(KitabooFixedBook book) {
        // Kept for onSavingTheUserAnswer, which opens the same book database.
        fixedBook = book;
        KitabooSDKModel.getInstance().setUserID(getIntent().getLongExtra("UserID", 0));
        SDKManager.getInstance().setRoleName(getIntent().getStringExtra("Rolename"));
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        // The page list comes from the book's database, closed once every page view is built.
        BookDatabase database = BookDatabase.open(this, book.getBookDbPath());
        for (PDFPage page : database.getPages()) {
            PageRenderView pageView = new PageRenderView(this, page);
            pages.addView(pageView);
            PageLinkLoader loader = new PageLinkLoader(pageView, book);
            linkLoaders.put(page.getFolioID(), loader);
            // Each loader loads its page's words, then its links.
            loader.loadWords();
            loader.startLinkLoad();
        }
        database.close();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
    }

    /**
     * A fill-in-the-blank's answer, given: kept with the book for the user, and the page's links
     * shown again, now with it checked.
     */
    @Override
    public void onSavingTheUserAnswer(LinkVO link, String answer, boolean submitted) {
        if (link == null) {
            return;
        }
        link.setUserAnswer(answer);
        link.setSubmitted(submitted);
        BookDatabase database = BookDatabase.open(this, fixedBook.getBookDbPath());
        database.saveUserAnswer(fixedBook.getBookID(), link);
        database.close();
        // Found by the link's folio id; the reload is posted to the window's view so it runs on
        // the UI thread after this call returns.
        final PageLinkLoader loader = linkLoaders.get(link.getFolioID());
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loader.startLinkLoad();
            }
        });
    }
}
