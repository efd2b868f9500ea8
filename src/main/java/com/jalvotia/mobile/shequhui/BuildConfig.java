package com.jalvotia.mobile.shequhui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
