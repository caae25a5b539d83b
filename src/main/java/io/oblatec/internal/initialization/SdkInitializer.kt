/*
 * One shared instance holds a volatile flag, so a write on any thread shows on others.
 */
package io.oblatec.internal.initialization

/**
 * Records whether OblatecSDK.initialize has run.
 */
class SdkInitializer private constructor() {
    @Volatile
    internal var initialized = false

    fun isInitialized(): Boolean = initialized

    companion object {
        val instance = SdkInitializer()
    }
}
