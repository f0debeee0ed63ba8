/*
 * Binds fragment_live_streaming_setting, a LinearLayout-rooted layout holding a LinearLayout, a
 * Spinner and five SwitchCompat toggles. inflate produces the view tree and passes it to bind.
 * bind looks up all seven IDs in order and builds the binding only if each exists; otherwise it
 * throws with the name of the first absent ID.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentLiveStreamingSettingBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the setting layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flEncoderType;

  @NonNull
  public final Spinner spEncoderType;

  /**
   * Each of the five SwitchCompat fields is non-null once bind succeeds, so a caller can read
   * isChecked() on any of them without a null check.
   */
  @NonNull
  public final SwitchCompat switchBFrame;

  @NonNull
  public final SwitchCompat switchFirstFrame;

  @NonNull
  public final SwitchCompat switchLowLatency;

  @NonNull
  public final SwitchCompat switchLowStream;

  @NonNull
  public final SwitchCompat switchWatermark;

  private FragmentLiveStreamingSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flEncoderType, @NonNull Spinner spEncoderType,
      @NonNull SwitchCompat switchBFrame, @NonNull SwitchCompat switchFirstFrame,
      @NonNull SwitchCompat switchLowLatency, @NonNull SwitchCompat switchLowStream,
      @NonNull SwitchCompat switchWatermark) {
    this.rootView = rootView;
    this.flEncoderType = flEncoderType;
    this.spEncoderType = spEncoderType;
    this.switchBFrame = switchBFrame;
    this.switchFirstFrame = switchFirstFrame;
    this.switchLowLatency = switchLowLatency;
    this.switchLowStream = switchLowStream;
    this.switchWatermark = switchWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root, which bind expects; parent, if
    // given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_live_streaming_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamingSettingBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its resource name can be reported.
    int id;
    // Seven lookups run in order. id is updated before each, so a break leaves it at the failing
    // ID, and a full pass returns before the throw.
    missingId: {
      id = R.id.fl_encoder_type;
      LinearLayout flEncoderType = rootView.findViewById(id);
      if (flEncoderType == null) {
        break missingId;
      }

      id = R.id.sp_encoder_type;
      Spinner spEncoderType = rootView.findViewById(id);
      if (spEncoderType == null) {
        break missingId;
      }

      // The switches are checked as b_frame, first_frame, low_latency, low_stream, watermark; if
      // both switch_low_latency and switch_watermark are absent, the message names
      // switch_low_latency.
      id = R.id.switch_b_frame;
      SwitchCompat switchBFrame = rootView.findViewById(id);
      if (switchBFrame == null) {
        break missingId;
      }

      id = R.id.switch_first_frame;
      SwitchCompat switchFirstFrame = rootView.findViewById(id);
      if (switchFirstFrame == null) {
        break missingId;
      }

      id = R.id.switch_low_latency;
      SwitchCompat switchLowLatency = rootView.findViewById(id);
      if (switchLowLatency == null) {
        break missingId;
      }

      id = R.id.switch_low_stream;
      SwitchCompat switchLowStream = rootView.findViewById(id);
      if (switchLowStream == null) {
        break missingId;
      }

      id = R.id.switch_watermark;
      SwitchCompat switchWatermark = rootView.findViewById(id);
      if (switchWatermark == null) {
        break missingId;
      }

      return new FragmentLiveStreamingSettingBinding((LinearLayout) rootView, flEncoderType,
          spEncoderType, switchBFrame, switchFirstFrame, switchLowLatency, switchLowStream,
          switchWatermark);
    }
    // The resource name, for example ...:id/sp_encoder_type, identifies the missing view in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
