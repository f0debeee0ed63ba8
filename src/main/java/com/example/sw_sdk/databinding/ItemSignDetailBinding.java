/*
 * Gives typed access to the item_sign_detail layout's LinearLayout root, its iv_arrow ImageView
 * and three TextViews. inflate builds the tree and calls bind. bind looks up the four children in
 * a fixed order and throws, with the ID's name, at the first one missing.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemSignDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvSignName;

  @NonNull
  public final TextView tvSignState;

  @NonNull
  public final TextView tvSignedStatu;

  private ItemSignDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvSignName, @NonNull TextView tvSignState,
      @NonNull TextView tvSignedStatu) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvSignName = tvSignName;
    this.tvSignState = tvSignState;
    this.tvSignedStatu = tvSignedStatu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root keeps its own layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself for bind. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sign_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if iv_arrow and tvSignName exist but tvSignState does not, id still holds the
    // tvSignState ID at the break, and tvSignedStatu is never searched.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvSignName;
      TextView tvSignName = rootView.findViewById(id);
      if (tvSignName == null) {
        break missingId;
      }

      id = R.id.tvSignState;
      TextView tvSignState = rootView.findViewById(id);
      if (tvSignState == null) {
        break missingId;
      }

      id = R.id.tvSignedStatu;
      TextView tvSignedStatu = rootView.findViewById(id);
      if (tvSignedStatu == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemSignDetailBinding((LinearLayout) rootView, ivArrow, tvSignName, tvSignState,
          tvSignedStatu);
    }
    // The numeric ID is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
