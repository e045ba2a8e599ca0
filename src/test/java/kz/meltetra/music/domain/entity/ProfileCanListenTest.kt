/*
 * Checks ProfileInfo.canListen for each SubscriptionStatus, for a next billing date tomorrow,
 * yesterday or absent, for an unauthorized profile and for a null info.
 */
package kz.meltetra.music.domain.entity

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileCanListenTest {

    private val day = 24 * 60 * 60 * 1000L

    private fun info(status: SubscriptionStatus, nextBilling: Date?) = ProfileInfo(
        authorized = true,
        profile = Profile("guid", "77001234567", "sub", status, null, nextBilling, true, true)
    )

    @Test
    fun onlyActiveOrDeactivatingUnexpiredSubscriptionsCanListen() {
        val tomorrow = Date(System.currentTimeMillis() + day)
        val yesterday = Date(System.currentTimeMillis() - day)
        // Every status is tried with billing a day ahead; filter keeps the enum's order, so the
        // expected list must follow it too.
        val allowed = SubscriptionStatus.values().filter { info(it, tomorrow).canListen }

        assertEquals(listOf(SubscriptionStatus.ACTIVE, SubscriptionStatus.DEACTIVATING), allowed)
        assertEquals(true, info(SubscriptionStatus.ACTIVE, null).canListen)
        assertEquals(false, info(SubscriptionStatus.ACTIVE, yesterday).canListen)
        assertEquals(false, ProfileInfo(authorized = false).canListen)
        // canListen can also be called on a null ProfileInfo, and it gives false.
        assertEquals(false, (null as ProfileInfo?).canListen)
    }
}
