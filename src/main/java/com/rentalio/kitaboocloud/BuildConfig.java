package com.rentalio.kitaboocloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.rentalio.kitaboocloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prepackage";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "@string/app_version_name";
}
