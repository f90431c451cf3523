package com.valtavo.express;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.atschoolfree.proxy.express.vpn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12500;
  public static final String VERSION_NAME = "1.2.500";
  public static final String MARKET_PACKAGE = "com.atschoolfree.proxy.express.vpn";
  public static final String CHANNEL = "gp";
  public static final String BUILD_ID = "1563334566";
}
