/*
 * Exercises HlxScrollableLayout with synthetic touch drags, both on a bare layout built in setUp
 * and on the real benefits dialog of the demo app. The bare layout holds a 200-pixel header, a
 * 50-pixel draggable strip and a content view that fills the rest. Its listeners record every
 * scroll change with its maximum, the delegate answers from a field the tests flip, and
 * fling-overs are kept as y/duration pairs. drag sends a down, then moves, then an up, advancing
 * main-looper time between events to control velocity: 2 ms steps make a fling, while 50 ms steps
 * plus a 500 ms rest make a slow drag.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltevio.bridge.demo.guopan.MainActivity;
import com.veltevio.bridge.demo.guopan.R;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.framework.base.widget.pager.SelectedViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HlxScrollableLayoutTest {

    /**
     * The header is the only view above the draggable strip, so the tests expect this to be the
     * maximum scroll.
     */
    private static final int HEADER = 200;
    private static final int STRIP = 50;

    private Activity mActivity;
    private HlxScrollableLayout mLayout;
    private View mHeader;
    private final List<Integer> mScrolledYs = new ArrayList<Integer>();
    private final List<Integer> mMaxYs = new ArrayList<Integer>();
    /**
     * The content's answer to scrolling up; the delegate reports downward scrolling as never
     * possible.
     */
    private boolean mContentCanScrollUp;
    /**
     * Each entry holds {y, duration} as passed to onFlingOver.
     */
    private final List<long[]> mFlingOvers = new ArrayList<long[]>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mLayout = new HlxScrollableLayout(mActivity);
        mHeader = new View(mActivity);
        View strip = new View(mActivity);
        mLayout.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEADER));
        mLayout.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, STRIP));
        mLayout.addView(new View(mActivity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Marks the strip as the draggable view; its top, 200 here, becomes the maximum scroll.
        mLayout.setDraggableView(strip);
        mLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                mScrolledYs.add(y);
                mMaxYs.add(maxY);
            }
        });
        mLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // A negative direction means up, by the View.canScrollVertically convention.
                return direction < 0 && mContentCanScrollUp;
            }
        });
        mLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                mFlingOvers.add(new long[] {y, duration});
            }
        });
        mActivity.setContentView(mLayout);
        // Idled so that a layout pass gives the views sizes; drag reads the target's width.
        idle();
    }

    @After
    public void tearDown() {
        HlxHuluMonthCardManager.getInstance().setMonthBanner(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags from fromY to toY in 10-pixel moves as time passes; a slow drag rests before the release. */
    private static void drag(View target, float fromY, float toY, boolean fling, Runnable afterEachMove) {
        // Horizontal centre; this is 0 if the target has not been laid out yet.
        float x = target.getWidth() / 2f;
        long downTime = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // One move per 10 pixels: a 400-pixel drag gives 40 moves, and a 60-pixel fling gives 6
        // moves 2 ms apart, about 5 pixels per millisecond.
        int steps = (int) Math.ceil(Math.abs(toY - fromY) / 10);
        for (int i = 1; i <= steps; i++) {
            advance(fling ? 2 : 50);
            // Interpolated, so the last move lands exactly on toY.
            float y = fromY + (toY - fromY) * i / steps;
            target.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            if (afterEachMove != null) {
                afterEachMove.run();
            }
        }
        if (!fling) {
            // A 500 ms rest followed by a move to the same point leaves no recent motion at
            // release, so no fling follows.
            advance(500);
            target.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, toY, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static void advance(long millis) {
        // idleFor also moves Robolectric's clock forward, which SystemClock.uptimeMillis and the
        // event times follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }


    @Test
    public void benefitsScreenScrollsTipTabStripAndPageAsOne() {
        // With a banner the month-card tip shows above the strip, so the dialog has a nonzero
        // maxY.
        HlxHuluMonthCardManager.getInstance().setMonthBanner("banner");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        idle();
        DialogFragment screen = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("benefits");
        final HlxScrollableLayout layout = (HlxScrollableLayout) screen.getDialog().findViewById(R.id.scrollable_layout);
        View strip = screen.getDialog().findViewById(R.id.pager_sliding_indicator);
        SelectedViewPager pager = (SelectedViewPager) screen.getDialog().findViewById(R.id.vp_pager);
        ScrollablePageAdapter adapter = (ScrollablePageAdapter) pager.getAdapter();
        // The first page's list gets 60 rows, enough for it to scroll on its own.
        final ListView list = (ListView) adapter.getPosFragment(0).getView().findViewById(R.id.lv_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        idle();
        final int maxY = strip.getTop();
        assertTrue(maxY > 0);
        // The pager fills the layout minus the strip, so when fully scrolled the strip sits at the
        // top with the pager below it.
        assertEquals(layout.getHeight() - strip.getHeight(), pager.getHeight());

        float stripCenter = strip.getTop() + strip.getHeight() / 2f;
        // Drags up by 100 pixels past maxY; the excess is clamped away.
        drag(layout, stripCenter, stripCenter - maxY - 100, false, null);
        assertEquals(maxY, layout.getScrollY());

        // Touch coordinates are taken in the scrolled layout, so the list starts at the strip's
        // bottom minus maxY.
        float listTop = strip.getBottom() - maxY;
        // Once fully scrolled, a drag up moves only the list.
        drag(layout, listTop + 300, listTop + 100, false, null);
        assertEquals(maxY, layout.getScrollY());
        assertTrue(list.canScrollVertically(-1));

        // A 400-pixel drag down first returns the list to its top and only then brings the layout
        // back to 0; the check runs after every move.
        drag(layout, listTop + 50, listTop + 450, false, new Runnable() {
            @Override
            public void run() {
                // The tip comes back only once the list is at its top.
                assertTrue(layout.getScrollY() == maxY || !list.canScrollVertically(-1));
            }
        });
        assertEquals(0, layout.getScrollY());

        stripCenter = strip.getTop() + strip.getHeight() / 2f;
        // A fast 60-pixel fling from the strip; after 3000 ms the layout is at maxY, and the list
        // is no longer at its top, so the leftover was handed to the page.
        drag(layout, stripCenter, stripCenter - 60, true, null);
        advance(3000);
        assertEquals(maxY, layout.getScrollY());
        assertTrue(list.canScrollVertically(-1));
    }

    @Test
    public void scrollStaysBetweenZeroAndTheHeightAboveTheDraggableView() {
        // Starts 25 pixels into the strip (which spans 200 to 250) and drags up 400: the scroll
        // stops at 200, and every report stays within 0 to 200 with a maximum of 200.
        drag(mLayout, HEADER + 25, HEADER + 25 - 400, false, null);
        assertEquals(HEADER, mLayout.getScrollY());
        assertEquals(HEADER, (int) mScrolledYs.get(mScrolledYs.size() - 1));
        for (int i = 0; i < mScrolledYs.size(); i++) {
            assertTrue(mScrolledYs.get(i) >= 0 && mScrolledYs.get(i) <= HEADER);
            assertEquals(HEADER, (int) mMaxYs.get(i));
        }

        // After scrolling 200, the strip spans 0 to 50 on screen, so 25 is its centre again.
        drag(mLayout, 25, 425, false, null);
        assertEquals(0, mLayout.getScrollY());

        // Without a header there is nothing to scroll away.
        mHeader.setVisibility(View.GONE);
        // Idled so the layout is measured again without the header; the strip now starts at 0 and
        // the maximum scroll is 0.
        idle();
        mScrolledYs.clear();
        drag(mLayout, 25, -375, false, null);
        assertEquals(0, mLayout.getScrollY());
        assertTrue(mScrolledYs.isEmpty());
    }

    @Test
    public void dragDownBelowTheStripMovesTheLayoutOnlyWhenTheContentCannotScrollUp() {
        mLayout.scrollTo(0, HEADER);
        // After scrolling by HEADER, the strip covers 0 to 50 and the content starts at 50.
        float contentTop = STRIP;

        mContentCanScrollUp = true;
        drag(mLayout, contentTop + 50, contentTop + 150, false, null);
        // The content can scroll up, so it takes the downward drag and the layout stays put.
        assertEquals(HEADER, mLayout.getScrollY());

        mContentCanScrollUp = false;
        drag(mLayout, contentTop + 50, contentTop + 150, false, null);
        // The slow drag moves the layout back by exactly the 100 pixels dragged: 200 - 100 = 100.
        assertEquals(HEADER - 100, mLayout.getScrollY());
    }

    @Test
    public void anUpwardFlingHandsWhatIsLeftAtTheTopToTheListener() {
        // A fast 60-pixel upward fling from the strip centre; the layout reaches 200 and passes
        // the rest to the listener once, with positive y and duration.
        drag(mLayout, HEADER + 25, HEADER + 25 - 60, true, null);
        advance(3000);

        assertEquals(HEADER, mLayout.getScrollY());
        assertEquals(1, mFlingOvers.size());
        assertTrue(mFlingOvers.get(0)[0] > 0);
        assertTrue(mFlingOvers.get(0)[1] > 0);

        // A fling down ends at 0 and hands nothing over.
        drag(mLayout, STRIP / 2f, STRIP / 2f + 60, true, null);
        // Given time for the downward fling to settle before checking that no second fling-over
        // was recorded.
        advance(3000);
        assertEquals(0, mLayout.getScrollY());
        assertEquals(1, mFlingOvers.size());
    }
}
