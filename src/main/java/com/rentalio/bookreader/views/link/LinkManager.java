package com.rentalio.bookreader.views.link;

import android.content.Context;

import com.rentalio.commons.datamodel.LinkVO;

/**
 * Checks answers to a page's fill-in-the-blanks.
 */
public class LinkManager {
    public LinkManager(Context context) {
    }

    /**
     * True when the answer, trimmed, is the link's correct answer.
     */
    public boolean checkAnswer(LinkVO link, String answer) {
        return answer != null && answer.trim().equals(link.getUserCorrectAnswer());
    }
}
