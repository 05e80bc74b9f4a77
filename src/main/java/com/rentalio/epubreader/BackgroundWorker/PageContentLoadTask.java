package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the highlights of a page of the open book, by its folio id, as the JSON array that the
 * page script's renderAllHighlight draws: each highlight's name ("start_end"), word range,
 * colour and whether it has a note. Notes without highlighted text (sticky notes) are not drawn
 * in the text.
 */
public class PageContentLoadTask extends AsyncTask<String, Void, String> {

    public PageContentLoadTask(Context context) {
    }

    @Override
    protected String doInBackground(String... folioIds) {
        JSONArray highlights = new JSONArray();
        try {
            for (HighlightVO highlight : SDKManager.getInstance().getAllHighlightVO(folioIds[0])) {
                if (!highlight.getHighlightedText().isEmpty()) {
                    highlights.put(new JSONObject()
                            .put("name", highlight.getStartWordId() + "_" + highlight.getEndWordId())
                            .put("start", highlight.getStartWordId())
                            .put("end", highlight.getEndWordId())
                            .put("backgroundColor", highlight.getColor())
                            .put("hasNote", !highlight.getNoteData().isEmpty()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return highlights.toString();
    }
}
