package com.welvavan.sdk.floatview.coupongift;

/** 领游戏礼包: the game's gift bags the user can claim. */
public class HlxGiftBagFragment extends HlxBenefitsPageFragment {

    public HlxGiftBagFragment() {
        super("暂无可领取的礼包");
    }

    /**
     * Returns a new fragment on every call; nothing is cached.
     */
    public static HlxGiftBagFragment getInstance() {
        return new HlxGiftBagFragment();
    }
}
