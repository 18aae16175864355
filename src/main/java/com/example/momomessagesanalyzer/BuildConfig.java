package com.example.momomessagesanalyzer;

public final class BuildConfig {
  public static final String API_BASE_URL = "https://api.analyzer.example";
  public static final String APPLICATION_ID = "com.example.momomessagesanalyzer";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.10";
}
