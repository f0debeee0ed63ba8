/*
 * Wraps the inflated R.layout.view_item_quickswitch hierarchy, rooted at a RelativeLayout, in an
 * object holding typed references to four views found by id. inflate creates the views and
 * forwards the root to bind, which checks each id in turn before casting the root and building the
 * object through the private constructor. The first id that is not found ends in a
 * NullPointerException naming it, so every field is non-null once the object exists.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ViewItemQuickswitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final TextView noBroadcaster;

  @NonNull
  public final TextView uid;

  private ViewItemQuickswitchBinding(@NonNull RelativeLayout rootView, @NonNull TextView channelName,
      @NonNull FrameLayout flRemote, @NonNull TextView noBroadcaster, @NonNull TextView uid) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.flRemote = flRemote;
    this.noBroadcaster = noBroadcaster;
    this.uid = uid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemQuickswitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemQuickswitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the new RelativeLayout, not the parent; the parent
    // only shapes its LayoutParams, and a true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.view_item_quickswitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemQuickswitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first null, so with both fl_remote and uid absent only fl_remote is
    // named.
    missingId: {
      id = R.id.channelName;
      // A view found with this id but of another class fails the typed assignment with
      // ClassCastException, not the missing-view error.
      TextView channelName = rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.fl_remote;
      FrameLayout flRemote = rootView.findViewById(id);
      if (flRemote == null) {
        break missingId;
      }

      id = R.id.noBroadcaster;
      TextView noBroadcaster = rootView.findViewById(id);
      if (noBroadcaster == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = rootView.findViewById(id);
      if (uid == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ViewItemQuickswitchBinding((RelativeLayout) rootView, channelName, flRemote,
          noBroadcaster, uid);
    }
    // id holds the lookup that broke out; getResourceName gives its full resource name, or throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
