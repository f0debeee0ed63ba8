/*
 * Gives typed access to the item_set_ratio layout's ConstraintLayout root, an ImageView, a
 * TextView and two plain Views. inflate hands the new root to bind. bind finds four children by
 * ID, reuses the root as layoutItem, and throws naming the first ID not found.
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

public final class ItemSetRatioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelectDefault;

  /**
   * The same object as rootView. bind assigns it from the root rather than by ID.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final View viewLien;

  @NonNull
  public final View viewRole;

  private ItemSetRatioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelectDefault, @NonNull ConstraintLayout layoutItem,
      @NonNull TextView tvItem, @NonNull View viewLien, @NonNull View viewRole) {
    this.rootView = rootView;
    this.ivSelectDefault = ivSelectDefault;
    this.layoutItem = layoutItem;
    this.tvItem = tvItem;
    this.viewLien = viewLien;
    this.viewRole = viewRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; adding to it is done separately and
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.item_set_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetRatioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in the order ivSelectDefault, tvItem, view_lien, view_role, and id always
    // holds the one being looked up, so a break names the first absent view.
    missingId: {
      id = R.id.ivSelectDefault;
      ImageView ivSelectDefault = rootView.findViewById(id);
      if (ivSelectDefault == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it cannot be missing. It runs after the
      // ivSelectDefault check, so a missing ivSelectDefault is reported before a wrong root type.
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.tvItem;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      // view_lien and view_role are bound as plain View, so callers only get View methods on them
      // without a cast.
      id = R.id.view_lien;
      View viewLien = rootView.findViewById(id);
      if (viewLien == null) {
        break missingId;
      }

      id = R.id.view_role;
      View viewRole = rootView.findViewById(id);
      if (viewRole == null) {
        break missingId;
      }

      return new ItemSetRatioBinding((ConstraintLayout) rootView, ivSelectDefault, layoutItem,
          tvItem, viewLien, viewRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
