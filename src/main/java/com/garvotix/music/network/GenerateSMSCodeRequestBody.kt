/*
 * Body of the SMS-code request; callers supply only the phone.
 */
package com.garvotix.music.network

data class GenerateSMSCodeRequestBody(
    val channel: String = "smsPhone",
    val phone: String,
    val device: String = NetworkConstants.device,
)
