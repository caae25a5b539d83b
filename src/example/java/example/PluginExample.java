package example;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.android.wathl.mygame.AdsAdmobMy;
import com.android.wathl.mygame.AdsFbMy;
import com.android.wathl.mygame.AdsMaxMy;
import com.android.wathl.mygame.AdsMyTarget;
import com.android.wathl.mygame.AdsMyYandex;
import com.android.wathl.mygame.DeviceUtil;
import com.android.wathl.mygame.GameUtil;
import com.android.wathl.mygame.HandleFcm;
import com.android.wathl.mygame.IFAdsMaxMy;
import com.android.wathl.mygame.IFGetCountry;
import com.android.wathl.mygame.IFMyAdsOpen;
import com.android.wathl.mygame.MyAdsOpen;
import com.android.wathl.mygame.NotiBrcv;
import com.android.wathl.mygame.PreUtil;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The game engine's part: builds an Activity and calls the plug-in (com.android.wathl.mygame) for
 * jobs M1-M8, printing what each call returns and which callback fired. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PluginExample {
    private Activity act;

    private static void p(String s) {
        System.out.println(s);
    }

    /** Prints and clears the plug-in's log lines (tag "mysdk"). */
    private static void logs() {
        ShadowLog.getLogsForTag("mysdk").forEach(l -> p("    log mysdk: " + l.msg));
        ShadowLog.clear();
    }

    /** An engine callback that prints each call it gets. */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (x, m, a) -> {
            p("    callback " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : Arrays.asList(a)));
            return null;
        }));
    }

    @Test
    public void run() throws Exception {
        ActivityController<Activity> ctl = Robolectric.buildActivity(Activity.class).setup();
        act = ctl.get();
        ShadowApplication app = shadowOf(act.getApplication());
        ShadowTelephonyManager phone = shadowOf(act.getSystemService(TelephonyManager.class));
        ShadowLog.clear();

        p("== M1 preferences (PreUtil)");
        PreUtil.setInt(act, "level", 12);
        PreUtil.setString(act, "player", "Ann");
        p("getInt(level) = " + PreUtil.getInt(act, "level", 0));
        p("getString(player) = " + PreUtil.getString(act, "player", ""));
        p("getInt(levle, -1) [misspelt key] = " + PreUtil.getInt(act, "levle", -1));

        p("== M2 saved country code (GameUtil)");
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        phone.setSimCountryIso("jp");
        p("nothing saved, SIM jp: getCountryCode(act, false) = " + GameUtil.getCountryCode(act, false));
        GameUtil.saveCountryCodeFromUnity(act, "de");
        GameUtil.saveCountryCodeFromUnity(null, "fr");
        GameUtil.saveCountryCodeFromUnity(act, null);
        p("saved de, then (null, fr) and (act, null): getCountryCode(act, false) = "
                + GameUtil.getCountryCode(act, false));

        p("== M3 device country (DeviceUtil -> IFGetCountry)");
        p("permissions held, no location, SIM jp: getCountryCode(false) = "
                + new DeviceUtil(act, printing(IFGetCountry.class)).getCountryCode(false));
        phone.setNetworkCountryIso("br");
        p("permissions held, network br: getCountryCode(true) = "
                + new DeviceUtil(act, printing(IFGetCountry.class)).getCountryCode(true));
        app.denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        DeviceUtil du = new DeviceUtil(act, printing(IFGetCountry.class));
        p("no permissions: getCountryCode(true) = \"" + du.getCountryCode(true) + "\"");
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        p("  prompt: requestCode " + req.requestCode + " " + Arrays.asList(req.requestedPermissions));
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        p("  user grants, activity resumes:");
        ctl.pause().resume();
        p("  activity resumes again (nothing owed):");
        ctl.pause().resume();
        app.denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        p("no permissions, getCountryCode(false) = \"" + new DeviceUtil(act,
                printing(IFGetCountry.class)).getCountryCode(false) + "\"");
        p("  user rejects, activity resumes (Case1):");
        ctl.pause().resume();
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        phone.setSimCountryIso("");
        phone.setNetworkCountryIso("");
        Locale was = Locale.getDefault();
        Locale.setDefault(new Locale("vi"));
        p("no telephony, locale language vi only: getCountryCode(true) = " + new DeviceUtil(act).getCountryCode(true));
        Locale.setDefault(was);
        logs();

        p("== M4 push gift box (HandleFcm)");
        new HandleFcm().onReceive(act, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gift_box", "gems:100"));
        new HandleFcm().onReceive(act, new Intent("com.google.android.c2dm.intent.RECEIVE"));
        p("push gems:100, then a push without gift box: getGiftBox = " + HandleFcm.getGiftBox(act));
        p("getGiftBox again = \"" + HandleFcm.getGiftBox(act) + "\"");
        new HandleFcm().onReceive(act, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gift_box", "coins:5"));
        p("push coins:5: getGiftBox = " + HandleFcm.getGiftBox(act));

        p("== M5 ad-network settings and logging");
        AdsAdmobMy admob = new AdsAdmobMy(act, null);
        admob.setLog(true);
        admob.setCfAreaExcluseFlicAsFull(3, 5, "top");
        admob.setCfNtCl(25, 2, 3, 1);
        admob.setCfAreaExcluseFlicAscl(2, 6, "bottom", 9);
        admob.setCfNtFull(40, 1, 2, 3, 4, true);
        p("admob full: per " + admob.ntFullPer + " firRan " + admob.ntFullFirRan + " otherRan " + admob.ntFullOtherRan
                + " nonAfter " + admob.ntFullNonAfter + " increase " + admob.ntFullIncrease + " autoClose "
                + admob.ntFullAutoClose + " grid " + admob.ntFullRows + "x" + admob.ntFullColumns + " " + admob.ntFullAreaExcluse);
        p("admob cl: per " + admob.ntclPer + " ran " + admob.ntclRan + " nonAfter " + admob.ntclNonAfter + " increase "
                + admob.ntclIncrease + " grid " + admob.ntclRows + "x" + admob.ntclColumns + " " + admob.ntclAreaExcluse);
        AdsFbMy fb = new AdsFbMy(act, null);
        fb.setLog(true);
        fb.setCfNtFull(35, 2, 3, 4, 5, false);
        fb.setCfAreaExcluseFlicAsFull(4, 4, "left");
        fb.setCfAreaExcluseFlicAsCl(5, 3, "right", 7);
        p("fb full: per " + fb.ntFullPer + " grid " + fb.ntFullRows + "x" + fb.ntFullColumns + " " + fb.ntFullAreaExcluse
                + "; cl grid " + fb.ntclRows + "x" + fb.ntclColumns + " " + fb.ntclAreaExcluse
                + "; ntclLevelFlick (shared) " + AdsFbMy.ntclLevelFlick);
        AdsMaxMy max = new AdsMaxMy(act, null);
        max.setTestDevices("x");
        max.setCfNtFull(50, 1, 1, 1, 1, true);
        p("max: setTestDevices(\"x\") [too short: logging stays off], setCfNtFull logs only: fields stay "
                + max.ntFullFirRan + ", " + max.ntFullAutoClose);
        max.setTestDevices("33BE2250B43518CCDA7DE426D04EE231");
        max.setCfNtFull(50, 1, 1, 1, 1, true);
        AdsMyTarget target = new AdsMyTarget(act, null);
        target.setLog(true);
        target.Initialize();
        AdsMyYandex yandex = new AdsMyYandex(act, null);
        yandex.setLog(true);
        yandex.loadFull("yx_full");
        p("showFull (yandex) = " + yandex.showFull());
        logs();
        p("dpToPx(16) at density " + act.getResources().getDisplayMetrics().density + ": admob " + admob.dpToPx(act, 16)
                + ", max " + max.dpToPx(act, 16) + ", mytarget " + target.dpToPx(act, 16) + ", yandex " + yandex.dpToPx(act, 16));

        p("== M6 Max open ad");
        new AdsMaxMy(act, printing(IFAdsMaxMy.class)).loadOpenAd("open_1", "high");
        new AdsMaxMy(act, printing(IFAdsMaxMy.class)).loadOpenAd("open_2", "low");
        logs();

        p("== M7 house open ads (MyAdsOpen)");
        new MyAdsOpen(act, printing(IFMyAdsOpen.class));
        MyAdsOpen ads = new MyAdsOpen(act, printing(IFMyAdsOpen.class));
        ads.load("file:///android_asset/open_a.html", true);
        ads.load("file:///android_asset/open_b.html", true);
        p("load(a), load(b): WebView loads " + shadowOf(ads.mWebView).getLastLoadedUrl()
                + ", JS interface myAdsOpen is the plug-in: " + (shadowOf(ads.mWebView).getJavascriptInterface("myAdsOpen") == ads));
        ads.onRenderOk();
        p("onRenderOk: WebView loads " + shadowOf(ads.mWebView).getLastLoadedUrl());
        ads.onRenderOk();
        ads.continueLoad();
        p("onRenderOk, continueLoad on the empty queue: WebView still " + shadowOf(ads.mWebView).getLastLoadedUrl());
        p("onAdsOpen / onAdsClose (only the last instance's callback):");
        MyAdsOpen.onAdsOpen("open_a");
        MyAdsOpen.onAdsClose("open_a");

        p("== M8 receivers");
        PackageManager pm = act.getPackageManager();
        for (Class<?> c : new Class<?>[]{HandleFcm.class, NotiBrcv.class})
            p("declared receiver: " + pm.getReceiverInfo(new ComponentName(act, c), 0).name);
        act.sendBroadcast(new Intent(act, NotiBrcv.class));
        act.sendBroadcast(new Intent(act, NotiBrcv.class));
        shadowOf(act.getMainLooper()).idle();
        logs();
    }
}
