package yqy.yichip.lib_pro_common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "yqy.yichip.lib_pro_common";
  public static final String BUILD_TYPE = "debug";
}
