/*
 * Runs the game plug-in's helpers once inside a Robolectric activity and prints the results:
 * preferences, country lookups with location permission granted and denied, a push extra, ad-class
 * settings, open-ad loading and two broadcasts. Permissions change through the shadow application,
 * with the activity paused and resumed around the change. The logs helper prints each section's
 * plug-in log and clears it.
 */
package example;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.wathl.mygame.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The game engine's part: an Activity, a SIM and the user's answers to the permission
 * prompt; it prints what each call returns, which callback fired and what was logged. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PluginExample {
    private static void p(String s) {
        System.out.println(s);
    }

    /** Prints and clears the plug-in's log (tag "mysdk"). */
    private static void logs(String section) {
        ShadowLog.getLogsForTag("mysdk").forEach(l -> p(section + ": log " + l.msg));
        // ShadowLog.clear empties the logs of every tag, so lines under other tags are dropped
        // unprinted.
        ShadowLog.clear();
    }

    /** An engine callback that prints each call. */
    private static <T> T printing(String section, Class<T> type) {
        // Every method prints its name and its arguments, in brackets as Arrays.asList prints
        // them, or () when the call had none; the handler always returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (x, m, a) -> {
            p(section + ": callback " + m.getName() + (a == null ? "()" : Arrays.asList(a)));
            return null;
        }));
    }

    @Test
    public void run() {
        ActivityController<Activity> ctl = Robolectric.buildActivity(Activity.class).setup();
        Activity act = ctl.get();
        ShadowApplication app = shadowOf(act.getApplication());
        // The SIM country is set before any lookup, so any lookup reading the SIM sees jp.
        shadowOf(act.getSystemService(TelephonyManager.class)).setSimCountryIso("jp");
        // Drops what setup logged, so the first logs call shows only plug-in lines.
        ShadowLog.clear();

        PreUtil.setInt(act, "level", 12);
        PreUtil.setString(act, "player", "Ann");
        p("preferences: getInt(level) = " + PreUtil.getInt(act, "level", 0) + ", getString(player) = " + PreUtil.getString(act, "player", ""));

        // The quotes make an empty result visible.
        p("country code: getCountryCode, no permission = \"" + GameUtil.getCountryCode(act, false) + "\"");
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Pause and resume is the lifecycle an activity goes through while a permission prompt
        // covers it.
        ctl.pause().resume();
        p("country code: user granted: getCountryCode = " + GameUtil.getCountryCode(act, false));
        GameUtil.saveCountryCodeFromUnity(act, "de");
        p("country code: saveCountryCodeFromUnity(de): getCountryCode = " + GameUtil.getCountryCode(act, false));

        app.denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The permission is denied here, and getCountryCode(true) gets a printing callback, so any
        // callback it makes shows up in the output.
        p("device country: getCountryCode(true), no permission = \"" + new DeviceUtil(act, printing("device country", IFGetCountry.class)).getCountryCode(true)
                + "\"; user rejects:");
        // The rejection round: the activity resumes while permission is still denied, and the
        // grant that follows serves the next lookup.
        ctl.pause().resume();
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        p("device country: permission held: getCountryCode(false) = " + new DeviceUtil(act, printing("device country", IFGetCountry.class)).getCountryCode(false));
        // Discards what the country sections logged, unprinted.
        ShadowLog.clear();

        new HandleFcm().onReceive(act, new Intent().putExtra("gift_box", "gems:100"));
        // getGiftBox is read twice; the second read, quoted, shows what is left after the first.
        p("gift box: push gift_box gems:100: getGiftBox = " + HandleFcm.getGiftBox(act) + ", again = \"" + HandleFcm.getGiftBox(act) + "\"");

        // The callbacks are null: these objects are used only for their settings and their log
        // output.
        AdsAdmobMy admob = new AdsAdmobMy(act, null);
        admob.setLog(true);
        admob.setCfNtFull(40, 1, 2, 3, 4, true);
        AdsMaxMy max = new AdsMaxMy(act, null);
        max.setTestDevices("ABCDEF");
        max.loadNativeFull("nt1", "hi");
        AdsMyTarget target = new AdsMyTarget(act, null);
        target.setLog(true);
        target.Initialize();
        AdsMyYandex yandex = new AdsMyYandex(act, null);
        yandex.setLog(true);
        p("ad settings: showFull = " + yandex.showFull() + ", ntFullPer = " + admob.ntFullPer + ", dpToPx(16) = " + target.dpToPx(act, 16));
        logs("ad settings");

        // Two separate instances, each with its own printing callback, load with different ids and
        // a different second argument.
        new AdsMaxMy(act, printing("Max open ad", IFAdsMaxMy.class)).loadOpenAd("open_1", "high");
        new AdsMaxMy(act, printing("Max open ad", IFAdsMaxMy.class)).loadOpenAd("open_2", "low");

        MyAdsOpen ads = new MyAdsOpen(act, printing("open ads", IFMyAdsOpen.class));
        ads.load("file:///a.html", true);
        ads.load("file:///b.html", true);
        // Two loads come before onRenderOk; the printed URL is the last one the WebView was asked
        // to load.
        ads.onRenderOk();
        p("open ads: load(a), load(b), onRenderOk: WebView shows " + shadowOf(ads.mWebView).getLastLoadedUrl());
        MyAdsOpen.onAdsOpen("open_a");
        MyAdsOpen.onAdsClose("open_a");

        act.sendBroadcast(new Intent(act, NotiBrcv.class));
        act.sendBroadcast(new Intent(act, NotiBrcv.class));
        // Idling runs the receivers that the two broadcasts queued on the main looper, before
        // their logs are printed.
        shadowOf(act.getMainLooper()).idle();
        logs("receivers");
    }
}
