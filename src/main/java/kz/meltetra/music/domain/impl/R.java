package kz.meltetra.music.domain.impl;

public final class R {
  private R() {
  }
}
