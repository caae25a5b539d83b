/*
 * Declares eleven callbacks covering click, close, impression, mute, pause, resume, reward, the
 * rewarded popup's appearance and close, show and failed show; reasons use AdUnit's enums.
 */
package io.oblatec.sdk;

import io.oblatec.sdk.callbackData.ImpressionData;

/**
 * What happens to a shown audio ad.
 */
public interface AdEventListener {
    void onClick();

    void onClose(AdUnit.CloseReason closeReason);

    void onImpression(ImpressionData impressionData);

    void onMute(boolean muted);

    void onPause(AdUnit.StateChangeReason reason);

    void onResume(AdUnit.StateChangeReason reason);

    void onReward(float amount);

    void onRewardedPopupAppear();

    void onRewardedPopupClosed(AdUnit.CloseReason closeReason);

    void onShow();

    void onShowFailed(String placementId, AdUnit.ErrorShowReason reason, String description);
}
