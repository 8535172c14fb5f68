package com.talveren.bfherorJJ;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
