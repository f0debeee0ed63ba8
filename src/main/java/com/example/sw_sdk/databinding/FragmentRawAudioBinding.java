/*
 * Binds the raw-audio layout's views to final fields: nine AudioOnlyLayout slots, a join button, a
 * channel text field, a LinearLayout and a Switch, all under a RelativeLayout root. Construction
 * goes only through bind, reached directly or from either inflate overload. bind searches the root
 * for each ID in field order and either builds the immutable binding or throws a
 * NullPointerException naming the first absent view. Callers read views from the public fields and
 * the root from getRoot.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AudioOnlyLayout;

public final class FragmentRawAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AudioOnlyLayout audioPlace01;

  @NonNull
  public final AudioOnlyLayout audioPlace02;

  @NonNull
  public final AudioOnlyLayout audioPlace03;

  @NonNull
  public final AudioOnlyLayout audioPlace04;

  @NonNull
  public final AudioOnlyLayout audioPlace05;

  @NonNull
  public final AudioOnlyLayout audioPlace06;

  @NonNull
  public final AudioOnlyLayout audioPlace07;

  @NonNull
  public final AudioOnlyLayout audioPlace08;

  @NonNull
  public final AudioOnlyLayout audioPlace09;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final Switch writebackAudio;

  /**
   * Private, so each instance comes from bind, which has already checked that all thirteen views
   * are non-null.
   */
  private FragmentRawAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioOnlyLayout audioPlace01, @NonNull AudioOnlyLayout audioPlace02,
      @NonNull AudioOnlyLayout audioPlace03, @NonNull AudioOnlyLayout audioPlace04,
      @NonNull AudioOnlyLayout audioPlace05, @NonNull AudioOnlyLayout audioPlace06,
      @NonNull AudioOnlyLayout audioPlace07, @NonNull AudioOnlyLayout audioPlace08,
      @NonNull AudioOnlyLayout audioPlace09, @NonNull AppCompatButton btnJoin,
      @NonNull AppCompatEditText etChannel, @NonNull LinearLayout llJoin,
      @NonNull Switch writebackAudio) {
    this.rootView = rootView;
    this.audioPlace01 = audioPlace01;
    this.audioPlace02 = audioPlace02;
    this.audioPlace03 = audioPlace03;
    this.audioPlace04 = audioPlace04;
    this.audioPlace05 = audioPlace05;
    this.audioPlace06 = audioPlace06;
    this.audioPlace07 = audioPlace07;
    this.audioPlace08 = audioPlace08;
    this.audioPlace09 = audioPlace09;
    this.btnJoin = btnJoin;
    this.etChannel = etChannel;
    this.llJoin = llJoin;
    this.writebackAudio = writebackAudio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent layout parameters are generated for the root and it
   * stays detached.
   */
  @NonNull
  public static FragmentRawAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but forces attachment off, letting the parent shape the root's
   * layout parameters; the root is then added by addView only when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentRawAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_raw_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRawAudioBinding bind(@NonNull View rootView) {
    // Resolve each required view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out with id still set to that view's ID; e.g. a missing
    // audio_place_05 stops the search after four slots were found, and the message below names
    // audio_place_05, not any later view.
    missingId: {
      id = R.id.audio_place_01;
      AudioOnlyLayout audioPlace01 = rootView.findViewById(id);
      if (audioPlace01 == null) {
        break missingId;
      }

      id = R.id.audio_place_02;
      AudioOnlyLayout audioPlace02 = rootView.findViewById(id);
      if (audioPlace02 == null) {
        break missingId;
      }

      id = R.id.audio_place_03;
      AudioOnlyLayout audioPlace03 = rootView.findViewById(id);
      if (audioPlace03 == null) {
        break missingId;
      }

      id = R.id.audio_place_04;
      AudioOnlyLayout audioPlace04 = rootView.findViewById(id);
      if (audioPlace04 == null) {
        break missingId;
      }

      id = R.id.audio_place_05;
      AudioOnlyLayout audioPlace05 = rootView.findViewById(id);
      if (audioPlace05 == null) {
        break missingId;
      }

      id = R.id.audio_place_06;
      AudioOnlyLayout audioPlace06 = rootView.findViewById(id);
      if (audioPlace06 == null) {
        break missingId;
      }

      id = R.id.audio_place_07;
      AudioOnlyLayout audioPlace07 = rootView.findViewById(id);
      if (audioPlace07 == null) {
        break missingId;
      }

      id = R.id.audio_place_08;
      AudioOnlyLayout audioPlace08 = rootView.findViewById(id);
      if (audioPlace08 == null) {
        break missingId;
      }

      id = R.id.audio_place_09;
      AudioOnlyLayout audioPlace09 = rootView.findViewById(id);
      if (audioPlace09 == null) {
        break missingId;
      }

      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      // writebackAudio is checked last, so it is reported only when all twelve earlier views were
      // found.
      id = R.id.writebackAudio;
      Switch writebackAudio = rootView.findViewById(id);
      if (writebackAudio == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout; a different root type throws
      // ClassCastException here, after every child lookup succeeded.
      return new FragmentRawAudioBinding((RelativeLayout) rootView, audioPlace01, audioPlace02,
          audioPlace03, audioPlace04, audioPlace05, audioPlace06, audioPlace07, audioPlace08,
          audioPlace09, btnJoin, etChannel, llJoin, writebackAudio);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception names the
    // view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
