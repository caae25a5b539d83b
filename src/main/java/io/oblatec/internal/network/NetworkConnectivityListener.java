package io.oblatec.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.oblatec.internal.display.NetworkUtils;
import io.oblatec.internal.logging.Logger;

import java.util.List;

import kotlin88.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A network connectivity listener.
 */
@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\b\0\u0018\u00002\u00020\u0001B\u0011\b\u0007\u0012\u0006\u0010\b\u001a\u00020\u0005\u00a2\u0006\u0004\b\u0011\u0010\u0012J\b\u0010\u0003\u001a\u00020\u0002H\u0016J\b\u0010\u0004\u001a\u00020\u0002H\u0016R\u0014\u0010\b\u001a\u00020\u00058\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0007R$\u0010\u0010\u001a\u0004\u0018\u00010\t8\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\n\u0010\u000b\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0013", d2 = {"Lio/oblatec/internal/w1/b;",
        "Lio/oblatec/internal/w1/a;", "", "startListenForSystemCallbacksIfInactive",
        "stopListenForSystemCallbacksIfInactive", "Landroid/content/Context;", "b", "Landroid/content/Context;",
        "context", "Landroid/content/BroadcastReceiver;", "c", "Landroid/content/BroadcastReceiver;",
        "getNetworkReceiver$oblatecSdk_release", "()Landroid/content/BroadcastReceiver;",
        "setNetworkReceiver$oblatecSdk_release", "(Landroid/content/BroadcastReceiver;)V", "networkReceiver", "<init>",
        "(Landroid/content/Context;)V", "oblatecSdk_release"}, k = 1, mv = {1, 6, 0})
public final class NetworkConnectivityListener extends ConnectivityListener {

    public final Context context;

    public BroadcastReceiver networkReceiver;

    public NetworkConnectivityListener(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void stopListenForSystemCallbacksIfInactive() {
        synchronized (this){
            try {
                BroadcastReceiver networkReceiver = getNetworkReceiver();
                if (networkReceiver != null) {
                    this.context.unregisterReceiver(networkReceiver);
                    setNetworkReceiver(null);
                }
            } catch (Exception e) {
                Logger.e("Failed to unregister network receiver: " + e.getMessage());
            }
        }
    }

    @Override
    public void startListenForSystemCallbacksIfInactive() {
        if (networkReceiver == null) {
            this.networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context contextInner, Intent intent) {

                    Intrinsics.checkNotNullParameter(contextInner, "contextInner");

                    // Once the network is back, run and drop every pending callback, then stop listening
                    if (NetworkUtils.Companion.isNetworkConnected(context)) {
                        Logger.d("NetworkReceiver: Network available");
                        synchronized (availabilityCallbacks()) {
                            List<Function0<Unit>> callbacks = CollectionsKt.toList(availabilityCallbacks().values());
                            availabilityCallbacks().clear();
                            for (Function0<Unit> callback : callbacks) {
                                callback.invoke();
                            }
                        }
                        stopListenForSystemCallbacksIfInactive();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.networkReceiver, intentFilter);
        }
    }

    public final BroadcastReceiver getNetworkReceiver() {
        return this.networkReceiver;
    }

    public final void setNetworkReceiver(BroadcastReceiver networkReceiver) {
        this.networkReceiver = networkReceiver;
    }
}
