/*
 * Keeps a text annotation's position, size, colours, alignment and text in fields, and shows them
 * on the view only when updateData is called. The setters change only the fields, so a caller sets
 * what it needs and then calls updateData. The layout params it builds are FrameLayout ones, so
 * the box is placed by left and top margins inside a FrameLayout parent.
 */
package com.rentalio.customui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * A text annotation on a page: a text box placed by its frame, with its own colours and
 * alignment.
 */
public class ScalableEditText extends EditText {
    /**
     * Created empty here and handed out by reference, so callers fill and read this same object.
     */
    private JSONObject annotationFrame = new JSONObject();
    /**
     * x1 and y1 become the left and top margins in pixels; updateData truncates them, so 12.7
     * gives a margin of 12.
     */
    private float x1;
    private float y1;
    /**
     * Passed to the layout params as they are, so until set they stay 0 and the box has no size.
     */
    private int customWidth;
    private int customHeight;
    private int edittextTextColor = Color.BLACK;
    private int edittextBackgroundColor = Color.TRANSPARENT;
    private String mEnteredText = "";
    private int customTextAlignment = Gravity.START;

    public ScalableEditText(Context context) {
        super(context);
    }

    public JSONObject getAnnotationFrame() {
        return annotationFrame;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    public int getEdittextTextColor() {
        return edittextTextColor;
    }

    public void setEdittextTextColor(int color) {
        edittextTextColor = color;
    }

    public int getEdittextBackgroundColor() {
        return edittextBackgroundColor;
    }

    public void setEdittextBackgroundColor(int color) {
        edittextBackgroundColor = color;
    }

    public String getmEnteredText() {
        return mEnteredText;
    }

    public void setmEnteredText(String text) {
        mEnteredText = text;
    }

    public int getCustomTextAlignment() {
        return customTextAlignment;
    }

    public void setCustomTextAlignment(int alignment) {
        customTextAlignment = alignment;
    }

    /**
     * Hides only the caret; the text itself is left as it is.
     */
    public void curserInvisible() {
        setCursorVisible(false);
    }

    /**
     * Shows the annotation as it is set: its text, colours and alignment, at its frame.
     */
    public void updateData() {
        setText(mEnteredText);
        setTextColor(edittextTextColor);
        setBackgroundColor(edittextBackgroundColor);
        setGravity(customTextAlignment);
        // New params each call, so any margins set on the view by other code are replaced by x1
        // and y1.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(customWidth, customHeight);
        params.leftMargin = (int) x1;
        params.topMargin = (int) y1;
        setLayoutParams(params);
    }
}
