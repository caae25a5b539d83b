/*
 * Wraps one MediaPlayer for an audio ad's sound and checks the music-stream volume that a reward
 * depends on. prepare creates the player and connects its listeners to PlayerEvents. The prepared
 * listener sets isPrepared, and resumePlayer, pausePlayer and progress all check it before
 * touching the player. release drops the player and clears isPrepared, so those three do nothing
 * until prepare runs again. checkIsCovered combines the developer's isSuspended flag with the
 * SDK-wide paused flow.
 */
package io.oblatec.sdk

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.LifecycleOwner
import kotlin.math.ceil

/**
 * Plays an audio ad's sound with a MediaPlayer on the music stream, and knows the volume a reward
 * needs: [MIN_REWARD_VOLUME_FRACTION] of the stream's maximum, rounded up.
 */
class AudioAd(
    val viewModel: ViewModel,
    context: Context,
    private val audioUrl: String,
    private val events: PlayerEvents
) {
    /**
     * What the ad's views observe: [lifecycleOwner] is resumed while the ad is shown and destroyed
     * once it closes, so late image loads are dropped.
     */
    class ViewModel(val lifecycleOwner: LifecycleOwner)

    /**
     * Callbacks that the player's listeners forward to. onPrepared comes after isPrepared is set,
     * so resumePlayer already works inside it.
     */
    interface PlayerEvents {
        fun onPrepared()

        fun onCompleted()

        /**
         * what is the error code MediaPlayer hands to its error listener.
         */
        fun onError(what: Int)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Null before prepare and after release; every player method returns early on null.
     */
    private var player: MediaPlayer? = null

    var isPrepared = false
        private set

    /**
     * Set while the developer has suspended the ad; nothing resumes the player until it is
     * cleared.
     */
    var isSuspended = false

    /**
     * Starts preparing the sound; [PlayerEvents.onPrepared] follows. Throws what setDataSource
     * throws (a source the device cannot open), after releasing the player.
     */
    fun prepare() {
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // Runs once prepareAsync finishes. isPrepared is set before the callback so that the
            // listener can start playback at once.
            mediaPlayer.setOnPreparedListener {
                isPrepared = true
                events.onPrepared()
            }
            mediaPlayer.setOnCompletionListener { events.onCompleted() }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener { _, what, _ ->
                events.onError(what)
                true
            }
            // setDataSource is the step that throws for a source the device cannot open. The catch
            // releases the native player before rethrowing.
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync()
            // Stored only after setDataSource and prepareAsync returned, so a prepare that throws
            // leaves player as it was.
            player = mediaPlayer
        } catch (e: Exception) {
            mediaPlayer.release()
            throw e
        }
    }

    /**
     * Example: a stream maximum of 15 gives 15 × 0.3 = 4.5, which is rounded up to 5.
     */
    fun rewardVolumeLevel(): Int =
        ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * MIN_REWARD_VOLUME_FRACTION).toInt()

    /**
     * A volume equal to the reward level counts as enough.
     */
    fun isVolumeBelowRewardLevel(): Boolean =
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < rewardVolumeLevel()

    /**
     * Raises the music volume to the reward level; a louder volume is left as it is.
     */
    fun setMinimRewardVolumeLevel() {
        if (isVolumeBelowRewardLevel()) {
            // Flags 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, rewardVolumeLevel(), 0)
        }
    }

    /**
     * The ad must not play on: the developer suspended it or the app is paused.
     */
    fun checkIsCovered(): Boolean = isSuspended || OblatecSDK.isPausedFlow.value

    /**
     * Starts or resumes the sound. False while the player is not prepared or already released.
     */
    fun resumePlayer(): Boolean {
        // Both a player and a finished prepare are needed, because start on an unprepared
        // MediaPlayer is an illegal state.
        val mediaPlayer = player ?: return false
        if (!isPrepared) return false
        // Calling again while the sound is playing does nothing and still returns true.
        if (!mediaPlayer.isPlaying) mediaPlayer.start()
        return true
    }

    fun pausePlayer() {
        val mediaPlayer = player ?: return
        // Pauses only a prepared player that is playing, so calls before prepare or after
        // completion are ignored.
        if (isPrepared && mediaPlayer.isPlaying) mediaPlayer.pause()
    }

    /**
     * The part already played, 0 to 1.
     */
    fun progress(): Float {
        val mediaPlayer = player ?: return 0f
        // MediaPlayer reports a non-positive duration when it is unknown; the guard avoids
        // dividing by it.
        if (!isPrepared || mediaPlayer.duration <= 0) return 0f
        // Example: 12000 ms played of 30000 gives 0.4. coerceIn clamps a position past the
        // duration to 1.
        return (mediaPlayer.currentPosition.toFloat() / mediaPlayer.duration).coerceIn(0f, 1f)
    }

    fun release() {
        player?.release()
        player = null
        // Clearing the flag makes the player methods treat the ad as unprepared until prepare runs
        // again.
        isPrepared = false
    }

    companion object {
        /**
         * The share of the music stream's maximum volume that a reward requires.
         */
        const val MIN_REWARD_VOLUME_FRACTION = 0.3f
    }
}
