package com.welvavan.sdk.framework.base.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the float view's tabbed screens. It shows the page that its screen selects and
 * keeps none of its own across recreation, so each screen decides which tab it reopens on.
 */
public class SelectedViewPager extends ViewPager {

    public SelectedViewPager(Context context) {
        this(context, null);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
    }
}
