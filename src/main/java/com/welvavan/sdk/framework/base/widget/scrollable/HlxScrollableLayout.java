/*
 * Sees every touch in dispatchTouchEvent before the children do, and on each vertical move decides
 * whether the layout or its children own the drag. The layout moves through scrollBy and scrollTo,
 * which clamp to 0..mMaxY. onMeasure sizes the child after the draggable view to the remaining
 * height, and onLayout sets mMaxY from the draggable view's top. A released self-drag becomes a
 * Scroller fling run by mFlingRunnable on animation frames, and the next ACTION_DOWN stops it.
 * When ownership switches mid-drag, the children get a synthetic CANCEL or DOWN so their gesture
 * state stays consistent.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical container of a header, the draggable view (a tab strip) and the content under it (a
 * pager), which is measured to this layout's height less the draggable view's. The layout scrolls
 * from 0 to maxY, the height above the draggable view, so that at maxY the draggable view sits at
 * the top and the content fills the rest.
 *
 * A vertical drag that starts on the draggable view moves the layout. Elsewhere a drag up moves
 * the layout until maxY and then the content; a drag down moves the layout only when the delegate
 * says the content cannot scroll up. A fling goes on from the release, and an upward fling that
 * reaches maxY hands the distance and time left to the OnFlingOverListener.
 */
public class HlxScrollableLayout extends LinearLayout {

    /**
     * The axis of the current gesture, decided once per gesture after the touch slop; horizontal
     * gestures, such as pager swipes, pass to the children untouched.
     */
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_VERTICAL = 1;
    private static final int DIRECTION_HORIZONTAL = 2;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;

    private View mDraggableView;
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnFlingOverListener mOnFlingOverListener;
    private OnScrollChangedListener mOnScrollChangedListener;

    private int mMaxY;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private int mDirection = DIRECTION_NONE;
    /**
     * Set at ACTION_DOWN; a drag that starts on the draggable view always moves the layout.
     */
    private boolean mDragFromDraggableView;
    // True while the layout itself follows the finger; the children have had a cancel then.
    private boolean mSelfDragging;

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            // The fling reached the top limit with distance to spare, so the rest goes to the
            // listener. Example: maxY 300, final 500, duration 400ms and 250ms passed, so the
            // listener gets 200px and 150ms.
            if (mScroller.getCurrY() >= mMaxY && mScroller.getFinalY() > mMaxY) {
                int distanceLeft = mScroller.getFinalY() - mMaxY;
                // Clamped at 0 because timePassed can exceed the duration on a late frame.
                long timeLeft = Math.max(0, mScroller.getDuration() - mScroller.timePassed());
                mScroller.forceFinished(true);
                scrollTo(0, mMaxY);
                if (mOnFlingOverListener != null) {
                    mOnFlingOverListener.onFlingOver(distanceLeft, timeLeft);
                }
                return;
            }
            scrollTo(0, mScroller.getCurrY());
            // Reposts itself on each animation frame until the scroller finishes.
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            }
        }
    };

    public HlxScrollableLayout(Context context) {
        this(context, null);
    }

    public HlxScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Moves shorter than the touch slop are not classified; the fling velocities are in pixels
        // per second.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setDraggableView(View draggableView) {
        mDraggableView = draggableView;
        requestLayout();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        mOnFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int index = mDraggableView == null ? -1 : indexOfChild(mDraggableView);
        // Nothing to resize when the draggable view is not a child or is the last child.
        if (index < 0 || index == getChildCount() - 1) {
            return;
        }
        View content = getChildAt(index + 1);
        // Example: a layout 800px tall with a 100px strip re-measures the content to exactly
        // 700px, so at maxY the strip and the content fill the layout.
        int height = Math.max(0, getMeasuredHeight() - mDraggableView.getMeasuredHeight());
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // mMaxY is the draggable view's top in layout coordinates, that is, the total height above
        // it.
        mMaxY = mDraggableView == null ? 0 : mDraggableView.getTop();
        // If a relayout shrinks maxY, the scroll is pulled back into range.
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    /** Keeps y between 0 and maxY; the layout does not scroll sideways. */
    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and the fling frames both end here. Example: with maxY 300, a y of 350 becomes
        // 300 and a y of -20 becomes 0.
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            // Passes the new y, the old y and the current maxY, so a listener can scale by
            // progress.
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling and clears a gesture that ended without UP
                // or CANCEL.
                mScroller.forceFinished(true);
                removeCallbacks(mFlingRunnable);
                endDrag();
                mDownX = event.getX();
                mDownY = event.getY();
                mLastY = mDownY;
                // The hit test uses this layout's coordinates and accounts for the current scroll.
                mDragFromDraggableView = isOnDraggableView(event.getY());
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                if (mDirection == DIRECTION_NONE) {
                    float dx = Math.abs(event.getX() - mDownX);
                    float dy = Math.abs(event.getY() - mDownY);
                    // Vertical wins only past the slop and when steeper than horizontal; once set,
                    // the direction holds for the whole gesture.
                    if (dy > mTouchSlop && dy > dx) {
                        mDirection = DIRECTION_VERTICAL;
                    } else if (dx > mTouchSlop) {
                        mDirection = DIRECTION_HORIZONTAL;
                    }
                }
                if (mDirection == DIRECTION_VERTICAL) {
                    // delta is positive when the finger moves up. Example: lastY 500 and now 480
                    // give delta 20, so the layout scrolls 20px further.
                    int delta = Math.round(mLastY - event.getY());
                    mLastY = event.getY();
                    if (delta != 0) {
                        boolean self = shouldDragSelf(delta);
                        if (self && !mSelfDragging) {
                            // The layout takes over here: the children get a CANCEL so they drop
                            // pressed states and their own scrolling.
                            dispatchCopy(event, MotionEvent.ACTION_CANCEL);
                        } else if (!self && mSelfDragging) {
                            // The children take the rest of the drag from here.
                            dispatchCopy(event, MotionEvent.ACTION_DOWN);
                        }
                        mSelfDragging = self;
                    }
                    if (mSelfDragging) {
                        scrollBy(0, delta);
                        // Consumed here, so the children never see the moves the layout owns.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSelfDragging) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Negated because a finger moving up has negative y velocity but must grow
                    // scrollY.
                    int velocity = -Math.round(mVelocityTracker.getYVelocity());
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        fling(velocity);
                    }
                    endDrag();
                    // The UP is kept from the children; they already had a CANCEL when the layout
                    // took over.
                    return true;
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Read before endDrag clears it.
                boolean selfDragging = mSelfDragging;
                endDrag();
                if (selfDragging) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean shouldDragSelf(int delta) {
        if (mDragFromDraggableView) {
            return true;
        }
        if (delta > 0) {
            // Upward drag: the layout collapses the header first, then lets the content scroll.
            return getScrollY() < mMaxY;
        }
        // Downward drag: the header returns only once the content is at its top; with no delegate,
        // the content is treated as being at its top.
        return getScrollY() > 0
                && (mCanScrollVerticallyDelegate == null || !mCanScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private boolean isOnDraggableView(float y) {
        if (mDraggableView == null || mDraggableView.getVisibility() != VISIBLE) {
            return false;
        }
        // Converts the layout top to touch coordinates. Example: top 300 with scrollY 120 gives
        // 180.
        float top = mDraggableView.getTop() - getScrollY() + mDraggableView.getTranslationY();
        return y >= top && y < top + mDraggableView.getHeight();
    }

    private void dispatchCopy(MotionEvent event, int action) {
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setAction(action);
        // Calls super so the copy bypasses this class's own gesture handling; the copy is recycled
        // afterwards.
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void fling(int velocityY) {
        // The open upper bound lets the fling pass maxY; mFlingRunnable catches that and hands the
        // rest to the listener.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
        postOnAnimation(mFlingRunnable);
    }

    private void endDrag() {
        mDirection = DIRECTION_NONE;
        mSelfDragging = false;
        if (mVelocityTracker != null) {
            // A tracker is obtained at each DOWN, so it is recycled here and the field cleared.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
