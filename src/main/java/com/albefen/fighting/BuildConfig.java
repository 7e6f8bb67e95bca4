package com.albefen.fighting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String APPLICATION_ID = "com.albefen.fighting";
    public static final int VERSION_CODE = 361;
    public static final String VERSION_NAME = "3.6.1";
}
