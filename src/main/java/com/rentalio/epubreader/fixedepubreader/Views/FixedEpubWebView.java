/*
 * Displays one fixed-layout EPUB page in a WebView, fits its content to the screen through a
 * JavaScript bridge, serves decrypted media for encrypted books, and carries the highlight
 * workflow between page script and the native highlight dialog. Page script calls back through a
 * WebViewJsBridge registered as "ptr". Those callbacks store selection state (word ids, range
 * JSON, the current HighlightVO) in fields, then post message codes to messageHandler, whose cases
 * issue JavaScript commands through jsBridge. Page load events report pages to a
 * FixedPageListener, and process-wide GlobalDataManager state pairs two web views when a tablet
 * shows two pages in landscape. The listener must be set before any page loads, because the client
 * callbacks call it without a null check.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.ResourceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.JsCommandBuilder;
import com.rentalio.epubreader.ReflowableJsBridge;
import com.rentalio.epubreader.ScriptRunnerFactory;
import com.rentalio.epubreader.customview.HighlightPenView;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Interfaces.WebViewJsBridge;
import com.rentalio.epubreader.fixedepubreader.session.ReaderSession;
import com.rentalio.pulltorefresh.WebViewCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebViewCallback so the bridge can forward page events here. Many of those callbacks,
 * from onWordSelected to the end of the class, have empty bodies.
 */
public class FixedEpubWebView extends WebView implements WebViewCallback {
    /**
     * Receives calls from page script. Its listener is this view, so bridge events land in the
     * WebViewCallback methods below.
     */
    private WebViewJsBridge jsInterface;
    /**
     * Page data supplied by the owner through setCurrentPageVO. It is handed to the listener when
     * a storage page starts loading.
     */
    private PageData currentPageVO;
    private Context context;
    private boolean editing = false;
    private boolean selectionActive;
    /**
     * Holds the last text passed to showHighlightDialog.
     */
    private String lastSelection = "";
    private FixedPageListener listener;
    /**
     * Runs JavaScript command strings in this view. It is created after jsInterface, and every
     * command method checks it for null before use.
     */
    private ReflowableJsBridge jsBridge;
    private Timer timer = new Timer();

    /**
     * Backed by a field declared further down that starts as an empty string.
     */
    public String getCurrentFolioId() {
        return currentFolioId;
    }

    public void setCurrentFolioId(String currentFolioId) {
        this.currentFolioId = currentFolioId;
    }
    /**
     * The client is installed before the bridge, so both exist before a caller can start a load.
     */
    public FixedEpubWebView(Context context) {
        super(context);
        this.context = context;
        setupWebViewClient(context);
        initBridge();
    }
    public FixedEpubWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupWebViewClient(context);
        initBridge();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    /**
     * Returns the highlight being created or edited. It is null until a selection, tap or dialog
     * call sets it, and removeHighlight resets it to null.
     */
    public HighlightVO getCurrHighlightObj() {
        return currentHighlight;
    }

    public void setCurrentPageVO(PageData currentPageVO) {
        this.currentPageVO = currentPageVO;
    }

    public PageData getCurrentpageVO() {
        return this.currentPageVO;
    }

    /**
     * The interface is registered before any page loads because pages only see interfaces added
     * before they load. Page script reaches it as the global object "ptr".
     */
    private void initBridge() {
        jsInterface = new WebViewJsBridge();
        jsInterface.setListener(this);
        addJavascriptInterface(jsInterface, "ptr");
        jsBridge = ScriptRunnerFactory.create(this);
    }

    public void setListener(FixedPageListener listener) {
        this.listener = listener;
    }

    /**
     * Installs one client that scales pages on load start, reports pages to the listener when
     * loading finishes, and routes encrypted-book requests through interceptResource.
     */
    private void setupWebViewClient(Context context) {
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(final WebView view, String url, Bitmap facIcon) {
                    super.onPageStarted(view, url, facIcon);
                    // Marks pages as loading in the shared GlobalDataManager for every URL, even
                    // ones that are not local storage files.
                    view.setVisibility(View.VISIBLE);
                    GlobalDataManager.getInstance().setPagesLoading(true);
                    // Only local storage file URLs are scaled and reported as detached. Any other
                    // URL only makes the view visible and sets the loading flag.
                    if (url.startsWith("file:///storage/")) {

                        DisplayMetrics dm = FixedEpubWebView.this.context.getResources().getDisplayMetrics();
                        float density = FixedEpubWebView.this.context.getResources().getDisplayMetrics().density;

                        // A phone in landscape gets half the screen width, converted to dp.
                        // Example: 2400x1080 px at density 2.75 gives width round(1200/2.75)=436
                        // and height round(1080/2.75)=393. In every other case the values stay in
                        // raw pixels, and a landscape tablet halves only the width, so 2560 px
                        // becomes 1280.
                        boolean isLandscapeModeAndMobile = false;
                        int height;
                        int width;
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Utils.isDeviceTypeMobile(context)) {
                            isLandscapeModeAndMobile = true;
                        }
                        if (isLandscapeModeAndMobile) {
                            width = Math.round((dm.widthPixels / 2) / density);
                            height = Math.round(dm.heightPixels / density);
                        } else {
                            width = dm.widthPixels;
                            height = dm.heightPixels;
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isDeviceTypeMobile(context)) {
                                width = dm.widthPixels / 2;
                            }
                        }
                        if (null != jsBridge) {
                            // The command takes height before width, followed by the
                            // phone-landscape flag.
                            jsBridge.evaluate(JsCommandBuilder.build("scaleContentToContainerSize", height, width, isLandscapeModeAndMobile));
                        }
                        // The listener is called without a null check, so setListener must run
                        // before a storage page loads.
                        listener.onPageDetached(getCurrentpageVO(), view);
                    }
                }

                @Override
                public void onPageFinished(final WebView viewfinish, String url) {
                    super.onPageFinished(viewfinish, url);
                    // Only a fully loaded page (progress 100) is reported, so a partial load never
                    // attaches a page.
                    if (viewfinish.getProgress() == 100) {
                        // In landscape on tablets two pages are shown side by side
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isDeviceTypeMobile(context)) {
                            // The web view list is shared through GlobalDataManager, so finished
                            // views gather there until two are present. The first view to finish
                            // is the one paired with the left page.
                            GlobalDataManager.getInstance().getWebViews().add(viewfinish);
                            int pagePos = GlobalDataManager.getInstance().getPagePos();
                            if (GlobalDataManager.getInstance().getWebViews().size()==2) {
                                for (int i =0;i<GlobalDataManager.getInstance().getWebViews().size();i++) {

                                    // The two views of a spread get page data indices pagenumber-1
                                    // and pagenumber. Example: pagePos 3 gives pagenumber 7, so
                                    // indices 6 and 7; pagePos 0 gives indices 0 and 1.
                                    int pagenumber = pagePos*2+1;
                                    if (pagePos == 0) {
                                        pagenumber = 1;
                                    }
                                    if (i==0) {
                                        listener.onPageAttached(GlobalDataManager.getInstance().getPageData().get(pagenumber-1),GlobalDataManager.getInstance().getWebViews().get(i));
                                    } else {
                                        listener.onPageAttached(GlobalDataManager.getInstance().getPageData().get(pagenumber),GlobalDataManager.getInstance().getWebViews().get(i));
                                    }
                                }
                                // Clearing the list lets the next spread start empty. A single
                                // finished view stays in the list until a second one arrives.
                                GlobalDataManager.getInstance().getWebViews().clear();
                            }
                        } else {
                                // Phones and portrait tablets attach one page per position, using
                                // the shared page index.
                                listener.onPageAttached(GlobalDataManager.getInstance().getPageData().get(GlobalDataManager.getInstance().getPagePos()), viewfinish);
                        }
                    }

                    if (url.startsWith("file:///storage/")) {
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    super.onReceivedError(view, req, rerr);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);

                }





                // Overload used from API 21, which reads the URL from the request object.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                    // Invalid URLs return null, so WebView loads them itself. Unencrypted books
                    // use the default handling. Encrypted books go to interceptResource, which
                    // also returns null for types it does not handle, and that again means a
                    // normal load.
                    if (URLUtil.isValidUrl(request.getUrl().toString())) {
                        if (AppState.getInstance().getBook().isEncrypt())
                            return interceptResource(request.getUrl().toString());
                        else
                            return super.shouldInterceptRequest(view, request);
                    } else {
                        return null;
                    }

                }

                // String-URL overload used on older platforms. It follows the same rule as the
                // request overload.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                    if (URLUtil.isValidUrl(url)) {
                        if (AppState.getInstance().getBook().isEncrypt())
                            return interceptResource(url);
                        else
                            return super.shouldInterceptRequest(view, url);
                    } else {
                        return null;
                    }
                }
            });
        }

    /**
     * Waits one second on the main looper before rendering. A JSON value of "[]"
     * (case-insensitive) means no highlights, so nothing is sent. mainHandler is a field
     * initializer, so it already exists by the time any caller reaches this method.
     */
    public void renderHighlightsDelayed(final String highlightJson) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!highlightJson.equalsIgnoreCase("[]")) {
                    renderHighlights(highlightJson, true,true);
                }
            }
        }, 1000);
    }

    private HighlightVO currentHighlight = null;
    private int touchX, touchY;
    private PopupWindow popup;
    private HighlightPenView penView;

    /**
     * Looks up the platform dimension resource "navigation_bar_height". It returns 0 when the
     * resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Picks a branch by the lowercased URL extension. The URL path becomes a File whose absolute
     * path and name are passed to ResourceCache with a per-branch type code. Any exception is
     * logged and falls through to null, and an unlisted extension also returns null, so WebView
     * then loads the URL itself.
     */
    public WebResourceResponse interceptResource(String url) {
        if (url.toLowerCase(Locale.getDefault()).endsWith(".png") || url.toLowerCase(Locale.getDefault()).endsWith(".jpg")
                || url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") || url.toLowerCase(Locale.getDefault()).endsWith(".bmp") || url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
            try {
                URL url2 = new URL(url);
                File file = new File(url2.getFile());
                // For this type code the cache result is cast to a File and read fully into
                // memory.
                File data = (File) ResourceCache.getResource(context, file.getAbsolutePath(), 4, file.getName());

                InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(data));
                // The MIME type comes from the extension lookup and can be null when the map does
                // not know the extension.
                return new WebResourceResponse(getMimeType(url), "UTF-8", inputStream);

            } catch (Exception e) {
                Log.e("e", "" + e);
            }


        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") || url.toLowerCase(Locale.getDefault()).endsWith(".mpeg")
                || url.toLowerCase(Locale.getDefault()).endsWith(".aac") || url.toLowerCase(Locale.getDefault()).endsWith(".ogg")) {
            try {
                URL url2 = new URL(url);
                File file = new File(url2.getFile());
                // For audio the cache result is cast to a String path, and the file is streamed
                // directly rather than read into memory first.
                String  data = (String) ResourceCache.getResource(context, file.getAbsolutePath(), 0, file.getName());

                InputStream inputStream = new FileInputStream(new File(data));
                return new WebResourceResponse(getMimeType(url), "UTF-8", inputStream);

            } catch (Exception e) {
                Log.e("e", "" + e);
            }
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") || url.toLowerCase(Locale.getDefault()).endsWith(".wmv")
                || url.toLowerCase(Locale.getDefault()).endsWith(".webm") || url.toLowerCase(Locale.getDefault()).endsWith(".avi") || url.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
            try {
                URL url2 = new URL(url);
                File file = new File(url2.getFile());
                String  data = (String) ResourceCache.getResource(context, file.getAbsolutePath(), 1, file.getName());

                // Video also returns a path, but the whole file is read into a byte array before
                // it is served.
                InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(data)));
                return new WebResourceResponse(getMimeType(url), "UTF-8", inputStream);

            } catch (Exception e) {
                Log.e("e", "" + e);
            }
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".svg")) {
            try {
                URL url2 = new URL(url);
                File file = new File(url2.getFile());
                File data = (File) ResourceCache.getResource(context, file.getAbsolutePath(), 5, file.getName());

                InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(data));
                // SVG is served with a fixed MIME type instead of the extension lookup.
                return new WebResourceResponse("image/svg+xml", "UTF-8", inputStream);

            } catch (Exception e) {
                Log.e("e", "" + e);
            }
        }


        return null;
    }

    /**
     * Gets the extension from the URL through MimeTypeMap, then maps it to a type. It returns null
     * when no type is known.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void loadPage(String path) {

        loadUrl(path);
    }

    // Runs highlight actions on the UI thread, keyed by message code
    Handler messageHandler = new Handler() {
        // Each case acts on fields that were set before the message was sent, so it sees their
        // values at handling time. Bridge callbacks post here so that the JavaScript calls run on
        // this handler's thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after a range JSON has been stored by onHighlightRangeReceived or
                // onHighlightTextReceived.
                case 400:
                    addHighlight(highlightJson);
                    break;
                // Uses highlightName, which case 403 sets in the form startWordId_endWordId.
                case 404:
                    clearHighlight(highlightName);
                    break;
                case 405:
                    getHighlightedText(highlightJson);
                    break;
                case 407:
                    getSelectionRangeForNote();
                    break;
                case 408:
                    getSelectionRange();
                    break;
                // Leaves edit mode and refreshes the pen view: updateState(true, false) when a
                // highlight is current, otherwise (true, true). A popup that is showing moves to
                // the touch point divided by the int-cast scale, so with scale 1.0, touchX 300
                // stays 300. A null popup or pen view ends in the caught exception.
                case 409:
                {
                    try {
                        editMode = false;
                        penView.setOnEditMode(false);
                        if (currentHighlight != null) {
                            penView.updateState(true, false);
                        } else {
                            penView.updateState(true, true);
                        }

                        if (!popup.isShowing()) {
                            penView.setPenUISelection(currentHighlight != null && currentHighlight.isImportant());
                        } else {
                            popup.update(touchX / (int) scale, touchY / (int) scale, -1, -1);
                            penView.setPenUISelection(currentHighlight != null && currentHighlight.isImportant());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Rebuilds the script highlight named from the word ids, for example 12_40. Both
                // noteData and currentHighlight must be non-null here, because only JSONException
                // is caught. After the edit, the ids go back to -1 and the note and importance are
                // cleared, so the next edit starts fresh.
                case 403:
                    highlightName = startWordId + "_" + endWordId;
                    boolean hasNote = true;
                    if (noteData.isEmpty()) {
                        hasNote = false;
                    }
                    String impcolor = "normalHighlight";
                    if (important) {
                        impcolor = "importantHighlight";
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("textColor", currentHighlight.getTextColor());
                        jsonObject.put("backgroundColor", currentHighlight.getColor());
                        jsonObject.put("name", highlightName);
                        jsonObject.put("hasNote", hasNote);
                        jsonObject.put("impcolor", impcolor);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    editCustomHighlight(jsonObject, hasNote, impcolor, true,true);
                    startWordId = -1;
                    endWordId = -1;
                    noteData = "";
                    important = false;
                    break;
                // The message bundle must carry "HighlightString". An empty array "[]" is skipped.
                case 412:
                    String str = msg.getData().getString("HighlightString");
                    if (!str.equalsIgnoreCase("[]")) {
                        renderHighlights(str, true,true);
                    }
                    break;
            }
        }
    };

    /**
     * Bound to the main looper and used for delayed and posted UI work.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Waits two seconds after layout. If the session has a pending highlight, it clears earlier
     * search marks, then passes the stored search start and end to doSearch in that order.
     */
    @Override
    public void onLayoutReady(int width, int height) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ReaderSession.getInstance().isHighlightPending()) {
                    clearSearch();
                    String start = ReaderSession.getInstance().getSearchStart();
                    String end = ReaderSession.getInstance().getSearchEnd();
                    doSearch(start, end);
                }
            }
        }, 2000);
    }

    /**
     * Picks the page: a scroll-locked session uses the app's current page. Reader mode 2 uses the
     * first page of the pair when dual page is on, otherwise the second page, and every other mode
     * uses the current page. That page must be non-null, and start and end must parse as integers
     * inside findHighlights.
     */
    @Override
    public void showHighlightDialog(String text, String start, String end, int l, int t, int r, int b, int textStartIndex, int textEndIndex) {

        highlightedText = text;
        lastSelection = text;
        int size ;
        PageData currentPage = null;
        if (ReaderSession.getInstance().isScrollLocked()) {
            currentPage = AppState.getInstance().getCurrentPage();
        } else if (AppState.getInstance().getReaderMode() == 2) {
            if (AppState.getInstance().isDualPage()) {
                currentPage = ReaderSession.getInstance().getPages().getFirstPage();
            } else {
                currentPage = ReaderSession.getInstance().getPages().getSecondPage();
            }
        } else {
            currentPage = AppState.getInstance().getCurrentPage();
        }
        // When no stored highlight matches, a fresh unsaved highlight becomes current. When one or
        // more match, the first one is taken.
        size = findHighlights(start, end, currentPage.getFolioID()).size();
        if (size > 0) {
            if (size > 1) {
                currentHighlight = findHighlights(start, end, currentPage.getFolioID()).get(0);
            } else {
                currentHighlight = findHighlights(start, end, currentPage.getFolioID()).get(0);

            }
        } else {
            currentHighlight = getHighlightObj();
        }
        // The dialog receives the same object, so text set here and edits made in the dialog act
        // on one shared instance.
        currentHighlight.setHighlightedText(highlightedText);

        getDialog().setHighlightObj(currentHighlight);

        // The selection rectangle is passed to the listener unchanged, with no density scaling.
        listener.onHighlightRectChanged(currentHighlight, l, t, r, b);
    }

    /**
     * Chooses the folio the same way showHighlightDialog chooses its page. With one match the
     * first is used, with several the second (index 1). With no match, currentHighlight is left
     * unchanged and the listener is not called.
     */
    @Override
    public void selectHighlightRange(String start, String end) {
        String folioID;

        if (ReaderSession.getInstance().isScrollLocked()) {
            String chapterID = AppState.getInstance().getCurrentPage().getChapterID() + "";
            folioID = AppState.getInstance().getCurrentPage().getFolioID();
        } else if (AppState.getInstance().getReaderMode() == 2) {
            if (AppState.getInstance().isDualPage()) {
                String chapterID = ReaderSession.getInstance().getPages().getFirstPage().getChapterID() + "";
                folioID = ReaderSession.getInstance().getPages().getFirstPage().getFolioID();
            } else {
                String chapterID = ReaderSession.getInstance().getPages().getSecondPage().getChapterID() + "";
                folioID = ReaderSession.getInstance().getPages().getSecondPage().getFolioID();
            }
        } else {
            String chapterID = AppState.getInstance().getCurrentPage().getChapterID() + "";
            folioID = AppState.getInstance().getCurrentPage().getFolioID();
        }
        ArrayList<HighlightVO> found = findHighlights(start, end, folioID);
        if (found.size() > 0) {
            currentHighlight = found.get(0);
            if (found.size() > 1) {
                currentHighlight = found.get(1);
            }
            listener.onHighlightSelected(currentHighlight);
        }
    }

    /**
     * Scans every highlight stored for the folio and keeps those whose start and end word ids both
     * match exactly. Example: "12" and "40" match 12..40 but not 12..41. Non-numeric ids throw
     * NumberFormatException, and no match returns an empty list.
     */
    private ArrayList<HighlightVO> findHighlights(String start, String end, String folioID) {
        ArrayList<HighlightVO> highlightVOS = new ArrayList<>();
        ArrayList<HighlightVO> highlights = SDKManager.getInstance().getAllHighlightVO(folioID);

        for (HighlightVO highlight : highlights) {
            if (highlight.getStartWordId() == Integer.parseInt(start) && highlight.getEndWordId() == Integer.parseInt(end)) {
                highlightVOS.add(highlight);
            }
        }
        return highlightVOS;
    }

    @Override
    public void onSelectionRectChanged(String text, float l, float t, float r, float b, float centerX, float centerY) {
        float density = getResources().getDisplayMetrics().density;
        float density1 = getResources().getDisplayMetrics().density;

        // Any new selection replaces the current highlight with a fresh unsaved one, discarding an
        // edit that was in progress.
        currentHighlight = getHighlightObj();
        currentHighlight.setHighlightedText(text);

        getDialog().setHighlightObj(currentHighlight);

        listener.onSelectionRectChanged(text, l, t, r, b, centerX, centerY);
    }

    /**
     * Builds an unsaved highlight for the active page. In reader mode 2, isRightPage selects the
     * first page of the pair and otherwise the second. Page id and chapter id both take the
     * chapter id, and the folio id is that chapter id as a string. Word ids are not set here;
     * onHighlightRangeReceived fills them in later.
     */
    public HighlightVO getHighlightObj() {
        HighlightVO objHighlight = new HighlightVO();
        if (ReaderSession.getInstance().isScrollLocked()) {
            objHighlight.setPageID(AppState.getInstance().getCurrentPage().getChapterID());
            objHighlight.setChapterId(AppState.getInstance().getCurrentPage().getChapterID());
            objHighlight.setChapterName(AppState.getInstance().getCurrentPage().getChaptertittle());
            objHighlight.setFolioID(AppState.getInstance().getCurrentPage().getChapterID() + "");
        } else if (AppState.getInstance().getReaderMode() == 2) {
            if (ReaderSession.getInstance().isRightPage()) {
                objHighlight.setPageID(ReaderSession.getInstance().getPages().getFirstPage().getChapterID());
                objHighlight.setChapterId(ReaderSession.getInstance().getPages().getFirstPage().getChapterID());
                objHighlight.setChapterName(ReaderSession.getInstance().getPages().getFirstPage().getChaptertittle());
                objHighlight.setFolioID(ReaderSession.getInstance().getPages().getFirstPage().getChapterID() + "");
            } else {
                objHighlight.setPageID(ReaderSession.getInstance().getPages().getSecondPage().getChapterID());
                objHighlight.setChapterId(ReaderSession.getInstance().getPages().getSecondPage().getChapterID());
                objHighlight.setChapterName(ReaderSession.getInstance().getPages().getSecondPage().getChaptertittle());
                objHighlight.setFolioID(ReaderSession.getInstance().getPages().getSecondPage().getChapterID() + "");
            }
        } else {
            objHighlight.setPageID(AppState.getInstance().getCurrentPage().getChapterID());
            objHighlight.setChapterId(AppState.getInstance().getCurrentPage().getChapterID());
            objHighlight.setChapterName(AppState.getInstance().getCurrentPage().getChaptertittle());
            objHighlight.setFolioID(AppState.getInstance().getCurrentPage().getChapterID() + "");
        }
        // New highlights start with mode "N", unsynced, action status "Y", an empty comment list
        // and the current user as creator.
        objHighlight.setDateTime(Utils.getDateTime());
        objHighlight.setMode("N");
        objHighlight.setSyncStatus(false);
        objHighlight.setCreatedByUserVO(AppState.getInstance().getUser());
        objHighlight.setCommentVos(new ArrayList<>());
        objHighlight.setActionTakenStatus("Y");
        objHighlight.setSharedDataChanged(false);

        return objHighlight;
    }

    /**
     * Returns the highlight view held by the SDK singleton. Every call site shares this one dialog
     * instance.
     */
    private HighlightActionView getDialog() {
        return SDKManager.getInstance().getHighlightView();

    }

    /**
     * Last range JSON from page script, used by message 400 and, through case 405, by
     * getHighlightedText.
     */
    private String highlightJson;
    private boolean editMode      = false;
    /**
     * A value of -1 means no range. Both ids are reset after a 403 edit and after removeHighlight.
     */
    private int    startWordId = -1, endWordId = -1;
    private String highlightName;
    /**
     * Stays 1.0 within this class, so the int cast in case 409 divides by 1.
     */
    private float  scale         = 1.0f;

    private String  highlightedText = "";
    private boolean important       = false;
    private String  noteData        = "";
    private boolean loaded = true;

    /**
     * A current highlight with either word id not -1 is treated as an edit: ids and note come from
     * the current highlight, importance and color from the argument, and 403 redraws it. Otherwise
     * the argument becomes current and 408 asks script for the selection range, which returns
     * through onHighlightRangeReceived and then message 400.
     */
    public void setCurrentHighlight(HighlightVO objHigh) {

        try {
            if (currentHighlight != null && (currentHighlight.getStartWordId() != -1 || currentHighlight.getEndWordId() != -1)) {
                startWordId = currentHighlight.getStartWordId();
                endWordId = currentHighlight.getEndWordId();
                important = objHigh.isImportant();
                noteData = currentHighlight.getNoteData();

                currentHighlight.setColor(objHigh.getColor());

                messageHandler.sendEmptyMessage(403);
            } else {
                currentHighlight = objHigh;
                currentHighlight.setColor(objHigh.getColor());
                currentHighlight.setHighlightedText(highlightedText);
                getDialog().setHighlightObj(currentHighlight);
                messageHandler.sendEmptyMessage(408);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    float dragX = 0;
    boolean dragging = false;

    /**
     * Splits the same way as setCurrentHighlight, but it replaces the current highlight first. A
     * new highlight sends 407 to get a note selection range instead of 408. A null argument ends
     * in a silently swallowed exception that leaves currentHighlight null.
     */
    public void onHighlightTapped(HighlightVO objHigh) {

        try {
            currentHighlight = objHigh;
            if (currentHighlight != null && (currentHighlight.getStartWordId() != -1 || currentHighlight.getEndWordId() != -1)) {
                startWordId = currentHighlight.getStartWordId();
                endWordId = currentHighlight.getEndWordId();
                important = objHigh.isImportant();
                noteData = currentHighlight.getNoteData();

                currentHighlight.setColor(objHigh.getColor());

                messageHandler.sendEmptyMessage(403);

            } else {
                currentHighlight = objHigh;
                important = objHigh.isImportant();
                noteData = currentHighlight.getNoteData();
                currentHighlight.setHighlightedText(highlightedText);
                currentHighlight.setColor(objHigh.getColor());
                getDialog().setHighlightObj(currentHighlight);
                messageHandler.sendEmptyMessage(407);

            }
            currentHighlight.setFirstHighlightNote(true);
        }catch (Exception e){

        }
    }


    /**
     * The id startWordId_endWordId must match the name that case 403 gave the script highlight. A
     * null argument only clears currentHighlight.
     */
    public void removeHighlight(HighlightVO objHigh) {
        currentHighlight = objHigh;
        if (currentHighlight != null) {
            startWordId = currentHighlight.getStartWordId();
            endWordId = currentHighlight.getEndWordId();
            clearHighlight(startWordId + "_" + endWordId);
            currentHighlight = null;
            startWordId = -1;
            endWordId = -1;
        }

    }

    /**
     * An important highlight adds one to the search count, otherwise one to the note count. When
     * the first stored note has non-empty text, it also adds one to the footnote count (important)
     * or the image count (not important).
     */
    private void setHighlightCreateCalulation(PageData mViewVO) {

        if (currentHighlight.isImportant()) {
            mViewVO.setSearchCount(mViewVO.getSearchCount() + 1);
        } else {
            mViewVO.setNoteCount(mViewVO.getNoteCount() + 1);
        }

        if (null != AppState.getInstance().getNotes() && AppState.getInstance().getNotes().size() > 0 && !AppState.getInstance().getNotes().get(0).getNoteText().isEmpty()) {
            if (currentHighlight.isImportant()) {
                mViewVO.setFootnoteCount(mViewVO.getFootnoteCount() + 1);
            } else {
                mViewVO.setImageCount(mViewVO.getImageCount() + 1);
            }
        }
    }

    /**
     * Expects JSON like {"start":"12","end":"40"}. getString also accepts numeric values.
     * currentHighlight must be non-null. Only JSONException is caught, so non-numeric ids throw
     * back into the bridge call.
     */
    @Override
    public void onHighlightRangeReceived(String json) {
        highlightJson = json;
        try {
            JSONObject jsonObject = new JSONObject(highlightJson);
            startWordId = Integer.parseInt(jsonObject.getString("start"));
            endWordId = Integer.parseInt(jsonObject.getString("end"));
            currentHighlight.setStartWordId(startWordId);
            currentHighlight.setEndWordId(endWordId);
            messageHandler.sendEmptyMessage(400);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onHighlightRangeReceived, but it also stores the text returned by script before
     * message 400 is sent.
     */
    @Override
    public void onHighlightTextReceived(String json, String text) {
        highlightJson = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            startWordId = Integer.parseInt(jsonObject.getString("start"));
            endWordId = Integer.parseInt(jsonObject.getString("end"));
            currentHighlight.setStartWordId(startWordId);
            currentHighlight.setEndWordId(endWordId);
            currentHighlight.setHighlightedText(text);
            messageHandler.sendEmptyMessage(400);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a current highlight. Unlike onHighlightTextChanged, there is no null check here.
     */
    @Override
    public void onSelectedTextChanged(String text) {

        currentHighlight.setHighlightedText(text.trim());
    }

    /**
     * JavaScript interface calls arrive on a background thread, so the page-count command is
     * posted to the main looper.
     */
    @Override
    public void onPageCountRequested(String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getPageCount();
            }
        });
    }

    /**
     * Text is trimmed before it is stored. Message 403 is sent only when a highlight is current.
     */
    @Override
    public void onHighlightTextChanged(String text) {
        if (null != currentHighlight) {
            if (null != penView) {
                penView.setHighlightedText(text.trim());
            }
            currentHighlight.setHighlightedText(text.trim());
            messageHandler.sendEmptyMessage(403);
        }
    }

    /**
     * Needs a current highlight, and sends no redraw message.
     */
    @Override
    public void onHighlightTextUpdated(String text) {
        currentHighlight.setHighlightedText(text.trim());
    }

    /**
     * Records the edit state in the session, keyed by folio.
     */
    @Override
    public void onEditStateChanged(boolean isEditing, String folioId) {
        ReaderSession.getInstance().setEditing(isEditing,folioId);
    }

    @Override
    public void onHighlightDrawCompleted() {
        listener.highlightDrawCompleted(currentHighlight);
    }

    /**
     * Each command method below builds a named call with its arguments through JsCommandBuilder.
     * None does anything when jsBridge is null.
     */
    public void getSelectionRange() {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("getSelectionRange"));
        }
    }

    /**
     * Arguments reach the script in the order given: style JSON, note flag, importance class, then
     * the update and render-index flags.
     */
    public void editCustomHighlight(JSONObject jsonObject, boolean hasNote, String impcolor, boolean updatehigh,boolean isUpdateRenderIndex) {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("editCustomHighlight", jsonObject, hasNote, impcolor, updatehigh,isUpdateRenderIndex));
        }
    }

    public void addHighlight(String json) {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("addHighlight", json));
        }
    }

    public void getHighlightedText(String json) {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("getHighlightedText", json));
        }
    }

    public void getPageCount() {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("getPageCount"));
        }
    }

    /**
     * Only the JSON and the closest-range flag are passed to the script command.
     */
    public void renderHighlights(String json, boolean generateClosestRange, boolean improveMatchAccuracy) {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("renderAllHighlight", json, generateClosestRange));
        }
    }

    public void clearHighlight(String id) {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("clearHighlight", id));
        }
    }

    public void getSelectionRangeForNote() {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("getSelectionRangeForNote"));
        }
    }

    /**
     * Marks matches with black text on a fixed background. The command takes the folio id before
     * the search string.
     */
    public void doSearch(String searchStr, String folioID) {
        JSONObject color = new JSONObject();
        try {
            color.put("textColor", "#000000");
            color.put("backgroundColor", "#e2b1e2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("doSearch", folioID, searchStr, color));
        }
    }

    /**
     * Sends start, index and two fixed color literals to the script.
     */
    public void highlightTextByIndex(String start, String end, int index) {
        JSONObject color = new JSONObject();
        try {
            color.put("textColor", "#000000");
            color.put("backgroundColor", "#e2b1e2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("highlightTextByIndex", start, index, "#FFFF00", "#bba3d0"));
        }
    }

    public void clearSearch() {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("clearSearch"));
        }
    }

    public void clearElasticSearch() {
        if (null != jsBridge) {
            jsBridge.evaluate(JsCommandBuilder.build("clearElasticSearch"));
        }
    }

    /**
     * Both overloads return the empty mode without calling the callback, so the callback's menu is
     * never built.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return createActionMode();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return createActionMode();
    }

    // Empty action mode so the system text selection menu is never shown
    public ActionMode createActionMode() {
        // Every setter ignores its input, and every getter, including getMenu, returns null.
        return new ActionMode() {
            @Override
            public void setTitle(CharSequence title) {

            }

            @Override
            public void setTitle(int resId) {

            }

            @Override
            public void setSubtitle(CharSequence subtitle) {

            }

            @Override
            public void setSubtitle(int resId) {

            }

            @Override
            public void setCustomView(View view) {

            }

            @Override
            public void invalidate() {

            }

            @Override
            public void finish() {

            }

            @Override
            public Menu getMenu() {
                return null;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public CharSequence getSubtitle() {
                return null;
            }

            @Override
            public View getCustomView() {
                return null;
            }

            @Override
            public MenuInflater getMenuInflater() {
                return null;
            }
        };
    }

    private String currentFolioId = "";
    private final String addAction = "add";
    private final String deleteAction = "deleted";
    private final String shareAction = "shared";

    /**
     * Built without a Context. A single tap resets the listener and returns false, so WebView
     * still handles the tap. Scrolls return true, which keeps them away from WebView's own
     * handling.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            listener.onReset();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallow move events unless scrolling is locked or the reader is in mode 2
        if (!ReaderSession.getInstance().isScrollLocked() && AppState.getInstance().getReaderMode() != 2
                && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        // Events the detector does not consume go to WebView's own handling, such as selection and
        // links. The method reports every event as handled either way.
        if (!gestureDetector.onTouchEvent(event)) {
            super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The remaining WebViewCallback events are accepted and ignored by this view.
     */
    @Override
    public void onWordSelected(String selectedText, int startWordIndex, int endWordIndex) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onViewportChanged(int width, int height) {

    }

    @Override
    public void onTimerTick(boolean show, long time) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNoteSaved(String folioID) {

    }

    @Override
    public void onClearSelection() {

    }

    @Override
    public void onFocusChanged() {

    }

    @Override
    public void onAudioStarted(String src) {

    }

    @Override
    public void onVideoStarted(String src) {

    }

    @Override
    public void onImageLoaded(String src) {

    }

    @Override
    public void onLinkTapped(String href) {

    }

    @Override
    public void onFootnoteTapped(String href) {

    }

    @Override
    public void onSearchResult(String result) {

    }

    @Override
    public void onBookmarkChanged(String action) {

    }

    @Override
    public void onAnnotationChanged(String annotationJson) {

    }

    @Override
    public void onNoteDeleted(String folioID) {

    }

    @Override
    public void onMediaStopped(String src) {

    }
}
