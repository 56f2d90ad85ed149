/*
 * Drives the demo MainActivity under Robolectric: it clicks the activity's buttons to open the
 * benefits and my-benefits dialog fragments, then checks titles, tabs, the shown page, recorded
 * clicks, state after recreation, the month-card tip, back handling and event delivery. Helpers
 * find views inside each dialog and look screens up in the fragment manager by tag. Every
 * interaction is followed by idling the main looper, so that posted work such as fragment
 * transactions and notifications runs before the asserts. The month banner lives on a singleton
 * and changes what the screens show, so it is cleared before and after each test.
 */
package com.welvavan.sdk.floatview.coupongift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.bridge.demo.guopan.MainActivity;
import com.veltevio.bridge.demo.guopan.R;
import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.widget.pager.PagerSlidingIndicator;
import com.welvavan.sdk.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollablePageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens both benefit screens from the demo app's launcher, as a game does. */
@RunWith(RobolectricTestRunner.class)
public class BenefitsScreensTest {

    /**
     * Child indexes inside the first view of the activity's content; open depends on this order,
     * and so does the loop over button indexes in the month-card test.
     */
    private static final int BENEFITS_BUTTON = 0;
    private static final int MY_BENEFITS_BUTTON = 1;

    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        // Cleared before the activity is built, so the screens never see a banner left behind by
        // an earlier test.
        HlxHuluMonthCardManager.getInstance().setMonthBanner(null);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        HlxHuluMonthCardManager.getInstance().setMonthBanner(null);
    }

    /**
     * Clicks the button, idles so the dialog's show transaction commits, then finds the screen by
     * tag; this returns null if the click opened nothing under that tag.
     */
    private DialogFragment open(int button, String tag) {
        ViewGroup content = (ViewGroup) mController.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
        idle();
        return screen(tag);
    }

    private DialogFragment screen(String tag) {
        return (DialogFragment) mController.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(DialogFragment screen, int id) {
        // The screen's views live in the dialog's window, not the activity's, so they are looked
        // up through getDialog.
        return screen.getDialog().findViewById(id);
    }

    private static SelectedViewPager pager(DialogFragment screen) {
        return (SelectedViewPager) find(screen, R.id.vp_pager);
    }

    private static TextView tab(DialogFragment screen, int position) {
        return (TextView) ((PagerSlidingIndicator) find(screen, R.id.pager_sliding_indicator)).getChildAt(position);
    }

    private static boolean isBold(TextView tab) {
        // Boldness is read from the paint's fake-bold flag, which the tab strip sets, not from the
        // typeface.
        return (tab.getPaintFlags() & Paint.FAKE_BOLD_TEXT_FLAG) != 0;
    }

    private static Object shownPage(DialogFragment screen) {
        SelectedViewPager pager = pager(screen);
        // Reads the adapter's map of live pages, so this is null if the current position has no
        // instantiated page.
        return ((ScrollablePageAdapter) pager.getAdapter()).getPosFragment(pager.getCurrentItem());
    }

    private static int lastClick() {
        List<Integer> clicks = HlxStatisticsHandler.getInstance().getClickInfos();
        // The newest recorded click; this fails if no click has been recorded yet.
        return clicks.get(clicks.size() - 1);
    }

    @Test
    public void benefitsCentreShowsCouponsAndSwitchesToGiftBagsOnTap() {
        DialogFragment screen = open(BENEFITS_BUTTON, "benefits");

        assertTrue(screen.getDialog().isShowing());
        assertEquals("福利中心", ((TextView) find(screen, R.id.tv_title)).getText().toString());
        assertEquals("领代金券", tab(screen, 0).getText().toString());
        assertEquals("领游戏礼包", tab(screen, 1).getText().toString());
        // With no tab chosen, the first page is shown.
        assertTrue(shownPage(screen) instanceof HlxGainCouponFragment);

        tab(screen, 1).performClick();
        idle();

        assertEquals(1, pager(screen).getCurrentItem());
        assertTrue(shownPage(screen) instanceof HlxGiftBagFragment);
        // Tapping a tab both switches the page and records that tab's click constant.
        assertEquals(HlxClickConstants.EVENT_CLICK_BENEFITS_GIFT_BAG, lastClick());
        int green = mController.get().getResources().getColor(R.color.hlx_green_3);
        // The selected tab takes the green resource colour and is bold; the other tab has a fixed
        // colour and regular weight.
        assertEquals(green, tab(screen, 1).getCurrentTextColor());
        assertTrue(isBold(tab(screen, 1)));
        assertEquals(0xFF969696, tab(screen, 0).getCurrentTextColor());
        assertFalse(isBold(tab(screen, 0)));
    }

    @Test
    public void myBenefitsShowsTheAskedTabAndRecordsTabTaps() {
        // Shown directly rather than through the button, so that tab index 1 can be asked for.
        HlxMyBenefitsFragment.getInstance(1).show(mController.get().getSupportFragmentManager(), "my_benefits");
        idle();
        DialogFragment screen = screen("my_benefits");

        assertEquals("我的代金券与礼包", ((TextView) find(screen, R.id.tv_title)).getText().toString());
        assertEquals("我的代金劵", tab(screen, 0).getText().toString());
        assertEquals("我的礼包", tab(screen, 1).getText().toString());
        assertEquals(1, pager(screen).getCurrentItem());
        assertTrue(shownPage(screen) instanceof HlxMyGiftBagFragment);
        // The item was set before the tab strip was attached; the strip still marks it.
        assertTrue(isBold(tab(screen, 1)));

        tab(screen, 0).performClick();
        idle();

        assertTrue(shownPage(screen) instanceof HlxMyGainCouponFragment);
        // Tapping the coupon tab records its own click constant, separate from the benefits
        // centre's constants.
        assertEquals(HlxClickConstants.EVENT_CLICK_MY_BENEFITS_COUPON, lastClick());
    }

    @Test
    public void afterRecreationBenefitsKeepTheChosenTabAndMyBenefitsTheAskedOne() {
        // Both dialogs stay open together, and each has tab 1 tapped before the activity is
        // recreated.
        tab(open(BENEFITS_BUTTON, "benefits"), 1).performClick();
        tab(open(MY_BENEFITS_BUTTON, "my_benefits"), 1).performClick();
        idle();

        // Recreation rebuilds the activity; the fragment manager restores both dialogs under the
        // same tags, and the adapter's instantiateItem sees the re-attached pages, so shownPage
        // still works.
        mController.recreate();
        idle();

        DialogFragment benefits = screen("benefits");
        // The benefits centre keeps the tab the user tapped.
        assertEquals(1, pager(benefits).getCurrentItem());
        assertTrue(shownPage(benefits) instanceof HlxGiftBagFragment);
        DialogFragment myBenefits = screen("my_benefits");
        // The my-benefits screen opened from its button returns to page 0 even though tab 1 was
        // tapped, so it restores the tab it was asked for, not the last one tapped.
        assertEquals(0, pager(myBenefits).getCurrentItem());
        assertTrue(shownPage(myBenefits) instanceof HlxMyGainCouponFragment);
    }

    @Test
    public void monthCardTipShowsOnlyWithABannerAndOpensTheMonthCardPage() {
        DialogFragment withoutBanner = open(BENEFITS_BUTTON, "benefits");
        assertEquals(View.GONE, find(withoutBanner, R.id.tv_month_card_tips).getVisibility());
        // Dismissed and idled so that the removal commits before the same tag is opened again.
        withoutBanner.dismiss();
        idle();

        HlxHuluMonthCardManager.getInstance().setMonthBanner("banner");
        String[] tags = {"benefits", "my_benefits"};
        int[] events = {HlxClickConstants.EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE,
                HlxClickConstants.EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE};
        // The button index also picks the tag and the expected click constant, so both arrays
        // follow the button order.
        for (int button = 0; button < 2; button++) {
            View tip = find(open(button, tags[button]), R.id.tv_month_card_tips);
            assertEquals(View.VISIBLE, tip.getVisibility());

            tip.performClick();

            // Takes the intent the tip click started; a null result here would mean no activity
            // was launched.
            Intent started = shadowOf(mController.get()).getNextStartedActivity();
            assertEquals(MonthCardTopicActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(events[button], lastClick());
            // The started intent is built into a real activity to check the text of its first
            // content view.
            MonthCardTopicActivity page = Robolectric.buildActivity(MonthCardTopicActivity.class, started).setup().get();
            ViewGroup pageContent = (ViewGroup) page.findViewById(android.R.id.content);
            assertEquals("葫芦月卡", ((TextView) pageContent.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void backClosesEachScreenAndClosingTheBenefitsCentreSendsEvent1543() {
        final List<Integer> events = new ArrayList<Integer>();
        final List<Boolean> onMainThread = new ArrayList<Boolean>();
        // Records each event and whether it arrived on the main looper.
        EventNotifyCenter.EventListener listener = new EventNotifyCenter.EventListener() {
            @Override
            public void onEvent(int event) {
                events.add(event);
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        // EventNotifyCenter is static, so the listener is removed in finally to keep it from
        // hearing later tests.
        EventNotifyCenter.add(SdkEvent.class, listener);
        try {
            find(open(MY_BENEFITS_BUTTON, "my_benefits"), R.id.back).performClick();
            idle();
            assertNull(screen("my_benefits"));
            // Closing my-benefits sends no event.
            assertTrue(events.isEmpty());

            find(open(BENEFITS_BUTTON, "benefits"), R.id.back).performClick();
            idle();
            assertNull(screen("benefits"));
            assertEquals(1, events.size());
            // Closing the benefits centre sends exactly one event with this value, delivered on
            // the main thread.
            assertEquals(1543, (int) events.get(0));
            assertTrue(onMainThread.get(0));
        } finally {
            EventNotifyCenter.remove(SdkEvent.class, listener);
        }
    }

    @Test
    public void eventsReachOnlyListenersStillRegisteredForTheirClass() {
        final List<Integer> heard = new ArrayList<Integer>();
        EventNotifyCenter.EventListener listener = new EventNotifyCenter.EventListener() {
            @Override
            public void onEvent(int event) {
                heard.add(event);
            }
        };
        EventNotifyCenter.add(SdkEvent.class, listener);
        // Sent for another class, so the SdkEvent listener must not hear it.
        EventNotifyCenter.notifyEventUiThread(String.class, 1);
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 2);
        EventNotifyCenter.remove(SdkEvent.class, listener);
        // Sent after removal, so it must not be heard either.
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 3);
        idle();

        assertEquals(1, heard.size());
        // Only event 2 is heard: it was sent for SdkEvent while the listener was still registered.
        assertEquals(2, (int) heard.get(0));
    }

    @Test
    public void resourceNamesResolveThroughTheAppsR() {
        assertEquals(R.layout.hlx_fragment_benefits, HResources.layout("hlx_fragment_benefits"));
        assertEquals(R.style.HLX_Dialog, HResources.style("HLX_Dialog"));
        // An unknown name resolves to 0 rather than throwing.
        assertEquals(0, HResources.id("no_such_view"));
    }
}
