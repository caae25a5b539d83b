package io.oblatec.internal.error

/**
 * An error code that ends an ad; CloseReasonMapper turns it into a close reason.
 */
class AdError(val errorCode: Int)
