/*
 * Inflates the fragment_auth_error layout and binds its single button, btn_choose_other_type_auth,
 * under a ConstraintLayout root. Either inflate overload ends in bind, which throws with the
 * button's resource name if the button is absent rather than return a binding with a null field.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentAuthErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChooseOtherTypeAuth;

  private FragmentAuthErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChooseOtherTypeAuth) {
    this.rootView = rootView;
    this.btnChooseOtherTypeAuth = btnChooseOtherTypeAuth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auth_error, parent, false);
    // A true attachToParent with a null parent fails at addView, so both must be given together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthErrorBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_choose_other_type_auth;
      Button btnChooseOtherTypeAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseOtherTypeAuth == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentAuthErrorBinding((ConstraintLayout) rootView, btnChooseOtherTypeAuth);
    }
    // There is only one lookup, so whenever this line runs, id names btn_choose_other_type_auth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
