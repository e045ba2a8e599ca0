package com.garvotix.music;

public final class BuildConfig {
  public static final com.garvotix.music.core.data.CompanyName COMPANY = com.garvotix.music.core.data.CompanyName.MELTETRA;
  public static final boolean TEST_HE = false;
}
