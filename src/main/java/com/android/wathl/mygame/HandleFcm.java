package com.android.wathl.mygame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HandleFcm extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
    /**
     * Read-once value: it is returned and cleared, so a second call gets "" until something writes
     * the key again.
     */
    static public String getGiftBox(Context context) {
        String ret = "";
        ret = PreUtil.getString(context,"mem_gift_box","");
        if(ret.length() > 0) {
            PreUtil.setString(context,"mem_gift_box","");
        }
        return ret;
    }

}
