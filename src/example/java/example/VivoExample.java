/*
 * Builds the float banner layer once as a bottom banner in portrait and once as a side banner in
 * landscape, and prints the dialog's position and size for each. It then taps the button and the
 * background and calls onHidden, showDialogIfNeeded, applyWhiteBackground and dismissDialog in
 * turn. After each step the main looper idles for 100 ms, so layout and posted clicks have run
 * before anything is printed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.AdInfoModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.floatlayer.BannerClickListener;
import com.vivo.mobilead.unified.base.floatlayer.FloatBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The SDK code that uses the float banner on a 1080x2400 px screen (turned for the side
 * banner): it binds an ad, lays it out, taps it and prints what the user gets. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class VivoExample {
    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (boolean sideBanner : new boolean[]{false, true}) {
            if (sideBanner) {
                // A qualifier change reaches only activities built afterwards, so a new activity
                // is built for the landscape pass; w360dp-h800dp at xxhdpi, density 3, is 1080 by
                // 2400 px in portrait.
                RuntimeEnvironment.setQualifiers("+land");
                activity = Robolectric.buildActivity(Activity.class).setup().get();
            }
            FloatBannerView banner = layer("layout");
            if (sideBanner) banner.layoutAsSideBanner(); else banner.layoutAsBottomBanner();
            banner.onShowFloatLayer();
            // Layout runs on the main looper, so the dialog's bounds are read only after idling.
            idle();
            View d = banner.dialog;
            System.out.println("layout: " + (sideBanner ? "side" : "bottom") + " banner: dialog at (" + d.getLeft() + ", " + d.getTop()
                    + "), " + d.getWidth() + "x" + d.getHeight() + " px");
        }

        FloatBannerView layer = layer("clicks");
        layer.layoutAsBottomBanner();
        layer.onShowFloatLayer();
        idle();
        // The coordinates are in the button's own space, because the event goes straight to the
        // view and not through the window.
        tap(layer.dialog.getButton(), 200, 1550);
        layer.canClickBackground = true;
        tap(layer.dialog, 50, 900);

        layer.onHidden();
        System.out.println("dialog: onHidden: dialog " + shown(layer.dialog));
        layer.dialogState = 1;
        layer.showDialogIfNeeded();
        System.out.println("dialog: showDialogIfNeeded: dialog " + shown(layer.dialog));
        layer.applyWhiteBackground();
        // toHexString prints alpha first, so opaque white reads ffffffff.
        System.out.println("dialog: applyWhiteBackground: layer " + Integer.toHexString(((ColorDrawable) layer.getBackground()).getColor()));
        layer.dismissDialog();
        System.out.println("dialog: dismissDialog: dialog " + shown(layer.dialog));
    }

    /** A layer as the SDK sets one up: in the activity, ad bound, click listener set. */
    private FloatBannerView layer(String section) {
        FloatBannerView layer = new FloatBannerView(activity);
        // The layer goes into the activity first, so it is attached before the ad is bound.
        activity.setContentView(layer);
        // 1080 and 2400 match the screen in px; the last false is ignoreMidpointSwitch.
        layer.bindAd(new ADItemData("ad-42", "Spring sale", "Install"), new BackUrlInfo("app://home"), "example", 1080, 2400, false);
        layer.clickListener = new BannerClickListener() {
            @Override
            public void onItemClick(View view, AdInfoModel model, int adType) {
                System.out.println(section + ": onItemClick adType " + adType);
            }

            @Override
            public void onAreaClick(View view, AdInfoModel model, int adType) {
                System.out.println(section + ": onAreaClick at (" + model.getTouchX() + ", " + model.getTouchY() + ") adType " + adType);
            }
        };
        return layer;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time, and the up comes 50 ms later; idle() afterwards runs
        // the click that View posts on release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String shown(View view) {
        // GONE and INVISIBLE both read as hidden.
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
