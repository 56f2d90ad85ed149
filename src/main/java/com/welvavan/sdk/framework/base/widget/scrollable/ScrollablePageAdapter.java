/*
 * Keeps a map from position to the page fragment currently instantiated by FragmentPagerAdapter,
 * so callers can reach a live page or ask it whether it can scroll. instantiateItem adds an entry
 * and destroyItem removes it, so lookups for positions with no live page give null or false.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/** Pages of ScrollableFragments, which answer for the page instantiated at a position. */
public abstract class ScrollablePageAdapter extends FragmentPagerAdapter {

    /**
     * Holds only pages between instantiateItem and destroyItem; instantiating a position again
     * overwrites its entry.
     */
    private final SparseArray<ScrollableFragment> mFragments = new SparseArray<ScrollableFragment>();

    public ScrollablePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract ScrollableFragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This also sees the pages that the fragment manager re-attaches after recreation.
        ScrollableFragment fragment = (ScrollableFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super detaches the page, so getPosFragment stops returning it.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getPosFragment(int position) {
        return mFragments.get(position);
    }

    public boolean canScrollVertically(int position, int direction) {
        ScrollableFragment fragment = mFragments.get(position);
        // A position with no live page answers false rather than failing.
        return fragment != null && fragment.canScrollVertically(direction);
    }
}
