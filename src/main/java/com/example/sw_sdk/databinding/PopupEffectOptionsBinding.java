/*
 * Holds typed references to the views of the popup_effect_options layout: a button, two spinners,
 * a seek bar, an inner linear layout and a switch, all under a LinearLayout root. Callers can
 * inflate the layout through either inflate method or pass an already inflated view to bind. Both
 * routes end in bind, which looks up each child by id and builds the instance through the private
 * constructor. Every field is final and set once, so a binding always refers to the views of the
 * one tree it was bound to.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class PopupEffectOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Spinner pitchOption1;

  @NonNull
  public final Spinner pitchOption2;

  @NonNull
  public final SeekBar roomAcoustics3dVoice;

  @NonNull
  public final LinearLayout seekbarEffectOptions;

  @NonNull
  public final Switch switchEffectOption;

  private PopupEffectOptionsBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull Spinner pitchOption1, @NonNull Spinner pitchOption2,
      @NonNull SeekBar roomAcoustics3dVoice, @NonNull LinearLayout seekbarEffectOptions,
      @NonNull Switch switchEffectOption) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.pitchOption1 = pitchOption1;
    this.pitchOption2 = pitchOption2;
    this.roomAcoustics3dVoice = roomAcoustics3dVoice;
    this.seekbarEffectOptions = seekbarEffectOptions;
    this.switchEffectOption = switchEffectOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEffectOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent gives the root no layout params from a parent, and the root is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEffectOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params, and attaching is
    // left to the next step; attachToParent true needs a non-null parent, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.popup_effect_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEffectOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // findViewById searches the root and all its descendants, so these lookups find views at any
      // depth.
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.pitch_option1;
      Spinner pitchOption1 = rootView.findViewById(id);
      if (pitchOption1 == null) {
        break missingId;
      }

      id = R.id.pitch_option2;
      Spinner pitchOption2 = rootView.findViewById(id);
      if (pitchOption2 == null) {
        break missingId;
      }

      id = R.id.room_acoustics_3d_voice;
      SeekBar roomAcoustics3dVoice = rootView.findViewById(id);
      if (roomAcoustics3dVoice == null) {
        break missingId;
      }

      id = R.id.seekbar_effect_options;
      LinearLayout seekbarEffectOptions = rootView.findViewById(id);
      if (seekbarEffectOptions == null) {
        break missingId;
      }

      id = R.id.switch_effect_option;
      Switch switchEffectOption = rootView.findViewById(id);
      if (switchEffectOption == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new PopupEffectOptionsBinding((LinearLayout) rootView, btnOk, pitchOption1,
          pitchOption2, roomAcoustics3dVoice, seekbarEffectOptions, switchEffectOption);
    }
    // getResourceName turns the int id into the package:type/entry form, so a missing btn_ok gives
    // a name ending in id/btn_ok and a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
