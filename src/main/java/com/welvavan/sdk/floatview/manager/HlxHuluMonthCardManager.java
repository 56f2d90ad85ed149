package com.welvavan.sdk.floatview.manager;

/**
 * Holds the month-card banner that the SDK's server sends. The benefit screens show their
 * month-card tip only while a banner is set.
 */
public class HlxHuluMonthCardManager {

    /**
     * Created eagerly; one shared holder for the whole process.
     */
    private static final HlxHuluMonthCardManager INSTANCE = new HlxHuluMonthCardManager();

    private String mMonthBanner;

    public static HlxHuluMonthCardManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null clears the banner, and with it the month-card tip.
     */
    public void setMonthBanner(String monthBanner) {
        mMonthBanner = monthBanner;
    }

    public boolean hasMonthBanner() {
        return mMonthBanner != null;
    }
}
