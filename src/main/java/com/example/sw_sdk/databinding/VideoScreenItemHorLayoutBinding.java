/*
 * Wraps the inflated R.layout.video_screen_item_hor_layout hierarchy, whose root is a CardView, in
 * an object with typed references to six views found by id plus the root itself. The inflate
 * overloads build the hierarchy and pass its root to bind. bind looks up each id in turn, then
 * casts the root and calls the private constructor. A missing id ends in a NullPointerException
 * naming it, so no field is ever null. The fields and getRoot() match
 * VideoScreenItemLayoutBinding; only the inflated layout resource differs.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class VideoScreenItemHorLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MicView ivAudioStatu;

  @NonNull
  public final LinearLayout layoutStroke;

  @NonNull
  public final RelativeLayout rlNoVideoId;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final HeadPortraitView tvUname;

  @NonNull
  public final VideoReportLayout videoRemoteId;

  /**
   * Refers to the same CardView object as rootView and is never looked up by id.
   */
  @NonNull
  public final CardView videoScreen;

  /**
   * Only bind calls this, and it passes the root twice, once as rootView and once as videoScreen.
   */
  private VideoScreenItemHorLayoutBinding(@NonNull CardView rootView, @NonNull MicView ivAudioStatu,
      @NonNull LinearLayout layoutStroke, @NonNull RelativeLayout rlNoVideoId,
      @NonNull TextView tvMemberName, @NonNull HeadPortraitView tvUname,
      @NonNull VideoReportLayout videoRemoteId, @NonNull CardView videoScreen) {
    this.rootView = rootView;
    this.ivAudioStatu = ivAudioStatu;
    this.layoutStroke = layoutStroke;
    this.rlNoVideoId = rlNoVideoId;
    this.tvMemberName = tvMemberName;
    this.tvUname = tvUname;
    this.videoRemoteId = videoRemoteId;
    this.videoScreen = videoScreen;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoScreenItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoScreenItemHorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new CardView for bind rather than the
    // parent. The parent only supplies LayoutParams, and attaching happens below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.video_screen_item_hor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoScreenItemHorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for the error: the first id in this sequence that is absent is the one
    // named, and the later ones are not searched.
    missingId: {
      id = R.id.ivAudioStatu;
      // MicView, HeadPortraitView and VideoReportLayout come from the widget.view package. A view
      // with the right id but another class fails the typed assignment with ClassCastException.
      MicView ivAudioStatu = rootView.findViewById(id);
      if (ivAudioStatu == null) {
        break missingId;
      }

      id = R.id.layoutStroke;
      LinearLayout layoutStroke = rootView.findViewById(id);
      if (layoutStroke == null) {
        break missingId;
      }

      id = R.id.rl_no_video_id;
      RelativeLayout rlNoVideoId = rootView.findViewById(id);
      if (rlNoVideoId == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = rootView.findViewById(id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tv_uname;
      HeadPortraitView tvUname = rootView.findViewById(id);
      if (tvUname == null) {
        break missingId;
      }

      id = R.id.video_remote_id;
      VideoReportLayout videoRemoteId = rootView.findViewById(id);
      if (videoRemoteId == null) {
        break missingId;
      }

      // Runs after all six lookups, so a root that is not a CardView throws ClassCastException
      // only once every id has been found.
      CardView videoScreen = (CardView) rootView;

      return new VideoScreenItemHorLayoutBinding((CardView) rootView, ivAudioStatu, layoutStroke,
          rlNoVideoId, tvMemberName, tvUname, videoRemoteId, videoScreen);
    }
    // id still holds the failed lookup because each step assigns it before searching.
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
