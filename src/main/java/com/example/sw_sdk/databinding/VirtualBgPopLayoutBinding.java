/*
 * Wraps the inflated R.layout.virtual_bg_pop_layout hierarchy, rooted at a RelativeLayout, in an
 * object with typed references to a Button, an ImageView, an inner RelativeLayout and a
 * RecyclerView found by id. The inflate overloads build the views and pass the root to bind. bind
 * searches each id in order, casts the root and calls the private constructor. A missing id throws
 * a NullPointerException naming it, so no field is null.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class VirtualBgPopLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSplitScreenConfirm;

  @NonNull
  public final ImageView ivCloseSplitScreenPop;

  /**
   * A separate view from rootView, found by its own id, although both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlMainId;

  @NonNull
  public final RecyclerView rvMainId;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private VirtualBgPopLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btSplitScreenConfirm, @NonNull ImageView ivCloseSplitScreenPop,
      @NonNull RelativeLayout rlMainId, @NonNull RecyclerView rvMainId) {
    this.rootView = rootView;
    this.btSplitScreenConfirm = btSplitScreenConfirm;
    this.ivCloseSplitScreenPop = ivCloseSplitScreenPop;
    this.rlMainId = rlMainId;
    this.rvMainId = rvMainId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualBgPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualBgPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root for bind instead of the parent; the
    // parent still sets its LayoutParams, and attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.virtual_bg_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualBgPopLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first absent id in this order is the one reported; for example, if rl_main_id and
    // rv_main_id were both missing, only rl_main_id would appear in the message.
    missingId: {
      id = R.id.bt_split_screen_confirm;
      Button btSplitScreenConfirm = rootView.findViewById(id);
      if (btSplitScreenConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close_split_screen_pop;
      ImageView ivCloseSplitScreenPop = rootView.findViewById(id);
      if (ivCloseSplitScreenPop == null) {
        break missingId;
      }

      id = R.id.rl_main_id;
      RelativeLayout rlMainId = rootView.findViewById(id);
      if (rlMainId == null) {
        break missingId;
      }

      id = R.id.rv_main_id;
      // The lookup only finds the RecyclerView; it has no adapter or layout manager set here.
      RecyclerView rvMainId = rootView.findViewById(id);
      if (rvMainId == null) {
        break missingId;
      }

      // The root is cast after every lookup has passed, so a non-RelativeLayout root throws
      // ClassCastException only at this point.
      return new VirtualBgPopLayoutBinding((RelativeLayout) rootView, btSplitScreenConfirm,
          ivCloseSplitScreenPop, rlMainId, rvMainId);
    }
    // Builds the message from the id left by the failing step; getResourceName throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
