package io.oblatec.internal.display;

import io.oblatec.internal.validation.AdPlacementType;
import io.oblatec.sdk.AdUnit;

import kotlin88.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c0\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u000e\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a8\u0006\b"}, d2 = {"Lio/oblatec/internal/h2/i;", "", "Lio/oblatec/internal/t1/b;", "placementType", "Lio/oblatec/sdk/AdUnit$PlacementType;", "map", "<init>", "()V", "oblatecSdk_release"}, k = 1, mv = {1, 6, 0})
public final class PlacementTypeMapper {

    public static final PlacementTypeMapper instance = new PlacementTypeMapper();

    public final AdUnit.PlacementType map(AdPlacementType placementType) {
        Intrinsics.checkNotNullParameter(placementType, "placementType");
        switch (placementType) {
            case AudioBannerAd:
                return AdUnit.PlacementType.AudioBannerAd;
            case RewardedAudioBannerAd:
                return AdUnit.PlacementType.RewardedAudioBannerAd;
            case AudioIconAd:
                return AdUnit.PlacementType.AudioIconAd;
            case RewardedAudioIconAd:
                return AdUnit.PlacementType.RewardedAudioIconAd;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
