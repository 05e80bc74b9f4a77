/*
 * Shows a fixed-layout EPUB in a horizontally paging RecyclerView, with one page per item on
 * phones and in portrait, and two-page spreads per item on tablets in landscape. onCreate
 * subscribes to the RxBus; a play-book event opens the book, asking for storage permission first
 * when needed, and the loader then hands the parsed book back through loadBook. loadBook binds the
 * page lists to the adapter and installs a scroll listener that tracks the visible page or spread
 * and reports it to the host's OnPlayerEventsListener. Other bus events drive highlights, notes,
 * bookmarks, search, pen drawing and navigation on the visible view holders. State is shared
 * through the GlobalDataManager, AppState and ReaderSession singletons, and onAttach must run
 * before onCreateView because it supplies the context and listener used there.
 */
package com.rentalio.epubreader.fixedepubreader;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentalio.bookreader.renderer.AsyncPageTask;
import com.rentalio.bookreader.utils.ExecutorHolder;
import com.rentalio.bookreader.utils.Typefaces;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.commons.logging.Logger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.PlayerActions;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.PageContentLoadTask;
import com.rentalio.epubreader.BackgroundWorker.PenMarkerLoadTask;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
import com.rentalio.epubreader.fixedepubreader.Interfaces.BookLoadCallback;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Interfaces.PageRenderListener;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageViewHolder;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubWebView;
import com.rentalio.epubreader.fixedepubreader.adapter.FixedPageAdapter;
import com.rentalio.epubreader.fixedepubreader.enums.PageViewMode;
import com.rentalio.epubreader.fixedepubreader.c.FixedBookLoader;
import com.rentalio.epubreader.fixedepubreader.model.PageCollection;
import com.rentalio.epubreader.fixedepubreader.model.PageVO;
import com.rentalio.epubreader.fixedepubreader.session.ReaderSession;
import com.rentalio.epubreader.interfaces.ReaderReadyListener;
import com.rentalio.renderer.utility.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

public class FixedEpubReaderFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener, ViewTreeObserver.OnTouchModeChangeListener, HighlightManagerListener, PenMarkerEventListner, BookLoadCallback, PageRenderListener, FixedPageListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so
     * results for other requests are ignored.
     */
    private final int permissionRequestCode = 2001;
    /**
     * Folio id of the note or highlight last reported through onNoteTaped or onHighlightSelected.
     */
    private String currentFolioId = "";
    private RelativeLayout assetLayout;
    /**
     * Bound to the main looper so reloadPageAssets can hand results from its worker thread back to
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private BookVO currentBook;
    private PageData currentPageData;
    private PageVO currentPage;
    private AddFixedEpubStickyNoteCallback mCallback;
    private SearchTask searchTask;
    /**
     * Static, so every instance of this fragment shares one list; onDestroy clears it only while
     * it is still the list inflated into this fragment's root view.
     */
    private static RecyclerView recyclerView;
    private ProgressBar progressBar;
    private OnPlayerEventsListener playerListener;
    private SharedPreferences preferences;
    private FixedEpubPageViewHolder currentViewHolder;
    private Typeface typeface;
    private FixedPageAdapter pagerAdapter;
    /**
     * Starts empty so onCreateView can bind the adapter before any book is loaded; loadBook
     * replaces it with the collection built by the loader.
     */
    private PageCollection pageInfo = new PageCollection();
    /**
     * Spreads used on tablets in landscape, indexed by adapter position; each holds a left page
     * and an optional right page.
     */
    private ArrayList<PageVO> landscapePages = new ArrayList<>();
    private Long bookId;
    /**
     * Parses the book at the path given in openBook and reports back to this fragment through the
     * listener set there.
     */
    private FixedBookLoader pageCalculator = new FixedBookLoader();
    /**
     * Every single page in reading order; in portrait and on phones the adapter position is an
     * index into this list, and findChapterIndex searches it.
     */
    private ArrayList<PageData> pages = new ArrayList<>();
    /**
     * While true, onReady registers this reader with the session and shows the progress bar; a
     * SkipInitEvent sets it to false.
     */
    private boolean initPending = true;
    private View rootView;
    /**
     * Created in openBook and completed in loadBook with the page list, search list and table of
     * contents, so openBook must run before loadBook.
     */
    private BookVO bookInfo;
    /**
     * Popup anchor computed by showPopupAt.
     */
    private int popupX;
    private int popupY;
    private PageViewMode displayOrientation;
    /**
     * Static and replaced by setReadyListener, which calls it at once when no book is loading.
     */
    private static ReaderReadyListener readyListener;
    private CompositeDisposable disposables;
    private RxBus eventBus;
    private ArrayList<TableOfContentVO> tocList = new ArrayList<TableOfContentVO>();
    private Handler delayHandler = new Handler();
    private RecyclerView.OnScrollListener pageScrollListener;
    /**
     * Book waiting for the storage permission result; onRequestPermissionsResult opens it once the
     * permission is granted.
     */
    private ClientBookInfoInterface pendingBookInfo;
    /**
     * Set once storage permissions are requested, so onResume can tell a refused request from one
     * never made.
     */
    private boolean storagePermissionRequested = false;
    /**
     * The scroll listener does its page bookkeeping only while this is true; the gesture detector
     * sets it on flings.
     */
    private boolean pageScrollEnabled = true;
    /**
     * Touch-down position recorded by the gesture detector and used by showPopupAt on tablets.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Consulted only from the item touch listener while pen mode is active, where its result
     * decides whether the list intercepts the touch.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here lets the touch stream continue, so only a later scroll or fling
            // can make the listener intercept.
            touchDownX = e.getX();
            touchDownY = e.getY();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // In pen mode a scroll returns true, which makes the item touch listener intercept the
            // stream and send it to its onTouchEvent, so the finger draws on the page overlay
            // instead of paging.
            return GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE;
        }

        // Horizontal flings keep page scrolling enabled, vertical flings disable it
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling without both events does nothing and returns false.
            if (e2 != null && e1 != null) {
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // The larger displacement picks the axis. Example: deltaX 120, deltaY 30,
                // velocityX 400 is horizontal and past both limits of 80, so scrolling stays
                // enabled and false lets the list page normally. Direction within an axis gives
                // the same result.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) > 80 && Math.abs(velocityX) > 80) {
                        if (deltaX > 0) {
                            pageScrollEnabled = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            return false;
                        }
                        pageScrollEnabled = true;
                        recyclerView.setNestedScrollingEnabled(false);
                        return false;
                    }
                } else if (Math.abs(deltaY) > 80 && Math.abs(velocityY) > 80) {
                    if (deltaY > 0) {
                        pageScrollEnabled = false;
                        recyclerView.setNestedScrollingEnabled(false);
                        return true;
                    }
                    pageScrollEnabled = false;
                    recyclerView.setNestedScrollingEnabled(false);
                    return true;
                }
                // A fling that stays under 80 in distance or velocity on its main axis changes
                // nothing.
                return false;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disposable container must exist before subscribeToEvents adds its subscription to
        // it; onDestroy clears it.
        disposables = new CompositeDisposable();
        eventBus = RxBus.getInstance();
        subscribeToEvents();
        // Registers this fragment to receive highlight callbacks from the shared data manager.
        GlobalDataManager.getInstance().setHighlightmanagerListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The current user id from the SDK model is wrapped in a UserVO and stored in both
        // singletons so page views can tag highlights and pen marks with it.
        UserVO userVO = new UserVO();
        userVO.setUserID(KitabooSDKModel.getInstance().getUserID());
        AppState.getInstance().setUserVO(userVO);
        GlobalDataManager.getInstance().setUserVO(userVO);
        rootView = inflater.inflate(R.layout.epub_fixed_layout, container, false);
        int height = rootView.getLayoutParams().height;
        int width = rootView.getLayoutParams().width;
        assetLayout = (RelativeLayout) rootView.findViewById(R.id.assetlayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pageprogress);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.viewpager);
        // A horizontal LinearLayoutManager with a PagerSnapHelper makes each item snap into place
        // like a pager page, which the scroll listener relies on when it divides the scroll offset
        // by the child width.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        GlobalDataManager.getInstance().setPenMarkerEventListner(this);
        pagerAdapter = new FixedPageAdapter(getActivity());
        pagerAdapter.setListener(this);
        // Routes touches by the current player mode, before the list's own scrolling sees them.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // In pen delete mode the first visible holder gets the user and book ids before
                // each touch; the book id is null until a book has been opened.
                if (GlobalDataManager.getInstance().isInPenDeleteMode()) {
                    currentViewHolder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                    currentViewHolder.setUserAndBookId(KitabooSDKModel.getInstance().getUserID(), bookId);
                }
                // In elastic search mode every touch is intercepted, and onTouchEvent acts only in
                // pen mode, so pages neither scroll nor receive taps until the mode changes.
                if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.ELASTIC) {
                    return true;
                } else if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
                    // In pen mode the gesture detector decides: a scroll or a vertical fling
                    // intercepts, anything else is left to the list.
                    return gestureDetector.onTouchEvent(e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // Intercepted pen touches are forwarded to the page overlay of the first visible
                // holder until the done flag is set.
                if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
                    if (!GlobalDataManager.getInstance().isDoneClicked()) {
                        currentViewHolder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                        // Tablet in landscape: the half of the screen touched picks the left or
                        // right page overlay, and x is shifted into that page's space. Example:
                        // device width 2000 and a left page 900 wide; a touch at x 700 is on the
                        // left half and moves to 700 - (1000 - 900) = 600.
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isDeviceTypeMobile(context)) {
                            if (e.getX() <= com.rentalio.commons.utils.Utils.getDeviceWidth(context) / 2) {
                                float scaleFactor = Math.min(com.rentalio.commons.utils.Utils.getDeviceWidth(context) / currentViewHolder.firstWebView.getWidth(), com.rentalio.commons.utils.Utils.getDeviceHeight(context) / currentViewHolder.firstWebView.getHeight());
                                e.setLocation(e.getX() - (com.rentalio.commons.utils.Utils.getDeviceWidth(context) / 2 - currentViewHolder.firstWebView.getWidth()), e.getY());
                                currentViewHolder.firstPageOverlay.onTouchEvent(e);
                            } else {
                                float scaleFactor = Math.min(com.rentalio.commons.utils.Utils.getDeviceWidth(context) / currentViewHolder.secondWebView.getWidth(), com.rentalio.commons.utils.Utils.getDeviceHeight(context) / currentViewHolder.secondWebView.getHeight());
                                // Example: with device width 2000, a touch at x 1300 is on the
                                // right half and is passed to the right page overlay as x 300.
                                e.setLocation(e.getX() - com.rentalio.commons.utils.Utils.getDeviceWidth(context) / 2, e.getY());
                                currentViewHolder.secondPageOverlay.onTouchEvent(e);
                            }
                        } else if (Utils.isDeviceTypeMobile(context)) {
                            // On phones both orientations shift x by the device width minus the
                            // page width. Example: width 1080 and a page 1000 wide move a touch at
                            // 540 to 460.
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                e.setLocation(e.getX() - (com.rentalio.commons.utils.Utils.getDeviceWidth(context) - currentViewHolder.firstWebView.getWidth()), e.getY());
                                currentViewHolder.firstPageOverlay.onTouchEvent(e);
                            } else {
                                e.setLocation(e.getX() - (com.rentalio.commons.utils.Utils.getDeviceWidth(context) - currentViewHolder.firstWebView.getWidth()), e.getY());
                                currentViewHolder.firstPageOverlay.onTouchEvent(e);
                            }
                        } else {
                            float scaleFactor = Math.min(com.rentalio.commons.utils.Utils.getDeviceWidth(context) / currentViewHolder.firstWebView.getWidth(), com.rentalio.commons.utils.Utils.getDeviceHeight(context) / currentViewHolder.firstWebView.getHeight());
                            // Tablet in portrait: the event reaches the overlay with its
                            // coordinates unchanged.
                            currentViewHolder.firstPageOverlay.onTouchEvent(e);
                        }
                    }
                }

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
        // Binds the still-empty collections so the list has an adapter from the start; loadBook
        // binds the real data later.
        pagerAdapter.bindData(pageInfo, landscapePages, pages, bookId);
        recyclerView.setAdapter(pagerAdapter);
        // playerListener is set in onAttach, so it is available here.
        playerListener.onReaderAttached();

        // On a phone that starts in portrait, the activity is kept in portrait, following the
        // sensor between the two portrait directions.
        if (Utils.isDeviceTypeMobile(getActivity())) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both OnPlayerEventsListener and
        // AddFixedEpubStickyNoteCallback; otherwise these casts throw ClassCastException.
        this.context = context;
        this.setPlayerListener((OnPlayerEventsListener) context);
        this.mCallback = (AddFixedEpubStickyNoteCallback) context;
    }

    public void setPlayerListener(OnPlayerEventsListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * When storage permission was requested, is still missing and the system would no longer show
     * a rationale for the write permission, a message is shown and the host activity is finished.
     */
    @Override
    public void onResume() {
        // The check runs before super.onResume, and finishing the activity here ends the reader
        // without going on to load anything.
        if (storagePermissionRequested && !hasStoragePermission() && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.permission_never_ask_msg), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Logs the pause under the SDK log tag and runs onPauseCleanup.
        Logger.getInstance().logInfo("KitabooSDK", getResources().getString(R.string.activity_paused_msg));
        super.onPause();
        onPauseCleanup();
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.getInstance().logInfo("KitabooSDK", getResources().getString(R.string.activity_stopped_msg));
        super.onStop();
    }

    @Override
    public void loadBook(BookVO book) {
        try {
            // Clears the shared app state before the new book's values are written into it.
            AppState.getInstance().resetState();
            // Stamps the book with the id taken in openBook; bookInfo from openBook must also
            // exist, or the setters below throw and the catch reports the failure.
            book.setBookID(bookId);
            currentBook = book;
            // Builds the page collection whose page count is used in the page indicator text.
            pageInfo = pageCalculator.buildPageCollection(currentBook);
            landscapePages = book.getLandscapePage();
            pages = book.getAllPageColl();
            bookInfo.setAllPageColl(pages);
            bookInfo.setSearchlist(book.getSearchlist());
            bookInfo.setTocdata(book.getTocdata());
            // The host learns of the loaded book before the adapter is rebound.
            playerListener.onBookLoaded(bookInfo);
            AppState.getInstance().setScreenWidth(getResources().getDisplayMetrics().widthPixels);
            AppState.getInstance().setScreenHeight(getResources().getDisplayMetrics().heightPixels);
            AppState.getInstance().setOrientation(Utils.getDeviceOrientation(getActivity()));
            // In landscape the first spread becomes the session's current spread; if the book has
            // no spreads, get(0) throws IndexOutOfBoundsException and the catch reports it as a
            // load failure.
            if (AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                currentPage = landscapePages.get(0);
                ReaderSession.getInstance().setCurrentSpread(currentPage);
            }
            if (currentBook != null) {
                // Rebinds the new lists and rebuilds the adapter's page groups before the full
                // refresh.
                pagerAdapter.bindData(pageInfo, landscapePages, pages, bookId);
                pagerAdapter.rebuildPageGroups();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // Publishes both page lists to the session so other parts of the reader read the same
            // data.
            ReaderSession.getInstance().setPages(pages);
            ReaderSession.getInstance().setLandscapePages(landscapePages);
            // Removes the listener from any earlier load so that reloading a book does not stack
            // scroll listeners.
            if (pageScrollListener != null) {
                recyclerView.removeOnScrollListener(pageScrollListener);
            }
            pageScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Does nothing while a vertical fling has switched page scrolling off.
                    if (pageScrollEnabled) {
                        super.onScrolled(recyclerView, dx, dy);
                        int scrollX = recyclerView.computeHorizontalScrollOffset();
                        // Store the page position once a page is fully snapped
                        if (scrollX % (recyclerView.getChildAt(0).getMeasuredWidth()) == 0) {
                            // Example: with children 1080 wide, an offset of 2160 stores page 2,
                            // while an offset of 1500 mid-swipe stores nothing.
                            int page = (scrollX) / (recyclerView.getChildAt(0).getMeasuredWidth());
                            GlobalDataManager.getInstance().setPagePos(page);
                        }
                        currentViewHolder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                        // The rest runs only once an item is fully on screen, so a partly scrolled
                        // list reports no page change.
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != -1) {
                            final int position = (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                            onPauseCleanup();
                            updatePageIndicator(position);
                            final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) FixedEpubReaderFragment.recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) FixedEpubReaderFragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                            // Tablet in landscape: the position indexes the spreads, and each of
                            // its one or two pages is handled in turn.
                            if (!Utils.isDeviceTypeMobile(getActivity()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                                currentPage = landscapePages.get(position);
                                ReaderSession.getInstance().setCurrentSpread(currentPage);
                                // This local array shadows the field pages inside this branch
                                // only; it has room for a left and a right page.
                                IPage[] pages = new IPage[2];
                                for (int pos = 0; pos < pagerAdapter.getPagesAt(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition()).length; ++pos) {
                                    final IPage page = pagerAdapter.getPagesAt(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition())[pos];
                                    pages[pos] = page;
                                    if (pos == 0) {
                                        // Each page's web view fades in over 500 ms, and only when
                                        // the fade ends does it receive its page and the host hear
                                        // that loading completed; nothing is animated while pages
                                        // are still loading.
                                        if (playerListener != null && !GlobalDataManager.getInstance().arePagesLoading()) {
                                            holder.firstWebView.animate().alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    holder.firstWebView.setCurrentPageVO((PageData) page);
                                                    playerListener.onPageLoadingCompleted(page);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            });
                                        }
                                    } else {
                                        if (playerListener != null && !GlobalDataManager.getInstance().arePagesLoading()) {
                                            holder.secondWebView.animate().alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    holder.secondWebView.setCurrentPageVO((PageData) page);
                                                    playerListener.onPageLoadingCompleted(page);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            });
                                        }
                                    }
                                    // onPageChanged is sent once per spread, after its last page
                                    // is stored.
                                    if (pos == pagerAdapter.getPagesAt(position).length - 1) {
                                        // Arrays.copyOf trims the array to the pages actually
                                        // stored, so a spread with no right page is reported as
                                        // one page instead of a page followed by null.
                                        playerListener.onPageChanged(GlobalDataManager.getInstance().getPagePos(), Arrays.copyOf(pages, pos + 1));
                                    }

                                }
                            } else {
                                // Phone or portrait: here pages is the field again, and the
                                // position maps straight to one page, which becomes the current
                                // page in AppState.
                                currentPageData = pages.get(position);
                                IPage[] page = {currentPageData};
                                AppState.getInstance().setCurrentPage(currentPageData);
                                holder.firstWebView.setCurrentPageVO(currentPageData);
                                // The host is told of the change at once, and
                                // onPageLoadingCompleted follows when the 300 ms fade ends.
                                playerListener.onPageChanged(GlobalDataManager.getInstance().getPagePos(), page);
                                if (playerListener != null && !GlobalDataManager.getInstance().arePagesLoading()) {
                                    holder.firstWebView.animate().alpha(1f).setDuration(300).setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            holder.firstWebView.setCurrentPageVO(currentPageData);
                                            playerListener.onPageLoadingCompleted(currentPageData);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(pageScrollListener);
            // Replaces the static ready listener with one that does nothing; setReadyListener
            // calls it at once if no book is loading.
            setReadyListener(new ReaderReadyListener() {
                @Override
                public void onReaderReady() {
                }
            });
            // Every newly loaded book opens at the first page.
            scrollToPage(0);
        } catch (Exception e) {
            // Any exception in the steps above is passed to the host as a failed load instead of
            // propagating.
            playerListener.onBookLoadingFailed(e);
        }
    }

    @Override
    public void onReady() {
        // Settings are applied on every ready call, while registration and the progress bar depend
        // on initPending.
        applyReaderSettings();
        if (initPending) {
            ReaderSession.getInstance().registerReader(this);
            showProgress();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        playerListener.onBookLoadingFailed(e);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The page position is read before anything below can reset it, so the reader can return
        // to it after rotation.
        int currentPos = GlobalDataManager.getInstance().getPagePos();
        GlobalDataManager.getInstance().setOrientationChanged(true);
        super.onConfigurationChanged(newConfig);
        // Clears the active search, since highlights from the old layout would point to views that
        // are being rebuilt.
        clearSelectionState();
        showProgress();
        AppState.getInstance().setScreenWidth(getResources().getDisplayMetrics().widthPixels);
        AppState.getInstance().setScreenHeight(getResources().getDisplayMetrics().heightPixels);
        AppState.getInstance().setOrientation(Utils.getDeviceOrientation(getActivity()));
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayOrientation = PageViewMode.PORTRAIT;
            pagerAdapter.setOrientation(PageViewMode.PORTRAIT);
        } else {
            pagerAdapter.setOrientation(PageViewMode.LANDSCAPE);
            displayOrientation = PageViewMode.LANDSCAPE;
        }
        // Removing and then reattaching the adapter and a new layout manager throws away every
        // view holder, so each item is created again for the new orientation.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(pagerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pagerAdapter.bindData(pageInfo, landscapePages, pages, bookId);
        pagerAdapter.rebuildPageGroups();
        // The cached web views and page holders belong to the old layout and are cleared so that
        // lookups by folio id do not reach views that are gone.
        GlobalDataManager.getInstance().getWebViews().clear();
        GlobalDataManager.getInstance().getPageHolder().clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        // On tablets the stored position refers to the old layout. Rotating to landscape converts
        // a page index to a spread: page 7 becomes spread 3. Rotating to portrait converts a
        // spread to its first page: spread 3 becomes page 6.
        if (!Utils.isDeviceTypeMobile(getActivity())) {
            if (AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                scrollToPage(currentPos);
            } else {
                recyclerView.scrollToPosition(currentPos * 2);
            }
        } else {
            // On phones each item is one page in both orientations, so the position is reused
            // unchanged.
            recyclerView.scrollToPosition(currentPos);
        }
    }

    public void showProgress() {
        // The null check allows a call before onCreateView has found the progress bar.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the reader typeface and preferences, sets up the action bar and the display orientation.
     */
    private void applyReaderSettings() {
        {
            // A configured font file path takes priority; a missing or empty path falls back to
            // the font file bundled with the reader.
            String customFontPath = com.rentalio.commons.utils.Utils.getFontFilePath();
            if (customFontPath != null && !customFontPath.isEmpty()) {
                typeface = Typefaces.get(context, customFontPath);
            } else {
                typeface = Typefaces.get(context, "kitabooread.ttf");
            }
        }

        {
            // Default shared preferences are read through the application context.
            preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        {
            // The page view mode follows the orientation at the time of the call;
            // onConfigurationChanged keeps it up to date afterwards.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                displayOrientation = PageViewMode.PORTRAIT;
            } else {
                displayOrientation = PageViewMode.LANDSCAPE;
            }
        }
        // The session's mobile flag is only ever set to true here, never back to false.
        if (Utils.isDeviceTypeMobile(getActivity())) {
            ReaderSession.getInstance().setMobileDevice(true);
        }
    }

    public static void setReadyListener(ReaderReadyListener listener) {
        readyListener = listener;
        // When a book is still loading, the listener is only stored.
        if (!ReaderSession.getInstance().isBookLoading() && readyListener != null) {
            readyListener.onReaderReady();
        }
    }

    /**
     * Builds the page label for the item at the given position. Phones and portrait use position +
     * 1 over the total page count.
     */
    private void updatePageIndicator(int position) {
        String pageText;
        if (Utils.isDeviceTypeMobile(getActivity()) || displayOrientation == PageViewMode.PORTRAIT) {
            pageText = String.format(getResources().getString(R.string.bottom_page_no_fixed), position + 1, pageInfo.getPages().size());
        } else {
            // In landscape a position beyond the number of spreads is halved before the spread is
            // looked up.
            int pageNo = position;
            if (pageNo > ReaderSession.getInstance().getLandscapePages().size()) {
                pageNo = position / 2;
            }
            // A spread with no right page gets a single page number, otherwise a range. Example:
            // position 2 whose spread has a right page gives pages 5 and 6; without a right page
            // it gives page 5.
            if (ReaderSession.getInstance().getLandscapePages().get(pageNo).getRightPage() == null) {
                pageText = String.format(getResources().getString(R.string.bottom_page_no_fixed), position * 2 + 1, pageInfo.getPages().size());
            } else {
                pageText = String.format(getResources().getString(R.string.bottom_page_no_fixed_landscape), position * 2 + 1, position * 2 + 2, pageInfo.getPages().size());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHighlightTaped(HighlightVO highlightVO) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
    }

    @Override
    public View getView() {
        // Overrides Fragment.getView, so callers get the list item whose position matches the
        // focused child's position instead of the fragment root; null when none matches.
        View mChild = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) == holder.getPageNumber()) {
                mChild = recyclerView.getChildAt(i);
            }
        }
        return mChild;
    }

    private void resetLayout() {
    }

    @Override
    public void onPagetextSelected(Rect rectCoordinates, String selectedText) {
    }

    private void scrollToPage(int index) {
        // On tablets in landscape a page index becomes a spread index. Example: 0 and 1 both
        // become 0, and 7 becomes 3.
        if (!Utils.isDeviceTypeMobile(getContext()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            int position = index;
            if (position == 1) {
                position = 0;
            }
            if (position != 0 && position != 1) {
                position = position / 2;
            }
            recyclerView.scrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    private void subscribeToEvents() {
        // Bus events are delivered on the main thread, so handleEvent can touch views directly;
        // the subscription lives until onDestroy clears the disposables.
        disposables.add(eventBus.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createEventObserver()));
    }

    public DisposableObserver<Object> createEventObserver() {
        // Errors and completion from the bus are ignored; only onNext does anything.
        return new DisposableObserver<Object>() {
            @Override
            public void onNext(Object evt) {
                handleEvent(evt);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleEvent(Object evt) {
        // Events are matched by runtime class, the first matching branch handles the event, and
        // types not listed are ignored.
        if (evt instanceof PlayerActions.PlayBookEvent) {
            PlayerActions.PlayBookEvent openEvent = (PlayerActions.PlayBookEvent) evt;
            if (openEvent.getBookInfo() != null) {
                openBook(openEvent.getBookInfo());
            }
        } else if (evt instanceof PlayerActions.SkipInitEvent) {
            disableInitialization();
        } else if (evt instanceof PlayerActions.SelectHighlightEvent) {
            PlayerActions.SelectHighlightEvent eventSelectHighlight = (PlayerActions.SelectHighlightEvent) evt;
            updateHighlight(eventSelectHighlight.getHighlight());
        } else if (evt instanceof PlayerActions.SetHighlightViewEvent) {
            PlayerActions.SetHighlightViewEvent eventSetHighlightView = (PlayerActions.SetHighlightViewEvent) evt;
            SDKManager.getInstance().setCustomHighlightView(eventSetHighlightView.getHighlightView());
        } else if (evt instanceof PlayerActions.FinishHighlightEvent) {
            PlayerActions.FinishHighlightEvent eventFinishHighlight = (PlayerActions.FinishHighlightEvent) evt;
            updateHighlight(eventFinishHighlight.getHighlight());
        } else if (evt instanceof PlayerActions.RemoveHighlightNoteEvent) {
            PlayerActions.RemoveHighlightNoteEvent eventRemoveHighlightnote = (PlayerActions.RemoveHighlightNoteEvent) evt;
            updateHighlightNote(eventRemoveHighlightnote.getHighlight());
        } else if (evt instanceof PlayerActions.UpdateHighlightNoteEvent) {
            PlayerActions.UpdateHighlightNoteEvent eventUpdateHighlightnote = (PlayerActions.UpdateHighlightNoteEvent) evt;
            // A highlight with no highlighted text is a sticky note and is shown as a note;
            // otherwise the edited highlight is applied to its web view.
            if (eventUpdateHighlightnote.getHighlight().getHighlightedText().isEmpty()) {
                showNote(eventUpdateHighlightnote.getHighlight());
            } else {
                updateEditedHighlight(eventUpdateHighlightnote.getHighlight());
            }
        } else if (evt instanceof PlayerActions.BookmarkEvent) {
            PlayerActions.BookmarkEvent bookmarkEvent = (PlayerActions.BookmarkEvent) evt;
            // Only the first bookmark in the event is used; a new BookMarkView is added to the
            // last visible page and the bookmark is then shown there.
            BookMarkVO bookmarkVO = (BookMarkVO) bookmarkEvent.getBookmarks().get(0);
            showOnWebView(new BookMarkView(getActivity(), null), bookmarkVO.getFolioID());
            showBookmark(bookmarkVO);
        } else if (evt instanceof PlayerActions.TocEvent) {
            PlayerActions.TocEvent tocEvent = (PlayerActions.TocEvent) evt;
            // The chapter name resolves to the first page of that chapter, or to page 0 if no page
            // matches.
            if (!tocEvent.getChapterName().toString().isEmpty())
                scrollToPageIndex(findChapterIndex(tocEvent.getChapterName()), Boolean.valueOf(tocEvent.isMobileView()));
        } else if (evt instanceof PlayerActions.SearchEvent) {
            final PlayerActions.SearchEvent searchAction = (PlayerActions.SearchEvent) evt;
            if (!searchAction.getSearchText().isEmpty()) {
                // A normal search stores the text and highlights it on the page of the selected
                // result.
                if (!searchAction.isElasticSearch()) {
                    GlobalDataManager.getInstance().setSearchText(searchAction.getSearchText());
                    onSearchResultSelected(searchAction.getSearchText(), searchAction.getSearchItem());
                } else {
                    // Elastic search switches to elastic mode, in which the item touch listener
                    // swallows every touch.
                    GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.ELASTIC);
                    onSearchRequested(searchAction.getSearchText(), searchAction.getSearchItem(), searchAction.isElasticSearch(), searchAction.isHighlightEnabled(), null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After a 100 ms delay the request is built with the sequential match
                            // index from SDKManager and run as a SearchTask, whose result
                            // highlights that match on the visible page.
                            SearchRequest searchRequest = new SearchRequest(searchAction.getSearchText(), searchAction.getSearchItem(),
                                    searchAction.isElasticSearch(), SDKManager.getInstance().getSearchSequentialIndexEpub(), searchAction.isHighlightEnabled());
                            if (searchAction.isElasticSearch()) {
                                if (!searchRequest.getSearchItem().getChapterName().isEmpty()) {
                                    searchRequest.setMatchIndex(findChapterIndex(searchRequest.getSearchItem().getChapterName()));
                                }
                            }
                            searchTask = new SearchTask();
                            // Execute the AsyncTask in parallel with other AsyncTasks
                            searchTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, new SearchRequest[]{searchRequest});
                        }
                    }, 100);
                }
            } else {
                // Empty search text ends the search: elastic mode goes back to navigation with its
                // marks cleared, and the search state in AppState and the session is reset.
                if (searchAction.isElasticSearch()) {
                    GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                    clearWebViewSelection();
                }
                AppState.getInstance().setSearchText("");
                ReaderSession.getInstance().setSearchActive(false);
                ReaderSession.getInstance().setSearchPageText("");
            }
        } else if (evt instanceof PlayerActions.ScrollToHighlightEvent) {
            PlayerActions.ScrollToHighlightEvent eventScrollToHighlight = (PlayerActions.ScrollToHighlightEvent) evt;
            scrollToHighlight(eventScrollToHighlight.getHighlight());
        } else if (evt instanceof PlayerActions.GoToPageEvent) {
            PlayerActions.GoToPageEvent eventGoToPages = (PlayerActions.GoToPageEvent) evt;
            // The page number arrives as a string and is parsed. On tablets in landscape it is
            // converted to a spread index; example: 9 becomes 4.
            int pos = Integer.parseInt(eventGoToPages.getPageNumber());
            if (!Utils.isDeviceTypeMobile(getActivity()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if (pos == 1) {
                    pos = 0;
                }
                if (pos != 0 && pos != 1) {
                    pos = pos / 2;
                }
            }
            recyclerView.scrollToPosition(pos);
        } else if (evt instanceof PlayerActions.PageRefreshEvent) {
            PlayerActions.PageRefreshEvent eventPageRefresh = (PlayerActions.PageRefreshEvent) evt;
            AssetType assetType = eventPageRefresh.getAssetType();
            // Highlight-note refreshes reload both content and pen markers. A canvas refresh
            // reloads the markers of the last visible page. Pen undo or delete reloads them from
            // the database. Other asset types do nothing here.
            if (assetType.equals(AssetType.HighlightNote)) {
                handleAssetAction(eventPageRefresh.getAssetType(), eventPageRefresh.getFolioId());
            } else if (assetType.equals(AssetType.RefreshCanvas)) {
                final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                holder.loadPenMarkers(eventPageRefresh.getFolioId());
            } else if (!assetType.equals(AssetType.AddCanvas) && assetType.equals(AssetType.PentoolUndoAndDelete)) {
                final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                holder.loadPenMarkersFromDb(eventPageRefresh.getFolioId());
            }
        } else if (evt instanceof PlayerActions.LoadPenMarkersEvent) {
            PlayerActions.LoadPenMarkersEvent loadPenMarkersEvent = (PlayerActions.LoadPenMarkersEvent) evt;
            loadPenTools(loadPenMarkersEvent.getFolioId());
        } else if (evt instanceof PlayerActions.SearchResultEvent) {
            final PlayerActions.SearchResultEvent searchResult = (PlayerActions.SearchResultEvent) evt;
            onSearchResultSelected(searchResult.getSearchText(), searchResult.getSearchItem());
        } else if (evt instanceof PlayerActions.HighlightModeEvent) {
            PlayerActions.HighlightModeEvent highlightModeEvent = (PlayerActions.HighlightModeEvent) evt;
            if (highlightModeEvent.isEnabled())
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.HIGHLIGHT);
            else
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        } else if (evt instanceof PlayerActions.PenEnableEvent) {
            final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Utils.isDeviceTypeMobile(context);
            }

            // Turning the pen on resets the done flag, so the item touch listener forwards strokes
            // again, and registers this fragment for pen callbacks.
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
            GlobalDataManager.getInstance().setDoneClicked(false);
            GlobalDataManager.getInstance().setPenMarkerEventListner(this);

        } else if (evt instanceof PlayerActions.PenColorEvent) {
            PlayerActions.PenColorEvent selectColorEvent = (PlayerActions.PenColorEvent) evt;
            GlobalDataManager.getInstance().setPenColor(selectColorEvent.getColor());
        } else if (evt instanceof PlayerActions.PenSizeEvent) {
            PlayerActions.PenSizeEvent penSizeSelectedEvent = (PlayerActions.PenSizeEvent) evt;
            GlobalDataManager.getInstance().setPenSize(penSizeSelectedEvent.getSize());
        } else if (evt instanceof PlayerActions.PenDisableEvent) {
            // Leaving pen mode goes back to navigation, which stops both interception and
            // forwarding of touches.
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        } else if (evt instanceof PlayerActions.StickyNoteModeEvent) {
            PlayerActions.StickyNoteModeEvent stickynoteModeEvent = (PlayerActions.StickyNoteModeEvent) evt;
            if (stickynoteModeEvent.isEnabled())
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.STICKYNOTE);
            else
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        } else if (evt instanceof PlayerActions.RefreshPenMarkersEvent) {
            // Reloads the pen markers of the current page or spread.
            refreshPenTools();
        } else if (evt instanceof PlayerActions.ResetLayoutEvent) {
            PlayerActions.ResetLayoutEvent resetLayoutEvent = (PlayerActions.ResetLayoutEvent) evt;
            resetLayout();
        }
    }

    private void clearWebViewSelection() {
        // Relies on the item layout: the first FrameLayout of the first list child wraps the left
        // page's web view, whose elastic search marks are cleared.
        int count = recyclerView.getChildCount();
        FixedEpubWebView webView = null;
        if ((count > 0)) {
            ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof FrameLayout) {
                FrameLayout fl = ((FrameLayout) group.getChildAt(0));
                webView = (FixedEpubWebView) fl.getChildAt(0);
            }
        }
        if (webView != null)
            webView.clearElasticSearch();
        // In landscape the second FrameLayout wraps the right page's web view, which is cleared
        // too.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((count > 0)) {
                ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                if (group.getChildCount() > 0 && group.getChildAt(0) instanceof FrameLayout) {
                    FrameLayout fl = ((FrameLayout) group.getChildAt(1));
                    webView = (FixedEpubWebView) fl.getChildAt(0);
                }
            }
            if (webView != null)
                webView.clearElasticSearch();
        }
    }

    private void showOnWebView(View view, String folioID) {
        // Uses the last visible item, which is the page on screen once the list has snapped;
        // nothing happens while the list is empty.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()) != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= 0) {
            final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
            if (holder != null) {
                try {
                    // A failure while adding the view is printed and does not reach the event
                    // handler.
                    holder.addBookmarkView(view, folioID);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    private void navigateToBookmark(BookMarkVO bookMarkVO) {
        int bookmarkPageChapterID = bookMarkVO.getChapterID();
        if (!pages.get(bookmarkPageChapterID).getChapterName().isEmpty())
            scrollToPageIndex(findChapterIndex(pages.get(bookmarkPageChapterID).getChapterName()), Utils.isDeviceTypeMobile(getActivity()));
    }

    /**
     * Reloads page content and pen markers for the last visible page. Both loads are awaited on a
     * separate thread, and the holder is updated on the main thread, first with the content and
     * highlight layers and then with the markers. An interruption or task failure is printed and
     * the remaining steps are skipped.
     */
    private void handleAssetAction(final AssetType assetType, final String folioID) {
        // Nothing happens while the list has no layout manager or no visible item, or when the
        // holder at that position is not bound.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()) != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= 0) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                if (holder != null) {
                    reloadPageAssets(holder, folioID);
                }
            } else {
                final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                if (holder != null) {
                    reloadPageAssets(holder, folioID);
                }
            }
        }
    }

    private void reloadPageAssets(final FixedEpubPageViewHolder holder, final String folioID) {
        // Both tasks start at once on the shared executor, so content and markers load in
        // parallel.
        final PageContentLoadTask pageContentLoadTask = new PageContentLoadTask(getActivity());
        pageContentLoadTask.executeOnExecutor(ExecutorHolder.EXECUTOR, new String[]{folioID});
        // bookId must already be set by openBook; unboxing a null id would throw here.
        final PenMarkerLoadTask penMarkerLoadTask = new PenMarkerLoadTask(getActivity(), bookId.longValue(), folioID, KitabooSDKModel.getInstance().getUserID());
        penMarkerLoadTask.executeOnExecutor(ExecutorHolder.EXECUTOR, new String[]{folioID});
        // The waits on get() block, so they run on a separate thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String pageContent = pageContentLoadTask.get();
                    // Both results are posted to the same main-looper handler, so the holder
                    // always receives the content and highlight layers before the pen markers.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.refreshPageMarkers(pageContent, folioID);
                            holder.refreshHighlightLayers(holder, folioID);
                        }
                    });
                    final ArrayList<PentoolVO> penMarkerList = penMarkerLoadTask.get();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.updatePenMarkers(penMarkerList, folioID, holder);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void onSearchResultSelected(final String text, SearchItemVO currentResult) {
        // The result's chapter name picks the page, and its page text narrows the search on that
        // page.
        highlightSearchText(currentResult.getChapterName(), text, currentResult.get_pageTextData());
    }

    private void scrollToHighlight(HighlightVO highlightVO) {
        // The folio id is parsed as the page number. On tablets in landscape it becomes a spread
        // index; example: folio 8 becomes spread 4.
        String highlightId = highlightVO.getStartWordId() + "_" + highlightVO.getEndWordId();
        int pageNumber = Integer.parseInt(highlightVO.getFolioID());
        if (!Utils.isDeviceTypeMobile(getActivity()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            int position = pageNumber;
            if (position == 1) {
                position = 0;
            }
            if (position != 0 && position != 1) {
                position = position / 2;
            }
            pageNumber = position;
        }
        // Scrolls only when the focused item is not already at the target.
        if ((recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) != pageNumber)) {
            recyclerView.scrollToPosition(pageNumber);
        }
    }

    private void highlightSearchText(String chapterName, final String query, final String pageText) {
        FixedEpubWebView view = null;
        // The previous search marks are cleared in the first web view of the focused item.
        if ((recyclerView.getFocusedChild() != null)) {
            ViewGroup group = (ViewGroup) recyclerView.getFocusedChild();
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof FrameLayout) {
                FrameLayout fl = ((FrameLayout) group.getChildAt(0));
                view = (FixedEpubWebView) fl.getChildAt(0);
            }
        }
        if (view != null)
            view.clearSearch();

        if (!chapterName.isEmpty()) {
            // The chapter's first page is the target, converted to a spread index on tablets in
            // landscape, for example page 5 becomes spread 2.
            int index = findChapterIndex(chapterName);
            if (chapterName == null) {
                index = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
            }
            if (!Utils.isDeviceTypeMobile(getActivity()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if (index == 1) {
                    index = 0;
                }
                if (index != 0 && index != 1) {
                    index = index / 2;
                }
            }
            // When the target is already focused, the search runs on that web view after 500 ms.
            if ((recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) == index)) {
                ReaderSession.getInstance().setSearchActive(true);
                ReaderSession.getInstance().setSearchText(query);
                ReaderSession.getInstance().setSearchPageText(pageText);
                final FixedEpubWebView webView = view;
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null)
                            webView.doSearch(query, pageText);
                    }
                }, 500);
            } else {
                // The query and page text are stored in the session whether or not a scroll is
                // needed.
                ReaderSession.getInstance().setSearchActive(true);
                ReaderSession.getInstance().setSearchText(query);
                ReaderSession.getInstance().setSearchPageText(pageText);
                recyclerView.scrollToPosition(index);
                // The search runs on the page scrolled to, not on the one focused before.
                final int position = index;
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The holder is looked up again after the 2000 ms delay; if it is not
                        // bound by then, no search is run.
                        FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null)
                            holder.firstWebView.doSearch(query, pageText);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Synchronized on this fragment so that overlapping calls run one after another. The child
     * count is captured before the delayed step, which checks it again.
     */
    private synchronized void highlightSearchTextDelayed(String chapterName, final String query, String pageText, int matchIndex, boolean isChapterSearch) {
        FixedEpubWebView view = null;
        final int count = recyclerView.getChildCount();
        // In portrait and on phones the first page frame of the first child is cleared at once,
        // and the matchIndex-th occurrence is highlighted there after 100 ms.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((count > 0)) {
                ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                if (group.getChildCount() > 0 && group.getChildAt(0) instanceof FrameLayout) {
                    FrameLayout fl = ((FrameLayout) group.getChildAt(0));
                    view = (FixedEpubWebView) fl.getChildAt(0);
                }
            }
            if (view != null)
                view.clearSearch();
            if (!chapterName.isEmpty()) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The web view is looked up again when the delayed step runs, because the
                        // list may have rebound its children in the meantime.
                        FixedEpubWebView view = null;
                        if ((count > 0)) {
                            ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                            if ((group != null) && (group.getChildCount() > 0) && group.getChildAt(0) instanceof FrameLayout) {
                                FrameLayout fl = ((FrameLayout) group.getChildAt(0));
                                view = (FixedEpubWebView) fl.getChildAt(0);
                                if (view != null)
                                    view.highlightTextByIndex(query, pageText, matchIndex);
                            }
                        }
                    }
                }, 100);
            }
        } else if (Utility.isDeviceTypeMobile(context)) {
            if ((count > 0)) {
                ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                if (group.getChildCount() > 0 && group.getChildAt(0) instanceof FrameLayout) {
                    FrameLayout fl = ((FrameLayout) group.getChildAt(0));
                    view = (FixedEpubWebView) fl.getChildAt(0);
                }
            }
            if (view != null)
                view.clearSearch();

            if (!chapterName.isEmpty()) {
                delayHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        FixedEpubWebView view = null;
                        if ((count > 0)) {
                            ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                            if ((group != null) && (group.getChildCount() > 0) && group.getChildAt(0) instanceof FrameLayout) {
                                FrameLayout fl = ((FrameLayout) group.getChildAt(0));
                                view = (FixedEpubWebView) fl.getChildAt(0);
                                if (view != null)
                                    view.highlightTextByIndex(query, pageText, matchIndex);
                            }
                        }
                    }
                }, 100);
            }
        } else {
            // On tablets in landscape the flag selects the frame: true uses the second
            // FrameLayout, the right page, and false the first.
            if ((count > 0)) {
                ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                if (group.getChildCount() > (isChapterSearch ? 1 : 0) && group.getChildAt(0) instanceof FrameLayout) {
                    FrameLayout fl = ((FrameLayout) group.getChildAt((isChapterSearch ? 1 : 0)));
                    view = (FixedEpubWebView) fl.getChildAt(0);
                }
            }
            if (view != null)
                view.clearSearch();
            if (!chapterName.isEmpty()) {
                delayHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        FixedEpubWebView view = null;
                        if ((count > 0)) {
                            ViewGroup group = (ViewGroup) recyclerView.getChildAt(0);
                            if ((group != null) && (group.getChildCount() > 0) && group.getChildAt(0) instanceof FrameLayout) {
                                FrameLayout fl = ((FrameLayout) group.getChildAt((isChapterSearch ? 1 : 0)));
                                view = (FixedEpubWebView) fl.getChildAt(0);
                                if (view != null)
                                    view.highlightTextByIndex(query, pageText, matchIndex);
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    private void setLoaderColor(int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color,
                PorterDuff.Mode.MULTIPLY);
    }

    private void clearSelectionState() {
        // Ends any session search so that no page rebuilds search marks from old text.
        ReaderSession.getInstance().setSearchActive(false);
        ReaderSession.getInstance().setSearchText("");
        ReaderSession.getInstance().setSearchPageText("");
    }

    private void disableInitialization() {
        // Only turns off onReady's registration and progress step; settings are still applied.
        initPending = false;
    }

    private void scrollToPageIndex(int pageNumber, Boolean isMobile) {
        // Reads the live orientation rather than AppState and trusts the caller's phone flag.
        // Pages 0 and 1 map to spread 0 and others are halved; example: 6 becomes 3.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isMobile) {
            int position = pageNumber;
            if (position != 0 && position != 1) {
                position = position / 2;
            } else {
                position = 0;
            }
            pageNumber = position;
        }
        recyclerView.scrollToPosition(pageNumber);
    }

    private void updateHighlight(HighlightVO currHighlight) {
        // Goes through every page frame of the focused item, both pages of a spread, and updates
        // only the web view whose current highlight is on the same folio.
        if ((recyclerView.getFocusedChild() != null)) {
            ViewGroup group = (ViewGroup) recyclerView.getFocusedChild();
            FixedEpubWebView webView;
            for (int i = 0; i < group.getChildCount(); ++i) {
                if (group.getChildAt(i) instanceof FrameLayout) {
                    FrameLayout fl = ((FrameLayout) group.getChildAt(i));
                    webView = (FixedEpubWebView) fl.getChildAt(0);
                    if ((webView.getCurrHighlightObj() != null) && (webView.getCurrHighlightObj().getFolioID().equals(currHighlight.getFolioID()))) {
                        webView.setCurrentHighlight(currHighlight);
                    }
                }
            }
        }
    }

    private void updateHighlightNote(HighlightVO currHighlight) {
        // A highlight with no highlighted text but with note data is a sticky note and is shown;
        // anything else is removed from the matching web view.
        if (currHighlight.getHighlightedText().isEmpty() && !currHighlight.getNoteData().isEmpty()) {
            showNote(currHighlight);
        } else {
            if ((recyclerView.getFocusedChild() != null)) {
                ViewGroup group = (ViewGroup) recyclerView.getFocusedChild();
                FixedEpubWebView webView;
                for (int i = 0; i < group.getChildCount(); ++i) {
                    if (group.getChildAt(i) instanceof FrameLayout) {
                        FrameLayout fl = ((FrameLayout) group.getChildAt(i));
                        webView = (FixedEpubWebView) fl.getChildAt(0);
                        if ((webView.getCurrHighlightObj() != null) && (webView.getCurrHighlightObj().getFolioID().equals(currHighlight.getFolioID()))) {
                            webView.removeHighlight(currHighlight);
                        }
                    }
                }
            }
        }
    }

    private void showBookmark(BookMarkVO bookmarkVO) {
        // Shows the bookmark on the last visible page; an exception there is printed, not thrown.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()) != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= 0) {
            final FixedEpubPageViewHolder holder = (FixedEpubPageViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
            if (holder != null) {
                try {
                    holder.showBookmark(bookmarkVO);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    private void showNote(HighlightVO currHighlight) {
        if (!currHighlight.getFolioID().isEmpty()) {
            // The web view is found by folio id in the shared page holder map, and the
            // PageHighlightLayout siblings in its parent frame show that folio's notes at the
            // session's current scale.
            FixedEpubWebView webView = GlobalDataManager.getInstance().getPageHolder().get(currHighlight.getFolioID());
            FrameLayout fl = ((FrameLayout) webView.getParent());
            for (int i = 0; i < fl.getChildCount(); ++i) {
                if (fl.getChildAt(i) instanceof PageHighlightLayout) {
                    PageHighlightLayout layout = (PageHighlightLayout) fl.getChildAt(i);
                    if (layout != null) {
                        layout.setScale(ReaderSession.getInstance().getScale());
                        layout.showNotes(currHighlight.getFolioID(), false);
                    }
                }
            }
        }
        // Pen markers are reloaded after every call, even when the folio id is empty.
        refreshPenTools();
    }

    /**
     * In tablet landscape the pages of the current spread are reloaded, each in its own try, so a
     * failure on one page still lets the other load. Elsewhere only the current page is reloaded.
     */
    private void refreshPenTools() {
        if (!Utils.isDeviceTypeMobile(getActivity()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // A spread without a right page yields a one-element array, so only the left page's
            // markers load.
            String[] pageNumberToLoadPenMarkers = ReaderSession.getInstance().getCurrentSpread().getRightPage() == null
                    ? new String[]{ReaderSession.getInstance().getCurrentSpread().getLeftPage().getFolioID()}
                    : new String[]{ReaderSession.getInstance().getCurrentSpread().getLeftPage().getFolioID(), ReaderSession.getInstance().getCurrentSpread().getRightPage().getFolioID()};
            for (int i = 0; i < pageNumberToLoadPenMarkers.length; i++) {
                try {
                    PenMarkerLoadTask penMarkerLoadTask = new PenMarkerLoadTask(getActivity(), bookId, pageNumberToLoadPenMarkers[i], KitabooSDKModel.getInstance().getUserID());
                    // get() waits for the task to finish on the calling thread before the holder
                    // for that folio is updated.
                    ArrayList<PentoolVO> penMarkerList = (ArrayList) penMarkerLoadTask.executeOnExecutor(ExecutorHolder.EXECUTOR, new String[]{pageNumberToLoadPenMarkers[i]}).get();
                    FixedEpubPageViewHolder holder = GlobalDataManager.getInstance().getPageViewCollectionFixedEpub().get(pageNumberToLoadPenMarkers[i]);
                    holder.updatePenMarkers(penMarkerList, pageNumberToLoadPenMarkers[i], holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Outside tablet landscape the current page comes from AppState.
            String pageNumberToLoadPenMarkers = AppState.getInstance().getCurrentPage().getFolioID();
            loadPenTools(pageNumberToLoadPenMarkers);
        }
    }

    private void loadPenTools(String pageNumberToLoadPenMarkers) {
        FixedEpubPageViewHolder holder;
        try {
            // The holder is looked up before the load starts, and an empty marker list leaves it
            // untouched.
            holder = GlobalDataManager.getInstance().getPageViewCollectionFixedEpub().get(pageNumberToLoadPenMarkers);
            PenMarkerLoadTask penMarkerLoadTask = new PenMarkerLoadTask(getActivity(), bookId, pageNumberToLoadPenMarkers, KitabooSDKModel.getInstance().getUserID());
            // Waits for the task on the calling thread; any failure, including a missing holder,
            // is printed and skipped.
            ArrayList<PentoolVO> penMarkerList = (ArrayList) penMarkerLoadTask.executeOnExecutor(ExecutorHolder.EXECUTOR, new String[]{pageNumberToLoadPenMarkers}).get();
            if (penMarkerList.size() > 0) {
                holder.updatePenMarkers(penMarkerList, pageNumberToLoadPenMarkers, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEditedHighlight(HighlightVO highlightVO) {
        // The matching web view replays the highlight tap for the edited highlight, and the pen
        // markers are then reloaded.
        if ((recyclerView.getFocusedChild() != null)) {
            ViewGroup group = (ViewGroup) recyclerView.getFocusedChild();
            FixedEpubWebView webView;
            for (int i = 0; i < group.getChildCount(); ++i) {
                if (group.getChildAt(i) instanceof FrameLayout) {
                    FrameLayout fl = ((FrameLayout) group.getChildAt(i));
                    webView = (FixedEpubWebView) fl.getChildAt(0);
                    if ((webView.getCurrHighlightObj() != null) && (webView.getCurrHighlightObj().getFolioID().equals(highlightVO.getFolioID()))) {
                        webView.onHighlightTapped(highlightVO);
                    }
                }
            }
        }
        refreshPenTools();
    }

    private void openBook(ClientBookInfoInterface bookInfoInterface) {
        // Logs the book's path, ISBN and id before opening.
        Logger.getInstance().logDebug("KitabooSDK", "playBook :" + bookInfoInterface.getBookPath() + " " + bookInfoInterface.getBookISBN() + " " + bookInfoInterface.getBookID());
        Logger.getInstance().logDebug("KitabooSDK", "playBook :" + getResources().getString(R.string.book_open_msg));
        // On Android M and later without read permission, the permission is requested and the book
        // is opened once the permission is granted.
        if (Utils.checkForM() && !hasStoragePermission()) {
            pendingBookInfo = bookInfoInterface;
            requestStoragePermission();
        } else {
            // The id, encryption flag and new BookVO are stored before loading starts, because
            // loadBook relies on bookId and bookInfo.
            bookId = bookInfoInterface.getBookID();
            bookInfo = new BookVO();
            bookInfo.setBookID(bookId);
            bookInfo.setEncrypt(bookInfoInterface.isEncrypt());
            AppState.getInstance().setBookVO(bookInfo);
            // The listener is set before the loader starts so that its callbacks reach this
            // fragment.
            pageCalculator.setListener(this);
            pageCalculator.loadBook(getActivity(), bookInfoInterface.getBookPath());
            bookInfo.seteBooktype(EBookType.FIXEDEPUB);
        }
    }

    private boolean hasStoragePermission() {
        // Only the read permission decides whether a book can be opened.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(23)
    private void requestStoragePermission() {
        // Asks for both read and write permissions and sets the flag that onResume checks.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storagePermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, the read permission, is checked; an empty or denied result shows
        // an alert and leaves the pending book waiting.
        if (requestCode == permissionRequestCode && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            DialogUtils.showOKAlert(new View(getActivity()), 1, getActivity(),
                    getResources().getString(R.string.permission_request),
                    getResources().getString(R.string.storage_permission_not_granted), null);
        } else if (requestCode == permissionRequestCode && pendingBookInfo != null) {
            // The pending book is cleared before openBook runs again, so a repeated result cannot
            // open it twice; the second pass now passes the permission check.
            ClientBookInfoInterface bookInfoInterface = pendingBookInfo;
            pendingBookInfo = null;
            openBook(bookInfoInterface);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any load in progress before the shared state it writes to is torn down.
        pageCalculator.cancelLoad();
        // The last visited page is saved before the listener is nulled, because the listener does
        // the saving.
        IPage page = getLastVisitedPage();
        playerListener.saveLastVisitedPage(page);
        playerListener = null;
        disposables.clear();
        // Releases the shared singletons and the custom highlight view so that the next reader
        // starts without this book's data.
        GlobalDataManager.getInstance().destroy();
        AppState.getInstance().release();
        SDKManager.getInstance().setCustomHighlightView(null);
        if (SDKManager.getInstance().getSearchData() != null && SDKManager.getInstance().getSearchData().size() > 0) {
            SDKManager.getInstance().getSearchData().clear();
        }
        // Drops pending delayed search runnables so that they do not fire after the views are
        // gone.
        delayHandler.removeCallbacksAndMessages(null);
        if (rootView != null && recyclerView == rootView.findViewById(R.id.viewpager)) {
            recyclerView = null;
        }
        super.onDestroy();
    }

    private IPage getLastVisitedPage() {
        // On tablets in landscape the spread's left page is saved; elsewhere the current page from
        // AppState; null when neither is known.
        if (!Utils.isDeviceTypeMobile(getActivity()) && AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (ReaderSession.getInstance().getCurrentSpread() != null
                    && ReaderSession.getInstance().getCurrentSpread().getLeftPage() != null) {
                return ReaderSession.getInstance().getCurrentSpread().getLeftPage();
            }
        } else if (AppState.getInstance().getCurrentPage() != null) {
            return AppState.getInstance().getCurrentPage();
        }
        return null;
    }

    public void onSearchRequested(final String searchText, final SearchItemVO searchItemVO, final boolean isChapterSearch, final boolean fromList, SearchRequest sre) {
        final String chapterName = searchItemVO.getChapterName();
        final String pageText = searchItemVO.get_pageTextData();
    }

    private void onPauseCleanup() {
    }

    private int findChapterIndex(String chapterName) {
        // Returns the first page whose chapter name matches without regard to case, and 0 when
        // none matches or the list is empty. Example: chapters [A, A, B] with "b" give 2.
        int index = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getChapterName().equalsIgnoreCase(chapterName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onPenDrawCompleted(PentoolVO penToolVo) {
        // Pen, note and sticky-note callbacks are passed straight to the host; playerListener is
        // null after onDestroy.
        playerListener.onPenDrawCompleted(penToolVo);
    }

    @Override
    public void onPenSelectedForDeletion(PentoolVO penToolVo) {
        playerListener.onPenSelectedForDeletion(penToolVo);
    }

    @Override
    public void onPenUndoCompleted(PentoolVO penToolVo) {
        playerListener.onPenUndoCompleted(penToolVo);
    }

    @Override
    public void onNoteTaped(HighlightVO highlightVO) {
        playerListener.onNoteClick(highlightVO);
        // Remembers the tapped note's folio id.
        currentFolioId = highlightVO.getFolioID();
    }

    @Override
    public void onStickynoteLongpress(View clickedView) {
        playerListener.onStickynoteLongpress(clickedView);
    }

    @Override
    public void closeStickyNoteOverLay(float touchDownX, float touchDownY) {
        playerListener.closeStickyNoteOverLay(touchDownX, touchDownY);
    }

    public HighlightVO findHighlightAt(Point currentTouchedPoint) {
        // Uses the holder of AppState's current page; the highlight is returned only when the
        // point lies on that page, otherwise null.
        FixedEpubPageViewHolder holder = GlobalDataManager.getInstance().getPageViewCollectionFixedEpub().get(AppState.getInstance().getCurrentPage().getFolioID());
        if (holder.isPointOnPage(currentTouchedPoint))
            return holder.getHighlightAt(currentTouchedPoint);
        else
            return null;
    }

    @Override
    public void onHighlightSelected(HighlightVO highlightVO) {
        playerListener.onNoteClick(highlightVO);
        currentFolioId = highlightVO.getFolioID();
    }

    @Override
    public void onSelectionRectChanged(String selectedText, float left, float top, float right, float bottom, float lineHeight, float lineWidth) {
        // The float selection bounds are truncated to an int Rect, whose height and width size the
        // popup.
        Rect rectCoordinates = new Rect((int) left, (int) top, (int) right, (int) bottom);
        playerListener.onPageTextSelected(rectCoordinates, selectedText);
        showPopupAt(rectCoordinates.height(), rectCoordinates.width(), left, top);
    }

    private void showPopupAt(final float lineHeight, final float lineWidth, final float left, final float top) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                final int screenWidth = displayMetrics.widthPixels;
                final int screenHeight = displayMetrics.heightPixels;

                // A selection taller than the screen in pixels centers the anchor. Example: line
                // height 700 at density 3 is 2100, more than a screen 1920 high, so the anchor
                // goes to the center.
                if (screenHeight < (int) (lineHeight * getResources().getDisplayMetrics().density)) {
                    popupX = screenWidth / 2;
                    popupY = screenHeight / 2;
                } else {
                    // Phones anchor at the selection's left and top; tablets anchor at the
                    // touch-down point recorded by the gesture detector.
                    if (Utility.isDeviceTypeMobile(context)) {
                        popupX = (int) (left);
                        popupY = (int) (top);
                    } else {
                        popupX = (int) (touchDownX);
                        popupY = (int) (touchDownY);
                        if (AppState.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                            if (touchDownX > (screenWidth / 2))
                                popupX = (int) (touchDownX);
                        }
                    }
                }

                // The popup is shown in the asset layout at the touched point stored in
                // GlobalDataManager.
                SDKManager.getInstance().getHighlightView().showPopup(assetLayout, (int) GlobalDataManager.getInstance().getCurrentTouchedPoint().getX(), (int) GlobalDataManager.getInstance().getCurrentTouchedPoint().getY(), (int) lineHeight, (int) lineWidth);
            }
        });
    }

    @Override
    public void highlightDrawCompleted(HighlightVO highlightVO) {
        GlobalDataManager.PlayerState mode = GlobalDataManager.getInstance().getCurrMode();
        GlobalDataManager.PlayerState set = GlobalDataManager.PlayerState.HIGHLIGHT;
        // The finished highlight is passed to the host when a listener is set.
        if (playerListener != null) {
            playerListener.onHighlightDrawComplete(highlightVO);
        }
    }

    @Override
    public void onNoteDragged(HighlightVO highlightVO) {
        // A dragged sticky note is passed to the host's sticky-note callback.
        if (mCallback != null) {
            mCallback.onStickyNoteDragged(highlightVO);
        }
    }

    @Override
    public void onPageAttached(IPage currentPage, WebView webView) {
        // The first page attached hides the loading progress shown by onReady or
        // onConfigurationChanged.
        hideProgress();
        if (playerListener != null) {
            playerListener.onPageLoadingCompleted(currentPage);
        }
    }

    @Override
    public void onPageDetached(IPage currentPage, WebView webView) {
        if (playerListener != null) {
            // The list is published to GlobalDataManager before the host hears that a page is
            // loading.
            GlobalDataManager.getInstance().setRecyclerView(recyclerView);
            playerListener.onPageLoadingStart(currentPage);
        }
    }

    @Override
    public void onHighlightRectChanged(HighlightVO currentHighlight, float left, float top, float right, float bottom) {
        if (playerListener != null) {
            // Only highlights created by the current user trigger the tap callback and the popup.
            if (currentHighlight.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID()) {
                playerListener.onHighlightTaped(currentHighlight);
                Rect rectCoordinates = new Rect((int) left, (int) top, (int) right, (int) bottom);
                showPopupAt(rectCoordinates.height(), rectCoordinates.width(), left, top);
            }
        }
    }

    @Override
    public void onReset() {
        if (playerListener != null) {
            // A reset is reported to the host as a tap on the renderer.
            playerListener.onTapofBookRenderer();
        }
    }

    @Override
    public void closeDictionary() {

    }

    /**
     * The background step passes the request through unchanged, and onPostExecute runs the
     * highlighting on the UI thread; getPriority gives this task priority 4.
     */
    private class SearchTask extends AsyncPageTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return searchInBackground((SearchRequest[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSearchFinished((SearchRequest) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public int getPriority() {
            return 4;
        }

        protected SearchRequest searchInBackground(SearchRequest... requests) {
            SearchRequest result = null;
            // Returns the first request, or null when it is null.
            if (requests[0] != null) {
                result = requests[0];
            }
            return result;
        }

        /**
         * Runs on the UI thread with the request returned by {@link #doInBackground}
         * and highlights the searched text on the visible page.
         */
        protected void onSearchFinished(SearchRequest result) {
            // The request's highlight flag is passed as the boolean that picks the right or left
            // page frame in tablet landscape, and the sequence index picks which occurrence is
            // highlighted.
            highlightSearchTextDelayed(result.getSearchItem().getChapterName(), result.getSearchText(), result.getSearchItem().get_pageTextData(), result.getSequenceIndex(), result.isHighlightEnabled());
            super.onPostExecute(result);
        }

    }

    /**
     * Carries one elastic search from handleEvent through SearchTask: the text, the selected
     * result, a chapter-search flag, the sequential occurrence index and whether highlighting is
     * on.
     */
    public class SearchRequest {
        String searchText;
        SearchItemVO searchItem;
        boolean highlightEnabled = false;
        boolean chapterSearch;
        int sequenceIndex;
        int matchIndex;

        public SearchRequest(String searchText, SearchItemVO searchItem, boolean isChapterSearch, int searchIndex, boolean highlightEnabled) {
            this.searchText = searchText;
            this.searchItem = searchItem;
            this.chapterSearch = isChapterSearch;
            this.sequenceIndex = searchIndex;
            this.highlightEnabled = highlightEnabled;
        }

        public String getSearchText() {
            return searchText;
        }

        public SearchItemVO getSearchItem() {
            return searchItem;
        }

        public int getSequenceIndex() {
            return sequenceIndex;
        }

        /**
         * Set to the chapter's first page index when the request's result names a chapter.
         */
        public void setMatchIndex(int matchIndex) {
            this.matchIndex = matchIndex;
        }

        public boolean isHighlightEnabled() {
            return highlightEnabled;
        }
    }
}
