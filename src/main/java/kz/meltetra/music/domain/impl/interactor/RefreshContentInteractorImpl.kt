/*
 * Decides whether the content-refresh prompt should be shown, allowing it at most once per
 * calendar day. It reads the last stored show time and compares it with today's local midnight.
 * When the answer is yes, it records that midnight before emitting true.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND
import kz.meltetra.music.data.repository.LocalSettingsRepository
import kz.meltetra.music.domain.interactor.RefreshContentInteractor

internal class RefreshContentInteractorImpl(
        private val settingsRepository: LocalSettingsRepository
    ) : RefreshContentInteractor {
    override fun checkShowContentRefresh(): Single<Boolean> {
        return settingsRepository.getLastRefreshContentShown()
            .flatMap { lastContentShownTime ->
                // Refresh is shown at most once per day
                val calendar = Calendar.getInstance()
                // Truncating to midnight in the device's default time zone makes the stored value
                // mark the day the prompt was shown, not the exact moment.
                calendar.set(MILLISECOND, 0)
                calendar.set(SECOND, 0)
                calendar.set(MINUTE, 0)
                calendar.set(HOUR_OF_DAY, 0)
                val currentStartOfDayTime = calendar.timeInMillis

                // For example, if the stored value is today's midnight, a later check today sees
                // equal values and returns false. After the next midnight, the new start of day is
                // larger and true is returned.
                if (currentStartOfDayTime > lastContentShownTime) {
                    // The save must complete before true is emitted; if it fails, the subscriber
                    // gets the error instead of true.
                    settingsRepository.saveLastRefreshContentShown(currentStartOfDayTime)
                        .andThen(Single.just(true))
                } else {
                    Single.just(false)
                }
            }
    }
}
