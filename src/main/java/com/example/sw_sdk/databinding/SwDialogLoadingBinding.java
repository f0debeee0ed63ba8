/*
 * Gives typed access to the sw_dialog_loading layout: a LinearLayout root, a RelativeLayout with
 * id dialog_root_ll and an ImageView with id loading_gif_iv. The inflate methods create the tree
 * and call bind. bind looks both views up by id in that order and throws if either is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class SwDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout child found by id, not the LinearLayout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout dialogRootLl;

  @NonNull
  public final ImageView loadingGifIv;

  private SwDialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogRootLl, @NonNull ImageView loadingGifIv) {
    this.rootView = rootView;
    this.dialogRootLl = dialogRootLl;
    this.loadingGifIv = loadingGifIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.sw_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwDialogLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_root_ll;
      RelativeLayout dialogRootLl = rootView.findViewById(id);
      if (dialogRootLl == null) {
        break missingId;
      }

      id = R.id.loading_gif_iv;
      ImageView loadingGifIv = rootView.findViewById(id);
      if (loadingGifIv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; once both lookups have passed, both fields are non-null.
      return new SwDialogLoadingBinding((LinearLayout) rootView, dialogRootLl, loadingGifIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
