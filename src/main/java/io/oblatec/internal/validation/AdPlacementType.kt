/*
 * AdUnit reads rewarded or icon behaviour from these four constants.
 */
package io.oblatec.internal.validation

enum class AdPlacementType {
    AudioBannerAd,
    RewardedAudioBannerAd,
    AudioIconAd,
    RewardedAudioIconAd
}
