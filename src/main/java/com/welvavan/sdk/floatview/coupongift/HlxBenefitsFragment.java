/*
 * Shows a two-tab benefits screen as a dialog. Tab 0 holds HlxGainCouponFragment and tab 1 holds
 * HlxGiftBagFragment, inside an HlxScrollableLayout with a PagerSlidingIndicator tab strip.
 * onCreate takes the starting tab from the arguments or, after recreation, from the saved state.
 * onCreateView finds the views, styles them and builds the adapter, and only then wires the
 * listeners. Those listeners send vertical-scroll queries and flings to whichever fragment is on
 * the current tab. Each tab change updates mPageSelectedIndex, which onSaveInstanceState stores,
 * and logs a click event.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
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

/**
 * 福利中心
 */
public class HlxBenefitsFragment extends HlxMainBaseFragment {

    /**
     * Bundle key used both for the factory argument and for the saved instance state, so onCreate
     * reads either source the same way.
     */
    private static final String PARAM_PAGE_SELECTED_INDEX = "PARAM_PAGE_SELECTED_INDEX";

    /**
     * The hosting activity, captured in onCreate; onCreateDialog, the month-card click and the dp
     * conversions in initViews depend on it already being set.
     */
    private Context mContext;

    private HlxScrollableLayout mScrollableLayout;
    private PagerSlidingIndicator mSlidingIndicator;
    private SelectedViewPager mVpPager;
    private ScrollablePageAdapter mAdapter;
    private TextView mTvMonthCardTips;
    /**
     * Currently shown tab, 0 for coupons or 1 for gift bags; onPageSelected updates it and
     * onSaveInstanceState persists it.
     */
    private int mPageSelectedIndex = 0;
    private View mBack;

    /**
     * Stores the starting tab in the arguments; onCreate uses it only on first creation, and later
     * recreations use the saved index instead.
     */
    public static HlxBenefitsFragment getInstance(int pageIndex) {
        HlxBenefitsFragment fragment = new HlxBenefitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_PAGE_SELECTED_INDEX, pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // A null bundle means first creation, so the factory argument applies; otherwise the saved
        // tab wins. For example, opened on tab 0, switched to tab 1, then recreated restores tab
        // 1. Both reads default to 0 when the key is absent.
        if(savedInstanceState == null) {
            mPageSelectedIndex = getArguments().getInt(PARAM_PAGE_SELECTED_INDEX, 0);
        } else {
            mPageSelectedIndex = savedInstanceState.getInt(PARAM_PAGE_SELECTED_INDEX, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_PAGE_SELECTED_INDEX, mPageSelectedIndex);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the HLX_Dialog style on mContext, which onCreate has already
        // assigned.
        return new Dialog(mContext, HResources.style("HLX_Dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(HResources.layout("hlx_fragment_benefits"), container, false);
        // Order matters: initViews and initListener dereference the fields findViews assigns, and
        // the callbacks wired in initListener read the mAdapter that initViews creates.
        findViews(v);
        initViews();
        initListener();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts SdkEvent code 1543 through EventNotifyCenter on the UI thread whenever the
        // fragment is destroyed.
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1543);
    }

    private void initListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The scrollable layout asks this whether the current tab's content can still
                // scroll in the given direction; with no adapter the answer is false.
                return mAdapter != null && mAdapter.canScrollVertically(mVpPager.getCurrentItem(), direction);
            }
        });
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Forwards the remaining fling to the fragment on the current tab; the cast holds
                // because getItem only returns ScrollableFragment instances.
                if (mAdapter != null) {
                    ((ScrollableFragment) mAdapter.getPosFragment(mVpPager.getCurrentItem())).onFlingOver(y, duration);
                }
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY = 0;
                // The tab-strip offset works out to max(0, y - maxY). With maxY 200, y 150 gives 0
                // and y 260 gives 60, so the strip shifts down by the overshoot past maxY.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                // setTranslationY exists only from API 11, so older devices skip the offset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mSlidingIndicator.setTranslationY(tabsTranslationY);
                }
            }
        });

        mSlidingIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Remembered so a recreation reopens this tab; position 1 logs the gift-bag click
                // event and any other position logs the coupon event.
                mPageSelectedIndex = position;
                HlxStatisticsHandler.getInstance().addClickInfo(1 == position ? HlxClickConstants.EVENT_CLICK_BENEFITS_GIFT_BAG : HlxClickConstants.EVENT_CLICK_BENEFITS_COUPON);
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
                // Opens the month-card page and records the jump click.
                MonthCardTopicActivity.startActivity(mContext);
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss lets the back button close the dialog even after its
                // state has been saved, when a plain dismiss would throw.
                HlxBenefitsFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    private void findViews(View v) {
        mScrollableLayout = (HlxScrollableLayout) v.findViewById(HResources.id("scrollable_layout"));
        mTvMonthCardTips = (TextView) v.findViewById(HResources.id("tv_month_card_tips"));
        mSlidingIndicator = (PagerSlidingIndicator) v.findViewById(HResources.id("pager_sliding_indicator"));
        mVpPager = (SelectedViewPager) v.findViewById(HResources.id("vp_pager"));
        mBack = v.findViewById(HResources.id("back"));
    }

    private void initViews() {
        // The tips view is visible only when HlxHuluMonthCardManager reports a month banner;
        // otherwise it is GONE and takes no space.
        mTvMonthCardTips.setBackgroundDrawable(UtilsBitmap.getStrokeRectDrawable(0, 0, Color.parseColor("#ffffff"), UtilsScreen.dipToPx(mContext, 12)));
        if(HlxHuluMonthCardManager.getInstance().hasMonthBanner()) {
            mTvMonthCardTips.setVisibility(View.VISIBLE);
        } else {
            mTvMonthCardTips.setVisibility(View.GONE);
        }

        // Text size, indicator height and radius, and tab padding all go through dipToPx so they
        // scale with screen density.
        mSlidingIndicator.setTextSize(UtilsScreen.dipToPx(mContext, 14));
        mSlidingIndicator.setTextColor(Color.parseColor("#FF969696"));
        mSlidingIndicator.setDividerColor(Color.TRANSPARENT);
        mSlidingIndicator.setIndicatorOffset(true);
        mSlidingIndicator.setHalfOfTextLength(true);
        mSlidingIndicator.setIndicatedIsFakeBoldText(true);
        mSlidingIndicator.setUnderlineHeight(0);
        mSlidingIndicator.setIndicatorTextColor(true);
        mSlidingIndicator.setIndicatorColorResource(HResources.color("hlx_green_3"));
        mSlidingIndicator.setShouldExpand(true);
        mSlidingIndicator.setIndicatorHeight(UtilsScreen.dipToPx(mContext, 3));
        mSlidingIndicator.setIndicatorRadius(UtilsScreen.dipToPx(mContext, 3));
        mSlidingIndicator.setTabPaddingLeftRight(UtilsScreen.dipToPx(mContext, 35));
        // Registers the tab strip as the layout's draggable view.
        mScrollableLayout.setDraggableView(mSlidingIndicator);
        // Two fixed tabs: position 1 is gift bags and every other position is coupons, the same
        // mapping that onPageSelected and getPageTitle use.
        mAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {
            @Override
            public ScrollableFragment getItem(int position) {
                if(1 ==  position) {
                    return HlxGiftBagFragment.getInstance();
                } else {
                    return HlxGainCouponFragment.getInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return 1 == position ? "领游戏礼包" : "领代金券";
            }
        };
        mVpPager.setAdapter(mAdapter);
        // The indicator is bound after the adapter is set, then the resolved tab is selected
        // without animation.
        mSlidingIndicator.setViewPager(mVpPager);
        mVpPager.setCurrentItem(mPageSelectedIndex, false);
    }
}
