package com.sysalio.trivial;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
