package com.garterix.device;

public final class R {
    private R() {}
}
