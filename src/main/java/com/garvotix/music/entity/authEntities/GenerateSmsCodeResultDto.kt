/*
 * Holds an SMS code request outcome as two nullable flags, so null differs from false.
 */
package com.garvotix.music.entity.authEntities

data class GenerateSmsCodeResultDto(val result:Boolean?, val denied: Boolean?)
