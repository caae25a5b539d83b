package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.AdInfoModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.floatlayer.AdDialog;
import com.vivo.mobilead.unified.base.floatlayer.BannerClickListener;
import com.vivo.mobilead.unified.base.floatlayer.FloatBannerView;
import com.vivo.mobilead.util.ReportUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The SDK code that uses the float banner: it puts a FloatBannerView in an activity, binds an ad
 * and drives jobs V1-V3, printing what each call gives as read back from the views.
 * A 1080x2400 px screen at density 3, so 70% of the longer side is 1680 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class VivoExample {
    private final ADItemData ad = new ADItemData("ad-42", "Spring sale", "Install");
    private Activity activity;
    private int callbacks;
    /** The job being driven, for the lines the listeners print. */
    private String job = "V1";

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        print("V1", "screen " + activity.getResources().getDisplayMetrics().widthPixels + "x"
                + activity.getResources().getDisplayMetrics().heightPixels + " px");
        v1();
        v2();
        v3();
    }

    private void v1() {
        FloatBannerView layer = newLayer();
        int reports = ReportUtil.getReports().size();
        layer.layoutAsBottomBanner();
        RelativeLayout.LayoutParams dialogParams = params(layer.dialog);
        print("V1", "layoutAsBottomBanner: dialog width=" + size(dialogParams.width) + " height=" + size(dialogParams.height)
                + " alignParentBottom=" + rule(dialogParams, RelativeLayout.ALIGN_PARENT_BOTTOM)
                + " scene=" + layer.dialog.getScene() + " bound ad=" + layer.dialog.getAd().getAdId()
                + " backUrl=" + layer.dialog.getBackUrlInfo().backUrl);
        print("V1", "content above dialog: " + (params(layer.contentLayout).getRule(RelativeLayout.ABOVE) == layer.dialog.getId())
                + "; close radius=" + closeBg(layer).getCornerRadius() + " px; close view drawn last: "
                + (layer.getChildAt(layer.getChildCount() - 1) == layer.closeView));
        print("V1", "before 100 ms: actionView=" + layer.actionView + " new reports=" + (ReportUtil.getReports().size() - reports));
        idle(100);
        print("V1", "after 100 ms: actionView in content=" + (layer.actionView.getParent() == layer.contentLayout)
                + " alignParentBottom=" + rule(params(layer.actionView), RelativeLayout.ALIGN_PARENT_BOTTOM)
                + "; reports " + newReports(reports));

        FloatBannerView hidden = newLayer();
        hidden.setVisibility(View.GONE);
        reports = ReportUtil.getReports().size();
        hidden.layoutAsBottomBanner();
        idle(100);
        print("V1", "layer GONE (shouldReportShow false): actionView attached=" + (hidden.actionView.getParent() != null)
                + " reports " + newReports(reports));

        FloatBannerView side = newLayer();
        side.isFullScreenVideo = true;
        reports = ReportUtil.getReports().size();
        side.layoutAsSideBanner();
        dialogParams = params(side.dialog);
        GradientDrawable closeBg = closeBg(side);
        StringBuilder colours = new StringBuilder();
        for (int colour : closeBg.getColors()) colours.append(String.format("#%08X ", colour));
        print("V1", "layoutAsSideBanner (full-screen video): dialog width=" + size(dialogParams.width)
                + " height=" + size(dialogParams.height)
                + " alignParentRight=" + rule(dialogParams, RelativeLayout.ALIGN_PARENT_RIGHT)
                + " scene=" + side.dialog.getScene()
                + "; content left of dialog: " + (params(side.contentLayout).getRule(RelativeLayout.LEFT_OF) == side.dialog.getId()));
        print("V1", "side close colours=" + colours.toString().trim() + " radius=" + closeBg.getCornerRadius() + " px (20 dp)");
        idle(100);
        print("V1", "side after 100 ms: reports " + newReports(reports));
    }

    private void v2() {
        job = "V2";
        FloatBannerView layer = newLayer();
        layer.layoutAsBottomBanner();
        layer.onShowFloatLayer();
        idle(100);
        View button = layer.dialog.getButton();
        print("V2", "button tap at (200, 1550), isFullScreen=false:");
        tap(button, 200, 1550);
        layer.isFullScreen = true;
        print("V2", "button tap at (200, 1550), isFullScreen=true:");
        tap(button, 200, 1550);
        print("V2", "background tap at (50, 900), canClickBackground=false:");
        int before = callbacks;
        tap(layer.dialog, 50, 900);
        if (callbacks == before) print("V2", "  (no callback)");
        layer.canClickBackground = true;
        layer.startTime = System.currentTimeMillis() - 1500;
        print("V2", "background tap at (50, 900), canClickBackground=true, startTime 1500 ms ago:");
        tap(layer.dialog, 50, 900);
    }

    private void v3() {
        job = "V3";
        FloatBannerView layer = newLayer();
        layer.dismissDialog();
        print("V3", "dismissDialog before any layout: dialog=" + layer.dialog + " (nothing to dismiss)");
        layer.layoutAsBottomBanner();
        AdDialog dialog = layer.dialog;
        print("V3", "after layoutAsBottomBanner: dialog " + visibility(dialog));
        layer.onShowFloatLayer();
        print("V3", "onShowFloatLayer: dialog " + visibility(dialog));
        layer.onHidden();
        print("V3", "onHidden: dialog " + visibility(dialog));
        layer.showDialogIfNeeded();
        print("V3", "showDialogIfNeeded, dialogState=0: dialog " + visibility(dialog));
        layer.dialogState = 1;
        layer.showDialogIfNeeded();
        print("V3", "showDialogIfNeeded, dialogState=1: dialog " + visibility(dialog));
        layer.dismissDialog();
        print("V3", "dismissDialog: dialog " + visibility(dialog));
        layer.isFullScreen = true;
        layer.onShowFloatLayer();
        print("V3", "onShowFloatLayer, isFullScreen=true: dialog " + visibility(dialog));
        layer.applyWhiteBackground();
        print("V3", "applyWhiteBackground: layer background=" + colour(layer.getBackground())
                + " content background=" + colour(layer.contentLayout.getBackground()));
    }

    /** A layer as the SDK sets one up: in the activity, ad bound, listeners set. */
    private FloatBannerView newLayer() {
        FloatBannerView layer = new FloatBannerView(activity);
        activity.setContentView(layer);
        layer.bindAd(ad, new BackUrlInfo("app://home"), "example", 1080, 2400, false);
        layer.clickListener = new BannerClickListener() {
            @Override
            public void onItemClick(View view, AdInfoModel model, int adType) {
                callbacks++;
                print(job, "  onItemClick touch=(" + model.getTouchX() + ", " + model.getTouchY() + ") adType=" + adType);
            }

            @Override
            public void onAreaClick(View view, AdInfoModel model, int adType) {
                callbacks++;
                print(job, "  onAreaClick touch=(" + model.getTouchX() + ", " + model.getTouchY() + ") adType=" + adType
                        + " clickDuration=" + model.clickDuration + " ms");
            }
        };
        layer.dialogListener = new AdDialog.DialogListener() {
            @Override
            public void onShow() {
                print(job, "  dialogListener.onShow");
            }

            @Override
            public void onDismiss() {
                print(job, "  dialogListener.onDismiss");
            }
        };
        return layer;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    private static GradientDrawable closeBg(FloatBannerView layer) {
        return (GradientDrawable) layer.closeView.getBackground();
    }

    private static String newReports(int from) {
        List<String> reports = ReportUtil.getReports();
        return reports.subList(from, reports.size()).toString();
    }

    private static boolean rule(RelativeLayout.LayoutParams params, int verb) {
        return params.getRule(verb) == RelativeLayout.TRUE;
    }

    private static String size(int size) {
        return size == RelativeLayout.LayoutParams.MATCH_PARENT ? "MATCH_PARENT" : size + " px";
    }

    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
    }

    private static String colour(Drawable drawable) {
        return drawable instanceof ColorDrawable
                ? String.format("#%08X", ((ColorDrawable) drawable).getColor()) : String.valueOf(drawable);
    }

    private static void print(String job, String line) {
        System.out.println("[" + job + "] " + line);
    }
}
