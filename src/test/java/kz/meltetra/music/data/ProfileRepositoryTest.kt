/*
 * Checks token refresh in ProfileRepository: when the backend expires the tokens, a profile
 * request gets a new access token and is retried, and a refresh the backend refuses ends in an
 * automatic logout.
 */
package kz.meltetra.music.data

import kz.meltetra.music.data.impl.local.preferences.ProfilePreferences
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.exception.AppException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ProfileRepositoryTest : DataTest() {

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestRetried() {
        signIn()
        // Kept so the test can show that the refresh stored a different access token.
        val expired = get<ProfilePreferences>().accessToken
        backend.post("test/expire-tokens")

        assertEquals("77001234567", get<ProfileRepository>().getUpdatedProfile().await().msisdn)
        assertNotEquals(expired, get<ProfilePreferences>().accessToken)
    }

    @Test
    fun aRefusedRefreshLogsTheUserOut() {
        signIn()
        // The backend never issued this refresh token, so the refresh after expiry is refused.
        get<ProfilePreferences>().refreshToken = "revoked"
        backend.post("test/expire-tokens")

        val error = runCatching { get<ProfileRepository>().getUpdatedProfile().await() }.exceptionOrNull()
        // The AppException is expected as the cause of the thrown error, not as the error itself.
        assertEquals("ERROR_AUTO_LOGOUT", (error?.cause as? AppException)?.appMessage)
        assertFalse(get<ProfileRepository>().isAuthorized().await())
    }
}
