package com.garvotix.music.core.standalone.fragments.pay

import com.garvotix.music.R

/**
 * PayMe's card verification errors, by the code of its JSON-RPC answer (`error.code`), to the message shown.
 * A code in both card maps is an error in the form: its `error.data` ("number" or "expire") names the field.
 */
val ERROR_NUMBER_CARD_PAY_ME: Map<String, Int> = mapOf(
    "-31300" to R.string.pay_me_error_number_card
)

val ERROR_EXPIRED_CARD_PAY_ME: Map<String, Int> = mapOf(
    "-31300" to R.string.pay_me_error_expired_card
)

/** The other errors: the payment can't be made now. */
val ERROR_PAY_ME: Map<String, Int> = mapOf(
    "-32400" to R.string.pay_me_error_system
)
