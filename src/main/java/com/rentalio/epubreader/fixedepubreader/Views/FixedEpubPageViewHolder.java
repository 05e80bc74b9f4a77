/*
 * Shows one page spread of a fixed-layout EPUB inside a RecyclerView row: a single WebView when
 * the device is a phone or the display mode is not 2, otherwise two WebViews side by side.
 * loadPages turns each page's HTML into a temporary copy with a reworked viewport, injected engine
 * scripts and a font style, loads it, and registers the WebView and this holder in
 * GlobalDataManager maps keyed by folio ID. An overlay view over each page takes touches for pen
 * strokes, sticky notes and pen selection, and draws stored markers read from DatabaseManager. It
 * converts between screen pixels and unscaled page units through getPageScale. The overlays, the
 * delayed marker setters and the blink timer share currentPen, currentFolioId, the per-page marker
 * lists and the Handler, and initViews must run before setPageSpread and loadPages because those
 * use the views it looks up.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalio.bookreader.utils.AlertDialogHelper;
import com.rentalio.bookreader.utils.ExecutorHolder;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.BackgroundWorker.PenMarkerLoadTask;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.EpubDecryptor;
import com.rentalio.epubreader.Utility.EpubException;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.PageHighlightLayout;
import com.rentalio.epubreader.fixedepubreader.enums.PageViewMode;
import com.rentalio.epubreader.fixedepubreader.model.PageCollection;
import com.rentalio.epubreader.fixedepubreader.session.ReaderSession;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * This class represents a holder for populating FixedEpubWebview to a given
 * holder within Recyclerview.
 */
public class FixedEpubPageViewHolder extends RecyclerView.ViewHolder implements
		IDestroyable, FixedPageListener {

	/**
	 * Right-hand page view, used only in two-page mode; in single-page mode loadPages sets it and
	 * its frame to GONE.
	 */
	public FixedEpubWebView secondWebView;
	public FirstPageOverlayView firstPageOverlay;
	public SecondPageOverlayView secondPageOverlay;
	/**
	 * Overlay picked by the last pen touch in handlePenTouch; drawPenMarkers compares against it,
	 * and the Handler invalidates it on every dash-animation tick.
	 */
	public View currentOverlay;
	/**
	 * Overlay found under the finger by updateTouchedOverlay or handlePenTouch, compared with the
	 * two page overlays to decide which page is active.
	 */
	public View touchedOverlay;
	public View penTouchedOverlay;
	/**
	 * Holds at most one PageCollection, because setPageSpread clears the list before adding;
	 * loadPages reads only index 0.
	 */
	private final ArrayList<PageCollection> pageSpreads = new ArrayList<PageCollection>();
	private File firstTempFile = null;
	private File secondTempFile = null;
	private PageViewMode viewMode;
	/**
	 * Page data for the spread: index 0 is the single or left page and index 1 the right page,
	 * matching firstWebView and secondWebView.
	 */
	private PageData[] pages;
	/**
	 * Bookmark views already attached to each side; addBookmarkView adds a view only while its
	 * side is still null, so each side gets at most one.
	 */
	BookMarkView firstBookmark = null;
	BookMarkView secondBookmark = null;
	private PageHighlightLayout firstPageLayer;
	private PageHighlightLayout secondPageLayer;
	private boolean penModeActive = false;
	/**
	 * Static, so every holder shares them: width and height parsed from the last viewport meta tag
	 * seen by injectViewport, and -1 until one is parsed; getPageScale divides the WebView size by
	 * them.
	 */
	private static float pageWidth = -1;
	private static float pageHeight = -1;
	// Scale factor
	float scale = 0;
	private final float density = 0;
	/**
	 * Index into the portrait-page list or the double-page list of pageSpreads.get(0), depending
	 * on the layout mode.
	 */
	private int spreadIndex;
	private int pageNumber;
	// layout for adding the first page bookmark
	LinearLayout leftBookmarkLayout;
	// layout for adding the second page bookmark
	LinearLayout rightBookmarkLayout;
	// First page webview instance
	public FixedEpubWebView firstWebView;
	private FrameLayout firstPageFrame;
	private FrameLayout secondPageFrame;

	private Context context;
	private FixedPageListener listener;
	private Timer timer;
	private PenDeleteBlinkTask timerTask;

	/**
	 * Bounds of firstWebView in its parent's coordinates, refreshed by the layout listener in
	 * initViews; both overlays clip their canvas to this rectangle, the second page included.
	 */
	private int clipLeft, clipTop, clipRight, clipBottom;
	/**
	 * Folio that pen work currently targets; it is the key for database marker queries in onDraw,
	 * showPenMarkers, loadPenMarkers and delete mode, and is set by pen touches, updatePenMarkers
	 * and setPenMarkersForFolio.
	 */
	private String currentFolioId = "";
	private Bitmap overlayBitmap;
	/**
	 * Static, so it holds the firstWebView ID from whichever holder ran initViews last.
	 */
	private static int firstWebViewId;
	private int unusedCounter = 0;
	/**
	 * Overwritten with getPageScale() each time a page is attached.
	 */
	private float zoomLevel = 1.5f;
	/**
	 * Dash offset for the selection border in pen delete mode; the Handler steps it and both
	 * onDraw methods pass its negative to DashPathEffect.
	 */
	private float dashPhase = 0.0f;
	private int unusedIndex = 0;
	/**
	 * Default stroke width and colour for new strokes; both are refreshed from GlobalDataManager
	 * at every ACTION_DOWN before a stroke is created. The colour is kept without a leading '#',
	 * which onDraw adds when parsing.
	 */
	private int penThickness = 24;
	private String penColor = "010002";
	private int unusedColor = -65536;
	private boolean drawingStarted = false;
	private View rootView;
	private long bookId, userId;
	/**
	 * Page touched most recently; each overlay touch sets it to pages[0] or pages[1], and onDraw
	 * stores the drawn marker list into it.
	 */
	private PageData currentPage = new PageData();
	private PageData previousPage = new PageData();
	// view on which the last touch happened, used for note highlights
	private View currentView;
	/**
	 * Last note highlight built by createHighlightAt, filled in place and also returned.
	 */
	private HighlightVO currentHighlight;
	/**
	 * Updated only when the touch lies more than half an icon from the left and top edges;
	 * otherwise the value from an earlier call remains.
	 */
	private boolean highlightInsideView;
	/**
	 * Working lists that each onDraw rebuilds or extends before publishing them as
	 * firstPageMarkers or secondPageMarkers.
	 */
	private ArrayList<PentoolVO> firstPageMarkerBuffer;
	private ArrayList<PentoolVO> secondPageMarkerBuffer;

	/**
	 * Holder constructor
	 * 
	 * @param view
	 * @param context
	 * @param listener
	 */
	public FixedEpubPageViewHolder(View view, Context context,
			FixedPageListener listener, Long bookId) {
		// bookId comes from the caller and userId from the SDK model singleton; initViews
		// overwrites both later, bookId from the book held in AppState.
		super(view);
		rootView = view;
		this.context = context;
		this.listener = listener;
		this.bookId = bookId;
		this.userId = KitabooSDKModel.getInstance().getUserID();
	}

	/**
	 * Set Pen mode active or inactive based on flag
	 * 
	 * @param penModeActive
	 */
	public void setPenModeActive(boolean penModeActive) {
		this.penModeActive = penModeActive;
	}

	/**
	 * Get WebView ID for first page.
	 * 
	 * @return
	 */
	public static int getFirstWebViewId() {
		// Returns the ID recorded by the most recent initViews on any holder, or 0 if none has run
		// yet.
		return firstWebViewId;
	}

	/**
	 * Method to initialize the views within the holder
	 * 
	 * @param pos
	 *            Position/index of the view holder
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initViews(int pos) {
		// Must run before any other method that touches the views, since every view field used
		// later is looked up or created here.
		firstWebView = (FixedEpubWebView) rootView
				.findViewById(R.id.firstEpubWebView);
		secondWebView = (FixedEpubWebView) rootView
				.findViewById(R.id.secondEpubWebView);
		// Records firstWebView's bounds on every layout pass so the overlays can clip pen drawing
		// to the page area without measuring it themselves.
		firstWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				clipLeft = left;
				clipTop = top;
				clipRight = right;
				clipBottom = bottom;
			}
		});
		// The frames must be found before the overlay and layer helpers run, because those add
		// their new views into these frames.
		secondPageFrame = (FrameLayout) rootView.findViewById(R.id.secondPage);
		// set 2nd Page overlay frame
		addSecondPageOverlay("", secondPageOverlay);
		firstPageFrame = (FrameLayout) rootView.findViewById(R.id.firstpage);
		// set 1st page overlay frame
		addFirstPageOverlay("", firstPageOverlay);

		// Layers are added after the overlays, so each PageHighlightLayout comes later in its
		// frame's child order and is drawn above the overlay.
		addFirstPageLayer(firstPageLayer);
		addSecondPageLayer(secondPageLayer);

		firstWebView.setListener(this);
		secondWebView.setListener(this);
		// Both WebViews stay hidden until content is loaded; setPageSpread hides them again for
		// every new spread.
		firstWebView.setVisibility(View.INVISIBLE);
		secondWebView.setVisibility(View.INVISIBLE);
		FixedEpubPageViewHolder.firstWebViewId = firstWebView.getId();
		leftBookmarkLayout = (LinearLayout) rootView
				.findViewById(R.id.leftbookmarklayout);
		rightBookmarkLayout = (LinearLayout) rootView
				.findViewById(R.id.rightbookmarklayout);

		// set book id and user id
		this.bookId = AppState.getInstance().getBook().getBookID();
        this.userId = KitabooSDKModel.getInstance().getUserID();
	}

	/**
	 * Method to add the first page highlight layout
	 * 
	 * @param pageHighlightLayout
	 */
	public void addFirstPageLayer(PageHighlightLayout pageHighlightLayout) {
		// Creates and adds a layer only when the argument is null; callers pass the field itself,
		// which makes a repeat call add nothing.
		if (pageHighlightLayout == null) {
			firstPageLayer = new PageHighlightLayout(context);
			firstPageFrame.addView(firstPageLayer);
		}
	}

	/**
	 * Method to add the second page highlight layout
	 * 
	 * @param pageHighlightLayout
	 */
	public void addSecondPageLayer(PageHighlightLayout pageHighlightLayout) {
		if (pageHighlightLayout == null) {
			secondPageLayer = new PageHighlightLayout(context);
			secondPageFrame.addView(secondPageLayer);
		}
	}

	/**
	 * Method to add the bookmark view
	 * 
	 * @param bookmarkView
	 * @param folioId
	 */
	public void addBookmarkView(View bookmarkView, String folioId) {
		// Stores the current page scale and the first WebView's top offset in ReaderSession before
		// the bookmark is placed.
		ReaderSession.getInstance().setScale(getPageScale());
		ReaderSession.getInstance().setTopOffset(firstWebView.getTop());
		// Add bookmark
		if (firstWebView.getCurrentpageVO() != null
				&& firstWebView.getCurrentpageVO().getFolioID().equals(folioId)) {
			if (firstBookmark == null) {
				leftBookmarkLayout.addView(bookmarkView);
				firstBookmark = (BookMarkView) bookmarkView;
			}
		} else {
			if (secondWebView.getCurrentpageVO() != null
					&& secondWebView.getCurrentpageVO().getFolioID()
							.equals(folioId)) {
				if (secondBookmark == null) {
					rightBookmarkLayout.addView(bookmarkView);
					secondBookmark = (BookMarkView) bookmarkView;
				}
			}
		}
	}

	/**
	 * Method to add second page overlay
	 * 
	 * @param folioId
	 * @param overlayView
	 */
	public void addSecondPageOverlay(String folioId, View overlayView) {
		// Adds a new overlay only when none is passed in; the folio ID goes to the constructor,
		// which keeps only the context.
		if (overlayView == null) {

			secondPageOverlay = new SecondPageOverlayView(context, folioId);
			secondPageFrame.addView(secondPageOverlay);
		}
	}

	/**
	 * Method to add the page overlay for first page
	 * 
	 * @param folioId
	 * @param overlayView
	 */
	public void addFirstPageOverlay(String folioId, View overlayView) {
		if (overlayView == null) {

			firstPageOverlay = new FirstPageOverlayView(context, folioId);
			firstPageFrame.addView(firstPageOverlay);
		}
	}

	/**
	 * Create a note highlight at the given point
	 * 
	 * @param point
	 * @return
	 */
	public HighlightVO getHighlightAt(Point point) {
		// Delegates to createHighlightAt, so it fills and returns the shared currentHighlight
		// object.
		return createHighlightAt(point);
	}

	/**
	 * Checks whether the point shifted by the note icon size still lies within
	 * the current view
	 * 
	 * @param point
	 * @return
	 */
	public boolean isPointOnPage(Point point) {
		// Converts the note icon size resource to pixels as size × densityDpi / BASE_DPI, then
		// tests whether the point moved one icon right and down still lies inside currentView. For
		// example, an icon of 30 at 480 dpi with a base of 160 is 90 px, so on a 1000-px-wide view
		// x = 950 fails. currentView must have been set by an overlay touch first.
		int x = point.x;
		int y = point.y;
		float dpi = context.getResources().getDisplayMetrics().densityDpi;
		float iconSize = context.getResources().getInteger(
				R.integer.note_highlight_ic_size);
		float scaledDpi = dpi * 1.0F;
		int iconWidth = (int) (iconSize * scaledDpi / (PlayerUIConstants.BASE_DPI * 1.0F));
		int iconHeight = (int) (context.getResources().getInteger(
				R.integer.note_highlight_ic_size)
				* scaledDpi / (PlayerUIConstants.BASE_DPI * 1.0F));
		return new Rect(0, 0, currentView.getWidth(), currentView.getHeight())
				.contains(x + iconWidth, y + iconHeight);
	}

	/**
	 * Creates a note highlight for the current view, keeping the note icon
	 * inside the page bounds
	 * 
	 * @param point
	 * @return
	 */
	public HighlightVO createHighlightAt(Point point) {
		// Computes the same icon size as isPointOnPage and then places the note so the icon stays
		// on the page.
		float dpi = context.getResources().getDisplayMetrics().densityDpi;
		float iconSize = context.getResources().getInteger(
				R.integer.note_highlight_ic_size);
		float scaledDpi = dpi * 1.0F;
		int iconWidth = (int) (iconSize * scaledDpi / (PlayerUIConstants.BASE_DPI * 1.0F));
		int iconHeight = (int) (context.getResources().getInteger(
				R.integer.note_highlight_ic_size)
				* scaledDpi / (PlayerUIConstants.BASE_DPI * 1.0F));
		int x = point.x;
		int halfWidth = iconWidth / 2;
		// The inside test runs only when the point is more than half an icon from the left and top
		// edges; otherwise highlightInsideView keeps whatever it held before.
		if (x > halfWidth && point.y > iconHeight / 2) {
			highlightInsideView = isPointOnPage(point);
		}
		// Fills the highlight object owned by the touched WebView, so currentView must be a
		// FixedEpubWebView.
		currentHighlight = ((FixedEpubWebView) currentView).getHighlightObj();
		// If the point is not inside, each branch moves the point half an icon away from the edges
		// it is near, corners first, then the sides. For example, with width 1000, height 1400 and
		// icon 60, the point (990, 500) matches the right-side branch and becomes (960, 500). If
		// no branch matches, such as a point exactly one icon from an edge, the object keeps its
		// previous coordinates.
		if (highlightInsideView) {
			currentHighlight.setX(point.x);
			currentHighlight.setY(point.y);
		} else if (point.x < iconWidth && point.y < iconHeight) {
			currentHighlight.setX(point.x + halfWidth);
			currentHighlight.setY(point.y + iconHeight / 2);
		} else if (point.x > currentView.getWidth() - iconWidth
				&& point.y < iconHeight) {
			currentHighlight.setX(point.x - halfWidth);
			currentHighlight.setY(point.y + iconHeight / 2);
		} else if (point.x > currentView.getWidth() - iconWidth
				&& point.y > currentView.getHeight() - iconHeight) {
			currentHighlight.setX(point.x - halfWidth);
			currentHighlight.setY(point.y - iconHeight / 2);
		} else if (point.x < iconWidth
				&& point.y > currentView.getHeight() - iconHeight) {
			currentHighlight.setX(point.x + halfWidth);
			currentHighlight.setY(point.y - iconHeight / 2);
		} else if (point.x < iconWidth && point.y > iconHeight
				&& point.y < currentView.getHeight() - iconHeight) {
			currentHighlight.setX(point.x + halfWidth);
			currentHighlight.setY(point.y);
		} else if (point.x > iconWidth && point.y < iconHeight
				&& point.x < currentView.getWidth() - iconWidth) {
			currentHighlight.setX(point.x);
			currentHighlight.setY(point.y + iconHeight / 2);
		} else if (point.x > currentView.getWidth() - iconWidth
				&& point.y > iconHeight
				&& point.y < currentView.getHeight() - iconHeight) {
			currentHighlight.setX(point.x - halfWidth);
			currentHighlight.setY(point.y);
		} else if (point.x > iconWidth
				&& point.y > currentView.getHeight() - iconHeight
				&& point.x < currentView.getWidth() - iconWidth) {
			currentHighlight.setX(point.x);
			currentHighlight.setY(point.y - iconHeight / 2);
		}
		currentHighlight.setCreatedByUserVO(GlobalDataManager.getInstance()
				.getUserVO());
		currentHighlight.setMode("N");
		currentHighlight.setActionTakenStatus("Y");
		// Turns view pixels into unscaled page units, so 960 at a page scale of 1.5 is stored as
		// 640; markers are later drawn by multiplying by the scale again.
		currentHighlight.setX(currentHighlight.getX() / getPageScale());
		currentHighlight.setY(currentHighlight.getY() / getPageScale());
		currentHighlight.setDateTime(com.rentalio.commons.utils.Utils
				.getDateTime());
		// The colour resource is stored without '#', so the prefix is added here.
		currentHighlight.setColor("#"
				+ context.getResources().getString(R.string.highlight_color_1));
		return currentHighlight;
	}

	/**
	 * Same test as isPointOnPage, under another name.
	 */
	public boolean isPointInside(Point point) {
		return isPointOnPage(point);
	}

	/**
	 * Rescales and redraws the highlight layers of the page showing the folio
	 * 
	 * @param holder
	 * @param folioId
	 */
	public void refreshHighlightLayers(FixedEpubPageViewHolder holder,
			String folioId) {
		// Finds the WebView registered for the folio, walks the children of its parent
		// FrameLayout, and rescales and redraws every PageHighlightLayout there with the
		// ReaderSession scale. An empty folio ID, a missing map or an unregistered folio does
		// nothing.
		if (!folioId.isEmpty()
				&& GlobalDataManager.getInstance().getPageHolder() != null
				&& GlobalDataManager.getInstance().getPageHolder()
						.get(folioId) != null) {
			FrameLayout frameLayout = (FrameLayout) GlobalDataManager
					.getInstance().getPageHolder().get(folioId).getParent();
			if (frameLayout != null) {
				for (int j = 0; j < frameLayout.getChildCount(); j++) {
					if (frameLayout.getChildAt(j) instanceof PageHighlightLayout) {
						PageHighlightLayout layer = (PageHighlightLayout) frameLayout
								.getChildAt(j);
						if (layer != null) {
							layer.setScale(ReaderSession.getInstance()
									.getScale());
							layer.drawHighlights(folioId, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Method to refresh page data
	 * 
	 * @param markerHtml
	 * @param folioId
	 */
	public void refreshPageMarkers(String markerHtml, String folioId) {
		// Sends the marker HTML to whichever WebView currently shows the folio, checking the first
		// page first; if neither matches, the call has no effect.
		if (firstWebView.getCurrentpageVO() != null
				&& firstWebView.getCurrentpageVO().getFolioID().equals(folioId)) {
			firstWebView.renderHighlightsDelayed(markerHtml);
		} else {
			if (secondWebView.getCurrentpageVO() != null
					&& secondWebView.getCurrentpageVO().getFolioID()
							.equals(folioId)) {
				secondWebView.renderHighlightsDelayed(markerHtml);
			}
		}
	}

	/**
	 * Set UserId and BookId
	 * 
	 * @param userId
	 * @param bookId
	 */
	public void setUserAndBookId(long userId, long bookId) {
		this.userId = userId;
		this.bookId = bookId;
	}

	/**
	 * Broadcast pen markers to updated page holder based on folio id
	 * 
	 * @param pentools2
	 * @param folioId
	 * @param epubFixedPageViewHolder
	 */
	public synchronized void updatePenMarkers(ArrayList<PentoolVO> pentools2,
			String folioId, FixedEpubPageViewHolder epubFixedPageViewHolder) {
		// Set before anything is scheduled, because the runnable in showPenMarkers reads
		// currentFolioId when it runs, not when it is posted.
		currentFolioId = folioId;
		// Single-page layout: only the emptiness of the list matters, because showPenMarkers
		// reloads the markers from the database, and the pages-loading flag is cleared at once.
		if (Utils.isDeviceTypeMobile(context)
				|| AppState.getInstance().getDisplayMode() != 2) {
			showPenMarkers(pentools2, epubFixedPageViewHolder.firstPageOverlay);

			GlobalDataManager.getInstance().setPagesLoading(false);
		} else {
			// Two-page layout: the WebView registered for the folio decides the side, so the folio
			// must already be in the page-holder map, which loadPages fills.
			if (((WebView) GlobalDataManager.getInstance().getPageHolder()
					.get(folioId)).equals(epubFixedPageViewHolder.firstWebView)) {
				if (pentools2 != null && pentools2.size() > 0) {
					final ArrayList<PentoolVO> markers = pentools2;
					final FixedEpubPageViewHolder holder = epubFixedPageViewHolder;
					// After one second, the list becomes this holder's firstPageMarkers and the
					// given holder's first overlay is redrawn; an empty or null list schedules
					// nothing.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (markers != null && markers.size() > 0) {
								firstPageMarkers = new ArrayList<PentoolVO>();
								firstPageMarkers = markers;
								if (holder.firstPageOverlay != null) {
									holder.firstPageOverlay.invalidate();
								}
							}

						}
					}, 1000);
				}
			} else {
				if (pentools2 != null && pentools2.size() > 0) {
					final ArrayList<PentoolVO> markers = pentools2;
					final FixedEpubPageViewHolder holder = epubFixedPageViewHolder;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (markers != null && markers.size() > 0) {
								secondPageMarkers = new ArrayList<PentoolVO>();
								secondPageMarkers = markers;
								if (holder.secondPageOverlay != null) {
									holder.secondPageOverlay.invalidate();
								}
							}

						}
					}, 1000);

				}
				// In the two-page layout, the pages-loading flag is cleared only on this
				// second-page branch.
				GlobalDataManager.getInstance().setPagesLoading(false);
			}
		}

	}

	/**
	 * Show pen markers within the view
	 * 
	 * @param pentools2
	 * @param pageOverlay
	 */
	public synchronized void showPenMarkers(ArrayList<PentoolVO> pentools2,
			View pageOverlay) {
		// The list only gates the work: after 1.5 seconds the markers for userId, currentFolioId
		// and bookId are read from the database into firstPageMarkers, whichever overlay is
		// passed, and that overlay is redrawn. If currentFolioId changes during the delay, the new
		// folio is loaded.
		final ArrayList<PentoolVO> markers = pentools2;
		final View view = pageOverlay;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (markers != null && markers.size() > 0) {
					firstPageMarkers = new ArrayList<PentoolVO>();
					firstPageMarkers = DatabaseManager
							.getInstance(context)
							.getAllPenMarkersByPage(userId, currentFolioId,
									bookId);
					if (view != null) {
						view.invalidate();
					}

				}

			}
		}, 1500);
	}

	/**
	 * Method to draw the pen markers within the views
	 * 
	 * @param pentools2
	 */
	public synchronized void drawPenMarkers(ArrayList<PentoolVO> pentools2) {

		// After 10 ms, the list goes to the first or second page depending on which overlay
		// currentOverlay is, and that overlay is redrawn. currentOverlay must already be set by a
		// pen touch, since equals is called on it before any null check; an empty or null list
		// changes nothing.
		final ArrayList<PentoolVO> markers = pentools2;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (markers != null && markers.size() > 0) {
					if (currentOverlay.equals(firstPageOverlay)) {
						if (firstPageMarkers != null) {
							firstPageMarkers = new ArrayList<PentoolVO>();
						}
						firstPageMarkers = markers;
						if (currentOverlay != null) {
							currentOverlay.invalidate();
						}
					} else
					// set second page pen markers
					if (currentOverlay.equals(secondPageOverlay)) {
						if (secondPageMarkers != null) {
							secondPageMarkers = new ArrayList<PentoolVO>();
						}
						secondPageMarkers = markers;
						if (currentOverlay != null) {
							currentOverlay.invalidate();
						}

					}
				}

			}
		}, 10);

	}

	/**
	 * Set Pen Markers to the provided folio
	 * 
	 * @param pentools2
	 * @param folioId
	 */
	public synchronized void setPenMarkersForFolio(
			ArrayList<PentoolVO> pentools2, String folioId) {
		// After 100 ms, matches the folio against each WebView's current folio ID, first then
		// second, and then against each WebView's page data, in that order, and only the first
		// match is applied. A match stores the list, clears the clear-all flag and drops
		// currentPen so onDraw does not add an unfinished stroke, then redraws that overlay. A
		// null list schedules nothing.
		currentFolioId = folioId;
		final String folioId1 = folioId;
		final ArrayList<PentoolVO> markers = pentools2;
		if (markers != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					if (markers != null) {
						// check for pen markers based on folio id
						if (firstWebView.getCurrentFolioId().equals(folioId1)) {
							if (firstPageMarkers != null) {
								firstPageMarkers = new ArrayList<PentoolVO>();
							}
							firstPageMarkers = markers;

							if (SDKManager.getInstance().isClearAllClicked()) {
								SDKManager.getInstance().setClearAllClicked(
										false);
							}
							if (currentPen != null) {
								currentPen = null;
							}
							firstPageOverlay.invalidate();
						} else
						// check for second holder
						if (secondWebView.getCurrentFolioId().equals(folioId1)) {
							if (secondPageMarkers != null) {
								secondPageMarkers = new ArrayList<PentoolVO>();
							}
							secondPageMarkers = markers;
							if (SDKManager.getInstance().isClearAllClicked()) {
								SDKManager.getInstance().setClearAllClicked(
										false);
							}
							if (currentPen != null) {
								currentPen = null;
							}
							secondPageOverlay.invalidate();
						} else if (firstWebView.getCurrentpageVO() != null
								&& firstWebView.getCurrentpageVO().getFolioID()
										.equals(folioId1)) {
							if (firstPageMarkers != null) {
								firstPageMarkers = new ArrayList<PentoolVO>();
							}
							firstPageMarkers = markers;

							if (SDKManager.getInstance().isClearAllClicked()) {
								SDKManager.getInstance().setClearAllClicked(
										false);
							}
							if (currentPen != null) {
								currentPen = null;
							}
							firstPageOverlay.invalidate();
						} else
						// check for second holder
						if (secondWebView.getCurrentpageVO() != null
								&& secondWebView.getCurrentpageVO()
										.getFolioID().equals(folioId1)) {
							if (secondPageMarkers != null) {
								secondPageMarkers = new ArrayList<PentoolVO>();
							}
							secondPageMarkers = markers;
							if (SDKManager.getInstance().isClearAllClicked()) {
								SDKManager.getInstance().setClearAllClicked(
										false);
							}
							if (currentPen != null) {
								currentPen = null;
							}
							secondPageOverlay.invalidate();
						}
					}
				}

			}, 100);

		}
	}

	/**
	 * Loads the pen markers of the current folio and draws them.
	 * 
	 * @param folioId
	 */
	public synchronized void loadPenMarkers(String folioId) {
		// Runs PenMarkerLoadTask on the shared executor and blocks on get(), so the calling thread
		// waits for the query. The query uses currentFolioId, not the folioId argument.
		try {

			ArrayList<PentoolVO> hashOfDb = new PenMarkerLoadTask(context,
					bookId,
					currentFolioId,KitabooSDKModel.getInstance().getUserID()).executeOnExecutor(
					ExecutorHolder.executor, currentFolioId)
					.get();

			// Draws only after firstPageMarkers has been assigned at least once; an interrupted or
			// failed load is printed and nothing is drawn.
			if (firstPageMarkers != null) {
				drawPenMarkers(hashOfDb);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Load Pen markers from database for the given folio
	 * 
	 * @param folioId
	 */
	public synchronized void loadPenMarkersFromDb(String folioId) {

		// Queries the database on the calling thread for the given folio, then passes the result
		// to setPenMarkersForFolio, which shows it after its 100 ms delay; a null result changes
		// nothing.
		ArrayList<PentoolVO> pentools2;
		pentools2 = DatabaseManager
				.getInstance(context)
				.getAllPenMarkersByPage(
						KitabooSDKModel.getInstance().getUserID(), folioId, bookId);
		if (pentools2 != null) {
			setPenMarkersForFolio(pentools2, folioId);
		}

	}

	/**
	 * Fills and shows the bookmark on the side whose page shows the folio; it does nothing unless
	 * addBookmarkView has already attached that side's view.
	 */
	public void showBookmark(BookMarkVO bookMark) {
		if (firstWebView.getCurrentpageVO() != null && firstBookmark != null
				&& firstWebView.getCurrentpageVO().getFolioID()
						.equals(bookMark.getFolioID())) {
			firstBookmark.setData(bookMark);
			firstBookmark.setVisibility(View.VISIBLE);
		} else if (secondWebView.getCurrentpageVO() != null
				&& secondBookmark != null
				&& secondWebView.getCurrentpageVO().getFolioID()
						.equals(bookMark.getFolioID())) {
			secondBookmark.setData(bookMark);
			secondBookmark.setVisibility(View.VISIBLE);
		}
	}

	public void setPageSpread(PageCollection pageCollection, int spreadIndex,
			PageData[] pageDatas) {
		// Replaces the single stored spread and hides both WebViews until loadPages fills them for
		// the new index.
		pageSpreads.clear();
		pageSpreads.add(pageCollection);
		this.spreadIndex = spreadIndex;
		this.pages = pageDatas;
		firstWebView.setVisibility(View.INVISIBLE);
		secondWebView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Method to remove overlays for specific folio
	 * 
	 * @param folioId
	 */
	private void removeOverlays(String folioId) {
		// Empties every PageHighlightLayout in the frame of the WebView currently registered for
		// the folio. loadPages calls this before registering its own WebView, so it clears views
		// left over from an earlier registration of that folio.
		if (GlobalDataManager.getInstance().getPageHolder() != null
				&& GlobalDataManager.getInstance().getPageHolder()
						.get(folioId) != null) {
			FrameLayout frameLayout = (FrameLayout) GlobalDataManager
					.getInstance().getPageHolder().get(folioId).getParent();
			for (int j = 0; j < frameLayout.getChildCount(); j++)

				if (frameLayout.getChildAt(j) instanceof PageHighlightLayout) {
					((PageHighlightLayout) frameLayout.getChildAt(j))
							.removeAllViews();
				}
		}
	}

	// Advances the dash phase of the selection border and redraws the overlay
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The two checks run one after the other, so 0 becomes 4 and then at once 8; the phase
			// therefore cycles 0, 8, 12, 0, and each step redraws the current overlay so the
			// dashed border moves.
			if (dashPhase == 0) {
				dashPhase = 4f;
			}
			if (dashPhase == 4f) {
				dashPhase = 8f;
			} else if (dashPhase == 8f) {
				dashPhase = 12f;
			} else if (dashPhase == 12f) {
				dashPhase = 0f;
			}
			if (currentOverlay != null) {
				currentOverlay.invalidate();
			}

		}

	};

	/**
	 * Generates temporary page files with the reader scripts and loads them
	 * into the webviews of the given holder.
	 * 
	 * @param holder
	 */
	public void loadPages(final FixedEpubPageViewHolder holder) {
		// First registers the page data and tags the WebView with the page ID, and only then
		// loads. Any error here, such as an index past the end of the spread list, is printed and
		// loading continues below.
		if (Utils.isDeviceTypeMobile(context)
				|| AppState.getInstance().getDisplayMode() != 2) {

			try {
				if (pageSpreads.get(0).getPortraitPages()
						.get(spreadIndex).getPath() != null) {
					GlobalDataManager.getInstance().getPageData()
							.put(pages[0].getPageID(), pages[0]);
					// tag the webview with its page id
					firstWebView.setTag(Integer.valueOf(pages[0].getPageID()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				if (pageSpreads.get(0).getDoublePages()
						.get(spreadIndex).getLeftPath() != null) {
					GlobalDataManager.getInstance().getPageData()
							.put(pages[0].getPageID(), pages[0]);
					// tag the webview with its page id
					holder.firstWebView.setTag(Integer.valueOf(pages[0]
							.getPageID()));
				}

				if (pageSpreads.get(0).getDoublePages()
						.get(spreadIndex).getRightPath() != null) {
					GlobalDataManager.getInstance().getPageData()
							.put(pages[1].getPageID(), pages[1]);
					// tag the webview with its page id
					holder.secondWebView.setTag(Integer.valueOf(pages[1]
							.getPageID()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Single-page layout: the second frame and WebView become GONE so they take no layout
		// space, and only pages[0] is loaded from the portrait list.
		if (Utils.isDeviceTypeMobile(context)
				|| AppState.getInstance().getDisplayMode() != 2) {

			try {
				// Hide the second page frame and its webview
				holder.secondPageFrame.setVisibility(View.GONE);
				holder.secondWebView.setVisibility(View.GONE);
				// first page
				holder.firstWebView.setCurrentPageVO(pages[0]);

				if (pageSpreads.get(0).getPortraitPages().get(
						spreadIndex).getPath() != null) {

					// set webview configuration
					configureWebViews(holder);
					// load updated page data on orientation changed
					if (GlobalDataManager.getInstance().isOrientationChanged()) {

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									holder.firstWebView.loadPage("file://"
											+ createPageFile(
													pageSpreads.get(0)
															.getPortraitPages()
															.get(spreadIndex)
															.getPath(),
													context));

								} catch (EpubException e) {
									e.printStackTrace();
								}

							}
						}, 500);

					} else {

						holder.firstWebView.loadPage("file://"
								+ createPageFile(pageSpreads.get(0)
										.getPortraitPages().get(spreadIndex)
										.getPath(), context));
					}
					// Marks pages as loading; updatePenMarkers clears the flag.
					GlobalDataManager.getInstance().setPagesLoading(true);

					// Must come before the put below, so the stale layers found through the
					// previous registration of this folio are emptied rather than the new ones.
					removeOverlays(pages[0].getFolioID());

					// Registering the WebView and this holder under the folio lets
					// refreshHighlightLayers, updatePenMarkers and removeOverlays find them later.
					GlobalDataManager.getInstance().getPageHolder()
							.put(pages[0].getFolioID(), holder.firstWebView);
					GlobalDataManager.getInstance()
							.getPageViewCollectionFixedEpub()
							.put(pages[0].getFolioID(), this);
					// Clears the orientation flag once the first page is handled, so it applies
					// only to this load.
					GlobalDataManager.getInstance().setOrientationChanged(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {

				// first page
				if (pageSpreads.get(0).getDoublePages().get(
						spreadIndex).getLeftPath() != null) {
					holder.firstWebView.setCurrentPageVO(pages[0]);

					// set webview configuration
					configureWebViews(holder);

					if (GlobalDataManager.getInstance().isOrientationChanged()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									holder.firstWebView
											.loadPage("file://"
													+ createPageFile(
															pageSpreads.get(0)
																	.getDoublePages()
																	.get(spreadIndex)
																	.getLeftPath(),
															context));

								} catch (EpubException e) {
									e.printStackTrace();
								}

							}
						}, 500);

					} else {

						holder.firstWebView.loadPage("file://"
								+ createPageFile(pageSpreads.get(0)
										.getDoublePages().get(spreadIndex)
										.getLeftPath(), context));
					}

					GlobalDataManager.getInstance().setPagesLoading(true);

					removeOverlays(pages[0].getFolioID());

					GlobalDataManager.getInstance().getPageHolder()
							.put(pages[0].getFolioID(), holder.firstWebView);
					GlobalDataManager.getInstance()
							.getPageViewCollectionFixedEpub()
							.put(pages[0].getFolioID(), this);
					// Because the flag is cleared here, a right page processed next in the same
					// call loads immediately, without the 500 ms delay.
					GlobalDataManager.getInstance().setOrientationChanged(false);
					Log.d("webview configuration",
							holder.firstWebView.getOriginalUrl() + "");

				}
				// second page
				if (pageSpreads.get(0).getDoublePages().get(
						spreadIndex).getRightPath() != null) {
					holder.secondWebView.setCurrentPageVO(pages[1]);

					// set webview configuration
					configureWebViews(holder);

					if (GlobalDataManager.getInstance().isOrientationChanged()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									holder.secondWebView.loadPage("file://"
											+ createPageFile(
													pageSpreads.get(0)
															.getDoublePages()
															.get(spreadIndex)
															.getRightPath(),
													context));

								} catch (EpubException e) {
									e.printStackTrace();
								}

							}
						}, 500);

					} else {

						holder.secondWebView.loadPage("file://"
								+ createPageFile(pageSpreads.get(0)
										.getDoublePages().get(spreadIndex)
										.getRightPath(), context));

					}
					GlobalDataManager.getInstance().setPagesLoading(true);
					// Empties stale layers and registers the right WebView under its own folio,
					// the same way as for the left page.
					removeOverlays(pages[1].getFolioID());

					GlobalDataManager.getInstance().getPageHolder()
							.put(pages[1].getFolioID(), holder.secondWebView);

					GlobalDataManager.getInstance()
							.getPageViewCollectionFixedEpub()
							.put(pages[1].getFolioID(), this);

					GlobalDataManager.getInstance().setOrientationChanged(false);
					Log.d("webview configuration",
							holder.secondWebView.getUrl() + "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method to configure web settings for the double page webviews, one for
	 * the left side and the other for the right side
	 * 
	 * @param holder
	 */
	private void configureWebViews(final FixedEpubPageViewHolder holder) {
		if (holder.firstWebView != null) {
			holder.firstWebView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			holder.firstWebView.getSettings().setDomStorageEnabled(true);
			holder.firstWebView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			holder.firstWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.firstWebView.getSettings().setJavaScriptEnabled(true);
			holder.firstWebView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			holder.firstWebView.getSettings().setAllowFileAccess(true);
			holder.firstWebView.getSettings()
					.setAllowFileAccessFromFileURLs(false);
			holder.firstWebView.getSettings()
					.setAllowUniversalAccessFromFileURLs(false);
			holder.firstWebView.getSettings()
					.setMediaPlaybackRequiresUserGesture(true);
			holder.firstWebView.getSettings().setSupportMultipleWindows(true);
			holder.firstWebView.getSettings().setLoadsImagesAutomatically(true);
			holder.firstWebView.setHapticFeedbackEnabled(false);
			holder.firstWebView.getSettings().setDefaultZoom(
					WebSettings.ZoomDensity.FAR);
			holder.firstWebView.getSettings().setLoadWithOverviewMode(true);
			holder.firstWebView.getSettings().setUseWideViewPort(true);
			holder.firstWebView.getSettings().setBuiltInZoomControls(false);
			holder.firstWebView.getSettings().setDisplayZoomControls(false);
			holder.firstWebView.getSettings().setSupportZoom(true);
			holder.firstWebView.setScrollContainer(false);
			holder.firstWebView.setVerticalScrollBarEnabled(false);
			holder.firstWebView.setHorizontalScrollBarEnabled(false);
			holder.firstWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Gets the same settings as the first WebView, in a different order.
		if (holder.secondWebView != null) {
			holder.secondWebView.getSettings().setLoadsImagesAutomatically(true);
			holder.secondWebView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			holder.secondWebView.getSettings().setDefaultZoom(
					WebSettings.ZoomDensity.FAR);
			holder.secondWebView.getSettings().setLoadWithOverviewMode(true);
			holder.secondWebView.getSettings().setUseWideViewPort(true);
			holder.secondWebView.getSettings().setBuiltInZoomControls(false);
			holder.secondWebView.getSettings().setDisplayZoomControls(false);
			holder.secondWebView.getSettings().setSupportZoom(true);
			holder.secondWebView.setVerticalScrollBarEnabled(false);
			holder.secondWebView.setHorizontalScrollBarEnabled(false);
			holder.secondWebView.getSettings().setJavaScriptEnabled(true);
			holder.secondWebView.getSettings().setDomStorageEnabled(true);
			holder.secondWebView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			holder.secondWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.secondWebView.setScrollContainer(false);
			holder.secondWebView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			holder.secondWebView.getSettings().setAllowFileAccess(true);
			holder.secondWebView.getSettings().setAllowFileAccessFromFileURLs(
					false);
			holder.secondWebView.getSettings()
					.setAllowUniversalAccessFromFileURLs(false);
			holder.secondWebView.getSettings()
					.setMediaPlaybackRequiresUserGesture(true);
			holder.secondWebView.getSettings().setSupportMultipleWindows(true);
			holder.secondWebView.setHapticFeedbackEnabled(false);
			holder.secondWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}

	public void setViewMode(PageViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Creates a temporary copy of the page with the reader scripts injected
	 * 
	 * @param path
	 * @return file obj
	 * @throws EpubException
	 */
	private synchronized File createPageFile(String path, Context context)
			throws EpubException {
		// Reads the page, decrypts it if the book is encrypted, and reworks its viewport. It then
		// adds tags to the head, writes the result to a temporary file and copies the engine
		// assets. Any failure is printed; the result is null if the failure comes before the
		// temporary file object is created.
		File tempFile = null;
		try {
			// Read the html file from the system storage.
			File srcFile = new File(path);
			String temp = readStream(new FileInputStream(srcFile));

			String data = injectViewport(
					AppState.getInstance().getBook().isEncrypt() ? EpubDecryptor
							.decrypt(temp, srcFile.getName()) : temp,
					Utils.isDeviceTypeMobile(this.context));
			// start holds the text from "<head>" up to, but not including, "</head>". A page
			// without a head gives -1 here, so substring throws and the method returns null; the
			// same happens when injectViewport returns an empty string.
			int x = data.indexOf("<head>");
			int y = data.indexOf("</head>");

			int bs = data.indexOf("body");
			int be = data.indexOf("</body>");

			String start = data.substring(x, y);
			String body = data.substring(bs - "body".length(), be);

			// Injection of the Engine/engineInterface.js script
			data = data.replace(start,
					injectScript(data, start, "engineInterface.js"));
			// Injection of the newly created font-style tag in the header part
			// of the page
			data = data.replace(start,
					injectFontStyle(data, start, "kitabooread_new_design.ttf"));

			data = data.replace(start,
					injectScript(data, start, "kitabooHighlight.js"));

			data = data.replace(start,
					injectScript(data, start, "postions.js"));

			// Written beside the source file as "tmp_" plus its name, so relative URLs in the page
			// still resolve against the same directory.
			tempFile = new File(srcFile.getParentFile().getPath() + "/"
					+ "tmp_" + srcFile.getName());
			// createNewFile returns false when the file already exists, and the FileWriter below
			// then overwrites it, so every load writes fresh content.
			tempFile.createNewFile();

			// Write the edited content to the temporary file.

			FileWriter fw = new FileWriter(tempFile.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(data);
			bw.close();

			copyEngineAssets(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempFile;
	}

	/**
	 * Copies each file under the "Engine" assets folder to the engine path, overwriting earlier
	 * copies. The name is appended directly, so the engine path must end with a separator. A
	 * failure on one file is logged and the loop goes on; a failure to list the folder is ignored.
	 */
	private static void copyEngineAssets(Context context) {
		try {
			for (String fileName : context.getAssets().list("Engine")) {
				String path = AppState.getInstance().getEnginePath() + fileName;
				InputStream bis = null;
				OutputStream output = null;
				try {
					bis = context.getAssets().open("Engine/" + fileName);
					File copyLocation = new File(path);
					output = new FileOutputStream(copyLocation);
					// Copy the bits from instream to outstream
					copyStream(bis, output);
				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + path, e);
				} finally {
					if (bis != null) {
						try {
							bis.close();
						} catch (IOException e) {
						}
					}
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Read File InputStream and return String
	 * 
	 * @param in InputStream
	 * 
	 * @return String filecontent
	 * @throws Exception
	 */
	private String readStream(InputStream in) throws Exception {
		// Joins the lines with "\n" and adds a trailing newline, so any line endings in the source
		// become "\n"; bytes are decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = "";
		StringBuilder inputString = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			inputString.append(line);
			inputString.append("\n");
		}
		reader.close();
		return inputString.toString();
	}

	private static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Copies in 1 KB chunks until read returns -1; neither stream is closed here, the caller
		// does that.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Method for getting page scale factor
	 * 
	 * @return
	 */
	private float getPageScale() {
		// Fits the page inside the WebView by taking the smaller of the two ratios. For example, a
		// 1080×1600 view and a 768×1024 page give min(1.406, 1.5625) = 1.406. The result is 1
		// before layout, and the page size must already have been parsed from a viewport tag.
		if (firstWebView.getHeight() > 0 && firstWebView.getWidth() > 0) {

			scale = Math.min((firstWebView.getWidth() / pageWidth),
					(firstWebView.getHeight() / pageHeight));
			return scale;
		}
		return 1;
	}

	/**
	 * Reads the page width and height from the viewport meta tag
	 * 
	 * @param data
	 *            Html data from page/spine item
	 * @param mobile
	 *            Flag for mobile device
	 * @return the html data, or an empty string on failure
	 */
	private String injectViewport(String data, boolean mobile) {
		// Splits the HTML at "<meta ", and for the part with "viewport" takes the text before
		// "/>", drops the name attribute and quotes, and appends minimum and maximum scale. It
		// reads width and height from the comma-separated pairs into the static fields and
		// GlobalDataManager. It then uses String.replace to swap the old content text for the
		// extended, quoted list.
		try {
			String[] meta = data.split("<meta ");
			for (String k : meta) {
				if (k.contains("viewport")) {
					String meta_viewport = k.substring(0, k.indexOf("/>"))
							.replace("name=\"viewport\"", "");
					// adding scale factors for page size
					String content = meta_viewport.replace("content=", "")
							.replace("\"", "")
							.concat(",minimum-scale=1.0 , maximum-scale=2 ");
					// For "width=768, height=1024" the pieces " width=768" and " height=1024" set
					// pageWidth to 768 and pageHeight to 1024, since Float.valueOf trims
					// whitespace. A non-numeric value such as "device-width" makes Float.valueOf
					// throw, and the whole method then returns an empty string.
					for (String key : content.split(",")) {
						if (key.contains("height")) {
							pageHeight = Float.valueOf(key.replace("height=", ""));
							GlobalDataManager.getInstance().setPageHeight(
									(int) pageHeight);
						} else if (key.contains("width")) {
							pageWidth = Float.valueOf(key.replace("width=", ""));
							GlobalDataManager.getInstance().setPageWidth(
									(int) pageWidth);
						}
					}
					String quoted = "\"" + content + "\"";
					data = data.replace(meta_viewport.replace("content=", ""), quoted);
				}
			}
			return data;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Method to inject the script imported into webview
	 * 
	 * @param data
	 *            Html data from page/spine item
	 * @param sHead
	 *            Header tag of the DOM document
	 * @param fileName
	 *            Script file name
	 * @return
	 */
	private static String injectScript(String data, String sHead,
			String fileName) {
		StringBuilder builder = new StringBuilder();

		String filePath = "file://" + AppState.getInstance().getEnginePath()
				+ fileName;
		builder.append(sHead);
		builder.append("<script type=\"text/javascript\" ").append("src =\"")
				.append(filePath).append("\"></script>");
		return builder.toString();
	}

	/**
	 * Method to inject the custom font file into web page.
	 * 
	 * @param data
	 *            Html data from page/spine item
	 * @param sHead
	 *            Header tag of the DOM document
	 * @param fileName
	 *            Font file name
	 * @return
	 */
	private static String injectFontStyle(String data, String sHead,
			String fileName) {
		// Returns the head text followed by a style block that declares a font family from the
		// engine folder and applies it to h1 elements only.
		StringBuilder builder = new StringBuilder();

		String filePath = "file://" + AppState.getInstance().getEnginePath()
				+ fileName;
		builder.append(sHead);
		builder.append("<style xmlns=\"http://www.w3.org/1999/xhtml\">")
				.append("@font-face { font-family: kitabooread; ")
				.append("src: url(").append(filePath).append("); } ")
				.append("h1 {font-family: kitabooread}</style>");
		return builder.toString();
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void onHighlightSelected(HighlightVO highlightObj) {
		// Unlike the other forwarding methods, this one and onSelectionRectChanged do not check
		// for null, so a listener must be set before highlights are selected.
		listener.onHighlightSelected(highlightObj);

	}

	@Override
	public void onSelectionRectChanged(String folioId, float xx1, float yy1,
			float xx2, float yy2, float scale, float density) {
		listener.onSelectionRectChanged(folioId, xx1, yy1, xx2, yy2, scale,
				density);
	}

	@Override
	public void highlightDrawCompleted(HighlightVO highlightObj) {
		if (listener != null) {
			listener.highlightDrawCompleted(highlightObj);
		}
	}

	/**
	 * Local PentoolVO instance for current pen path vo draw.
	 */
	private PentoolVO currentPen;

	@Override
	public void onPageAttached(IPage pageView, WebView page) {
		if (listener != null) {
			// Records the current page scale as the zoom level before passing the event to the
			// listener.
			this.setZoomLevel(getPageScale());
			listener.onPageAttached(pageView, page);
		}
	}

	@Override
	public void onPageDetached(IPage pageView, WebView page) {
		if (listener != null) {
			listener.onPageDetached(pageView, page);
		}
	}

	@Override
	public void onHighlightRectChanged(HighlightVO highlightObj, float tempX,
			float tempY, float oldDensity, float scale) {
		if (listener != null) {
			listener.onHighlightRectChanged(highlightObj, tempX, tempY, oldDensity,
					scale);
		}

	}

	@Override
	public void onReset() {
		if (listener != null) {
			listener.onReset();
		}

	}

	/**
	 * Class for Creating an Overlay on the Page for drawing Pen Markers
	 */
	public class FirstPageOverlayView extends View {
		/**
		 * Shadows the holder's context; code that needs the holder's context uses
		 * FixedEpubPageViewHolder.this.context instead.
		 */
		Context context;
		

		/**
		 * The id argument is not stored.
		 */
		public FirstPageOverlayView(Context context, String id) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Creates a new bitmap for each size change and stores it in the holder's
			// overlayBitmap field, which the second overlay also writes.
			overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

		}

		/**
		 * Synchronized method to draw the pen markers within the views
		 */
		@Override
		protected synchronized void onDraw(Canvas canvas) {
			// Before drawing, rebuilds the marker list. In pen mode, unless clear-all was pressed,
			// it is the stored markers for currentFolioId plus currentPen, so each redraw during
			// drawing queries the database. Otherwise, while a stroke exists, currentPen is
			// appended to the existing buffer, and this happens again on every redraw.
			synchronized (canvas) {
				if (currentPage != null) {
					if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE
							&& !SDKManager.getInstance().isClearAllClicked()) {

						firstPageMarkerBuffer = new ArrayList<PentoolVO>();

						firstPageMarkerBuffer.addAll(DatabaseManager.getInstance(
								FixedEpubPageViewHolder.this.context)
								.getAllPenMarkersByPage(userId,
										currentFolioId, bookId));

						firstPageMarkerBuffer.add(currentPen);
						firstPageMarkers = firstPageMarkerBuffer;
						currentPage.setPentools(firstPageMarkers);
					} else {

						if (currentPen != null && currentPage != null) {
							if (firstPageMarkerBuffer != null) {

								firstPageMarkerBuffer.add(currentPen);
							} else {
								firstPageMarkerBuffer = new ArrayList<PentoolVO>();
								firstPageMarkerBuffer.add(currentPen);
							}
							firstPageMarkers = firstPageMarkerBuffer;
							currentPage.setPentools(firstPageMarkers);

						}
					}
				}

				// Limits drawing to the first WebView's layout bounds, recorded by the listener in
				// initViews.
				canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
				Path path;
				Paint paint = null;
				ArrayList<Point> tmp = new ArrayList<Point>();

				ArrayList<PentoolVO> pentID = firstPageMarkers;
				if (canvas != null) {
					if (pentID != null && pentID.size() > 0) {
						float scale = getPageScale();
						for (int i = 0; i < pentID.size(); i++) {

							// Null entries are skipped, which covers the null currentPen added
							// above, as are markers without a mode; markers whose mode is "D" are
							// not drawn either.
							if (pentID.get(i) == null
									|| pentID.get(i).getMode() == null) {
								continue;
							}
							PentoolVO pentPaths = pentID.get(i);

							if (pentPaths != null
									&& !"D".equals(pentPaths.getMode())) {
								tmp = new ArrayList<Point>();

								// Stored points are in page units measured from the WebView top.
								// Adding top/scale, cut down to an int, and then scaling by scale
								// places them in view pixels. For example, y = 200 with top 50 and
								// scale 1.5 gives 200 + 33 = 233, then 349.5.
								for (int j = 0; j < pentPaths.getPointarray()
										.size(); j++) {
									Point options2 = new Point();
									options2.set(pentPaths.getPointarray()
											.get(j).x,
											(int) (pentPaths.getPointarray()
													.get(j).y + (firstWebView
													.getTop() / scale)));

									tmp.add(options2);
								}
								Path p = pentPaths.arrayToPath(tmp);

								path = new Path();
								Matrix m = new Matrix();
								m.setScale(scale, scale);
								path.addPath(p, m);

								RectF bounds = new RectF();
								path.computeBounds(bounds, true);

								paint = new Paint();
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeJoin(Paint.Join.ROUND);
								paint.setStrokeCap(Paint.Cap.ROUND);

								paint.setAntiAlias(true);
								paint.setDither(true);
								// set pen width
								paint.setStrokeWidth(pentPaths.getThickness());
								// Accepts colours with or without '#'; a value that cannot be
								// parsed falls back to the fixed default.
								try {
									if (pentPaths.getColor().contains("#")) {
										paint.setColor(Color.parseColor(pentPaths
												.getColor()));
									} else {
										paint.setColor(Color.parseColor("#"
												+ pentPaths.getColor()));
									}

								} catch (Exception e) {
									paint.setColor(Color.parseColor("#010002"));

								}
								canvas.drawPath(path, paint);
								// In delete mode, each selected marker gets a red dashed rectangle
								// around its scaled bounds, and the blink timer is started.
								if (GlobalDataManager.getInstance()
										.isInPenDeleteMode()
										&& GlobalDataManager.getInstance()
												.getSelectedPenPathVos().size() > 0) {
									for (PentoolVO selectedPen : GlobalDataManager
											.getInstance()
											.getSelectedPenPathVos()) {
										if (selectedPen.equals(pentPaths)) {

											paint.setColor(Color.RED);
											paint.setStrokeWidth(getResources()
													.getDimension(
															R.dimen.pentool_selected_border_stroke_width));
											paint.setStyle(Paint.Style.STROKE);
											paint.setPathEffect(new DashPathEffect(
													new float[] {
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size),
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size),
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size),
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size) },
													-dashPhase));

											RectF rectborder = new RectF();
											// The padding depends on the medium pen size: above 12
											// gives 13, above 3 gives 8, and anything else gives
											// 3. For example, a size of 10 pads each side by 8 px.
											int strokeWidth = 3;
											if (GlobalDataManager.getInstance()
													.getMediumPenSize() > 12) {
												strokeWidth = 13;
											} else if (GlobalDataManager
													.getInstance()
													.getMediumPenSize() > 3) {
												strokeWidth = 8;
											}

											rectborder.bottom = bounds.bottom
													+ strokeWidth;
											rectborder.left = bounds.left
													- strokeWidth;
											rectborder.right = bounds.right
													+ strokeWidth;
											rectborder.top = bounds.top
													- strokeWidth;

											canvas.drawRect(rectborder, paint);

											startDeleteBlink();
										}
									}

								}
							}

						}
					}
				}
			}
		}

		/**
		 * Starts the timer that animates the selection border in pen delete
		 * mode.
		 */
		private void startDeleteBlink() {

			// At most one timer runs for the holder; it ticks every 100 ms, and PenDeleteBlinkTask
			// clears it when delete mode ends, so a later selection can start it again.
			if (timer == null) {
				timerTask = new PenDeleteBlinkTask();
				timer = new Timer();
				timer.schedule(timerTask, 0, 100);
			}

		}

		/**
		 * Find the view based on x,y coordinates
		 * 
		 * @param root
		 * @param x
		 * @param y
		 * @return
		 */
		private View findViewAt(View root, int x, int y) {
			// Depth-first search that returns the first leaf view, in child order, whose visible
			// rectangle on screen contains the raw point. ViewGroups are never returned
			// themselves, and null comes back when no leaf matches.
			View view = null;
			if (root instanceof ViewGroup) {
				ViewGroup sv = (ViewGroup) root;
				for (int i = 0; i < sv.getChildCount(); i++) {
					view = findViewAt(sv.getChildAt(i), x, y);
					if (view != null) {
						return view;
					}
				}

			} else {
				Rect rt = new Rect();
				root.getGlobalVisibleRect(rt);

				if (rt.contains(x, y)) {
					return root;
				}

			}

			return null;

		}

		/**
		 * Private method to update touched overlay for editing
		 * 
		 * @param event
		 */
		private void updateTouchedOverlay(MotionEvent event) {
			// Acts only when the view under the finger is a FirstPageOverlayView, and sets
			// ReaderSession's first-page flag from which overlay that is. The flag then chooses
			// currentView and currentPage in onTouchEvent.
			if (findViewAt(getRootView(), (int) event.getRawX(),
					(int) event.getRawY()) != null) {
				if (findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY()) instanceof FirstPageOverlayView) {
					touchedOverlay = (FirstPageOverlayView) findViewAt(
							getRootView(), (int) event.getRawX(),
							(int) event.getRawY());
					if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.firstPageOverlay)) {
						ReaderSession.getInstance().setFirstPageActive(true);
					} else if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.secondPageOverlay)) {
						ReaderSession.getInstance().setFirstPageActive(false);
					}

				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Works out the active page from ReaderSession, which may still hold the choice from
			// an earlier touch if this one did not hit an overlay, and makes it the current page
			// in AppState.
			GlobalDataManager.getInstance().setCurrentTouchedPoint(event);
			if (findViewAt(getRootView(), (int) event.getRawX(),
					(int) event.getRawY()) != null) {
				if (findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY()) instanceof FirstPageOverlayView) {
					penTouchedOverlay = (FirstPageOverlayView) findViewAt(
							getRootView(), (int) event.getRawX(),
							(int) event.getRawY());
				}
			}

			updateTouchedOverlay(event);
			if (ReaderSession.getInstance().isFirstPageActive()) {
				currentView = firstWebView;
				currentPage = pages[0];
			} else {
				currentView = secondWebView;
				currentPage = pages[1];
			}
			AppState.getInstance().setCurrentPage(currentPage);
			if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.STICKYNOTE) {
				// The y value passed on is the absolute distance from the first WebView's top,
				// rounded.
				int orignalY = Math
						.abs(Math.round((event.getY() - firstWebView.getTop())));

				GlobalDataManager.getInstance().closeStickyNoteOverLay(
						event.getX(), orignalY);

			}
			// pen enabled handling.
			if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {

				// With a stroke in progress and a pages array present, a stroke on this page is
				// handled normally. A stroke on another folio handles only ACTION_DOWN, by
				// starting a new pen, and ACTION_UP, by broadcasting, both outside delete mode,
				// and then returns. With no stroke, the event goes straight to handlePenTouch.
				if (currentPen != null && currentPen.getPointarray() != null
						&& currentPen.getPointarray().size() > 0
						&& pages != null) {

					if (currentPen.getFolioID() != null
							&& pages[0].getFolioID() != null) {
						if (currentPen.getFolioID().equals(
								pages[0].getFolioID())) {
							handlePenTouch(event);
						} else {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if (!GlobalDataManager.getInstance()
										.isInPenDeleteMode()) {
									currentPen = new PentoolVO();
									handlePenTouch(event);
								}
								break;
							case MotionEvent.ACTION_UP:
								if (!GlobalDataManager.getInstance()
										.isInPenDeleteMode()) {
									broadcastPen();
								}
								break;
							}

							return false;
						}

					}

					// In delete mode the pending pen is tagged with this page's folio before the
					// touch is handled.
					if (GlobalDataManager.getInstance().isInPenDeleteMode()) {

						currentPen.setFolioID(pages[0].getFolioID());
						handlePenTouch(event);
					}
					if (currentPen.getFolioID() == null
							&& GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {

						handlePenTouch(event);
					}
				} else {
					handlePenTouch(event);
				}

			}
			// Every path returns false.
			return false;

		}

		/**
		 * Handle touch event.
		 * 
		 * @param event
		 */
		private synchronized void handlePenTouch(MotionEvent event) {
			// Works out which overlay is under the finger, points currentFolioId, the WebView
			// folio and currentOverlay at that page, and resets its marker list to empty; onDraw
			// refills it in pen mode.
			if (findViewAt(getRootView(), (int) event.getRawX(),
					(int) event.getRawY()) != null) {
				if (findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY()) instanceof FirstPageOverlayView) {
					touchedOverlay = (FirstPageOverlayView) findViewAt(
							getRootView(), (int) event.getRawX(),
							(int) event.getRawY());
					if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.firstPageOverlay)) {
						currentFolioId = pages[0].getFolioID();
						firstWebView.setCurrentFolioId(currentFolioId);
						currentOverlay = firstPageOverlay;
						firstPageMarkers = new ArrayList<PentoolVO>();
					} else if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.secondPageOverlay)) {
						currentFolioId = pages[1].getFolioID();

						secondWebView.setCurrentFolioId(currentFolioId);

						currentOverlay = secondPageOverlay;
						secondPageMarkers = new ArrayList<PentoolVO>();
					}

				}
			}
			Point options = new Point();
			int orignalY = 0;
			float pageScale;
			// Handle select pen mode .
			ArrayList<PentoolVO> pageMarkers = new ArrayList<PentoolVO>();
			// Delete mode needs the stored markers of the target folio, so they are loaded before
			// the event is dispatched.
			if (GlobalDataManager.getInstance().isInPenDeleteMode()) {
				// In delete mode every stored marker of the current folio is loaded. The loop in
				// ACTION_DOWN then walks that full list.
				pageMarkers = DatabaseManager.getInstance(FixedEpubPageViewHolder.this.context)
								.getAllPenMarkersByPage(userId, currentFolioId,
										bookId);

			}
			// dispatch the events for each action
			switch (event.getAction()) {

			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_DOWN:

				// Pen colour and thickness are read again at each ACTION_DOWN, so changes made
				// between strokes apply to the next stroke.
				setPenColor(GlobalDataManager.getInstance().getPenColor());
				setPenThickness(GlobalDataManager.getInstance().getPenSize());
				if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
					currentPen = new PentoolVO();
					if (GlobalDataManager.getInstance().isReviewMode()) {
						currentPen.setIsSubmitted(true);
					} else {
						currentPen.setIsSubmitted(false);
					}
					currentPen.setCreatedbyME(true);
					pageScale = getPageScale();
					// The first point is stored in page units as (x / scale, |y − top| / scale).
					// For example, a touch at (300, 650) with top 50 and scale 1.5 is stored as
					// (200, 400).
					orignalY = Math.abs(Math.round((event.getY() - firstWebView
							.getTop())));
					options.set((int) (event.getX() / pageScale),
							Math.round(orignalY / pageScale));
					currentPen.setMode("N");
					currentPen.addPointsToPointArray(options);
					currentPen.setColor(penColor);
					currentPen.setThickness(penThickness);
					currentPen.setPageId(currentPage.getPageID() + "");
					currentPen.setFolioID(currentFolioId);

					if (!GlobalDataManager.getInstance().isReviewMode()) {
						if (currentPen.getPenColl() != null) {
							currentPen.getPenColl().add(currentPen);
						}
					}
				} else {
					// Review mode tests the touch, in page units, against the bounding box of each
					// stored stroke; the first hit toggles its selection and ends the scan. The
					// box comes from the points alone, without the stroke width.
					for (int i = 0; i < pageMarkers.size(); i++) {
						PentoolVO pentPaths = pageMarkers.get(i);
						Path p;
						if (GlobalDataManager.getInstance().isReviewMode()) {
							if (currentPen == null
									|| currentPen.getFolioID().equals(currentFolioId)) {
								p = pentPaths.arrayToPath(pentPaths
										.getPointarray());
								RectF path_bounds = new RectF();

								Point p2 = new Point(
										(int) (event.getX() / getPageScale()),
										(int) ((event.getY() - firstWebView.getTop()) / getPageScale()));
								p.computeBounds(path_bounds, true);

								if (path_bounds.contains(p2.x, p2.y)) {

									if (!GlobalDataManager.getInstance()
											.getSelectedPenPathVos()
											.contains(pentPaths)) {
										GlobalDataManager
												.getInstance()
												.getSelectedPenPathVos()
												.add(pentPaths);
									} else {
										GlobalDataManager.getInstance()
												.getSelectedPenPathVos()
												.remove(pentPaths);

									}
									break;
								}

							}
						} else {
							// Outside review mode only strokes created by this user can be hit,
							// and currentPen is replaced with a one-point pen at the touch. On a
							// hit, a submitted stroke in a class-associated session shows an alert
							// and is not selected. Any other hit is selected, and with automatic
							// deletion enabled in resources the selection is also broadcast.
							if (pentPaths.isCreatedbyME()) {
								p = pentPaths.arrayToPath(pentPaths
										.getPointarray());
								RectF path_bounds = new RectF();
								pageScale = getPageScale();
								orignalY = Math
										.abs(Math.round((event.getY() - firstWebView
												.getTop())));
								options.set((int) (event.getX() / pageScale),
										Math.round(orignalY / pageScale));
								currentPen = new PentoolVO();
								currentPen.addPointsToPointArray(options);
								p.computeBounds(path_bounds, true);

								if (path_bounds.contains(options.x, options.y)) {
									final boolean classAssociated = GlobalDataManager
											.getInstance().isClassAssociated();
									if (pentPaths.isSubmitted()) {

										if (classAssociated) {
											AlertDialogHelper
													.showAlert(new View(
															FixedEpubPageViewHolder.this.context),
															0,
															FixedEpubPageViewHolder.this.context,
															"",
															FixedEpubPageViewHolder.this.context.getString(R.string.submitted_pentool_error),
															null);
											break;
										} else {
											GlobalDataManager.getInstance()
													.getSelectedPenPathVos()
													.add(pentPaths);
											break;
										}
									} else {
										if (FixedEpubPageViewHolder.this.context
												.getResources()
												.getBoolean(
														R.bool.pentool_delete_automatically)) {

											GlobalDataManager.getInstance()
													.getSelectedPenPathVos()
													.add(pentPaths);

											GlobalDataManager.getInstance()
													.broadcastPenSelectedListner(
															pentPaths);
											break;

										} else {
											GlobalDataManager.getInstance()
													.getSelectedPenPathVos()
													.add(pentPaths);
											break;
										}

									}
								}
							}
						}
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:

				if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {

					options = new Point();
					pageScale = getPageScale();
					orignalY = Math.abs(Math.round((event.getY() - firstWebView
							.getTop())));
					options.set((int) (event.getX() / pageScale),
							Math.round(orignalY / pageScale));
					if (currentPen != null) {
						currentPen.addPointsToPointArray(options);
						// Redraws only after the stroke has more than two points, so a single tap
						// does not trigger a redraw.
						if ((currentPen.getPointarray().size()) > 2) {
							invalidate();
						}
					}
				}

				break;

			case MotionEvent.ACTION_UP:

				if (currentPen != null
						&& !GlobalDataManager.getInstance().isInPenDeleteMode()) {

					currentPen.setDateTime(com.rentalio.commons.utils.Utils
							.getDateTime());
					// Strokes with fewer than four points are not saved or broadcast; currentPen
					// stays set until the next ACTION_DOWN replaces it.
					if ((currentPen.getPointarray().size()) < 4) {

						Log.d("savePenData less than 2",
								currentPen.getPointarray().size() + "");

						return;
					}

					// The stroke takes the active folio, or pages[0]'s folio when that is empty,
					// as both page ID and folio ID.
					if (currentFolioId != null && !currentFolioId.isEmpty()) {
						currentPen.setPageId(currentFolioId + "");
						currentPen.setFolioID(currentFolioId);
					} else {
						currentPen.setPageId(pages[0].getFolioID() + "");
						currentPen.setFolioID(pages[0].getFolioID());
					}
					Path p;
					p = currentPen.arrayToPath(currentPen.getPointarray());
					RectF path_bounds = new RectF();
					p.computeBounds(path_bounds, true);
					// The stored area is the bounding box width times height in page units, so a
					// 40×25 box gives 1000.
					currentPen.setPentoolPathArea(path_bounds.width()
							* path_bounds.height());
					broadcastPen();
					invalidate();

				}

				break;

			default:

				break;
			}

		}

	}

	/**
	 * Same overlay logic as FirstPageOverlayView, for the right-hand page; it clips to and offsets
	 * by the first WebView's bounds as well.
	 */
	public class SecondPageOverlayView extends View {
		Context context;

		
		public SecondPageOverlayView(Context context, String id) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Writes the same holder-wide bitmap field as the first overlay.
			overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

		}

		/**
		 * Synchronized method to draw the pen markers within the views
		 */
		@Override
		protected synchronized void onDraw(Canvas canvas) {
			// Same rebuild as the first overlay, except that outside pen mode the stroke is
			// appended only when secondPageMarkers is already non-null.
			synchronized (canvas) {
				if (currentPage != null) {
					if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE
							&& !SDKManager.getInstance().isClearAllClicked()) {

						secondPageMarkerBuffer = new ArrayList<PentoolVO>();

						secondPageMarkerBuffer.addAll(DatabaseManager.getInstance(
								FixedEpubPageViewHolder.this.context)
								.getAllPenMarkersByPage(userId,
										currentFolioId, bookId));

						secondPageMarkerBuffer.add(currentPen);
						secondPageMarkers = secondPageMarkerBuffer;
						currentPage.setPentools(secondPageMarkers);
					} else {

						if (currentPen != null && secondPageMarkers != null
								&& currentPage != null) {
							if (secondPageMarkerBuffer != null) {

								secondPageMarkerBuffer.add(currentPen);
							} else {
								secondPageMarkerBuffer = new ArrayList<PentoolVO>();
								secondPageMarkerBuffer.add(currentPen);
							}
							secondPageMarkers = secondPageMarkerBuffer;
							currentPage.setPentools(secondPageMarkers);
						}
					}
				}

				canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
				Path path;
				Paint paint = null;
				ArrayList<Point> tmp = new ArrayList<Point>();

				// Starts from an empty list so a null secondPageMarkers draws nothing; here only
				// null entries are skipped, and markers with a null mode are drawn.
				ArrayList<PentoolVO> pentID = new ArrayList<PentoolVO>();

				if (secondPageMarkers != null) {
					pentID = secondPageMarkers;
				}
				if (canvas != null) {
					if (pentID != null && pentID.size() > 0) {
						float scale = getPageScale();
						for (int i = 0; i < pentID.size(); i++) {

							PentoolVO pentPaths = pentID.get(i);

							if (pentPaths != null
									&& !"D".equals(pentPaths.getMode())) {
								tmp = new ArrayList<Point>();

								for (int j = 0; j < pentPaths.getPointarray()
										.size(); j++) {
									Point options2 = new Point();
									options2.set(pentPaths.getPointarray()
											.get(j).x,
											(int) (pentPaths.getPointarray()
													.get(j).y + (firstWebView
													.getTop() / scale)));

									tmp.add(options2);
								}
								Path p = pentPaths.arrayToPath(tmp);

								path = new Path();
								Matrix m = new Matrix();
								m.setScale(scale, scale);
								path.addPath(p, m);

								RectF bounds = new RectF();
								path.computeBounds(bounds, true);

								paint = new Paint();
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeJoin(Paint.Join.ROUND);
								paint.setStrokeCap(Paint.Cap.ROUND);

								paint.setAntiAlias(true);
								paint.setDither(true);
								// set pen width
								paint.setStrokeWidth(pentPaths.getThickness());
								try {
									if (pentPaths.getColor().contains("#")) {
										paint.setColor(Color.parseColor(pentPaths
												.getColor()));
									} else {
										paint.setColor(Color.parseColor("#"
												+ pentPaths.getColor()));
									}

								} catch (Exception e) {
									paint.setColor(Color.parseColor("#010002"));

								}
								canvas.drawPath(path, paint);
								if (GlobalDataManager.getInstance()
										.isInPenDeleteMode()
										&& GlobalDataManager.getInstance()
												.getSelectedPenPathVos().size() > 0) {
									for (PentoolVO selectedPen : GlobalDataManager
											.getInstance()
											.getSelectedPenPathVos()) {
										if (selectedPen.equals(pentPaths)) {

											paint.setColor(Color.RED);
											paint.setStrokeWidth(getResources()
													.getDimension(
															R.dimen.pentool_selected_border_stroke_width));
											paint.setStyle(Paint.Style.STROKE);
											paint.setPathEffect(new DashPathEffect(
													new float[] {
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size),
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size),
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size),
															getResources()
																	.getDimension(
																			R.dimen.pentool_selected_border_size) },
													-dashPhase));

											RectF rectborder = new RectF();
											int strokeWidth = 3;
											if (GlobalDataManager.getInstance()
													.getMediumPenSize() > 12) {
												strokeWidth = 13;
											} else if (GlobalDataManager
													.getInstance()
													.getMediumPenSize() > 3) {
												strokeWidth = 8;
											}

											rectborder.bottom = bounds.bottom
													+ strokeWidth;
											rectborder.left = bounds.left
													- strokeWidth;
											rectborder.right = bounds.right
													+ strokeWidth;
											rectborder.top = bounds.top
													- strokeWidth;

											canvas.drawRect(rectborder, paint);

											startDeleteBlink();
										}
									}

								}
							}

						}
					}
				}
			}
		}

		/**
		 * Starts the timer that animates the selection border in pen delete
		 * mode.
		 */
		private void startDeleteBlink() {

			// Starts the same shared 100 ms timer as the first overlay, only when none is running.
			if (timer == null) {
				timerTask = new PenDeleteBlinkTask();
				timer = new Timer();
				timer.schedule(timerTask, 0, 100);
			}

		}

		/**
		 * Find the view based on x,y coordinates
		 * 
		 * @param root
		 * @param x
		 * @param y
		 * @return
		 */
		private View findViewAt(View root, int x, int y) {
			View view = null;
			if (root instanceof ViewGroup) {
				ViewGroup sv = (ViewGroup) root;
				for (int i = 0; i < sv.getChildCount(); i++) {
					view = findViewAt(sv.getChildAt(i), x, y);
					if (view != null) {
						return view;
					}
				}

			} else {
				Rect rt = new Rect();
				root.getGlobalVisibleRect(rt);

				if (rt.contains(x, y)) {
					return root;
				}

			}

			return null;

		}

		/**
		 * Private method to update touched overlay for editing
		 * 
		 * @param event
		 */
		private void updateTouchedOverlay(MotionEvent event) {
			// Acts only when the view under the finger is a SecondPageOverlayView, then sets the
			// first-page flag from which overlay matched.
			if (findViewAt(getRootView(), (int) event.getRawX(),
					(int) event.getRawY()) != null) {
				if (findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY()) instanceof SecondPageOverlayView) {
					touchedOverlay = (SecondPageOverlayView) findViewAt(
							getRootView(), (int) event.getRawX(),
							(int) event.getRawY());
					if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.firstPageOverlay)) {
						ReaderSession.getInstance().setFirstPageActive(true);
					} else if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.secondPageOverlay)) {
						ReaderSession.getInstance().setFirstPageActive(false);
					}

				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Same routing as the first overlay's onTouchEvent, with the stroke compared against
			// pages[1]'s folio.
			GlobalDataManager.getInstance().setCurrentTouchedPoint(event);
			if (findViewAt(getRootView(), (int) event.getRawX(),
					(int) event.getRawY()) != null) {
				if (findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY()) instanceof FirstPageOverlayView) {
					penTouchedOverlay = (FirstPageOverlayView) findViewAt(
							getRootView(), (int) event.getRawX(),
							(int) event.getRawY());
				}
			}

			updateTouchedOverlay(event);

			if (ReaderSession.getInstance().isFirstPageActive()) {
				currentView = firstWebView;
				currentPage = pages[0];
			} else {
				currentView = secondWebView;
				currentPage = pages[1];
			}
			AppState.getInstance().setCurrentPage(currentPage);
			if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.STICKYNOTE) {
				int orignalY = Math
						.abs(Math.round((event.getY() - firstWebView.getTop())));

				GlobalDataManager.getInstance().closeStickyNoteOverLay(
						event.getX(), orignalY);

			}
			// pen enabled handling.
			if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {

				if (currentPen != null && currentPen.getPointarray() != null
						&& currentPen.getPointarray().size() > 0) {

					if (currentPen.getFolioID() != null
							&& pages[1].getFolioID() != null) {
						if (currentPen.getFolioID().equals(
								pages[1].getFolioID())) {
							handlePenTouch(event);
						} else {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if (!GlobalDataManager.getInstance()
										.isInPenDeleteMode()) {
									currentPen = new PentoolVO();
									handlePenTouch(event);
								}
								break;
							case MotionEvent.ACTION_UP:
								if (!GlobalDataManager.getInstance()
										.isInPenDeleteMode()) {
									broadcastPen();
								}
								break;
							}

							return false;
						}

					}

					if (GlobalDataManager.getInstance().isInPenDeleteMode()) {

						currentPen.setFolioID(pages[1].getFolioID());
						handlePenTouch(event);
					}
					if (currentPen.getFolioID() == null
							&& GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {

						handlePenTouch(event);
					}
				} else {
					handlePenTouch(event);
				}

			}
			return false;

		}

		/**
		 * Handle touch event.
		 * 
		 * @param event
		 */
		private synchronized void handlePenTouch(MotionEvent event) {
			// Same handling as the first overlay; the vertical origin is still firstWebView's top,
			// and an ACTION_UP with no active folio falls back to pages[1].
			if (findViewAt(getRootView(), (int) event.getRawX(),
					(int) event.getRawY()) != null) {
				if (findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY()) instanceof SecondPageOverlayView) {
					touchedOverlay = (SecondPageOverlayView) findViewAt(
							getRootView(), (int) event.getRawX(),
							(int) event.getRawY());
					if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.firstPageOverlay)) {
						currentFolioId = pages[0].getFolioID();
						firstWebView.setCurrentFolioId(currentFolioId);
						currentOverlay = firstPageOverlay;
						firstPageMarkers = new ArrayList<PentoolVO>();
					} else if (touchedOverlay != null
							&& touchedOverlay
									.equals(FixedEpubPageViewHolder.this.secondPageOverlay)) {
						currentFolioId = pages[1].getFolioID();

						secondWebView.setCurrentFolioId(currentFolioId);

						currentOverlay = secondPageOverlay;
						secondPageMarkers = new ArrayList<PentoolVO>();
					}

				}
			}
			Point options = new Point();
			int orignalY = 0;
			float pageScale;
			// Handle select pen mode .
			ArrayList<PentoolVO> pageMarkers = new ArrayList<PentoolVO>();
			// Loads the stored markers of the target folio for delete mode, as in the first
			// overlay.
			if (GlobalDataManager.getInstance().isInPenDeleteMode()) {
				pageMarkers = DatabaseManager.getInstance(FixedEpubPageViewHolder.this.context)
								.getAllPenMarkersByPage(userId, currentFolioId,
										bookId);

			}
			// dispatch the events for each action
			switch (event.getAction()) {

			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_DOWN:

				setPenColor(GlobalDataManager.getInstance().getPenColor());
				setPenThickness(GlobalDataManager.getInstance().getPenSize());
				if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
					currentPen = new PentoolVO();
					if (GlobalDataManager.getInstance().isReviewMode()) {
						currentPen.setIsSubmitted(true);
					} else {
						currentPen.setIsSubmitted(false);
					}
					currentPen.setCreatedbyME(true);
					pageScale = getPageScale();
					orignalY = Math.abs(Math.round((event.getY() - firstWebView
							.getTop())));
					options.set((int) (event.getX() / pageScale),
							Math.round(orignalY / pageScale));
					currentPen.setMode("N");
					currentPen.addPointsToPointArray(options);
					currentPen.setColor(penColor);
					currentPen.setThickness(penThickness);
					currentPen.setPageId(currentPage.getPageID() + "");
					currentPen.setFolioID(currentFolioId);

					if (!GlobalDataManager.getInstance().isReviewMode()) {
						if (currentPen.getPenColl() != null) {
							currentPen.getPenColl().add(currentPen);
						}
					}
				} else {
					for (int i = 0; i < pageMarkers.size(); i++) {
						PentoolVO pentPaths = pageMarkers.get(i);
						Path p;
						if (GlobalDataManager.getInstance().isReviewMode()) {
							if (currentPen == null
									|| currentPen.getFolioID().equals(currentFolioId)) {
								p = pentPaths.arrayToPath(pentPaths
										.getPointarray());
								RectF path_bounds = new RectF();

								Point p2 = new Point(
										(int) (event.getX() / getPageScale()),
										(int) ((event.getY() - firstWebView.getTop()) / getPageScale()));
								p.computeBounds(path_bounds, true);

								if (path_bounds.contains(p2.x, p2.y)) {

									if (!GlobalDataManager.getInstance()
											.getSelectedPenPathVos()
											.contains(pentPaths)) {
										GlobalDataManager
												.getInstance()
												.getSelectedPenPathVos()
												.add(pentPaths);
									} else {
										GlobalDataManager.getInstance()
												.getSelectedPenPathVos()
												.remove(pentPaths);

									}
									break;
								}


							}
						} else {
							if (pentPaths.isCreatedbyME()) {
								p = pentPaths.arrayToPath(pentPaths
										.getPointarray());
								RectF path_bounds = new RectF();
								pageScale = getPageScale();
								orignalY = Math
										.abs(Math.round((event.getY() - firstWebView
												.getTop())));
								options.set((int) (event.getX() / pageScale),
										Math.round(orignalY / pageScale));
								currentPen = new PentoolVO();
								currentPen.addPointsToPointArray(options);
								p.computeBounds(path_bounds, true);

								if (path_bounds.contains(options.x, options.y)) {
									final boolean classAssociated = GlobalDataManager
											.getInstance().isClassAssociated();
									if (pentPaths.isSubmitted()) {

										if (classAssociated) {
											AlertDialogHelper
													.showAlert(new View(
															FixedEpubPageViewHolder.this.context),
															0,
															FixedEpubPageViewHolder.this.context,
															"",
															FixedEpubPageViewHolder.this.context.getString(R.string.submitted_pentool_error),
															null);
											break;
										} else {
											GlobalDataManager.getInstance()
													.getSelectedPenPathVos()
													.add(pentPaths);
											break;
										}
									} else {
										if (FixedEpubPageViewHolder.this.context
												.getResources()
												.getBoolean(
														R.bool.pentool_delete_automatically)) {

											GlobalDataManager.getInstance()
													.getSelectedPenPathVos()
													.add(pentPaths);

											GlobalDataManager.getInstance()
													.broadcastPenSelectedListner(
															pentPaths);
											break;

										} else {
											GlobalDataManager.getInstance()
													.getSelectedPenPathVos()
													.add(pentPaths);
											break;
										}

									}
								}
							}
						}
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:

				if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {

					options = new Point();
					pageScale = getPageScale();
					orignalY = Math.abs(Math.round((event.getY() - firstWebView
							.getTop())));
					options.set((int) (event.getX() / pageScale),
							Math.round(orignalY / pageScale));
					if (currentPen != null) {
						currentPen.addPointsToPointArray(options);
						if ((currentPen.getPointarray().size()) > 2) {
							invalidate();
						}
					}
				}

				break;

			case MotionEvent.ACTION_UP:

				if (currentPen != null
						&& !GlobalDataManager.getInstance().isInPenDeleteMode()) {

					currentPen.setDateTime(com.rentalio.commons.utils.Utils
							.getDateTime());
					if ((currentPen.getPointarray().size()) < 4) {

						Log.d("savePenData less than 2",
								currentPen.getPointarray().size() + "");

						return;
					}

					// The stroke takes the active folio, or pages[1]'s folio when that is empty.
					if (currentFolioId != null && !currentFolioId.isEmpty()) {
						currentPen.setPageId(currentFolioId + "");
						currentPen.setFolioID(currentFolioId);
					} else {
						currentPen.setPageId(pages[1].getFolioID() + "");
						currentPen.setFolioID(pages[1].getFolioID());
					}
					Path p;
					p = currentPen.arrayToPath(currentPen.getPointarray());
					RectF path_bounds = new RectF();
					p.computeBounds(path_bounds, true);
					currentPen.setPentoolPathArea(path_bounds.width()
							* path_bounds.height());
					broadcastPen();

					invalidate();

				}

				break;

			default:

				break;
			}

		}

	}

	/**
	 * Method to broadcast pen on the view
	 */
	public synchronized void broadcastPen() {
		// Sends currentPen to GlobalDataManager's pen-draw listeners; an exception from them is
		// printed, so it does not reach the touch handler.
		try {

			if (currentPen != null) {

				GlobalDataManager.getInstance().broadcastPenDrawListner(
						currentPen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lists that the two overlays draw; the setters and touch handlers replace them with new lists
	 * rather than changing them in place.
	 */
	private ArrayList<PentoolVO> firstPageMarkers;
	private ArrayList<PentoolVO> secondPageMarkers;

	public void setZoomLevel(float scale2) {
		this.zoomLevel = scale2;

	}

	/**
	 * Task for blinking in pen delete mode
	 */
	class PenDeleteBlinkTask extends TimerTask {
		/**
		 * Runs on the Timer thread and only sends a message, so the redraw happens on the
		 * Handler's thread. When delete mode is off, it cancels and clears the timer so
		 * startDeleteBlink can start a new one, yet still sends one last tick.
		 */
		@Override
		public void run() {

			if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
				timer.cancel();
				timer.purge();
				timer = null;
				timerTask = null;

			}
			handler.sendEmptyMessage(0);

		}

	}

	/**
	 * Called at every ACTION_DOWN with the current GlobalDataManager values.
	 */
	public void setPenThickness(int penThickness) {
		this.penThickness = penThickness;
	}

	public void setPenColor(String penColor) {
		this.penColor = penColor;
	}

	@Override
	public void destroy() {
	}
}
