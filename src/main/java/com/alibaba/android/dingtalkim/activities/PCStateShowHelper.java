/*
 * Decides whether a one-to-one chat's title shows a tag for the other user having a computer
 * online, and plays an intro animation before that tag proceeds for the first time. updateGroupTag
 * hands GroupTagUnifyService an intercept with four roles: canProceed checks eligibility,
 * setCallback holds the tag back behind the animation, and onAccepted and onRejected record
 * whether the tag is visible. checkPcOnline also registers a single device-status listener that
 * refreshes the activity title on changes. releaseEnv unregisters that listener and cancels a
 * running animation.
 */
package com.alibaba.android.dingtalkim.activities;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.title.ChatTitleClickUseCase;
import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.onebox.OneBoxAnimTools;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.wukong.im.Conversation;
import com.dingtalk.deviceStatus.IDeviceStatusInfo;
import com.dingtalk.deviceStatus.IUserDeviceStatusAPI;
import com.dingtalk.deviceStatus.IUserDeviceStatusChangeListener;
import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;
import com.dingtalk.deviceStatus.UserDeviceStatusAPIImpl;
import com.dingtalk.deviceStatus.utils.DeviceStatusUtils;

import java.util.ArrayList;

public class PCStateShowHelper {


    private static final String TAG = "PCStateShowHelper";
    /**
     * Preference key that stays true until the first intro attempt, which writes false; an absent
     * key reads as true, so a fresh install plays the animation.
     */
    private static final String PC_SHOW_KEY = "im_chat_first_pc_show";
    private ChatMsgActivity chatActivity;
    /**
     * Created lazily by checkPcOnline and never replaced once set, so at most one listener is
     * registered per helper; kept so releaseEnv can unregister it.
     */
    private IUserDeviceStatusChangeListener deviceStatusListener;
    /**
     * Boxed so that null means the preference has not been read yet; after the first read it
     * caches whether the intro already ran, so the preference is not read again.
     */
    private Boolean pcShownFlag;
    /**
     * Last decision reported through onAccepted or onRejected; false until either runs.
     */
    private boolean isTipVisible;

    /**
     * Set when the intro animation starts and cleared in onAnimEnd; while it is set, setCallback
     * returns without proceeding and canProceed may cancel it.
     */
    private OneBoxAnimTools.PSTipAnimHelper animHelper;

    public PCStateShowHelper(ChatMsgActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    /**
     * Only single chats qualify for the online tag.
     */
    private boolean isConversationEligible(Conversation conv) {
        return ChatUtil.isSingleChat(conv);
    }

    /**
     * Asks the unified tag service to update the tag row in view for the activity's current
     * conversation, supplying the intercept below. It then wires the online-state icon's click
     * when view is non-null.
     */
    protected void updateGroupTag(LinearLayout view) {

        if (IMUtils.isDebug()) {
            Log.e(TAG, "innerUpdateGroupTag: ");
        }
        GroupTagUnifyService tagUnifiedService = GroupTagUnifyService.getInstance();

        tagUnifiedService.updateTag(chatActivity, view, chatActivity.conversation, new GroupTagUnifyService.PCStateOptIntercept() {
            @Override
            public void setCallback(final Callback callback) {

                if (IMUtils.isDebug()) {
                    Log.e(TAG, "showIntercept: mPSTipAnimHelper = " + animHelper);
                }
                // An animation is already in flight and its onAnimEnd calls its own callback, so
                // this call returns without calling onProceed.
                if (animHelper != null) {
                    return;
                }

                // The stored value true means the intro is still pending, so the flag is its
                // negation; for example, an absent key reads true, giving pcShownFlag false, which
                // takes the animation branch.
                if (pcShownFlag == null) {
                    pcShownFlag = !PreferenceUtils.getBoolean(PC_SHOW_KEY, true);
                }
                if (pcShownFlag) {
                    callback.onProceed();
                } else {

                    // Marked as shown both in memory and on disk before anything plays, so the
                    // intro is not attempted again even when it is skipped below.
                    pcShownFlag = true;
                    PreferenceUtils.putBoolean(PC_SHOW_KEY, false);

                    final FrameLayout subtitleAnimatorView = chatActivity.oneBoxCenter.getTitleBar().getSubtitleAnimatorView();
                    final ViewGroup subtitleContainer = chatActivity.oneBoxCenter.getTitleBar().getSubtitleContainerView();
                    // Without both title-bar views there is nowhere to play the animation, so the
                    // tag proceeds at once.
                    if (subtitleAnimatorView == null || subtitleContainer == null) {
                        callback.onProceed();
                        return;
                    }

                    int im_chat_subtitle_pc_state_anim_view_ly = R.layout.im_chat_subtitle_pc_state_anim_view_ly;
                    View animView = LayoutInflater.from(view.getContext()).inflate(im_chat_subtitle_pc_state_anim_view_ly, null);
                    subtitleAnimatorView.addView(animView);
                    subtitleAnimatorView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the subtitle's space, so the title bar does
                    // not shift while the animation plays over it.
                    subtitleContainer.setVisibility(View.INVISIBLE);

                    // This local variable shadows the field; the field is assigned explicitly
                    // below so that setCallback and canProceed can see the running animation.
                    OneBoxAnimTools.PSTipAnimHelper animHelper = OneBoxAnimTools.createPcTipAnim(animView,
                            new OneBoxAnimTools.PSTipAnimHelper.PCTipAnimListener(){

                                @Override
                                public void onAnimStart() {
                                    if (IMUtils.isDebug()) {
                                        Log.e(TAG, "onAnimStart: ");
                                    }
                                }

                                @Override
                                public void onAnimEnd() {

                                    if (IMUtils.isDebug()) {
                                        Log.e(TAG, "onAnimEnd: ");
                                    }
                                    // Restores the subtitle, lets the tag proceed, and clears the
                                    // field so that a later setCallback is not blocked.
                                    subtitleAnimatorView.removeAllViews();
                                    subtitleAnimatorView.setVisibility(View.GONE);
                                    subtitleContainer.setVisibility(View.VISIBLE);
                                    callback.onProceed();
                                    PCStateShowHelper.this.animHelper = null;
                                }
                            });
                    PCStateShowHelper.this.animHelper = animHelper;
                    animHelper.start();
                }
            }

            @Override
            public boolean canProceed() {
                // When the tag should not show, any running intro animation is cancelled.
                boolean show = checkShowConditions();
                if (!show) {
                    if (animHelper != null) {

                        if (IMUtils.isDebug()) {
                            Log.e(TAG, "isShow: clean anim");
                        }
                        animHelper.cancel();

                    }
                }
                if (IMUtils.isDebug()) {
                    Log.e(TAG, "isShow: show = " + show);
                }
                return show;
            }

            @Override
            public void onAccepted() {

                if (IMUtils.isDebug()) {
                    Log.e(TAG, "showView: ");
                }
                isTipVisible = true;
            }

            @Override
            public void onRejected() {

                if (IMUtils.isDebug()) {
                    Log.e(TAG, "hideView: ");
                }
                isTipVisible = false;
            }

            // Two conditions must both hold: the conversation is a single chat and the other user
            // has a computer online.
            private boolean checkShowConditions() {
                Conversation conv = chatActivity.conversation;
                if (!isConversationEligible(conv)) {
                    return false;
                }
                return checkPcOnline(conv);
            }
        });

        if (view != null) {
            bindTagClick(view);
        }
    }

    /**
     * Tapping the online-state icon copies conversation info through the activity's title click
     * use case; nothing is bound if the icon is absent, and nothing happens if the use case is
     * null.
     */
    private void bindTagClick(LinearLayout view) {
        View pcSText = view.findViewById(GroupTagUnifyService.getInstance().getPcStateIconId());
        if (pcSText != null) {
            pcSText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    ChatTitleClickUseCase ctcuc = chatActivity.getChatTitleClickUseCase();
                    if (ctcuc != null) {
                        ctcuc.copyConversationInfo();
                    }
                }
            });
        }
    }

    private boolean checkPcOnline(Conversation conv) {
        // The peer uid is derived from the conversation id; a result of zero or less means there
        // is no peer, so the tag is refused and no listener is registered.
        final long uid = ConversationUtils.getOtherUid(conv.conversationId());
        if (IMUtils.isDebug()) {
            Log.e(TAG, "innerPCSShow: uid = " + uid);
        }
        if (uid <= 0) {
            return false;
        }
        IUserDeviceStatusAPI api = UserDeviceStatusAPIImpl.getInstance();
        // Status is read from the API at call time; the listener below refreshes the title on each
        // change for this uid, so the tag can follow later status changes.
        IUserDeviceStatusInfo info = api.getUserDeviceStatus(uid);
        ArrayList<IDeviceStatusInfo> deviceStatusInfos = info.getDevices();
        // The listener is registered at most once and never for a destroyed activity; its
        // getUserId keeps reporting the uid that was seen at registration.
        if (deviceStatusListener == null && !chatActivity.isDestroyed()) {

            if (IMUtils.isDebug()) {
                Log.e(TAG, "innerPCSShow: add listener");
            }
            deviceStatusListener = new IUserDeviceStatusChangeListener() {

                @Override
                public void onDeviceStatusChanged(long uid, IUserDeviceStatusInfo info) {

                    if (IMUtils.isDebug()) {
                        Log.e(TAG, "onDeviceStatusChange: ");
                    }
                    chatActivity.refreshTitle();
                }

                @Override
                public long getUserId() {
                    return uid;
                }
            };

            api.registerListener(deviceStatusListener);
        }
        return DeviceStatusUtils.isPcOnline(deviceStatusInfos);
    }

    /**
     * Releases what this helper holds: it unregisters the status listener and cancels any running
     * intro animation.
     */
    protected void releaseEnv() {

        if (IMUtils.isDebug()) {
            Log.e(TAG, "releaseUserDeviceStatusEnv: mUserDeviceStatusChangeListener = " + deviceStatusListener +
                    ",mPSTipAnimHelper = " + animHelper);
        }
        if (deviceStatusListener != null) {
            if (IMUtils.isDebug()) {
                Log.e(TAG, "releaseUserDeviceStatusChangeListener: ");
            }
            UserDeviceStatusAPIImpl.getInstance().unregisterListener(deviceStatusListener);
        }

        if (animHelper != null) {
            if (IMUtils.isDebug()) {
                Log.e(TAG, "releaseUserDeviceStatusAnim ");
            }
            animHelper.cancel();
        }
    }

    protected boolean isTipVisible() {
        return isTipVisible;
    }
}
