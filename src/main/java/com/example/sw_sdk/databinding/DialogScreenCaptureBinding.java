/*
 * Binds the screen-capture dialog layout: a FrameLayout root holding a RelativeLayout panel, a
 * selection row with a CheckBox, two ImageViews, a bottom button row and five text views. Both
 * inflate overloads produce the root and call bind, which looks up all eleven children by ID in a
 * fixed order and only then calls the private constructor. Each field is final and non-null for
 * the binding's lifetime. If any ID is absent, binding stops at the first missing one and throws a
 * NullPointerException naming it; views later in the order are not checked.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogScreenCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelectCapture;

  @NonNull
  public final ConstraintLayout clSelectCapture;

  /**
   * Found by ID, so it is a RelativeLayout inside the root, distinct from the FrameLayout that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout dialogScreenCapture;

  @NonNull
  public final ImageView ivCloseCapture;

  @NonNull
  public final ImageView ivContentCapture;

  @NonNull
  public final LinearLayout llBottomBtn;

  @NonNull
  public final TextView tvContentCapture;

  @NonNull
  public final TextView tvSelectCapture;

  @NonNull
  public final TextView tvSettingCapture;

  @NonNull
  public final TextView tvStartCapture;

  @NonNull
  public final TextView tvTitleCapture;

  /**
   * Private; called only from bind once all eleven lookups have succeeded.
   */
  private DialogScreenCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbSelectCapture, @NonNull ConstraintLayout clSelectCapture,
      @NonNull RelativeLayout dialogScreenCapture, @NonNull ImageView ivCloseCapture,
      @NonNull ImageView ivContentCapture, @NonNull LinearLayout llBottomBtn,
      @NonNull TextView tvContentCapture, @NonNull TextView tvSelectCapture,
      @NonNull TextView tvSettingCapture, @NonNull TextView tvStartCapture,
      @NonNull TextView tvTitleCapture) {
    this.rootView = rootView;
    this.cbSelectCapture = cbSelectCapture;
    this.clSelectCapture = clSelectCapture;
    this.dialogScreenCapture = dialogScreenCapture;
    this.ivCloseCapture = ivCloseCapture;
    this.ivContentCapture = ivContentCapture;
    this.llBottomBtn = llBottomBtn;
    this.tvContentCapture = tvContentCapture;
    this.tvSelectCapture = tvSelectCapture;
    this.tvSettingCapture = tvSettingCapture;
    this.tvStartCapture = tvStartCapture;
    this.tvTitleCapture = tvTitleCapture;
  }

  /**
   * Returns the narrower FrameLayout type, so callers get FrameLayout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, so the root gets no container layout
   * params.
   */
  @NonNull
  public static DialogScreenCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScreenCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; with true it would be parent,
    // and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.dialog_screen_capture, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScreenCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // All eleven lookups run inside this block; the return at its end is reached only if none
    // breaks out.
    missingId: {
      // Order decides the report: if cb_select_capture and tv_title_capture are both missing, this
      // first lookup breaks and only cb_select_capture is named.
      id = R.id.cb_select_capture;
      CheckBox cbSelectCapture = rootView.findViewById(id);
      if (cbSelectCapture == null) {
        break missingId;
      }

      id = R.id.cl_select_capture;
      ConstraintLayout clSelectCapture = rootView.findViewById(id);
      if (clSelectCapture == null) {
        break missingId;
      }

      id = R.id.dialog_screen_capture;
      RelativeLayout dialogScreenCapture = rootView.findViewById(id);
      if (dialogScreenCapture == null) {
        break missingId;
      }

      id = R.id.iv_close_capture;
      ImageView ivCloseCapture = rootView.findViewById(id);
      if (ivCloseCapture == null) {
        break missingId;
      }

      id = R.id.iv_content_capture;
      ImageView ivContentCapture = rootView.findViewById(id);
      if (ivContentCapture == null) {
        break missingId;
      }

      id = R.id.ll_bottom_btn;
      LinearLayout llBottomBtn = rootView.findViewById(id);
      if (llBottomBtn == null) {
        break missingId;
      }

      id = R.id.tv_content_capture;
      TextView tvContentCapture = rootView.findViewById(id);
      if (tvContentCapture == null) {
        break missingId;
      }

      id = R.id.tv_select_capture;
      TextView tvSelectCapture = rootView.findViewById(id);
      if (tvSelectCapture == null) {
        break missingId;
      }

      id = R.id.tv_setting_capture;
      TextView tvSettingCapture = rootView.findViewById(id);
      if (tvSettingCapture == null) {
        break missingId;
      }

      id = R.id.tv_start_capture;
      TextView tvStartCapture = rootView.findViewById(id);
      if (tvStartCapture == null) {
        break missingId;
      }

      id = R.id.tv_title_capture;
      TextView tvTitleCapture = rootView.findViewById(id);
      if (tvTitleCapture == null) {
        break missingId;
      }

      // Even with every child found, this cast throws ClassCastException when the root is not a
      // FrameLayout.
      return new DialogScreenCaptureBinding((FrameLayout) rootView, cbSelectCapture, clSelectCapture,
          dialogScreenCapture, ivCloseCapture, ivContentCapture, llBottomBtn, tvContentCapture,
          tvSelectCapture, tvSettingCapture, tvStartCapture, tvTitleCapture);
    }
    // Runs only after a break, with id still set to the ID whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
