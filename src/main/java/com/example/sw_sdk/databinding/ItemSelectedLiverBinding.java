/*
 * Gives typed access to the item_selected_liver layout's ConstraintLayout root, its ivDeleteLiver
 * ImageView and its tvLiveMems TextView. Both inflate overloads end in bind. bind looks up the two
 * children by ID and throws a NullPointerException that names the first one absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemSelectedLiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeleteLiver;

  @NonNull
  public final TextView tvLiveMems;

  private ItemSelectedLiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeleteLiver, @NonNull TextView tvLiveMems) {
    this.rootView = rootView;
    this.ivDeleteLiver = ivDeleteLiver;
    this.tvLiveMems = tvLiveMems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedLiverBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedLiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so root is always the layout root passed to bind.
    // attachToParent true needs a non-null parent, because the view is added to it by hand.
    View root = inflater.inflate(R.layout.item_selected_liver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedLiverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // ivDeleteLiver is searched first, so if neither view exists the message names ivDeleteLiver.
    missingId: {
      id = R.id.ivDeleteLiver;
      ImageView ivDeleteLiver = rootView.findViewById(id);
      if (ivDeleteLiver == null) {
        break missingId;
      }

      id = R.id.tvLiveMems;
      TextView tvLiveMems = rootView.findViewById(id);
      if (tvLiveMems == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of another type throws ClassCastException
      // even when both IDs are present.
      return new ItemSelectedLiverBinding((ConstraintLayout) rootView, ivDeleteLiver, tvLiveMems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
