/*
 * Inflates or wraps the fragment_custom_audio_render layout and keeps direct references to twelve
 * of its child views, so callers use fields instead of repeating findViewById. Both inflate
 * overloads end in bind, which looks up each view once and passes them to the private constructor.
 * bind throws if any lookup fails, so an instance exists only when all twelve views were found.
 * The root view must be a RelativeLayout, and getRoot returns that same view for the caller to
 * display.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AudioOnlyLayout;

public final class FragmentCustomAudioRenderBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which is also how the ViewBinding interface
   * exposes the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of nine AudioOnlyLayout slots, audioPlace01 to audioPlace09, each tied to the matching
   * audio_place_NN id.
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
   * The join row: this button, the etChannel text field and the LinearLayout with id ll_join.
   */
  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout llJoin;

  /**
   * Private so that bind is the only caller, and bind has already rejected every null view before
   * getting here.
   */
  private FragmentCustomAudioRenderBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioOnlyLayout audioPlace01, @NonNull AudioOnlyLayout audioPlace02,
      @NonNull AudioOnlyLayout audioPlace03, @NonNull AudioOnlyLayout audioPlace04,
      @NonNull AudioOnlyLayout audioPlace05, @NonNull AudioOnlyLayout audioPlace06,
      @NonNull AudioOnlyLayout audioPlace07, @NonNull AudioOnlyLayout audioPlace08,
      @NonNull AudioOnlyLayout audioPlace09, @NonNull AppCompatButton btnJoin,
      @NonNull AppCompatEditText etChannel, @NonNull LinearLayout llJoin) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentCustomAudioRenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to LayoutInflater only so the root's layout attributes resolve against it.
   * Attach is always false because, with true, inflate returns the parent instead of the layout
   * root, and bind would then search and cast the wrong view. Attaching is done by hand after
   * that. Passing attachToParent true with a null parent fails with a NullPointerException at
   * addView.
   */
  @NonNull
  public static FragmentCustomAudioRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_audio_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomAudioRenderBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress, so after a break from the block below it
    // names the view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If audio_place_01 to audio_place_04
    // are found but audio_place_05 is not, the break leaves id set to audio_place_05, and the
    // later views are never searched.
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

      // rootView must itself be a RelativeLayout, or this cast throws ClassCastException even when
      // every child was found.
      return new FragmentCustomAudioRenderBinding((RelativeLayout) rootView, audioPlace01,
          audioPlace02, audioPlace03, audioPlace04, audioPlace05, audioPlace06, audioPlace07,
          audioPlace08, audioPlace09, btnJoin, etChannel, llJoin);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // reads as a layout id and not as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
