package com.garvotix.music.util

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser

object PhoneUtil {

    /** The phone's input mask after the country code: "+7 (___) ___-__-__". */
    @JvmStatic
    fun createMaskForFormatting(countryCode: String): MaskImpl {
        val slots = UnderscoreDigitSlotsParser().parseSlots("$countryCode (___) ___-__-__")
        return MaskImpl.createTerminated(slots)
    }

    /** A phone of digits written as "+7 (777) 123-45-67"; another length is given back with its "+". */
    @JvmStatic
    fun getFormattedPhoneWithCountryCode(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        if (digits.length < LOCAL_LENGTH + 1) return "+$digits"
        val code = digits.dropLast(LOCAL_LENGTH)
        val local = digits.takeLast(LOCAL_LENGTH)
        return "+$code (${local.substring(0, 3)}) ${local.substring(3, 6)}-${local.substring(6, 8)}-${local.substring(8)}"
    }

    private const val LOCAL_LENGTH = 10
}
