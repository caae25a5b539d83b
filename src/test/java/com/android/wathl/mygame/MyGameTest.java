/*
 * Robolectric tests of the game's helpers: stored preferences, the country lookup in DeviceUtil
 * and GameUtil, a push receiver's gift box, ad wrapper settings and logging, and the open-ad web
 * view queue. setUp builds a resumed activity, turns logging off through two wrappers and then
 * clears ShadowLog. The tests then read only the messages under one tag. rec proxies stand in for
 * callback interfaces and append each call to calls, so one list shows the order and arguments of
 * callbacks. tearDown restores the default locale, which one test changes.
 */
package com.android.wathl.mygame;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyGameTest {
    /**
     * Captured per test instance so that tearDown can restore the locale after a test changes it.
     */
    private final Locale locale = Locale.getDefault();
    private final List<String> calls = new ArrayList<>();
    private ActivityController<Activity> ctl;
    private Activity act;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so tests can later pause
        // and resume it through ctl.
        ctl = Robolectric.buildActivity(Activity.class).setup();
        act = ctl.get();
        new AdsAdmobMy(act, null).setLog(false);
        new AdsMaxMy(act, null).setLog(false);
        // Cleared after the constructors run, so only logs from the test body are asserted.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** A callback of any interface that records "method[args]". */
    private <T> T rec(Class<T> type) {
        // Every method of the proxy returns null, so it fits callbacks that return void or an
        // object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> {
                    // Example: onLoadFail(7, "open_1", "high", "Not init") is recorded as
                    // "onLoadFail[7, open_1, high, Not init]". A call without arguments gets no
                    // brackets, because args is null.
                    calls.add(m.getName() + (a == null ? "" : Arrays.asList(a)));
                    return null;
                }));
    }

    private List<String> logs() {
        // Only messages under the tag mysdk; prefixes such as "myadsmob:" are part of each
        // message.
        return ShadowLog.getLogsForTag("mysdk").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Sets the SIM and network country ISO codes that the country lookups read.
     */
    private TelephonyManager phone(String sim, String network) {
        TelephonyManager tm = act.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimCountryIso(sim);
        shadowOf(tm).setNetworkCountryIso(network);
        return tm;
    }

    private void grantLocation() {
        // Grants both location permissions at application level, as if the user accepted the
        // prompt.
        shadowOf(act.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @Test
    public void preferencesGiveValuesBackAndDefaultsForAbsentKeys() {
        PreUtil.setInt(act, "level", 12);
        PreUtil.setString(act, "player", "Ann");
        assertEquals(12, PreUtil.getInt(act, "level", 0));
        assertEquals("Ann", PreUtil.getString(act, "player", ""));
        // A key never set ("levle") yields the given default of -1.
        assertEquals(-1, PreUtil.getInt(act, "levle", -1));
    }

    @Test
    public void savedCountryCodeIsReadBackElseDeviceAnswers() {
        grantLocation();
        phone("jp", "");
        // With permission and a SIM country but no saved value, the device's own answer comes
        // back.
        assertEquals("jp", GameUtil.getCountryCode(act, false));
        GameUtil.saveCountryCodeFromUnity(act, "de");
        // A null activity and a null code are both ignored, so the saved value stays "de".
        GameUtil.saveCountryCodeFromUnity(null, "fr");
        GameUtil.saveCountryCodeFromUnity(act, null);
        assertEquals("de", GameUtil.getCountryCode(act, false));
    }

    @Test
    public void countryArrivesOnceAfterThePermissionPrompt() throws Exception {
        DeviceUtil du = new DeviceUtil(act, rec(IFGetCountry.class));
        // Without permission the call returns an empty string at once and asks for both location
        // permissions.
        assertEquals("", du.getCountryCode(true));
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertEquals(1011, req.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, req.requestedPermissions);
        grantLocation();
        phone("jp", "");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf(act.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address paris = new Address(Locale.FRANCE);
        paris.setCountryCode("FR");
        du.geocoder = new android.location.Geocoder(act);
        // The last GPS location is geocoded to an Address with country FR, while the SIM says jp.
        shadowOf(du.geocoder).setFromLocation(List.of(paris));
        // The resume after the prompt delivers the country. The second pause and resume shows that
        // it is delivered only once, and as the lower-cased geocoded "fr".
        ctl.pause().resume();
        ctl.pause().resume();
        assertEquals(List.of("ongetCountry[fr]"), calls);
    }

    // GameUtil asks through a DeviceUtil without a callback: resuming after the prompt throws nothing.
    @Test
    public void gameUtilPromptThenResumeThrowsNothingAndTheNextCallAnswers() {
        // System.err is captured to check that nothing naming DeviceUtil is printed during the
        // resume.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed));
        try {
            assertEquals("", GameUtil.getCountryCode(act, false));
            grantLocation();
            phone("jp", "");
            ctl.pause().resume();
        } finally {
            // Restored in finally, so a failing call inside does not leave stderr redirected.
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("DeviceUtil"));
        // With permission now granted, the next call answers from the SIM.
        assertEquals("jp", GameUtil.getCountryCode(act, false));
    }

    @Test
    public void pushGiftBoxIsReadOnce() {
        // The second broadcast has no gift_box extra and leaves the stored value alone. The first
        // read returns the value and clears it.
        new HandleFcm().onReceive(act, new Intent().putExtra("gift_box", "gems:100"));
        new HandleFcm().onReceive(act, new Intent());
        assertEquals("gems:100", HandleFcm.getGiftBox(act));
        assertEquals("", HandleFcm.getGiftBox(act));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void settingsStoredAndEachClassLogsWithItsPrefix() {
        AdsAdmobMy admob = new AdsAdmobMy(act, null);
        admob.setLog(true);
        // The expected log line shows only the first five settings, not the final flag.
        admob.setCfNtFull(40, 1, 2, 3, 4, true);
        assertEquals(Arrays.asList(40, 1, 2, 3, 4, true), Arrays.asList(admob.ntFullPer, admob.ntFullFirRan,
                admob.ntFullOtherRan, admob.ntFullNonAfter, admob.ntFullIncrease, admob.ntFullAutoClose));
        // The last argument lands in a static field, read below through the class.
        new AdsFbMy(act, null).setCfAreaExcluseFlicAsCl(3, 5, "top", 7);
        assertEquals(7, AdsFbMy.ntclLevelFlick);
        AdsMyTarget target = new AdsMyTarget(act, null);
        target.setLog(true);
        target.Initialize();
        AdsMyYandex yandex = new AdsMyYandex(act, null);
        yandex.setLog(true);
        yandex.showFull();
        // With a test id longer than one character, AdsMaxMy logs, so loadNativeFull adds a line
        // under a new instance.
        new AdsMaxMy(act, null).setTestDevices("ABCDEF");
        new AdsMaxMy(act, null).loadNativeFull("nt1", "hi");
        // The log lines appear in call order. setCfAreaExcluseFlicAsCl and setTestDevices add no
        // line.
        assertEquals(List.of("myadsmob: ads full nt per=40, firRan=1, otherRan=2, nonAfter=3, increase=4",
                "mytarget: ads mytarget Initialize", "myyandex: ads full yandex showFull",
                "mymax: ads ntfull nt1 loadNativeFull=hi"), logs());
        assertEquals(List.of(32, 32, 32, 32), List.of(target.dpToPx(act, 16), yandex.dpToPx(act, 16),
                admob.dpToPx(act, 16), new AdsMaxMy(act, null).dpToPx(act, 16)));
    }

    @Test
    public void maxOpenAdLoadReportsNotInit() {
        // Loading before initialization fails at once through the callback, with code 7 and the
        // reason "Not init".
        new AdsMaxMy(act, rec(IFAdsMaxMy.class)).loadOpenAd("open_1", "high");
        assertEquals(List.of("onLoadFail[7, open_1, high, Not init]"), calls);
    }

    @Test
    public void openAdsLoadInTurnAndCallbacksReachTheLastInstance() {
        // This first instance is replaced: the static onAdsOpen and onAdsClose reach only the
        // newest instance's callback.
        new MyAdsOpen(act, rec(IFMyAdsOpen.class));
        MyAdsOpen ads = new MyAdsOpen(act, rec(IFMyAdsOpen.class));
        // With true, both paths are queued; only the head is loaded into the web view.
        ads.load("file:///a.html", true);
        ads.load("file:///b.html", true);
        assertEquals(List.of("file:///a.html", "file:///b.html"), ads.listWaitLoad);
        assertEquals("file:///a.html", shadowOf(ads.mWebView).getLastLoadedUrl());
        // The instance itself is the page's JavaScript interface under the name myAdsOpen.
        assertSame(ads, shadowOf(ads.mWebView).getJavascriptInterface("myAdsOpen"));
        // Each onRenderOk drops the finished head and loads the next path.
        ads.onRenderOk();
        assertEquals("file:///b.html", shadowOf(ads.mWebView).getLastLoadedUrl());
        ads.onRenderOk();
        // continueLoad on an empty queue neither loads nor adds anything.
        ads.continueLoad();
        assertEquals(List.of(), ads.listWaitLoad);
        MyAdsOpen.onAdsOpen("x");
        MyAdsOpen.onAdsClose("x");
        assertEquals(List.of("onStart", "onClose"), calls);
    }

    @Test
    public void receiversAreDeclaredAndNotiBrcvLogs() throws Exception {
        // getReceiverInfo throws NameNotFoundException when the manifest lacks the receiver, which
        // fails the test.
        act.getPackageManager().getReceiverInfo(new ComponentName(act, HandleFcm.class), 0);
        act.getPackageManager().getReceiverInfo(new ComponentName(act, NotiBrcv.class), 0);
        act.sendBroadcast(new Intent(act, NotiBrcv.class));
        // Idling the main looper delivers the broadcast, so the receiver's log is there to read.
        shadowOf(act.getMainLooper()).idle();
        assertEquals(List.of("NotiBrcv show noti"), logs());
    }

    // Case1 paths: rejected permissions, gps preferring the network's country, language-only locale.
    @Test
    public void case1FallbacksReadTelephonyThenLocale() {
        // The SIM says br and the network says ar, and permissions are not granted yet.
        phone("br", "ar");
        new DeviceUtil(act, rec(IFGetCountry.class)).getCountryCode(false);
        // After the unanswered prompt, the callback receives the network country.
        ctl.pause().resume();
        assertEquals(List.of("ongetCountry[ar]"), calls);
        grantLocation();
        assertEquals("br", new DeviceUtil(act).getCountryCode(false));
        // With permission, false gives the SIM country and true the network country.
        assertEquals("ar", new DeviceUtil(act).getCountryCode(true));
        phone("", "");
        Locale.setDefault(new Locale("vi"));
        // With both codes blank, the locale decides: the language-only locale "vi" gives "vn".
        assertEquals("vn", new DeviceUtil(act).getCountryCode(true));
    }

    // The head is the load in progress: no duplicate on continueLoad, unsaved paths only when idle.
    @Test
    public void openAdsQueueKeepsOneEntryPerPath() {
        // A null callback is accepted here, because only the queue is checked.
        MyAdsOpen ads = new MyAdsOpen(act, null);
        // With false, a path is loaded only when idle: a starts at once, b is dropped while a
        // loads, and the repeated c is queued once.
        ads.load("file:///a.html", false);
        ads.load("file:///b.html", false);
        ads.load("file:///c.html", true);
        ads.load("file:///c.html", true);
        assertEquals(List.of("file:///a.html", "file:///c.html"), ads.listWaitLoad);
        // Finishing a removes it and loads c, which stays at the head as the load in progress.
        ads.onRenderOk();
        assertEquals(List.of("file:///c.html"), ads.listWaitLoad);
        assertEquals("file:///c.html", shadowOf(ads.mWebView).getLastLoadedUrl());
    }

    // Logging flags: a one-character test id leaves Max's off; MyTarget's and Yandex's are per instance.
    @Test
    public void logFlagsFollowTheirOwnRules() {
        // A one-character id leaves AdsMaxMy logging off, so the static log call prints nothing.
        new AdsMaxMy(act, null).setTestDevices("x");
        AdsMaxMy.log("hidden");
        // Enabling one AdsMyTarget does not enable logging for another instance.
        new AdsMyTarget(act, null).setLog(true);
        new AdsMyTarget(act, null).log("hidden");
        // A new AdsMyYandex starts with logging off.
        new AdsMyYandex(act, null).log("hidden");
        assertEquals(List.of(), logs());
    }
}
