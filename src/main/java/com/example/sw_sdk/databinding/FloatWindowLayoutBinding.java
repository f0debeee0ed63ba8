/*
 * Wraps the inflated floating window layout: a FrameLayout root that doubles as llContent, a close
 * ImageView and an inner FrameLayout container. bind looks up the two children and throws with the
 * name of the first absent one. Otherwise it returns the binding.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FloatWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * This refers to the same object as rootView, so changes made through llContent affect the view
   * that getRoot() returns.
   */
  @NonNull
  public final FrameLayout llContent;

  private FloatWindowLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout llContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flContainer = flContainer;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView btnClose = (ImageView) rootView.findViewById(id = R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      FrameLayout flContainer = (FrameLayout) rootView.findViewById(id = R.id.fl_container);
      if (flContainer == null) {
        break missingId;
      }

      // 根布局本身即为 llContent
      FrameLayout llContent = (FrameLayout) rootView;
      // The same FrameLayout fills both the root and the llContent slot. No lookup is needed for
      // it, so it can never be reported missing, but a non-FrameLayout root throws
      // ClassCastException.
      return new FloatWindowLayoutBinding(llContent, btnClose, flContainer, llContent);
    }
    // This is reached only when btn_close or fl_container is absent. id names whichever check
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
