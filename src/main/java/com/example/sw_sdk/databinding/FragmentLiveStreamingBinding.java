/*
 * Binds the fragment_live_streaming layout: a background VideoReportLayout, four AppCompatButtons,
 * a channel field, a LinearLayout, and two included sub-layouts. The two sub-layouts are wrapped
 * in their own binding objects rather than exposed as raw views. bind resolves each ID in order.
 * For the two included views, it first checks that the container exists and then hands it to the
 * nested binding's bind, so a missing inner view surfaces from that nested call rather than from
 * here. Callers reach inner views through the nested fields, for example
 * foregroundLayout.foregroundVideo.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentLiveStreamingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoReportLayout backgroundVideo;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatButton btnPublish;

  @NonNull
  public final AppCompatButton btnRemoteScreenshot;

  @NonNull
  public final AppCompatButton btnSetting;

  @NonNull
  public final AppCompatEditText etChannel;

  /**
   * Holds a binding, not a View; its root is the view found under foreground_layout and is
   * reachable through foregroundLayout.getRoot().
   */
  @NonNull
  public final FragmentLiveStreamingVideoItemBinding foregroundLayout;

  @NonNull
  public final LinearLayout llJoin;

  /**
   * Same pattern as foregroundLayout, built by FragmentLiveStreamingVideoTrackingBinding.bind from
   * the view found under video_tracking_layout.
   */
  @NonNull
  public final FragmentLiveStreamingVideoTrackingBinding videoTrackingLayout;

  private FragmentLiveStreamingBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoReportLayout backgroundVideo, @NonNull AppCompatButton btnJoin,
      @NonNull AppCompatButton btnPublish, @NonNull AppCompatButton btnRemoteScreenshot,
      @NonNull AppCompatButton btnSetting, @NonNull AppCompatEditText etChannel,
      @NonNull FragmentLiveStreamingVideoItemBinding foregroundLayout,
      @NonNull LinearLayout llJoin,
      @NonNull FragmentLiveStreamingVideoTrackingBinding videoTrackingLayout) {
    this.rootView = rootView;
    this.backgroundVideo = backgroundVideo;
    this.btnJoin = btnJoin;
    this.btnPublish = btnPublish;
    this.btnRemoteScreenshot = btnRemoteScreenshot;
    this.btnSetting = btnSetting;
    this.etChannel = etChannel;
    this.foregroundLayout = foregroundLayout;
    this.llJoin = llJoin;
    this.videoTrackingLayout = videoTrackingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_streaming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamingBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.background_video;
      VideoReportLayout backgroundVideo = rootView.findViewById(id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      AppCompatButton btnPublish = rootView.findViewById(id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btn_remote_screenshot;
      AppCompatButton btnRemoteScreenshot = rootView.findViewById(id);
      if (btnRemoteScreenshot == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      AppCompatButton btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.foreground_layout;
      // Only the outer view of the include is fetched here, typed as plain View; any narrower type
      // check is left to the nested bind.
      View foregroundLayout = rootView.findViewById(id);
      if (foregroundLayout == null) {
        break missingId;
      }
      // The nested bind searches only inside foregroundLayout for foreground_video and casts
      // foregroundLayout to ConstraintLayout. If foreground_video is absent, it throws its own
      // exception naming that ID. The label here never sees that failure, and the lookups below
      // are never reached.
      FragmentLiveStreamingVideoItemBinding binding_foregroundLayout = FragmentLiveStreamingVideoItemBinding.bind(foregroundLayout);

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      id = R.id.video_tracking_layout;
      View videoTrackingLayout = rootView.findViewById(id);
      if (videoTrackingLayout == null) {
        break missingId;
      }
      // As with the foreground include, anything this nested bind throws propagates straight out
      // of this method rather than through the missingId label.
      FragmentLiveStreamingVideoTrackingBinding binding_videoTrackingLayout = FragmentLiveStreamingVideoTrackingBinding.bind(videoTrackingLayout);

      // All nine entries are resolved at this point; the cast requires the outer root to be a
      // ConstraintLayout.
      return new FragmentLiveStreamingBinding((ConstraintLayout) rootView, backgroundVideo, btnJoin,
          btnPublish, btnRemoteScreenshot, btnSetting, etChannel, binding_foregroundLayout, llJoin,
          binding_videoTrackingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
