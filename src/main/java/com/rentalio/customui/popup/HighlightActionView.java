package com.rentalio.customui.popup;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rentalio.customui.datamodel.HighlightVO;

/**
 * The popup of actions on a selection or a highlight.
 */
public class HighlightActionView extends FrameLayout {
    private HighlightVO highlight;

    public HighlightActionView(Context context) {
        super(context);
    }

    public void setHighlightObj(HighlightVO highlight) {
        this.highlight = highlight;
    }

    public HighlightVO getHighlightObj() {
        return highlight;
    }

    public void showPopup(RelativeLayout anchor, int x, int y, int height, int width) {
        if (getParent() == null) {
            anchor.addView(this);
        }
        setX(x);
        setY(y);
        setVisibility(VISIBLE);
    }

    /**
     * The words of the highlight shown, which a new highlight starts from.
     */
    public String getSearchText() {
        return highlight == null ? "" : highlight.getHighlightedText();
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
