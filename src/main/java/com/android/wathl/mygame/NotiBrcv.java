/*
 * Broadcast receiver that only writes a debug log under the tag "mysdk" and reads nothing from the
 * intent.
 */
package com.android.wathl.mygame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotiBrcv  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("mysdk","NotiBrcv show noti");
    }
}
