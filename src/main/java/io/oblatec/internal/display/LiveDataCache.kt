package io.oblatec.internal.display

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Global cache for distinct LiveData sources, keyed weakly by the source LiveData. The mediator
 * holds its source, so it is held weakly too, and an entry goes once both are unused.
 */
object LiveDataCache {

    private val distinctCache = WeakHashMap<LiveData<*>, WeakReference<LiveData<*>>>()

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
        // The same source yields the same instance while it is in use, so all callers share one
        // filtered stream.
        return (distinctCache[source]?.get() ?: createDistinctSource(source).also {
            distinctCache[source] = WeakReference(it)
        }) as LiveData<X>
    }
}
