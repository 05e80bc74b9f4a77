package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages slide in side by side, as ViewPager draws them without a transformer.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0);
        page.setAlpha(1);
    }
}
