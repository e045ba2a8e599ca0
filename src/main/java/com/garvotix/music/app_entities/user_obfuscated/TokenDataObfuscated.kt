/*
 * Carries three token strings through Java serialization and Android Parcels. createFromParcel
 * reads them in the same order writeToParcel writes them, so reordering only one side would
 * silently swap the values.
 */
package com.garvotix.music.app_entities.user_obfuscated

import java.io.Serializable

@Deprecated(message = "Use TokenData.kt")
public data class TokenDataObfuscated(
    val tokenRefresh: String,
    val tokenJWT: String,
    val token: String
): Serializable, android.os.Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(tokenRefresh)
        dest.writeString(tokenJWT)
        dest.writeString(token)
    }

    public companion object CREATOR : android.os.Parcelable.Creator<TokenDataObfuscated> {
        override fun createFromParcel(parcel: android.os.Parcel): TokenDataObfuscated {
            // If a null string is read back, the !! throws NullPointerException rather than
            // creating a token object that holds null.
            val tokenRefresh = parcel.readString()!!
            val tokenJWT = parcel.readString()!!
            val token = parcel.readString()!!
            return TokenDataObfuscated(tokenRefresh, tokenJWT, token)
        }

        override fun newArray(size: Int): Array<TokenDataObfuscated?> {
            return arrayOfNulls(size)
        }
    }
}
