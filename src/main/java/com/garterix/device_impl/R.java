package com.garterix.device_impl;

public final class R {
    private R() {}
}
