/*
 * Wraps item_image_view, whose root is itself the ImageView, so bind needs no child lookup. The
 * private root and the public imageView field point to the same view object.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvotix.music.R;

public final class ItemImageViewBinding implements ViewBinding {
@NonNull
private final ImageView rootView;

/**
 * The same object as rootView, set from a single cast in bind.
 */
@NonNull
public final ImageView imageView;

private ItemImageViewBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
}

@Override
@NonNull
public ImageView getRoot() {
    return rootView;
}

@NonNull
public static ItemImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemImageViewBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_image_view, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemImageViewBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is what stops a binding from being built around
    // null views.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not an ImageView, for example a root from
    // another layout.
    ImageView imageView = (ImageView) rootView;

    return new ItemImageViewBinding((ImageView) rootView, imageView);
}
}
