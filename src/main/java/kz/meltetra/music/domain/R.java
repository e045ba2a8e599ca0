package kz.meltetra.music.domain;

public final class R {
  private R() {
  }
}
