/*
 * Gives typed access to activity_video_call, a ConstraintLayout holding two FrameLayout
 * containers, one named for local video and one for remote video. inflate builds the tree and
 * passes its root to bind. bind checks that both containers exist, then returns the holder, or
 * throws naming the first container it could not find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ActivityVideoCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout localVideoViewContainer;

  @NonNull
  public final FrameLayout remoteVideoViewContainer;

  private ActivityVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout localVideoViewContainer,
      @NonNull FrameLayout remoteVideoViewContainer) {
    this.rootView = rootView;
    this.localVideoViewContainer = localVideoViewContainer;
    this.remoteVideoViewContainer = remoteVideoViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; the attach happens below and only if requested,
    // in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both containers are missing the message names
      // local_video_view_container.
      id = R.id.local_video_view_container;
      FrameLayout localVideoViewContainer = (FrameLayout) rootView.findViewById(id);
      if (localVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.remote_video_view_container;
      FrameLayout remoteVideoViewContainer = (FrameLayout) rootView.findViewById(id);
      if (remoteVideoViewContainer == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout root of another type makes this throw
      // ClassCastException.
      return new ActivityVideoCallBinding((ConstraintLayout) rootView, localVideoViewContainer,
          remoteVideoViewContainer);
    }
    // Reached only after a break; id still holds the container ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
