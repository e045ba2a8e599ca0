/*
 * Binds the dialog_rename_playlist layout: a ConstraintLayout root with a Button, an ImageView, an
 * EditText, two TextViews and a blur view. The inflate overloads build the layout and delegate to
 * bind. bind resolves six children by ID and casts the root once for the container field, between
 * the first and second lookups. Any missing child stops binding with a NullPointerException that
 * names that ID.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class DialogRenamePlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAction;

  /**
   * This is the same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView error;

  @NonNull
  public final RealtimeBlurView rbvBlur;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private and reached only from bind, after every lookup has returned a
   * non-null view.
   */
  private DialogRenamePlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAction, @NonNull ConstraintLayout container, @NonNull ImageView cross,
      @NonNull EditText edittext, @NonNull TextView error, @NonNull RealtimeBlurView rbvBlur,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.container = container;
    this.cross = cross;
    this.edittext = edittext;
    this.error = error;
    this.rbvBlur = rbvBlur;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenamePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenamePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned view is the inflated layout itself, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.dialog_rename_playlist, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but no parent was passed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenamePlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      // This cast sits between the lookups. A missing button_action is reported first, but if
      // button_action is present and the root is not a ConstraintLayout, ClassCastException is
      // thrown here before the remaining IDs are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // The lookup uses R.id.rbv_blur; the ID, not the field name, decides which view is found.
      id = R.id.rbv_blur;
      RealtimeBlurView rbvBlur = ViewBindings.findChildViewById(rootView, id);
      if (rbvBlur == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogRenamePlaylistBinding((ConstraintLayout) rootView, buttonAction, container,
          cross, edittext, error, rbvBlur, title);
    }
    // For example, if only error is absent, cross and edittext match first, so id is R.id.error
    // when the break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
