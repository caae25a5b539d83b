/*
 * Stores full-screen native and cl screen-area settings and offers a native full-screen load and
 * show pair. The setters setCfNtFull, setCfAreaExcluseFlicAsFull and setCfAreaExcluseFlicAsCl copy
 * their arguments into fields that otherwise keep their initializer defaults. showNativeFull
 * returns false for every input. The static _isLog and ntclLevelFlick are shared by all instances,
 * so a setter call on one instance changes them for the others too.
 */
package com.android.wathl.mygame;

import android.app.Activity;
import android.util.Log;

public class AdsFbMy {
    final static String myTag = "mysdk";
    private Activity mActivity;
    private IFAdsFbMy mCb;
    static boolean _isLog = false;
    public boolean ntFullAutoClose;
    /**
     * ntFullPer starts at 30; the other four stay zero until setCfNtFull runs.
     */
    public int ntFullPer = 30, ntFullFirRan, ntFullOtherRan, ntFullNonAfter, ntFullIncrease;
    public int ntFullRows = 4, ntFullColumns = 4;
    public String ntFullAreaExcluse = "";
    public int ntclRows = 4, ntclColumns = 4;
    /**
     * Static with a default of 2, so setCfAreaExcluseFlicAsCl on any instance changes the value
     * that every instance reads.
     */
    public static int ntclLevelFlick = 2;
    public String ntclAreaExcluse = "";

    public AdsFbMy(Activity activity, IFAdsFbMy mCb) {
        mActivity = activity;
        this.mCb = mCb;
    }

    public void setLog(boolean b) {
        _isLog = b;
    }

    public void Initialize() {
        log("Initialize");
    }

    public void loadNativeFull(final String placementID, final String prority)
    {

    }

    /**
     * Ignores its arguments and returns false, so the caller treats the native full ad as not
     * shown.
     */
    public boolean showNativeFull(final String placementID, final boolean isForNText, final int showCount,
                                  final int pXPlace)
    {
        return false;
    }

    public void showNativeFullTask(String placementID, boolean isForNText, int showCount) {
    }

    public void showNativeFullRetryTask(String placementID, boolean isForNText, int showCount) {
    }


    /**
     * Same gating as in the other ad classes, but with the "myadsfb: ads " prefix; the flag is
     * static, so one setLog call covers every instance.
     */
    public static void log(String info){
        if (_isLog)
            Log.d(myTag, "myadsfb: ads " + info);
    }
    public void setTestDevices(String testDevices)
    {
    }

    /**
     * Overwrites all six settings unchecked; the auto-close flag is stored but left out of the log
     * line.
     */
    public void setCfNtFull(int per, int firRan, int otherRan, int nonAfter, int increase
            , boolean ntFullAutoClose)
    {
        log("full nt per=" + per + ", firRan=" + firRan + ", otherRan=" + otherRan
        + ", nonAfter=" + nonAfter + ", increase=" + increase);
        ntFullPer = per; ntFullFirRan = firRan; ntFullOtherRan = otherRan;
        ntFullNonAfter = nonAfter; ntFullIncrease = increase; this.ntFullAutoClose = ntFullAutoClose;
    }

    public void setCfAreaExcluseFlicAsFull(int rows, int columns, String area)
    {
        log("full nt setCfAreaExcluseFlicAsFull rows=" + rows + ", columns=" + columns
                + ", area=" + area );
        ntFullRows = rows; ntFullColumns = columns; ntFullAreaExcluse = area;
    }

    public void setCfAreaExcluseFlicAsCl(int rows, int columns, String area, int levelFlick)
    {
        log("cl nt setCfAreaExcluseFlicAscl rows=" + rows + ", columns=" + columns
                + ", area=" + area );
        // Unlike the full-screen grid setter, this one also stores levelFlick, into the static
        // field shared across instances.
        ntclRows = rows; ntclColumns = columns; ntclAreaExcluse = area; ntclLevelFlick = levelFlick;
    }
}
