package io.oblatec.internal.display;

import androidx.lifecycle.LiveData;

import kotlin88.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u001e\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u0001H\0\u00a8\u0006\u0003"}, d2 = {"distinctUntilChanged", "Landroidx88/lifecycle/LiveData;", "X", "oblatecSdk_release"}, k = 2, mv = {1, 6, 0}, xi = 48)
public final class LiveDataKt {
    public static final <X> LiveData<X> distinctUntilChanged(LiveData<X> liveData) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        return LiveDataCache.INSTANCE.getOrCreate(liveData);
    }
}
