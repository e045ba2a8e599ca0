/*
 * Gives reply wrappers a settable trace id used in their error messages.
 */
package com.garvotix.music.repository.remote

interface ResponseInterface {
    var traceId: String?
}
