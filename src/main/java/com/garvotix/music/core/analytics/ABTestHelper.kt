package com.garvotix.music.core.analytics

import android.os.Handler
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.SubPriceType
import com.garvotix.music.core.data.legacy.entity.SubStatus
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ABTestHelper : KoinComponent {

    private val prefs: Prefs by inject()

    // Длительность ожидание фоновые работы
    private const val DEFAULT_TIMEOUT_MS = 10000L

    fun tryFetchRemoteConfig(completeCallback: () -> Unit,
                             timeoutMs: Long = DEFAULT_TIMEOUT_MS) {

        val remoteConfig = Firebase.remoteConfig
        var completeCalled = false

        val complete: () -> Unit = {

            if (!completeCalled) {
                completeCalled = true
                completeCallback()
            }

        }

        // Дожидаемся timeoutMs до продолжения
        // в любом случае
        Handler().postDelayed({ complete.invoke() }, timeoutMs)

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {

            // Если это не developer или Beeline версии - завершаем работы
            if (BuildConfig.COMPANY != CompanyName.DEVELOP
                    && BuildConfig.COMPANY != CompanyName.BEELINE) {
                complete.invoke()
                return@addOnCompleteListener
            }

            val configSettings = remoteConfigSettings {
                fetchTimeoutInSeconds = 6
            }

            remoteConfig.setConfigSettingsAsync(configSettings)
                    .addOnCompleteListener {

                        remoteConfig.fetchAndActivate().addOnCompleteListener {
                            complete.invoke()
                        }

                    }

        }

    }

    // Эксперимент 2003
    object MonthlyTariffAsDefault {

        // Значение RemoteConfig
        // 1 - эксперимент
        // -1 - не эксперимент
        private const val KEY_MONTHLY_TARIFF_IS_DEFAULT = "monthly_tariff_as_default"

        // Флаг получения события в Firebase о том, что этот
        // эксперимент активен для текущего абонента
        private var needActivate = false

        fun getRemoteConfigValue() =
                Firebase.remoteConfig.getLong(KEY_MONTHLY_TARIFF_IS_DEFAULT)

        fun valueIsDefault() = getRemoteConfigValue() == -1L

        // Участвует ли юзер в эксперименте?
        fun needParticipate() = prefs.exMonthlyTariffIsDefault

        // Конфигурируем
        // nullable потому что сабж может быть null!
        fun configure(phone: String?, msisdnHash: String?, subStatus: SubStatus?) {

            if (BuildConfig.COMPANY != CompanyName.BEELINE
                    && BuildConfig.COMPANY != CompanyName.DEVELOP) return

            if (subStatus != null
                    && subStatus.changesAvailable.size > 1
                    && subStatus.periodType.isBlank()) {

                // Работаем только с месячной услугой
                // Если нет такой услуги - выходим
                if (!subStatus.changesAvailable.contains(SubPriceType.MONTHLY.toString())) return

                // Запоминаем, что участвуем в эксперименте или нет
                // В любом случае так же запоминаем номер телефона
                // и хешированный номер телефона
                prefs.exMonthlyTariffIsDefault = connectByExperimentalGroup()
                prefs.exPhoneNumber = phone
                prefs.experimentalMsisdnHash = msisdnHash

                // Проверяем, что значение в RemoteConfig пришли
                // И что активируем данный эксперимент в Firebase
                if (!valueIsDefault()) needActivate = true

            } else {

                // Сбрасываем флаг активации
                needActivate = false

                // Проверяем с помощью номера телефона,
                // что юзер был "первого" состава
                val isPreviously = !prefs.exPhoneNumber.isNullOrBlank()
                        && prefs.exPhoneNumber == phone

                // То же самое проверяем по хэшу номера телефона
                val isPreviouslyByHash = !prefs.experimentalMsisdnHash.isNullOrBlank()
                        && prefs.experimentalMsisdnHash == msisdnHash

                // "Старый" абонент остается в своей группе,
                // остальные в эксперименте не участвуют
                if (isPreviously || isPreviouslyByHash)
                    prefs.exMonthlyTariffIsDefault = connectByExperimentalGroup()
                else
                    prefs.exMonthlyTariffIsDefault = false

            }

        }

        // Активация эксперимента в Firebase
        fun activate() {
            if (needActivate) {
                Analytics.Auth.activateExperiment2003()
                needActivate = false
            }
        }

        // Проброс значения из remote config
        // result == 1 -> в эксперименте
        // result == -1 не в эксперименте
        private fun connectByExperimentalGroup() = getRemoteConfigValue() == 1L

    }

}
