package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.PlayerActions;
import com.rentalio.commons.renderClient.action.events.BookInfoEvent;
import com.rentalio.commons.renderClient.action.events.NextPageEvent;
import com.rentalio.commons.renderClient.action.events.PreviousPageEvent;
import com.rentalio.commons.renderClient.action.events.TocNavigationEvent;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.database.controller.DBController;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.BackgroundWorker.TaskManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.FixedEpubReaderFragment;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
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
 */
public class PlayerActivity extends AppCompatActivity implements OnPlayerEventsListener, AddFixedEpubStickyNoteCallback, FIBCallbackListener {

    private KitabooFixedBook fixedBook;
    private final HashMap<String, PageLinkLoader> linkLoaders = new HashMap<>();

    private long bookId;
    private long userId;
    private LinearLayout bar;
    private EditText pageNumber;
    private ArrayList<TableOfContentVO> toc = new ArrayList<>();
    private int firstPageShown;
    private int lastPageShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A book of the fixed page format (KitabooFixedBook): its pages with their links.
        String bookType = getIntent().getStringExtra("booktype");
        if (EBookType.DEFAULT.toString().equals(bookType) || EBookType.ANDROID.toString().equals(bookType)) {
            showLinkedPages(new KitabooFixedBook(getIntent().getLongExtra("book_id", 0), getIntent().getStringExtra("media_path")));
            return;
        }
        bookId = getIntent().getLongExtra("book_id", 0);
        userId = getIntent().getLongExtra("UserID", 0);
        KitabooSDKModel.getInstance().setUserID(userId);
        File engine = new File(getFilesDir(), "Engine");
        engine.mkdirs();
        AppState.getInstance().setEnginePath(engine.getPath() + "/");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bar = new LinearLayout(this);
        bar.addView(button(R.string.reader_previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        root.addView(bar);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.reader_content);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (savedInstanceState == null
                && EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.FIXEDEPUB) {
            getSupportFragmentManager().beginTransaction().add(R.id.reader_content, new FixedEpubReaderFragment()).commitNow();
            RxBus.getInstance().send(new PlayerActions.PlayBookEvent(new BookInfo()));
        }
        if (EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.EPUB) {
            showReflowableBook(savedInstanceState);
        }
    }

    // A reflowable book (EBookType.EPUB): ReflowablePlayerFragment, which takes its book once it is
    // attached (onReaderAttached), under a bar of its own controls.

    private void showReflowableBook(Bundle savedInstanceState) {
        UserVO user = new UserVO();
        user.setUserID(userId);
        AppState.getInstance().setUserVO(user);
        SDKManager.getInstance().setMobile(Utils.isDeviceTypeMobile(this));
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
                theme.setThemeColor(getResources().getColor(R.color.kitaboo_main_color));
                new EpubSettingPanelAction(PlayerActivity.this).setData(v, theme);
            }
        }));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.reader_content, new ReflowablePlayerFragment()).commitNow();
        }
    }

    /**
     * The chapters of the table of contents; one chosen is gone to by its chapter file.
     */
    private void showReflowableContents() {
        final ArrayList<TableOfContent.ChapterEntry> chapters = TaskManager.getInstance().getTableOfContent(null, this).getChapterList();
        String[] titles = new String[chapters.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = chapters.get(i).getTitle();
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RxBus.getInstance().send(new TocNavigationEvent(chapters.get(which).getSpine(), ""));
            }
        }).show();
    }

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
        if (page >= 0) {
            RxBus.getInstance().send(new PlayerActions.GoToPageEvent(String.valueOf(page)));
        }
    }

    private void showContents() {
        String[] titles = new String[toc.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = toc.get(i).getTitle();
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
            return getIntent().getStringExtra("media_path");
        }

        @Override
        public String getBookISBN() {
            return getIntent().getStringExtra("ISBN");
        }

        @Override
        public Long getBookID() {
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
        toc = book.getTocdata();
        String lastPage = DBController.getInstance(this).getManager().getLastVisitedPageID(userId, bookId);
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
        firstPageShown = pages[0].getPageID();
        lastPageShown = pages[pages.length - 1].getPageID();
    }

    @Override
    public void saveLastVisitedPage(IPage page) {
        if (page != null) {
            DBController.getInstance(this).getManager().setLastVisitedPageID(page.getPageID() + 1, (int) userId, (int) bookId);
        }
    }

    @Override
    public void onTapofBookRenderer() {
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReaderAttached() {
        if (EBookType.valueOf(getIntent().getStringExtra("booktype")) == EBookType.EPUB) {
            RxBus.getInstance().send(new BookInfoEvent(new BookInfo()));
        }
    }

    @Override
    public void onPageLoadingStart(IPage page) {
    }

    @Override
    public void onPageLoadingCompleted(IPage page) {
    }

    @Override
    public void onPageTextSelected(Rect rect, String text) {
    }

    @Override
    public void onHighlightDrawComplete(HighlightVO highlightVO) {
    }

    @Override
    public void onHighlightTaped(HighlightVO highlightVO) {
    }

    @Override
    public void onNoteClick(HighlightVO highlightVO) {
    }

    @Override
    public void onPenDrawCompleted(PentoolVO pentoolVO) {
    }

    @Override
    public void onPenSelectedForDeletion(PentoolVO pentoolVO) {
    }

    @Override
    public void onPenUndoCompleted(PentoolVO pentoolVO) {
    }

    @Override
    public void onStickynoteLongpress(View view) {
    }

    @Override
    public void closeStickyNoteOverLay(float x, float y) {
    }

    @Override
    public void onStickyNoteDragged(HighlightVO highlightVO) {
    }

    /**
     * Shows the pages of a book of the fixed page format (KitabooFixedBook) (type DEFAULT, sent to the service as
     * ANDROID) one under another, each with a loader that puts its link views on it.
     */
    private void showLinkedPages(KitabooFixedBook book) {
        fixedBook = book;
        KitabooSDKModel.getInstance().setUserID(getIntent().getLongExtra("UserID", 0));
        SDKManager.getInstance().setRoleName(getIntent().getStringExtra("Rolename"));
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        BookDatabase database = BookDatabase.open(this, book.getBookDbPath());
        for (PDFPage page : database.getPages()) {
            PageRenderView pageView = new PageRenderView(this, page);
            pages.addView(pageView);
            PageLinkLoader loader = new PageLinkLoader(pageView, book);
            linkLoaders.put(page.getFolioID(), loader);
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
        final PageLinkLoader loader = linkLoaders.get(link.getFolioID());
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loader.startLinkLoad();
            }
        });
    }
}
