package com.garvotix.music.core.data.legacy.api;

/** The network is unavailable, or the server's answer could not be read. */
public class NetworkUnavaliableException extends Exception {
    public final int errorcode;

    public NetworkUnavaliableException() {
        this(-1, "Network is unavailable");
    }

    public NetworkUnavaliableException(int errorcode, String message) {
        super(message);
        this.errorcode = errorcode;
    }
}
