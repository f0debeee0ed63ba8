/*
 * Gives typed access to the 25 required views of the fragment_play_audio_files layout under a
 * LinearLayout root. Either inflate overload passes the new tree to bind, which looks up every ID
 * in field-name order and constructs the binding only after the last lookup succeeds; any gap ends
 * in a NullPointerException that names the missing ID. The fields fall into groups by prefix: two
 * AudioOnlyLayout views, profile and scenario rows each held as a container plus its Spinner, the
 * join controls, and effect and mixing groups that pair start, pause, resume and stop text views
 * with SeekBar and label pairs.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AudioOnlyLayout;

public final class FragmentPlayAudioFilesBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioOnlyLayout audioPlace01;

  @NonNull
  public final AudioOnlyLayout audioPlace02;

  /**
   * The profile and scenario rows are each bound twice, as a container and as the Spinner inside
   * it; both must exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout audioProfileLayout;

  @NonNull
  public final Spinner audioProfileSpinner;

  @NonNull
  public final LinearLayout audioScenarioLayout;

  @NonNull
  public final Spinner audioScenarioSpinner;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final TextView effectPause;

  @NonNull
  public final TextView effectResume;

  @NonNull
  public final TextView effectStart;

  @NonNull
  public final TextView effectStop;

  /**
   * Each SeekBar in this class has a matching TextView label field; bind checks both, so a layout
   * that drops either half fails to bind.
   */
  @NonNull
  public final SeekBar effectVolBar;

  @NonNull
  public final TextView effectVolLabel;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final TextView mixingPause;

  @NonNull
  public final SeekBar mixingPlayoutVolBar;

  @NonNull
  public final TextView mixingPlayoutVolLabel;

  @NonNull
  public final SeekBar mixingPublishVolBar;

  @NonNull
  public final TextView mixingPublishVolLabel;

  @NonNull
  public final TextView mixingResume;

  @NonNull
  public final TextView mixingStart;

  @NonNull
  public final TextView mixingStop;

  @NonNull
  public final SeekBar mixingVolBar;

  @NonNull
  public final TextView mixingVolLabel;

  /**
   * Takes 26 arguments in the same order as the fields; since many share a type such as TextView
   * or SeekBar, swapping two of them would still compile, so the call in bind must keep this
   * order.
   */
  private FragmentPlayAudioFilesBinding(@NonNull LinearLayout rootView,
      @NonNull AudioOnlyLayout audioPlace01, @NonNull AudioOnlyLayout audioPlace02,
      @NonNull LinearLayout audioProfileLayout, @NonNull Spinner audioProfileSpinner,
      @NonNull LinearLayout audioScenarioLayout, @NonNull Spinner audioScenarioSpinner,
      @NonNull AppCompatButton btnJoin, @NonNull TextView effectPause,
      @NonNull TextView effectResume, @NonNull TextView effectStart, @NonNull TextView effectStop,
      @NonNull SeekBar effectVolBar, @NonNull TextView effectVolLabel,
      @NonNull AppCompatEditText etChannel, @NonNull LinearLayout llJoin,
      @NonNull TextView mixingPause, @NonNull SeekBar mixingPlayoutVolBar,
      @NonNull TextView mixingPlayoutVolLabel, @NonNull SeekBar mixingPublishVolBar,
      @NonNull TextView mixingPublishVolLabel, @NonNull TextView mixingResume,
      @NonNull TextView mixingStart, @NonNull TextView mixingStop, @NonNull SeekBar mixingVolBar,
      @NonNull TextView mixingVolLabel) {
    this.rootView = rootView;
    this.audioPlace01 = audioPlace01;
    this.audioPlace02 = audioPlace02;
    this.audioProfileLayout = audioProfileLayout;
    this.audioProfileSpinner = audioProfileSpinner;
    this.audioScenarioLayout = audioScenarioLayout;
    this.audioScenarioSpinner = audioScenarioSpinner;
    this.btnJoin = btnJoin;
    this.effectPause = effectPause;
    this.effectResume = effectResume;
    this.effectStart = effectStart;
    this.effectStop = effectStop;
    this.effectVolBar = effectVolBar;
    this.effectVolLabel = effectVolLabel;
    this.etChannel = etChannel;
    this.llJoin = llJoin;
    this.mixingPause = mixingPause;
    this.mixingPlayoutVolBar = mixingPlayoutVolBar;
    this.mixingPlayoutVolLabel = mixingPlayoutVolLabel;
    this.mixingPublishVolBar = mixingPublishVolBar;
    this.mixingPublishVolLabel = mixingPublishVolLabel;
    this.mixingResume = mixingResume;
    this.mixingStart = mixingStart;
    this.mixingStop = mixingStop;
    this.mixingVolBar = mixingVolBar;
    this.mixingVolLabel = mixingVolLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayAudioFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayAudioFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root itself; the optional attach
    // happens by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_play_audio_files, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayAudioFilesBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it still holds the ID that was not found.
    int id;
    // The labeled block replaces 25 separate throws: each failed check jumps past the constructor
    // call to the shared error path.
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

      id = R.id.audio_profile_layout;
      LinearLayout audioProfileLayout = rootView.findViewById(id);
      if (audioProfileLayout == null) {
        break missingId;
      }

      id = R.id.audio_profile_spinner;
      Spinner audioProfileSpinner = rootView.findViewById(id);
      if (audioProfileSpinner == null) {
        break missingId;
      }

      id = R.id.audio_scenario_layout;
      LinearLayout audioScenarioLayout = rootView.findViewById(id);
      if (audioScenarioLayout == null) {
        break missingId;
      }

      id = R.id.audio_scenario_spinner;
      Spinner audioScenarioSpinner = rootView.findViewById(id);
      if (audioScenarioSpinner == null) {
        break missingId;
      }

      // btn_join, et_channel and ll_join are R.id constants also looked up by other bindings, so a
      // root from another layout may pass these checks and fail only at an ID this layout needs
      // and that one lacks.
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.effect_pause;
      TextView effectPause = rootView.findViewById(id);
      if (effectPause == null) {
        break missingId;
      }

      id = R.id.effect_resume;
      TextView effectResume = rootView.findViewById(id);
      if (effectResume == null) {
        break missingId;
      }

      id = R.id.effect_start;
      TextView effectStart = rootView.findViewById(id);
      if (effectStart == null) {
        break missingId;
      }

      id = R.id.effect_stop;
      TextView effectStop = rootView.findViewById(id);
      if (effectStop == null) {
        break missingId;
      }

      // From here some IDs are camelCase rather than snake_case; each constant must match the
      // layout's android:id spelling exactly, here effectVolBar.
      id = R.id.effectVolBar;
      SeekBar effectVolBar = rootView.findViewById(id);
      if (effectVolBar == null) {
        break missingId;
      }

      id = R.id.effectVolLabel;
      TextView effectVolLabel = rootView.findViewById(id);
      if (effectVolLabel == null) {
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

      id = R.id.mixing_pause;
      TextView mixingPause = rootView.findViewById(id);
      if (mixingPause == null) {
        break missingId;
      }

      id = R.id.mixingPlayoutVolBar;
      SeekBar mixingPlayoutVolBar = rootView.findViewById(id);
      if (mixingPlayoutVolBar == null) {
        break missingId;
      }

      id = R.id.mixingPlayoutVolLabel;
      TextView mixingPlayoutVolLabel = rootView.findViewById(id);
      if (mixingPlayoutVolLabel == null) {
        break missingId;
      }

      id = R.id.mixingPublishVolBar;
      SeekBar mixingPublishVolBar = rootView.findViewById(id);
      if (mixingPublishVolBar == null) {
        break missingId;
      }

      id = R.id.mixingPublishVolLabel;
      TextView mixingPublishVolLabel = rootView.findViewById(id);
      if (mixingPublishVolLabel == null) {
        break missingId;
      }

      id = R.id.mixing_resume;
      TextView mixingResume = rootView.findViewById(id);
      if (mixingResume == null) {
        break missingId;
      }

      id = R.id.mixing_start;
      TextView mixingStart = rootView.findViewById(id);
      if (mixingStart == null) {
        break missingId;
      }

      id = R.id.mixing_stop;
      TextView mixingStop = rootView.findViewById(id);
      if (mixingStop == null) {
        break missingId;
      }

      id = R.id.mixingVolBar;
      SeekBar mixingVolBar = rootView.findViewById(id);
      if (mixingVolBar == null) {
        break missingId;
      }

      id = R.id.mixingVolLabel;
      TextView mixingVolLabel = rootView.findViewById(id);
      if (mixingVolLabel == null) {
        break missingId;
      }

      // Reached only after all 25 lookups return non-null; the cast means bind accepts only a root
      // that is a LinearLayout.
      return new FragmentPlayAudioFilesBinding((LinearLayout) rootView, audioPlace01, audioPlace02,
          audioProfileLayout, audioProfileSpinner, audioScenarioLayout, audioScenarioSpinner,
          btnJoin, effectPause, effectResume, effectStart, effectStop, effectVolBar, effectVolLabel,
          etChannel, llJoin, mixingPause, mixingPlayoutVolBar, mixingPlayoutVolLabel,
          mixingPublishVolBar, mixingPublishVolLabel, mixingResume, mixingStart, mixingStop,
          mixingVolBar, mixingVolLabel);
    }
    // Converts the integer ID to its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
