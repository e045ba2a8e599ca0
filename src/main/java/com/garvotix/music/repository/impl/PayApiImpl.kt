/*
 * Implements PayApi with no body, so every PayApi member needs a default.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.repository.api.PayApi

class PayApiImpl : PayApi
