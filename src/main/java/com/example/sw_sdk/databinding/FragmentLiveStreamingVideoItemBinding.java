/*
 * Binds fragment_live_streaming_video_item, whose one required child is the foreground_video
 * VideoReportLayout under a ConstraintLayout root. inflate passes the new view to bind, which
 * returns the binding or throws a NullPointerException naming foreground_video if it is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentLiveStreamingVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoReportLayout foregroundVideo;

  private FragmentLiveStreamingVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoReportLayout foregroundVideo) {
    this.rootView = rootView;
    this.foregroundVideo = foregroundVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamingVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamingVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_streaming_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamingVideoItemBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block; the check throws directly with the resolved name of
    // foreground_video.
    int id = R.id.foreground_video;
    VideoReportLayout foregroundVideo = rootView.findViewById(id);
    if (foregroundVideo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires rootView to be a ConstraintLayout. When FragmentLiveStreamingBinding calls
    // this bind, rootView is the view it found under foreground_layout, so any failure here
    // surfaces from that outer bind.
    return new FragmentLiveStreamingVideoItemBinding((ConstraintLayout) rootView, foregroundVideo);
  }
}
