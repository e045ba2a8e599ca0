package kz.meltetra.music.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "kz.meltetra.music";
  public static final int VERSION_CODE = 5304013;
  public static final String VERSION_NAME = "4.4.1-prod";
  public static final String FLAVOR = "marketProd";
  public static final String FLAVOR_env = "prod";
  public static final String FLAVOR_ver = "market";
  public static final String API_URL_CONTENT = "https://media-app.example/backend-api/";
  public static final String API_URL_AUTH = "https://media-app.example/auth-api/";
  public static final String BUILD_TIME = "24.07.2025";
}
