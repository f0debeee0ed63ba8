/*
 * Binds the leave-options dialog layout, which holds three Switch toggles under a LinearLayout
 * root. The inflate overloads produce the root and pass it to bind, which finds all three switches
 * by ID before the private constructor stores them; a missing one raises a NullPointerException
 * naming its ID.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogLeaveOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch swStopEffect;

  @NonNull
  public final Switch swStopMic;

  @NonNull
  public final Switch swStopMixing;

  /**
   * Private, so a binding exists only after bind has found every switch.
   */
  private DialogLeaveOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull Switch swStopEffect, @NonNull Switch swStopMic, @NonNull Switch swStopMixing) {
    this.rootView = rootView;
    this.swStopEffect = swStopEffect;
    this.swStopMic = swStopMic;
    this.swStopMixing = swStopMixing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.dialog_leave_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // The three switches are checked in order, stopping at the first null result.
    missingId: {
      id = R.id.sw_stop_effect;
      Switch swStopEffect = rootView.findViewById(id);
      if (swStopEffect == null) {
        break missingId;
      }

      id = R.id.sw_stop_mic;
      Switch swStopMic = rootView.findViewById(id);
      if (swStopMic == null) {
        break missingId;
      }

      id = R.id.sw_stop_mixing;
      Switch swStopMixing = rootView.findViewById(id);
      if (swStopMixing == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here despite all switches
      // being present.
      return new DialogLeaveOptionsBinding((LinearLayout) rootView, swStopEffect, swStopMic,
          swStopMixing);
    }
    // If only sw_stop_mic is missing, id still holds that ID here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
