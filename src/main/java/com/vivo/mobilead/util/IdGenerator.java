/*
 * Returns a fresh id from View.generateViewId on each call, from any thread.
 */
package com.vivo.mobilead.util;

import android.view.View;

/**
 * View ids for views built in code; they never clash with ids from resources.
 */
public class IdGenerator {

    public static int generateId() {
        return View.generateViewId();
    }
}
