/*
 * Stand-in for the HListView library's HListView (not served by any registry): the horizontal
 * list that layouts inflate; its work is in AbsHListView.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HListView extends AbsHListView {

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
