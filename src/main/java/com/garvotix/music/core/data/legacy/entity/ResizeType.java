package com.garvotix.music.core.data.legacy.entity;

/** How the image resizer fits a cover to the requested size. */
public enum ResizeType {
    resize,
    crop
}
