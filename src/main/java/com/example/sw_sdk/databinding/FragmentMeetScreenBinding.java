/*
 * Ties the views of the fragment_meet_screen layout to typed, non-null fields so callers need no
 * findViewById calls of their own. Callers reach it through either inflate overload, which builds
 * the layout unattached and hands the root to bind, or by calling bind directly on a view they
 * already inflated. bind looks up each required id in a fixed order, stops at the first one it
 * cannot find and throws an exception naming that id. Otherwise it passes every view to the
 * private constructor. Once built, an instance only hands out the references it was given.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AttachPeerView;
import com.example.sw_sdk.widget.view.BlurBGImageView;
import com.example.sw_sdk.widget.view.CustomRecyclerView;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.RecyclerViewHasDoubleClick;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentMeetScreenBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot; it is the same object as the public
   * fragmentMeetScreen field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurBGImageView blurImage;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it and getRoot() return
   * one instance.
   */
  @NonNull
  public final ConstraintLayout fragmentMeetScreen;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView iconLiving;

  @NonNull
  public final ImageView iconMeetRecording;

  @NonNull
  public final MicView imgAudioIdBig;

  @NonNull
  public final MicView imgAudioIdSmall;

  @NonNull
  public final ImageView imgLeftButton;

  @NonNull
  public final ImageView imgRightButton;

  @NonNull
  public final MicView ivAudiostatu;

  @NonNull
  public final RelativeLayout layoutBigAndSmall;

  @NonNull
  public final LinearLayout layoutLiving;

  @NonNull
  public final LinearLayout layoutMeetRecording;

  @NonNull
  public final LinearLayout layoutMemberTwo;

  @NonNull
  public final AttachPeerView layoutMiniVideo;

  @NonNull
  public final LinearLayout layoutSpeak;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final LinearLayout llMicViewBg;

  @NonNull
  public final ConstraintLayout maxNoVideo;

  @NonNull
  public final VideoReportLayout maxVideoReportLayout;

  @NonNull
  public final HeadPortraitView maxVideoUserName;

  @NonNull
  public final MicView micView;

  @NonNull
  public final VideoReportLayout miniVideoReportLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final CustomRecyclerView rvListMeetScreen;

  @NonNull
  public final CustomRecyclerView rvListMeetScreenHor;

  @NonNull
  public final RecyclerViewHasDoubleClick rvMemberTwo;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvLiveTime2;

  @NonNull
  public final TextView tvMeetRecordTime;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final HeadPortraitView tvMiniName;

  @NonNull
  public final TextView tvNameBig;

  @NonNull
  public final TextView tvNameSmall;

  @NonNull
  public final TextView tvSpeakName;

  @NonNull
  public final ConstraintLayout viewBg;

  private FragmentMeetScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurBGImageView blurImage, @NonNull ConstraintLayout fragmentMeetScreen,
      @NonNull Guideline guideline3, @NonNull ImageView iconLiving,
      @NonNull ImageView iconMeetRecording, @NonNull MicView imgAudioIdBig,
      @NonNull MicView imgAudioIdSmall, @NonNull ImageView imgLeftButton,
      @NonNull ImageView imgRightButton, @NonNull MicView ivAudiostatu,
      @NonNull RelativeLayout layoutBigAndSmall, @NonNull LinearLayout layoutLiving,
      @NonNull LinearLayout layoutMeetRecording, @NonNull LinearLayout layoutMemberTwo,
      @NonNull AttachPeerView layoutMiniVideo, @NonNull LinearLayout layoutSpeak,
      @NonNull LinearLayout layoutTips, @NonNull LinearLayout llMicViewBg,
      @NonNull ConstraintLayout maxNoVideo, @NonNull VideoReportLayout maxVideoReportLayout,
      @NonNull HeadPortraitView maxVideoUserName, @NonNull MicView micView,
      @NonNull VideoReportLayout miniVideoReportLayout, @NonNull RelativeLayout nameLayout,
      @NonNull CustomRecyclerView rvListMeetScreen,
      @NonNull CustomRecyclerView rvListMeetScreenHor,
      @NonNull RecyclerViewHasDoubleClick rvMemberTwo, @NonNull View topView,
      @NonNull TextView tvLiveTime2, @NonNull TextView tvMeetRecordTime,
      @NonNull TextView tvMemberName, @NonNull HeadPortraitView tvMiniName,
      @NonNull TextView tvNameBig, @NonNull TextView tvNameSmall, @NonNull TextView tvSpeakName,
      @NonNull ConstraintLayout viewBg) {
    this.rootView = rootView;
    this.blurImage = blurImage;
    this.fragmentMeetScreen = fragmentMeetScreen;
    this.guideline3 = guideline3;
    this.iconLiving = iconLiving;
    this.iconMeetRecording = iconMeetRecording;
    this.imgAudioIdBig = imgAudioIdBig;
    this.imgAudioIdSmall = imgAudioIdSmall;
    this.imgLeftButton = imgLeftButton;
    this.imgRightButton = imgRightButton;
    this.ivAudiostatu = ivAudiostatu;
    this.layoutBigAndSmall = layoutBigAndSmall;
    this.layoutLiving = layoutLiving;
    this.layoutMeetRecording = layoutMeetRecording;
    this.layoutMemberTwo = layoutMemberTwo;
    this.layoutMiniVideo = layoutMiniVideo;
    this.layoutSpeak = layoutSpeak;
    this.layoutTips = layoutTips;
    this.llMicViewBg = llMicViewBg;
    this.maxNoVideo = maxNoVideo;
    this.maxVideoReportLayout = maxVideoReportLayout;
    this.maxVideoUserName = maxVideoUserName;
    this.micView = micView;
    this.miniVideoReportLayout = miniVideoReportLayout;
    this.nameLayout = nameLayout;
    this.rvListMeetScreen = rvListMeetScreen;
    this.rvListMeetScreenHor = rvListMeetScreenHor;
    this.rvMemberTwo = rvMemberTwo;
    this.topView = topView;
    this.tvLiveTime2 = tvLiveTime2;
    this.tvMeetRecordTime = tvMeetRecordTime;
    this.tvMemberName = tvMemberName;
    this.tvMiniName = tvMiniName;
    this.tvNameBig = tvNameBig;
    this.tvNameSmall = tvNameSmall;
    this.tvSpeakName = tvSpeakName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while a non-null parent still
    // supplies the layout params the XML root attributes need.
    View root = inflater.inflate(R.layout.fragment_meet_screen, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // May throw if the inflated layout lacks any required id, so inflate fails in the same way
    // bind does.
    return bind(root);
  }

  @NonNull
  public static FragmentMeetScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the error
    // path with id still holding the id that failed.
    missingId: {
      id = R.id.blur_image;
      // findViewById searches the whole tree under rootView, including rootView itself. If several
      // views share an id, the first one found is returned. The result is cast to the variable's
      // type, so a view with the right id but an incompatible class throws ClassCastException
      // instead of reaching the null check.
      BlurBGImageView blurImage = rootView.findViewById(id);
      if (blurImage == null) {
        break missingId;
      }

      // This cast runs right after the first lookup, so a root that is not a ConstraintLayout
      // fails here with ClassCastException before any later id is checked.
      ConstraintLayout fragmentMeetScreen = (ConstraintLayout) rootView;

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.icon_living;
      ImageView iconLiving = rootView.findViewById(id);
      if (iconLiving == null) {
        break missingId;
      }

      id = R.id.iconMeetRecording;
      ImageView iconMeetRecording = rootView.findViewById(id);
      if (iconMeetRecording == null) {
        break missingId;
      }

      id = R.id.img_audio_id_big;
      MicView imgAudioIdBig = rootView.findViewById(id);
      if (imgAudioIdBig == null) {
        break missingId;
      }

      id = R.id.img_audio_id_small;
      MicView imgAudioIdSmall = rootView.findViewById(id);
      if (imgAudioIdSmall == null) {
        break missingId;
      }

      id = R.id.img_left_Button;
      ImageView imgLeftButton = rootView.findViewById(id);
      if (imgLeftButton == null) {
        break missingId;
      }

      id = R.id.img_right_Button;
      ImageView imgRightButton = rootView.findViewById(id);
      if (imgRightButton == null) {
        break missingId;
      }

      id = R.id.ivAudiostatu;
      MicView ivAudiostatu = rootView.findViewById(id);
      if (ivAudiostatu == null) {
        break missingId;
      }

      id = R.id.layoutBigAndSmall;
      RelativeLayout layoutBigAndSmall = rootView.findViewById(id);
      if (layoutBigAndSmall == null) {
        break missingId;
      }

      id = R.id.layoutLiving;
      LinearLayout layoutLiving = rootView.findViewById(id);
      if (layoutLiving == null) {
        break missingId;
      }

      id = R.id.layoutMeetRecording;
      LinearLayout layoutMeetRecording = rootView.findViewById(id);
      if (layoutMeetRecording == null) {
        break missingId;
      }

      id = R.id.layoutMemberTwo;
      LinearLayout layoutMemberTwo = rootView.findViewById(id);
      if (layoutMemberTwo == null) {
        break missingId;
      }

      id = R.id.layoutMiniVideo;
      AttachPeerView layoutMiniVideo = rootView.findViewById(id);
      if (layoutMiniVideo == null) {
        break missingId;
      }

      id = R.id.layoutSpeak;
      LinearLayout layoutSpeak = rootView.findViewById(id);
      if (layoutSpeak == null) {
        break missingId;
      }

      id = R.id.layoutTips;
      LinearLayout layoutTips = rootView.findViewById(id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.ll_mic_view_bg;
      LinearLayout llMicViewBg = rootView.findViewById(id);
      if (llMicViewBg == null) {
        break missingId;
      }

      id = R.id.maxNoVideo;
      ConstraintLayout maxNoVideo = rootView.findViewById(id);
      if (maxNoVideo == null) {
        break missingId;
      }

      id = R.id.maxVideoReportLayout;
      VideoReportLayout maxVideoReportLayout = rootView.findViewById(id);
      if (maxVideoReportLayout == null) {
        break missingId;
      }

      id = R.id.maxVideoUserName;
      HeadPortraitView maxVideoUserName = rootView.findViewById(id);
      if (maxVideoUserName == null) {
        break missingId;
      }

      id = R.id.mic_view;
      MicView micView = rootView.findViewById(id);
      if (micView == null) {
        break missingId;
      }

      id = R.id.miniVideoReportLayout;
      VideoReportLayout miniVideoReportLayout = rootView.findViewById(id);
      if (miniVideoReportLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.rvListMeetScreen;
      CustomRecyclerView rvListMeetScreen = rootView.findViewById(id);
      if (rvListMeetScreen == null) {
        break missingId;
      }

      id = R.id.rvListMeetScreenHor;
      CustomRecyclerView rvListMeetScreenHor = rootView.findViewById(id);
      if (rvListMeetScreenHor == null) {
        break missingId;
      }

      id = R.id.rvMemberTwo;
      RecyclerViewHasDoubleClick rvMemberTwo = rootView.findViewById(id);
      if (rvMemberTwo == null) {
        break missingId;
      }

      id = R.id.topView;
      // Typed as plain View, so any widget under this id satisfies the lookup.
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvLiveTime2;
      TextView tvLiveTime2 = rootView.findViewById(id);
      if (tvLiveTime2 == null) {
        break missingId;
      }

      id = R.id.tvMeetRecordTime;
      TextView tvMeetRecordTime = rootView.findViewById(id);
      if (tvMeetRecordTime == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = rootView.findViewById(id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tv_mini_name;
      HeadPortraitView tvMiniName = rootView.findViewById(id);
      if (tvMiniName == null) {
        break missingId;
      }

      id = R.id.tv_name_big;
      TextView tvNameBig = rootView.findViewById(id);
      if (tvNameBig == null) {
        break missingId;
      }

      id = R.id.tv_name_small;
      TextView tvNameSmall = rootView.findViewById(id);
      if (tvNameSmall == null) {
        break missingId;
      }

      id = R.id.tv_speak_name;
      TextView tvSpeakName = rootView.findViewById(id);
      if (tvSpeakName == null) {
        break missingId;
      }

      id = R.id.view_bg;
      // The last check; only after it passes can the constructor run.
      ConstraintLayout viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The argument order must match the
      // constructor's parameter order, since several neighbours share a type and a swap would
      // still compile.
      return new FragmentMeetScreenBinding((ConstraintLayout) rootView, blurImage,
          fragmentMeetScreen, guideline3, iconLiving, iconMeetRecording, imgAudioIdBig,
          imgAudioIdSmall, imgLeftButton, imgRightButton, ivAudiostatu, layoutBigAndSmall,
          layoutLiving, layoutMeetRecording, layoutMemberTwo, layoutMiniVideo, layoutSpeak,
          layoutTips, llMicViewBg, maxNoVideo, maxVideoReportLayout, maxVideoUserName, micView,
          miniVideoReportLayout, nameLayout, rvListMeetScreen, rvListMeetScreenHor, rvMemberTwo,
          topView, tvLiveTime2, tvMeetRecordTime, tvMemberName, tvMiniName, tvNameBig, tvNameSmall,
          tvSpeakName, viewBg);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" form. For example, a
    // missing view_bg yields "Missing required view with ID: com.example.sw_sdk:id/view_bg".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, instead of a bare null later, points to
    // the missing id at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
