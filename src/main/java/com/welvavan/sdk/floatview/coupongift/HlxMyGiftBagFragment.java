package com.welvavan.sdk.floatview.coupongift;

/** 我的礼包: the user's own gift bags. */
public class HlxMyGiftBagFragment extends HlxBenefitsPageFragment {

    public HlxMyGiftBagFragment() {
        super("暂无礼包");
    }

    /**
     * Each call builds a fresh fragment; instances are never shared.
     */
    public static HlxMyGiftBagFragment getInstance() {
        return new HlxMyGiftBagFragment();
    }
}
