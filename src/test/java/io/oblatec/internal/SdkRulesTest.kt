/*
 * Checks small SDK helpers with fixed inputs: the mapping of error codes to close reasons,
 * precondition checks and message formatting, float rounding and the placement id format.
 */
package io.oblatec.internal

import io.oblatec.internal.display.CloseReasonMapper
import io.oblatec.internal.display.Preconditions
import io.oblatec.internal.display.RoundingKt
import io.oblatec.internal.error.AdError
import io.oblatec.internal.validation.PlacementIdValidatorKt
import io.oblatec.sdk.AdUnit.CloseReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkRulesTest {
    @Test
    fun closeReasonMapperMapsTheKnownCodesAndOtherwiseOther() {
        // Codes 8010, 8011 and 8012 map to the three specific reasons; any other code, such as
        // 8020, maps to Other.
        assertEquals(
            listOf(CloseReason.AdRemovedByDev, CloseReason.AdExpired, CloseReason.UserClose, CloseReason.Other),
            listOf(8010, 8011, 8012, 8020).map { CloseReasonMapper.instance.map(AdError(it)) }
        )
    }

    @Test
    fun preconditionsThrowOrWarnWithTheFormattedMessage() {
        assertTrue(Preconditions.instance.check("x", true, "unused"))
        // check returns a boolean instead of throwing; a null value with false yields false.
        assertFalse(Preconditions.instance.check(null, false, "%s missing", "id"))
        val e = assertThrows(NullPointerException::class.java) {
            // checkNotNull throws a NullPointerException whose message is the template filled with
            // the arguments.
            Preconditions.instance.checkNotNull(null, "%s is %d", "id", 3)
        }
        assertEquals("id is 3", e.message)
        // When the arguments do not fit the template, formatMessage returns the template unchanged
        // instead of throwing.
        assertEquals("%d bad", Preconditions.instance.formatMessage("%d bad", "x"))
    }

    @Test
    fun roundingKeepsTheGivenPlaces() {
        // Rounds to the given number of places: 2.346 to two places is 2.35, and 7.6 to zero
        // places is 8.
        assertEquals(2.35f, RoundingKt.round(2.346f, 2))
        assertEquals(8f, RoundingKt.round(7.6f, 0))
        assertEquals(0.13f, RoundingKt.roundTwo(0.126f))
    }

    @Test
    fun placementIdsAreNonEmptyDigits() {
        // Only non-empty all-digit strings pass, so the empty string and 12a both fail.
        assertEquals(listOf(true, false, false), listOf("123", "", "12a").map { PlacementIdValidatorKt.isPidValid(it) })
    }
}
