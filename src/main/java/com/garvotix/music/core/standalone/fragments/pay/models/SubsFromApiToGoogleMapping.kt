/*
 * Wraps a nullable map from each string key to a list of strings.
 */
package com.garvotix.music.core.standalone.fragments.pay.models

data class SubsFromApiToGoogleMapping(val subscriptions: Map<String, List<String>>?)
