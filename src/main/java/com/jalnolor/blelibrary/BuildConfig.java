package com.jalnolor.blelibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnolor.blelibrary";
  public static final String BUILD_TYPE = "release";
}
