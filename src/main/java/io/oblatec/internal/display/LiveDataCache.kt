package io.oblatec.internal.display

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.WeakHashMap

/**
 * Global cache for distinct LiveData sources, keyed weakly by the source LiveData.
 */
object LiveDataCache {

    private val distinctCache = WeakHashMap<LiveData<*>, LiveData<*>>()

    private fun <X> createDistinctSource(source: LiveData<X>): LiveData<X> {
        val result = MediatorLiveData<X>()
        result.addSource(source) { newValue ->
            setIfChanged(result, newValue)
        }
        return result
    }

    private fun <X> setIfChanged(output: MediatorLiveData<X>, value: X) {
        // Compares with equals; since the mediator starts at null, a null first value is never
        // emitted.
        if (output.value != value) {
            output.value = value
        }
    }

    /**
     * Returns the cached distinct LiveData for the given source,
     * creating and caching it if it doesn't exist yet.
     */
    @Suppress("UNCHECKED_CAST")
    fun <X> getOrCreate(source: LiveData<X>): LiveData<X> {
        // The same source always yields the same instance, so all callers share one filtered
        // stream.
        return distinctCache.getOrPut(source) {
            createDistinctSource(source)
        } as LiveData<X>
    }
}
