package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.interfaces.EpubPageEventListener;

/**
 * A chapter's web view. Horizontally the page script lays the chapter out in columns of the
 * view's width and tells their number (setHorizontalPageCount): a page is one width. Vertically
 * the chapter scrolls, and a page is one height of it. It tells a tap, the page scrolled to, and
 * when its audio and video should stop (it is hidden).
 */
public class ReflowableWebView extends WebView {

    public interface ScrollListener {
        void onScroll(int page);
    }

    private Fragment parentFragment;
    private AudioVideoStopCallback audioVideoStopCallback;
    private ScrollListener scrollListener;
    private EpubPageEventListener epubPageEventListener;
    private GestureDetector gestureDetector;
    private int horizontalPageCount;

    public ReflowableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentFragment(Fragment parentFragment) {

        this.parentFragment = parentFragment;
    }

    public void initialize() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (epubPageEventListener != null) {
                    epubPageEventListener.onPageTap();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setAudioVideoStopCallback(AudioVideoStopCallback callback) {
        audioVideoStopCallback = callback;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && audioVideoStopCallback != null) {
            audioVideoStopCallback.onStopAudioVideo();
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setEpubPageEventListener(EpubPageEventListener listener) {
        epubPageEventListener = listener;
    }

    public void setHorizontalPageCount(int pageCount) {
        horizontalPageCount = pageCount;
    }

    private boolean isHorizontal() {
        return SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL");
    }

    /**
     * A page is the size of the chapter's page (this view's parent), which the view fills.
     */
    private int pageWidth() {
        return Math.max(1, ((View) getParent()).getWidth());
    }

    private int pageHeight() {
        return Math.max(1, ((View) getParent()).getHeight());
    }

    public int getPageCount() {
        if (isHorizontal()) {
            return horizontalPageCount;
        }
        return Math.max(1, (int) Math.ceil(getContentHeight() * getScale() / pageHeight()));
    }

    /**
     * The page shown, from 1.
     */
    public int getCurrentPage() {
        return isHorizontal() ? getScrollX() / pageWidth() + 1 : getScrollY() / pageHeight() + 1;
    }

    public void goToPage(int page) {
        if (isHorizontal()) {
            scrollTo((page - 1) * pageWidth(), 0);
        } else {
            scrollTo(0, (page - 1) * pageHeight());
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScroll(getCurrentPage());
        }
    }
}
