/*
 * Binds the activity_call_phone layout to typed fields. inflate() builds the view tree from
 * R.layout.activity_call_phone and hands its root to bind(). bind() looks up each required child
 * by ID and passes the results to the private constructor. Callers that already hold an inflated
 * root can call bind() directly. The lookups run in a fixed order inside a labeled block, and the
 * first ID that yields no view stops the chain and is reported in a NullPointerException. An
 * instance therefore exists only when every lookup succeeded, and its references are final and
 * never reassigned after construction.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

/**
 * Holds final references into one inflated hierarchy. Each bound view is either the root itself or
 * one of its descendants, because findViewById also matches the view it is called on.
 */
public final class ActivityCallPhoneBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, kept private and exposed only through getRoot(). It is the same
     * object that was passed to bind(), cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field references the view whose ID is the snake_case form of its name; for
     * example, avatarBigNoFrameIv comes from R.id.avatar_big_no_frame_iv. Renaming an ID in the
     * layout means renaming the matching lookup in bind() as well.
     */
    @NonNull
    public final HeadPortraitView avatarBigNoFrameIv;

    /**
     * HeadPortraitView is a custom view class, so the layout must declare this ID with that class
     * or a subclass. Otherwise the assignment in bind() throws ClassCastException.
     */
    @NonNull
    public final HeadPortraitView avatarCallWaitIv;

    @NonNull
    public final ConstraintLayout avatarCallWaitNameCsl;

    @NonNull
    public final TextView avatarCallWaitNameTv;

    @NonNull
    public final TextView avatarCallWaitTv;

    @NonNull
    public final HeadPortraitView avatarSmallNoFrameIv;

    @NonNull
    public final ConstraintLayout bigNoFrameBg;

    @NonNull
    public final TextView bigNoFrameUserName;

    @NonNull
    public final LinearLayout callAcceptLl;

    @NonNull
    public final LinearLayout callBtnLl;

    @NonNull
    public final ImageView callCameraIv;

    @NonNull
    public final LinearLayout callCameraLl;

    @NonNull
    public final ImageView callCameraSwitchIv;

    @NonNull
    public final LinearLayout callCameraSwitchLl;

    @NonNull
    public final ImageView callCameraSwitchSmallIv;

    @NonNull
    public final TextView callCameraSwitchTv;

    @NonNull
    public final TextView callCameraTv;

    @NonNull
    public final LinearLayout callCancelLl;

    @NonNull
    public final TextView callCancelTv;

    @NonNull
    public final ConstraintLayout callControlCl;

    /**
     * Typed as plain View, so the layout may use any view class for call_empty_view; only its
     * presence is checked.
     */
    @NonNull
    public final View callEmptyView;

    @NonNull
    public final ImageView callMicIv;

    @NonNull
    public final LinearLayout callMicLl;

    @NonNull
    public final TextView callMicTv;

    @NonNull
    public final ImageView callMicVoiceIv;

    @NonNull
    public final LinearLayout callMicVoiceLl;

    @NonNull
    public final TextView callMicVoiceTv;

    @NonNull
    public final TextView callTime;

    @NonNull
    public final ConstraintLayout callVideoControlCl;

    @NonNull
    public final ConstraintLayout callVoiceControlCl;

    @NonNull
    public final ImageView callVoiceIv;

    @NonNull
    public final LinearLayout callVoiceLl;

    @NonNull
    public final TextView callVoiceTv;

    @NonNull
    public final ImageView callVoiceVoiceIv;

    @NonNull
    public final LinearLayout callVoiceVoiceLl;

    @NonNull
    public final TextView callVoiceVoiceTv;

    @NonNull
    public final ConstraintLayout loadingBg;

    @NonNull
    public final ImageView loadingCenterIv;

    /**
     * Declared as FrameLayout, a ViewGroup, so callers can add child views to it at runtime with
     * addView.
     */
    @NonNull
    public final FrameLayout localVideoViewContainer;

    @NonNull
    public final FrameLayout remoteVideoViewContainer;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final ConstraintLayout smallNoFrameBg;

    @NonNull
    public final TextView smallNoFrameUserName;

    /**
     * Like callEmptyView, this is plain View, so bind() checks only that the ID exists, not its
     * class.
     */
    @NonNull
    public final View viewStatusBar;

    @NonNull
    public final TextView voiceChangeAlertTv;

    private ActivityCallPhoneBinding(@NonNull LinearLayout rootView,
            @NonNull HeadPortraitView avatarBigNoFrameIv,
            @NonNull HeadPortraitView avatarCallWaitIv,
            @NonNull ConstraintLayout avatarCallWaitNameCsl,
            @NonNull TextView avatarCallWaitNameTv,
            @NonNull TextView avatarCallWaitTv,
            @NonNull HeadPortraitView avatarSmallNoFrameIv,
            @NonNull ConstraintLayout bigNoFrameBg,
            @NonNull TextView bigNoFrameUserName,
            @NonNull LinearLayout callAcceptLl,
            @NonNull LinearLayout callBtnLl,
            @NonNull ImageView callCameraIv,
            @NonNull LinearLayout callCameraLl,
            @NonNull ImageView callCameraSwitchIv,
            @NonNull LinearLayout callCameraSwitchLl,
            @NonNull ImageView callCameraSwitchSmallIv,
            @NonNull TextView callCameraSwitchTv,
            @NonNull TextView callCameraTv,
            @NonNull LinearLayout callCancelLl,
            @NonNull TextView callCancelTv,
            @NonNull ConstraintLayout callControlCl,
            @NonNull View callEmptyView,
            @NonNull ImageView callMicIv,
            @NonNull LinearLayout callMicLl,
            @NonNull TextView callMicTv,
            @NonNull ImageView callMicVoiceIv,
            @NonNull LinearLayout callMicVoiceLl,
            @NonNull TextView callMicVoiceTv,
            @NonNull TextView callTime,
            @NonNull ConstraintLayout callVideoControlCl,
            @NonNull ConstraintLayout callVoiceControlCl,
            @NonNull ImageView callVoiceIv,
            @NonNull LinearLayout callVoiceLl,
            @NonNull TextView callVoiceTv,
            @NonNull ImageView callVoiceVoiceIv,
            @NonNull LinearLayout callVoiceVoiceLl,
            @NonNull TextView callVoiceVoiceTv,
            @NonNull ConstraintLayout loadingBg,
            @NonNull ImageView loadingCenterIv,
            @NonNull FrameLayout localVideoViewContainer,
            @NonNull FrameLayout remoteVideoViewContainer,
            @NonNull RelativeLayout rlVideo,
            @NonNull ConstraintLayout smallNoFrameBg,
            @NonNull TextView smallNoFrameUserName,
            @NonNull View viewStatusBar,
            @NonNull TextView voiceChangeAlertTv) {
        // Plain assignment with no checks. Non-null values rely on bind() having rejected any
        // missing view before calling here.
        this.rootView = rootView;
        this.avatarBigNoFrameIv = avatarBigNoFrameIv;
        this.avatarCallWaitIv = avatarCallWaitIv;
        this.avatarCallWaitNameCsl = avatarCallWaitNameCsl;
        this.avatarCallWaitNameTv = avatarCallWaitNameTv;
        this.avatarCallWaitTv = avatarCallWaitTv;
        this.avatarSmallNoFrameIv = avatarSmallNoFrameIv;
        this.bigNoFrameBg = bigNoFrameBg;
        this.bigNoFrameUserName = bigNoFrameUserName;
        this.callAcceptLl = callAcceptLl;
        this.callBtnLl = callBtnLl;
        this.callCameraIv = callCameraIv;
        this.callCameraLl = callCameraLl;
        this.callCameraSwitchIv = callCameraSwitchIv;
        this.callCameraSwitchLl = callCameraSwitchLl;
        this.callCameraSwitchSmallIv = callCameraSwitchSmallIv;
        this.callCameraSwitchTv = callCameraSwitchTv;
        this.callCameraTv = callCameraTv;
        this.callCancelLl = callCancelLl;
        this.callCancelTv = callCancelTv;
        this.callControlCl = callControlCl;
        this.callEmptyView = callEmptyView;
        this.callMicIv = callMicIv;
        this.callMicLl = callMicLl;
        this.callMicTv = callMicTv;
        this.callMicVoiceIv = callMicVoiceIv;
        this.callMicVoiceLl = callMicVoiceLl;
        this.callMicVoiceTv = callMicVoiceTv;
        this.callTime = callTime;
        this.callVideoControlCl = callVideoControlCl;
        this.callVoiceControlCl = callVoiceControlCl;
        this.callVoiceIv = callVoiceIv;
        this.callVoiceLl = callVoiceLl;
        this.callVoiceTv = callVoiceTv;
        this.callVoiceVoiceIv = callVoiceVoiceIv;
        this.callVoiceVoiceLl = callVoiceVoiceLl;
        this.callVoiceVoiceTv = callVoiceVoiceTv;
        this.loadingBg = loadingBg;
        this.loadingCenterIv = loadingCenterIv;
        this.localVideoViewContainer = localVideoViewContainer;
        this.remoteVideoViewContainer = remoteVideoViewContainer;
        this.rlVideo = rlVideo;
        this.smallNoFrameBg = smallNoFrameBg;
        this.smallNoFrameUserName = smallNoFrameUserName;
        this.viewStatusBar = viewStatusBar;
        this.voiceChangeAlertTv = voiceChangeAlertTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the concrete LinearLayout rather than View, narrowing the ViewBinding return
        // type so callers need no cast.
        return rootView;
    }

    @NonNull
    public static ActivityCallPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not resolved against any
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than parent. Attaching is done by hand below. parent is still passed so the root gets
        // layout params generated for that container type.
        View root = inflater.inflate(R.layout.activity_call_phone, parent, false);
        // Precondition: when attachToParent is true, parent must be non-null, or addView is called
        // on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups search only below root, so they see the same views whether or not root was
        // just added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityCallPhoneBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID of the
        // lookup that failed and the throw below can name it.
        int id;
        // The labeled block gives every failure a single exit: each null check breaks out to the
        // throw, and only the success path returns from inside. Lookups follow field order. For
        // example, if both avatar_call_wait_iv and call_time are missing, the error names
        // avatar_call_wait_iv, because it is checked first.
        missingId: {
        // id is set before each findViewById call, so it already names the view being looked up
        // when the null check breaks out.
        id = R.id.avatar_big_no_frame_iv;
        // findViewById searches rootView and its descendants and returns the first match or null.
        // The result is cast to the declared type on assignment, so a view of another class under
        // this ID throws ClassCastException here instead of reaching the null check.
        HeadPortraitView avatarBigNoFrameIv = rootView.findViewById(id);
        if (avatarBigNoFrameIv == null) {
            break missingId;
        }

        id = R.id.avatar_call_wait_iv;
        HeadPortraitView avatarCallWaitIv = rootView.findViewById(id);
        if (avatarCallWaitIv == null) {
            break missingId;
        }

        id = R.id.avatar_call_wait_name_csl;
        ConstraintLayout avatarCallWaitNameCsl = rootView.findViewById(id);
        if (avatarCallWaitNameCsl == null) {
            break missingId;
        }

        id = R.id.avatar_call_wait_name_tv;
        TextView avatarCallWaitNameTv = rootView.findViewById(id);
        if (avatarCallWaitNameTv == null) {
            break missingId;
        }

        id = R.id.avatar_call_wait_tv;
        TextView avatarCallWaitTv = rootView.findViewById(id);
        if (avatarCallWaitTv == null) {
            break missingId;
        }

        id = R.id.avatar_small_no_frame_iv;
        HeadPortraitView avatarSmallNoFrameIv = rootView.findViewById(id);
        if (avatarSmallNoFrameIv == null) {
            break missingId;
        }

        id = R.id.big_no_frame_bg;
        ConstraintLayout bigNoFrameBg = rootView.findViewById(id);
        if (bigNoFrameBg == null) {
            break missingId;
        }

        id = R.id.big_no_frame_user_name;
        TextView bigNoFrameUserName = rootView.findViewById(id);
        if (bigNoFrameUserName == null) {
            break missingId;
        }

        id = R.id.call_accept_ll;
        LinearLayout callAcceptLl = rootView.findViewById(id);
        if (callAcceptLl == null) {
            break missingId;
        }

        id = R.id.call_btn_ll;
        LinearLayout callBtnLl = rootView.findViewById(id);
        if (callBtnLl == null) {
            break missingId;
        }

        id = R.id.call_camera_iv;
        ImageView callCameraIv = rootView.findViewById(id);
        if (callCameraIv == null) {
            break missingId;
        }

        id = R.id.call_camera_ll;
        LinearLayout callCameraLl = rootView.findViewById(id);
        if (callCameraLl == null) {
            break missingId;
        }

        id = R.id.call_camera_switch_iv;
        ImageView callCameraSwitchIv = rootView.findViewById(id);
        if (callCameraSwitchIv == null) {
            break missingId;
        }

        id = R.id.call_camera_switch_ll;
        LinearLayout callCameraSwitchLl = rootView.findViewById(id);
        if (callCameraSwitchLl == null) {
            break missingId;
        }

        id = R.id.call_camera_switch_small_iv;
        ImageView callCameraSwitchSmallIv = rootView.findViewById(id);
        if (callCameraSwitchSmallIv == null) {
            break missingId;
        }

        id = R.id.call_camera_switch_tv;
        TextView callCameraSwitchTv = rootView.findViewById(id);
        if (callCameraSwitchTv == null) {
            break missingId;
        }

        id = R.id.call_camera_tv;
        TextView callCameraTv = rootView.findViewById(id);
        if (callCameraTv == null) {
            break missingId;
        }

        id = R.id.call_cancel_ll;
        LinearLayout callCancelLl = rootView.findViewById(id);
        if (callCancelLl == null) {
            break missingId;
        }

        id = R.id.call_cancel_tv;
        TextView callCancelTv = rootView.findViewById(id);
        if (callCancelTv == null) {
            break missingId;
        }

        id = R.id.call_control_cl;
        ConstraintLayout callControlCl = rootView.findViewById(id);
        if (callControlCl == null) {
            break missingId;
        }

        // Fetched as plain View, so this step can fail only on the view's absence, never on its
        // class.
        id = R.id.call_empty_view;
        View callEmptyView = rootView.findViewById(id);
        if (callEmptyView == null) {
            break missingId;
        }

        id = R.id.call_mic_iv;
        ImageView callMicIv = rootView.findViewById(id);
        if (callMicIv == null) {
            break missingId;
        }

        id = R.id.call_mic_ll;
        LinearLayout callMicLl = rootView.findViewById(id);
        if (callMicLl == null) {
            break missingId;
        }

        id = R.id.call_mic_tv;
        TextView callMicTv = rootView.findViewById(id);
        if (callMicTv == null) {
            break missingId;
        }

        id = R.id.call_mic_voice_iv;
        ImageView callMicVoiceIv = rootView.findViewById(id);
        if (callMicVoiceIv == null) {
            break missingId;
        }

        id = R.id.call_mic_voice_ll;
        LinearLayout callMicVoiceLl = rootView.findViewById(id);
        if (callMicVoiceLl == null) {
            break missingId;
        }

        id = R.id.call_mic_voice_tv;
        TextView callMicVoiceTv = rootView.findViewById(id);
        if (callMicVoiceTv == null) {
            break missingId;
        }

        id = R.id.call_time;
        TextView callTime = rootView.findViewById(id);
        if (callTime == null) {
            break missingId;
        }

        id = R.id.call_video_control_cl;
        ConstraintLayout callVideoControlCl = rootView.findViewById(id);
        if (callVideoControlCl == null) {
            break missingId;
        }

        id = R.id.call_voice_control_cl;
        ConstraintLayout callVoiceControlCl = rootView.findViewById(id);
        if (callVoiceControlCl == null) {
            break missingId;
        }

        id = R.id.call_voice_iv;
        ImageView callVoiceIv = rootView.findViewById(id);
        if (callVoiceIv == null) {
            break missingId;
        }

        id = R.id.call_voice_ll;
        LinearLayout callVoiceLl = rootView.findViewById(id);
        if (callVoiceLl == null) {
            break missingId;
        }

        id = R.id.call_voice_tv;
        TextView callVoiceTv = rootView.findViewById(id);
        if (callVoiceTv == null) {
            break missingId;
        }

        id = R.id.call_voice_voice_iv;
        ImageView callVoiceVoiceIv = rootView.findViewById(id);
        if (callVoiceVoiceIv == null) {
            break missingId;
        }

        id = R.id.call_voice_voice_ll;
        LinearLayout callVoiceVoiceLl = rootView.findViewById(id);
        if (callVoiceVoiceLl == null) {
            break missingId;
        }

        id = R.id.call_voice_voice_tv;
        TextView callVoiceVoiceTv = rootView.findViewById(id);
        if (callVoiceVoiceTv == null) {
            break missingId;
        }

        id = R.id.loading_bg;
        ConstraintLayout loadingBg = rootView.findViewById(id);
        if (loadingBg == null) {
            break missingId;
        }

        id = R.id.loading_center_iv;
        ImageView loadingCenterIv = rootView.findViewById(id);
        if (loadingCenterIv == null) {
            break missingId;
        }

        // If the layout gives one ID to several views, findViewById returns the first found in the
        // tree, so only that one is bound.
        id = R.id.local_video_view_container;
        FrameLayout localVideoViewContainer = rootView.findViewById(id);
        if (localVideoViewContainer == null) {
            break missingId;
        }

        id = R.id.remote_video_view_container;
        FrameLayout remoteVideoViewContainer = rootView.findViewById(id);
        if (remoteVideoViewContainer == null) {
            break missingId;
        }

        id = R.id.rl_video;
        RelativeLayout rlVideo = rootView.findViewById(id);
        if (rlVideo == null) {
            break missingId;
        }

        id = R.id.small_no_frame_bg;
        ConstraintLayout smallNoFrameBg = rootView.findViewById(id);
        if (smallNoFrameBg == null) {
            break missingId;
        }

        id = R.id.small_no_frame_user_name;
        TextView smallNoFrameUserName = rootView.findViewById(id);
        if (smallNoFrameUserName == null) {
            break missingId;
        }

        id = R.id.view_status_bar;
        View viewStatusBar = rootView.findViewById(id);
        if (viewStatusBar == null) {
            break missingId;
        }

        // Last lookup. Passing this check means every required view was found, and control falls
        // through to the constructor call.
        id = R.id.voice_change_alert_tv;
        TextView voiceChangeAlertTv = rootView.findViewById(id);
        if (voiceChangeAlertTv == null) {
            break missingId;
        }

        // The cast to LinearLayout happens only after all lookups succeed, so a root of another
        // class fails here with ClassCastException rather than with the missing-ID message.
        // Arguments follow the constructor's parameter order one for one.
        return new ActivityCallPhoneBinding((LinearLayout) rootView, avatarBigNoFrameIv,
                avatarCallWaitIv, avatarCallWaitNameCsl, avatarCallWaitNameTv, avatarCallWaitTv,
                avatarSmallNoFrameIv, bigNoFrameBg, bigNoFrameUserName, callAcceptLl, callBtnLl,
                callCameraIv, callCameraLl, callCameraSwitchIv, callCameraSwitchLl,
                callCameraSwitchSmallIv, callCameraSwitchTv, callCameraTv, callCancelLl,
                callCancelTv, callControlCl, callEmptyView, callMicIv, callMicLl, callMicTv,
                callMicVoiceIv, callMicVoiceLl, callMicVoiceTv, callTime, callVideoControlCl,
                callVoiceControlCl, callVoiceIv, callVoiceLl, callVoiceTv, callVoiceVoiceIv,
                callVoiceVoiceLl, callVoiceVoiceTv, loadingBg, loadingCenterIv,
                localVideoViewContainer, remoteVideoViewContainer, rlVideo, smallNoFrameBg,
                smallNoFrameUserName, viewStatusBar, voiceChangeAlertTv);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, ending for example in id/call_time, so the message names the
        // layout entry rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
