/*
 * Base RecyclerView row for a track; subclasses draw it, and this holder keeps the track and an
 * optional Callback for playing it. setTrack stores the track before calling updateData and then
 * updateDownload, so both read the new track. updateLike and updateCanPlay are not called from
 * this class, so whatever uses the holder has to call them when those states change.
 */
package com.garvotix.music.core.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvotix.music.core.data.legacy.entity.Track;

/**
 * Base of the track rows: holds the track and the click callback, and redraws the row when a track is set.
 */
public abstract class BaseTrackHolder extends RecyclerView.ViewHolder {

    protected Track track;
    @Nullable
    protected Callback callback;

    public BaseTrackHolder(@NonNull View view, @Nullable Callback callback) {
        super(view);
        this.callback = callback;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
        updateData();
        updateDownload();
    }

    @Nullable
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public abstract void updateData();

    public abstract void updateLike(boolean isLiked);

    public abstract void updateCanPlay();

    public abstract void updateDownload();

    public interface Callback {
        void playTrack(Track track);
    }
}
