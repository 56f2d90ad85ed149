/*
 * The shared benefits page, given only the empty-list text for the user's own coupons.
 */
package com.welvavan.sdk.floatview.coupongift;

/** 我的代金劵: the user's own coupons. */
public class HlxMyGainCouponFragment extends HlxBenefitsPageFragment {

    public HlxMyGainCouponFragment() {
        super("暂无代金券");
    }

    public static HlxMyGainCouponFragment getInstance() {
        return new HlxMyGainCouponFragment();
    }
}
