/*
 * Builds its layout in code. A ViewPager's adapter makes one ImageView per path, decoding the file
 * when the pager creates that page and removing the view when the pager drops it. A
 * CirclePageIndicator bound to the pager is laid over the bottom 40 pixels.
 */
package com.rentalio.bookreader.views.link;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A slide show of full-size images (extra imagelist, their file paths), one a page, opened at the
 * image of extra position, with a dot for each image under them.
 */
public class LinkSlideShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry this array; without it, getCount dereferences null.
        final String[] images = getIntent().getStringArrayExtra("imagelist");
        ViewPager pager = new ViewPager(this);
        // The pager needs an id so it can save and restore its state.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so a page
                // matches only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(LinkSlideShowActivity.this);
                // decodeFile returns null for a path it cannot read or decode, which leaves that
                // page blank.
                image.setImageBitmap(BitmapFactory.decodeFile(images[position]));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the position is checked against its count; the pager clamps an
        // out-of-range value to the first or last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        CirclePageIndicator indicator = new CirclePageIndicator(this, null);
        indicator.setViewPager(pager);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(pager);
        // Added after the pager so it draws on top of it; the 40 is in pixels, not dp.
        layout.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40, Gravity.BOTTOM));
        setContentView(layout);
    }
}
