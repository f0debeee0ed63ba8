/*
 * Inflates the pop_vote_alert layout, or binds one already inflated, and holds typed references to
 * its two ImageViews, a TextView and a nested RelativeLayout. Both inflate overloads end in bind,
 * which returns a full binding or throws for the first missing view.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class PopVoteAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBottomV;

  @NonNull
  public final ImageView popVoteIv;

  @NonNull
  public final TextView popVoteTv;

  @NonNull
  public final RelativeLayout rlPopSet;

  private PopVoteAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBottomV,
      @NonNull ImageView popVoteIv, @NonNull TextView popVoteTv, @NonNull RelativeLayout rlPopSet) {
    this.rootView = rootView;
    this.imgBottomV = imgBottomV;
    this.popVoteIv = popVoteIv;
    this.popVoteTv = popVoteTv;
    this.rlPopSet = rlPopSet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopVoteAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopVoteAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned, and any attach is done below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_vote_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopVoteAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.img_bottom_v;
      ImageView imgBottomV = rootView.findViewById(id);
      if (imgBottomV == null) {
        break missingId;
      }

      id = R.id.pop_vote_iv;
      ImageView popVoteIv = rootView.findViewById(id);
      if (popVoteIv == null) {
        break missingId;
      }

      id = R.id.pop_vote_tv;
      TextView popVoteTv = rootView.findViewById(id);
      if (popVoteTv == null) {
        break missingId;
      }

      // This lookup is for a RelativeLayout inside the hierarchy, not for the root: findViewById
      // can also match the root, and it does so only if the root carries this id.
      id = R.id.rl_pop_set;
      RelativeLayout rlPopSet = rootView.findViewById(id);
      if (rlPopSet == null) {
        break missingId;
      }

      // The cast of rootView runs only after all four lookups have succeeded, and it throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new PopVoteAlertBinding((RelativeLayout) rootView, imgBottomV, popVoteIv, popVoteTv,
          rlPopSet);
    }
    // The failed lookup's id is turned into its resource name, so the message shows, for example,
    // pop_vote_tv rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
