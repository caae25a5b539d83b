/*
 * A class with no members; AppComponent passes one to the banner factory.
 */
package io.oblatec.internal.display2

class ActivityProviderFactory
