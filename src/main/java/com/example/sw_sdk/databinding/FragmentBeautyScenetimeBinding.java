/*
 * Binds the fragment_beauty_scenetime layout to ten typed view fields and its ConstraintLayout
 * root. It has cb_filter where the other beauty layouts have a body-beauty box, and here
 * cb_face_beautify is looked up first. inflate produces the view tree and delegates to bind, which
 * checks every id and only then constructs the binding. A failed lookup surfaces as a
 * NullPointerException naming the first id not found.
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

public final class FragmentBeautyScenetimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbFaceBeautify;

  @NonNull
  public final CheckBox cbFilter;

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
   * Argument order matches bind's lookup order, with cbFaceBeautify before cbFilter; the
   * constructor is private so only bind can supply these non-null views.
   */
  private FragmentBeautyScenetimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbFaceBeautify, @NonNull CheckBox cbFilter, @NonNull CheckBox cbMakeup,
      @NonNull CheckBox cbSticker, @NonNull FrameLayout fullVideoContainer,
      @NonNull ImageView ivCamera, @NonNull LinearLayout llBeauty,
      @NonNull FrameLayout smallVideoContainer, @NonNull Switch switchVideoEffect,
      @NonNull TextView tvIntegrateTip) {
    this.rootView = rootView;
    this.cbFaceBeautify = cbFaceBeautify;
    this.cbFilter = cbFilter;
    this.cbMakeup = cbMakeup;
    this.cbSticker = cbSticker;
    this.fullVideoContainer = fullVideoContainer;
    this.ivCamera = ivCamera;
    this.llBeauty = llBeauty;
    this.smallVideoContainer = smallVideoContainer;
    this.switchVideoEffect = switchVideoEffect;
    this.tvIntegrateTip = tvIntegrateTip;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeautyScenetimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attaching and no parent-derived layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeautyScenetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the result is the layout's root itself, which bind needs, and not
    // the parent.
    View root = inflater.inflate(R.layout.fragment_beauty_scenetime, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view still throws even though parent already
    // holds the new root.
    return bind(root);
  }

  @NonNull
  public static FragmentBeautyScenetimeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // All ten lookups sit inside this labeled block; each null result jumps past the return to the
    // error code.
    missingId: {
      id = R.id.cb_face_beautify;
      CheckBox cbFaceBeautify = rootView.findViewById(id);
      if (cbFaceBeautify == null) {
        break missingId;
      }

      id = R.id.cb_filter;
      CheckBox cbFilter = rootView.findViewById(id);
      if (cbFilter == null) {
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException once all
      // lookups have passed.
      return new FragmentBeautyScenetimeBinding((ConstraintLayout) rootView, cbFaceBeautify,
          cbFilter, cbMakeup, cbSticker, fullVideoContainer, ivCamera, llBeauty,
          smallVideoContainer, switchVideoEffect, tvIntegrateTip);
    }
    // If cb_filter is absent, only the cb_face_beautify lookup succeeds, the break leaves id at
    // R.id.cb_filter, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
