/*
 * Binds a member list row layout that has a LinearLayout root and thirteen child views. These are
 * seven ImageViews, two TextViews, three LinearLayouts and one HeadPortraitView, held as public
 * final fields. inflate creates the view tree and bind resolves each child by id, in field order,
 * before calling the private constructor. If any lookup returns null, bind throws with the
 * resource name of the first missing id. No binding is ever built with a null view.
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

/**
 * A view Binding object can inflate and bind with an XML layout
 */
@SuppressWarnings("all")
public final class ItemLiveMembersBinding implements ViewBinding {
  /**
   * Private and handed out by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned once from bind's lookup of device_role; like every public field here, non-null on any
   * constructed instance.
   */
  @NonNull
  public final ImageView deviceRole;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final ImageView ivSelectStatu;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final ImageView memberAi;

  @NonNull
  public final ImageView memberAudio;

  @NonNull
  public final ImageView memberDevice;

  @NonNull
  public final LinearLayout memberItem;

  @NonNull
  public final LinearLayout memberLvView;

  @NonNull
  public final ImageView memberShare;

  @NonNull
  public final ImageView memberVideo;

  /**
   * Declared with the HeadPortraitView type, so the lookup in bind casts to that class.
   */
  @NonNull
  public final HeadPortraitView roleImage;

  @NonNull
  public final TextView tvMePresenter;

  /**
   * The seven ImageView parameters can be swapped without a compile error, so their order must
   * match the call in bind exactly.
   */
  private ItemLiveMembersBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceRole,
      @NonNull TextView displayName, @NonNull ImageView ivSelectStatu,
      @NonNull LinearLayout llOperate, @NonNull ImageView memberAi, @NonNull ImageView memberAudio,
      @NonNull ImageView memberDevice, @NonNull LinearLayout memberItem,
      @NonNull LinearLayout memberLvView, @NonNull ImageView memberShare,
      @NonNull ImageView memberVideo, @NonNull HeadPortraitView roleImage,
      @NonNull TextView tvMePresenter) {
    this.rootView = rootView;
    this.deviceRole = deviceRole;
    this.displayName = displayName;
    this.ivSelectStatu = ivSelectStatu;
    this.llOperate = llOperate;
    this.memberAi = memberAi;
    this.memberAudio = memberAudio;
    this.memberDevice = memberDevice;
    this.memberItem = memberItem;
    this.memberLvView = memberLvView;
    this.memberShare = memberShare;
    this.memberVideo = memberVideo;
    this.roleImage = roleImage;
    this.tvMePresenter = tvMePresenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row has no container layout params; the caller, for example an adapter
    // adding it to a list, must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the row root, which bind needs; any attaching is done by
    // hand afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_live_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveMembersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup stores its id first, so breaking out leaves id on the first view that was not
    // found; if both memberAi and tvMePresenter are missing, only member_ai is reported.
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

      id = R.id.ivSelectStatu;
      ImageView ivSelectStatu = rootView.findViewById(id);
      if (ivSelectStatu == null) {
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

      // findViewById also matches rootView itself, so if the root carried this id the root would
      // be returned here.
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

      id = R.id.member_video;
      ImageView memberVideo = rootView.findViewById(id);
      if (memberVideo == null) {
        break missingId;
      }

      // findViewById returns a generic type, so a view of another class under roleImage throws
      // ClassCastException at this assignment instead of being reported as missing.
      id = R.id.roleImage;
      HeadPortraitView roleImage = rootView.findViewById(id);
      if (roleImage == null) {
        break missingId;
      }

      id = R.id.tvMePresenter;
      TextView tvMePresenter = rootView.findViewById(id);
      if (tvMePresenter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new ItemLiveMembersBinding((LinearLayout) rootView, deviceRole, displayName,
          ivSelectStatu, llOperate, memberAi, memberAudio, memberDevice, memberItem, memberLvView,
          memberShare, memberVideo, roleImage, tvMePresenter);
    }
    // Converts the failing id to its full package:type/entry name so the NullPointerException
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
