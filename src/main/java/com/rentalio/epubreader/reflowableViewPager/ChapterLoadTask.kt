/*
 * Turns a chapter file name into a local HTML file path off the main thread and hands it to a
 * PageListener. The name is appended to the SDK's reflowable EPUB base URL, and TocParseTask
 * resolves the result to a file.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.BackgroundWorker.TocParseTask

/**
 * Async task that loads chapter data.
 */
class ChapterLoadTask(private val context: Context, private val pageListener: PageListener) : AsyncTask<Any, Any, Any>() {
    public override fun doInBackground(vararg strings: Any): Any {
        // Only the first execute argument is used, and it must be a String.
        return loadChapterPath(strings[0] as String)
    }

    public override fun onPostExecute(o: Any) {
        deliverResult(o as String)
    }

    protected fun loadChapterPath(vararg chapterFileName: String): String {
        var htmlPath = ""
        try {
            val htmlFile = TocParseTask.getReflowableFile(SDKManager.getInstance().baseUrlReflowableEpub + chapterFileName[0], context)
            htmlPath = htmlFile.absolutePath
        } catch (exception: Exception) {
            exception.printStackTrace()
            // On any failure the listener receives an empty path instead of a file path.
            htmlPath = ""
        }

        return htmlPath
    }

    protected fun deliverResult(path: String) {
        super.onPostExecute(path)
        if (pageListener != null) {
            pageListener.onPageReady(path)
        }
    }
}
