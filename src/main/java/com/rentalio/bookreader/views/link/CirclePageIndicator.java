/*
 * Draws one circle for each page of the attached pager, in a row centred across the view's width
 * and halfway down its height, with the current page's circle filled and the others outlined. Each
 * draw reads the adapter's count and the current item afresh, and the listener added in
 * setViewPager redraws when a page is selected.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per page, the current page's filled.
 */
public class CirclePageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Radius in pixels; centres sit three radii apart, which leaves a gap of one radius between
     * circles.
     */
    private float mRadius = 6;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or adapter yet, nothing is drawn.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // With 3 pages, radius 6 and width 300, start is 150 - 2 * 1.5 * 6 = 132, giving centres
        // 132, 150 and 168, evenly spaced about the middle.
        float start = getWidth() / 2f - (count - 1) * 1.5f * mRadius;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mViewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * 3 * mRadius, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
