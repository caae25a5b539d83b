/*
 * A memberless class; AppComponent hands a new one to the banner factory.
 */
package io.oblatec.internal.config

class DisplayBannerConfig
