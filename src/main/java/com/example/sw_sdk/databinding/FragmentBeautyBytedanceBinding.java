/*
 * Holds typed references to the views of the fragment_beauty_bytedance layout, so callers need no
 * findViewById calls of their own. Both inflate overloads build the layout and pass its root to
 * bind. bind can also be used alone on a root inflated elsewhere. bind looks up all ten child
 * views by id and only then builds the instance. After that the public fields never change. A
 * missing child ends binding with a NullPointerException naming its id.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentBeautyBytedanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbBodyBeauty;

  @NonNull
  public final CheckBox cbFaceBeautify;

  @NonNull
  public final CheckBox cbMakeup;

  @NonNull
  public final CheckBox cbSticker;

  @NonNull
  public final FrameLayout fullVideoContainer;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final LinearLayout llBeauty;

  @NonNull
  public final FrameLayout smallVideoContainer;

  @NonNull
  public final Switch switchVideoEffect;

  @NonNull
  public final TextView tvIntegrateTip;

  /**
   * Private, so every instance passes through bind's null checks first; the arguments are stored
   * exactly as bind found them.
   */
  private FragmentBeautyBytedanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbBodyBeauty, @NonNull CheckBox cbFaceBeautify, @NonNull CheckBox cbMakeup,
      @NonNull CheckBox cbSticker, @NonNull FrameLayout fullVideoContainer,
      @NonNull ImageView ivCamera, @NonNull LinearLayout llBeauty,
      @NonNull FrameLayout smallVideoContainer, @NonNull Switch switchVideoEffect,
      @NonNull TextView tvIntegrateTip) {
    this.rootView = rootView;
    this.cbBodyBeauty = cbBodyBeauty;
    this.cbFaceBeautify = cbFaceBeautify;
    this.cbMakeup = cbMakeup;
    this.cbSticker = cbSticker;
    this.fullVideoContainer = fullVideoContainer;
    this.ivCamera = ivCamera;
    this.llBeauty = llBeauty;
    this.smallVideoContainer = smallVideoContainer;
    this.switchVideoEffect = switchVideoEffect;
    this.tvIntegrateTip = tvIntegrateTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeautyBytedanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout params from, so the
    // root's layout_ attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeautyBytedanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the call returns the layout's
    // own root rather than parent, while parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_beauty_bytedance, parent, false);
    // When attaching, parent must be non-null, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeautyBytedanceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_body_beauty;
      CheckBox cbBodyBeauty = rootView.findViewById(id);
      if (cbBodyBeauty == null) {
        break missingId;
      }

      id = R.id.cb_face_beautify;
      CheckBox cbFaceBeautify = rootView.findViewById(id);
      if (cbFaceBeautify == null) {
        break missingId;
      }

      id = R.id.cb_makeup;
      CheckBox cbMakeup = rootView.findViewById(id);
      if (cbMakeup == null) {
        break missingId;
      }

      id = R.id.cb_sticker;
      CheckBox cbSticker = rootView.findViewById(id);
      if (cbSticker == null) {
        break missingId;
      }

      id = R.id.full_video_container;
      FrameLayout fullVideoContainer = rootView.findViewById(id);
      if (fullVideoContainer == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ll_beauty;
      LinearLayout llBeauty = rootView.findViewById(id);
      if (llBeauty == null) {
        break missingId;
      }

      id = R.id.small_video_container;
      FrameLayout smallVideoContainer = rootView.findViewById(id);
      if (smallVideoContainer == null) {
        break missingId;
      }

      id = R.id.switchVideoEffect;
      Switch switchVideoEffect = rootView.findViewById(id);
      if (switchVideoEffect == null) {
        break missingId;
      }

      id = R.id.tv_integrate_tip;
      TextView tvIntegrateTip = rootView.findViewById(id);
      if (tvIntegrateTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentBeautyBytedanceBinding((ConstraintLayout) rootView, cbBodyBeauty,
          cbFaceBeautify, cbMakeup, cbSticker, fullVideoContainer, ivCamera, llBeauty,
          smallVideoContainer, switchVideoEffect, tvIntegrateTip);
    }
    // id still holds the lookup that failed: if cb_makeup is absent, the first two lookups
    // succeed, id is R.id.cb_makeup at the break, and getResourceName gives a name of the form
    // package:id/cb_makeup for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
