package com.garvotix.music.repository.api

/**
 * The payment repository of the subscription screens (PayApiImpl); the payment calls themselves go through
 * the billing client and the subscription API.
 */
interface PayApi
