package io.oblatec.sdk

import androidx.lifecycle.LifecycleOwner

/**
 * Plays an audio ad's sound.
 */
class AudioAd(val viewModel: ViewModel) {
    class ViewModel(val lifecycleOwner: LifecycleOwner)

    fun setMinimRewardVolumeLevel() {}

    fun checkIsCovered(): Boolean = false

    fun resumePlayer(): Boolean = false
}
