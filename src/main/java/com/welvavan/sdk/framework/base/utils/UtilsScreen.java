package com.welvavan.sdk.framework.base.utils;

import android.content.Context;

public final class UtilsScreen {

    private UtilsScreen() {
    }

    /** Converts density-independent pixels to pixels on this screen, rounded. */
    public static int dipToPx(Context context, float dp) {
        // The 0.5 rounds to nearest: 1dp at density 1.5 gives 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
