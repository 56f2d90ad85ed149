/*
 * Draws a ViewPager's tab strip in onDraw: a full-width underline at the bottom, a divider after
 * each tab but the last, and an indicator bar under a tab. setViewPager builds one TextView per
 * adapter page and puts its own page listener on the pager. That listener keeps the selected
 * position, the scroll position and the offset in step with the pager, then forwards each call to
 * the delegate. Style setters either restyle every tab through updateTabStyles or only redraw.
 * setViewPager must run before any tab is tapped, because tab clicks go to mPager.
 */
package com.welvavan.sdk.framework.base.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.sdk.framework.base.utils.UtilsScreen;

/**
 * The tab strip of a ViewPager: a tab for each page, titled by the adapter's getPageTitle, and an
 * indicator under the selected tab. Tapping a tab selects its page. The strip listens to the
 * pager and hands each page-change call on to the listener given by setOnPageChangeListener.
 */
public class PagerSlidingIndicator extends LinearLayout {

    /**
     * Shared by the underline, the dividers and the indicator; onDraw sets its color before each
     * of them.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Divider thickness and the gap at its top and bottom are fixed at construction, at 1dp and
     * 12dp.
     */
    private final int mDividerWidth;
    private final int mDividerPadding;

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * mSelectedPosition is the page the pager settled on; mCurrentPosition and
     * mCurrentPositionOffset are the leftmost visible page and the fraction scrolled past it.
     */
    private int mSelectedPosition;
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    private int mTextSize;
    private int mTextColor = 0xFF666666;
    private int mIndicatorColor = 0xFF666666;
    private int mIndicatorHeight;
    private int mIndicatorRadius;
    private int mUnderlineColor = 0x1A000000;
    private int mUnderlineHeight;
    private int mDividerColor = 0x1A000000;
    private int mTabPadding;
    private boolean mShouldExpand;
    private boolean mIndicatorOffset;
    /**
     * When set, the indicator is half as wide as the tab's text and centred on the tab.
     */
    private boolean mHalfOfTextLength;
    private boolean mIndicatedIsFakeBoldText;
    /**
     * When set, the selected tab's text takes the indicator color instead of mTextColor.
     */
    private boolean mIndicatorTextColor;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // Only redraws so the indicator can follow the offset; tab styles wait until a page is
            // selected.
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingIndicator(Context context) {
        this(context, null);
    }

    public PagerSlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Without this, LinearLayout skips onDraw, and the underline, dividers and indicator would
        // not appear.
        setWillNotDraw(false);
        // 14sp is converted to pixels here; setTextSize later takes pixels directly.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mIndicatorHeight = UtilsScreen.dipToPx(context, 2);
        mUnderlineHeight = UtilsScreen.dipToPx(context, 1);
        mDividerWidth = UtilsScreen.dipToPx(context, 1);
        mDividerPadding = UtilsScreen.dipToPx(context, 12);
        mTabPadding = UtilsScreen.dipToPx(context, 24);
    }

    /** Makes the tabs from the pager's adapter and marks the pager's current item. */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // This replaces any listener set on the pager itself, so callers get page events through
        // this class's setOnPageChangeListener.
        pager.setOnPageChangeListener(mPageListener);
        // Tabs are rebuilt on every call to match the adapter's current count; the pager must
        // already have an adapter.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        mSelectedPosition = pager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        mCurrentPositionOffset = 0;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the pager, whose onPageSelected callback then updates
                // mSelectedPosition and restyles the tabs.
                mPager.setCurrentItem(position);
            }
        });
        addView(tab);
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // With mShouldExpand, the tabs share the width equally at weight 1; otherwise each
            // wraps its text plus mTabPadding on both sides.
            tab.setLayoutParams(mShouldExpand
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            boolean selected = i == mSelectedPosition;
            tab.setTextColor(selected && mIndicatorTextColor ? mIndicatorColor : mTextColor);
            // The fake-bold flag is cleared first, so a tab that loses the selection also loses
            // the bold.
            int flags = tab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG;
            tab.setPaintFlags(selected && mIndicatedIsFakeBoldText ? flags | Paint.FAKE_BOLD_TEXT_FLAG : flags);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight, getWidth(), height, mPaint);

        mPaint.setColor(mDividerColor);
        // Draws count - 1 dividers, each at a tab's right edge and inset by mDividerPadding at the
        // top and bottom.
        for (int i = 0; i < count - 1; i++) {
            int right = getChildAt(i).getRight();
            canvas.drawRect(right, mDividerPadding, right + mDividerWidth, height - mDividerPadding, mPaint);
        }

        // With the offset the indicator follows the pager's scroll; without it, it stays under the
        // selected tab.
        int position = mIndicatorOffset ? mCurrentPosition : mSelectedPosition;
        setIndicatorBounds(position, mRect);
        // Interpolates toward the next tab by the scroll fraction; position < count - 1 keeps
        // getChildAt in range. Example: tab 0 spans 0..100, tab 1 spans 100..250 and the offset is
        // 0.4, so left is 0+100*0.4=40 and right is 100+150*0.4=160.
        if (mIndicatorOffset && mCurrentPositionOffset > 0 && position < count - 1) {
            float left = mRect.left;
            float right = mRect.right;
            setIndicatorBounds(position + 1, mRect);
            mRect.left = left + (mRect.left - left) * mCurrentPositionOffset;
            mRect.right = right + (mRect.right - right) * mCurrentPositionOffset;
        }
        // Only left and right come from the tabs; the bar sits on the bottom edge,
        // mIndicatorHeight tall and drawn over the underline.
        mRect.top = height - mIndicatorHeight;
        mRect.bottom = height;
        mPaint.setColor(mIndicatorColor);
        canvas.drawRoundRect(mRect, mIndicatorRadius, mIndicatorRadius, mPaint);
    }

    private void setIndicatorBounds(int position, RectF rect) {
        TextView tab = (TextView) getChildAt(position);
        rect.left = tab.getLeft();
        rect.right = tab.getRight();
        if (mHalfOfTextLength) {
            // Example: text 80px wide on a tab spanning 100..300 gives halfText 40 and center 200,
            // so the bar spans 180..220.
            float halfText = tab.getPaint().measureText(tab.getText().toString()) / 2;
            float center = (rect.left + rect.right) / 2;
            rect.left = center - halfText / 2;
            rect.right = center + halfText / 2;
        }
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        // Values that only affect drawing need just invalidate; values that change the tab views
        // go through updateTabStyles.
        invalidate();
    }

    public void setIndicatorOffset(boolean indicatorOffset) {
        mIndicatorOffset = indicatorOffset;
        invalidate();
    }

    public void setHalfOfTextLength(boolean halfOfTextLength) {
        mHalfOfTextLength = halfOfTextLength;
        invalidate();
    }

    public void setIndicatedIsFakeBoldText(boolean indicatedIsFakeBoldText) {
        mIndicatedIsFakeBoldText = indicatedIsFakeBoldText;
        updateTabStyles();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorTextColor(boolean indicatorTextColor) {
        mIndicatorTextColor = indicatorTextColor;
        updateTabStyles();
    }

    @SuppressWarnings("deprecation")
    public void setIndicatorColorResource(int resId) {
        // Resolved once here; it also colors the selected tab's text when
        // setIndicatorTextColor(true) is set.
        mIndicatorColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorRadius(int indicatorRadiusPx) {
        mIndicatorRadius = indicatorRadiusPx;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }
}
