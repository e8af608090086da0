package com.renbetia.organization;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
