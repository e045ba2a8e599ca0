/*
 * Checks AuthRepository against the backend: request a code, reject a wrong one, then sign in with
 * the sent one and read the profile. error runs a block and returns the appMessage of an
 * AppException found as the cause of what it threw. It returns null when nothing is thrown or the
 * cause is not an AppException.
 */
package kz.meltetra.music.data

import kz.meltetra.music.data.repository.AuthRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.exception.AppException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthRepositoryTest : DataTest() {

    private fun error(block: () -> Unit): String? =
        runCatching(block).exceptionOrNull().let { (it?.cause as? AppException)?.appMessage }

    @Test
    fun signsInWithTheSentCodeOnly() {
        val auth = get<AuthRepository>()
        auth.requestCode("77001234567").await()
        val code = backend.lastCode("77001234567")

        // Sends whichever of two fixed codes differs from the one sent, so the call must fail with
        // wrong credentials.
        assertEquals("ERROR_WRONG_CREDENTIALS", error { auth.sendCode("77001234567", if (code == "0000") "1111" else "0000").await() })
        verify("77001234567", code)
        assertEquals("77001234567", get<ProfileRepository>().getUpdatedProfile().await().msisdn)
        // A successful request leaves a stored request time above zero.
        assertTrue(get<AuthRepository>().getLastCodeRequestTime().await() > 0)
    }

    @Test
    fun aNumberWithoutSubscriptionMustChooseOne() {
        val auth = get<AuthRepository>()

        assertEquals("ERROR_NO_SUBSCRIPTION", error { auth.requestCode("77007654321").await() })
        // A number too short fails with its own message, separate from a missing subscription.
        assertEquals("ERROR_MSISDN_IS_WRONG", error { auth.requestCode("7700").await() })
        // Choosing subscription "2" lets the code go out, and the profile then carries that id.
        auth.requestCodeWithSubscription("77007654321", "2").await()
        verify("77007654321", backend.lastCode("77007654321"))
        assertEquals("2", get<ProfileRepository>().getUpdatedProfile().await().subscriptionId)
    }
}
