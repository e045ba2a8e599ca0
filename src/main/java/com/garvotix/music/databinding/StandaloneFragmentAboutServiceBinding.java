/*
 * Binds the standalone_fragment_about_service layout: a ConstraintLayout root with a
 * MaterialToolbar and three containers for opportunities, questions and rules. The containers are
 * typed as plain View, so callers must cast them to use anything beyond View methods. bind checks
 * all four IDs in order and throws on the first missing one, so every field is non-null once a
 * binding is returned.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandaloneFragmentAboutServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Because it is held as View, any widget class with this ID is accepted without a cast check.
   */
  @NonNull
  public final View containerOpportunities;

  @NonNull
  public final View containerQuestions;

  @NonNull
  public final View containerRules;

  @NonNull
  public final MaterialToolbar toolbar;

  private StandaloneFragmentAboutServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View containerOpportunities, @NonNull View containerQuestions,
      @NonNull View containerRules, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.containerOpportunities = containerOpportunities;
    this.containerQuestions = containerQuestions;
    this.containerRules = containerRules;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneFragmentAboutServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentAboutServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the inflated root rather than the parent because attachToRoot is false. The
    // parent is optional unless attachToParent is true.
    View root = inflater.inflate(R.layout.standalone_fragment_about_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneFragmentAboutServiceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.container_opportunities;
      // Since they are typed View, these three lookups can fail only through a missing ID, never
      // through ClassCastException.
      View containerOpportunities = ViewBindings.findChildViewById(rootView, id);
      if (containerOpportunities == null) {
        break missingId;
      }

      id = R.id.container_questions;
      View containerQuestions = ViewBindings.findChildViewById(rootView, id);
      if (containerQuestions == null) {
        break missingId;
      }

      id = R.id.container_rules;
      View containerRules = ViewBindings.findChildViewById(rootView, id);
      if (containerRules == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Unlike the containers, this lookup fails with ClassCastException if the toolbar ID belongs
      // to a view that is not a MaterialToolbar.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new StandaloneFragmentAboutServiceBinding((ConstraintLayout) rootView,
          containerOpportunities, containerQuestions, containerRules, toolbar);
    }
    // id still holds the failing ID. For example, it is R.id.container_rules when opportunities
    // and questions resolve, so the message ends in id/container_rules.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
