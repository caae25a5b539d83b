package com.android.wathl.mygame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HandleFcm extends BroadcastReceiver {

    /**
     * Stores the push's "gift_box" extra under mem_gift_box for getGiftBox; a push without one
     * leaves the key as it is.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String giftBox = intent.getStringExtra("gift_box");
        if (giftBox != null && giftBox.length() > 0)
            PreUtil.setString(context, "mem_gift_box", giftBox);
    }
    /**
     * Read-once value: it is returned and cleared, so a second call gets "" until something writes
     * the key again.
     */
    static public String getGiftBox(Context context) {
        String ret = PreUtil.getString(context,"mem_gift_box","");
        if(ret.length() > 0) {
            PreUtil.setString(context,"mem_gift_box","");
        }
        return ret;
    }

}
