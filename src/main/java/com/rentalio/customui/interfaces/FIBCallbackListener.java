package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/**
 * The host of fill-in-the-blank fields: it keeps the answer typed into a field. A field calls it
 * with no link, an empty answer and false whenever its focus changes, and with its link, the
 * answer and true when the answer is given.
 */
public interface FIBCallbackListener {
    void onSavingTheUserAnswer(LinkVO link, String answer, boolean submitted);
}
