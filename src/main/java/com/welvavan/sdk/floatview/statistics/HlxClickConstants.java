/*
 * Distinct int codes, 1 to 6, for the benefit screens' click events; HlxStatisticsHandler keeps
 * only these numbers.
 */
package com.welvavan.sdk.floatview.statistics;

/** The click events of the benefit screens, as HlxStatisticsHandler records them. */
public final class HlxClickConstants {

    /**
     * Codes 1 to 3 belong to the benefits centre and 4 to 6 to the my-benefits screen; each must
     * stay distinct.
     */
    public static final int EVENT_CLICK_BENEFITS_COUPON = 1;
    public static final int EVENT_CLICK_BENEFITS_GIFT_BAG = 2;
    public static final int EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE = 3;
    public static final int EVENT_CLICK_MY_BENEFITS_COUPON = 4;
    public static final int EVENT_CLICK_MY_BENEFITS_GIFT_BAG = 5;
    public static final int EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE = 6;

    private HlxClickConstants() {
    }
}
