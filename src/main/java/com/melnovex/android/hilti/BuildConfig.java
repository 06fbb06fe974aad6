package com.melnovex.android.hilti;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
