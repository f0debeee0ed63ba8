/*
 * Binds the rhythm-player layout's views to final fields: two SeekBars, join, play and stop
 * buttons, a channel text field and a LinearLayout, under a RelativeLayout root. Either inflate
 * overload ends in bind, which finds each of the seven children by ID in field order. It then
 * either builds the immutable binding through the private constructor or throws a
 * NullPointerException naming the first absent view.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentRhythmPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar beatsPerMeasure;

  @NonNull
  public final SeekBar beatsPerMinute;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final AppCompatButton play;

  @NonNull
  public final AppCompatButton stop;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private FragmentRhythmPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar beatsPerMeasure, @NonNull SeekBar beatsPerMinute,
      @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
      @NonNull LinearLayout llJoin, @NonNull AppCompatButton play, @NonNull AppCompatButton stop) {
    this.rootView = rootView;
    this.beatsPerMeasure = beatsPerMeasure;
    this.beatsPerMinute = beatsPerMinute;
    this.btnJoin = btnJoin;
    this.etChannel = etChannel;
    this.llJoin = llJoin;
    this.play = play;
    this.stop = stop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with no parent and no attaching, so the returned
   * root is detached.
   */
  @NonNull
  public static FragmentRhythmPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, lets the inflater build matching layout parameters, but the root is
   * added to it only when attachToParent is true; that case needs a non-null parent.
   */
  @NonNull
  public static FragmentRhythmPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rhythm_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRhythmPlayerBinding bind(@NonNull View rootView) {
    // Resolve each required view; the first missing one is reported by its ID.
    int id;
    // Lookup order matters only for the error: with both ll_join and stop missing, the search
    // breaks at ll_join and that ID is reported.
    missingId: {
      id = R.id.beatsPerMeasure;
      SeekBar beatsPerMeasure = rootView.findViewById(id);
      if (beatsPerMeasure == null) {
        break missingId;
      }

      id = R.id.beatsPerMinute;
      SeekBar beatsPerMinute = rootView.findViewById(id);
      if (beatsPerMinute == null) {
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

      id = R.id.play;
      AppCompatButton play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.stop;
      AppCompatButton stop = rootView.findViewById(id);
      if (stop == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise a ClassCastException follows even
      // though all seven children were found.
      return new FragmentRhythmPlayerBinding((RelativeLayout) rootView, beatsPerMeasure,
          beatsPerMinute, btnJoin, etChannel, llJoin, play, stop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
