/*
 * Gives a pager one page per thumbnail entry, each an image view decoded from the entry's file
 * path and tagged "stack_" plus its position. The pager creates and removes pages as it scrolls,
 * so a page's bitmap is decoded again each time it comes back into range.
 */
package com.rentalio.kitaboocloud.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalio.kitaboocloud.model.ThumbTuple;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of a book's preview pages, each shown by its thumbnail file and tagged "stack_<n>".
 */
public class StackAdapter extends PagerAdapter {

    private final ArrayList<ThumbTuple> mPages;
    private final Context mContext;

    public StackAdapter(ArrayList<ThumbTuple> pages, Context context) {
        mPages = pages;
        mContext = context;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the pages once
     * the pager is notified.
     */
    public List getCollection() {
        return mPages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setTag("stack_" + position);
        // If the file is missing or unreadable, decodeFile returns null and the page stays blank.
        image.setImageBitmap(BitmapFactory.decodeFile(mPages.get(position).getThumb()));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
