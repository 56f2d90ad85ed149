package com.welvavan.sdk.framework.base.widget.scrollable;

import android.support.v4.app.Fragment;

/** A page under HlxScrollableLayout: it answers for its scrolling view and takes fling-overs. */
public abstract class ScrollableFragment extends Fragment {

    /**
     * direction follows View.canScrollVertically: a negative value asks about scrolling toward the
     * top.
     */
    public abstract boolean canScrollVertically(int direction);

    /** Scrolls the page's content by y pixels over duration milliseconds. */
    public abstract void onFlingOver(int y, long duration);
}
