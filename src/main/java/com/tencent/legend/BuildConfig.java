package com.tencent.legend;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
