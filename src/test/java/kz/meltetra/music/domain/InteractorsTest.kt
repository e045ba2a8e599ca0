/*
 * Checks the domain interactors against the backend. A number with no subscription is refused a
 * code until it picks a subscription, and then it signs in with that subscription. A track plays
 * only as a preview until the profile shows an active subscription.
 */
package kz.meltetra.music.domain

import kz.meltetra.music.data.DataTest
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.AuthInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.player.interactor.PlayerInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InteractorsTest : DataTest() {

    @Test
    fun aNewNumberChoosesASubscriptionThenSignsIn() {
        val auth = get<AuthInteractor>()
        val error = runCatching { auth.requestCode("77007654321").await() }.exceptionOrNull()
        assertEquals(AuthInteractor.ERROR_NO_SUBSCRIPTION, (error?.cause as? AppException)?.appMessage)

        // Any offered subscription would do; the last one is taken, and its id is checked on the
        // profile later.
        val subscription = auth.getSubscriptions().await().last()
        auth.selectSubscription("77007654321", subscription.id).await()
        // The next allowed code request lies ahead, so choosing the subscription sent a code,
        // which the next line reads from the backend.
        assertTrue(auth.getNextCodeRequestTime().await() > System.currentTimeMillis())
        auth.sendCode("77007654321", backend.lastCode("77007654321")).await()

        val info = get<ProfileInteractor>().getProfileInfo().await()
        assertTrue(info.authorized)
        assertEquals(subscription.id, info.profile?.subscriptionId)
        assertTrue(auth.clearNumber)
    }

    @Test
    fun onlyAnActiveSubscriptionGetsTheFullTrack() {
        val player = get<PlayerInteractor>()
        assertTrue(player.getTrackInfo("101", null).await().preview)

        signIn()
        // Signing in alone does not lift the preview, since the subscription is not active yet.
        assertTrue(player.getTrackInfo("101", null).await().preview)

        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        // The profile is fetched again so that the app sees the status the backend changed.
        get<ProfileInteractor>().getUpdatedProfile().await()
        assertFalse(player.getTrackInfo("101", null).await().preview)
    }
}
