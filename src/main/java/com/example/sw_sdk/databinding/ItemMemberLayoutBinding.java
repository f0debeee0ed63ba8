/*
 * Holds typed references to the views of the item_member_layout resource. The root is a
 * LinearLayout, and it has fifteen required child views: ImageViews, TextViews, inner
 * LinearLayouts and one HeadPortraitView. Callers get an instance in one of two ways. inflate
 * builds the view tree and then delegates to bind, or bind can be called directly on a view that
 * is already inflated. bind looks up every child by id and only then calls the private
 * constructor. So every instance it returns has all fields non-null, and a missing view throws
 * instead of giving a partial binding.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

public final class ItemMemberLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to LinearLayout. It is the same View object that was passed to
   * bind, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceRole;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final ImageView memberAi;

  @NonNull
  public final ImageView memberAudio;

  @NonNull
  public final ImageView memberDevice;

  @NonNull
  public final ImageView memberHandsup;

  @NonNull
  public final LinearLayout memberItem;

  @NonNull
  public final LinearLayout memberLvView;

  @NonNull
  public final ImageView memberShare;

  @NonNull
  public final ImageView memberShowToAll;

  @NonNull
  public final ImageView memberVideo;

  @NonNull
  public final HeadPortraitView roleImage;

  @NonNull
  public final TextView tvInviteAgain;

  @NonNull
  public final TextView tvMePresenter;

  /**
   * Only bind calls this, after all fifteen lookups have succeeded, so the constructor just stores
   * references and does no checks of its own.
   */
  private ItemMemberLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceRole,
      @NonNull TextView displayName, @NonNull LinearLayout llOperate, @NonNull ImageView memberAi,
      @NonNull ImageView memberAudio, @NonNull ImageView memberDevice,
      @NonNull ImageView memberHandsup, @NonNull LinearLayout memberItem,
      @NonNull LinearLayout memberLvView, @NonNull ImageView memberShare,
      @NonNull ImageView memberShowToAll, @NonNull ImageView memberVideo,
      @NonNull HeadPortraitView roleImage, @NonNull TextView tvInviteAgain,
      @NonNull TextView tvMePresenter) {
    this.rootView = rootView;
    this.deviceRole = deviceRole;
    this.displayName = displayName;
    this.llOperate = llOperate;
    this.memberAi = memberAi;
    this.memberAudio = memberAudio;
    this.memberDevice = memberDevice;
    this.memberHandsup = memberHandsup;
    this.memberItem = memberItem;
    this.memberLvView = memberLvView;
    this.memberShare = memberShare;
    this.memberShowToAll = memberShowToAll;
    this.memberVideo = memberVideo;
    this.roleImage = roleImage;
    this.tvInviteAgain = tvInviteAgain;
    this.tvMePresenter = tvMePresenter;
  }

  /**
   * Returns the stored root unchanged. It is the exact object bind received, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere. The caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ItemMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is used only
    // to build the root's LayoutParams, and attaching is done separately below, so that root is
    // the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.item_member_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id in lookup order. Throws
   * ClassCastException if rootView is not a LinearLayout, or if a found view's class does not fit
   * its field type.
   */
  @NonNull
  public static ItemMemberLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // returned null, which the error message then reports.
    int id;
    // Each step sets id, looks up the view and breaks out on null. Normal completion returns from
    // inside the block, so the code after the block runs only on failure.
    missingId: {
      id = R.id.device_role;
      ImageView deviceRole = rootView.findViewById(id);
      if (deviceRole == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = rootView.findViewById(id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = rootView.findViewById(id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.member_ai;
      ImageView memberAi = rootView.findViewById(id);
      if (memberAi == null) {
        break missingId;
      }

      id = R.id.member_audio;
      ImageView memberAudio = rootView.findViewById(id);
      if (memberAudio == null) {
        break missingId;
      }

      id = R.id.member_device;
      ImageView memberDevice = rootView.findViewById(id);
      if (memberDevice == null) {
        break missingId;
      }

      id = R.id.memberHandsup;
      ImageView memberHandsup = rootView.findViewById(id);
      if (memberHandsup == null) {
        break missingId;
      }

      id = R.id.member_item;
      LinearLayout memberItem = rootView.findViewById(id);
      if (memberItem == null) {
        break missingId;
      }

      id = R.id.member_lv_view;
      LinearLayout memberLvView = rootView.findViewById(id);
      if (memberLvView == null) {
        break missingId;
      }

      id = R.id.member_share;
      ImageView memberShare = rootView.findViewById(id);
      if (memberShare == null) {
        break missingId;
      }

      id = R.id.member_show_to_all;
      ImageView memberShowToAll = rootView.findViewById(id);
      if (memberShowToAll == null) {
        break missingId;
      }

      id = R.id.member_video;
      ImageView memberVideo = rootView.findViewById(id);
      if (memberVideo == null) {
        break missingId;
      }

      id = R.id.roleImage;
      HeadPortraitView roleImage = rootView.findViewById(id);
      if (roleImage == null) {
        break missingId;
      }

      id = R.id.tv_invite_again;
      TextView tvInviteAgain = rootView.findViewById(id);
      if (tvInviteAgain == null) {
        break missingId;
      }

      id = R.id.tvMePresenter;
      TextView tvMePresenter = rootView.findViewById(id);
      if (tvMePresenter == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The argument order must match the
      // constructor exactly, because many arguments share a type.
      return new ItemMemberLayoutBinding((LinearLayout) rootView, deviceRole, displayName,
          llOperate, memberAi, memberAudio, memberDevice, memberHandsup, memberItem, memberLvView,
          memberShare, memberShowToAll, memberVideo, roleImage, tvInviteAgain, tvMePresenter);
    }
    // getResourceName turns the int id into its readable package:type/entry name. Example: if both
    // member_ai and tv_invite_again are absent, only member_ai is named, because its check runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
