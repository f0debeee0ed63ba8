/*
 * Binds the views of the activity_meet_qractivity layout to thirty typed fields plus the root.
 * inflate builds the view tree and hands its root to bind. bind looks up every child by ID in a
 * fixed order, stops at the first one missing and throws a NullPointerException naming it.
 * Otherwise it passes all of them, in constructor order, to the private constructor. The root must
 * be a ConstraintLayout, and the resulting holder never reassigns its references.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.DashLineView;

/**
 * Instances are made only by bind, through the private constructor.
 */
public final class ActivityMeetQractivityBinding implements ViewBinding {
  /**
   * The view passed to bind, and getRoot returns it. clLayout, clTime and clTitle are separate
   * ConstraintLayouts found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * The DashLineView fields use the app's own widget class. The layout must declare these IDs with
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DashLineView dashLineView;

  @NonNull
  public final DashLineView dashLineView2;

  @NonNull
  public final DashLineView dashLineView3;

  /**
   * Guidelines are found by ID like every other view here, so a layout without guideline4 or
   * innerGuideline4 also fails bind.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Guideline innerGuideline4;

  @NonNull
  public final ImageView ivMeetQR;

  @NonNull
  public final ImageView ivQqShare;

  @NonNull
  public final ImageView ivSavePic;

  @NonNull
  public final ImageView ivWxShare;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView tvFixed;

  @NonNull
  public final TextView tvMeetNumber;

  @NonNull
  public final TextView tvMeetPwd;

  @NonNull
  public final TextView tvMeetThem;

  @NonNull
  public final TextView tvMeetTimeEnd;

  @NonNull
  public final TextView tvMeetTimeHour;

  @NonNull
  public final TextView tvMeetTimeStart;

  @NonNull
  public final TextView tvQrContent;

  @NonNull
  public final TextView tvTimeHourEnd;

  @NonNull
  public final TextView tvTimeHourStart;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies bind.
   */
  @NonNull
  public final View viewBack;

  /**
   * Takes thirty-one parameters by position. Many share the type TextView, so swapping two in the
   * call in bind would still compile but store the wrong views; the order here must match that
   * call.
   */
  private ActivityMeetQractivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull ConstraintLayout clTime,
      @NonNull ConstraintLayout clTitle, @NonNull DashLineView dashLineView,
      @NonNull DashLineView dashLineView2, @NonNull DashLineView dashLineView3,
      @NonNull Guideline guideline4, @NonNull ImageView imageView2,
      @NonNull Guideline innerGuideline4, @NonNull ImageView ivMeetQR,
      @NonNull ImageView ivQqShare, @NonNull ImageView ivSavePic, @NonNull ImageView ivWxShare,
      @NonNull TextView textView26, @NonNull TextView textView27, @NonNull TextView textView31,
      @NonNull TextView textView32, @NonNull TextView textView33, @NonNull TextView textView34,
      @NonNull TextView tvFixed, @NonNull TextView tvMeetNumber, @NonNull TextView tvMeetPwd,
      @NonNull TextView tvMeetThem, @NonNull TextView tvMeetTimeEnd,
      @NonNull TextView tvMeetTimeHour, @NonNull TextView tvMeetTimeStart,
      @NonNull TextView tvQrContent, @NonNull TextView tvTimeHourEnd,
      @NonNull TextView tvTimeHourStart, @NonNull View viewBack) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.clTime = clTime;
    this.clTitle = clTitle;
    this.dashLineView = dashLineView;
    this.dashLineView2 = dashLineView2;
    this.dashLineView3 = dashLineView3;
    this.guideline4 = guideline4;
    this.imageView2 = imageView2;
    this.innerGuideline4 = innerGuideline4;
    this.ivMeetQR = ivMeetQR;
    this.ivQqShare = ivQqShare;
    this.ivSavePic = ivSavePic;
    this.ivWxShare = ivWxShare;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.tvFixed = tvFixed;
    this.tvMeetNumber = tvMeetNumber;
    this.tvMeetPwd = tvMeetPwd;
    this.tvMeetThem = tvMeetThem;
    this.tvMeetTimeEnd = tvMeetTimeEnd;
    this.tvMeetTimeHour = tvMeetTimeHour;
    this.tvMeetTimeStart = tvMeetTimeStart;
    this.tvQrContent = tvQrContent;
    this.tvTimeHourEnd = tvTimeHourEnd;
    this.tvTimeHourStart = tvTimeHourStart;
    this.viewBack = viewBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetQractivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetQractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by inflate, so bind receives the inflated root
    // itself. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_meet_qractivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetQractivityBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a missing view can be reported by name.
    int i;
    // Labeled block: each lookup stores its ID in i before searching, so a break leaves i naming
    // the view that failed. Reaching the return means all thirty were found.
    MISSING_ID: {
      i = R.id.cl_layout;
      // findViewById returns null when no view under rootView has this ID, which takes the failure
      // path. A view with the ID but the wrong class throws ClassCastException instead.
      ConstraintLayout clLayout = rootView.findViewById(i);
      if (clLayout == null) {
        break MISSING_ID;
      }

      i = R.id.clTime;
      ConstraintLayout clTime = rootView.findViewById(i);
      if (clTime == null) {
        break MISSING_ID;
      }

      i = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(i);
      if (clTitle == null) {
        break MISSING_ID;
      }

      i = R.id.dashLineView;
      DashLineView dashLineView = rootView.findViewById(i);
      if (dashLineView == null) {
        break MISSING_ID;
      }

      i = R.id.dashLineView2;
      DashLineView dashLineView2 = rootView.findViewById(i);
      if (dashLineView2 == null) {
        break MISSING_ID;
      }

      i = R.id.dashLineView3;
      DashLineView dashLineView3 = rootView.findViewById(i);
      if (dashLineView3 == null) {
        break MISSING_ID;
      }

      i = R.id.guideline4;
      // Lookups run in the order written here. With both guideline4 and tvFixed absent, i ends at
      // R.id.guideline4 and only that name is reported.
      Guideline guideline4 = rootView.findViewById(i);
      if (guideline4 == null) {
        break MISSING_ID;
      }

      i = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(i);
      if (imageView2 == null) {
        break MISSING_ID;
      }

      i = R.id.innerGuideline4;
      Guideline innerGuideline4 = rootView.findViewById(i);
      if (innerGuideline4 == null) {
        break MISSING_ID;
      }

      i = R.id.iv_meet_q_r;
      ImageView ivMeetQR = rootView.findViewById(i);
      if (ivMeetQR == null) {
        break MISSING_ID;
      }

      i = R.id.iv_qq_share;
      ImageView ivQqShare = rootView.findViewById(i);
      if (ivQqShare == null) {
        break MISSING_ID;
      }

      i = R.id.iv_save_pic;
      ImageView ivSavePic = rootView.findViewById(i);
      if (ivSavePic == null) {
        break MISSING_ID;
      }

      i = R.id.iv_wx_share;
      ImageView ivWxShare = rootView.findViewById(i);
      if (ivWxShare == null) {
        break MISSING_ID;
      }

      // The numbered TextView IDs are checked the same way as the named ones; a layout that drops
      // any of them fails bind.
      i = R.id.textView26;
      TextView textView26 = rootView.findViewById(i);
      if (textView26 == null) {
        break MISSING_ID;
      }

      i = R.id.textView27;
      TextView textView27 = rootView.findViewById(i);
      if (textView27 == null) {
        break MISSING_ID;
      }

      i = R.id.textView31;
      TextView textView31 = rootView.findViewById(i);
      if (textView31 == null) {
        break MISSING_ID;
      }

      i = R.id.textView32;
      TextView textView32 = rootView.findViewById(i);
      if (textView32 == null) {
        break MISSING_ID;
      }

      i = R.id.textView33;
      TextView textView33 = rootView.findViewById(i);
      if (textView33 == null) {
        break MISSING_ID;
      }

      i = R.id.textView34;
      TextView textView34 = rootView.findViewById(i);
      if (textView34 == null) {
        break MISSING_ID;
      }

      i = R.id.tvFixed;
      TextView tvFixed = rootView.findViewById(i);
      if (tvFixed == null) {
        break MISSING_ID;
      }

      i = R.id.tv_meet_number;
      TextView tvMeetNumber = rootView.findViewById(i);
      if (tvMeetNumber == null) {
        break MISSING_ID;
      }

      i = R.id.tv_meet_pwd;
      TextView tvMeetPwd = rootView.findViewById(i);
      if (tvMeetPwd == null) {
        break MISSING_ID;
      }

      i = R.id.tv_meet_them;
      TextView tvMeetThem = rootView.findViewById(i);
      if (tvMeetThem == null) {
        break MISSING_ID;
      }

      i = R.id.tv_meet_time_end;
      TextView tvMeetTimeEnd = rootView.findViewById(i);
      if (tvMeetTimeEnd == null) {
        break MISSING_ID;
      }

      i = R.id.tv_meet_time_hour;
      TextView tvMeetTimeHour = rootView.findViewById(i);
      if (tvMeetTimeHour == null) {
        break MISSING_ID;
      }

      i = R.id.tv_meet_time_start;
      TextView tvMeetTimeStart = rootView.findViewById(i);
      if (tvMeetTimeStart == null) {
        break MISSING_ID;
      }

      // Each remaining TextView follows the same pattern: set i, search, and break on null.
      i = R.id.tv_qr_content;
      TextView tvQrContent = rootView.findViewById(i);
      if (tvQrContent == null) {
        break MISSING_ID;
      }

      i = R.id.tv_time_hour_end;
      TextView tvTimeHourEnd = rootView.findViewById(i);
      if (tvTimeHourEnd == null) {
        break MISSING_ID;
      }

      i = R.id.tv_time_hour_start;
      TextView tvTimeHourStart = rootView.findViewById(i);
      if (tvTimeHourStart == null) {
        break MISSING_ID;
      }

      i = R.id.view_back;
      // The last lookup; once it succeeds, every local passed below is non-null, as the NonNull
      // constructor parameters expect.
      View viewBack = rootView.findViewById(i);
      if (viewBack == null) {
        break MISSING_ID;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // thirty lookups succeed.
      return new ActivityMeetQractivityBinding((ConstraintLayout) rootView, clLayout, clTime,
          clTitle, dashLineView, dashLineView2, dashLineView3, guideline4, imageView2,
          innerGuideline4, ivMeetQR, ivQqShare, ivSavePic, ivWxShare, textView26, textView27,
          textView31, textView32, textView33, textView34, tvFixed, tvMeetNumber, tvMeetPwd,
          tvMeetThem, tvMeetTimeEnd, tvMeetTimeHour, tvMeetTimeStart, tvQrContent, tvTimeHourEnd,
          tvTimeHourStart, viewBack);

    }
    // Runs only after a break. getResourceName turns i into package:type/entry form, for example a
    // name ending in id/tv_meet_pwd when that view is missing. bind throws rather than returning
    // null.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
