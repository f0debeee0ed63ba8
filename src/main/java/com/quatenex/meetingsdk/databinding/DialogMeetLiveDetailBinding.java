/*
 * Wraps a dialog layout whose root is a NestedScrollView, exposing its two image views and three
 * text views as final fields. Callers either inflate the layout, which ends in bind, or bind a
 * view that is already inflated; bind resolves each child by id and throws on the first one that
 * is absent.
 */
package com.quatenex.meetingsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quatenex.meetingsdk.R;

public final class DialogMeetLiveDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView ivCopyMeetInfo;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView meetTitle;

  @NonNull
  public final TextView tvLiveInfo;

  @NonNull
  public final TextView tvLiveTheme;

  public DialogMeetLiveDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView ivCopyMeetInfo, @NonNull ImageView ivShare,
      @NonNull TextView meetTitle, @NonNull TextView tvLiveInfo, @NonNull TextView tvLiveTheme) {
    this.rootView = rootView;
    this.ivCopyMeetInfo = ivCopyMeetInfo;
    this.ivShare = ivShare;
    this.meetTitle = meetTitle;
    this.tvLiveInfo = tvLiveInfo;
    this.tvLiveTheme = tvLiveTheme;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeetLiveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is created detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeetLiveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the view is added by hand afterwards, so root is always the
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.vision_dialog_meet_live_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeetLiveDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any missing view breaks out of this labelled block to the error path. The return inside is
    // reached only when all five lookups succeed.
    missingId: {
      id = R.id.ivCopyMeetInfo;
      ImageView ivCopyMeetInfo = (ImageView) rootView.findViewById(id);
      if (ivCopyMeetInfo == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = (ImageView) rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.meet_title;
      TextView meetTitle = (TextView) rootView.findViewById(id);
      if (meetTitle == null) {
        break missingId;
      }

      id = R.id.tvLiveInfo;
      TextView tvLiveInfo = (TextView) rootView.findViewById(id);
      if (tvLiveInfo == null) {
        break missingId;
      }

      id = R.id.tvLiveTheme;
      TextView tvLiveTheme = (TextView) rootView.findViewById(id);
      if (tvLiveTheme == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new DialogMeetLiveDetailBinding((NestedScrollView) rootView, ivCopyMeetInfo, ivShare,
          meetTitle, tvLiveInfo, tvLiveTheme);
    }
    // Turns the numeric id of the failed lookup into its resource name, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
