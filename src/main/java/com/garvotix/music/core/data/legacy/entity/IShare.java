package com.garvotix.music.core.data.legacy.entity;

/** Content that can be shared: its text, its link on the site, and its id for the analytics. */
public interface IShare {
    String getSharingText();

    String getShareLink();

    int getShareId();
}
