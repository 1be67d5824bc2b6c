package com.norvavel.jcpx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norvavel.android.project";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 94;
  public static final String VERSION_NAME = "2.2.9";
  // Fields from build type: release
  public static final String BuildApkTime = "2025-09-09 11:46:46";
  public static final String AbiFiltersType = "arm64-v8a";
  public static final int ExpirationDays = 14;
}
