// Stand-in for ru.eltebex.chat_sdk.entity.EltebexChatConfiguration of the Eltebex chat SDK (the maker's own,
// which can't be had): the chat's settings as its callers give them (company, channel, the client's token once
// the chat gave one, the custom fields sent with the client's data), Parcelable for the screen's arguments.
package ru.eltebex.chat_sdk.entity

import android.os.Parcel
import android.os.Parcelable

data class EltebexChatConfiguration(
    val companyId: String,
    val channelId: String,
    val clientToken: String? = null,
    // Keys are the chat's custom field ids
    val additionalFields: Map<Long, String> = emptyMap(),
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(companyId)
        dest.writeString(channelId)
        dest.writeString(clientToken)
        dest.writeInt(additionalFields.size)
        additionalFields.forEach { (id, value) ->
            dest.writeLong(id)
            dest.writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EltebexChatConfiguration> =
            object : Parcelable.Creator<EltebexChatConfiguration> {
                override fun createFromParcel(source: Parcel): EltebexChatConfiguration =
                    EltebexChatConfiguration(
                        companyId = source.readString()!!,
                        channelId = source.readString()!!,
                        clientToken = source.readString(),
                        additionalFields = (0 until source.readInt()).associate {
                            source.readLong() to source.readString()!!
                        }
                    )

                override fun newArray(size: Int): Array<EltebexChatConfiguration?> = arrayOfNulls(size)
            }
    }
}
