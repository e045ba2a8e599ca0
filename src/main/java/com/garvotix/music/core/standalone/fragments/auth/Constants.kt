/*
 * Shared string keys for the auth screens' state, type, code, user and phone values, plus social
 * network ids.
 */
package com.garvotix.music.core.standalone.fragments.auth

const val STATE = "STATE"
const val AUTH_TYPE = "AUTH_TYPE"
const val VERIFY_BANK_CARD_TOKEN_PAY_ME = "VERIFY_BANK_CARD_TOKEN_PAY_ME"
const val CODE = "CODE"
const val USER_GUID = "USER_GUID"
const val PHONE_NUMBER = "PHONE_NUMBER"

// Соцсети
const val SOCIAL_ID_VK = "vkontakte"
