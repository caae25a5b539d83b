package io.oblatec.sdk;

import io.oblatec.sdk.callbackData.AdData;
import io.oblatec.sdk.callbackData.ImpressionData;

import kotlin88.Metadata;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a8\u0006\b", d2 = {"Lio/oblatec/sdk/AdListener;", "Lio/oblatec/sdk/g;", "", "flag", "Lio/oblatec/sdk/callbackData/AdData;", "adData", "", "onAvailabilityChanged", "oblatecSdk_release"}, k = 1, mv = {1, 6, 0})
public interface AdListener extends AdEventListener {
    
    void onAvailabilityChanged(boolean isAvailable, AdData adData);

    @Override
    void onClick();

    @Override
    void onClose(AdUnit.CloseReason closeReason);

    @Override
    void onImpression(ImpressionData impressionData);

    @Override
    void onMute(boolean muted);

    @Override
    void onPause(AdUnit.StateChangeReason reason);

    @Override
    void onResume(AdUnit.StateChangeReason reason);

    @Override
    void onReward(float amount);

    @Override
    void onRewardedPopupAppear();

    @Override
    void onRewardedPopupClosed(AdUnit.CloseReason closeReason);

    @Override
    void onShow();

    @Override
    void onShowFailed(String placementId, AdUnit.ErrorShowReason reason, String description);
}
