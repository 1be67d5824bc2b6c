package com.jc.libs_login;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jc.libs_login";
  public static final String BUILD_TYPE = "release";
  public static final int ExpirationDays = 14;
  public static final String BuildApkTime = "2025-09-09 11:46:52";
}
