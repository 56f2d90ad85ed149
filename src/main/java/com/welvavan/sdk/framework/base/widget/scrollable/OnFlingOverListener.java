package com.welvavan.sdk.framework.base.widget.scrollable;

/** Takes the rest of a fling that HlxScrollableLayout could not finish. */
public interface OnFlingOverListener {

    /**
     * y: pixels still to scroll; duration: milliseconds left, never negative.
     */
    void onFlingOver(int y, long duration);
}
