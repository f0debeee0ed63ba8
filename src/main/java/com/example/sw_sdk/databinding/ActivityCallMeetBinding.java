/*
 * Binds the views of the activity_call_meet layout to typed final fields, so callers reach them
 * without their own lookups. inflate builds the view tree and hands it to bind, which looks up
 * each required view by id in a fixed order and either constructs the binding or throws naming the
 * first missing id. The root must be a RelativeLayout because bind casts it, and once built an
 * instance's fields never change.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ActivityCallMeetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  private final RelativeLayout rootView;

  public final AppCompatImageView imgAudioId;

  public final AppCompatImageView imgCameraId;

  public final AppCompatImageView imgVideoId;

  public final LinearLayout layoutBottomId;

  public final LinearLayoutCompat llAudioId;

  public final LinearLayoutCompat llCameraState;

  public final LinearLayoutCompat llMemberId;

  public final LinearLayoutCompat llVideoId;

  public final FrameLayout localVideoViewContainer;

  public final FrameLayout remoteVideoViewContainer;

  public final RelativeLayout rlVideo;

  public final AppCompatTextView tvCameraName;

  public final TextView tvUname;

  public final AppCompatTextView tvVideoName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityCallMeetBinding(RelativeLayout rootView, AppCompatImageView imgAudioId,
      AppCompatImageView imgCameraId, AppCompatImageView imgVideoId, LinearLayout layoutBottomId,
      LinearLayoutCompat llAudioId, LinearLayoutCompat llCameraState,
      LinearLayoutCompat llMemberId, LinearLayoutCompat llVideoId,
      FrameLayout localVideoViewContainer, FrameLayout remoteVideoViewContainer,
      RelativeLayout rlVideo, AppCompatTextView tvCameraName, TextView tvUname,
      AppCompatTextView tvVideoName) {
    this.rootView = rootView;
    this.imgAudioId = imgAudioId;
    this.imgCameraId = imgCameraId;
    this.imgVideoId = imgVideoId;
    this.layoutBottomId = layoutBottomId;
    this.llAudioId = llAudioId;
    this.llCameraState = llCameraState;
    this.llMemberId = llMemberId;
    this.llVideoId = llVideoId;
    this.localVideoViewContainer = localVideoViewContainer;
    this.remoteVideoViewContainer = remoteVideoViewContainer;
    this.rlVideo = rlVideo;
    this.tvCameraName = tvCameraName;
    this.tvUname = tvUname;
    this.tvVideoName = tvVideoName;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use the root's own
   * methods without casting.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root receives no layout params generated from a parent and stays
   * detached.
   */
  public static ActivityCallMeetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCallMeetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater create layout params suited to
    // the parent's type, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_call_meet, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCallMeetBinding bind(View rootView) {
    // Each lookup records its id, so a missing view can be reported by name below.
    int id;
    // The labelled block ends early at the first null lookup, leaving id set to that view's id;
    // reaching the return inside it means all fourteen views were found. For example, if only
    // tv_uname is absent, the first eleven checks pass, the twelfth breaks out, and id is
    // R.id.tv_uname.
    missingId: {
      id = R.id.img_audio_id;
      AppCompatImageView imgAudioId = rootView.findViewById(id);
      if (imgAudioId == null) {
        break missingId;
      }

      id = R.id.img_camera_id;
      AppCompatImageView imgCameraId = rootView.findViewById(id);
      if (imgCameraId == null) {
        break missingId;
      }

      id = R.id.img_video_id;
      AppCompatImageView imgVideoId = rootView.findViewById(id);
      if (imgVideoId == null) {
        break missingId;
      }

      id = R.id.layout_bottom_id;
      LinearLayout layoutBottomId = rootView.findViewById(id);
      if (layoutBottomId == null) {
        break missingId;
      }

      id = R.id.ll_audio_id;
      LinearLayoutCompat llAudioId = rootView.findViewById(id);
      if (llAudioId == null) {
        break missingId;
      }

      id = R.id.ll_camera_state;
      LinearLayoutCompat llCameraState = rootView.findViewById(id);
      if (llCameraState == null) {
        break missingId;
      }

      id = R.id.ll_member_id;
      LinearLayoutCompat llMemberId = rootView.findViewById(id);
      if (llMemberId == null) {
        break missingId;
      }

      id = R.id.ll_video_id;
      LinearLayoutCompat llVideoId = rootView.findViewById(id);
      if (llVideoId == null) {
        break missingId;
      }

      id = R.id.local_video_view_container;
      FrameLayout localVideoViewContainer = rootView.findViewById(id);
      if (localVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.remote_video_view_container;
      FrameLayout remoteVideoViewContainer = rootView.findViewById(id);
      if (remoteVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = rootView.findViewById(id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      AppCompatTextView tvCameraName = rootView.findViewById(id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_uname;
      TextView tvUname = rootView.findViewById(id);
      if (tvUname == null) {
        break missingId;
      }

      id = R.id.tv_video_name;
      AppCompatTextView tvVideoName = rootView.findViewById(id);
      if (tvVideoName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child view was found.
      return new ActivityCallMeetBinding((RelativeLayout) rootView, imgAudioId, imgCameraId,
          imgVideoId, layoutBottomId, llAudioId, llCameraState, llMemberId, llVideoId,
          localVideoViewContainer, remoteVideoViewContainer, rlVideo, tvCameraName, tvUname,
          tvVideoName);
    }
    // getResourceName turns the integer id into its package-qualified name, of the form
    // package:id/tv_uname, so the exception message says which view is missing rather than giving
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
