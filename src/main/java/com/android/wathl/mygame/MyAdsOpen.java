package com.android.wathl.mygame;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * The constructor sets the static mInstance, so the static onAdsOpen and onAdsClose reach the
 * callback of the last instance built.
 */
public class MyAdsOpen {
    public static MyAdsOpen mInstance;
    static final String myTag = "mysdk";
    private Activity mActivity;
    private IFMyAdsOpen mCb;
    private boolean isLoading = false;
    /**
     * Queue of paths waiting to load; the head entry is the one in progress.
     */
    ArrayList<String> listWaitLoad = new ArrayList<>();
    String mPathLoading = "";
    long tStartLoad = 0;
    /**
     * The WebView of the latest load; its page calls onRenderOk through the "myAdsOpen" interface.
     */
    public WebView mWebView;

    public MyAdsOpen(Activity activity, IFMyAdsOpen _cb) {
        mInstance = this;
        mActivity = activity;
        mCb = _cb;
    }

    public void _loadData(String path, boolean isSaveToList) {
        isLoading = true;
        mPathLoading = path;
        tStartLoad = System.currentTimeMillis();
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "myAdsOpen");
        mWebView.loadUrl(path);
    }

    /**
     * Drops the finished head and loads the next with isSaveToList true. For example, [a, b, c]
     * becomes [b, c] and b loads; an empty queue is left alone.
     */
    public void continueLoad() {
        if (listWaitLoad.size() > 0) {
            listWaitLoad.remove(0);
            if (listWaitLoad.size() > 0) {
                load(listWaitLoad.get(0), true);
            }
        }
    }

    /**
     * Queues the path (once) when isSaveToList, or when idle so that the head is the load in
     * progress; when idle, the head starts loading. A path not saved while a load runs is dropped.
     */
    public void load(String path, boolean isSaveToList) {
        if ((isSaveToList || !isLoading) && !listWaitLoad.contains(path))
            listWaitLoad.add(path);
        if (!isLoading)
            _loadData(listWaitLoad.get(0), isSaveToList);
    }

    // select ads display
    public boolean show(String idAds, int layer, int timeWait) {
       // Returns true whatever the arguments.
       return true;
    }

    /**
     * Does nothing when there is no instance or callback; idAds is not used.
     */
    public static void onAdsOpen(String idAds) {
        if (mInstance != null && mInstance.mCb != null)
            mInstance.mCb.onStart();
    }

    public static void onAdsClose(String idAds) {
        if (mInstance != null && mInstance.mCb != null)
            mInstance.mCb.onClose();
    }

    /**
     * Callable from JavaScript in a WebView, which runs it on a WebView background thread rather
     * than the main thread.
     */
    @JavascriptInterface
    public void onRenderOk() {
        mActivity.runOnUiThread(() -> {
            isLoading = false;
            continueLoad();
        });
    }

    public void loadAndShow(String path, boolean saveList, int layer, int timeWait) {

    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
    }
}
