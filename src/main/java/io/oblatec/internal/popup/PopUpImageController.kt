/*
 * Works in the caller's scope: the placeholder is set at once on the calling thread, and the
 * download, done on the IO dispatcher, only ever replaces it, so a failed or late load leaves the
 * placeholder showing.
 */
package io.oblatec.internal.popup

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.oblatec.internal.display.ImageLoader
import io.oblatec.internal.logging.Logger
import io.oblatec.sdk.AdUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Shows a popup's image: the placeholder at once, then the image from the config's URL once it
 * has loaded, while the owner is not destroyed.
 */
class PopUpImageController(private val mainScope: CoroutineScope) {
    fun showImage(
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        lifecycleOwner: LifecycleOwner,
        popupType: AdUnit.PopUpType
    ) {
        imageView.setImageResource(placeholderRes)
        // An empty URL ends here with the placeholder kept.
        if (url.isEmpty()) return
        mainScope.launch {
            // A malformed URL becomes null rather than throwing inside the coroutine.
            val drawable = withContext(Dispatchers.IO) { ImageLoader.loadImage(runCatching { URL(url) }.getOrNull()) }
            if (drawable != null && lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                imageView.setImageDrawable(drawable)
            } else {
                Logger.w("$popupType popup image not loaded from $url")
            }
        }
    }
}
