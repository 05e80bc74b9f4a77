/*
 * Collects the bookmarks stored for the current chapter's folio and hands them to a
 * BookmarkListener as one JSON array string. The background step reads the SDK manager's bookmark
 * map, keyed by folio ID, and turns each bookmark into a JSON object with fixed keys.
 * onPostExecute then runs on the main thread and passes that string on unchanged.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.Utility.AppState

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Async task that loads all bookmarks of the current folio as a JSON string.
 */
class BookmarkLoadTask(private val listener: BookmarkListener) : AsyncTask<Any, Any, Any>() {

    /**
     * Execute arguments are ignored; the folio always comes from the app state's current chapter.
     */
    public override fun doInBackground(vararg params: Any): Any {
        return buildBookmarksJson()
    }

    public override fun onPostExecute(o: Any) {
        deliverResult(o as String)
    }

    protected fun buildBookmarksJson(vararg params: Void): String {
        val localDataVos = JSONArray()
        try {
            // A folio with no entry gives null, which leaves the array empty, so the result is
            // then "[]".
            val listOfBokmarks = SDKManager.getInstance().getmListOfBookMarkByFolio().get(AppState.getInstance().getCurrentChapter().folioID) as ArrayList<BookMarkVO>?
            if (listOfBokmarks != null) {
                for (bookMarkVO in listOfBokmarks) {
                    val localDataVo = JSONObject()
                    localDataVo.put("mlocalID", bookMarkVO.localID)
                    localDataVo.put("mFolioID", bookMarkVO.folioID)
                    localDataVo.put("mBookmarkUserID", bookMarkVO.bookmarkUserID)
                    localDataVo.put("mBookmarkTitle", bookMarkVO.bookmarkTitle)
                    localDataVo.put("mChapterName", bookMarkVO.chaptername)
                    localDataVo.put("mBookmarkPageID", bookMarkVO.bookmarkPageID)
                    localDataVo.put("mDateTime", bookMarkVO.dateTime)
                    localDataVo.put("mUgcID", bookMarkVO.ugcid)
                    localDataVo.put("mchapterID", bookMarkVO.chapterID)
                    localDataVo.put("mBookMarkPath", bookMarkVO.bookmarkPath)
                    localDataVos.put(localDataVo)
                }
            }
        } catch (e: Exception) {
        }

        // If any step above throws, the objects added before the exception are still returned.
        return localDataVos.toString()
    }

    protected fun deliverResult(bookmarks: String) {
        super.onPostExecute(bookmarks)
        if (listener != null) {
            listener.onBookmarksLoaded(bookmarks)
        }
    }
}
