/*
 * Backs a pager with one fragment per spine entry and caches each fragment in an array slot.
 * getItem builds a fragment on first request. destroyItem clears the slot, so a later getItem
 * builds a fresh fragment. getFragments wraps the array in a fixed-size list view, so slots for
 * pages never made or already destroyed show as null.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * One page per chapter (spine item). getItem gives the chapter's page the pager shows, made when
 * first asked for, or null for a place outside the book.
 */
public class ReflowablePagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> spines;
    private final Long bookID;
    private final Fragment[] fragments;

    public ReflowablePagerAdapter(FragmentManager fragmentManager, List<String> spines, String baseUrl, Long bookID) {
        super(fragmentManager);
        this.spines = spines;
        this.bookID = bookID;
        // Sized once from the spine list here: getItem returns null for any position at or past
        // this length.
        fragments = new Fragment[spines.size()];
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= fragments.length) {
            return null;
        }
        if (fragments[position] == null) {
            fragments[position] = ReflowablePageFragment.newInstance(position, "", spines.get(position), bookID);
        }
        return fragments[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot after the base class removes the fragment means the next getItem for
        // this position builds a new one instead of returning the destroyed one.
        fragments[position] = null;
    }

    @Override
    public int getCount() {
        return spines.size();
    }

    public Iterable<Fragment> getFragments() {
        return Arrays.asList(fragments);
    }
}
