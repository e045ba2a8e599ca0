/*
 * Helpers that turn typed input into a display phone number: they keep only digits, cap them at
 * eleven, then add a leading plus and group the digits with spaces.
 */
package kz.meltetra.music.app.ui

fun filterMsisdn(source: String): String {
    return source.filter { it in "0123456789" }.take(11)
}

fun formatPhone(source: String, deleting: Boolean = false): String {
    val filteredPhone = filterMsisdn(source)

    if (filteredPhone.isEmpty()) return ""

    var newTextToSet = ""
    // A 7 is put in front unless the digits already start with 7. A lone 7 still gets another 7
    // unless deleting, so '8701' gives '+7 870 1' and '7' gives '+7 7'.
    if (filteredPhone.isNotEmpty() && (filteredPhone.first() != '7' || (filteredPhone.length == 1 && !deleting))) newTextToSet =
        "7"
    newTextToSet += filteredPhone

    val stringBuilder = java.lang.StringBuilder(newTextToSet)

    // Spaces are inserted from right to left so that earlier insertions do not shift later
    // positions, so '77011234567' becomes '+7 701 123 4567'.
    if (stringBuilder.length > 7) {
        stringBuilder.insert(7, " ")
    }

    if (stringBuilder.length > 4) {
        stringBuilder.insert(4, " ")
    }

    if (stringBuilder.length > 1) {
        stringBuilder.insert(1, " ")
    }

    stringBuilder.insert(0, "+")

    val result = stringBuilder.toString()

    return result
}
