/*
 * Binds item_playlist_square: a ConstraintLayout root with a cover FrameLayout and a name
 * TextView. bind looks up cover, then name, and builds the binding only if both are present.
 * Otherwise it throws NullPointerException naming the first missing id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ItemPlaylistSquareBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Typed as FrameLayout, so no image API is exposed directly on this field.
 */
@NonNull
public final FrameLayout cover;

@NonNull
public final TextView name;

private ItemPlaylistSquareBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout cover,
                                  @NonNull TextView name) {
    this.rootView = rootView;
    this.cover = cover;
    this.name = name;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemPlaylistSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemPlaylistSquareBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
    // Not attached during inflation; a true attachToParent with a null parent fails at addView.
    View view = inflater.inflate(R.layout.item_playlist_square, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemPlaylistSquareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.cover;
        FrameLayout cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            break missingId;
        }

        // Runs only after cover was found, so if both views are missing, the message names cover.
        id = R.id.name;
        TextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            break missingId;
        }

        // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
        return new ItemPlaylistSquareBinding((ConstraintLayout) rootView, cover, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
