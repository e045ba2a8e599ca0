/*
 * Binds the item_my_music_card layout, a ConstraintLayout root with two image views and two text
 * views. inflate builds the layout, and bind looks up ivArrow, ivMyMusicCard, tvCount and tvTitle
 * in that order. The binding is created only when all four exist; otherwise bind throws
 * NullPointerException with the resource name of the first missing id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ItemMyMusicCardBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * These ids are camelCase in the resources, so R.id.ivArrow matches the field name directly.
 */
@NonNull
public final ImageView ivArrow;

@NonNull
public final ImageView ivMyMusicCard;

@NonNull
public final TextView tvCount;

@NonNull
public final TextView tvTitle;

private ItemMyMusicCardBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ImageView ivArrow,
                               @NonNull ImageView ivMyMusicCard,
                               @NonNull TextView tvCount,
                               @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivMyMusicCard = ivMyMusicCard;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemMyMusicCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemMyMusicCardBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens afterward, and a true
    // attachToParent with a null parent throws NullPointerException.
    View view = inflater.inflate(R.layout.item_my_music_card, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemMyMusicCardBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break out of missingId, it is the one that
    // failed.
    int id;
    missingId: {
        id = R.id.ivArrow;
        ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
        if (ivArrow == null) {
            break missingId;
        }

        id = R.id.ivMyMusicCard;
        ImageView ivMyMusicCard = ViewBindings.findChildViewById(rootView, id);
        if (ivMyMusicCard == null) {
            break missingId;
        }

        id = R.id.tvCount;
        TextView tvCount = ViewBindings.findChildViewById(rootView, id);
        if (tvCount == null) {
            break missingId;
        }

        // This is the last check: reaching the constructor means all four lookups returned
        // non-null.
        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        return new ItemMyMusicCardBinding((ConstraintLayout) rootView, ivArrow, ivMyMusicCard,
                tvCount, tvTitle);
    }
    // For example, a layout without tvCount puts the resource name of R.id.tvCount in the message,
    // and tvTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
