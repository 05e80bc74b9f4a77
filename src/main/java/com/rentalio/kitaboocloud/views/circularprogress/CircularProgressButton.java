package com.rentalio.kitaboocloud.views.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.rentalio.kitaboocloud.R;

/**
 * A button ringed by its download progress: an arc of progress percent of the circle, or a
 * quarter arc while the progress is not known. Below 0 and from 100 on no ring is drawn.
 */
public class CircularProgressButton extends Button {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;
    private boolean mIndeterminate;
    private String mCompleteText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(getResources().getColor(R.color.kitaboo_main_color));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        if (progress >= 100 && mCompleteText != null) {
            setText(mCompleteText);
        }
        invalidate();
    }

    /**
     * The text shown once the progress is complete.
     */
    public void setCompleteText(String completeText) {
        mCompleteText = completeText;
    }

    public void setIndeterminateProgressMode(boolean indeterminate) {
        mIndeterminate = indeterminate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        mBounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        if (mIndeterminate) {
            canvas.drawArc(mBounds, -90, 90, false, mPaint);
        } else if (mProgress > 0 && mProgress < 100) {
            canvas.drawArc(mBounds, -90, mProgress * 3.6f, false, mPaint);
        }
    }
}
