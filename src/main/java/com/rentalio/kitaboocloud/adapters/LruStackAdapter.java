/*
 * Gives a pager exactly one page: the book's thumbnail, loaded by the image loader with the book
 * ID, or the placeholder when there is no thumbnail address. The page's tag has the same "stack_"
 * plus position form as the pages of the multi-page stack adapter.
 */
package com.rentalio.kitaboocloud.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalio.kitaboo.constants.utils.LrImageLoader;
import com.rentalio.kitaboocloud.R;

/**
 * A one-page pager showing the book's thumbnail, tagged "stack_0".
 */
public class LruStackAdapter extends PagerAdapter {

    private final long mBookID;
    private final String mThumbURI;
    private final Context mContext;

    public LruStackAdapter(long bookID, String thumbURI, Context context) {
        mBookID = bookID;
        mThumbURI = thumbURI;
        mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its image view itself, so the view and its key are one object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setTag("stack_" + position);
        // A null or empty address shows the placeholder without starting a load.
        if (mThumbURI != null && !mThumbURI.isEmpty()) {
            new LrImageLoader(mContext).display(mBookID, mThumbURI, image, R.drawable.placeholder);
        } else {
            image.setImageResource(R.drawable.placeholder);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
