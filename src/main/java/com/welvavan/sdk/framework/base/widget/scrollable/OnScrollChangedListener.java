/*
 * Hears HlxScrollableLayout's new and old scroll y, together with its current maxY.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

public interface OnScrollChangedListener {

    void onScrollChanged(int y, int oldY, int maxY);
}
