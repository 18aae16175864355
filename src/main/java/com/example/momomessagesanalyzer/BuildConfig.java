package com.example.momomessagesanalyzer;

public final class BuildConfig {
  /** The chat backend; the system property momo.api.url points the app at another one. */
  public static final String API_BASE_URL =
      System.getProperty("momo.api.url", "https://api.analyzer.example");
  public static final String APPLICATION_ID = "com.example.momomessagesanalyzer";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.10";
}
