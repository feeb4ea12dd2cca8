package de.fennotro.medien.collegesaga.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "de.fennotro.medien.collegesaga.android";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  @Deprecated
  public final static String PACKAGE_NAME = "de.fennotro.medien.collegesaga.android";
  public final static int VERSION_CODE = 8;
  public final static String VERSION_NAME = "";
}
