/*
 * Gives typed access to the item_selected_mems layout, whose root is a RelativeLayout, and to an
 * ImageView and a HeadPortraitView found by ID. inflate builds the tree and calls bind with the
 * root. bind throws with the missing ID's name if either view is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

public final class ItemSelectedMemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeleteLiver;

  @NonNull
  public final HeadPortraitView roleImage;

  private ItemSelectedMemsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeleteLiver, @NonNull HeadPortraitView roleImage) {
    this.rootView = rootView;
    this.ivDeleteLiver = ivDeleteLiver;
    this.roleImage = roleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedMemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedMemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout root that bind searches. If attachToParent is
    // true, the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_selected_mems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedMemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // ItemSelectedLiverBinding uses the same ivDeleteLiver ID. findViewById searches only within
      // this rootView's tree, so the two bindings do not pick up each other's views.
      id = R.id.ivDeleteLiver;
      ImageView ivDeleteLiver = rootView.findViewById(id);
      if (ivDeleteLiver == null) {
        break missingId;
      }

      id = R.id.roleImage;
      HeadPortraitView roleImage = rootView.findViewById(id);
      if (roleImage == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, and the order decides which ID the exception
      // names.
      return new ItemSelectedMemsBinding((RelativeLayout) rootView, ivDeleteLiver, roleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
