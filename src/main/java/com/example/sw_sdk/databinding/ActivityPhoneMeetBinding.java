/*
 * Gives typed access to the views of the activity_phone_meet layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and passes its root to bind. bind looks up each
 * required view by ID in a fixed order and wraps the included top/bottom bar in
 * MeetingTopBottomBarBinding. It then returns one holder whose fields never change, with getRoot
 * returning the layout's RelativeLayout root. If a required view is absent, bind stops at that
 * lookup and throws a NullPointerException naming the ID, so it never returns a partly filled
 * binding.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

import me.relex.circleindicator.CircleIndicator3;

/**
 * The fields hold references to views that belong to the inflated tree, not copies of them. They
 * are final and set only by the private constructor, so inflate and bind are the only ways to
 * obtain an instance.
 */
public final class ActivityPhoneMeetBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type from View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatNewMsg;

  /**
   * bind fills this with the very same object it passes as rootView, so a change made through
   * drawerLayout or through getRoot affects one view.
   */
  @NonNull
  public final RelativeLayout drawerLayout;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final AppCompatImageView imgChatId;

  @NonNull
  public final CircleIndicator3 indicator;

  /**
   * A nested binding rather than a View. bind builds it from the view whose ID is layoutBar.
   */
  @NonNull
  public final MeetingTopBottomBarBinding layoutBar;

  @NonNull
  public final LinearLayout layoutChatId;

  @NonNull
  public final RelativeLayout llChatId;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final RelativeLayout llVpRootId;

  @NonNull
  public final RecyclerView mainCommentRv;

  @NonNull
  public final RelativeLayout mainCommentSendRl;

  @NonNull
  public final EditText mainLCommentEt;

  @NonNull
  public final VideoReportLayout rlBigId;

  @NonNull
  public final RelativeLayout rlMainId;

  @NonNull
  public final Switch switchBeautyId;

  @NonNull
  public final Switch switchColorId;

  @NonNull
  public final Switch switchMirrorId;

  @NonNull
  public final Switch switchVirtualId;

  @NonNull
  public final Switch switchWatermarkId;

  @NonNull
  public final Switch switchWhiteboardId;

  @NonNull
  public final TextView tvCloseChatId;

  @NonNull
  public final TextView tvCloseSettings;

  @NonNull
  public final ViewPager2 vpVideoId;

  /**
   * Private, so every instance has passed bind's null checks first; the constructor only stores
   * references and does not check them again.
   */
  private ActivityPhoneMeetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatNewMsg, @NonNull RelativeLayout drawerLayout,
      @NonNull FrameLayout flMainContainer, @NonNull AppCompatImageView imgChatId,
      @NonNull CircleIndicator3 indicator, @NonNull MeetingTopBottomBarBinding layoutBar,
      @NonNull LinearLayout layoutChatId, @NonNull RelativeLayout llChatId,
      @NonNull LinearLayout llSettings, @NonNull RelativeLayout llVpRootId,
      @NonNull RecyclerView mainCommentRv, @NonNull RelativeLayout mainCommentSendRl,
      @NonNull EditText mainLCommentEt, @NonNull VideoReportLayout rlBigId,
      @NonNull RelativeLayout rlMainId, @NonNull Switch switchBeautyId,
      @NonNull Switch switchColorId, @NonNull Switch switchMirrorId,
      @NonNull Switch switchVirtualId, @NonNull Switch switchWatermarkId,
      @NonNull Switch switchWhiteboardId, @NonNull TextView tvCloseChatId,
      @NonNull TextView tvCloseSettings, @NonNull ViewPager2 vpVideoId) {
    this.rootView = rootView;
    this.chatNewMsg = chatNewMsg;
    this.drawerLayout = drawerLayout;
    this.flMainContainer = flMainContainer;
    this.imgChatId = imgChatId;
    this.indicator = indicator;
    this.layoutBar = layoutBar;
    this.layoutChatId = layoutChatId;
    this.llChatId = llChatId;
    this.llSettings = llSettings;
    this.llVpRootId = llVpRootId;
    this.mainCommentRv = mainCommentRv;
    this.mainCommentSendRl = mainCommentSendRl;
    this.mainLCommentEt = mainLCommentEt;
    this.rlBigId = rlBigId;
    this.rlMainId = rlMainId;
    this.switchBeautyId = switchBeautyId;
    this.switchColorId = switchColorId;
    this.switchMirrorId = switchMirrorId;
    this.switchVirtualId = switchVirtualId;
    this.switchWatermarkId = switchWatermarkId;
    this.switchWhiteboardId = switchWhiteboardId;
    this.tvCloseChatId = tvCloseChatId;
    this.tvCloseSettings = tvCloseSettings;
    this.vpVideoId = vpVideoId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneMeetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result. Without a parent, the inflater has
    // no container to build layout params from for the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that fit
    // parent's type. Attaching is left to the explicit addView below, so the view is added exactly
    // once.
    View root = inflater.inflate(R.layout.activity_phone_meet, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child view shows up here as the exception thrown by bind, after the view may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneMeetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed, which the error message below reports.
    int id;
    // Every break leaves this block early, so reaching the return inside it means every lookup
    // succeeded. Because the lookups run in order, only the first absent ID is reported and later
    // ones are never checked. For example, if chat_new_msg is found but flMainContainer is not, id
    // stays at R.id.flMainContainer and the message ends with that resource's name.
    missingId: {
      id = R.id.chat_new_msg;
      // findViewById searches rootView and all its descendants. If a view with this ID exists but
      // is not a TextView, the cast throws ClassCastException instead of the NullPointerException
      // below.
      TextView chatNewMsg = (TextView) rootView.findViewById(id);
      if (chatNewMsg == null) {
        break missingId;
      }

      id = R.id.flMainContainer;
      FrameLayout flMainContainer = (FrameLayout) rootView.findViewById(id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.img_chat_id;
      AppCompatImageView imgChatId = (AppCompatImageView) rootView.findViewById(id);
      if (imgChatId == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = (CircleIndicator3) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layoutBar;
      // Kept as a plain View because it is only passed on to MeetingTopBottomBarBinding.bind.
      View layoutBar = rootView.findViewById(id);
      if (layoutBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from this call ends bind even when all
      // later views exist.
      MeetingTopBottomBarBinding binding_layoutBar = MeetingTopBottomBarBinding.bind(layoutBar);

      id = R.id.layout_chat_id;
      LinearLayout layoutChatId = (LinearLayout) rootView.findViewById(id);
      if (layoutChatId == null) {
        break missingId;
      }

      id = R.id.ll_chat_id;
      RelativeLayout llChatId = (RelativeLayout) rootView.findViewById(id);
      if (llChatId == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = (LinearLayout) rootView.findViewById(id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.ll_vp_root_id;
      RelativeLayout llVpRootId = (RelativeLayout) rootView.findViewById(id);
      if (llVpRootId == null) {
        break missingId;
      }

      id = R.id.main_comment_rv;
      RecyclerView mainCommentRv = (RecyclerView) rootView.findViewById(id);
      if (mainCommentRv == null) {
        break missingId;
      }

      id = R.id.main_comment_send_rl;
      RelativeLayout mainCommentSendRl = (RelativeLayout) rootView.findViewById(id);
      if (mainCommentSendRl == null) {
        break missingId;
      }

      id = R.id.main_l_comment_et;
      EditText mainLCommentEt = (EditText) rootView.findViewById(id);
      if (mainLCommentEt == null) {
        break missingId;
      }

      id = R.id.rl_big_id;
      // The layout must declare a VideoReportLayout for this ID, or the cast fails.
      VideoReportLayout rlBigId = (VideoReportLayout) rootView.findViewById(id);
      if (rlBigId == null) {
        break missingId;
      }

      id = R.id.rl_main_id;
      RelativeLayout rlMainId = (RelativeLayout) rootView.findViewById(id);
      if (rlMainId == null) {
        break missingId;
      }

      id = R.id.switch_beauty_id;
      Switch switchBeautyId = (Switch) rootView.findViewById(id);
      if (switchBeautyId == null) {
        break missingId;
      }

      id = R.id.switch_color_id;
      Switch switchColorId = (Switch) rootView.findViewById(id);
      if (switchColorId == null) {
        break missingId;
      }

      id = R.id.switch_mirror_id;
      Switch switchMirrorId = (Switch) rootView.findViewById(id);
      if (switchMirrorId == null) {
        break missingId;
      }

      id = R.id.switch_virtual_id;
      Switch switchVirtualId = (Switch) rootView.findViewById(id);
      if (switchVirtualId == null) {
        break missingId;
      }

      id = R.id.switch_watermark_id;
      Switch switchWatermarkId = (Switch) rootView.findViewById(id);
      if (switchWatermarkId == null) {
        break missingId;
      }

      id = R.id.switch_whiteboard_id;
      Switch switchWhiteboardId = (Switch) rootView.findViewById(id);
      if (switchWhiteboardId == null) {
        break missingId;
      }

      id = R.id.tv_close_chat_id;
      TextView tvCloseChatId = (TextView) rootView.findViewById(id);
      if (tvCloseChatId == null) {
        break missingId;
      }

      id = R.id.tv_close_settings;
      TextView tvCloseSettings = (TextView) rootView.findViewById(id);
      if (tvCloseSettings == null) {
        break missingId;
      }

      id = R.id.vp_video_id;
      // This is the last lookup; the return below runs only when all twenty-three lookups before
      // and including this one found a view.
      ViewPager2 vpVideoId = (ViewPager2) rootView.findViewById(id);
      if (vpVideoId == null) {
        break missingId;
      }

      // The root view doubles as the drawer layout.
      return new ActivityPhoneMeetBinding((RelativeLayout) rootView, chatNewMsg,
          (RelativeLayout) rootView, flMainContainer, imgChatId, indicator, binding_layoutBar,
          layoutChatId, llChatId, llSettings, llVpRootId, mainCommentRv, mainCommentSendRl,
          mainLCommentEt, rlBigId, rlMainId, switchBeautyId, switchColorId, switchMirrorId,
          switchVirtualId, switchWatermarkId, switchWhiteboardId, tvCloseChatId, tvCloseSettings,
          vpVideoId);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, in
    // the form package:id/entry, which the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the NonNull promise on every field. A caller that
    // catches some other exception type will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
