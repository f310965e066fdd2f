package com.drareno.welvolio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.drareno.goldgymmgroad";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "flavor1";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "2.4";
}
