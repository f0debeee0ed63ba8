/*
 * Holds typed references to the views of the activity_meeting_ace layout, so callers can reach
 * them without doing their own lookups. A caller either passes a LayoutInflater to one of the
 * inflate overloads, which inflate that layout and hand its root to bind, or passes an already
 * inflated root straight to bind. bind looks up every required id under that root in a fixed order
 * and throws a NullPointerException naming the first id it cannot find. Only when every lookup
 * succeeds does it call the private constructor. The resulting object never changes: every field
 * is final and set once, and getRoot returns the layout's root ConstraintLayout.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;
import com.example.sw_sdk.widget.view.VirtualBgLayout;

/**
 * 视频会议
 */
public final class ActivityMeetingAceBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, which the
   * ViewBinding interface requires. bind stores the same object in clLayout too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only the View API is available on it without a cast. recordStatu,
   * viewMeetDetail and viewStatusBar are declared the same way.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnStop;

  /**
   * clBigNoVideo, clMoreId and clTabBar are found by id under the root. clLayout, the other public
   * ConstraintLayout field, is not.
   */
  @NonNull
  public final ConstraintLayout clBigNoVideo;

  /**
   * Not looked up by id: bind casts the root view itself into this field. So clLayout and
   * getRoot() are the same ConstraintLayout instance, and a change made through one is visible
   * through the other.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final ConstraintLayout clMoreId;

  @NonNull
  public final ConstraintLayout clTabBar;

  /**
   * A ConstraintLayout Guideline, a helper that sibling views constrain against. It is looked up
   * and held like any other view here.
   */
  @NonNull
  public final Guideline contaitGuide;

  /**
   * The only EditText in this binding, so it is the one field whose text the user can edit in
   * place.
   */
  @NonNull
  public final EditText etMeetId;

  /**
   * flMainContainer and rlBigId are the two FrameLayout fields.
   */
  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final ImageView iconLiving;

  /**
   * imgAudio and ivAudioStatu are both MicView, a custom view from the widget.view package. They
   * come from different ids (img_audio and ivAudioStatu), so they are two distinct views.
   */
  @NonNull
  public final MicView imgAudio;

  /**
   * imgAudioId, imgHandsUpId, imgMemberId, imgMoreId, imgScreenSharingId and imgVideoId are
   * declared as AppCompatImageView, while the other image fields are plain ImageView. Only these
   * six expose the AppCompat API without a cast.
   */
  @NonNull
  public final AppCompatImageView imgAudioId;

  @NonNull
  public final AppCompatImageView imgHandsUpId;

  @NonNull
  public final AppCompatImageView imgMemberId;

  @NonNull
  public final AppCompatImageView imgMoreId;

  @NonNull
  public final AppCompatImageView imgScreenSharingId;

  @NonNull
  public final AppCompatImageView imgVideoId;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final MicView ivAudioStatu;

  @NonNull
  public final ImageView ivCameraChange;

  @NonNull
  public final ImageView ivHandsUpHint;

  @NonNull
  public final ImageView ivParticulars;

  @NonNull
  public final ImageView ivRotateIcon;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final ImageView ivSwitchSpeaker;

  @NonNull
  public final LinearLayout layoutBottomId;

  @NonNull
  public final LinearLayout layoutChatDisplay;

  /**
   * layoutLiveTime, nameLayout, rlHandsUpHint and rlReadyBg are the only RelativeLayout fields.
   */
  @NonNull
  public final RelativeLayout layoutLiveTime;

  @NonNull
  public final LinearLayout layoutMemberEnter;

  @NonNull
  public final LinearLayout layoutScreenShare;

  @NonNull
  public final LinearLayout layoutSpeak;

  @NonNull
  public final LinearLayout llAudioId;

  @NonNull
  public final LinearLayout llHandsUpId;

  @NonNull
  public final LinearLayout llMember;

  @NonNull
  public final LinearLayout llMoreId;

  @NonNull
  public final LinearLayout llRotateScreen;

  @NonNull
  public final LinearLayout llStopV2vMeet;

  @NonNull
  public final LinearLayout llVideoId;

  @NonNull
  public final TextView moreNewMsg;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final View recordStatu;

  /**
   * Declared as FrameLayout despite its prefix; bind reads the rlBigId id into exactly that type.
   */
  @NonNull
  public final FrameLayout rlBigId;

  /**
   * A VideoReportLayout, a custom view from the widget.view package. Only its declared type is
   * known here.
   */
  @NonNull
  public final VideoReportLayout rlBigScreenId;

  @NonNull
  public final RelativeLayout rlHandsUpHint;

  @NonNull
  public final RelativeLayout rlReadyBg;

  @NonNull
  public final LinearLayout screenSharingId;

  @NonNull
  public final LinearLayout timeSignalLl;

  @NonNull
  public final LinearLayout titleBarLl;

  @NonNull
  public final TextView tvChatName;

  @NonNull
  public final TextView tvEndShareScreen;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvHandsUpHint;

  /**
   * tvHandsUpId, tvMember, tvMore and tvScreenShareId are declared as AppCompatTextView, while the
   * other text fields are TextView. Only these four expose the AppCompatTextView API without a
   * cast.
   */
  @NonNull
  public final AppCompatTextView tvHandsUpId;

  @NonNull
  public final TextView tvLiveTime;

  @NonNull
  public final TextView tvMeetLevel;

  @NonNull
  public final AppCompatTextView tvMember;

  @NonNull
  public final TextView tvMemberEntry;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final AppCompatTextView tvMore;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final AppCompatTextView tvScreenShareId;

  @NonNull
  public final TextView tvShareScreenName;

  @NonNull
  public final TextView tvSpeakName;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvTime;

  /**
   * Declared as HeadPortraitView, a custom view from widget.view, not as a TextView. Only the
   * methods of that class and its superclasses are available on it.
   */
  @NonNull
  public final HeadPortraitView tvUname;

  /**
   * Both tvWaterMarkFulls fields are ImageView, looked up from the tv_water_mark_fulls and
   * tv_water_mark_fulls2 ids.
   */
  @NonNull
  public final ImageView tvWaterMarkFulls;

  @NonNull
  public final ImageView tvWaterMarkFulls2;

  @NonNull
  public final View viewMeetDetail;

  @NonNull
  public final View viewStatusBar;

  /**
   * A VirtualBgLayout, a custom view from the widget.view package, held by its declared type.
   */
  @NonNull
  public final VirtualBgLayout virtualBgLayout;

  /**
   * An androidx ViewPager2. It shows no pages until an adapter is set on it, and this binding sets
   * none.
   */
  @NonNull
  public final ViewPager2 vpVideoId;

  /**
   * Private, so instances come only from bind, after every view has been found non-null. The
   * constructor takes 75 views, and many of them share a type such as TextView or LinearLayout.
   * The compiler therefore cannot catch two swapped arguments of the same type, so the argument
   * order in bind must stay aligned with this parameter list.
   */
  private ActivityMeetingAceBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull TextView btnClear, @NonNull TextView btnStop, @NonNull ConstraintLayout clBigNoVideo,
      @NonNull ConstraintLayout clLayout, @NonNull ConstraintLayout clMoreId,
      @NonNull ConstraintLayout clTabBar, @NonNull Guideline contaitGuide, @NonNull EditText etMeetId,
      @NonNull FrameLayout flMainContainer, @NonNull ImageView iconLiving, @NonNull MicView imgAudio,
      @NonNull AppCompatImageView imgAudioId, @NonNull AppCompatImageView imgHandsUpId,
      @NonNull AppCompatImageView imgMemberId, @NonNull AppCompatImageView imgMoreId,
      @NonNull AppCompatImageView imgScreenSharingId, @NonNull AppCompatImageView imgVideoId,
      @NonNull ImageView ivAi, @NonNull MicView ivAudioStatu, @NonNull ImageView ivCameraChange,
      @NonNull ImageView ivHandsUpHint, @NonNull ImageView ivParticulars,
      @NonNull ImageView ivRotateIcon, @NonNull ImageView ivSignal, @NonNull ImageView ivSwitchSpeaker,
      @NonNull LinearLayout layoutBottomId, @NonNull LinearLayout layoutChatDisplay,
      @NonNull RelativeLayout layoutLiveTime, @NonNull LinearLayout layoutMemberEnter,
      @NonNull LinearLayout layoutScreenShare, @NonNull LinearLayout layoutSpeak,
      @NonNull LinearLayout llAudioId, @NonNull LinearLayout llHandsUpId,
      @NonNull LinearLayout llMember, @NonNull LinearLayout llMoreId,
      @NonNull LinearLayout llRotateScreen, @NonNull LinearLayout llStopV2vMeet,
      @NonNull LinearLayout llVideoId, @NonNull TextView moreNewMsg,
      @NonNull RelativeLayout nameLayout, @NonNull View recordStatu, @NonNull FrameLayout rlBigId,
      @NonNull VideoReportLayout rlBigScreenId, @NonNull RelativeLayout rlHandsUpHint,
      @NonNull RelativeLayout rlReadyBg, @NonNull LinearLayout screenSharingId,
      @NonNull LinearLayout timeSignalLl, @NonNull LinearLayout titleBarLl,
      @NonNull TextView tvChatName, @NonNull TextView tvEndShareScreen, @NonNull TextView tvExit,
      @NonNull TextView tvHandsUpHint, @NonNull AppCompatTextView tvHandsUpId,
      @NonNull TextView tvLiveTime, @NonNull TextView tvMeetLevel,
      @NonNull AppCompatTextView tvMember, @NonNull TextView tvMemberEntry,
      @NonNull TextView tvMemberName, @NonNull AppCompatTextView tvMore,
      @NonNull TextView tvMsgContent, @NonNull TextView tvName,
      @NonNull AppCompatTextView tvScreenShareId, @NonNull TextView tvShareScreenName,
      @NonNull TextView tvSpeakName, @NonNull TextView tvTheme, @NonNull TextView tvTime,
      @NonNull HeadPortraitView tvUname, @NonNull ImageView tvWaterMarkFulls,
      @NonNull ImageView tvWaterMarkFulls2, @NonNull View viewMeetDetail,
      @NonNull View viewStatusBar, @NonNull VirtualBgLayout virtualBgLayout,
      @NonNull ViewPager2 vpVideoId) {
    // Plain assignments with no checks. The non-null guarantee on these fields comes entirely from
    // bind rejecting every null lookup before it calls here.
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnClear = btnClear;
    this.btnStop = btnStop;
    this.clBigNoVideo = clBigNoVideo;
    this.clLayout = clLayout;
    this.clMoreId = clMoreId;
    this.clTabBar = clTabBar;
    this.contaitGuide = contaitGuide;
    this.etMeetId = etMeetId;
    this.flMainContainer = flMainContainer;
    this.iconLiving = iconLiving;
    this.imgAudio = imgAudio;
    this.imgAudioId = imgAudioId;
    this.imgHandsUpId = imgHandsUpId;
    this.imgMemberId = imgMemberId;
    this.imgMoreId = imgMoreId;
    this.imgScreenSharingId = imgScreenSharingId;
    this.imgVideoId = imgVideoId;
    this.ivAi = ivAi;
    this.ivAudioStatu = ivAudioStatu;
    this.ivCameraChange = ivCameraChange;
    this.ivHandsUpHint = ivHandsUpHint;
    this.ivParticulars = ivParticulars;
    this.ivRotateIcon = ivRotateIcon;
    this.ivSignal = ivSignal;
    this.ivSwitchSpeaker = ivSwitchSpeaker;
    this.layoutBottomId = layoutBottomId;
    this.layoutChatDisplay = layoutChatDisplay;
    this.layoutLiveTime = layoutLiveTime;
    this.layoutMemberEnter = layoutMemberEnter;
    this.layoutScreenShare = layoutScreenShare;
    this.layoutSpeak = layoutSpeak;
    this.llAudioId = llAudioId;
    this.llHandsUpId = llHandsUpId;
    this.llMember = llMember;
    this.llMoreId = llMoreId;
    this.llRotateScreen = llRotateScreen;
    this.llStopV2vMeet = llStopV2vMeet;
    this.llVideoId = llVideoId;
    this.moreNewMsg = moreNewMsg;
    this.nameLayout = nameLayout;
    this.recordStatu = recordStatu;
    this.rlBigId = rlBigId;
    this.rlBigScreenId = rlBigScreenId;
    this.rlHandsUpHint = rlHandsUpHint;
    this.rlReadyBg = rlReadyBg;
    this.screenSharingId = screenSharingId;
    this.timeSignalLl = timeSignalLl;
    this.titleBarLl = titleBarLl;
    this.tvChatName = tvChatName;
    this.tvEndShareScreen = tvEndShareScreen;
    this.tvExit = tvExit;
    this.tvHandsUpHint = tvHandsUpHint;
    this.tvHandsUpId = tvHandsUpId;
    this.tvLiveTime = tvLiveTime;
    this.tvMeetLevel = tvMeetLevel;
    this.tvMember = tvMember;
    this.tvMemberEntry = tvMemberEntry;
    this.tvMemberName = tvMemberName;
    this.tvMore = tvMore;
    this.tvMsgContent = tvMsgContent;
    this.tvName = tvName;
    this.tvScreenShareId = tvScreenShareId;
    this.tvShareScreenName = tvShareScreenName;
    this.tvSpeakName = tvSpeakName;
    this.tvTheme = tvTheme;
    this.tvTime = tvTime;
    this.tvUname = tvUname;
    this.tvWaterMarkFulls = tvWaterMarkFulls;
    this.tvWaterMarkFulls2 = tvWaterMarkFulls2;
    this.viewMeetDetail = viewMeetDetail;
    this.viewStatusBar = viewStatusBar;
    this.virtualBgLayout = virtualBgLayout;
    this.vpVideoId = vpVideoId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance as clLayout. The return type is narrowed to ConstraintLayout from
    // the View that ViewBinding.getRoot declares.
    return rootView;
  }

  @NonNull
  public static ActivityMeetingAceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater has no parent to build layout params for the root
    // and ignores the root's own layout_ attributes. The returned root is not attached anywhere;
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingAceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asks to attach. With true,
    // LayoutInflater would return the parent instead of the inflated root, and bind needs the
    // layout's own root. A non-null parent still lets the root get layout params generated by that
    // parent.
    View root = inflater.inflate(R.layout.activity_meeting_ace, parent, false);
    // Attaching is done here by hand instead. parent must be non-null whenever attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, and by then the root may already have been
    // added to parent above.
    return bind(root);
  }

  /**
   * Binds an existing root, for example one inflated elsewhere. That root must itself be a
   * ConstraintLayout, and its subtree must contain every id looked up below.
   */
  @NonNull
  public static ActivityMeetingAceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break out of the labelled block, it still
    // names the first id that was not found.
    int id;
    // A labelled block used as a jump target: any failed lookup breaks out to the error path after
    // the block. The block ends in a return, so control reaches that path only through a break.
    missingId: {
      id = R.id.bottomLine;
      // findViewById checks the root itself and then its descendants, and returns null when no
      // view has this id.
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnStop;
      TextView btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.clBigNoVideo;
      ConstraintLayout clBigNoVideo = rootView.findViewById(id);
      if (clBigNoVideo == null) {
        break missingId;
      }

      // The root becomes clLayout through a cast, not a lookup. If the root is not a
      // ConstraintLayout, a ClassCastException is thrown here instead of the missing-id
      // NullPointerException.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // Lookup ids follow the layout's resource names, such as cl_more_id, while fields use camel
      // case. When searching the layout for a field, the snake_case form may be what appears
      // there.
      id = R.id.cl_more_id;
      ConstraintLayout clMoreId = rootView.findViewById(id);
      if (clMoreId == null) {
        break missingId;
      }

      id = R.id.cl_tab_bar;
      ConstraintLayout clTabBar = rootView.findViewById(id);
      if (clTabBar == null) {
        break missingId;
      }

      id = R.id.contaitGuide;
      Guideline contaitGuide = rootView.findViewById(id);
      if (contaitGuide == null) {
        break missingId;
      }

      id = R.id.etMeetId;
      EditText etMeetId = rootView.findViewById(id);
      if (etMeetId == null) {
        break missingId;
      }

      id = R.id.flMainContainer;
      FrameLayout flMainContainer = rootView.findViewById(id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.icon_living;
      ImageView iconLiving = rootView.findViewById(id);
      if (iconLiving == null) {
        break missingId;
      }

      id = R.id.img_audio;
      // findViewById is generic, so this assignment inserts a cast to MicView. A view under
      // img_audio that is not a MicView fails with a ClassCastException rather than the missing-id
      // NullPointerException; the same holds for every typed lookup here.
      MicView imgAudio = rootView.findViewById(id);
      if (imgAudio == null) {
        break missingId;
      }

      id = R.id.img_audio_id;
      AppCompatImageView imgAudioId = rootView.findViewById(id);
      if (imgAudioId == null) {
        break missingId;
      }

      id = R.id.img_hands_up_id;
      AppCompatImageView imgHandsUpId = rootView.findViewById(id);
      if (imgHandsUpId == null) {
        break missingId;
      }

      id = R.id.img_member_id;
      AppCompatImageView imgMemberId = rootView.findViewById(id);
      if (imgMemberId == null) {
        break missingId;
      }

      id = R.id.img_more_id;
      AppCompatImageView imgMoreId = rootView.findViewById(id);
      if (imgMoreId == null) {
        break missingId;
      }

      id = R.id.imgScreenSharingId;
      AppCompatImageView imgScreenSharingId = rootView.findViewById(id);
      if (imgScreenSharingId == null) {
        break missingId;
      }

      id = R.id.img_video_id;
      AppCompatImageView imgVideoId = rootView.findViewById(id);
      if (imgVideoId == null) {
        break missingId;
      }

      id = R.id.iv_ai;
      ImageView ivAi = rootView.findViewById(id);
      if (ivAi == null) {
        break missingId;
      }

      id = R.id.ivAudioStatu;
      MicView ivAudioStatu = rootView.findViewById(id);
      if (ivAudioStatu == null) {
        break missingId;
      }

      id = R.id.iv_camera_change;
      ImageView ivCameraChange = rootView.findViewById(id);
      if (ivCameraChange == null) {
        break missingId;
      }

      id = R.id.iv_hands_up_hint;
      ImageView ivHandsUpHint = rootView.findViewById(id);
      if (ivHandsUpHint == null) {
        break missingId;
      }

      id = R.id.iv_particulars;
      ImageView ivParticulars = rootView.findViewById(id);
      if (ivParticulars == null) {
        break missingId;
      }

      id = R.id.iv_rotate_icon;
      ImageView ivRotateIcon = rootView.findViewById(id);
      if (ivRotateIcon == null) {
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

      id = R.id.layout_bottom_id;
      LinearLayout layoutBottomId = rootView.findViewById(id);
      if (layoutBottomId == null) {
        break missingId;
      }

      id = R.id.layoutChatDisplay;
      LinearLayout layoutChatDisplay = rootView.findViewById(id);
      if (layoutChatDisplay == null) {
        break missingId;
      }

      id = R.id.layoutLiveTime;
      RelativeLayout layoutLiveTime = rootView.findViewById(id);
      if (layoutLiveTime == null) {
        break missingId;
      }

      id = R.id.layoutMemberEnter;
      LinearLayout layoutMemberEnter = rootView.findViewById(id);
      if (layoutMemberEnter == null) {
        break missingId;
      }

      id = R.id.layoutScreenShare;
      LinearLayout layoutScreenShare = rootView.findViewById(id);
      if (layoutScreenShare == null) {
        break missingId;
      }

      id = R.id.layoutSpeak;
      LinearLayout layoutSpeak = rootView.findViewById(id);
      if (layoutSpeak == null) {
        break missingId;
      }

      id = R.id.ll_audio_id;
      LinearLayout llAudioId = rootView.findViewById(id);
      if (llAudioId == null) {
        break missingId;
      }

      id = R.id.ll_hands_up_id;
      LinearLayout llHandsUpId = rootView.findViewById(id);
      if (llHandsUpId == null) {
        break missingId;
      }

      id = R.id.ll_member;
      LinearLayout llMember = rootView.findViewById(id);
      if (llMember == null) {
        break missingId;
      }

      id = R.id.ll_more_id;
      LinearLayout llMoreId = rootView.findViewById(id);
      if (llMoreId == null) {
        break missingId;
      }

      id = R.id.ll_rotate_screen;
      LinearLayout llRotateScreen = rootView.findViewById(id);
      if (llRotateScreen == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several ids are absent, only the first one in this
      // sequence is reported.
      id = R.id.llStopV2vMeet;
      LinearLayout llStopV2vMeet = rootView.findViewById(id);
      if (llStopV2vMeet == null) {
        break missingId;
      }

      id = R.id.ll_video_id;
      LinearLayout llVideoId = rootView.findViewById(id);
      if (llVideoId == null) {
        break missingId;
      }

      id = R.id.more_new_msg;
      TextView moreNewMsg = rootView.findViewById(id);
      if (moreNewMsg == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.recordStatu;
      View recordStatu = rootView.findViewById(id);
      if (recordStatu == null) {
        break missingId;
      }

      id = R.id.rlBigId;
      FrameLayout rlBigId = rootView.findViewById(id);
      if (rlBigId == null) {
        break missingId;
      }

      id = R.id.rlBigScreenId;
      VideoReportLayout rlBigScreenId = rootView.findViewById(id);
      if (rlBigScreenId == null) {
        break missingId;
      }

      id = R.id.rl_hands_up_hint;
      RelativeLayout rlHandsUpHint = rootView.findViewById(id);
      if (rlHandsUpHint == null) {
        break missingId;
      }

      id = R.id.rl_ready_bg;
      RelativeLayout rlReadyBg = rootView.findViewById(id);
      if (rlReadyBg == null) {
        break missingId;
      }

      id = R.id.screenSharingId;
      LinearLayout screenSharingId = rootView.findViewById(id);
      if (screenSharingId == null) {
        break missingId;
      }

      id = R.id.time_signal_ll;
      LinearLayout timeSignalLl = rootView.findViewById(id);
      if (timeSignalLl == null) {
        break missingId;
      }

      id = R.id.title_bar_ll;
      LinearLayout titleBarLl = rootView.findViewById(id);
      if (titleBarLl == null) {
        break missingId;
      }

      id = R.id.tvChatName;
      TextView tvChatName = rootView.findViewById(id);
      if (tvChatName == null) {
        break missingId;
      }

      id = R.id.tvEndShareScreen;
      TextView tvEndShareScreen = rootView.findViewById(id);
      if (tvEndShareScreen == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_hands_up_hint;
      TextView tvHandsUpHint = rootView.findViewById(id);
      if (tvHandsUpHint == null) {
        break missingId;
      }

      id = R.id.tv_hands_up_id;
      AppCompatTextView tvHandsUpId = rootView.findViewById(id);
      if (tvHandsUpId == null) {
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

      id = R.id.tv_member;
      AppCompatTextView tvMember = rootView.findViewById(id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tvMemberEntry;
      TextView tvMemberEntry = rootView.findViewById(id);
      if (tvMemberEntry == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = rootView.findViewById(id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AppCompatTextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvMsgContent;
      TextView tvMsgContent = rootView.findViewById(id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvScreenShareId;
      AppCompatTextView tvScreenShareId = rootView.findViewById(id);
      if (tvScreenShareId == null) {
        break missingId;
      }

      id = R.id.tvShareScreenName;
      TextView tvShareScreenName = rootView.findViewById(id);
      if (tvShareScreenName == null) {
        break missingId;
      }

      id = R.id.tv_speak_name;
      TextView tvSpeakName = rootView.findViewById(id);
      if (tvSpeakName == null) {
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

      id = R.id.tv_uname;
      HeadPortraitView tvUname = rootView.findViewById(id);
      if (tvUname == null) {
        break missingId;
      }

      id = R.id.tv_water_mark_fulls;
      ImageView tvWaterMarkFulls = rootView.findViewById(id);
      if (tvWaterMarkFulls == null) {
        break missingId;
      }

      id = R.id.tv_water_mark_fulls2;
      ImageView tvWaterMarkFulls2 = rootView.findViewById(id);
      if (tvWaterMarkFulls2 == null) {
        break missingId;
      }

      id = R.id.view_meet_detail;
      View viewMeetDetail = rootView.findViewById(id);
      if (viewMeetDetail == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.id.virtual_bg_layout;
      VirtualBgLayout virtualBgLayout = rootView.findViewById(id);
      if (virtualBgLayout == null) {
        break missingId;
      }

      id = R.id.vpVideoId;
      ViewPager2 vpVideoId = rootView.findViewById(id);
      if (vpVideoId == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again for the
      // rootView parameter, and the arguments must follow the constructor's parameter order
      // exactly.
      return new ActivityMeetingAceBinding((ConstraintLayout) rootView, bottomLine, btnClear,
          btnStop, clBigNoVideo, clLayout, clMoreId, clTabBar, contaitGuide, etMeetId,
          flMainContainer, iconLiving, imgAudio, imgAudioId, imgHandsUpId, imgMemberId, imgMoreId,
          imgScreenSharingId, imgVideoId, ivAi, ivAudioStatu, ivCameraChange, ivHandsUpHint,
          ivParticulars, ivRotateIcon, ivSignal, ivSwitchSpeaker, layoutBottomId, layoutChatDisplay,
          layoutLiveTime, layoutMemberEnter, layoutScreenShare, layoutSpeak, llAudioId, llHandsUpId,
          llMember, llMoreId, llRotateScreen, llStopV2vMeet, llVideoId, moreNewMsg, nameLayout,
          recordStatu, rlBigId, rlBigScreenId, rlHandsUpHint, rlReadyBg, screenSharingId,
          timeSignalLl, titleBarLl, tvChatName, tvEndShareScreen, tvExit, tvHandsUpHint, tvHandsUpId,
          tvLiveTime, tvMeetLevel, tvMember, tvMemberEntry, tvMemberName, tvMore, tvMsgContent,
          tvName, tvScreenShareId, tvShareScreenName, tvSpeakName, tvTheme, tvTime, tvUname,
          tvWaterMarkFulls, tvWaterMarkFulls2, viewMeetDetail, viewStatusBar, virtualBgLayout,
          vpVideoId);
    }
    // Reached only by a break from the labelled block, with id still holding the lookup that
    // failed. This local shares its name with the label, which Java allows because labels and
    // variables live in separate namespaces. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means that every binding bind returns has all of its
    // fields non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
