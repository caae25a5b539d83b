/*
 * Tests the float banner layer under Robolectric on a 1080x2400 px screen. Each test builds a
 * layer with newLayer, which attaches it to a live activity, binds one ad and installs listeners
 * that append to the shared events list. The layout test checks the dialog's size and anchoring,
 * the close button background and the show report that arrives after a 100 ms delay. The click
 * test routes taps through the button and the background, and the dialog test walks its visibility
 * through show, hide, resume and dismiss. Delays run on Robolectric's paused main looper, so idle
 * advances virtual time instead of sleeping.
 */
package com.vivo.mobilead.unified.base.floatlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.AdInfoModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.ReportUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 1080x2400 px at density 3: 70% of the longer side is 1680 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class FloatBannerViewTest {
    /**
     * JUnit builds a new test instance for each method, so every test starts with an empty list
     * and can compare it from index 0.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so content views set later
        // are attached and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void layoutsPlaceDialogAndReportShowAfter100ms() {
        FloatBannerView bottom = newLayer();
        int reports = ReportUtil.getReports().size();
        bottom.layoutAsBottomBanner();
        RelativeLayout.LayoutParams dialog = params(bottom.dialog);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, dialog.width);
        assertEquals(1680, dialog.height);
        assertEquals(RelativeLayout.TRUE, dialog.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(BaseBannerLayer.DIALOG_VIEW_ID, params(bottom.contentLayout).getRule(RelativeLayout.ABOVE));
        // The close background's corner radius is expected to be the dialog height less 20, that
        // is 1680 - 20 = 1660 px.
        assertEquals(1680 - 20, closeBg(bottom).getCornerRadius(), 0.01f);
        // The close view must be the last child so that it draws over the dialog and the content.
        assertSame(bottom.closeView, bottom.getChildAt(bottom.getChildCount() - 1));
        // Layout does not add the action view; it appears only after the 100 ms delay below.
        assertNull(bottom.actionView);
        // Advancing exactly 100 ms of looper time is enough to run the delayed step that adds the
        // action view and sends the show report.
        idle(100);
        assertSame(bottom.contentLayout, bottom.actionView.getParent());
        assertEquals(RelativeLayout.TRUE, params(bottom.actionView).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Exactly one new report, type 3, carrying the ad id and the source that newLayer passed
        // to bindAd.
        assertEquals(List.of("floatLayerShow ad=ad-1 source=src type=3"), ReportUtil.getReports().subList(reports, reports + 1));

        // Not on screen: shouldReportShow is false, the action view still comes.
        FloatBannerView hidden = newLayer();
        hidden.setVisibility(View.GONE);
        hidden.layoutAsBottomBanner();
        idle(100);
        assertSame(hidden.contentLayout, hidden.actionView.getParent());
        assertEquals(reports + 1, ReportUtil.getReports().size());

        FloatBannerView side = newLayer();
        // Set before layout because the side layout reads it: with it set, the dialog scene is
        // expected to be 3.
        side.isFullScreenVideo = true;
        side.layoutAsSideBanner();
        dialog = params(side.dialog);
        // The side layout swaps the axes: the 1680 px goes to the width, the dialog sits on the
        // right and the content sits to its left.
        assertEquals(1680, dialog.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, dialog.height);
        assertEquals(RelativeLayout.TRUE, dialog.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(3, side.dialog.getScene());
        assertEquals(BaseBannerLayer.DIALOG_VIEW_ID, params(side.contentLayout).getRule(RelativeLayout.LEFT_OF));
        // The side close button uses a three-stop gradient that is darker at both ends, and a
        // fixed 60 px radius that does not follow the dialog size.
        assertArrayEquals(new int[]{0x59000000, 0x33000000, 0x59000000}, closeBg(side).getColors());
        assertEquals(60f, closeBg(side).getCornerRadius(), 0.01f);
    }

    @Test
    public void clicksReachClickListenerByMode() {
        FloatBannerView layer = newLayer();
        layer.layoutAsBottomBanner();
        // onShowFloatLayer emits the first event, show, before any click.
        layer.onShowFloatLayer();
        // Button taps report touch coordinates of 0,0 whatever the tap point, with type 0 in the
        // normal mode and type 3 once isFullScreen is set.
        tap(layer.dialog.getButton(), 200, 1550);
        layer.isFullScreen = true;
        tap(layer.dialog.getButton(), 200, 1550);
        tap(layer.dialog, 50, 900); // dropped: canClickBackground unset
        layer.canClickBackground = true;
        // Backdating startTime by 1500 ms makes the click duration at least 1500 ms; the 10 s
        // upper bound allows for slow test runs.
        layer.startTime = System.currentTimeMillis() - 1500;
        tap(layer.dialog, 50, 900);

        // Background clicks reach onAreaClick with the real tap point and type 4, and add the
        // duration as a fifth event.
        assertEquals(List.of("show", "item 0.0,0.0 type 0", "item 0.0,0.0 type 3", "area 50.0,900.0 type 4"),
                events.subList(0, 4));
        long duration = Long.parseLong(events.get(4));
        assertTrue(duration + " ms", duration >= 1500 && duration < 10_000);
    }

    @Test
    public void dialogFollowsDismissHiddenShowAndResume() {
        FloatBannerView layer = newLayer();
        layer.dismissDialog(); // no layout yet: nothing to dismiss
        assertNull(layer.dialog);
        layer.layoutAsBottomBanner();
        AdDialog dialog = layer.dialog;
        // Layout leaves the dialog GONE; only onShowFloatLayer or showDialogIfNeeded makes it
        // visible.
        assertEquals(View.GONE, dialog.getVisibility());
        layer.onShowFloatLayer();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // onHidden hides the dialog without calling onDismiss, as the final events list shows.
        layer.onHidden();
        assertEquals(View.GONE, dialog.getVisibility());
        layer.showDialogIfNeeded(); // state 0
        assertEquals(View.GONE, dialog.getVisibility());
        // With dialogState 1, showDialogIfNeeded makes the dialog visible again without firing a
        // second show event.
        layer.dialogState = 1;
        layer.showDialogIfNeeded();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        layer.dismissDialog();
        assertEquals(View.GONE, dialog.getVisibility());
        // In full-screen mode onShowFloatLayer leaves the dialog hidden and fires no show event.
        layer.isFullScreen = true;
        layer.onShowFloatLayer();
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(List.of("show", "dismiss"), events);

        layer.applyWhiteBackground();
        assertEquals(Color.WHITE, ((ColorDrawable) layer.getBackground()).getColor());
    }

    private FloatBannerView newLayer() {
        FloatBannerView layer = new FloatBannerView(activity);
        activity.setContentView(layer);
        // The 1080x2400 size passed to bindAd matches the Config qualifiers, and "src" is the
        // source that is echoed in the show report.
        layer.bindAd(new ADItemData("ad-1", "Title", "Install"), new BackUrlInfo("app://back"), "src", 1080, 2400, false);
        layer.clickListener = new BannerClickListener() {
            @Override
            public void onItemClick(View view, AdInfoModel model, int adType) {
                events.add("item " + model.getTouchX() + "," + model.getTouchY() + " type " + adType);
            }

            @Override
            public void onAreaClick(View view, AdInfoModel model, int adType) {
                events.add("area " + model.getTouchX() + "," + model.getTouchY() + " type " + adType);
                // clickDuration is recorded as its own event so that the test can parse it and
                // check a range instead of an exact value.
                events.add(String.valueOf(model.clickDuration));
            }
        };
        layer.dialogListener = new AdDialog.DialogListener() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        };
        return layer;
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one down time and are 50 ms apart, so the view sees a single short
        // tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle(0) runs callbacks that are already posted to the main looper, such as the click
        // that a view posts after ACTION_UP.
        idle(0);
    }

    private static void idle(long millis) {
        // idleFor moves Robolectric's clock forward and runs the tasks that fall due, so delayed
        // posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    private static GradientDrawable closeBg(FloatBannerView layer) {
        return (GradientDrawable) layer.closeView.getBackground();
    }
}
