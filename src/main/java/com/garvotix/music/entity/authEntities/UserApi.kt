/*
 * Immutable user record: phone, identifiers, status, confirmation flags and a nullable operator.
 */
package com.garvotix.music.entity.authEntities

data class UserApi(val phone: String, val guid: String, val partnerId: String, val status: Int, val isNew: Boolean, val isTest: Boolean, val isEmailConfirmed: Boolean, val isPhoneConfirmed: Boolean, val operator: String?)
