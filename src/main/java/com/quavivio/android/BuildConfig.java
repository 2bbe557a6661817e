package com.quavivio.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.art.photo.maker.cam.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2.0920";
  public static final boolean TEST_MODE = Boolean.parseBoolean("false");
}
