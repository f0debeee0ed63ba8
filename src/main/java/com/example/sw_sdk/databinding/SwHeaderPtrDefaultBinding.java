/*
 * Exposes the sw_header_ptr_default layout as typed fields under a RelativeLayout root: a plain
 * View, an ImageView, a ProgressBar, a TextView and a nested RelativeLayout. Either inflate
 * overload produces the view tree and passes its root to bind. bind checks the five ids in
 * declaration order and assembles the instance only when all of them are present. The binding
 * keeps no state beyond these references, so callers read and change the views through the fields.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class SwHeaderPtrDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a caller needs a cast to use any methods of a more specific view
   * class.
   */
  @NonNull
  public final View ptrClassicHeaderAdSdv;

  @NonNull
  public final ImageView ptrClassicHeaderRotateView;

  @NonNull
  public final ProgressBar ptrClassicHeaderRotateViewProgressbar;

  @NonNull
  public final TextView ptrClassicHeaderText;

  /**
   * A RelativeLayout child found by id refressh_layout_rl, separate from the root returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout refresshLayoutRl;

  private SwHeaderPtrDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull View ptrClassicHeaderAdSdv, @NonNull ImageView ptrClassicHeaderRotateView,
      @NonNull ProgressBar ptrClassicHeaderRotateViewProgressbar,
      @NonNull TextView ptrClassicHeaderText, @NonNull RelativeLayout refresshLayoutRl) {
    this.rootView = rootView;
    this.ptrClassicHeaderAdSdv = ptrClassicHeaderAdSdv;
    this.ptrClassicHeaderRotateView = ptrClassicHeaderRotateView;
    this.ptrClassicHeaderRotateViewProgressbar = ptrClassicHeaderRotateViewProgressbar;
    this.ptrClassicHeaderText = ptrClassicHeaderText;
    this.refresshLayoutRl = refresshLayoutRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwHeaderPtrDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwHeaderPtrDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent used only for layout params; attaching happens
    // below, and only on request.
    View root = inflater.inflate(R.layout.sw_header_ptr_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwHeaderPtrDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ptr_classic_header_ad_sdv;
      View ptrClassicHeaderAdSdv = rootView.findViewById(id);
      if (ptrClassicHeaderAdSdv == null) {
        break missingId;
      }

      id = R.id.ptr_classic_header_rotate_view;
      ImageView ptrClassicHeaderRotateView = rootView.findViewById(id);
      if (ptrClassicHeaderRotateView == null) {
        break missingId;
      }

      // Each check sets id before its lookup; if only the progress bar were missing, id would hold
      // ptr_classic_header_rotate_view_progressbar when the block is left.
      id = R.id.ptr_classic_header_rotate_view_progressbar;
      ProgressBar ptrClassicHeaderRotateViewProgressbar = rootView.findViewById(id);
      if (ptrClassicHeaderRotateViewProgressbar == null) {
        break missingId;
      }

      id = R.id.ptr_classic_header_text;
      TextView ptrClassicHeaderText = rootView.findViewById(id);
      if (ptrClassicHeaderText == null) {
        break missingId;
      }

      id = R.id.refressh_layout_rl;
      RelativeLayout refresshLayoutRl = rootView.findViewById(id);
      if (refresshLayoutRl == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SwHeaderPtrDefaultBinding((RelativeLayout) rootView, ptrClassicHeaderAdSdv,
          ptrClassicHeaderRotateView, ptrClassicHeaderRotateViewProgressbar, ptrClassicHeaderText,
          refresshLayoutRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
