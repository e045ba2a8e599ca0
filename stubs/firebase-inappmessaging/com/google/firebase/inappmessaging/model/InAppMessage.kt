// Stand-in for com.google.firebase:firebase-inappmessaging (not served here, and its campaigns can't
// be had): the message model the app shows, a title and a body, each of which may be missing.
package com.google.firebase.inappmessaging.model

open class InAppMessage(
    val title: Text?,
    val body: Text?,
)
