package com.jz.klikkami;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.myapp.klikkami";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ind";
  public static final int VERSION_CODE = 160;
  public static final String VERSION_NAME = "1.7.2.0511";
  public static final boolean APP_DEBUG = false;
}
