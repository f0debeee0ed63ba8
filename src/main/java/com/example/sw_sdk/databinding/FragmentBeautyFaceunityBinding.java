/*
 * Gives typed, non-null access to the ten child views of the fragment_beauty_faceunity layout plus
 * its ConstraintLayout root. inflate creates the view tree and hands its root to bind, and bind
 * can also be called alone. bind resolves each id in a fixed order and builds the instance through
 * the private constructor. The fields are final and set once. Any absent view stops binding with a
 * NullPointerException carrying that view's resource name.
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

public final class FragmentBeautyFaceunityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object passed to bind, narrowed to
   * ConstraintLayout.
   */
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
   * Reachable only from bind, which guarantees none of these arguments is null.
   */
  private FragmentBeautyFaceunityBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentBeautyFaceunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching; the caller adds
    // the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeautyFaceunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params of the parent's type for the root, yet
    // with attachToRoot false the root is returned detached.
    View root = inflater.inflate(R.layout.fragment_beauty_faceunity, parent, false);
    // The root is added before bind runs, so if a lookup then fails, the exception is thrown with
    // the root already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeautyFaceunityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error code
    // below; reaching the return means all ten lookups found a view.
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

      return new FragmentBeautyFaceunityBinding((ConstraintLayout) rootView, cbBodyBeauty,
          cbFaceBeautify, cbMakeup, cbSticker, fullVideoContainer, ivCamera, llBeauty,
          smallVideoContainer, switchVideoEffect, tvIntegrateTip);
    }
    // For example, with ll_beauty absent, the first six lookups succeed and id equals
    // R.id.ll_beauty, so the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
