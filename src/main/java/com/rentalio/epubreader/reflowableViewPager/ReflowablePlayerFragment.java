/*
 * Hosts a reflowable EPUB reader in which a directional pager shows one chapter (spine item) per
 * position, backed by a ReflowablePagerAdapter whose child fragments render each chapter. Book
 * info arrives over the shared RxBus and starts a BookOpenTask with this fragment as its
 * ReaderAttachListener. The openBook callback then loads the table of contents, builds the pager,
 * and runs ChapterLoadTask in the background to fill per-chapter PageData into AppState. Later bus
 * events (settings, navigation, search, bookmarks) are handled on the main thread, often by saving
 * a preference keyed by user and book id and then rebuilding the adapter at the current chapter.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.logging.Logger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.RendererAction;
import com.rentalio.commons.renderClient.action.events.BookInfoEvent;
import com.rentalio.commons.renderClient.action.events.BookmarkListEvent;
import com.rentalio.commons.renderClient.action.events.BookmarksUpdatedEvent;
import com.rentalio.commons.renderClient.action.events.ElasticSearchEvent;
import com.rentalio.commons.renderClient.action.events.ElasticSearchStateEvent;
import com.rentalio.commons.renderClient.action.events.FontSizeEvent;
import com.rentalio.commons.renderClient.action.events.HighlightViewEvent;
import com.rentalio.commons.renderClient.action.events.NextPageEvent;
import com.rentalio.commons.renderClient.action.events.NightModeEvent;
import com.rentalio.commons.renderClient.action.events.PageNavigationEvent;
import com.rentalio.commons.renderClient.action.events.PageSettingEvent;
import com.rentalio.commons.renderClient.action.events.PreviousPageEvent;
import com.rentalio.commons.renderClient.action.events.RefreshPagesEvent;
import com.rentalio.commons.renderClient.action.events.ScrollDirectionEvent;
import com.rentalio.commons.renderClient.action.events.SearchNavigationEvent;
import com.rentalio.commons.renderClient.action.events.SepiaModeEvent;
import com.rentalio.commons.renderClient.action.events.TextAlignmentEvent;
import com.rentalio.commons.renderClient.action.events.TocItemClickEvent;
import com.rentalio.commons.renderClient.action.events.TocNavigationEvent;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.epubreader.BackgroundWorker.TaskManager;
import com.rentalio.epubreader.BookOpenTask;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.toc.TocLoader;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.datamodel.PageViewerPage;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements ReaderAttachListener so that the BookOpenTask started in onBookInfo, which receives
 * this fragment, has openBook as its callback.
 */
public class ReflowablePlayerFragment extends Fragment implements BookOpenTask.ReaderAttachListener {

  /**
   * Starts as HORIZONTAL, is replaced from the saved preference in onBookInfo and by
   * ScrollDirectionEvent, and is reapplied to the pager before every adapter rebuild.
   */
  private ReflowablePlayerViewpager.Direction direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
  /**
   * These fields are static so getViewPager and getBookmarkView work without an instance. They are
   * shared by every instance, and each new view binding replaces the pager.
   */
  private static ReflowablePlayerViewpager pager;
  private static BookMarkView bookMarkView;
  /**
   * Replaced whenever orientation, a setting or TOC navigation rebuilds the pager, so page
   * fragments are looked up through the current value each time they are needed.
   */
  private static ReflowablePagerAdapter pageAdapter;
  private OnPlayerEventsListener playerEventsListener;
  /**
   * Pager position of the chapter on screen; restored from the saved last-page preference in
   * openBook and used to reposition the pager after each rebuild.
   */
  private int currentChapterIndex;
  private TocLoader bookDataHelper;
  /**
   * One PageData per spine, indexed by pager position; filled by ChapterLoadTask and read in
   * onPageSelected only once chaptersReady is true.
   */
  private ArrayList<PageData> chapterPages;
  private ArrayList<PageViewerPage> pageViewerPages;
  /**
   * Receives a single array holding every PageViewerPage per load, and is stored on the AppState
   * BookVO.
   */
  private ArrayList<PageViewerPage[]> pageCollections;
  private PageData currentPage;
  private LinearLayout bookmarkLayout;
  private BookVO bookVO;
  private Context context;
  private ArrayList<BookMarkVO> bookmarks;
  private TableOfContent tableOfContent;
  private CompositeDisposable disposables;
  private RxBus busInstance;
  /**
   * Keeps the most recent TOC navigation event after goToChapter has handled it.
   */
  private TocNavigationEvent pendingEvent;
  /**
   * False from ChapterLoadTask construction until a successful onPostExecute; it keeps
   * onPageSelected from indexing chapterPages while that list is still being filled.
   */
  private boolean chaptersReady;

  /**
   * Lets onBookInfo start BookOpenTask once per fragment lifetime; onDestroy sets it back to true.
   */
  private boolean needsBookLoad = true;
  @Override
  public void onAttachFragment(Fragment childFragment) {
    super.onAttachFragment(childFragment);
  }

  /**
   * The host context must implement OnPlayerEventsListener, otherwise the cast below throws
   * ClassCastException during attach.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    setPlayerEventsListener((OnPlayerEventsListener) context);

  }

  /**
   * The bus subscription lives from creation until onDestroy clears the disposables, so it
   * survives view recreation.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    disposables = new CompositeDisposable();
    busInstance = RxBus.getInstance();
    subscribeToBus();

  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.reflow_player_view, container, false);
    return v;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are bound before the listener hears onReaderAttached, so a host reacting to that call
    // finds the pager already set.
    bindViews(view);
    playerEventsListener.onReaderAttached();
  }

  public void setPlayerEventsListener(OnPlayerEventsListener listener) {
    this.playerEventsListener = listener;
  }

  private void bindViews(View view) {
    // Overwrites the static pager shared by all instances with the one in this view.
    pager = (ReflowablePlayerViewpager) view.findViewById(R.id.directional_pager);
    bookmarkLayout = (LinearLayout) view.findViewById(R.id.bookmarkviewlayout);
  }

  public static ReflowablePlayerViewpager getViewPager() {
    return pager;
  }

  public ReflowablePlayerFragment() {

  }

  @Override public void onResume() {
    super.onResume();

  }

  @Override public void onPause() {
    super.onPause();

  }

  @Override public void onStop() {
    super.onStop();

  }

  @Override public void onDetach() {
    super.onDetach();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Resetting needsBookLoad lets a later BookInfoEvent open a book again, and clearing
   * bookMarkView lets the next addBookMarkView add a fresh view to the emptied layout.
   */
  @Override public void onDestroy() {
    needsBookLoad = true;
    disposables.clear();
    SDKManager.getInstance().setCustomHighlightView(null);
    AppState.getInstance().release();
    bookMarkView = null;
    bookmarkLayout.removeAllViews();
    super.onDestroy();

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    GlobalDataManager.getInstance().setStartOrientation(true);
    pager.setDirection(direction);
    pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());

    pager.setAdapter(pageAdapter);
    pager.setCurrentItem(currentChapterIndex);
  }


  @Override
  public void openBook() {
    try {

      bookVO = new BookVO();

      tableOfContent = new TableOfContent();
      this.pageCollections = new ArrayList();

      bookVO = AppState.getInstance().getBookVO();
      AppState.getInstance().setScreenWidth(getResources().getDisplayMetrics().widthPixels);
      AppState.getInstance().setScreenHeight(getResources().getDisplayMetrics().heightPixels);
      int deviceOrientationType = Utils.getDeviceOrientation(getActivity());
      AppState.getInstance().setOrientation(deviceOrientationType);
      AppState.getInstance().setDateTime(Utils.getDateTime());
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int width = size.x;
      int height = size.y;
      TaskManager.getInstance().setScreenHeight(height);
      TaskManager.getInstance().setScreenWidth(width);
      // TaskManager receives the book type taken from AppState before this BookVO is forced to
      // EPUB on the next line.
      TaskManager.getInstance().setBookType(bookVO.getBookType().toString());
      bookVO.setBookType(BOOK_TYPE.EPUB);
      tableOfContent = TaskManager.getInstance().loadTableOfContent(bookVO, context);
      SDKManager.getInstance().setReflowableTOC(tableOfContent);
      // ChapterLoadTask runs while the pager below is still being configured; onPageSelected
      // relies on chaptersReady until that task finishes.
      new ChapterLoadTask().execute();

      pager.setDirection(direction);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        pager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
          @Override
          public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          }
        });
      }
      pager.setOnPageChangeListener(new ReflowablePlayerViewpager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

          // Selections made before chapters are loaded only record the index; onPostExecute later
          // reads the pager's current item itself.
          if (!chaptersReady) {
            ReflowablePlayerFragment.this.currentChapterIndex = position;
            return;
          }
          currentPage = chapterPages.get(position);

          AppState.getInstance().setCurrentPage(currentPage);
          ReflowablePlayerFragment.this.currentChapterIndex = position;
          if (playerEventsListener != null) {
            // A reflowable position shows one chapter, so the listener receives a one-element page
            // array.
            IPage[] pages = new IPage[1];
            pages[0] = AppState.getInstance().getCurrentPage();
            playerEventsListener.onPageChanged(position, pages);
          }

        }

        @Override public void onPageScrollStateChanged(int arg0) {
          // When scrolling settles, the previous chapter is moved to its end and the next one to
          // its start; at item 3, item 2 gets scrollToLast and item 4 gets scrollToFirst, so
          // swiping back lands on a last page and swiping forward on a first page.
          if (arg0 == ViewPager.SCROLL_STATE_IDLE) {

            int item = ReflowablePlayerFragment.pager.getCurrentItem();
            ReflowablePageFragment f = (ReflowablePageFragment) pageAdapter.getItem(item - 1);
            ReflowablePageFragment f1 = (ReflowablePageFragment) pageAdapter.getItem(item + 1);
            if (f != null) {
              f.scrollToLast();
            }
            if (f1 != null) {
              f1.scrollToFirst();
            }
          }
        }

        @Override
        public void onPageScrolled(int arg0, float positionOffset, int positionOffsetPixels) {
          // Scroll progress goes to the fragment at arg0, the leftmost position currently visible.
          ReflowablePageFragment f = (ReflowablePageFragment) pageAdapter.getItem(arg0);
          if (f != null) {
            f.onPagerScrolled();
          }
        }
      });

      // A base URL saved under the key "<bookId>baseUrl" in the "EpubPlayer" preferences overrides
      // the one in SDKManager.
      SharedPreferences settings = context.getSharedPreferences("EpubPlayer", Context.MODE_PRIVATE);
      if (settings.contains(bookVO.getBookID() + "baseUrl")) {
        SDKManager.getInstance().setBaseUrlReflowableEpub(settings.getString(bookVO.getBookID() + "baseUrl", ""));

      }

      pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());

      pager.setAdapter(pageAdapter);
      addBookMarkView(new BookMarkView(context, null), String.valueOf(currentChapterIndex));


      // The last chapter is stored in "setting_panel_pref" under
      // "<userId>_<bookId>_last_page_reflowable".
      String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
      String lastPageKey = SavedUserID + "_" + SavedBookID + "_last_page_reflowable";
      String value = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", lastPageKey, "");
      if (!value.isEmpty()) {
        // The stored value is JSON whose chapter_id holds the index as a string, for example
        // {"chapter_id":"4"} gives index 4; a non-numeric value throws and the pager is not
        // positioned.
        JSONObject chapterIDObject = new JSONObject(value);
        String chapterid = chapterIDObject.getString("chapter_id");
        currentChapterIndex = Integer.parseInt(chapterid);
      }

      // During an elastic search, the saved chapter is used only when the orientation flag is set
      // (as after onConfigurationChanged); otherwise the search starts at position 0. With no
      // search active, the saved chapter is used.
      if ((GlobalDataManager.getInstance().isElasticSearchActive()) && GlobalDataManager.getInstance().isStartOrientation()) {

        pager.setCurrentItem(currentChapterIndex);

      } else if (GlobalDataManager.getInstance().isElasticSearchActive()) {
        pager.setCurrentItem(0);
      } else pager.setCurrentItem(currentChapterIndex);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * observeOn the main thread lets handleBusEvent touch the pager and fragments directly.
   */
  private void subscribeToBus() {
    disposables.add(
        busInstance
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(createBusObserver())
    );
  }

  /**
   * Each emitted object is passed to handleBusEvent; the error and completion callbacks have empty
   * bodies.
   */
  public DisposableObserver<Object> createBusObserver() {
    return new DisposableObserver<Object>() {
      @Override
      public void onNext(Object o) {
        handleBusEvent(o);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    };
  }

  /**
   * Builds one PageData and one PageViewerPage per spine off the main thread, publishes them
   * through AppState and the BookVO, and then on the main thread marks chapters ready and tells
   * the listener the book is loaded.
   */
  private class ChapterLoadTask extends AsyncTask<Void, Object, Void> {

    /**
     * Set only when doInBackground reaches its end; otherwise onPostExecute returns at once and
     * chaptersReady stays false.
     */
    private boolean loaded;

    /**
     * Runs on the calling thread at construction, so chaptersReady is cleared and both lists are
     * replaced before any background work starts.
     */
    public ChapterLoadTask() {
      chaptersReady = false;
      chapterPages = new ArrayList<>();
      pageViewerPages = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {

      try {
        bookDataHelper = new TocLoader(getActivity());
        bookDataHelper.load(bookVO);
        // The spine index i serves as chapter id, page id and folio id; the third spine gets ids 2
        // and folio "2", the string PageNavigationEvent later compares with the pager position.
        for (int i = 0; i < tableOfContent.getSpines().size(); i++) {

          PageData pageDataObject = new PageData();
          pageDataObject.setChapterID(i);
          pageDataObject.setChapterTitle(titleForSpine(tableOfContent.getSpines().get(i)));
          pageDataObject.setPageID(i);
          pageDataObject.setFolioID(i + "");
          pageDataObject.setChapterName(tableOfContent.getSpines().get(i));
          pageDataObject.setOpenTimeStamp(Utils.getDateTime());
          // Each chapter's bookmarks are read from the database by the AppState user id, the folio
          // string and the book id.
          pageDataObject.setBookmarks(DatabaseManager.getInstance(getActivity()).getBookMarkOnPage(AppState.getInstance().getUser().getUserID(), i + "", AppState.getInstance().getBookVO().getBookID()));
          chapterPages.add(pageDataObject);
          PageViewerPage cp = new PageViewerPage();
          cp.setPageIndex(i);
          cp.setFolioIndex(i);
          pageViewerPages.add(cp);
        }

        PageViewerPage[] array = new PageViewerPage[pageViewerPages.size()];
        PageViewerPage[] chapterPageViewer = pageViewerPages.toArray(array);
        pageCollections.add(chapterPageViewer);
        AppState.getInstance().setPages(chapterPages);
        AppState.getInstance().getBookVO().setPageViewerPageColl(pageCollections);
        AppState.getInstance().setSelectedText("");
        // The position read here may still be the pager's default, which is why onPostExecute
        // reads it again.
        currentPage = chapterPages.get(pager.getCurrentItem());
        AppState.getInstance().setCurrentPage(currentPage);

        bookVO.setAllPageColl(chapterPages);
        AppState.getInstance().setBookVO(bookVO);
        Logger.getInstance().logInfo("KitabooSDK", getResources().getString(R.string.openbook_msg_tag) + getResources().getString(R.string.epub_loaded_msg));
        loaded = true;

      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      if (!loaded) {
        return;
      }
      chaptersReady = true;
      // The position is read again on the main thread because the user may have moved the pager
      // while chapters were loading.
      int item = pager.getCurrentItem();
      currentPage = chapterPages.get(item);
      AppState.getInstance().setCurrentPage(currentPage);
      currentChapterIndex = item;
      if (playerEventsListener != null) {
        playerEventsListener.onBookLoaded(bookVO);
      }
    }
  }

  /**
   * Maps levels 0 to 4 to "textSizeOne" through "textSizeFive"; for example 2 gives
   * "textSizeThree", and any other value keeps "textSizeOne". The name is saved under
   * "<userId>_<bookId>_font_size", and then the adapter is rebuilt at the current chapter.
   */
  private void applyTextSize(int fontSize) {
    String value = "textSizeOne";
    switch (fontSize) {
      case 0:
        value = "textSizeOne";
        break;
      case 1:
        value = "textSizeTwo";

        break;
      case 2:
        value = "textSizeThree";
        break;
      case 3:
        value = "textSizeFour";
        break;
      case 4:
        value = "textSizeFive";
        break;
    }

    String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
    String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
    String key = SavedUserID + "_" + SavedBookID + "_font_size";
    Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, value);
    pager.setDirection(direction);
    pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());

    pager.setAdapter(pageAdapter);
    pager.setCurrentItem(currentChapterIndex);
  }

  /**
   * Dispatches on the event's runtime type in the order of the branches below; the first matching
   * branch handles it, and types that match no branch are ignored.
   */
  private void handleBusEvent(Object o) {
    if (o instanceof BookInfoEvent) {
      BookInfoEvent event = (BookInfoEvent) o;
      if (event.getBookInfo() != null) {
        onBookInfo(event.getBookInfo());
      }
    } else if (o instanceof ScrollDirectionEvent) {
      SDKManager.getInstance().setSetttingPanelClicked(true);
      String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
      ScrollDirectionEvent rve = (ScrollDirectionEvent) o;
      // Stores "VERTICAL" or "HORIZONTAL"; onBookInfo reads the same key back when the next book
      // opens.
      String key = SavedUserID + "_" + SavedBookID + "_scroll_mode_H_V";
      if (rve.isVertical()) {
        direction = ReflowablePlayerViewpager.Direction.VERTICAL;
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "VERTICAL");
        SDKManager.getInstance().setReflowableEpubDirection("VERTICAL");
      } else {
        direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "HORIZONTAL");
        SDKManager.getInstance().setReflowableEpubDirection("HORIZONTAL");
      }
      pager.setDirection(direction);
      pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());

      pager.setAdapter(pageAdapter);
      pager.setCurrentItem(currentChapterIndex);
    } else if (o instanceof HighlightViewEvent) {
      // Only the first HighlightViewEvent installs its view; later ones are ignored until
      // onDestroy clears it.
      if (SDKManager.getInstance().getHighlightView() == null) {
        HighlightViewEvent e = (HighlightViewEvent) o;
        SDKManager.getInstance().setCustomHighlightView(e.getView());
      }
    } else if (o instanceof FontSizeEvent) {
      FontSizeEvent event = (FontSizeEvent) o;
      applyTextSize(event.getFontSize());
    } else if (o instanceof BookmarkListEvent) {
      BookmarkListEvent event = (BookmarkListEvent) o;
      setBookmarks(event.getBookmarks());
    } else if (o instanceof SearchNavigationEvent) {
      SearchNavigationEvent event = (SearchNavigationEvent) o;

      // The match range is stored as "start_end" word ids, for example "12_40".
      String SearchPosition = event.getSearchResult().getStartWordId() + "_" + event.getSearchResult().getEndWordId();

      // The result's chapter name is a TOC title, mapped to a spine and then to a pager index; an
      // unknown title gives "" and so index 0.
      String spine = findSpineByTitle(event.getSearchResult().getChapterName());
      int searchChapterPosition = indexOfSpine(spine);
      // The search folio and position are stored only when the result lies in another chapter,
      // just before the pager moves there.
      if (searchChapterPosition != pager.getCurrentItem()) {
        AppState.getInstance().setSearchFolioId(event.getSearchResult().getFolioID());
        AppState.getInstance().setSearchPosition(SearchPosition);
        pager.setCurrentItem(searchChapterPosition);
      }
    } else if (o instanceof ElasticSearchEvent) {
      try{
        ElasticSearchEvent event = (ElasticSearchEvent) o;

        GlobalDataManager.getInstance().setElasticSearchActive(event.isElasticSearch());
        if (event.getSearchResult() != null) {
          // The position is stored one-based, so search index 0 is saved as 1.
          GlobalDataManager.getInstance().setCurrentElasticSearchPositionReflow(event.getSearchResult().getSearchIndex() + 1);
        }

        if (event.getSearchResult() != null && !event.getSearchText().isEmpty()) {
          // Search text and page text are stored only for results that are not elastic-search
          // results.
          if(!event.isElasticSearch()) {
            GlobalDataManager.getInstance().setSearchText(event.getSearchText());
            GlobalDataManager.getInstance().setSearchInput(event.getSearchResult().get_pageTextData());
          }
          event.getSearchResult().getTocTitle();
          String chapterName = event.getSearchResult().getChapterName();
          // Unlike the SearchNavigationEvent branch, the chapter name goes to indexOfSpine as a
          // spine name without a title lookup first.
          int searchChapterPosition = indexOfSpine(chapterName);

          if (searchChapterPosition != pager.getCurrentItem()) {

            pager.setCurrentItem(searchChapterPosition);
          }
        }
      }catch (Exception e)
      {
        e.printStackTrace();
      }
    } else if (o instanceof TocNavigationEvent) {
      this.pendingEvent = (TocNavigationEvent) o;
      goToChapter(pendingEvent.getChapterName(), pendingEvent.getFolioId());
    } else if (o instanceof NightModeEvent) {
      NightModeEvent nme = (NightModeEvent) o;
      String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
      // Night and sepia share the "_day_night_mode" key with the values "nightMode", "Sepia" and
      // "Day"; switching either mode off writes "Day".
      String key = SavedUserID + "_" + SavedBookID + "_day_night_mode";
      if (nme.isNightMode()) {
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "nightMode");
      } else {
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "Day");
      }
      pager.setDirection(direction);

      pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());

      pager.setAdapter(pageAdapter);
      pager.setCurrentItem(currentChapterIndex);
    } else if (o instanceof TocItemClickEvent) {
      TocItemClickEvent tmcae = (TocItemClickEvent) o;
      goToChapter(tmcae.getChapterName(), tmcae.getFolioId());
    } else if (o instanceof BookmarksUpdatedEvent) {
      BookmarksUpdatedEvent event = (BookmarksUpdatedEvent) o;
      setBookmarks(event.getBookmarks());
    } else if (o instanceof PageNavigationEvent) {
      PageNavigationEvent event = (PageNavigationEvent) o;
      // The folio id is compared case-insensitively with the current position as a string; when
      // they are equal, nothing changes.
      if (!event.getPage().getFolioID().equalsIgnoreCase(String.valueOf(getViewPager().getCurrentItem()))) {
        AppState.getInstance().setCurrentPage(event.getPage());
        try {
          // A non-numeric folio id throws here and is caught, but by then AppState already holds
          // the event's page.
          pager.setCurrentItem(Integer.parseInt(event.getPage().getFolioID()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (o instanceof TextAlignmentEvent) {
      TextAlignmentEvent event = (TextAlignmentEvent) o;

      String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
      String key = SavedUserID + "_" + SavedBookID + "_text_alignment_mode";
      Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, event.getAlignment());
      // The alignment is saved and then applied only to the fragment at the current position.
      ReflowablePageFragment f = (ReflowablePageFragment) pageAdapter.getItem(pager.getCurrentItem());
      f.setAlignment(event.getAlignment());

    } else if (o instanceof SepiaModeEvent) {
      SepiaModeEvent event = (SepiaModeEvent) o;

      String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
      String key = SavedUserID + "_" + SavedBookID + "_day_night_mode";

      if (event.isSepiaMode()) {
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "Sepia");
      } else {
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "Day");
      }
      pager.setDirection(direction);

      pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());


      pager.setAdapter(pageAdapter);
      pager.setCurrentItem(currentChapterIndex);

    } else if (o instanceof NextPageEvent) {
      // Next page inside the chapter, or else the next chapter that has pages
      try {
        // Past the last page, the pager skips forward over chapters with zero pages but never
        // beyond the final index. Example: with 6 chapters, on item 2 at page 5 of 5, tp is 6;
        // items 3 and 4 with no pages are skipped and item 5 is shown. On the final chapter
        // nothing moves.
        ReflowablePageFragment f = (ReflowablePageFragment) pageAdapter.getItem(pager.getCurrentItem());
        int tp = f.getCurrentPage() + 1;
        if (tp > f.getPageCount()) {
          int item = pager.getCurrentItem() + 1;
          if (item < pager.getAdapter().getCount()) {
            for (; item < pager.getAdapter().getCount() - 1 && ((ReflowablePageFragment) pageAdapter.getItem(item)).getPageCount() == 0; ) {
              item++;
            }
            pager.setCurrentItem(item);
          }
        } else {
          f.nextPage();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else if (o instanceof PreviousPageEvent) {
      // Previous page inside the chapter, or else the last page of the previous chapter that has pages
      try {
        // tp of 0 means the current page is the first. Chapters with zero pages are then skipped
        // going backwards, stopping at index 0.
        ReflowablePageFragment f = (ReflowablePageFragment) pageAdapter.getItem(pager.getCurrentItem());
        int tp = f.getCurrentPage() - 1;
        if (tp == 0) {
          int item = pager.getCurrentItem() - 1;
          if (item >= 0) {
            if ((ReflowablePageFragment) pageAdapter.getItem(item) != null) {
              for (; item > 0 && ((ReflowablePageFragment) pageAdapter.getItem(item)).getPageCount() == 0; ) {
                item--;
              }
            }
            // scrollToLast runs before the pager switches, and goToPage runs after it, so the
            // previous chapter opens at its final page rather than its start.
            ReflowablePageFragment f1 = (ReflowablePageFragment) pageAdapter.getItem(item);
            if (f1 != null) {
              f1.scrollToLast();
              pager.setCurrentItem(item);
              f1.goToPage(f1.getPageCount());
            }
          }
        } else {
          f.previousPage();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (o instanceof RefreshPagesEvent) {
      // Refreshes each non-null fragment currently held by the adapter.
      for (Fragment fragment : pageAdapter.getFragments()) {
        if (fragment != null) {
          ((ReflowablePageFragment) fragment).refresh();
        }
      }

    } else if (o instanceof PageSettingEvent) {
      PageSettingEvent e = (PageSettingEvent) o;
      int value = e.getValue();
      // The setting value applies only to the fragment at the current position.
      ReflowablePageFragment f = (ReflowablePageFragment) pageAdapter.getItem(pager.getCurrentItem());
      f.applyPageSetting(value);
    } else if (o instanceof ElasticSearchStateEvent) {
      ElasticSearchStateEvent apd = (ElasticSearchStateEvent) o;
      // Sets only the global elastic-search flag; the pager does not move.
      GlobalDataManager.getInstance().setElasticSearchActive(apd.isActive());
    }
  }

  /**
   * The host's bookmarks go to the pages by chapter (folio id): each page marks its chapter's and
   * shows whether the place on screen is kept.
   */
  private void setBookmarks(ArrayList<BookMarkVO> bookmarks) {
    this.bookmarks = bookmarks;
    // A chapter's list, once there, stays (empty when its last bookmark is removed) for the
    // page's checks that follow.
    for (ArrayList<BookMarkVO> chapterBookmarks : SDKManager.getInstance().getmListOfBookMarkByFolio().values()) {
      chapterBookmarks.clear();
    }
    for (BookMarkVO bookmark : bookmarks) {
      if (!SDKManager.getInstance().getmListOfBookMarkByFolio().containsKey(bookmark.getFolioID())) {
        SDKManager.getInstance().getmListOfBookMarkByFolio().put(bookmark.getFolioID(), new ArrayList<BookMarkVO>());
      }
      SDKManager.getInstance().getmListOfBookMarkByFolio().get(bookmark.getFolioID()).add(bookmark);
    }
    // The full list goes back out on the bus as a BookmarkListAction after the per-folio map has
    // been rebuilt.
    busInstance.send(new RendererAction.BookmarkListAction(bookmarks));
  }

  /**
   * Adds the view only while the static bookMarkView is null, so across instances a single
   * bookmark view stays in the layout until onDestroy clears it.
   */
  private void addBookMarkView(View view, String pageNumber) {
    if (bookMarkView == null) {
      bookmarkLayout.addView(view);
      bookMarkView = (BookMarkView) view;
    }
  }

  /**
   * The first argument is matched as a spine name by indexOfSpine, so no match gives position 0.
   * An empty folio id leaves the previous navigation folio in AppState. The TOC-click flag stays
   * true for 3500 ms after the rebuilt pager is positioned and is then cleared on the main looper.
   */
  public void goToChapter(String title, String folioId) {
    int chapterPosition = indexOfSpine(title);
    if (!folioId.isEmpty()) {
      AppState.getInstance().setNavigationFolioId(folioId);
    }
    GlobalDataManager.getInstance().setClickedFromTOCItem(true);

    pager.setDirection(direction);

    pageAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(),bookVO.getBookID());

    pager.setAdapter(pageAdapter);
    pager.setCurrentItem(chapterPosition);

    final Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        GlobalDataManager.getInstance().setClickedFromTOCItem(false);
      }
    }, 3500);


  }

  /**
   * Returns the spine of the first chapter whose title matches case-insensitively, or "" when
   * there is no TOC or no match.
   */
  private String findSpineByTitle(String title) {
    if (tableOfContent == null || tableOfContent.getChapterList() == null) {
      return "";
    }

    for (TableOfContent.ChapterEntry chapter : tableOfContent.getChapterList()) {
      if (chapter.getTitle().equalsIgnoreCase(title)) {
        return chapter.getSpine();
      }
    }

    return "";
  }

  /**
   * Returns the spine position of the argument, but only when some chapter-list entry references
   * that spine; otherwise it returns 0. Example: with spines [a, b, c] and chapters referencing
   * only b, "B" gives 1 while "c" gives 0, the same as the first spine.
   */
  private int indexOfSpine(String spine) {
    int pageNumberToBeSelected = 0;
    if (tableOfContent == null || tableOfContent.getChapterList() == null) {
      return pageNumberToBeSelected;
    }

    for (int i = 0; i < tableOfContent.getChapterList().size(); i++) {
      for (int j = 0; j < tableOfContent.getSpines().size(); j++) {
        if (tableOfContent.getChapterList().get(i).getSpine().equalsIgnoreCase(tableOfContent.getSpines().get(j))
            && tableOfContent.getSpines().get(j).equalsIgnoreCase(spine)) {
          return j;
        }
      }
    }

    return pageNumberToBeSelected;
  }

  /**
   * Returns the title of the first chapter whose spine matches case-insensitively, or "" when
   * there is none; ChapterLoadTask uses it for each chapter title.
   */
  private String titleForSpine(String spine) {
    if (tableOfContent == null || tableOfContent.getChapterList() == null) {
      return "";
    }

    for (TableOfContent.ChapterEntry chapter : tableOfContent.getChapterList()) {
      if (chapter.getSpine().equalsIgnoreCase(spine)) {
        return chapter.getTitle();
      }
    }

    return "";
  }

  /**
   * The encryption flag and the book id are stored before BookOpenTask starts, and the book id is
   * read back to build the scroll-mode key. A saved value of "HORIZONTAL" in any case, or no saved
   * value, gives horizontal paging; any other value gives vertical.
   */
  private void onBookInfo(ClientBookInfoInterface epubBookInfo) {

    if (needsBookLoad) {

      AppState.getInstance().getBookVO().setEncrypt(epubBookInfo.isEncrypt());
      SDKManager.getInstance().getGetLocalBookData().setBookID(epubBookInfo.getBookID());
      new BookOpenTask(context, this, epubBookInfo.getBookID(), epubBookInfo.getBookPath(), epubBookInfo.isEncrypt()).execute();
      needsBookLoad = false;
      String SavedUserID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String SavedBookID = SDKManager.getInstance().getGetLocalBookData().getBookID();
      String key = SavedUserID + "_" + SavedBookID + "_scroll_mode_H_V";
      String pageType = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", key, "HORIZONTAL");
      if (pageType.equalsIgnoreCase("HORIZONTAL")) {
        direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
      } else {
        direction = ReflowablePlayerViewpager.Direction.VERTICAL;
      }
      SDKManager.getInstance().setReflowableEpubDirection(direction.toString());
    }
  }

  /**
   * Returns null before the first openBook adds a view and again after onDestroy.
   */
  public static BookMarkView getBookmarkView() {
    return bookMarkView;
  }
}
