/*
 * Inflates the membertow_item_layout layout, or binds one already inflated, and keeps typed
 * references to its views, including the custom MicView, HeadPortraitView and VideoReportLayout
 * types. Both inflate overloads end in bind, which resolves each reference once and either returns
 * a full instance or throws on the first view it cannot find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;

/**
 * The private constructor means bind is the only place an instance is made.
 */
public final class MembertowItemLayoutBinding implements ViewBinding {
  /**
   * Both this and membertowItemLayout refer to the layout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout itemTwoRoot;

  @NonNull
  public final MicView ivAudioStatu;

  @NonNull
  public final View line;

  /**
   * This field is set from the root by a cast, not by an id lookup.
   */
  @NonNull
  public final LinearLayout membertowItemLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final RelativeLayout rlNoVideoId;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final HeadPortraitView tvUname;

  @NonNull
  public final VideoReportLayout videoRemoteView;

  private MembertowItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout itemTwoRoot, @NonNull MicView ivAudioStatu, @NonNull View line,
      @NonNull LinearLayout membertowItemLayout, @NonNull RelativeLayout nameLayout,
      @NonNull RelativeLayout rlNoVideoId, @NonNull TextView tvMemberName,
      @NonNull HeadPortraitView tvUname, @NonNull VideoReportLayout videoRemoteView) {
    this.rootView = rootView;
    this.itemTwoRoot = itemTwoRoot;
    this.ivAudioStatu = ivAudioStatu;
    this.line = line;
    this.membertowItemLayout = membertowItemLayout;
    this.nameLayout = nameLayout;
    this.rlNoVideoId = rlNoVideoId;
    this.tvMemberName = tvMemberName;
    this.tvUname = tvUname;
    this.videoRemoteView = videoRemoteView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembertowItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembertowItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root, not parent, is returned; the add below is done
    // only on request, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.membertow_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembertowItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.itemTwoRoot;
      FrameLayout itemTwoRoot = rootView.findViewById(id);
      if (itemTwoRoot == null) {
        break missingId;
      }

      id = R.id.ivAudioStatu;
      // A custom type here has the same rule as the platform widgets: if the view with this id is
      // of another class, the assignment throws ClassCastException.
      MicView ivAudioStatu = rootView.findViewById(id);
      if (ivAudioStatu == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayout, this cast throws ClassCastException. It runs
      // between lookups, so the later ids are never checked.
      LinearLayout membertowItemLayout = (LinearLayout) rootView;

      id = R.id.nameLayout;
      RelativeLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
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

      id = R.id.videoRemoteView;
      VideoReportLayout videoRemoteView = rootView.findViewById(id);
      if (videoRemoteView == null) {
        break missingId;
      }

      // rootView is cast again here, and the result is the same object as membertowItemLayout.
      return new MembertowItemLayoutBinding((LinearLayout) rootView, itemTwoRoot, ivAudioStatu,
          line, membertowItemLayout, nameLayout, rlNoVideoId, tvMemberName, tvUname,
          videoRemoteView);
    }
    // id still holds the last lookup tried, which is the one that returned null, so the message
    // names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
