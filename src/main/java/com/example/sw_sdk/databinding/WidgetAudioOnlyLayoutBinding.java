/*
 * Wraps the inflated R.layout.widget_audio_only_layout hierarchy, rooted at a FrameLayout, in an
 * object holding typed references to a TableLayout and two TextViews found by id. inflate creates
 * the views and passes the root to bind. bind checks each id in order, casts the root and calls
 * the private constructor. A missing id raises a NullPointerException naming it, so each field is
 * non-null once the object exists.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class WidgetAudioOnlyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Final and set once in bind, so it stays the same TableLayout instance for this object's life.
   */
  @NonNull
  public final TableLayout tableLayoutState;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserType;

  private WidgetAudioOnlyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TableLayout tableLayoutState, @NonNull TextView tvUserId,
      @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.tableLayoutState = tableLayoutState;
    this.tvUserId = tvUserId;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAudioOnlyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAudioOnlyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new FrameLayout for bind; with attachToParent
    // true the root is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_audio_only_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAudioOnlyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first null and leave that id in id, so with tv_user_id and
      // tv_user_type both missing only tv_user_id is reported.
      id = R.id.table_layout_state;
      TableLayout tableLayoutState = rootView.findViewById(id);
      if (tableLayoutState == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_type;
      TextView tvUserType = rootView.findViewById(id);
      if (tvUserType == null) {
        break missingId;
      }

      // Casting the root happens only after all three lookups succeed; a root that is not a
      // FrameLayout throws ClassCastException here.
      return new WidgetAudioOnlyLayoutBinding((FrameLayout) rootView, tableLayoutState, tvUserId,
          tvUserType);
    }
    // Turns the failed id into its resource name for the message, or throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
