/*
 * Compile-time constants for a release, non-debug build of the zwtq flavor.
 */
package com.talrelin.ads;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.talrelin.ads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zwtq";
  public static final boolean DEBUG = false;
}
