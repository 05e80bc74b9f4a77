/*
 * Loads an unpacked fixed-layout EPUB directory on a background AsyncTask and reports start,
 * completion or failure through a BookLoadCallback. The task reads META-INF/container.xml and the
 * spine with SpineParser, keeps only spine references found in the manifest, and records each
 * chapter's path in shared lists and the BookVO. It then parses toc.ncx, imports search.json into
 * the database, turns TOC entries into chapters, and builds both a two-page spread list and a
 * single-page list with bookmarks. Callbacks read the listener field when they fire, so
 * setListener should come before loadBook. The lists are appended to and never cleared, so reusing
 * one loader piles up entries.
 */
package com.rentalio.epubreader.fixedepubreader.c

import android.content.Context
import android.os.AsyncTask
import com.rentalio.customui.datamodel.SearchItemVO
import com.rentalio.customui.toc.TableOfContentVO
import com.rentalio.epubreader.Utility.AppState
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.epubreader.datamodel.BookVO
import com.rentalio.epubreader.datamodel.PageData
import com.rentalio.epubreader.fixedepubreader.Interfaces.BookLoadCallback
import com.rentalio.epubreader.fixedepubreader.Views.DoublePageItem
import com.rentalio.epubreader.fixedepubreader.Views.FixedPageState
import com.rentalio.epubreader.fixedepubreader.Views.PortraitPathVO
import com.rentalio.epubreader.fixedepubreader.model.ChapterVO
import com.rentalio.epubreader.fixedepubreader.model.PageCollection
import com.rentalio.epubreader.fixedepubreader.model.PageVO
import com.rentalio.epubreader.fixedepubreader.b.PaginationVO
import com.rentalio.epubreader.fixedepubreader.enums.EpubType
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class parse the file and extract all the information from the document and give a call to CallBack handler so it can notify
 * other classes related to the file that document is loaded successfully.
 */

class FixedBookLoader {
    private var context: Context? = null
    private var bookPath: String? = null
    private var containerFile: File? = null
    private var contentDir: String? = null
    private var loadTask: BookLoadTask? = null
    private var currentChapter: ChapterVO? = null
    private var listener: BookLoadCallback? = null
    private var tocEntries: ArrayList<TableOfContentVO>? = null
    /**
     * Two-page spreads filled by buildPageList, which appends on every call.
     */
    private var pageList = ArrayList<PageVO>()
    private var landscapePath : DoublePageItem? = null
    private val pageCollection = PageCollection()
    private val PortraitPathList = ArrayList<PortraitPathVO>()
    private val landscapePathList = ArrayList<DoublePageItem>()
    private val pagination = PaginationVO()
    private var tocChapters = ArrayList<ChapterVO>()
    /**
     * Full chapter addresses in spine order; parseBook also assigns this same list to the book's
     * totalPagePath.
     */
    private val pageNames = ArrayList<String>()
    /**
     * Manifest hrefs as written in the OPF, without the root and content folder; used as the page
     * names that TOC URLs are matched against.
     */
    private val spinePaths = ArrayList<String>()
    private val fileNameMap = HashMap<String, String>()
    /**
     * Handed to SpineParser and then replaced by the BookVO that parseSpine returns.
     */
    private var book = BookVO()
    private val allPage = ArrayList<PageData>()


    /**
     * This method will load the book.
     *
     * @param context
     * @param path
     */
    fun loadBook(context: Context, path: String?) {
        this.context = context
        // A null or empty path fails at once on the caller's thread; with no listener set, nothing
        // is reported.
        if (path != null && !path.isEmpty()) {
            loadTask = BookLoadTask()
            // The task reads the path back as its first parameter.
            loadTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf(path))
        } else {
            listener?.onLoadFailed(FileNotFoundException(path))
        }
    }

    /**
     * Method will be used to assign the call back listeners
     * @param asyncTaskCallBack : asyncTaskCallBack
     */
    fun setListener(asyncTaskCallBack: BookLoadCallback) {
        listener = asyncTaskCallBack
    }
    /**
     * Reads the TOC list that parseBook stores in AppState, so it only works after that step; a
     * null list throws on the non-null assertion. Each TOC entry becomes a ChapterVO holding its
     * title and base URL, which findChapterName later compares against the spine hrefs.
     */
    fun createTocData(): FixedPageState {
        tocEntries = AppState.getInstance().getTocList()
        val TOCData = FixedPageState()

        for (toc in tocEntries!!) {
            val tocch = ChapterVO()
            tocch.setChapterName(toc.getTitle())
            tocch.setChapterUrl(toc.getmBaseUrl())
            tocChapters.add(tocch)
        }
        TOCData.bridges= tocChapters
        TOCData.pageNames= spinePaths
        return TOCData
    }

    /**
     * halfPath holds the full count of page paths. Paths are paired in order, so five paths give
     * the spreads (0,1), (2,3) and (4) with no right page.
     */
    fun buildPageCollection(book: BookVO) : PageCollection{
        var halfPath = book.totalPagePath.size

        for(index in book.totalPagePath.indices){

            val path = PortraitPathVO()
            path.setPath(book.totalPagePath[index] as String)
            PortraitPathList.add(path)
            // The same growing list is passed on each pass, so the collection ends up holding
            // every portrait path.
            pageCollection.setPortraitPaths(PortraitPathList)
        }
        var i = 0
        while (i<halfPath){
            landscapePath = DoublePageItem()
            landscapePath!!.setLeftPath(book.totalPagePath[i] as String)
            var j = i+1
            if(j<halfPath){
                landscapePath!!.setRightPath(book.totalPagePath[i+1] as String)
            }
            landscapePathList.add(landscapePath!!)
            pageCollection!!.setLandscapePaths(landscapePathList)
            i= i+2
        }
        return pageCollection
    }
    fun loadSearchData(path: String){
        try{
            // A missing file, invalid JSON or an object lacking toctitle, pagename or textData
            // lands in the catch below. Rows already inserted before the failure stay in the
            // database.
            val jarray=JSONArray(Utils.convertStreamToString(FileInputStream(File(path))))

            val fullListData = ArrayList<SearchItemVO>()

            for(m in 0..jarray.length()-1){
                val jsonObj = jarray.get(m) as JSONObject
                val objSearch = SearchItemVO()
                objSearch.tocTitle=jsonObj.get("toctitle").toString()
                objSearch.chapterName=jsonObj.get("pagename").toString()
                objSearch.set_pageTextData(jsonObj.get("textData").toString())
                // Each search row is stored under the current book's ID taken from AppState.
                DatabaseManager.getInstance(context).insertEncryptedSearch(AppState.getInstance().getCurrentBook().bookID, objSearch)
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildPageList(TOCData: FixedPageState): ArrayList<PageVO> {
        // Each entry holds two consecutive pages.
        var index = 0
        while (index < TOCData.pageNames.size){
            val page = PageVO()
            val pageData = PageData()
            pageData.chapterID = index
            // folioID is the page index as a string, and the bookmark lookup below uses it as its
            // key.
            pageData.folioID = "" + "${index}"
            pageData.pageID = index
            pageData.chapterName = TOCData.pageNames[index]
            // The title stays empty when no TOC entry points at this page.
            pageData.setChapterTitle(findChapterName(TOCData.pageNames[index],TOCData))
            pageData.openTimeStamp = Utils.getDateTime()
            pageData.bookmarks = DatabaseManager.getInstance(context).getBookMarkOnPage(AppState.getInstance().getUser().userID, pageData.folioID, AppState.getInstance().getCurrentBook().bookID)
            page.setLeftPage(pageData)
            var i= index+1
            // With an odd page count, the last spread has only a left page. For example, three
            // pages give (0,1) and then (2).
            if(i<TOCData.pageNames.size){
                val pageDataOdd = PageData()
                pageDataOdd.folioID = "" + "${i}"
                pageDataOdd.chapterID = i
                pageDataOdd.pageID = i
                pageDataOdd.chapterName = TOCData.pageNames[i]
                pageDataOdd.setChapterTitle(findChapterName(TOCData.pageNames[i],TOCData))
                pageDataOdd.openTimeStamp = Utils.getDateTime()
                pageDataOdd.bookmarks = DatabaseManager.getInstance(context).getBookMarkOnPage(AppState.getInstance().getUser().userID, pageDataOdd.folioID, AppState.getInstance().getCurrentBook().bookID)
                page.setRightPage(pageDataOdd)
            }

            pageList.add(page)
            index = index + 2
        }
        return pageList
    }

    /**
     * The first chapter whose URL matches, ignoring case, gives the name; with no match the result
     * is an empty string.
     */
    private fun findChapterName(folioId: String, TOCData: FixedPageState): String {
        for(tocData in TOCData.bridges){

            if(tocData.getChapterUrl().equals(folioId, true) ){
                return tocData.getChapterName()
            }
        }
        return ""
    }

    /**
     * Builds the same per-page data as buildPageList, but as one entry per page rather than as
     * pairs.
     */
    fun buildAllPages(TOCData: FixedPageState) : ArrayList<PageData>{
        for (index in TOCData.pageNames.indices){
            val pageData = PageData()
            pageData.chapterID = index
            pageData.pageID = index
            pageData.folioID = "" + "${index}"
            pageData.chapterName = TOCData.pageNames[index]
            pageData.setChapterTitle(findChapterName(TOCData.pageNames[index],TOCData))
            pageData.openTimeStamp = Utils.getDateTime()
            pageData.bookmarks = DatabaseManager.getInstance(context).getBookMarkOnPage(AppState.getInstance().getUser().userID, pageData.folioID, AppState.getInstance().getCurrentBook().bookID)
            allPage.add(pageData)
        }
        return allPage
    }

    /**
     * class represents async task which will extract the files from document and fetch the required information;
     * as this method will run in background it will not block the main thread.
     */
    private inner class BookLoadTask : AsyncTask<Any?, Any?, Any?>() {

        /**
         * Runs on a worker thread; the path passed to executeOnExecutor arrives as params[0].
         */
        override fun doInBackground(vararg params: Any?): Any? {
            return parseBook(params[0] as String)
        }
        /**
         * Runs on the main thread before doInBackground, so onLoadStarted always comes before any
         * other callback from a started task.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (listener != null)
                listener!!.onLoadStarted()
        }
        override fun onPostExecute(o: Any?) {
            if (o != null)
                notifySuccess(o as BookVO)
        }

        /**
         * Runs on the main thread through onPostExecute.
         */
        protected fun notifySuccess(book: BookVO) {
            super.onPostExecute(book)
            if (listener != null) {
                listener!!.onLoadCompleted(book)
            }

        }
        /**
         * Only the first argument is used, as the root of the unpacked book.
         */
        protected fun parseBook(vararg book: String) : BookVO? {
                bookPath = book[0] + "/META-INF/container.xml"
                containerFile = File(bookPath!!)
            try {
                val spineParser = SpineParser(book[0], this@FixedBookLoader.book)
                // The content directory is read from AppState only after the container has been
                // parsed.
                spineParser.parseContainer(FileInputStream(containerFile!!))
                contentDir = AppState.getInstance().getContentDir()
                this@FixedBookLoader.book = spineParser.parseSpine()
                val tempSpine = this@FixedBookLoader.book!!.spineList
                val spine : ArrayList<String> = ArrayList<String>()
                // Spine references with no manifest entry are dropped, so they never become pages.
                for (idRef in tempSpine)
                    if (this@FixedBookLoader.book!!.manifestIDs.keys.contains(idRef))
                        spine.add(idRef)
                for (i in spine) {
                    val chapterLink = this@FixedBookLoader.book!!.manifestIDs[i]
                    // For example, root /b, content folder OEBPS and href p1.xhtml give
                    // /b/OEBPS/p1.xhtml.
                    val chapterAddress = book[0]+"/"+ contentDir +"/" + chapterLink
                    currentChapter = ChapterVO()
                    currentChapter!!.setChapterUrl(chapterAddress)
                    currentChapter!!.setChapterName(chapterLink)
                    spinePaths.add(chapterLink as String)
                    if (currentChapter != null)
                        pageNames.add(currentChapter!!.getChapterUrl())
                    pagination.setPagePaths(pageNames)
                    // The page count and paths are rewritten on each pass, so they are final only
                    // after the loop. With an empty spine these fields and the fixed-layout flags
                    // are never set.
                    pagination.setTotalPages(pageNames.size)
                    this@FixedBookLoader.book!!.totalPage =  pageNames.size
                    this@FixedBookLoader.book!!.totalPagePath =  pageNames
                    this@FixedBookLoader.book!!.setmIsFixedLayout(true)
                    this@FixedBookLoader.book!!.epubType = EpubType.FIXEDLAYOUT

                }
                // A null content path is treated as empty here.
                val toc = TocParser.parseToc(this@FixedBookLoader.book!!.bookID, (AppState.getInstance().getContentPath() ?: "") + "toc.ncx")
                AppState.getInstance().setTocList(toc)
                this@FixedBookLoader.book!!.tocdata = toc
                loadSearchData( AppState.getInstance().getContentPath() + "search.json")
                // The search list is read back from the database after the import, so it also
                // holds rows stored earlier for the same book ID.
                this@FixedBookLoader.book!!.setSearchlist(DatabaseManager.getInstance(context).getAllSearchListEpub(AppState.getInstance().getCurrentBook().bookID))
                // createTocData depends on the TOC list stored in AppState just above, so this
                // order matters.
                var TOCData = createTocData()
                // The result reaches the book through the pageList field rather than the return
                // value.
                buildPageList(TOCData)
                this@FixedBookLoader.book!!.setLandscapePage(pageList)
                var allPage = buildAllPages(TOCData)
                this@FixedBookLoader.book!!.setAllPageColl(allPage)
                return this@FixedBookLoader.book!!
            }catch (e: FileNotFoundException) {
                e.printStackTrace()
                if (listener != null)
                    // This callback runs on the worker thread, not the main thread.
                    listener!!.onLoadFailed(e)
            } catch (e: Exception) {
                if (listener != null)
                    listener!!.onLoadFailed(e)
            }
            // After a failure no book is returned, so onPostExecute reports no completion.
            return null
        }

    }


    /**
     * Method will call the abort of book parsing if any is running.
     */
    fun cancelLoad() {
        if (loadTask != null) {
            // Passing true interrupts a running background step. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so no completion is reported.
            loadTask!!.cancel(true)
        }
    }
}
