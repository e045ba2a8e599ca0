/*
 * Holds the company and channel ids for the chat SDK and turns them into its configuration.
 * getChatConfig decodes the ids from a JSON string in RemoteConfig. If decoding throws, it logs
 * the error and uses FlavorConstants.elteBexData instead. The ids pass between components as a
 * Parcelable, written and read in the same order. Device, app and signed-in user details are sent
 * as extra fields.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.R
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.logging.logError
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import ru.eltebex.chat_sdk.entity.EltebexChatConfiguration

@Serializable
data class ElteBexInitializationData(
    val companyId: String,
    val channelId: String,
) : Parcelable, KoinComponent {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, or the two ids would
     * swap.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.companyId)
        dest.writeString(this.channelId)
    }

    class Creator : Parcelable.Creator<ElteBexInitializationData> {
        override fun createFromParcel(source: Parcel): ElteBexInitializationData {
            // The non-null assertions throw if either value was read back as null.
            return ElteBexInitializationData(
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ElteBexInitializationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElteBexInitializationData> = Creator()

        fun getChatConfig(context: Context): EltebexChatConfiguration {
            // A malformed string or a missing field both end in null from getOrNull, so the elvis
            // picks the flavor defaults.
            val initializationData = runCatching {
                Json.decodeFromString(serializer(), RemoteConfig.elteBexInitializationData)
            }.onFailure { logError(it) }
                .getOrNull() ?: FlavorConstants.elteBexData

            // With no signed-in user, the phone and subscription fields are sent as empty strings
            // rather than left out.
            return EltebexChatConfiguration(
                companyId = initializationData.companyId,
                channelId = initializationData.channelId,
                // Keys are ElteBex custom field ids
                additionalFields = mapOf(
                    21460L to "3.13.0",
                    21461L to "${Build.MANUFACTURER} (${Build.MODEL}); Android OS ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
                    21462L to context.getString(R.string.app_name),
                    21463L to Auth.getUser()?.userInfo?.phone.orEmpty(),
                    21464L to Auth.getUser()?.userSubscription?.getSubscriptionNameForSupport().orEmpty(),
                    21465L to Auth.getUser()?.userSubscription?.getSubscriptionStatusNameForSupport().orEmpty()
                )
            )
        }
    }
}
