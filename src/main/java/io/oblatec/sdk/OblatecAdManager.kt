package io.oblatec.sdk

import android.app.Activity
import android.view.View
import io.oblatec.internal.adapter.AdapterInformation
import io.oblatec.internal.displaybanner.DisplayBannerAdUnit
import io.oblatec.internal.initialization.SdkInitializer
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.validation.AdPlacementType
import io.oblatec.sdk.displaybanner.listener.DisplayListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps two registries keyed by the caller's placement ID: audio units in adUnits and display
 * banners in bannerAdUnits. Methods that accept both kinds look in adUnits first, so an ID present
 * in both maps always resolves to the audio unit.
 */
object OblatecAdManager {
    /**
     * Maps a placement ID to an ad unit
     */
    private val adUnits: MutableMap<String, AdUnit> = mutableMapOf()

    /**
     * Maps the end user provided placement ID to a display banner ad unit
     */
    private val bannerAdUnits: MutableMap<String, DisplayBannerAdUnit> = mutableMapOf()
    /**
     * Monitor taken around lookups and updates of bannerAdUnits. showAd and setCustomTag also read
     * adUnits while holding it.
     */
    private val bannerAdLock = Any()

    /**
     * With a SupervisorJob, one failed destroy coroutine does not cancel the scope, so later
     * destroyAdUnit calls still run. Those coroutines run on OBLATEC_MAIN_THREAD_DISPATCHER.
     */
    private var coroutineScope = CoroutineScope(OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER + SupervisorJob())

    /**
     * Lazy, so appComponent is first read only when a display banner is created. That happens only
     * after the initialization check in createDisplayBannerAd.
     */
    private val displayBannerFactory by lazy {
        OblatecSDK.appComponent.displayBannerFactory
    }

    /**
     * This method creates an audio banner ad unit.
     * If it is called multiple times with the same placement ID and [activity]
     * it will reuse the existing ad unit.
     *
     * If an ad unit corresponding to [placementID]
     * has already been registered with a different [activity],
     * it will be released and a new ad unit will be created.
     *
     * @param activity The foreground activity to display the ad unit
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun createAudioBannerAd(activity: Activity, placementID: String) {
        registerAdUnit(activity, AdPlacementType.AudioBannerAd, placementID)
    }

    /**
     * This method creates an audio icon ad unit.
     * If it is called multiple times with the same placement ID and [activity]
     * it will reuse the existing ad unit.
     *
     * If an ad unit corresponding to [placementID]
     * has already been registered with a different [activity],
     * it will be released and a new ad unit will be created.
     *
     * @param activity The foreground activity to display the ad unit
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun createAudioIconAd(activity: Activity, placementID: String) {
        registerAdUnit(activity, AdPlacementType.AudioIconAd, placementID)
    }

    /**
     * This method creates a display banner ad unit.
     * If it is called multiple times with the same placement ID and [activity]
     * it will reuse the existing ad unit.
     *
     * If an ad unit corresponding to [placementID]
     * has already been registered with a different [activity],
     * its ad will be removed and a new ad unit will be created.
     *
     * @param activity The foreground activity to display the ad unit
     * @param placementID The unique identifier for the ad unit
     * @return The view that displays the ad, or null if the SDK is not initialized.
     */
    @JvmStatic
    fun createDisplayBannerAd(activity: Activity, placementID: String): View? {
        // Checked before taking the lock. When uninitialized, the registry is left untouched and
        // callers get null, not a view.
        if (!SdkInitializer.instance.isInitialized()) {
            Logger.e("OblatecSDK is not initialized. returning null.")
            return null
        }
        synchronized(bannerAdLock) {
            val adUnit = bannerAdUnits[placementID]
            if (adUnit != null) {
                // Activities are compared with ==. A match returns the already built view instead
                // of creating a second one.
                if (adUnit.getActivity() == activity) {
                    Logger.i("Returning existing DisplayBanner view for ${describePlacement(placementID)}.")
                    return adUnit.getExistingDisplayBannerView()
                }
                // The old unit's ad is taken down before its entry is dropped, so nothing outside
                // this map is left holding it.
                adUnit.removeAd()
                bannerAdUnits.remove(placementID)
            }
            // The factory gets the ID without its instance suffix, but the map keeps the full ID.
            // So "abc*2" and "abc*3" are two separate units that both serve placement "abc".
            val newAdUnit = displayBannerFactory.create(activity, stripInstanceSuffix(placementID))
            bannerAdUnits[placementID] = newAdUnit
            Logger.i("Created new DisplayBannerAdUnit for ${describePlacement(placementID)}.")
            return newAdUnit.createDisplayBannerView()
        }
    }

    /**
     * This method creates a rewarded audio icon ad unit.
     * If it is called multiple times with the same placement ID and [activity]
     * it will reuse the existing ad unit.
     *
     * If an ad unit corresponding to [placementID]
     * has already been registered with a different [activity],
     * it will be released and a new ad unit will be created.
     *
     * @param activity The foreground activity to display the ad unit
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun createRewardedAudioIconAd(activity: Activity, placementID: String) {
        registerAdUnit(activity, AdPlacementType.RewardedAudioIconAd, placementID)
    }

    /**
     * This method creates an audio banner ad unit with a rewarded option.
     * If it is called multiple times with the same placement ID and [activity]
     * it will reuse the existing ad unit.
     *
     * If an ad unit corresponding to [placementID]
     * has already been registered with a different [activity],
     * it will be released and a new ad unit will be created.
     *
     * @param activity The foreground activity to display the ad unit
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun createRewardedAudioBannerAd(activity: Activity, placementID: String) {
        registerAdUnit(activity, AdPlacementType.RewardedAudioBannerAd, placementID)
    }

    /**
     * This method removes the ad, but keeps the ad unit registered. To remove the registration
     * use [destroyAdUnit].
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun removeAd(placementID: String) {
        // An audio unit takes precedence; its removeAd runs without bannerAdLock.
        val adUnit = adUnits[placementID]
        if (adUnit != null) {
            adUnit.removeAd()
            return
        }

        synchronized(bannerAdLock) {
            val bannerAdUnit = bannerAdUnits[placementID]
            if (bannerAdUnit == null) {
                Logger.w("removeAd failed, ${describePlacement(placementID)} has not been created")
                return
            }
            Logger.i("Removing ad for ${describePlacement(placementID)}.")
            bannerAdUnit.removeAd()
        }
    }

    /**
     * This method destroys the ad unit and removes the registration. To remove
     * the ad without removing the registration, use [removeAd].
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun destroyAdUnit(placementID: String) {
        // Destruction runs later on coroutineScope, so this returns before the unit is released
        // and removed. A lookup made right after the call can still find the placement. The audio
        // unit registered now is the one destroyed: it is flagged here, so a registration made
        // meanwhile builds a new unit instead of reusing it.
        val registeredAdUnit = adUnits[placementID]
        registeredAdUnit?.flagForDestruction()
        coroutineScope.launch {
            val adUnit = registeredAdUnit

            // if adUnit is null, then the adUnit was not registered, try and locate it in the banner ads
            if (adUnit == null) {
                // Only placements missing from adUnits reach the banner registry. A display banner
                // gets destroyAd here, rather than the removeAd used when it is replaced.
                synchronized(bannerAdLock) {
                    val adUnit = bannerAdUnits[placementID]
                    if (adUnit != null) {
                        Logger.i("Destroying ad unit for ${describePlacement(placementID)}.")
                        adUnit.destroyAd()
                        bannerAdUnits.remove(placementID)
                    } else {
                        Logger.w("destroyAdUnit failed, ${describePlacement(placementID)} has not been created")
                    }
                }
                return@launch
            }

            // If it is playing, removeAd runs and its job is joined, so release never overlaps an
            // unfinished removal. A null job means there is nothing to wait for.
            if (adUnit.isPlaying()) {
                adUnit.removeAd()
                // Wait for the ad removal process to finish before releasing
                adUnit.getRemoveAdJob()?.join()
            }
            adUnit.release()
            // The entry stays in adUnits until release has returned; a newer unit registered for
            // the placement meanwhile stays.
            adUnits.remove(placementID, adUnit)
        }
    }

    /**
     * Loads an ad.
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun loadAd(placementID: String) {
        // Only display banners load through this call. An audio-only ID logs "has not been
        // created".
        synchronized(bannerAdLock) {
            val adUnit = bannerAdUnits[placementID]
            if (adUnit != null) {
                Logger.i("Loading ad for ${describePlacement(placementID)}.")
                adUnit.loadAd()
            } else {
                Logger.w("loadAd failed, ${describePlacement(placementID)} has not been created")
            }
        }
    }

    /**
     * Queries if an ad is cached
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun isAdCached(placementID: String): Boolean {
        // Passes for banner-only IDs too, but those then return false below because adUnits has no
        // entry for them.
        if (!isPlacementExist(placementID)) {
            Logger.w("IsAdCached failed, placement doesn't exist")
            return false
        }
        return adUnits[placementID]?.isAdCached() ?: false
    }

    /**
     * Queries if an ad has been loaded
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun isAdAvailable(placementID: String): Boolean {
        // Audio units answer directly without logging. Only the banner path logs the result.
        val adUnit = adUnits[placementID]
        if (adUnit != null) {
            return adUnit.isAdAvailable()
        }

        synchronized(bannerAdLock) {
            val bannerAdUnit = bannerAdUnits[placementID]
            if (bannerAdUnit != null) {
                val isAvailable = bannerAdUnit.isAdAvailable()
                if (isAvailable) {
                    Logger.i("Ad is available for ${describePlacement(placementID)}.")
                } else {
                    Logger.w("Ad is not available for ${describePlacement(placementID)}.")
                }
                return isAvailable
            }
        }

        // Reached when neither registry holds the ID.
        Logger.w("IsAdAvailable failed, ${describePlacement(placementID)} has not been created")
        return false
    }

    /**
     * Queries if an ad is playing
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun isAdPlaying(placementID: String): Boolean {
        // As with isAdCached, a banner-only placement passes this check and still returns false.
        if (!isPlacementExist(placementID)) {
            Logger.w("IsAdPlaying failed, placement doesn't exist")
            return false
        }
        return adUnits[placementID]?.isPlaying() ?: false
    }

    /**
     * Queries if any ad has started playing
     */
    @JvmStatic
    fun isAnyAdPlaying(): Boolean = adUnits.any { it.value.isStartedPlaying() }

    /**
     * Displays an ad
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun showAd(placementID: String) {
        // The lock is held even when the ID belongs to an audio unit.
        synchronized(bannerAdLock) {
            val adUnit = adUnits[placementID]
            if (adUnit != null) {
                adUnit.showAd()
                return
            }

            val bannerAdUnit = bannerAdUnits[placementID]
            if (bannerAdUnit != null) {
                Logger.i("Showing ad for ${describePlacement(placementID)}.")
                bannerAdUnit.showAd()
            } else {
                Logger.w("showAd failed, ${describePlacement(placementID)} has not been created")
            }
        }
    }

    /**
     * Directly pause the ad
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun suspendAd(placementID: String) {
        // This and the other per-unit setters and trackers below act on audio units only. A
        // display banner ID just logs "placement doesn't exist".
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SuspendAd failed, placement doesn't exist")
            return
        }
        adUnit.suspendAd()
    }

    /**
     * Directly resume the ad
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun resumeAd(placementID: String) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("ResumeAd failed, placement doesn't exist")
            return
        }
        adUnit.resumeAd()
    }

    /**
     * Checks if a placement exists
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun isPlacementExist(placementID: String): Boolean {
        // adUnits is checked first, outside the lock; the banner map is read under bannerAdLock.
        if (adUnits.contains(placementID)) return true

        synchronized(bannerAdLock) {
            return bannerAdUnits.contains(placementID)
        }
    }

    /**
     * Sets the position of the icon for a given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param iconPosition The desired icon position
     * @param xOffset The horizontal offset
     * @param yOffset The vertical offset
     */
    @JvmStatic
    fun setIconPosition(
        placementID: String,
        iconPosition: AdPosition.IconPosition,
        xOffset: Int,
        yOffset: Int
    ) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetIconPosition failed, placement doesn't exist")
            return
        }
        adUnit.setIconPosition(iconPosition, xOffset, yOffset)
    }

    /**
     * Sets the position of the banner for the given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param position The desired banner position
     */
    @JvmStatic
    fun setBannerPosition(placementID: String, position: AdPosition.BannerPosition) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetBannerPosition failed, placement doesn't exist")
            return
        }
        adUnit.setBannerPosition(position)
    }

    /**
     * Sets the position of the icon in the rewarding pop-up for a given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param iconPosition The desired icon position in the popup
     * @param xOffset The desired horizontal offset
     * @param yOffset The desired vertical offset
     */
    @JvmStatic
    fun setRewardedPopupIconPosition(
        placementID: String,
        iconPosition: AdPosition.IconPosition,
        xOffset: Int,
        yOffset: Int
    ) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetRewardedPopupIconPosition failed, placement doesn't exist")
            return
        }
        adUnit.setRewardedPopupIconPosition(iconPosition, xOffset, yOffset)
    }

    /**
     * Sets the position of the banner in the rewarding pop-up for the given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param bannerPosition The desired banner position in the popup
     */
    @JvmStatic
    fun setRewardedPopupBannerPosition(placementID: String, bannerPosition: AdPosition.BannerPosition) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetRewardedPopupBannerPosition failed, placement doesn't exist")
            return
        }
        adUnit.setRewardedPopupBannerPosition(bannerPosition)
    }

    /**
     * Tracks that showing an ad was blocked
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun trackAdShowBlocked(placementID: String) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("TrackAdShowBlocked failed, placement doesn't exist")
            return
        }
        adUnit.trackAdShowBlocked()
    }

    /**
     * Tracks an offered reward to the user
     *
     * @param placementID The unique identifier for the ad unit
     */
    @JvmStatic
    fun trackRewardedOffer(placementID: String) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("TrackRewardedOffer failed, placement doesn't exist")
            return
        }
        adUnit.trackRewardedOffer()
    }

    /**
     * Sets the color of the progress bar for the given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param hexColor progress bar color in hex representation
     */
    @JvmStatic
    fun setProgressBarColor(placementID: String, hexColor: String) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetProgressBar failed, placement doesn't exist")
            return
        }
        adUnit.setProgressBarColor(hexColor)
    }

    /**
     * Sets the audio only background color.
     *
     * @param placementID The unique identifier for the ad unit
     * @param hexColor audio only background color in hex representation
     */
    @JvmStatic
    fun setAudioOnlyBackgroundColor(placementID: String, hexColor: String) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetAudioOnlyBackground failed, placement doesn't exist")
            return
        }
        adUnit.setAudioOnlyBackgroundColor(hexColor)
    }

    /**
     * Set the audio only animation color
     *
     * @param placementID The unique identifier for the ad unit
     * @param hexColor audio only animation color in hex representation
     */
    @JvmStatic
    fun setAudioOnlyAnimationColor(placementID: String, hexColor: String) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetAudioOnlyAnimation failed, placement doesn't exist")
            return
        }
        adUnit.setAudioOnlyAnimationColor(hexColor)
    }

    /**
     * Set the size of the icon
     *
     * @param placementID The unique identifier for the ad unit
     * @param size icon size
     */
    @JvmStatic
    fun setIconSize(placementID: String, size: Int) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetIconSize failed, placement doesn't exist")
            return
        }
        adUnit.setIconSize(size)
    }

    /**
     * Set the desired visible action button for icon campaigns
     *
     * @param placementID The unique identifier for the ad unit
     * @param position icon visible action button position
     */
    @JvmStatic
    fun setIconActionButtonPosition(placementID: String, position: AdUnit.ActionButtonPosition) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetIconActionButtonPosition failed, placement doesn't exist")
            return
        }
        adUnit.setIconActionButtonPosition(position)
    }

    /**
     * Set the rewarded pop-up type
     *
     * @param placementID The unique identifier for the ad unit
     * @param type rewarded pop-up type
     */
    @JvmStatic
    fun setRewardedPopupType(placementID: String, type: AdUnit.PopUpType) {
        val adUnit = adUnits[placementID]
        if (adUnit == null) {
            Logger.w("SetRewardedPopupType failed, placement doesn't exist")
            return
        }
        adUnit.setRewardedPopUpType(type)
    }

    /**
     * Set ad listener for the given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param adListener The ad listener
     */
    @JvmStatic
    fun setAudioListener(placementID: String, adListener: AdListener?) {
        // The raw ID, suffix included, is logged here rather than going through describePlacement.
        val adUnit = adUnits[placementID]
        if (adUnit != null) {
            adUnit.setAudioAdListener(adListener)
            Logger.i("Audio listener set for $placementID.")
        } else {
            Logger.w("setAudioListener failed, $placementID has not been created")
        }
    }

    /**
     * Set a custom string tag for the given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param tag the custom string tag
     */
    @JvmStatic
    fun setCustomTag(placementID: String, tag: String) {
        synchronized(bannerAdLock) {
            val adUnit = adUnits[placementID]
            if (adUnit != null) {
                adUnit.setCustomTag(tag)
                return
            }

            val bannerAdUnit = bannerAdUnits[placementID]
            if (bannerAdUnit != null) {
                Logger.i("Setting custom tag for ${describePlacement(placementID)}: $tag")
                bannerAdUnit.setCustomTag(tag)
            } else {
                Logger.w("setCustomTag failed, ${describePlacement(placementID)} has not been created")
            }
        }
    }

    /**
     * Set display listener for the given placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param displayListener The display listener
     */
    @JvmStatic
    fun setDisplayListener(placementID: String, displayListener: DisplayListener?) {
        // Display listeners apply only to display banners, and audio IDs are ignored. Passing null
        // is forwarded unchanged to the unit.
        synchronized(bannerAdLock) {
            val adUnit = bannerAdUnits[placementID]
            if (adUnit != null) {
                adUnit.setListener(displayListener)
                Logger.i("Display listener set for ${describePlacement(placementID)}.")
            } else {
                Logger.w("setDisplayListener failed, ${describePlacement(placementID)} has not been created")
            }
        }
    }

    /**
     * Set adapter information for the provided placement
     *
     * @param placementID The unique identifier for the ad unit
     * @param mediationName The mediation's name
     * @param mediationVersion The mediation's version
     * @param adapterVersion The adapter's version
     */
    @JvmStatic
    fun setAdapterInformation(
        placementID: String,
        mediationName: String,
        mediationVersion: String,
        adapterVersion: String
    ) {
        // Built before taking the lock, which keeps the construction out of the locked section.
        // Only display banner units receive it.
        val adapterInfo = AdapterInformation(mediationName, mediationVersion, adapterVersion)
        synchronized(bannerAdLock) {
            val adUnit = bannerAdUnits[placementID]
            if (adUnit != null) {
                adUnit.setAdapterInformation(adapterInfo)
                Logger.i("Adapter information set for ${describePlacement(placementID)}: $adapterInfo")
            } else {
                Logger.w("setAdapterInformation failed, ${describePlacement(placementID)} has not been created")
            }
        }
    }

    /**
     * Strip the instance suffix from the placement ID
     */
    private fun stripInstanceSuffix(placementID: String): String =
        if (placementID.contains("*")) {
            // Everything after the first "*" is dropped: "abc*2" becomes "abc", and "a*b*c"
            // becomes "a".
            placementID.split("*").first()
        } else {
            placementID
        }

    /**
     * Shared by every audio placement type. The adType passed in matters only when a new unit is
     * built; a reused unit keeps the type it was created with.
     */
    private fun registerAdUnit(
        activity: Activity,
        adType: AdPlacementType,
        placementID: String
    ) {
        val adUnit = adUnits[placementID]
        if (adUnit != null) {
            // The unit keeps the activity through a reference whose get() may return null. When it
            // does, the comparison fails and the unit is released and rebuilt for the new
            // activity. A unit flagged for destruction is rebuilt too.
            val existingActivity = adUnit.getActivityRef().get()
            if (existingActivity == activity && !adUnit.isFlaggedForDestruction()) {
                // This ad has already been registered, no further steps are required to register it
                return
            }
            adUnit.release()
            adUnits.remove(placementID)
        }

        // Unlike display banners, the unit gets the full placement ID, including any "*" suffix.
        adUnits[placementID] = AdUnit(activity, adType, placementID)
    }

    /**
     * Builds log text only. "abc*2" gives "placementID(abc), instance(2)". With "a*b*c", only the
     * first two pieces are shown and "c" is dropped.
     */
    private fun describePlacement(placementID: String): String =
        if (placementID.contains("*")) {
            val split = placementID.split("*")
            "placementID(${split[0]}), instance(${split[1]})"
        } else {
            "placementID($placementID)"
        }
}
