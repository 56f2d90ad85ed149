package com.welvavan.sdk.framework.base.widget.scrollable;

/** Tells HlxScrollableLayout whether the content under it can still scroll. */
public interface CanScrollVerticallyDelegate {

    /** As View.canScrollVertically: a negative direction asks about scrolling up. */
    boolean canScrollVertically(int direction);
}
