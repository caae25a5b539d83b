/*
 * Declares a class with no members, state or behaviour of its own.
 */
package io.oblatec.internal.service

class NetworkChecker
