/*
 * Works out a lowercase country code for the device and, when location permissions are missing,
 * asks for them and reports the code later. getCountryCode checks fine and coarse location. If
 * both are held, it reverse-geocodes a last known location (Case3) and falls back to telephony and
 * locale (Case1). Otherwise it sets statusGetCountrycode to 1, registers this object for activity
 * lifecycle callbacks, starts the permission request and returns an empty string. The next
 * onActivityResumed unregisters, notes any refused permission, picks Case3 or Case1 and hands the
 * result to IFGetCountry if one was given.
 */
package com.android.wathl.mygame;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lifecycle callbacks let this object wait for the activity to resume after the system
 * permission dialog closes.
 */
public class DeviceUtil implements Application.ActivityLifecycleCallbacks {
    private Activity mActivity;
    private IFGetCountry mCb;
    private static final String TAG = "mysdk";
    LocationManager locationManager ;
    Geocoder geocoder;
    /**
     * Both constructors overwrite this, so it refers to the object built last.
     */
    public static DeviceUtil Instance;
    /**
     * Set to 1 just before a permission request and back to 0 by the resume that answers it, so
     * only a resume that follows a request delivers a country.
     */
    private int statusGetCountrycode = 0; //1request per 0 used
    private static final int ALL_PERMISSIONS_RESULT = 1011;
    /**
     * The location permissions still missing at the last getCountryCode call; onActivityResumed
     * re-checks exactly these.
     */
    private final ArrayList<String> permissionsToRequest = new ArrayList<>();
    private final ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * The wanted set, rebuilt at the start of every getCountryCode call so repeated calls do not
     * grow it.
     */
    private final ArrayList<String> permissions = new ArrayList<>();
    public DeviceUtil(Activity activity) {
        Instance = this;
        mActivity = activity;
    }
    /**
     * Only this constructor sets mCb; with the other one a country found after a permission
     * request is not passed to any listener.
     */
    public DeviceUtil(Activity activity,IFGetCountry cb) {
        Instance = this;
        mActivity = activity;
        mCb = cb;
    }

    public void getAdsIdentify() {
    }

    public void onGetAdsIdentify (String id) {

    }
    public String getLanguageCode() {
        return "Chinese (Simplified)";
    }
    /**
     * Maps a few language codes to a country and returns any other code lowercased and unchanged,
     * with null becoming "". For example, "AR" becomes "ar" and then "ae", while "fr" stays "fr".
     */
    private static String getCountryCodeFromLangCode(String language) {
        try { if(language == null) {
            language = "";
        }
            language = language.toLowerCase();
            switch(language) { case "vi":
                return "vn";
                case "ar":
                    return "ae";
                case "fa":
                case "ps":
                    return "af";
                case "hy":
                    return "am";
                case "ca":
                    return "ad";
                case "sq":
                    return "al";
                case "zh-hans":
                    return "cn";
            } return language;  } catch (Exception ex) { }
        return language;
    }
    /**
     * Needs no permission: the network's country (where the phone is now) when gps, else or then
     * the SIM's; without telephony, the locale's country, else its language mapped to a country.
     */
    private String getCountryCodeCase1(boolean gps) {
        try {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // When gps is false the network country is skipped, so the SIM country decides.
            String country = gps ? tm.getNetworkCountryIso() : "";
            if (country == null || country.length() == 0)
                country = tm.getSimCountryIso();
            if (country != null && country.length() > 0)
                return country.toLowerCase();
        } catch (Exception ex) { }
        Locale locale = Locale.getDefault();
        // For example, a locale of en_US gives "us". A locale with language "ar" and no country
        // gives "ae" through the language map.
        if (locale.getCountry().length() > 0)
            return locale.getCountry().toLowerCase();
        return getCountryCodeFromLangCode(locale.getLanguage());
    }
    private String getCountryCodeCase2() {
        return "";
    }
    /**
     * Needs the location permission: the country of the first last-known location of the enabled
     * providers that the Geocoder (made once) resolves; "" when there is none.
     */
    private String getCountryCodeCase3() {
        try {
            locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed, and their order sets which location is tried
            // first. Providers with no cached location are skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null)
                    continue;
                if (geocoder == null)
                    geocoder = new Geocoder(mActivity, Locale.ENGLISH);
                // Asks for at most one address. A geocoder failure is caught below and yields "".
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0 && addresses.get(0).getCountryCode() != null)
                    return addresses.get(0).getCountryCode().toLowerCase();
            }
        } catch (Exception ex) { }
        return "";
    }

    private static String getCDMACountryIso() {
        return "UA";
    }

    /**
     * With the location permissions held, answers now (Case3, else Case1(gps)). Otherwise returns
     * "", requests them and registers this listener; onActivityResumed then delivers the country to
     * IFGetCountry.
     */
    public String getCountryCode(boolean gps) {
        permissions.clear();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsToRequest.clear();
        permissionsToRequest.addAll(permissionsToRequest(permissions));
        // Every permission is already granted, so the answer is computed at once and no callback
        // is registered.
        if (permissionsToRequest.size() == 0) {
            String country = getCountryCodeCase3();
            if (country == null || country.length() == 0)
                country = getCountryCodeCase1(gps);
            return country;
        }
        statusGetCountrycode = 1;
        // Registration comes before the request because the dialog pauses the activity and its
        // resume is the signal that the user has answered.
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        mActivity.requestPermissions(permissionsToRequest.toArray(new String[0]), ALL_PERMISSIONS_RESULT);
        return "";
    }
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    public void onActivityStarted(Activity activity) {
    }
    private boolean hasPermission(String permission) {
        // Before Android M, permissions are granted at install, so every one counts as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
    /**
     * Keeps the wanted permissions that are not yet granted, in order. For example, with fine
     * granted and coarse not, the result is [ACCESS_COARSE_LOCATION].
     */
    private ArrayList<String> permissionsToRequest(ArrayList<String> wantedPermissions) {
        ArrayList<String> result = new ArrayList<>();
        for (String perm : wantedPermissions) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }
    public void onActivityResumed(Activity activity) {
        try {
            // xem perrmission status
            Log.d(TAG,"onActivityResumed");
            // Unregistering first means at most one resume is handled per request.
            this.mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (statusGetCountrycode == 1) {
                statusGetCountrycode = 0;
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }
                String country = "";
                // Case3 is tried only when every requested permission is now granted. A refusal
                // goes straight to the telephony and locale lookup.
                if(permissionsRejected.size() == 0) {
                    // per ok, get on aginh
                    Log.d(TAG,"per ok");
                    country = getCountryCodeCase3();
                    if(country == null || country.length() == 0) {
                        country = getCountryCodeCase1(true);
                    }
                } else {// per not ok, get on again
                    country = getCountryCodeCase1(true);
                }
                if (mCb != null)
                    mCb.ongetCountry(country);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the callback is removed and a pending request still gets a Case1
            // answer, so the listener is not left waiting.
            try { this.mActivity.getApplication().unregisterActivityLifecycleCallbacks(this); } catch (Exception e ) {}
            if (statusGetCountrycode == 1) {
                statusGetCountrycode = 0;
                String country = getCountryCodeCase1(true);
                if (mCb != null)
                    mCb.ongetCountry(country);
            }
        }
    }
    public void onActivityPaused(Activity activity) {
    }
    public void onActivityStopped(Activity activity) {
    }
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    public void onActivityDestroyed(Activity activity) {
    }


}
