package com.garvotix.music.core.data.legacy.api;

/** The API answered with an error: its code and message. */
public class ApiErrorException extends Exception {
    public final int errorcode;

    public ApiErrorException(int errorcode, String message) {
        super(message);
        this.errorcode = errorcode;
    }
}
