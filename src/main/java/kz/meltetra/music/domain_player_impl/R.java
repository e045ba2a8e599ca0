package kz.meltetra.music.domain_player_impl;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_notification_next = 2131165382;

    public static int ic_notification_pause = 2131165383;

    public static int ic_notification_play = 2131165384;

    public static int ic_notification_prev = 2131165385;
  }
}
