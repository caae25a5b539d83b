package io.oblatec.internal.session

/**
 * Stand-in for the open measurement (viewability) service's session controller. The measurement
 * service is not part of this project; no job calls it.
 */
class OmSdkAdSessionController
