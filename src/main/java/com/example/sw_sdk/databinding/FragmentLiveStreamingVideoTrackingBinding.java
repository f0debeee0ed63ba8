/*
 * Finds the nine TextViews of the fragment_live_streaming_video_tracking layout and keeps them as
 * final fields beside the ConstraintLayout root, so callers reach each one without repeated
 * lookups. Both inflate overloads end in bind, which resolves every id in alphabetical order and
 * either builds the object through the private constructor or throws, naming the first id it could
 * not find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentLiveStreamingVideoTrackingBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvElapsedTime;

  @NonNull
  public final TextView tvEvent;

  @NonNull
  public final TextView tvJoin2JoinSuccess;

  @NonNull
  public final TextView tvJoinSuccess2RemoteJoined;

  @NonNull
  public final TextView tvRemoteJoined2PacketReceived;

  @NonNull
  public final TextView tvRemoteJoined2SetView;

  @NonNull
  public final TextView tvRemoteJoined2UnmuteVideo;

  @NonNull
  public final TextView tvStart2JoinChannel;

  @NonNull
  public final TextView tvUid;

  /**
   * Private, so instances come only from bind, which has already rejected any null view before
   * calling this.
   */
  private FragmentLiveStreamingVideoTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvElapsedTime, @NonNull TextView tvEvent,
      @NonNull TextView tvJoin2JoinSuccess, @NonNull TextView tvJoinSuccess2RemoteJoined,
      @NonNull TextView tvRemoteJoined2PacketReceived, @NonNull TextView tvRemoteJoined2SetView,
      @NonNull TextView tvRemoteJoined2UnmuteVideo, @NonNull TextView tvStart2JoinChannel,
      @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.tvElapsedTime = tvElapsedTime;
    this.tvEvent = tvEvent;
    this.tvJoin2JoinSuccess = tvJoin2JoinSuccess;
    this.tvJoinSuccess2RemoteJoined = tvJoinSuccess2RemoteJoined;
    this.tvRemoteJoined2PacketReceived = tvRemoteJoined2PacketReceived;
    this.tvRemoteJoined2SetView = tvRemoteJoined2SetView;
    this.tvRemoteJoined2UnmuteVideo = tvRemoteJoined2UnmuteVideo;
    this.tvStart2JoinChannel = tvStart2JoinChannel;
    this.tvUid = tvUid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamingVideoTrackingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from the XML until the caller adds
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamingVideoTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below so that the inflated root, not the parent, is what bind
    // receives; inflating with attachment would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_live_streaming_video_tracking, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamingVideoTrackingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. For
    // example, if tv_event is absent, tv_elapsedTime is found, id is R.id.tv_event at the break,
    // and the seven later views are never searched.
    missingId: {
      id = R.id.tv_elapsedTime;
      TextView tvElapsedTime = rootView.findViewById(id);
      if (tvElapsedTime == null) {
        break missingId;
      }

      id = R.id.tv_event;
      TextView tvEvent = rootView.findViewById(id);
      if (tvEvent == null) {
        break missingId;
      }

      id = R.id.tv_join2JoinSuccess;
      TextView tvJoin2JoinSuccess = rootView.findViewById(id);
      if (tvJoin2JoinSuccess == null) {
        break missingId;
      }

      id = R.id.tv_joinSuccess2RemoteJoined;
      TextView tvJoinSuccess2RemoteJoined = rootView.findViewById(id);
      if (tvJoinSuccess2RemoteJoined == null) {
        break missingId;
      }

      id = R.id.tv_remoteJoined2PacketReceived;
      TextView tvRemoteJoined2PacketReceived = rootView.findViewById(id);
      if (tvRemoteJoined2PacketReceived == null) {
        break missingId;
      }

      id = R.id.tv_remoteJoined2SetView;
      TextView tvRemoteJoined2SetView = rootView.findViewById(id);
      if (tvRemoteJoined2SetView == null) {
        break missingId;
      }

      id = R.id.tv_remoteJoined2UnmuteVideo;
      TextView tvRemoteJoined2UnmuteVideo = rootView.findViewById(id);
      if (tvRemoteJoined2UnmuteVideo == null) {
        break missingId;
      }

      id = R.id.tv_start2JoinChannel;
      TextView tvStart2JoinChannel = rootView.findViewById(id);
      if (tvStart2JoinChannel == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = rootView.findViewById(id);
      if (tvUid == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new FragmentLiveStreamingVideoTrackingBinding((ConstraintLayout) rootView,
          tvElapsedTime, tvEvent, tvJoin2JoinSuccess, tvJoinSuccess2RemoteJoined,
          tvRemoteJoined2PacketReceived, tvRemoteJoined2SetView, tvRemoteJoined2UnmuteVideo,
          tvStart2JoinChannel, tvUid);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing last
    // view gives a message ending in id/tv_uid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
