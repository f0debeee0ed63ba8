/*
 * Wraps the inflated R.layout.video_screen_item_layout hierarchy, rooted at a CardView, in an
 * object holding typed references to six views found by id and to the root. inflate creates the
 * hierarchy and passes its root to bind. bind searches each id in a fixed order, casts the root
 * and calls the private constructor. Any missing id stops the search and throws a
 * NullPointerException naming it. The fields and lookups match VideoScreenItemHorLayoutBinding;
 * only the inflated layout resource differs.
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

public final class VideoScreenItemLayoutBinding implements ViewBinding {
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
   * Not searched for: bind fills it with the root, so it and getRoot() return the same object.
   */
  @NonNull
  public final CardView videoScreen;

  /**
   * Private, so every instance comes through bind with all six lookups already known to be
   * non-null.
   */
  private VideoScreenItemLayoutBinding(@NonNull CardView rootView, @NonNull MicView ivAudioStatu,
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
  public static VideoScreenItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoScreenItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than the parent depends on attachToRoot being false here.
    // Adding to the parent below is separate and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.video_screen_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoScreenItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup writes id first, so when a step breaks out, id names exactly that step; for
      // example, a missing tv_uname leaves id at R.id.tv_uname even if video_remote_id is also
      // absent.
      id = R.id.ivAudioStatu;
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

      // This cast and the one in the constructor call run only after all lookups pass; a
      // non-CardView root then fails with ClassCastException.
      CardView videoScreen = (CardView) rootView;

      return new VideoScreenItemLayoutBinding((CardView) rootView, ivAudioStatu, layoutStroke,
          rlNoVideoId, tvMemberName, tvUname, videoRemoteId, videoScreen);
    }
    // Resolves the failed id to its resource name for the message; an id these resources do not
    // know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
