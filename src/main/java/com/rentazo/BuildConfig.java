package com.rentazo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rentazo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dena";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
