package kz.meltetra.music.player;

public final class R {
  private R() {
  }
}
