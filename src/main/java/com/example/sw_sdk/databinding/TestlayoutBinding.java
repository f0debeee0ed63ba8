/*
 * Wraps the inflated R.layout.testlayout hierarchy in an object holding typed references to its
 * root LinearLayout and sixteen child views found by id, so callers reach them without their own
 * findViewById calls. Instances come only from the static inflate overloads or bind. inflate
 * builds the hierarchy and hands its root to bind, and bind looks up every id, casts the root and
 * then calls the private constructor. If any id is not found, bind throws a NullPointerException
 * naming that id's resource, so a binding never holds a null view.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class TestlayoutBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to LinearLayout; every public field below was found inside
   * this hierarchy, either the root itself or one of its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once from a successful lookup in bind, so it keeps pointing
   * at the same view instance for the life of this object even if the hierarchy is later changed.
   */
  @NonNull
  public final ConstraintLayout clTabBar;

  @NonNull
  public final ImageView iconLiving;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final ImageView ivCameraChange;

  @NonNull
  public final ImageView ivParticulars;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final ImageView ivSwitchSpeaker;

  @NonNull
  public final RelativeLayout layoutLiveTime;

  @NonNull
  public final View recordStatu;

  @NonNull
  public final LinearLayout timeSignalLl;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvLiveTime;

  @NonNull
  public final TextView tvMeetLevel;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewMeetDetail;

  private TestlayoutBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTabBar,
      @NonNull ImageView iconLiving, @NonNull ImageView ivAi, @NonNull ImageView ivCameraChange,
      @NonNull ImageView ivParticulars, @NonNull ImageView ivSignal,
      @NonNull ImageView ivSwitchSpeaker, @NonNull RelativeLayout layoutLiveTime,
      @NonNull View recordStatu, @NonNull LinearLayout timeSignalLl, @NonNull TextView tvExit,
      @NonNull TextView tvLiveTime, @NonNull TextView tvMeetLevel, @NonNull TextView tvTheme,
      @NonNull TextView tvTime, @NonNull View viewMeetDetail) {
    this.rootView = rootView;
    this.clTabBar = clTabBar;
    this.iconLiving = iconLiving;
    this.ivAi = ivAi;
    this.ivCameraChange = ivCameraChange;
    this.ivParticulars = ivParticulars;
    this.ivSignal = ivSignal;
    this.ivSwitchSpeaker = ivSwitchSpeaker;
    this.layoutLiveTime = layoutLiveTime;
    this.recordStatu = recordStatu;
    this.timeSignalLl = timeSignalLl;
    this.tvExit = tvExit;
    this.tvLiveTime = tvLiveTime;
    this.tvMeetLevel = tvMeetLevel;
    this.tvTheme = tvTheme;
    this.tvTime = tvTime;
    this.viewMeetDetail = viewMeetDetail;
  }

  /**
   * Satisfies ViewBinding with a narrowed return type, so callers can use LinearLayout methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a parent during inflation and is
    // left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent is used only to
    // build the root's LayoutParams, and the call then returns the new root rather than the
    // parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.testlayout, parent, false);
    // Attaching is done here by hand instead; when attachToParent is true, parent must not be null
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestlayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and each jumps out at its first null, so only the first missing
    // id is reported. For example, if tv_exit and tv_time were both absent, the message would name
    // tv_exit alone.
    missingId: {
      id = R.id.cl_tab_bar;
      // findViewById searches rootView and all its descendants. The typed assignment relies on its
      // generic return type, so a view with this id but of another class fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout clTabBar = rootView.findViewById(id);
      if (clTabBar == null) {
        break missingId;
      }

      id = R.id.icon_living;
      ImageView iconLiving = rootView.findViewById(id);
      if (iconLiving == null) {
        break missingId;
      }

      id = R.id.iv_ai;
      ImageView ivAi = rootView.findViewById(id);
      if (ivAi == null) {
        break missingId;
      }

      id = R.id.iv_camera_change;
      ImageView ivCameraChange = rootView.findViewById(id);
      if (ivCameraChange == null) {
        break missingId;
      }

      id = R.id.iv_particulars;
      ImageView ivParticulars = rootView.findViewById(id);
      if (ivParticulars == null) {
        break missingId;
      }

      id = R.id.iv_signal;
      ImageView ivSignal = rootView.findViewById(id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.iv_switch_speaker;
      ImageView ivSwitchSpeaker = rootView.findViewById(id);
      if (ivSwitchSpeaker == null) {
        break missingId;
      }

      id = R.id.layoutLiveTime;
      RelativeLayout layoutLiveTime = rootView.findViewById(id);
      if (layoutLiveTime == null) {
        break missingId;
      }

      id = R.id.recordStatu;
      View recordStatu = rootView.findViewById(id);
      if (recordStatu == null) {
        break missingId;
      }

      id = R.id.time_signal_ll;
      LinearLayout timeSignalLl = rootView.findViewById(id);
      if (timeSignalLl == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvLiveTime;
      TextView tvLiveTime = rootView.findViewById(id);
      if (tvLiveTime == null) {
        break missingId;
      }

      id = R.id.tv_meet_level;
      TextView tvMeetLevel = rootView.findViewById(id);
      if (tvMeetLevel == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = rootView.findViewById(id);
      if (tvTheme == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_meet_detail;
      View viewMeetDetail = rootView.findViewById(id);
      if (viewMeetDetail == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups have succeeded, so a root that is not a
      // LinearLayout throws ClassCastException here, not earlier.
      return new TestlayoutBinding((LinearLayout) rootView, clTabBar, iconLiving, ivAi,
          ivCameraChange, ivParticulars, ivSignal, ivSwitchSpeaker, layoutLiveTime, recordStatu,
          timeSignalLl, tvExit, tvLiveTime, tvMeetLevel, tvTheme, tvTime, viewMeetDetail);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into the package:type/entry name for the message, and throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown rather than returned as null, so callers never check the result of
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
