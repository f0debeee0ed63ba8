/*
 * Inflates or wraps the fragment_custom_audio_source layout and keeps references to fourteen child
 * views: nine AudioOnlyLayout slots, the join row and two Switch views. Both inflate overloads end
 * in bind. bind finds each view by id in a fixed order, throws a NullPointerException naming the
 * first id it cannot find, and otherwise hands all fourteen views to the private constructor. The
 * root must be a RelativeLayout, and getRoot returns it unchanged.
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

public final class FragmentCustomAudioSourceBinding implements ViewBinding {
  /**
   * Reached from outside only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * audioPlace01 to audioPlace09 hold the AudioOnlyLayout views with ids audio_place_01 to
   * audio_place_09, in that order.
   */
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

  /**
   * The join row: this button, the etChannel text field and the LinearLayout llJoin.
   */
  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout llJoin;

  /**
   * localAudio and microphone are the two Switch views. bind checks them last, so a layout that
   * lacks one is reported only after every earlier view was found.
   */
  @NonNull
  public final Switch localAudio;

  @NonNull
  public final Switch microphone;

  /**
   * Private so that instances come only from bind, which guarantees that every argument is
   * non-null.
   */
  private FragmentCustomAudioSourceBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioOnlyLayout audioPlace01, @NonNull AudioOnlyLayout audioPlace02,
      @NonNull AudioOnlyLayout audioPlace03, @NonNull AudioOnlyLayout audioPlace04,
      @NonNull AudioOnlyLayout audioPlace05, @NonNull AudioOnlyLayout audioPlace06,
      @NonNull AudioOnlyLayout audioPlace07, @NonNull AudioOnlyLayout audioPlace08,
      @NonNull AudioOnlyLayout audioPlace09, @NonNull AppCompatButton btnJoin,
      @NonNull AppCompatEditText etChannel, @NonNull LinearLayout llJoin,
      @NonNull Switch localAudio, @NonNull Switch microphone) {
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
    this.localAudio = localAudio;
    this.microphone = microphone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached and without parent-based layout
   * parameters; the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentCustomAudioSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to resolve the root's layout parameters. Inflation always passes false so
   * that root is the layout's own RelativeLayout; with true, LayoutInflater would return parent
   * and bind would inspect the wrong view. addView then attaches it when asked. A null parent with
   * attachToParent true throws a NullPointerException.
   */
  @NonNull
  public static FragmentCustomAudioSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_audio_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomAudioSourceBinding bind(@NonNull View rootView) {
    // Each step writes the id before its lookup, so on a break this variable still holds the id of
    // the missing view.
    int id;
    // The block exits early on the first null. For example, if every view but microphone is
    // present, id ends as R.id.microphone and the exception names that id.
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

      id = R.id.localAudio;
      Switch localAudio = rootView.findViewById(id);
      if (localAudio == null) {
        break missingId;
      }

      id = R.id.microphone;
      Switch microphone = rootView.findViewById(id);
      if (microphone == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; any other root type throws ClassCastException here.
      return new FragmentCustomAudioSourceBinding((RelativeLayout) rootView, audioPlace01,
          audioPlace02, audioPlace03, audioPlace04, audioPlace05, audioPlace06, audioPlace07,
          audioPlace08, audioPlace09, btnJoin, etChannel, llJoin, localAudio, microphone);
    }
    // Converts the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
