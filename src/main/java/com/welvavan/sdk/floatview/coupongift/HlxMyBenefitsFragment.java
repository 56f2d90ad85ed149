/*
 * Shows the user's own coupons and gift bags as a two-tab dialog. Tab 0 holds
 * HlxMyGainCouponFragment and tab 1 holds HlxMyGiftBagFragment, inside an HlxScrollableLayout with
 * a PagerSlidingIndicator tab strip. It inflates the same hlx_fragment_benefits layout as
 * HlxBenefitsFragment and sets its own title text. onCreate reads the starting tab from the
 * arguments, and onCreateView finds the views, styles them and builds the adapter before wiring
 * the listeners. Scroll and fling callbacks reach the current tab's fragment through the adapter,
 * and tab changes only log click events.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.utils.UtilsBitmap;
import com.welvavan.sdk.framework.base.utils.UtilsScreen;
import com.welvavan.sdk.framework.base.widget.pager.PagerSlidingIndicator;
import com.welvavan.sdk.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.sdk.framework.base.widget.scrollable.CanScrollVerticallyDelegate;
import com.welvavan.sdk.framework.base.widget.scrollable.HlxScrollableLayout;
import com.welvavan.sdk.framework.base.widget.scrollable.OnFlingOverListener;
import com.welvavan.sdk.framework.base.widget.scrollable.OnScrollChangedListener;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollableFragment;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollablePageAdapter;

public class HlxMyBenefitsFragment extends HlxMainBaseFragment {

    /**
     * Public argument key for the starting tab, 0 for coupons and 1 for gift bags.
     */
    public static final String ROUTE_SELECT_PAGE = "ROUTE_SELECT_PAGE";

    private HlxScrollableLayout mScrollableLayout;
    private PagerSlidingIndicator mSlidingIndicator;
    private SelectedViewPager mVpPager;
    private ScrollablePageAdapter mAdapter;
    /**
     * Starting tab from the arguments; it is read once in onCreate and does not change when the
     * user switches tabs.
     */
    private int mSelectPage;
    private View mBack;
    private TextView mTvTitle;
    private TextView mTvMonthCardTips;

    public static HlxMyBenefitsFragment getInstance(int selectPage) {
        HlxMyBenefitsFragment fragment = new HlxMyBenefitsFragment();
        Bundle extra = new Bundle();
        extra.putInt(ROUTE_SELECT_PAGE, selectPage);
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation, recreation included, reads the factory argument and defaults to tab 0.
        mSelectPage = getArguments().getInt(ROUTE_SELECT_PAGE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(HResources.layout("hlx_fragment_benefits"), container, false);
        // findViews must run first because initViews and initListener use its fields, and the
        // callbacks wired in initListener read the adapter built in initViews.
        findViews(v);
        initViews();
        initListener();
        return v;
    }

    private void initListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Answers whether the current tab's content can still scroll in the given
                // direction, and false while no adapter exists.
                return mAdapter != null && mAdapter.canScrollVertically(mVpPager.getCurrentItem(), direction);
            }
        });
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Passes the fling to the current tab's fragment; the cast holds because getItem
                // only returns ScrollableFragment instances.
                if (mAdapter != null) {
                    ((ScrollableFragment) mAdapter.getPosFragment(mVpPager.getCurrentItem())).onFlingOver(y, duration);
                }
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY = 0;
                // The offset works out to max(0, y - maxY). With maxY 300, y 120 gives 0 and y 340
                // gives 40, moving the tab strip down by the overshoot.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                // setTranslationY needs API 11, so earlier versions leave the strip where it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mSlidingIndicator.setTranslationY(tabsTranslationY);
                }
            }
        });

        mSlidingIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only records statistics: position 1 logs the my-gift-bag click event and any
                // other position the my-coupon event.
                HlxStatisticsHandler.getInstance().addClickInfo(1 == position ? HlxClickConstants.EVENT_CLICK_MY_BENEFITS_GIFT_BAG : HlxClickConstants.EVENT_CLICK_MY_BENEFITS_COUPON);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTvMonthCardTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses getActivity() at click time because this class keeps no cached context.
                MonthCardTopicActivity.startActivity(getActivity());
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without throwing even if its state has already been saved.
                HlxMyBenefitsFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    private void findViews(View v) {
        mScrollableLayout = (HlxScrollableLayout) v.findViewById(HResources.id("scrollable_layout"));
        mTvMonthCardTips = (TextView) v.findViewById(HResources.id("tv_month_card_tips"));
        mSlidingIndicator = (PagerSlidingIndicator) v.findViewById(HResources.id("pager_sliding_indicator"));
        mVpPager = (SelectedViewPager) v.findViewById(HResources.id("vp_pager"));
        mBack = v.findViewById(HResources.id("back"));
        mTvTitle = (TextView) v.findViewById(HResources.id("tv_title"));
    }

    private void initViews() {
        mTvMonthCardTips.setBackgroundDrawable(UtilsBitmap.getStrokeRectDrawable(0, 0, Color.parseColor("#ffffff"), UtilsScreen.dipToPx(getActivity(), 12)));
        // The month-card tip appears only when the manager reports a banner, and is GONE
        // otherwise.
        if(HlxHuluMonthCardManager.getInstance().hasMonthBanner()) {
            mTvMonthCardTips.setVisibility(View.VISIBLE);
        } else {
            mTvMonthCardTips.setVisibility(View.GONE);
        }

        // Overrides the title text in the layout this class shares with HlxBenefitsFragment.
        mTvTitle.setText("我的代金券与礼包");
        // All sizes go through dipToPx, so text, indicator height and radius, and tab padding
        // scale with screen density.
        mSlidingIndicator.setTextSize(UtilsScreen.dipToPx(getActivity(), 14));
        mSlidingIndicator.setTextColor(Color.parseColor("#FF969696"));
        mSlidingIndicator.setDividerColor(Color.TRANSPARENT);
        mSlidingIndicator.setIndicatorOffset(true);
        mSlidingIndicator.setHalfOfTextLength(true);
        mSlidingIndicator.setIndicatedIsFakeBoldText(true);
        mSlidingIndicator.setUnderlineHeight(0);
        mSlidingIndicator.setIndicatorTextColor(true);
        mSlidingIndicator.setIndicatorColorResource(HResources.color("hlx_green_3"));
        mSlidingIndicator.setShouldExpand(true);
        mSlidingIndicator.setIndicatorHeight(UtilsScreen.dipToPx(getActivity(), 3));
        mSlidingIndicator.setIndicatorRadius(UtilsScreen.dipToPx(getActivity(), 3));
        mSlidingIndicator.setTabPaddingLeftRight(UtilsScreen.dipToPx(getActivity(), 35));
        mScrollableLayout.setDraggableView(mSlidingIndicator);


        // Two fixed tabs: position 1 gives the gift-bag fragment and title, and any other position
        // the coupon ones, matching the statistics mapping in onPageSelected.
        mAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {
            @Override
            public ScrollableFragment getItem(int position) {
                if(1 == position) {
                    return HlxMyGiftBagFragment.getInstance();
                } else {
                    return HlxMyGainCouponFragment.getInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return 1 == position ? "我的礼包" : "我的代金劵";
            }
        };
        mVpPager.setAdapter(mAdapter);
        // Selects the starting tab, then binds the indicator to the pager.
        mVpPager.setCurrentItem(mSelectPage);
        mSlidingIndicator.setViewPager(mVpPager);
    }
}
