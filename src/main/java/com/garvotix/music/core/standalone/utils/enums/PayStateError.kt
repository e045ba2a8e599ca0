/*
 * Error kinds, one for each payment method whose payment failed.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class PayStateError {
    ERROR_PAY_VIA_BANK_CARD,
    ERROR_PAY_VIA_GOOGLE_PAY,
    ERROR_PAY_VIA_BEELINE
}
