/*
 * Turns the highlights and notes stored for one chapter into a JSON array string. It delivers that
 * string to a HighlightListener together with the showAll flag given to the constructor. The
 * background step fetches the highlight objects from the SDK manager and maps each field to a JSON
 * key. It also adds a text color and a background color for each highlight. onPostExecute passes
 * the string on unchanged.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.customui.datamodel.HighlightVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.Utility.AppState

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class HighlightLoadTask(private var showAll: Boolean, private val context: Context, private val listener: HighlightListener) : AsyncTask<Any, Any, Any>() {
    public override fun doInBackground(vararg strings: Any): Any {
        // The first execute argument is the chapter identifier given to the SDK lookup, and it
        // must be a String.
        return buildHighlightsJson(strings[0] as String)
    }

    public override fun onPostExecute(o: Any) {
        deliverResult(o as String)
    }

    /**
     * Builds a JSON array of all highlights and notes of the given chapter.
     */
    protected fun buildHighlightsJson(vararg params: String): String {
        AppState.getInstance().getReaderConfig()
        AppState.getInstance().getUserVO()
        // A null or empty list gives the string "[]".
        val hVOs = SDKManager.getInstance().getAllHighlightVO(params[0]) as ArrayList<HighlightVO>?
        val localDataVos = JSONArray()
        if (hVOs != null && hVOs.size > 0) {
            for (vo in hVOs) {

                // Each highlight is serialised inside its own try, so one that throws is left out
                // while the rest are still added.
                try {
                    val localDataVo = JSONObject()
                    localDataVo.put("mUSerShareColl", vo.userShareColl)
                    localDataVo.put("mNoteData", vo.noteData)
                    localDataVo.put("mMode", vo.actionTakenStatus)
                    localDataVo.put("mHighlightedText", vo.highlightedText)
                    localDataVo.put("mChapterName", vo.chapterName)
                    localDataVo.put("mColor", vo.color)
                    localDataVo.put("mCommentVos", vo.commentVos)
                    localDataVo.put("mCreatedByUserVO", vo.createdByUserVO)
                    localDataVo.put("mDateTime", vo.dateTime)
                    localDataVo.put("mFolioID", vo.folioID)
                    localDataVo.put("mEndWordId", vo.endWordId)
                    localDataVo.put("mUgcID", vo.ugcid)
                    localDataVo.put("mIsImportant", vo.isImportant)
                    localDataVo.put("mIsSharedDataChanged", vo.isSharedDataChanged)
                    localDataVo.put("mIsSynced", vo.syncStatus)
                    localDataVo.put("isNoteShared", vo.isNoteShared)
                    localDataVo.put("id", vo.localID)
                    localDataVo.put("mStartWordId", vo.startWordId)
                    localDataVo.put("mChapterId", vo.chapterId)
                    localDataVo.put("firstHighlightNote", vo.isFirstHighlightNote)
                    localDataVo.put("mXPos", vo.x)
                    localDataVo.put("mYPos", vo.y)
                    // This sets the text color on the stored object itself as well as in the JSON.
                    vo.textColor = "#ffffff"
                    var color = ""
                    // Background color, where the first match wins: a highlight created by another
                    // user gets the read-only color from resources with "#" prepended. The user's
                    // own valid color is kept as it is. Otherwise an important highlight gets
                    // "#cd3a3a" and any other gets "#F4D631". For example, an own highlight with
                    // an empty color and isImportant true ends up with "#cd3a3a".
                    if (vo.createdByUserVO.userID != AppState.getInstance().getUserVO().userID) {
                        color = "#" + context.resources.getString(R.string.highlight_read_only_color)

                    } else if (vo.color.isNotEmpty() && ColorValidator().isValidColor(vo.color)) {
                        color = vo.color

                    } else if (vo.isImportant) {

                        color = "#cd3a3a"
                    } else {

                        color = "#F4D631"
                    }
                    localDataVo.put("textColor", vo.textColor)
                    localDataVo.put("backgroundColor", color)
                    localDataVos.put(localDataVo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        return localDataVos.toString()
    }

    protected fun deliverResult(allHighlight: String) {
        super.onPostExecute(allHighlight)
        if (listener != null) {
            listener.onHighlightsLoaded(allHighlight, showAll)
        }

    }

}
