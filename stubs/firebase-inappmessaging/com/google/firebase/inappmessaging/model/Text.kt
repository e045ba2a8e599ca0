// Stand-in for com.google.firebase:firebase-inappmessaging (not served here): a message's text.
package com.google.firebase.inappmessaging.model

class Text(val text: String?)
