/*
 * Binds the item_meet_qr_pic layout: a ConstraintLayout root holding three inner
 * ConstraintLayouts, two guidelines, a dashed-line widget, a QR image and a set of text views.
 * Inflate builds the tree and hands it to bind. bind resolves all twenty children by id in a fixed
 * order and stops at the first absent one with a NullPointerException that names it. A successful
 * bind yields an immutable object whose public fields point straight at the views, so callers can
 * fill in text and the image without further lookups. getRoot returns the top ConstraintLayout to
 * place on screen.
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

public final class ItemMeetQrPicBinding implements ViewBinding {
  /**
   * This is the same object bind received, and getRoot returns it. Every field below refers to a
   * view that bind found by searching from this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayoutPic;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final ConstraintLayout clTitlePic;

  @NonNull
  public final DashLineView dashLineViewPic;

  /**
   * Guidelines are ConstraintLayout helpers that other views are positioned against. They are
   * bound and required like any other child, even if callers never touch them.
   */
  @NonNull
  public final Guideline guideline4Pic;

  @NonNull
  public final Guideline innerGuideline4Pic;

  @NonNull
  public final ImageView ivMeetQRPic;

  @NonNull
  public final TextView textView26Pic;

  @NonNull
  public final TextView textView27Pic;

  @NonNull
  public final TextView tvFixed;

  @NonNull
  public final TextView tvMeetNumberPic;

  @NonNull
  public final TextView tvMeetPwdPic;

  @NonNull
  public final TextView tvMeetThemPic;

  @NonNull
  public final TextView tvMeetTimeEndPic;

  @NonNull
  public final TextView tvMeetTimeHourPic;

  @NonNull
  public final TextView tvMeetTimeStartPic;

  @NonNull
  public final TextView tvQrContentPic;

  @NonNull
  public final TextView tvTimeHourEndPic;

  @NonNull
  public final TextView tvTimeHourStartPic;

  @NonNull
  public final View view5Pic;

  /**
   * Private, so bind is the only way to build one, and every field is non-null in any instance
   * that exists.
   */
  private ItemMeetQrPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayoutPic, @NonNull ConstraintLayout clTime,
      @NonNull ConstraintLayout clTitlePic, @NonNull DashLineView dashLineViewPic,
      @NonNull Guideline guideline4Pic, @NonNull Guideline innerGuideline4Pic,
      @NonNull ImageView ivMeetQRPic, @NonNull TextView textView26Pic,
      @NonNull TextView textView27Pic, @NonNull TextView tvFixed,
      @NonNull TextView tvMeetNumberPic, @NonNull TextView tvMeetPwdPic,
      @NonNull TextView tvMeetThemPic, @NonNull TextView tvMeetTimeEndPic,
      @NonNull TextView tvMeetTimeHourPic, @NonNull TextView tvMeetTimeStartPic,
      @NonNull TextView tvQrContentPic, @NonNull TextView tvTimeHourEndPic,
      @NonNull TextView tvTimeHourStartPic, @NonNull View view5Pic) {
    this.rootView = rootView;
    this.clLayoutPic = clLayoutPic;
    this.clTime = clTime;
    this.clTitlePic = clTitlePic;
    this.dashLineViewPic = dashLineViewPic;
    this.guideline4Pic = guideline4Pic;
    this.innerGuideline4Pic = innerGuideline4Pic;
    this.ivMeetQRPic = ivMeetQRPic;
    this.textView26Pic = textView26Pic;
    this.textView27Pic = textView27Pic;
    this.tvFixed = tvFixed;
    this.tvMeetNumberPic = tvMeetNumberPic;
    this.tvMeetPwdPic = tvMeetPwdPic;
    this.tvMeetThemPic = tvMeetThemPic;
    this.tvMeetTimeEndPic = tvMeetTimeEndPic;
    this.tvMeetTimeHourPic = tvMeetTimeHourPic;
    this.tvMeetTimeStartPic = tvMeetTimeStartPic;
    this.tvQrContentPic = tvQrContentPic;
    this.tvTimeHourEndPic = tvTimeHourEndPic;
    this.tvTimeHourStartPic = tvTimeHourStartPic;
    this.view5Pic = view5Pic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetQrPicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to produce layout params
    // for. The caller must supply params when adding the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetQrPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent, which bind
    // needs. Attaching happens in the next step.
    View root = inflater.inflate(R.layout.item_meet_qr_pic, parent, false);
    // A true flag needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetQrPicBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null. If several views are absent,
      // only the earliest in this sequence is reported, so reordering changes which id the error
      // names.
      id = R.id.cl_layout_pic;
      // findViewById searches the root and all its descendants, so a view counts as found at any
      // depth, whichever inner layout holds it.
      ConstraintLayout clLayoutPic = rootView.findViewById(id);
      if (clLayoutPic == null) {
        break missingId;
      }

      id = R.id.clTime;
      ConstraintLayout clTime = rootView.findViewById(id);
      if (clTime == null) {
        break missingId;
      }

      id = R.id.cl_title_pic;
      ConstraintLayout clTitlePic = rootView.findViewById(id);
      if (clTitlePic == null) {
        break missingId;
      }

      id = R.id.dashLineView_pic;
      // The lookup is typed by assignment. A view with this id that is not a DashLineView throws
      // ClassCastException instead of being reported as missing.
      DashLineView dashLineViewPic = rootView.findViewById(id);
      if (dashLineViewPic == null) {
        break missingId;
      }

      id = R.id.guideline4_pic;
      Guideline guideline4Pic = rootView.findViewById(id);
      if (guideline4Pic == null) {
        break missingId;
      }

      id = R.id.innerGuideline4_pic;
      Guideline innerGuideline4Pic = rootView.findViewById(id);
      if (innerGuideline4Pic == null) {
        break missingId;
      }

      id = R.id.iv_meet_q_r_pic;
      // If this id and the ones after it all fail, only this one is named, because the first null
      // ends the block.
      ImageView ivMeetQRPic = rootView.findViewById(id);
      if (ivMeetQRPic == null) {
        break missingId;
      }

      id = R.id.textView26_pic;
      TextView textView26Pic = rootView.findViewById(id);
      if (textView26Pic == null) {
        break missingId;
      }

      id = R.id.textView27_pic;
      TextView textView27Pic = rootView.findViewById(id);
      if (textView27Pic == null) {
        break missingId;
      }

      id = R.id.tvFixed;
      TextView tvFixed = rootView.findViewById(id);
      if (tvFixed == null) {
        break missingId;
      }

      id = R.id.tv_meet_number_pic;
      TextView tvMeetNumberPic = rootView.findViewById(id);
      if (tvMeetNumberPic == null) {
        break missingId;
      }

      id = R.id.tv_meet_pwd_pic;
      TextView tvMeetPwdPic = rootView.findViewById(id);
      if (tvMeetPwdPic == null) {
        break missingId;
      }

      id = R.id.tv_meet_them_pic;
      TextView tvMeetThemPic = rootView.findViewById(id);
      if (tvMeetThemPic == null) {
        break missingId;
      }

      id = R.id.tv_meet_time_end_pic;
      TextView tvMeetTimeEndPic = rootView.findViewById(id);
      if (tvMeetTimeEndPic == null) {
        break missingId;
      }

      id = R.id.tv_meet_time_hour_pic;
      TextView tvMeetTimeHourPic = rootView.findViewById(id);
      if (tvMeetTimeHourPic == null) {
        break missingId;
      }

      id = R.id.tv_meet_time_start_pic;
      TextView tvMeetTimeStartPic = rootView.findViewById(id);
      if (tvMeetTimeStartPic == null) {
        break missingId;
      }

      id = R.id.tv_qr_content_pic;
      TextView tvQrContentPic = rootView.findViewById(id);
      if (tvQrContentPic == null) {
        break missingId;
      }

      id = R.id.tv_time_hour_end_pic;
      TextView tvTimeHourEndPic = rootView.findViewById(id);
      if (tvTimeHourEndPic == null) {
        break missingId;
      }

      id = R.id.tv_time_hour_start_pic;
      TextView tvTimeHourStartPic = rootView.findViewById(id);
      if (tvTimeHourStartPic == null) {
        break missingId;
      }

      id = R.id.view5_pic;
      // This is the last lookup; reaching the return below means all twenty views were found.
      View view5Pic = rootView.findViewById(id);
      if (view5Pic == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type fails here
      // with ClassCastException rather than as a missing view.
      return new ItemMeetQrPicBinding((ConstraintLayout) rootView, clLayoutPic, clTime, clTitlePic,
          dashLineViewPic, guideline4Pic, innerGuideline4Pic, ivMeetQRPic, textView26Pic,
          textView27Pic, tvFixed, tvMeetNumberPic, tvMeetPwdPic, tvMeetThemPic, tvMeetTimeEndPic,
          tvMeetTimeHourPic, tvMeetTimeStartPic, tvQrContentPic, tvTimeHourEndPic,
          tvTimeHourStartPic, view5Pic);
    }
    // getResourceName gives the full package:id/entry form, for example ending in id/view5_pic
    // when that lookup failed, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
