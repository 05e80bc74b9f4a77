/*
 * Shows one chapter (spine item) of a reflowable EPUB in a WebView and links it both ways to the
 * page script. Native code sends commands through jsBridge, built with JsCommandBuilder, and the
 * script calls back through the @JavascriptInterface methods, which hop to the main thread before
 * touching state. Setup runs in order: onAttach reads orientation and direction, onCreate reads
 * the arguments and subscribes to the shared RxBus, and onViewCreated builds the views and starts
 * ChapterLoadTask, whose onPageReady loads the file. onPageFinished then restores mode, font size,
 * last page, highlights, search and pending jumps. Highlight editing shares the fields highlight,
 * selectionStart/End and noteText, and passes through numbered messages on handler.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.epubreader.BackgroundWorker.TaskManager;
import com.rentalio.epubreader.ImageLayoutView;
import com.rentalio.epubreader.JsCommandBuilder;
import com.rentalio.epubreader.LinkWebViewPlayerepub;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.ReflowableJsBridge;
import com.rentalio.epubreader.ScriptRunnerFactory;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.HighlightPenView;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflowablePageFragment extends Fragment implements DialogInterface.OnDismissListener, com.rentalio.epubreader.interfaces.EpubPageEventListener,HighlightListener,AudioVideoStopCallback,PageListener,BookmarkListener {
    /**
     * Set true by openNote and false by applyHighlight; while true, clearSelection keeps the
     * current highlight when the pen popup closes.
     */
    private boolean highlightFromTap = false;
    private boolean isImportant = false;
    /**
     * Note text of the highlight being edited; an empty string makes the 403 message send hasNote
     * as false.
     */
    private String noteText = "";
    /**
     * Divisor for the popup position in message 409; nothing in this class assigns it, so it stays
     * 1 and the position passes through unchanged.
     */
    private float scale = 1f;
    /**
     * Word ids of the current selection; -1 means no range, and both are reset to -1 after an edit
     * or a clear.
     */
    private int selectionStart = -1, selectionEnd = -1;
    public final String TAG = ReflowablePageFragment.class.getSimpleName();
    /**
     * Highlight being created or edited; the script callbacks and handler messages read and
     * replace it in turn, so most highlight paths expect it to be non-null when they run.
     */
    private HighlightVO highlight = null;
    /**
     * Cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private TableOfContent tableOfContent = new TableOfContent();
    /**
     * Request code for the browser intent started from onLinkClick.
     */
    private int requestCode = 1003;
    private ImageLayoutView imageLayout;
    private Dialog dialog;
    /**
     * Pager position of this chapter, from the POSITION argument; compared with the view pager's
     * current item to decide whether this page is the visible one.
     */
    private int chapterIndex = -1;
    private String spineItem;
    /**
     * True when the SDK direction equals "HORIZONTAL", ignoring case; picks paged or scrolled
     * behaviour in many script commands.
     */
    private boolean isHorizontal;
    private CompositeDisposable disposables;
    private Bundle viewState;
    private ArrayList<BookMarkVO> bookmarks;
    private BookVO book;
    private boolean isPortrait;
    private boolean isMobile;
    private int orientation;
    private String bookTitle;
    private Context context;
    private String highlightSearchText = "";
    private HighlightPenView selectionPopup;
    private PopupWindow popupWindow;
    /**
     * Pixel position worked out by showHighlightPopup and reused by message 409 to place or move
     * the pen popup.
     */
    private int popupX;
    private int popupY;
    /**
     * Created in initViews; it is null before onViewCreated.
     */
    private ReflowableJsBridge jsBridge;
    private ReflowableWebView webView;
    private ReflowableWebViewPager webViewPager;
    private com.rentalio.commons.renderClient.bus.RxBus eventBus;
    /**
     * Parts of the last in-book link split on "#": index 0 is the file part, index 1 the anchor.
     */
    private String[] linkParts;
    private View rootView;
    RelativeLayout parentLayout;
    private ProgressBar progressBar;
    private long bookId;
    private OnPlayerEventsListener playerEventsListener;
    private String searchQuery = "";
    /**
     * Elastic (full-text) search state, kept so next, previous and restore can resend the same
     * highlightSearchResult command.
     */
    private boolean elasticSearchActive;
    private String searchResultText = "";
    private String searchResultRange = "";
    /**
     * Result position, counted from 1; clearElasticSearch sets it back to 1.
     */
    private int searchPosition = 1;
    /**
     * JSON holding "start" and "end", sent with message 400 to add a highlight.
     */
    private String selectionJson;
    private Bundle savedState;
    private String alignment;
    /**
     * Number of matches reported by the page script through searchCount.
     */
    private int searchCount;
    private TextView logoTextView;
    private Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewState = savedInstanceState;
        // The saved state is only stored here; views are built later in onViewCreated.
        rootView = inflater.inflate(R.layout.reflowable_page_fragment, container, false);
        return rootView;
    }
    public static ReflowablePageFragment newInstance(int pageNo, String bookTitle, String spineItem, long bookId) {
        // The argument keys must match the ones onCreate reads; the spine item goes in as a
        // Serializable and is cast back to String there.
        ReflowablePageFragment fragment = new ReflowablePageFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", pageNo);
        args.putString("BOOK_TITLE", bookTitle);
        args.putLong("bookId", bookId);
        args.putSerializable("spine_item", spineItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * folioInfo is "start_end"; for example "12_40" becomes {"start":12,"end":40}. A value without
     * "_" throws ArrayIndexOutOfBoundsException. The jump is sent 1000 ms later on the main
     * looper.
     */
    public void jumpToWordRange(String folioInfo) {
        String startId = folioInfo.split("_")[0];
        String endId = folioInfo.split("_")[1];
        final String startInfo = "{\"start\":" + startId + ",\"end\":" + endId + "}";
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                jsBridge.execute(JsCommandBuilder.build("jumpToPage", startInfo, isHorizontal));
            }
        }, 1000);

    }

    /**
     * Keeps only the highlights of the folio whose start and end word ids both equal the given ids
     * exactly; returns an empty list when none match. Non-numeric ids throw NumberFormatException.
     */
    private ArrayList<HighlightVO> getHighlightsInRange(String startId, String endId, String folioId) {
        ArrayList<HighlightVO> highlightVOS = new ArrayList<>();
        ArrayList<HighlightVO> temp = SDKManager.getInstance().getAllHighlightVO(folioId);
        for (HighlightVO highlightVO : temp) {
            if (highlightVO.getStartWordId() == Integer.parseInt(startId) && highlightVO.getEndWordId() == Integer.parseInt(endId)) {
                highlightVOS.add(highlightVO);
            }
        }
        return highlightVOS;
    }

    @android.webkit.JavascriptInterface
    public void highlightTaped(final String folioID, final String startId, final String endId, final int x, final int y) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The lookup uses the current chapter's folio id from AppState, not the folioID
                // argument, and is repeated for each read below.
                int length = getHighlightsInRange(startId, endId, AppState.getInstance().getCurrentChapter().getFolioID()).size();
                if (length > 0) {
                    if (length > 1) {
                        highlight = getHighlightsInRange(startId, endId, AppState.getInstance().getCurrentChapter().getFolioID()).get(1);
                    } else {
                        highlight = getHighlightsInRange(startId, endId, AppState.getInstance().getCurrentChapter().getFolioID()).get(0);
                    }

                }

                // Only highlights created by the signed-in user open the popup.
                if (highlight != null && highlight.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID()) {
                    playerEventsListener.onHighlightTaped(highlight);
                    if (SDKManager.getInstance().getHighlightView() != null) {
                        SDKManager.getInstance().getHighlightView().setHighlightObj(highlight);
                        // A height of 0 never exceeds the screen height, so showHighlightPopup
                        // places the popup at x and y scaled by density.
                        showHighlightPopup(0, 0, x, y);

                    }
                }
            }
        });
    }

    /**
     * The book's base path, from which the page script names a picture for onLinkClick.
     */
    @android.webkit.JavascriptInterface
    public String getBasePath() {
        return TaskManager.getInstance().getBookConfig().getBasePath();
    }

    @android.webkit.JavascriptInterface
    public String getDirection() {
        return SDKManager.getInstance().getReflowableEpubDirection();
    }

    /*smoothly scrolling to last for horizontal*/
    public void scrollToLast() {
        if (jsBridge != null) {
            jsBridge.execute(JsCommandBuilder.build("scrollToLast", getDirection()));
        }
    }

    /*smoothly scrolling to first for horizontal*/
    public void scrollToFirst() {
        if (jsBridge != null) {
            jsBridge.execute(JsCommandBuilder.build("scrollToFirst", getDirection()));
        }
    }

    @android.webkit.JavascriptInterface
    public int getTopDistraction() {
        return 0;
    }

    @android.webkit.JavascriptInterface
    public int getBottomDistraction() {
        return 0;
    }

    @android.webkit.JavascriptInterface
    public void heightToMoved(int webViewHeight, int currentOffset) {
    }

    @android.webkit.JavascriptInterface
    public void spanElement(int spanElementLocation) {
    }

    @android.webkit.JavascriptInterface
    public void spanElementString(String data) {
    }

    @android.webkit.JavascriptInterface
    public void requiredHeight(int webViewHeight, int availableHeight, int spanHeight, String spanElementLocation) {
    }

    @android.webkit.JavascriptInterface
    public void getTopOffSet(int offSet) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onStopAudioVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stopAudioVideo();
            }
        });
    }

    @Override
    public void requestBookmarkPosition() {

       jsBridge.execute(JsCommandBuilder.build("currentPositionForBookMark",isHorizontal));
    }

    /**
     * Init views and methods of webview
     *
     * @param rootView
     */
    private void initViews(final View rootView) {

        // setParentFragment is called before initialize, and initialize before the settings and
        // listeners below.
        webView = (ReflowableWebView) rootView.findViewById(R.id.folioWebView);
        logoTextView = (TextView) rootView.findViewById(R.id.product_logo_reflow);
        webView.setParentFragment(this);
        webViewPager= (ReflowableWebViewPager) rootView.findViewById(R.id.webViewPager);
        webView.initialize();
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_layout);
        progressBar= (ProgressBar) rootView.findViewById(R.id.progressBar_reflowable);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes every @JavascriptInterface method of this fragment to the page under this name;
        // the pager is exposed as "ReflowableViewPager".
        webView.addJavascriptInterface(this, "ReflowablePageFragment");
        webView.addJavascriptInterface(webViewPager, "ReflowableViewPager");
        webViewPager.setAudioVideoStopCallback(this);
        webView.setAudioVideoStopCallback(this);

        webView.setScrollListener(new ReflowableWebView.ScrollListener() {
            @Override
            public void onScroll(int page) {
                // Each scroll stops playing media and asks for the bookmark position; unlike
                // requestBookmarkPosition, no direction flag is sent.
                stopAudioVideo();
                jsBridge.execute(JsCommandBuilder.build("currentPositionForBookMark"));
            }
        });

        // The logo shows with the loading spinner and is hidden when the chapter becomes visible.
        logoTextView.setAllCaps(false);
        // The logo's glyph comes from the custom typeface loaded in onCreate.
        logoTextView.setText("Ø");
        logoTextView.setTypeface(typeface);
        logoTextView.setTextColor(context.getResources().getColor(R.color.kitaboo_main_color));
        // The client must be in place before any URL loads, since it drives the whole post-load
        // setup.
        webView.setWebViewClient(webViewClient);
        // Every method that sends a script command depends on this bridge.
        jsBridge = ScriptRunnerFactory.create(webView);
        book = AppState.getInstance().getBook();
        tableOfContent = TaskManager.getInstance().getTableOfContent(book, context);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.kitaboo_main_color),
                PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
        // The WebView stays hidden until the chapter is ready: onPageFinished shows it in vertical
        // mode, setHorizontalPageCount in horizontal mode.
        webView.setVisibility(View.GONE);

        // SERIAL_EXECUTOR is shared process-wide, so chapter loads from all pages run one at a
        // time in submission order. The result comes back through onPageReady.
        new ChapterLoadTask(getContext(), this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, spineItem);
    }

    private void initTypeface(Context context)
    {
        // Runs in onCreate, before onViewCreated, so the typeface is set when initViews applies it
        // to the logo.
        typeface = Typefaces.get(context,"kitabooread_new_design.ttf");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement OnPlayerEventsListener, otherwise this cast throws
        // ClassCastException.
        setPlayerEventsListener((OnPlayerEventsListener) context);
        orientation = context.getResources().getConfiguration().orientation;
        // Configuration.ORIENTATION_PORTRAIT is 1. isPortrait is fixed at attach time;
        // onConfigurationChanged updates only orientation.
        isPortrait = orientation == 1;
        isMobile = SDKManager.getInstance().ismobile();
        isHorizontal = SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL");
    }

    public void setPlayerEventsListener(OnPlayerEventsListener playerEventsListener) {
        this.playerEventsListener = playerEventsListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disposables must exist before subscribeToEvents adds the subscription; the context used
        // by initTypeface comes from onAttach.
        disposables = new CompositeDisposable();
        eventBus = com.rentalio.commons.renderClient.bus.RxBus.getInstance();
        subscribeToEvents();
        chapterIndex = getArguments().getInt("POSITION");
        bookTitle = getArguments().getString("BOOK_TITLE");
        spineItem = (String) getArguments().getSerializable("spine_item");
        bookId = getArguments().getLong("bookId");
        SDKManager.getInstance().setSetttingPanelClicked(false);
        initTypeface(context);
    }

    /*Observer for events*/
    private void subscribeToEvents() {
        // Events are observed on the main thread, so handleEvent can touch views and the script
        // bridge. Every page fragment receives every event, and handleEvent filters by the visible
        // pager item where that matters.
        disposables.add(eventBus.toObservable().
                observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getEventObserver()));
    }

    /*getting event callback from event bus*/
    public DisposableObserver<Object> getEventObserver() {
        // Errors and completion are ignored; under RxJava an observer gets no more events after
        // onError.
        return new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                handleEvent(o);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, because initPopup's dismiss handler and setPageEventListener
        // use jsBridge and webView.
        initViews(view);

        initPopup();
        setPageEventListener();//set event listener to webview

    }

    /**
     * Called when the pen popup is dismissed; a highlight opened for a note (highlightFromTap) is
     * kept so its edit can finish.
     */
    public void clearSelection() {
        jsBridge.execute(JsCommandBuilder.build("clearSelection"));
        if (!highlightFromTap) {
            highlight = null;
        }
    }

    /**
     * Handler for native action results
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    // Sends the JSON range stored in selectionJson by selectionRange or
                    // addHighlightFromSelection.
                    jsBridge.execute(JsCommandBuilder.build("addHighlight", selectionJson));
                    break;
                case 403:
                    // Unlike message 400, the range goes as "start_end" text; for example, words 5
                    // to 9 become "5_9".
                    String selectionJson = selectionStart + "_" + selectionEnd;
                    boolean hasNote = !noteText.isEmpty();
                    boolean isImportant = ReflowablePageFragment.this.isImportant;
                    boolean portraitMode = orientation == Configuration.ORIENTATION_PORTRAIT;
                    boolean ismobile = SDKManager.getInstance().ismobile();
                    // Direction is read again from SDKManager here rather than from isHorizontal.
                    boolean ishorizontal = SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL");

                    // highlight must be non-null here, because its color is sent with the edit.
                    jsBridge.execute(JsCommandBuilder.build("editHighlight", selectionJson, hasNote, highlight.getColor(), ishorizontal, ismobile, portraitMode));
                    // Editing state is cleared so the next selection starts as a new highlight.
                    highlight = null;
                    selectionStart = -1;
                    selectionEnd = -1;
                    noteText = "";
                    ReflowablePageFragment.this.isImportant = false;
                    break;
                case 407:
                    jsBridge.execute(JsCommandBuilder.build("getSelectionRangeForNote"));
                    break;

                case 408:
                    jsBridge.execute(JsCommandBuilder.build("getSelectionRange"));
                    break;

                case 409:
                    try {
                        selectionPopup.setOnEditMode(false);
                        if (highlight != null) {
                            // An existing highlight gets updateState(true, false); a new selection
                            // gets (true, true).
                            selectionPopup.updateState(true, false);
                        } else {
                            selectionPopup.updateState(true, true);
                        }
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(parentLayout, Gravity.NO_GRAVITY, popupX, popupY);
                            selectionPopup.setPenUISelection((highlight != null) ? highlight.isImportant() : false);
                        } else {
                            // With scale 1 the position is unchanged, and -1 for width and height
                            // keeps the popup's current size.
                            popupWindow.update(popupX / (int) scale, popupY / (int) scale, -1, -1);
                            selectionPopup.setPenUISelection((highlight != null) ? highlight.isImportant() : false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * A highlight with no word range (-1, -1) or none at all is new: it takes the given colors,
     * and message 408 asks the script for the range; selectionRange then sends 400 to add it.
     * Otherwise the highlight's own ids and note are copied and message 403 edits it in place.
     */
    private void applyHighlight(HighlightVO highlightVO) {
        highlightFromTap = false;
        if (highlight == null || (highlight.getStartWordId() == -1 && highlight.getEndWordId() == -1)) {
            highlight = highlightVO;
            highlight.setTextColor(highlightVO.getTextColor());
            highlight.setColor(highlightVO.getColor());
            SDKManager.getInstance().getHighlightView().setHighlightObj(highlight);
            handler.sendEmptyMessage(408);
        } else {

            selectionStart = highlight.getStartWordId();
            selectionEnd = highlight.getEndWordId();
            noteText = highlight.getNoteData();
            highlight.setTextColor(highlightVO.getTextColor());
            highlight.setColor(highlightVO.getColor());
            handler.sendEmptyMessage(403);
        }
        if (highlight != null) {
            // Puts the pen popup into edit mode for the highlight just applied.
            selectionPopup.setOnEditMode(true);
        }
    }

    /**
     * The highlight view's search text is kept first, because createHighlight uses it as the
     * starting text of later highlights.
     */
    private void onHighlightAction(HighlightVO highlightVO) {
        if (SDKManager.getInstance().getHighlightView() != null) {
            highlightSearchText = SDKManager.getInstance().getHighlightView().getSearchText();
        }
        applyHighlight(highlightVO);
    }

    public void dismissHighlightView() {
        if (SDKManager.getInstance().getHighlightView() != null) {
            SDKManager.getInstance().getHighlightView().dismiss();
        }
    }

    /**
     * Sends the range as "start_end", for example "12_40", then resets the editing fields; a null
     * highlight only dismisses the highlight view.
     */
    private void clearHighlight(HighlightVO highlightVO) {
        highlight = highlightVO;
        if (highlight != null) {
            selectionStart = highlight.getStartWordId();
            selectionEnd = highlight.getEndWordId();
            String selectionJson = selectionStart + "_" + selectionEnd;
            jsBridge.execute(JsCommandBuilder.build("clearHighlight", selectionJson));
            highlight = null;
            selectionStart = -1;
            selectionEnd = -1;
        }
        dismissHighlightView();

    }

    /**
     * Method to call native action for day night mode
     *
     * @param mode
     */
    private void saveDayNightMode(String mode) {
        // The key is userId_bookId_day_night_mode in the "setting_panel_pref" store;
        // onPageFinished reads the same key with default "Day", so the mode holds across chapter
        // loads.
        String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_" + "day_night_mode";
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, mode);
        changeMode(mode);
    }

    public void changeMode(String mode) {
        /*Dismiss highlight popup view*/
        dismissHighlightView();

        jsBridge.execute(JsCommandBuilder.build("changeMode", mode));

    }

    /*setting listener to web view*/
    private void setPageEventListener() {
        webView.setEpubPageEventListener(this);
    }

    /*open note for highlight*/
    private void openNote(HighlightVO highlightVO) {
        highlightFromTap = true;
        try {
            highlight = highlightVO;
            // highlight was just set to highlightVO, so this tests the incoming highlight.
            if (highlight == null || (highlight.getStartWordId() == -1 && highlight.getEndWordId() == -1)) {
                highlight = highlightVO;
                isImportant = highlightVO.isImportant();
                noteText = highlight.getNoteData();
                highlight.setHighlightedText(highlight.getHighlightedText());
                if (SDKManager.getInstance().getHighlightView() != null) {
                    SDKManager.getInstance().getHighlightView().setHighlightObj(highlight);
                }
                handler.sendEmptyMessage(407);
            } else {
                selectionStart = highlight.getStartWordId();
                selectionEnd = highlight.getEndWordId();
                isImportant = highlightVO.isImportant();
                noteText = highlight.getNoteData();
                if (SDKManager.getInstance().getHighlightView() != null) {
                    SDKManager.getInstance().getHighlightView().setHighlightObj(highlight);
                }
                handler.sendEmptyMessage(403);

            }
            highlight.setFirstHighlightNote(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        highlight.setFirstHighlightNote(true);
    }

    /**
     * The value is a saved setting string such as "textSizeOne", the default read in
     * onPageFinished.
     */
    public void setFontSize(String fontSize) {
        jsBridge.execute(JsCommandBuilder.build("setFontSize", fontSize));
    }

    /*Clear search highlights*/
    private void clearSearch() {
        jsBridge.execute(JsCommandBuilder.build("clearSearch"));
    }

    /**
     * The page text data is sent as the DOM data and the global search text as the term; the TOC
     * title is passed as searchTxt.
     */
    public void search(final SearchItemVO itemVO) {
        doSearch(itemVO.getTocTitle(), itemVO.get_pageTextData(), GlobalDataManager.getInstance().getSearchText());

    }

    /* Search highlight*/
    private void doSearch(String searchTxt, final String domData, final String searchText) {
        // The clear command goes out at once, and the search is posted, so it is sent on a later
        // turn of the main looper, after the clear.
        clearSearch();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                jsBridge.execute(JsCommandBuilder.build("doSearch", domData, searchText, isHorizontal));
            }
        });

    }

    @android.webkit.JavascriptInterface
    public void searchCount(int count) {
        searchCount = count;
    }


    /*handle events from events bus*/
    private void handleEvent(Object object) {
        if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.SearchAction) {
            try {
                com.rentalio.commons.renderClient.action.RendererAction.SearchAction searchRendererAction = (com.rentalio.commons.renderClient.action.RendererAction.SearchAction) object;
                if (!searchRendererAction.isElasticSearch()) {
                    if (!searchRendererAction.getSearchText().isEmpty()) {
                        if (chapterIndex == ReflowablePlayerFragment.getViewPager().getCurrentItem()) {
                            // The text is stored globally first, because search reads it back from
                            // GlobalDataManager.
                            GlobalDataManager.getInstance().setSearchText(searchRendererAction.getSearchText());
                            search(searchRendererAction.getSearchItem());
                        }
                    }
                } else {
                    searchQuery = searchRendererAction.getSearchText();
                    // The item's search index plus one is used, so index 0 shows result position
                    // 1.
                    showSearchResult(searchRendererAction.getSearchItem().getSearchIndex() + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.ChangeModeAction) {
            com.rentalio.commons.renderClient.action.RendererAction.ChangeModeAction changeModeAction = (com.rentalio.commons.renderClient.action.RendererAction.ChangeModeAction) object;
            saveDayNightMode(changeModeAction.getMode());
        } else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.HighlightAction) {
            com.rentalio.commons.renderClient.action.RendererAction.HighlightAction Noteholder = (com.rentalio.commons.renderClient.action.RendererAction.HighlightAction) object;
            onHighlightAction(Noteholder.getHighlight());
        }else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.DeleteHighlightAction) {
            com.rentalio.commons.renderClient.action.RendererAction.DeleteHighlightAction highlightHolder = (com.rentalio.commons.renderClient.action.RendererAction.DeleteHighlightAction) object;
            clearHighlight(highlightHolder.getHighlight());
        }else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.IgnoredPageAction) {
            // not handled by this page
        }else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.NoteAction) {
            com.rentalio.commons.renderClient.action.RendererAction.NoteAction action = (com.rentalio.commons.renderClient.action.RendererAction.NoteAction) object;
            openNote(action.getHighlight());
        } else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.JumpToHighlightAction) {
            com.rentalio.commons.renderClient.action.RendererAction.JumpToHighlightAction action = (com.rentalio.commons.renderClient.action.RendererAction.JumpToHighlightAction) object;
            String folioData = action.getHighlight().getStartWordId() + "_" + action.getHighlight().getEndWordId();
            // The folio id is compared as text with the current pager index; for example, current
            // item 3 matches folio "3".
            if (action.getHighlight().getFolioID().equalsIgnoreCase(String.valueOf(ReflowablePlayerFragment.getViewPager().getCurrentItem()))) {
                jumpToWordRange(folioData);

            }
        } else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.JumpToBookmarkAction) {
            final com.rentalio.commons.renderClient.action.RendererAction.JumpToBookmarkAction action = (com.rentalio.commons.renderClient.action.RendererAction.JumpToBookmarkAction) object;
            if (action.getBookmark().getFolioID().equalsIgnoreCase(String.valueOf(ReflowablePlayerFragment.getViewPager().getCurrentItem()))) {
                // Horizontal mode shifts the stored range with jumpToBookmark; vertical mode hands
                // the saved path straight to the script.
                if (isHorizontal)
                {
                    jumpToBookmark(action.getBookmark().getBookmarkPath());
                }
                else
                {
                    jsBridge.execute(JsCommandBuilder.build("jumptobookmark",action.getBookmark().getBookmarkPath()));
                }

                new Handler(Looper.getMainLooper()).postDelayed (new Runnable()
                {
                    @Override
                    public void run() {
                        // After 3000 ms the bookmark indicator is redrawn for the bookmark's path.
                        drawBookmarkAtCurrentPosition(true,action.getBookmark().getBookmarkPath());
                    }
                }, 3000);

            }
        }else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.IgnoredRenderAction) {
            // not handled by this page
        }else if (object instanceof com.rentalio.commons.renderClient.action.RendererAction.BookmarkListAction) {
            com.rentalio.commons.renderClient.action.RendererAction.BookmarkListAction action = (com.rentalio.commons.renderClient.action.RendererAction.BookmarkListAction) object;
            // The list is stored, the chapter's anchors are added, and BookmarkLoadTask reports
            // through onBookmarksLoaded.
            setBookmarks(action.getBookmarks());
        }else if(object instanceof com.rentalio.commons.renderClient.action.RendererAction.ElasticSearchAction)
        {
            com.rentalio.commons.renderClient.action.RendererAction.ElasticSearchAction searchAction= (com.rentalio.commons.renderClient.action.RendererAction.ElasticSearchAction) object;
            searchQuery = searchAction.getQuery();
            // An empty query turns elastic search off here and in GlobalDataManager; the result
            // text, range and position are still stored and sent.
            if (!searchQuery.isEmpty()) {
                elasticSearchActive = true;
                GlobalDataManager.getInstance().setElasticSearchActive(true);
            } else
            {
                GlobalDataManager.getInstance().setElasticSearchActive(false);
                elasticSearchActive= false;
            }
            searchResultText = searchAction.getResultText();
            searchResultRange = searchAction.getResultRange();
            searchPosition = searchAction.getPosition();
            jsBridge.execute(JsCommandBuilder.build("highlightSearchResult", searchQuery, searchAction.getResultText(), searchAction.getResultRange(), searchAction.getPosition()));

        }
    }

    /**
     * The new position is shared through GlobalDataManager so that a reloaded page can restore it
     * in restoreSearchHighlight; no upper bound is checked here.
     */
    public void nextSearchResult() {
        searchPosition +=1;
        GlobalDataManager.getInstance().setCurrentElasticSearchPositionReflow(searchPosition);
        jsBridge.execute(JsCommandBuilder.build("highlightSearchResult", searchQuery, searchResultText, searchResultRange, searchPosition));
    }

    public int getSearchCount() {
        return searchCount;
    }

    public int getSearchPosition() {
        return searchPosition;
    }

    /**
     * No lower bound is checked; the position is shared the same way as in nextSearchResult.
     */
    public void previousSearchResult () {
        searchPosition -= 1;
        GlobalDataManager.getInstance().setCurrentElasticSearchPositionReflow(searchPosition);
        jsBridge.execute(JsCommandBuilder.build("highlightSearchResult", searchQuery, searchResultText, searchResultRange, searchPosition));
    }

    /**
     * Shifts the saved range by fixed amounts that depend on orientation. In portrait,
     * {"start":"100","end":"120"} becomes {"start":360,"end":390}; in landscape it becomes
     * {"start":260,"end":285}.
     */
    private void jumpToBookmark(String bookmarkObj)
    {
        int start;
        int end;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            start = 260;
            end = 270;
        }
        else {
            start = 160;
            end = 165;
        }
        String startId = "";
        String endId;
        try {
            // getString also accepts numeric values, which are then parsed to int.
            startId = String.valueOf(Integer.parseInt(new JSONObject(bookmarkObj).getString("start")) + start);
            endId = String.valueOf(Integer.parseInt(new JSONObject(bookmarkObj).getString("end")) + end);
        } catch (JSONException e)
        {
            e.printStackTrace();
            // On a JSON error the ids missing at that point are left as empty strings; non-numeric
            // values throw NumberFormatException, which is not caught.
            endId = "";
        }

        final String startInfo = "{\"start\":" + startId + ",\"end\":" + endId + "}";
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                jsBridge.execute(JsCommandBuilder.build("jumpToPage", startInfo, isHorizontal));
            }
        }, 1000);
    }
    /**
     * The anchors come from SDKManager's per-folio bookmark map, not from the list passed in.
     */
    private void setBookmarks(ArrayList<BookMarkVO> arrayList)
    {
        bookmarks = arrayList;
        addBookmarkAnchors();
        new BookmarkLoadTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only orientation is updated; isPortrait keeps its value from onAttach.
        orientation = newConfig.orientation;
    }


    /**
     * dataString is written by lastVisitedPageData, for example
     * {"chapter_id":2,"page":"{\"start\":100,\"end\":150}"}. It applies only when chapter_id
     * equals this chapter; the chapterId parameter is the preference key, which is blanked so the
     * restore happens once.
     */
    private void restoreLastVisitedPage(String dataString, String chapterId)
    {
        try {
            if (String.valueOf(chapterIndex).equalsIgnoreCase(new JSONObject(dataString).getString("chapter_id")))
            {
                String startId = new JSONObject(new JSONObject(dataString).getString("page")).getString("start");
                int endId = Integer.parseInt(new JSONObject(new JSONObject(dataString).getString("page")).getString("end"));
                // The end id is widened by 20 words, so 150 becomes 170.
                endId = endId + 20;
                final String startInfo = "{\"start\":" + startId + ",\"end\":" + endId + "}";
                jsBridge.execute(JsCommandBuilder.build("jumpToPage", startInfo, isHorizontal));
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", chapterId, "");
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    private void restoreSearchHighlight()
    {
        // The position comes from GlobalDataManager, while the query, text and range are this
        // fragment's fields.
        searchPosition = GlobalDataManager.getInstance().getCurrentElasticSearchPositionReflow();
        jsBridge.execute(JsCommandBuilder.build("highlightSearchResult", searchQuery, searchResultText, searchResultRange, searchPosition));
    }

    private void addBookmarkAnchors()
    {
        // Nothing is added when the current folio has no bookmark list; bookmarks with an empty
        // path are skipped.
        if (SDKManager.getInstance().getmListOfBookMarkByFolio().get(AppState.getInstance().getCurrentChapter().getFolioID()) != null){
            for (BookMarkVO bookMarkVO : (ArrayList<BookMarkVO>) (ArrayList) SDKManager.getInstance().getmListOfBookMarkByFolio().get(AppState.getInstance().getCurrentChapter().getFolioID()))
            {
                if (!bookMarkVO.getBookmarkPath().isEmpty()) {
                    jsBridge.execute(JsCommandBuilder.build("addBookMarkAnchor", ""+bookMarkVO.getBookmarkPath()));
                }
            }
        }
    }

    @Override
    public void onBookmarksLoaded(@NotNull String pageNo) {
        // Passes the page number from BookmarkLoadTask to the script to check for a bookmark on
        // that page.
        jsBridge.execute(JsCommandBuilder.build("isBookMarkAvailable",pageNo,isHorizontal));
    }

    @Override
    public void onStop() {
        // The elastic flag is set again on stop so that the next page load restores the search.
        if (elasticSearchActive)
        {
            GlobalDataManager.getInstance().setElasticSearchActive(true);
        }
        requestLastVisitedPage();
        super.onStop();
    }
    private void requestLastVisitedPage()
    {
        // Only the visible chapter asks the script for its position; the answer comes back through
        // lastVisitedPageData, which saves it.
        if (ReflowablePlayerFragment.getViewPager().getCurrentItem() == chapterIndex) {
            jsBridge.execute(JsCommandBuilder.build("stringRet",isHorizontal));
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is only kept in a field.
        savedState = outState;

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            if (playerEventsListener != null) {
                playerEventsListener.onPageLoadingStart((IPage) AppState.getInstance().getChapters().get(chapterIndex));
            }

        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            boolean firstChapter = chapterIndex ==0;
            // The URL's file name must contain "tmp_": ".../tmp_cover.xhtml" gives "cover.xhtml",
            // which counts as a cover. A name without "tmp_" makes index 1 throw.
            boolean isCoverPageAvailable = url.split("/")[url.split("/").length -1].split("tmp_")[1].equalsIgnoreCase("cover.xhtml") ||
                    url.split("/")[url.split("/").length -1].split("tmp_")[1].equalsIgnoreCase("cover.html");
            if (playerEventsListener != null) {
                playerEventsListener.onPageLoadingCompleted((IPage) AppState.getInstance().getChapters().get(chapterIndex));
            }
            if (isHorizontal)
            {
                // Horizontal layout is set up with the orientation, device type, whether this is
                // chapter 0 and whether it is a cover.
                jsBridge.execute(JsCommandBuilder.build("initHorizontalDirection", isPortrait,isMobile,firstChapter,isCoverPageAvailable));
            }
            String key = KitabooSDKModel.getInstance().getUserID()+"_"+
                    SDKManager.getInstance().getGetLocalBookData().getBookID() +"_"+"day_night_mode";

            changeMode(Utils.getSharedPreferenceStringValue(getContext(),"setting_panel_pref", key, "Day"));
            String fontKey = KitabooSDKModel.getInstance().getUserID()+"_"+
                    SDKManager.getInstance().getGetLocalBookData().getBookID() +"_"+"font_size";
            String fontSize = Utils.getSharedPreferenceStringValue(context,"setting_panel_pref", fontKey, "textSizeOne");
            setFontSize(fontSize);
            String lastVisitedPage = KitabooSDKModel.getInstance().getUserID()+"_"+
                    SDKManager.getInstance().getGetLocalBookData().getBookID() +"_"+"last_page_reflowable";

            // Holds the JSON saved by lastVisitedPageData, or "" when nothing is saved.
            String pageNo = Utils.getSharedPreferenceStringValue(getContext(),"setting_panel_pref", lastVisitedPage, "");
            try {
                if (!pageNo.isEmpty())
                {
                    // An active elastic search at start orientation restores the page and then,
                    // after 3000 ms, the search highlight, and clears the start flag; an active
                    // search alone restores only the highlight; otherwise only the page.
                    if (GlobalDataManager.getInstance().isElasticSearchActive() && GlobalDataManager.getInstance().isStartOrientation())
                    {
                        restoreLastVisitedPage(pageNo, lastVisitedPage);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restoreSearchHighlight();
                                GlobalDataManager.getInstance().setStartOrientation(false);
                            }
                        }, 3000);
                    }
                    else if (GlobalDataManager.getInstance().isElasticSearchActive())
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restoreSearchHighlight();


                            }
                        }, 3000);

                    } else
                    {
                        restoreLastVisitedPage(pageNo, lastVisitedPage);
                    }

                }

            }catch (Exception exception)
            {
                exception.printStackTrace();
            }

            // Highlights load with isClear false on the serial executor, and the result goes
            // straight to renderHighlights.
            new HighlightLoadTask(false, getContext(), new HighlightListener() {
                @Override
                public void onHighlightsLoaded(@NotNull String data, boolean isClear) {
                    renderHighlights(data,isClear);
                }
            }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, String.valueOf(chapterIndex));

            // A pending highlight jump applies only when its chapter is the visible item, and it
            // is cleared once used.
            if (!AppState.getInstance().getPendingHighlightRange().isEmpty() && AppState.getInstance().getPendingHighlightChapter().equalsIgnoreCase(String.valueOf(ReflowablePlayerFragment.getViewPager().getCurrentItem())))
            {
                jumpToWordRange(AppState.getInstance().getPendingHighlightRange());
                AppState.getInstance().setPendingHighlightRange("");
            }

            // A pending anchor is set when a link points to another chapter; the first page to
            // finish loading while it is set consumes and clears it.
            if (!AppState.getInstance().getPendingAnchor().isEmpty())
            {
                jumpToTocAnchor(AppState.getInstance().getPendingAnchor());
                AppState.getInstance().setPendingAnchor("");
            }

            // Vertical chapters are shown here; horizontal ones wait for setHorizontalPageCount.
            if (
                    !isHorizontal)
            {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                logoTextView.setVisibility(View.GONE);
            }
             if (AppState.getInstance().getPendingBookmark() != null) {

                // A pending bookmark is taken only by the page whose chapter index matches its
                // folio id, and is then cleared.
                if (String.valueOf(chapterIndex).equalsIgnoreCase(AppState.getInstance().getPendingBookmark().getFolioID())) {

                    if (isHorizontal) {
                        jumpToBookmark(AppState.getInstance().getPendingBookmark().getBookmarkPath());
                    } else {
                        jsBridge.execute(JsCommandBuilder.build("jumptobookmark",AppState.getInstance().getPendingBookmark().getBookmarkPath()));
                    }
                    AppState.getInstance().setPendingBookmark((BookMarkVO) null);
                }
            }
            // After 3000 ms the script is asked for the current bookmark position.
            new Handler(Looper.getMainLooper()).postDelayed (new Runnable()
            {
                @Override
                public void run() {

                    jsBridge.execute(JsCommandBuilder.build("currentPositionForBookMark",isHorizontal));

                }
            }, 3000);
            String key1 = KitabooSDKModel.getInstance().getUserID()+"_"+
                    SDKManager.getInstance().getGetLocalBookData().getBookID() +"_"+"text_alignment_mode";
           // Cover pages always use alignment "2" and get image adjustments: both commands on a
           // tablet in portrait, only updateimages on a phone in vertical mode. Other pages use
           // the saved alignment, with default "1".
           if(isCoverPageAvailable)
           {
               setAlignment("2");
               if (isPortrait && !isMobile)
                {
                    jsBridge.execute(JsCommandBuilder.build("updateimages"));
                    jsBridge.execute(JsCommandBuilder.build("updateimageWidth"));
                } else if (!isHorizontal && isMobile ) {
                    jsBridge.execute(JsCommandBuilder.build("updateimages"));
                }

           } else {
               setAlignment(Utils.getSharedPreferenceStringValue(context,"setting_panel_pref", key1, "1"));
           }

            /* Run pending search */
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!GlobalDataManager.getInstance().getSearchText().isEmpty()) {
                        doSearch("",GlobalDataManager.getInstance().getSearchInput(), GlobalDataManager.getInstance().getSearchText());
                        GlobalDataManager.getInstance().setSearchText("");
                        GlobalDataManager.getInstance().setSearchInput("");
                    }
                }
            }, 1000);
            // With elastic search off, old results are cleared and the position goes back to 1.
            if (!GlobalDataManager.getInstance().isElasticSearchActive())
            {
                clearElasticSearch();
            }

            // After 3000 ms an active elastic search is shown again at the globally stored
            // position.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GlobalDataManager.getInstance().isElasticSearchActive()) {
                        searchPosition = GlobalDataManager.getInstance().getCurrentElasticSearchPositionReflow();
                        showSearchResult(searchPosition);
                    }


                }
            }, 3000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView wView, String url) {
            if (url.isEmpty()) {
                return true;
            } else {
                return true;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            if (URLUtil.isValidUrl(url)) {
                if (AppState.getInstance().getBook().isEncrypt()) {
                    return EncryptedResourceLoader.Companion.getResponse(url, getContext());
                } else {

                    return super.shouldInterceptRequest(view, url);
                }
            }
            return null;
        }

        // The same routing for the WebResourceRequest overload, which needs API 21.
        @SuppressLint("NewApi")
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (URLUtil.isValidUrl(request.getUrl().toString())) {
                if (AppState.getInstance().getBook().isEncrypt()) {
                    return EncryptedResourceLoader.Companion.getResponse(request.getUrl().toString(), getContext());
                } else {

                    return super.shouldInterceptRequest(view, request);
                }
            }
            return null;
        }
    };

    private void jumpToTocAnchor(final String anchor)
    {
        // The anchor jump is sent 1000 ms later on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                jsBridge.execute(JsCommandBuilder.build("jumpToTOCAnchor",anchor,isHorizontal));
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Media in the chapter stops whenever the fragment pauses.
        stopAudioVideo();
    }

    public void stopAudioVideo()
    {
        if (jsBridge != null)
        {
            jsBridge.execute(JsCommandBuilder.build("stopAudioVideo"));
        }
    }

    @Override
    public void onDestroyView() {
        // The last position is requested while the bridge still exists; clear disposes the bus
        // subscription.
        requestLastVisitedPage();
        disposables.clear();
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // A clearing highlight load is started on the thread pool; its result reaches
        // onHighlightsLoaded, which sends clearAllHighlight for non-empty data.
        new HighlightLoadTask(true, getContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(chapterIndex));
        requestLastVisitedPage();
        disposables.clear();

        /*releasing webview*/
        if(webView != null) {
            // The WebView is destroyed after the last script commands have been sent.
            webView.destroy();
        }
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Init highlight popup view
     */
    public void initPopup() {
        // Needs an attached activity. The popup can be dismissed by an outside touch, and the
        // transparent background lets it draw without a frame; every dismissal clears the text
        // selection.
        selectionPopup = new HighlightPenView(getActivity());
        popupWindow = new PopupWindow(selectionPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                /*Clear text selection*/
                clearSelection();
            }
        });
    }

    public void addHighlightFromSelection() {
        // Builds the range with string values, for example {"start":"5","end":"9"}; with no
        // selection both are "-1".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", "" + selectionStart);
            jsonObject.put("end", "" + selectionEnd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectionJson = jsonObject.toString();
        handler.sendEmptyMessage(400);
    }

    @android.webkit.JavascriptInterface
    public void noteTaped(final String startId, final String endId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<HighlightVO> highlightVOS = getHighlightsInRange(startId, endId, AppState.getInstance().getCurrentChapter().getFolioID());
                if (highlightVOS.size() > 0) {
                    highlight = highlightVOS.get(0);
                    if (highlightVOS.size() > 1) {
                        highlight = highlightVOS.get(1);
                    }
                    playerEventsListener.onNoteClick(highlight);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void selectionRange(final String selectionJson) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReflowablePageFragment.this.selectionJson = selectionJson;
                try {
                    JSONObject json = new JSONObject(selectionJson);
                    selectionStart = Integer.parseInt(json.getString("start"));
                    selectionEnd = Integer.parseInt(json.getString("end"));
                    highlight.setStartWordId(selectionStart);
                    highlight.setEndWordId(selectionEnd);
                    handler.sendEmptyMessage(400);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void selectionRangeForNote(final String selectionJson, final String selectedText) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReflowablePageFragment.this.selectionJson = selectionJson;
                try {
                    JSONObject json = new JSONObject(selectionJson);
                    selectionStart = Integer.parseInt(json.getString("start"));
                    selectionEnd = Integer.parseInt(json.getString("end"));
                    highlight.setStartWordId(selectionStart);
                    highlight.setEndWordId(selectionEnd);
                    highlight.setHighlightedText(selectedText);
                    addHighlightFromSelection();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void lastVisitedPageData(final String lastVisitedPage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String key = KitabooSDKModel.getInstance().getUserID() + "_" +
                        SDKManager.getInstance().getGetLocalBookData().getBookID() + "_" + "last_page_reflowable";

                if (GlobalDataManager.getInstance().isClickedFromTOCItem())
                {
                    Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key,"");
                } else
                {
                    try {
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("chapter_id", ReflowablePlayerFragment.getViewPager().getCurrentItem());
                        dataObj.put("page", lastVisitedPage);
                        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key,dataObj.toString());
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }

            }
        });
    }

    @android.webkit.JavascriptInterface
    public void setHorizontalPageCount(final int pageCount) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.setHorizontalPageCount(pageCount);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                logoTextView.setVisibility(View.GONE);
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void textHighlighted(final String selectedText) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (highlight != null) {

                    if (selectionPopup != null) {
                        selectionPopup.setHighlightedText(selectedText.trim());                  }
                    highlight.setHighlightedText(selectedText.trim());
                    handler.sendEmptyMessage(403);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void selectionRect(final String selectedText, final float left, final float top, final float right, final float bottom, final float anchorLeft, final float anchorTop) {
        com.rentalio.commons.logging.Logger.getInstance().logDebug("KitabooSDK", "selectionRect : " + left + " " + top + " " + right + " " + bottom);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerEventsListener != null) {
                    highlight = createHighlight();
                    highlight.setHighlightedText(selectedText);
                    Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
                    if (SDKManager.getInstance().getHighlightView() != null) {
                        SDKManager.getInstance().getHighlightView().setHighlightObj(highlight);
                    }
                    playerEventsListener.onPageTextSelected(rect, selectedText);
                    showHighlightPopup(anchorTop, anchorLeft, left, top);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void highlightDrawCompleted() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SDKManager.getInstance().getHighlightView() != null) {
                    highlight = SDKManager.getInstance().getHighlightView().getHighlightObj();
                }
                if (playerEventsListener != null) {
                    playerEventsListener.onHighlightDrawComplete(highlight);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void isBookMarkInScroll(boolean isBookMark,final long localId)
    {
        if (isBookMark)
        {
            for (final BookMarkVO bookMarkVO : (ArrayList<BookMarkVO>) (ArrayList) SDKManager.getInstance().getmListOfBookMarkByFolio().get(AppState.getInstance().getCurrentChapter().getFolioID()))
            {
                 if (localId == bookMarkVO.getLocalID())
                 {
                     getActivity().runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             ReflowablePlayerFragment.getBookmarkView().setData(bookMarkVO,true);
                             ReflowablePlayerFragment.getBookmarkView().setVisibility(View.VISIBLE);
                         }
                     });
                 }
            }
        } else {
            showDefaultBookmark();
        }
    }

    @android.webkit.JavascriptInterface
    public void onBookMarkPageData(final String pageData)
    {
        try {

            webView.post(new Runnable() {
                @Override
                public void run() {

                    if (AppState.getInstance().getCurrentChapter() !=null)
                    {
                        AppState.getInstance().getCurrentChapter().setBookmarkUrl(pageData);
                    }
                    jsBridge.execute(JsCommandBuilder.build("isBookmarkAvailableAtCurrentRange",pageData));
                    com.rentalio.epubreader.views.BookmarkStateNotifier.setListener(new com.rentalio.epubreader.interfaces.BookmarkStateListener(){   });
                }
            });

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void drawBookmarkAtCurrentPosition(boolean isBookMark, String bookmarkTxt)
    {
        if (isBookMark)
        {
            boolean isBookmarkAvailabe = false;
            for (final BookMarkVO bookMarkVO : (ArrayList<BookMarkVO>) (ArrayList) SDKManager.getInstance().getmListOfBookMarkByFolio().get(AppState.getInstance().getCurrentChapter().getFolioID()))
            {
                try {
                    if (new JSONObject(bookMarkVO.getBookmarkPath()).has("start") && new JSONObject(bookMarkVO.getBookmarkPath()).has("end"))
                    {
                        if ((new JSONObject(bookMarkVO.getBookmarkPath()).getString("start").equalsIgnoreCase(new JSONObject(bookmarkTxt).getString("start"))) &&
                                (new JSONObject(bookMarkVO.getBookmarkPath())).getString("end").equalsIgnoreCase(new JSONObject(bookmarkTxt).getString("end")))
                        {
                            isBookmarkAvailabe = true;
                            if (getActivity() != null)
                            {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReflowablePlayerFragment.getBookmarkView().setData(bookMarkVO,true);
                                        ReflowablePlayerFragment.getBookmarkView().setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
            if (!isBookmarkAvailabe)
            {
                showDefaultBookmark();

            }

        }else {
            showDefaultBookmark();

        }

    }

    /**
     * Shows the indicator as not set, with an unsaved BookMarkVO built from the current chapter's
     * folio, path, title and id.
     */
    private void showDefaultBookmark()
    {
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ReflowablePlayerFragment.getBookmarkView() != null) {
                        BookMarkVO bookMarkVO = new BookMarkVO();
                        bookMarkVO.setFolioID(AppState.getInstance().getCurrentChapter().getFolioID());
                        bookMarkVO.setBookMarkPath(AppState.getInstance().getCurrentChapter().getBookmarkPath());
                        bookMarkVO.setChaptername(AppState.getInstance().getCurrentChapter().getChaptertittle());
                        bookMarkVO.setChapterID(AppState.getInstance().getCurrentChapter().getChapterID());
                        ReflowablePlayerFragment.getBookmarkView().setData(bookMarkVO,false);
                        ReflowablePlayerFragment.getBookmarkView().setVisibility(View.VISIBLE);
                    }


                }
            });}
    }
    /**
     * The folio id is the chapter id as text. The highlighted text starts as the last search text
     * and is overwritten by selectionRect. It covers no words (-1, -1) until the script gives the
     * selection's range, so applyHighlight and openNote take it as new.
     */
    private HighlightVO createHighlight() {
        HighlightVO highlightVO = new HighlightVO();
        highlightVO.setPageID(AppState.getInstance().getCurrentChapter().getChapterID());
        highlightVO.setChapterId(AppState.getInstance().getCurrentChapter().getChapterID());
        highlightVO.setChapterName(AppState.getInstance().getCurrentChapter().getChaptertittle());
        highlightVO.setDateTime(Utils.getDateTime());
        highlightVO.setFolioID("" + AppState.getInstance().getCurrentChapter().getChapterID());
        highlightVO.setStartWordId(-1);
        highlightVO.setEndWordId(-1);
        highlightVO.setMode("N");
        highlightVO.setSyncStatus(false);
        // The creator is the current user, which highlightTaped checks before opening a tapped
        // highlight.
        highlightVO.setCreatedByUserVO(AppState.getInstance().getCurrentUser());
        highlightVO.setCommentVos(new ArrayList<>());
        highlightVO.setActionTakenStatus("Y");
        highlightVO.setSharedDataChanged(false);
        highlightVO.setHighlightedText(highlightSearchText);
        return highlightVO;
    }

    /**
     * Coordinates come in CSS pixels and are scaled by screen density. For example, at density 2
     * on a 1080x1920 screen, a height of 1000 gives 2000, which is over 1920, so the popup is
     * centered at (540, 960); otherwise x 100 and y 50 give (200, 100).
     */
    private void showHighlightPopup(final float heightToMoved, final float leftToMoved, final float x, final float y) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int windowWidth = metrics.widthPixels;
                int windowHeight_ = metrics.heightPixels;
                int windowHeight = (int) (heightToMoved * getResources().getDisplayMetrics().density);
                if (windowHeight_ < windowHeight)
                {
                    popupX = windowWidth/2;
                    popupY = windowHeight_/2;
                }else {
                    popupX = (int) (x * getResources().getDisplayMetrics().density);
                    popupY = (int) (y * getResources().getDisplayMetrics().density);
                }

                if (SDKManager.getInstance().getHighlightView() != null) {

                    SDKManager.getInstance().getHighlightView().showPopup(parentLayout, popupX, popupY, (int)heightToMoved, (int) leftToMoved);
                }
            }
        });


    }

    /**
     * The chapter's page shown, from 1, and its number of pages (0 until the page script has
     * laid a horizontal chapter out).
     */
    public int getCurrentPage() {
        return webView == null ? 0 : webView.getCurrentPage();
    }

    /**
     * Returns 0 before the WebView exists.
     */
    public int getPageCount() {
        return webView == null ? 0 : webView.getPageCount();
    }

    /**
     * webView is not checked here, so this needs onViewCreated to have run.
     */
    public void goToPage(int page) {
        webView.goToPage(page);
    }

    public void nextPage() {
        goToPage(getCurrentPage() + 1);
    }

    public void previousPage() {
        goToPage(getCurrentPage() - 1);
    }

    /**
     * The chapter loaded again, with the settings saved.
     */
    public void refresh() {
        new ChapterLoadTask(getContext(), this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, spineItem);
    }

    /**
     * The setting value becomes the alignment mode as text; for example, 2 becomes "2".
     */
    public void applyPageSetting(int value) {
        setAlignment(String.valueOf(value));
    }

    /**
     * While the chapters are swiped, the chapter's audio and video stop.
     */
    public void onPagerScrolled() {
        stopAudioVideo();
    }

    public void setAlignment(String alignmentMode)
    {
        // The mode is kept in the field as well as sent to the script.
        alignment = alignmentMode;
        jsBridge.execute(JsCommandBuilder.build("setAlignment",alignmentMode));

    }

    @Override
    public void onPageReady(@NotNull String url) {
        if (!url.isEmpty())
        {
            webView.loadUrl("file:///" + url);

        }
    }

    @Override
    public void onPageTap() {
        if (playerEventsListener != null)
        {
            playerEventsListener.onTapofBookRenderer();
        }
    }

    @Override
    public void onHighlightsLoaded(@NotNull String data, boolean isClear) {
        renderHighlights(data,isClear);
    }

    /*Render or clear all highlighted text*/
    private void renderHighlights(@NotNull String highlightVOListm, boolean isClear) {
        // Empty data sends no command, even when clearing.
        if (!highlightVOListm.isEmpty())
        {
            if (isClear)
            {
                jsBridge.execute(JsCommandBuilder.build("clearAllHighlight"));
            } else {
                jsBridge.execute(JsCommandBuilder.build("renderAllHighlight",highlightVOListm,isHorizontal,isMobile, isPortrait));
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void onLinkClick(final boolean isOtherBook,final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isOtherBook) {
                    if (path.startsWith("http:") || path.startsWith("https:")) { // if external url
                        // navigate to browser for load external sites
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                            startActivityForResult(i, requestCode);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } else {
                    if (path.endsWith("html")) { // if html link
                        // navigate to LinkWebViewPlayerepub

                        Intent intent = new Intent(context, LinkWebViewPlayerepub.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOriantationLocked",
                                false);
                        bundle.putString("path", path);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else if (path.contains("#")) {
                        linkParts = path.split("#");
                        try {
                            if (linkParts[0].contains("html")) {
                                if (AppState.getInstance().getCurrentChapter().getChapterName().toLowerCase()
                                        .contains(linkParts[0].split("_")[1].toLowerCase())) {
                                    jumpToTocAnchor(linkParts[1]);
                                }
                                else {
                                    // Each matching chapter sets the pending anchor and moves the
                                    // pager, so with several matches the last one wins; the anchor
                                    // is consumed when that page finishes loading.
                                    for (int index = 0; index < AppState.getInstance().getChapters().size(); index++) {

                                        if (AppState.getInstance().getChapters().get(index).getChapterName().toLowerCase().contains(linkParts[0].split("_")[1].toLowerCase())) {

                                            AppState.getInstance().setPendingAnchor(linkParts[1]);
                                            ReflowablePlayerFragment.getViewPager().setCurrentItem(index);
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure, such as a file part with no "_", falls back to matching
                            // exact file names.
                            navigateToLink(linkParts);
                        }

                    }

                    /*if image link clicked*/ else if (path.contains(".png") || path.contains(".jpg") || path.contains(".gif") || path.contains(".bmp")) {
                        String[] urlParts = path.split("///");
                        String basePath = TaskManager.getInstance().getBookConfig().getBasePath();
                        File file = new File(basePath + path);
                        // The image must exist and resolve inside the book's base folder before it
                        // is shown.
                        if (file.exists() && isInsideFolder(new File(basePath), file)) {
                            dialog = new Dialog(context);
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -1);
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            imageLayout = new ImageLayoutView(context, file.getAbsolutePath(), R.layout.imagelayoutepub, dialog, "");
                            dialog.setContentView(imageLayout.getView());
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            // The full-size layout params are applied after show() so that they
                            // reach the shown window.
                            dialog.show();
                            dialog.getWindow().setAttributes(lp);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * Canonical paths resolve ".." and links before the prefix test, and the trailing separator
     * stops "/data/book" from matching "/data/bookX". For example, "/data/book/../x.png" becomes
     * "/data/x.png" and is rejected. The folder itself is not inside, and an IOException returns
     * false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Matches the last path segment against the chapters' file names (their spine hrefs without
     * a folder) exactly (case-insensitive), unlike the
     * "contains" test in onLinkClick. linkParts must have an anchor part at index 1.
     */
    private void navigateToLink(String[] linkParts) {
        try {
            // File parts containing "tmp_" are not handled here.
            if (!linkParts[0].contains("tmp_")) {
                String[] parts = linkParts[0].split("/");
                String chapterName = parts[parts.length - 1];
                if (new File(AppState.getInstance().getCurrentChapter().getChapterName()).getName().toLowerCase()
                        .equalsIgnoreCase(chapterName.toLowerCase())) {

                    jumpToTocAnchor(linkParts[1]);
                    return;
                }
                for (int index = 0; index < AppState.getInstance().getChapters().size(); index++) {

                    if (new File(AppState.getInstance().getChapters().get(index).getChapterName()).getName().toLowerCase().equalsIgnoreCase(chapterName.toLowerCase())) {
                        AppState.getInstance().setPendingAnchor(linkParts[1]);
                        ReflowablePlayerFragment.getViewPager().setCurrentItem(index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchPosition(int currentPosition)
    {
        // Sets the position directly and sends it to the script; unlike next and previous, it is
        // not shared through GlobalDataManager.
        searchPosition = currentPosition;
        jsBridge.execute(JsCommandBuilder.build("highlightSearchResult", searchQuery, searchResultText, searchResultRange, searchPosition));
    }

    public void clearElasticSearch()
    {
        // Turns off the global flag that onPageFinished checks, so reloaded pages clear rather
        // than restore results.
        GlobalDataManager.getInstance().setElasticSearchActive(false);
        searchPosition = 1;
        jsBridge.execute(JsCommandBuilder.build("clearAllElasticSearchResult"));
    }

    public void showSearchResult(int currentPosition)
    {
        // The same command as setSearchPosition; elastic search events and the delayed restore in
        // onPageFinished use it.
        searchPosition = currentPosition;
        jsBridge.execute(JsCommandBuilder.build("highlightSearchResult", searchQuery, searchResultText, searchResultRange, searchPosition));
    }
}
