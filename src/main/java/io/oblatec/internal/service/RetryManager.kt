/*
 * A class with no members, holding no state and doing no work.
 */
package io.oblatec.internal.service

class RetryManager
