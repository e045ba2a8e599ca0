package com.garvotix.music.core.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvotix.music.core.data.legacy.entity.Album;

/**
 * Base of the album cards: holds the album and redraws the card when it is set.
 */
public abstract class BaseAlbumHolder extends RecyclerView.ViewHolder {

    @Nullable
    private Album album;

    public BaseAlbumHolder(@NonNull View view) {
        super(view);
    }

    @Nullable
    public Album getAlbum() {
        return album;
    }

    public void setAlbum(@Nullable Album album) {
        this.album = album;
        updateData();
    }

    public abstract void updateData();
}
