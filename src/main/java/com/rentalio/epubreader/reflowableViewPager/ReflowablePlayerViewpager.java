/*
 * Lets the pager move between pages vertically by swapping axes. setDirection installs a
 * transformer that cancels the usual sideways slide and shifts pages up or down instead. The touch
 * handlers then give the base pager events with X and Y exchanged and rescaled. In horizontal
 * mode, events pass through unchanged and no transformer is installed.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pager of a reflowable book's chapters: swiped sideways, or, in the vertical direction, up
 * and down (each page's slide turned by a transformer and the touches turned to match).
 */
public class ReflowablePlayerViewpager extends ViewPager {

    public enum Direction {
        HORIZONTAL, VERTICAL
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private Direction direction = Direction.HORIZONTAL;

    public ReflowablePlayerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        setPageTransformer(false, direction == Direction.VERTICAL ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // -width times position undoes the pager's own sideways offset, and height times
                // position places the page that many heights down. At position 1, the next page
                // sits right below the current one.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        } : null);
    }

    private MotionEvent turn(MotionEvent event) {
        // Swaps the axes and scales each to the other's range, changing the event in place. On a
        // 1000×2000 view, a touch at (200, 500) becomes (250, 400).
        event.setLocation(event.getY() / getHeight() * getWidth(), event.getX() / getWidth() * getHeight());
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (direction == Direction.HORIZONTAL) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(turn(event));
        // Applying turn twice restores the original coordinates. The event goes back to its caller
        // unchanged, because turn changed it in place.
        turn(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(direction == Direction.HORIZONTAL ? event : turn(event));
    }
}
