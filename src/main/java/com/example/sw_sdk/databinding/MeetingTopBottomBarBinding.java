/*
 * Inflates the meeting_top_bottom_bar layout, or wraps a hierarchy already inflated from it, and
 * keeps typed references to its views so callers avoid repeated findViewById lookups. Both inflate
 * overloads end in bind, which is the one place the references are resolved. bind either returns
 * an instance with every field filled or throws, so no field is ever null. Once built, the binding
 * does not change and keeps no state beyond these references. The views themselves stay in their
 * hierarchy, which callers reach through getRoot.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * The constructor is private, so every instance comes from bind, and its lookups are the only way
 * the fields get their values.
 */
public final class MeetingTopBottomBarBinding implements ViewBinding {
  /**
   * This is the same object as topBottomBar; getRoot returns it typed as RelativeLayout, which
   * narrows the plain View return type of the interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout barMainBottom;

  @NonNull
  public final LinearLayout barMainTop;

  @NonNull
  public final ImageView iconMe;

  @NonNull
  public final AppCompatImageView imgAudioId;

  @NonNull
  public final ImageView imgCameraSwitch;

  @NonNull
  public final ImageView imgMainSignOut;

  @NonNull
  public final AppCompatImageView imgScreenId;

  @NonNull
  public final AppCompatImageView imgSetId;

  @NonNull
  public final ImageView imgSwitchSpeaker;

  @NonNull
  public final AppCompatImageView imgVideoId;

  @NonNull
  public final AppCompatImageView ivMember;

  @NonNull
  public final LinearLayoutCompat llAudioId;

  @NonNull
  public final LinearLayout llConnectState;

  @NonNull
  public final LinearLayoutCompat llMemberId;

  @NonNull
  public final LinearLayoutCompat llScreenId;

  @NonNull
  public final LinearLayoutCompat llSet;

  @NonNull
  public final LinearLayoutCompat llVideoId;

  @NonNull
  public final RelativeLayout mainAppBar;

  @NonNull
  public final RelativeLayout rlChooseResolution;

  @NonNull
  public final TextView textMainSignOut;

  /**
   * This view is not found by id: bind assigns it the root itself, so it and getRoot() always
   * refer to one view.
   */
  @NonNull
  public final RelativeLayout topBottomBar;

  @NonNull
  public final LinearLayout tvMainConnectContainer;

  @NonNull
  public final TextView tvMainConnectIcon;

  @NonNull
  public final TextView tvMainConnectState;

  @NonNull
  public final TextView tvMainRation;

  @NonNull
  public final TextView tvMainRoomname;

  @NonNull
  public final View viewStatusBar;

  /**
   * The constructor only stores references that bind has already checked for null, and it
   * validates nothing itself.
   */
  private MeetingTopBottomBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout barMainBottom, @NonNull LinearLayout barMainTop,
      @NonNull ImageView iconMe, @NonNull AppCompatImageView imgAudioId,
      @NonNull ImageView imgCameraSwitch, @NonNull ImageView imgMainSignOut,
      @NonNull AppCompatImageView imgScreenId, @NonNull AppCompatImageView imgSetId,
      @NonNull ImageView imgSwitchSpeaker, @NonNull AppCompatImageView imgVideoId,
      @NonNull AppCompatImageView ivMember, @NonNull LinearLayoutCompat llAudioId,
      @NonNull LinearLayout llConnectState, @NonNull LinearLayoutCompat llMemberId,
      @NonNull LinearLayoutCompat llScreenId, @NonNull LinearLayoutCompat llSet,
      @NonNull LinearLayoutCompat llVideoId, @NonNull RelativeLayout mainAppBar,
      @NonNull RelativeLayout rlChooseResolution, @NonNull TextView textMainSignOut,
      @NonNull RelativeLayout topBottomBar, @NonNull LinearLayout tvMainConnectContainer,
      @NonNull TextView tvMainConnectIcon, @NonNull TextView tvMainConnectState,
      @NonNull TextView tvMainRation, @NonNull TextView tvMainRoomname,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.barMainBottom = barMainBottom;
    this.barMainTop = barMainTop;
    this.iconMe = iconMe;
    this.imgAudioId = imgAudioId;
    this.imgCameraSwitch = imgCameraSwitch;
    this.imgMainSignOut = imgMainSignOut;
    this.imgScreenId = imgScreenId;
    this.imgSetId = imgSetId;
    this.imgSwitchSpeaker = imgSwitchSpeaker;
    this.imgVideoId = imgVideoId;
    this.ivMember = ivMember;
    this.llAudioId = llAudioId;
    this.llConnectState = llConnectState;
    this.llMemberId = llMemberId;
    this.llScreenId = llScreenId;
    this.llSet = llSet;
    this.llVideoId = llVideoId;
    this.mainAppBar = mainAppBar;
    this.rlChooseResolution = rlChooseResolution;
    this.textMainSignOut = textMainSignOut;
    this.topBottomBar = topBottomBar;
    this.tvMainConnectContainer = tvMainConnectContainer;
    this.tvMainConnectIcon = tvMainConnectIcon;
    this.tvMainConnectState = tvMainConnectState;
    this.tvMainRation = tvMainRation;
    this.tvMainRoomname = tvMainRoomname;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingTopBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingTopBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The inflater still uses parent to build
    // the root's layout params, but the call returns the layout root rather than parent, and the
    // add is done just below.
    View root = inflater.inflate(R.layout.meeting_top_bottom_bar, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a layout missing a view throws while its root is already a child
    // of parent.
    return bind(root);
  }

  @NonNull
  public static MeetingTopBottomBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out to the error below.
    int id;
    // The block's only normal exit is the return at its end. Reaching the statements after it
    // means a break fired, and id then holds the id of the lookup that failed. Lookups stop at the
    // first missing view: if both icon_me and ll_set are absent, only icon_me is reported.
    missingId: {
      id = R.id.bar_main_bottom;
      // findViewById checks rootView and its descendants and returns the first view it finds with
      // this id. The generic return is cast to the declared type, so a view of another class with
      // this id throws ClassCastException.
      LinearLayout barMainBottom = rootView.findViewById(id);
      if (barMainBottom == null) {
        break missingId;
      }

      id = R.id.bar_main_top;
      LinearLayout barMainTop = rootView.findViewById(id);
      if (barMainTop == null) {
        break missingId;
      }

      id = R.id.icon_me;
      ImageView iconMe = rootView.findViewById(id);
      if (iconMe == null) {
        break missingId;
      }

      id = R.id.img_audio_id;
      AppCompatImageView imgAudioId = rootView.findViewById(id);
      if (imgAudioId == null) {
        break missingId;
      }

      id = R.id.img_camera_switch;
      ImageView imgCameraSwitch = rootView.findViewById(id);
      if (imgCameraSwitch == null) {
        break missingId;
      }

      id = R.id.img_main_signOut;
      ImageView imgMainSignOut = rootView.findViewById(id);
      if (imgMainSignOut == null) {
        break missingId;
      }

      id = R.id.img_screen_id;
      AppCompatImageView imgScreenId = rootView.findViewById(id);
      if (imgScreenId == null) {
        break missingId;
      }

      id = R.id.img_set_id;
      AppCompatImageView imgSetId = rootView.findViewById(id);
      if (imgSetId == null) {
        break missingId;
      }

      id = R.id.img_switchSpeaker;
      ImageView imgSwitchSpeaker = rootView.findViewById(id);
      if (imgSwitchSpeaker == null) {
        break missingId;
      }

      id = R.id.img_video_id;
      AppCompatImageView imgVideoId = rootView.findViewById(id);
      if (imgVideoId == null) {
        break missingId;
      }

      id = R.id.ivMember;
      AppCompatImageView ivMember = rootView.findViewById(id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.ll_audio_id;
      LinearLayoutCompat llAudioId = rootView.findViewById(id);
      if (llAudioId == null) {
        break missingId;
      }

      id = R.id.ll_connect_state;
      LinearLayout llConnectState = rootView.findViewById(id);
      if (llConnectState == null) {
        break missingId;
      }

      id = R.id.ll_member_id;
      LinearLayoutCompat llMemberId = rootView.findViewById(id);
      if (llMemberId == null) {
        break missingId;
      }

      id = R.id.ll_screen_id;
      LinearLayoutCompat llScreenId = rootView.findViewById(id);
      if (llScreenId == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayoutCompat llSet = rootView.findViewById(id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.ll_video_id;
      LinearLayoutCompat llVideoId = rootView.findViewById(id);
      if (llVideoId == null) {
        break missingId;
      }

      id = R.id.main_app_bar;
      RelativeLayout mainAppBar = rootView.findViewById(id);
      if (mainAppBar == null) {
        break missingId;
      }

      id = R.id.rl_choose_resolution;
      RelativeLayout rlChooseResolution = rootView.findViewById(id);
      if (rlChooseResolution == null) {
        break missingId;
      }

      id = R.id.text_main_signOut;
      TextView textMainSignOut = rootView.findViewById(id);
      if (textMainSignOut == null) {
        break missingId;
      }

      // No lookup here, because the root plays this role. The cast throws ClassCastException if
      // the layout's root is not a RelativeLayout, and the lookups after it never run.
      RelativeLayout topBottomBar = (RelativeLayout) rootView;

      id = R.id.tv_main_connectContainer;
      LinearLayout tvMainConnectContainer = rootView.findViewById(id);
      if (tvMainConnectContainer == null) {
        break missingId;
      }

      id = R.id.tv_main_connectIcon;
      TextView tvMainConnectIcon = rootView.findViewById(id);
      if (tvMainConnectIcon == null) {
        break missingId;
      }

      id = R.id.tv_main_connectState;
      TextView tvMainConnectState = rootView.findViewById(id);
      if (tvMainConnectState == null) {
        break missingId;
      }

      id = R.id.tv_main_ration;
      TextView tvMainRation = rootView.findViewById(id);
      if (tvMainRation == null) {
        break missingId;
      }

      id = R.id.tv_main_roomname;
      TextView tvMainRoomname = rootView.findViewById(id);
      if (tvMainRoomname == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // The cast of rootView here yields the same object already stored as topBottomBar.
      return new MeetingTopBottomBarBinding((RelativeLayout) rootView, barMainBottom, barMainTop,
          iconMe, imgAudioId, imgCameraSwitch, imgMainSignOut, imgScreenId, imgSetId,
          imgSwitchSpeaker, imgVideoId, ivMember, llAudioId, llConnectState, llMemberId, llScreenId,
          llSet, llVideoId, mainAppBar, rlChooseResolution, textMainSignOut, topBottomBar,
          tvMainConnectContainer, tvMainConnectIcon, tvMainConnectState, tvMainRation,
          tvMainRoomname, viewStatusBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException stands for a layout without a required view; a binding with some
    // views missing is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
