/*
 * Inflates the dialog_single_button layout, or binds an existing ConstraintLayout root, and
 * exposes three of its views as non-null fields. inflate always ends in bind, which checks
 * tvConfirm, tvSingleTitle and view3 in that order and throws NullPointerException naming the
 * first one absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogSingleButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSingleTitle;

  @NonNull
  public final View view3;

  private DialogSingleButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvConfirm, @NonNull TextView tvSingleTitle, @NonNull View view3) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvSingleTitle = tvSingleTitle;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root itself; a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_single_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleButtonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSingleTitle;
      TextView tvSingleTitle = rootView.findViewById(id);
      if (tvSingleTitle == null) {
        break missingId;
      }

      // The target type is plain View, so any widget carrying this id satisfies the lookup and no
      // ClassCastException can come from it.
      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root comes after the three lookups, so a wrong root type
      // shows up as ClassCastException.
      return new DialogSingleButtonBinding((ConstraintLayout) rootView, tvConfirm, tvSingleTitle,
          view3);
    }
    // An absent view3 would give a message ending in id/view3, built from the id saved before that
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
