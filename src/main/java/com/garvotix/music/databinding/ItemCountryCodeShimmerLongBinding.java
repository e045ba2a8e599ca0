/*
 * Binds the long shimmer row for country codes. inflate builds item_country_code_shimmer_long, and
 * bind fetches its two children, failing with an exception that names the first id not found. The
 * root is a ShimmerFrameLayout from the Facebook shimmer library and is returned with that type by
 * getRoot.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemCountryCodeShimmerLongBinding implements ViewBinding {
@NonNull
private final ShimmerFrameLayout rootView;

/**
 * Typed only as View, so TextView methods are not available on it without a cast; it is still
 * required, and bind throws if it is absent.
 */
@NonNull
public final View textCountry;

@NonNull
public final TextView textCountryCode;

private ItemCountryCodeShimmerLongBinding(@NonNull ShimmerFrameLayout rootView,
                                          @NonNull View textCountry,
                                          @NonNull TextView textCountryCode) {
    this.rootView = rootView;
    this.textCountry = textCountry;
    this.textCountryCode = textCountryCode;
}

@Override
@NonNull
public ShimmerFrameLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemCountryCodeShimmerLongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemCountryCodeShimmerLongBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens afterward and needs a
    // non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.item_country_code_shimmer_long, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemCountryCodeShimmerLongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.text_country;
        View textCountry = ViewBindings.findChildViewById(rootView, id);
        if (textCountry == null) {
            break missingId;
        }

        // Checked after text_country, so when both views are missing the exception names
        // text_country.
        id = R.id.text_country_code;
        TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
        if (textCountryCode == null) {
            break missingId;
        }

        // Throws ClassCastException here if the root is not a ShimmerFrameLayout.
        return new ItemCountryCodeShimmerLongBinding((ShimmerFrameLayout) rootView, textCountry,
                textCountryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
