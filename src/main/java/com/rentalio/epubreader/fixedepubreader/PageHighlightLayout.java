/*
 * Rebuilds a fixed page's note squares from SDKManager's highlights for a folio. Each call removes
 * all children, then adds one square for each highlight whose text is empty, sized from an integer
 * resource scaled by screen density. Stored positions are multiplied by scale for display and
 * divided by it when a drag ends, so x and y stay in unscaled page units. Taps, long presses and
 * finished drags go to the HighlightManagerListener held by GlobalDataManager.
 */
package com.rentalio.epubreader.fixedepubreader;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

/**
 * The layer over a fixed page that holds its sticky notes (notes without highlighted text; the
 * page script draws the highlights in the text), each a plain square at its place on the page,
 * at the page's scale. A note tapped, long pressed or dragged is told to the reader.
 */
public class PageHighlightLayout extends FrameLayout {
    /**
     * Page-to-view factor that positions are computed from when each square is created, so
     * setScale must run before showNotes. For example, a note at x 100 with scale 1.5 is shown at
     * 150.
     */
    private float scale = 1;

    public PageHighlightLayout(Context context) {
        super(context);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void drawHighlights(String folioId, boolean redraw) {
        showNotes(folioId, redraw);
    }

    public void showNotes(String folioId, boolean redraw) {
        // Clearing first means a repeated call replaces the squares instead of stacking new ones
        // on top.
        removeAllViews();
        // Converts the dp size to pixels, for example a resource value of 24 at density 2 gives 48
        // px squares.
        int size = (int) (getResources().getInteger(R.integer.note_highlight_ic_size) * getResources().getDisplayMetrics().density);
        for (HighlightVO note : SDKManager.getInstance().getAllHighlightVO(folioId)) {
            if (note.getHighlightedText().isEmpty()) {
                addView(noteView(note), new LayoutParams(size, size));
            }
        }
    }

    private View noteView(final HighlightVO note) {
        final View view = new View(getContext());
        view.setTag(note);
        // An empty colour falls back to yellow; any other value goes to Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot read.
        view.setBackgroundColor(note.getColor().isEmpty() ? Color.YELLOW : Color.parseColor(note.getColor()));
        view.setX(note.getX() * scale);
        view.setY(note.getY() * scale);
        // The listener is fetched once, when the square is built, and is shared by all three
        // handlers.
        final HighlightManagerListener listener = GlobalDataManager.getInstance().getHighlightmanagerListener();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoteTaped(note);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onStickynoteLongpress(v);
                return true;
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            private float downX;
            private float downY;
            private boolean dragged;
            private final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the finger's offset from the view's corner in raw screen
                        // coordinates, so the view keeps that offset while it moves.
                        downX = event.getRawX() - v.getX();
                        downY = event.getRawY() - v.getY();
                        dragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Until a drag starts, a move smaller than the touch slop is ignored, so a
                        // slightly shaky tap still counts as a click. The distance measured is how
                        // far the view would move: raw position minus offset minus current
                        // position.
                        if (!dragged && Math.hypot(event.getRawX() - downX - v.getX(), event.getRawY() - downY - v.getY()) < touchSlop) {
                            break;
                        }
                        // A note dragged is not long pressed.
                        dragged = true;
                        v.cancelLongPress();
                        v.setX(event.getRawX() - downX);
                        v.setY(event.getRawY() - downY);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (dragged) {
                            // Converts back to page units, for example a view at 150 with scale
                            // 1.5 stores 100.
                            note.setX(v.getX() / scale);
                            note.setY(v.getY() / scale);
                            listener.onNoteDragged(note);
                            // Consuming the up event after a drag keeps the view from also firing
                            // a click.
                            return true;
                        }
                        break;
                }
                // Returning false on down lets the view's own touch handling run, which is what
                // fires its click and long-press listeners.
                return false;
            }
        });
        return view;
    }
}
