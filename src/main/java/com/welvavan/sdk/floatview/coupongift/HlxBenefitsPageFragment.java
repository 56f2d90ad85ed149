package com.welvavan.sdk.floatview.coupongift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollableFragment;

/**
 * A page of the benefit screens: a list, and a short text in its place while it is empty. The
 * project holds no source of coupons or gift bags, so each list starts empty.
 */
abstract class HlxBenefitsPageFragment extends ScrollableFragment {

    private final String mEmptyTip;
    private ListView mListView;

    /**
     * Subclasses pass a fixed text from their no-argument constructors, so a fragment the system
     * recreates shows the same tip.
     */
    HlxBenefitsPageFragment(String emptyTip) {
        mEmptyTip = emptyTip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(HResources.layout("hlx_default_pulllist"), container, false);
        mListView = (ListView) v.findViewById(HResources.id("lv_list"));
        TextView emptyTip = (TextView) v.findViewById(HResources.id("tv_empty_tip"));
        emptyTip.setText(mEmptyTip);
        // setEmptyView swaps the list and the tip by item count.
        mListView.setEmptyView(emptyTip);
        return v;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before onCreateView the list is null and the page reports it cannot scroll.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null) {
            // smoothScrollBy takes int milliseconds.
            mListView.smoothScrollBy(y, (int) duration);
        }
    }
}
