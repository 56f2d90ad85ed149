package com.welvavan.sdk.floatview.coupongift;

/** 领代金券: the coupons the user can claim. */
public class HlxGainCouponFragment extends HlxBenefitsPageFragment {

    /**
     * A public no-argument constructor lets the system recreate this fragment.
     */
    public HlxGainCouponFragment() {
        super("暂无可领取的代金券");
    }

    public static HlxGainCouponFragment getInstance() {
        return new HlxGainCouponFragment();
    }
}
