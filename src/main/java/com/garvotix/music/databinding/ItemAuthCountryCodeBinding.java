/*
 * Wraps the country code item layout, exposing its root container, the select button and the
 * country and country-code text views through final fields. The inflate overloads build the layout
 * and pass its root to bind. bind checks each child ID in turn and throws, naming the first ID it
 * could not find.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ItemAuthCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, exposed under its layout ID instead of through getRoot.
   */
  @NonNull
  public final ConstraintLayout itemAuthCountryCode;

  @NonNull
  public final ImageButton selectCountryCode;

  @NonNull
  public final TextView textCountry;

  @NonNull
  public final TextView textCountryCode;

  private ItemAuthCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemAuthCountryCode, @NonNull ImageButton selectCountryCode,
      @NonNull TextView textCountry, @NonNull TextView textCountryCode) {
    this.rootView = rootView;
    this.itemAuthCountryCode = itemAuthCountryCode;
    this.selectCountryCode = selectCountryCode;
    this.textCountry = textCountry;
    this.textCountryCode = textCountryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns this item's own view, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_auth_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthCountryCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // No lookup is done here, so this field can never be reported as missing; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout itemAuthCountryCode = (ConstraintLayout) rootView;

      // id is set before each lookup so that, after a break, it still names the view that failed.
      id = R.id.select_country_code;
      ImageButton selectCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryCode == null) {
        break missingId;
      }

      id = R.id.text_country;
      TextView textCountry = ViewBindings.findChildViewById(rootView, id);
      if (textCountry == null) {
        break missingId;
      }

      id = R.id.text_country_code;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      return new ItemAuthCountryCodeBinding((ConstraintLayout) rootView, itemAuthCountryCode,
          selectCountryCode, textCountry, textCountryCode);
    }
    // The message takes the form "Missing required view with ID: " followed by the resolved
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
