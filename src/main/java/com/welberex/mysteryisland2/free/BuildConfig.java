package com.welberex.mysteryisland2.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
