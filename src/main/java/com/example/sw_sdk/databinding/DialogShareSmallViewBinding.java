/*
 * Inflates the dialog_share_small_view layout, or wraps a root that is already inflated, and hands
 * out its views as typed final fields. Both inflate overloads end in bind. bind looks up each
 * required child by id, stops at the first one that is absent, and only then calls the private
 * constructor, so every instance holds twelve non-null looked-up children plus the root. The root
 * itself must be an AttachLayoutWindow, and it is stored twice: once as the value getRoot returns
 * and once as the public field dialogShareSmallView.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AttachLayoutWindow;
import com.example.sw_sdk.widget.view.TouchControlButton;

public final class DialogShareSmallViewBinding implements ViewBinding {
  @NonNull
  private final AttachLayoutWindow rootView;

  @NonNull
  public final AttachLayoutWindow dialogShareSmallView;

  @NonNull
  public final ImageView imgShouqi;

  @NonNull
  public final ImageView imgZhankai;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final TouchControlButton rlLeftShrink;

  @NonNull
  public final TouchControlButton rlMic;

  @NonNull
  public final TouchControlButton rlReturnMeet;

  @NonNull
  public final TouchControlButton rlRightShrink;

  @NonNull
  public final TouchControlButton rlShare;

  @NonNull
  public final TouchControlButton rlShouqi;

  @NonNull
  public final TouchControlButton rlZhankai;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check before it arrives here.
   */
  private DialogShareSmallViewBinding(@NonNull AttachLayoutWindow rootView,
      @NonNull AttachLayoutWindow dialogShareSmallView,
      @NonNull ImageView imgShouqi, @NonNull ImageView imgZhankai, @NonNull ImageView ivMic,
      @NonNull ImageView ivShare, @NonNull LinearLayout llOperate,
      @NonNull TouchControlButton rlLeftShrink, @NonNull TouchControlButton rlMic,
      @NonNull TouchControlButton rlReturnMeet, @NonNull TouchControlButton rlRightShrink,
      @NonNull TouchControlButton rlShare, @NonNull TouchControlButton rlShouqi,
      @NonNull TouchControlButton rlZhankai) {
    this.rootView = rootView;
    this.dialogShareSmallView = dialogShareSmallView;
    this.imgShouqi = imgShouqi;
    this.imgZhankai = imgZhankai;
    this.ivMic = ivMic;
    this.ivShare = ivShare;
    this.llOperate = llOperate;
    this.rlLeftShrink = rlLeftShrink;
    this.rlMic = rlMic;
    this.rlReturnMeet = rlReturnMeet;
    this.rlRightShrink = rlRightShrink;
    this.rlShare = rlShare;
    this.rlShouqi = rlShouqi;
    this.rlZhankai = rlZhankai;
  }

  @Override
  @NonNull
  public AttachLayoutWindow getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareSmallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout params for the root from its layout_
    // attributes, so a container the root is added to later applies its own default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareSmallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because true would make inflate return the parent instead of the
    // layout root that bind needs; the parent is used only to build the root's layout params. When
    // attachToParent is true the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_share_small_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareSmallViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of any other type throws ClassCastException
      // rather than the missing-view error below.
      AttachLayoutWindow dialogShareSmallView = (AttachLayoutWindow) rootView;


      // Checks run in the order listed, so if several views are absent only the first is reported.
      // findViewById also matches the root itself, and when an id repeats it returns the first
      // match its traversal reaches. If the view found has another type, the assignment throws
      // ClassCastException.
      id = R.id.img_shouqi;
      ImageView imgShouqi = rootView.findViewById(id);
      if (imgShouqi == null) {
        break missingId;
      }

      id = R.id.img_zhankai;
      ImageView imgZhankai = rootView.findViewById(id);
      if (imgZhankai == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = rootView.findViewById(id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.rl_left_shrink;
      TouchControlButton rlLeftShrink = rootView.findViewById(id);
      if (rlLeftShrink == null) {
        break missingId;
      }

      id = R.id.rl_mic;
      TouchControlButton rlMic = rootView.findViewById(id);
      if (rlMic == null) {
        break missingId;
      }

      // The id constant rl_returnMeet feeds the field rlReturnMeet by dropping the underscore and
      // capitalizing the next letter, the same rule that turns img_shouqi into imgShouqi.
      id = R.id.rl_returnMeet;
      TouchControlButton rlReturnMeet = rootView.findViewById(id);
      if (rlReturnMeet == null) {
        break missingId;
      }

      id = R.id.rl_right_shrink;
      TouchControlButton rlRightShrink = rootView.findViewById(id);
      if (rlRightShrink == null) {
        break missingId;
      }

      id = R.id.rl_share;
      TouchControlButton rlShare = rootView.findViewById(id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_shouqi;
      TouchControlButton rlShouqi = rootView.findViewById(id);
      if (rlShouqi == null) {
        break missingId;
      }

      id = R.id.rl_zhankai;
      TouchControlButton rlZhankai = rootView.findViewById(id);
      if (rlZhankai == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root is cast again for the private
      // field, giving the same object as dialogShareSmallView.
      return new DialogShareSmallViewBinding((AttachLayoutWindow) rootView,
          dialogShareSmallView,
          imgShouqi, imgZhankai, ivMic, ivShare,
          llOperate, rlLeftShrink, rlMic, rlReturnMeet, rlRightShrink, rlShare, rlShouqi,
          rlZhankai);
    }
    // getResourceName turns the saved id into a package:type/entry string. For example, an absent
    // img_zhankai yields a message ending in id/img_zhankai.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
