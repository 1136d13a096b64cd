package com.fenrizo.click;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.fenrizo.click";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "oppo";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "1.0.4";

  public static final String APP_CHANNEL = "test";

  public static final String TRACK = "liandianqi";

  public static final String APP_MARK = "0";

  public static final String API_BASE_URL = "${api.base.url}";

  public static final String MARKET_CHANNEL = "oppo";
}
