package io.oblatec.internal.display;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin88.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a&\u0010\u0005\u001a\u00020\u0003*\u00020\u00002\u0018\u0010\u0004\u001a\u0014\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001H\0\u001a\f\u0010\u0006\u001a\u00020\u0003*\u00020\0H\u0002\u001a\u0018\u0010\t\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u00002\u0006\u0010\b\u001a\u00020\u0002H\0\u001a\f\u0010\n\u001a\u00020\u0003*\u00020\0H\0\"D\u0010\u0013\u001a&\u0012\u0004\u0012\u00020\0\u0012\u001c\u0012\u001a\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00010\f0\u000b8\0X\u0081\u0004\u00a2\u0006\u0012\n\u0004\b\r\u0010\u000e\u0012\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u000f\u0010\u0010\"\u0014\u0010\u0017\u001a\u00020\u00148\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0015\u0010\u0016\u00a8\u0006\u0018"}, d2 = {"Landroid/view/View;", "Lkotlin88/Function2;", "Landroidx88/core/view/WindowInsetsCompat;", "", "f", "doOnApplyWindowInsets", "c", "v", "insets", "applyInsets", "requestApplyInsetsWhenAttached", "Ljava/util/concurrent/ConcurrentHashMap;", "Ljava/util/concurrent/CopyOnWriteArrayList;", "a", "Ljava/util/concurrent/ConcurrentHashMap;", "getViewListenersMap", "()Ljava/util/concurrent/ConcurrentHashMap;", "getViewListenersMap$annotations", "()V", "viewListenersMap", "Landroid/os/Handler;", "b", "Landroid/os/Handler;", "mainHandler", "oblatecSdk_release"}, k = 2, mv = {1, 6, 0})
public final class WindowInsetsKt {

    public static final ConcurrentHashMap<
            View,
            CopyOnWriteArrayList<Function2<View, WindowInsetsCompat, Unit>>
    > viewListeners = new ConcurrentHashMap<>();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void installListenerOnMain(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        installInsetsListener(view);
    }

    public static final WindowInsetsCompat applyInsets(
            View v,
            WindowInsetsCompat insets
    ) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");
        // Every registered listener runs on each dispatch; the view's entry stays until it is removed.
        synchronized (viewListeners) {
            CopyOnWriteArrayList<Function2<View, WindowInsetsCompat, Unit>> list =
                    getViewListenersMap().get(v);
            if (list != null) {
                for (Function2<View, WindowInsetsCompat, Unit> listener : list) {
                    listener.invoke(v, insets);
                }
            }
        }
        WindowInsetsCompat result = ViewCompat.onApplyWindowInsets(v, insets);
        Intrinsics.checkNotNullExpressionValue(result, "onApplyWindowInsets(v, insets)");
        return result;
    }

    public static final void requestInsetsOnMain(View view) {
        Intrinsics.checkNotNullParameter(
                view,
                "view"
        );
        requestApplyInsetsWhenAttached(view);
    }

    public static final void installInsetsListener(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsKt::dispatchInsets);
        requestApplyInsetsWhenAttached(view);
    }

    public static final void doOnApplyWindowInsets(
            View view,
            Function2<? super View, ? super WindowInsetsCompat, Unit> f
    ) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        boolean isFirstListener;
        synchronized (viewListeners) {
            ConcurrentHashMap<
                    View,
                    CopyOnWriteArrayList<Function2<View, WindowInsetsCompat, Unit>>
                    > listenersMap = getViewListenersMap();
            CopyOnWriteArrayList<Function2<View, WindowInsetsCompat, Unit>> listeners =
                    listenersMap.get(view);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
                CopyOnWriteArrayList<Function2<View, WindowInsetsCompat, Unit>> existingListeners =
                        listenersMap.putIfAbsent(view, listeners);
                if (existingListeners != null) {
                    listeners = existingListeners;
                }
            }
            listeners.add((Function2<View, WindowInsetsCompat, Unit>) f);
            isFirstListener = listeners.size() == 1;
        }
        if (isFirstListener) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                installInsetsListener(view);
            } else {
                mainHandler.post(() -> installListenerOnMain(view));
            }
        }
    }

    public static final void requestApplyInsetsWhenAttached(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> requestInsetsOnMain(view));
            return;
        }
        if (view.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            Intrinsics.checkNotNullParameter(v, "v");
                            v.removeOnAttachStateChangeListener(this);
                            ViewCompat.requestApplyInsets(view);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            Intrinsics.checkNotNullParameter(v, "v");
                        }
                    }
            );
        }
    }

    public static final WindowInsetsCompat dispatchInsets(
            View v,
            WindowInsetsCompat insets
    ) {
        Intrinsics.checkNotNullExpressionValue(v, "v");
        Intrinsics.checkNotNullExpressionValue(insets, "insets");
        return applyInsets(v, insets);
    }

    public static final ConcurrentHashMap<
            View,
            CopyOnWriteArrayList<Function2<View, WindowInsetsCompat, Unit>>
            > getViewListenersMap() {
        return viewListeners;
    }

    public static void getViewListenersMap$annotations() {
    }
}
