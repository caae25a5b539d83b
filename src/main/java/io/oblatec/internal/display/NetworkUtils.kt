/*
 * False when there is no connectivity service or no active network; otherwise the active network's
 * connected flag, through the deprecated NetworkInfo API.
 */
package io.oblatec.internal.display

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtils {
    companion object {
        @Suppress("DEPRECATION")
        fun isNetworkConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
