/*
 * Starts meetings and one-to-one calls and reports device and floating-window state. Both
 * joinVideoMeeting and inviteUsers first check MeetingSessionManager: if a meeting is busy, they
 * show the existing-meeting message and send the user back to it. If AVLiveInterface reports a
 * live session, they ask for confirmation through showNewMeetingConfirmDialog and call
 * liveInterface.start() before going on. inviteUsers looks up the callee asynchronously through
 * UserBeanService and only starts AVCallActivity from that callback. One stored app preference
 * backs both isInMeeting and setDebugMode.
 */
package com.alibaba.taurus.avmeeting.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.DeviceUtil
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingListFragment
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildJoinConfig
import com.alibaba.taurus.avmeeting.impl.utils.getCallingTitle
import com.alibaba.taurus.avmeeting.impl.utils.getPrimaryJobTitle
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition
import com.alibaba.taurus.user.interfaze.service.UserBeanService
import com.alibaba.taurus.user.interfaze.utils.UserBeanUtils
import java.lang.ref.WeakReference

private const val TAG = "MeetingModuleImpl"

class MeetingModuleImpl : MeetingModuleInterface() {
    /**
     * Preference key read by isInMeeting and written by setDebugMode, so both see the same stored
     * flag, which defaults to false when never written.
     */
    private val multiPathAudioSwitchKey = "pref_key_multi_path_audio_switch"

    /**
     * Turns a create-meeting response into a join config and hands it to AliMeetingUIManager. A
     * null userId, or a null result from buildJoinConfig, only logs and returns, so nothing is
     * joined.
     */
    override fun handleCreateMeetingResult(
        context: Context?,
        userConfig: UserConfig,
        resp: CreateMeetingResp?
    ) {
        if (userConfig.userId == null) {
            MeetingLogger.logError(TAG, "userConfig is null or userId is null")
            return;
        }
        val joinConfig = buildJoinConfig(userConfig, resp)
        if (joinConfig == null) {
            MeetingLogger.logError(TAG, "buildJoinConfig failed")
            return
        }
        AliMeetingUIManager.join(context, joinConfig);
    }

    override fun handleIntent(context: Context, intent: Intent?) {
        VideoMeetingConfirmActivity.startConfirmActivity(context, VideoPayload())
    }

    override fun createFragment(): Fragment {
        return MeetingListFragment()
    }

    /**
     * If a live session is on, the meeting opens only from the confirm dialog's callback. When
     * neither the given context nor the top activity is a FragmentActivity, no dialog can be
     * hosted, and control falls through to start the meeting directly without calling
     * liveInterface.start().
     */
    override fun joinVideoMeeting(context: Context, joinAction: VideoMeetingAction) {
        if (MeetingSessionManager.isMeetingBusy()) {
            showCenterToast(MeetingSessionManager.getAlreadyInMeetingMessage())
            MeetingSessionManager.navigateToCurrentMeeting()
            return
        }
        val liveInterface = AVLiveInterface.getInstance()
        if (liveInterface?.isLiveOn == true) {
            MeetingLogger.logError(TAG, "context = $context")
            if (context is FragmentActivity) {
                showNewMeetingConfirmDialog(context) {
                    liveInterface.start()
                    VideoMeetingActivity.start(context, joinAction)
                }
                return
            }
            // Fall back to the top activity when the given context cannot host the dialog
            val topActivity: WeakReference<Activity>? = AppStateTracker.getInstance().getTopActivity()
            if (topActivity != null && topActivity.get() is FragmentActivity) {
                // The dialog is hosted by the top activity, but VideoMeetingActivity is still
                // started from the original context.
                showNewMeetingConfirmDialog(topActivity.get() as FragmentActivity) {
                    liveInterface.start()
                    VideoMeetingActivity.start(context, joinAction)
                }
                return
            }
        }
        VideoMeetingActivity.start(context, joinAction)
    }

    /**
     * Calls userIds[0]; type selects a video call only when it equals "videoCall", and is copied
     * into meetingType as well. The checks run in order: empty list, no network, busy meeting.
     * Each one ends with a log or toast and starts no call.
     */
    override fun inviteUsers(context: Context, type: String, userIds: List<String>) {
        if (userIds.isEmpty()) {
            MeetingLogger.logError(TAG, "createAVCall userIds is null")
            return
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(
                DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication()
                    .getString(R.string.av_call_warning_network_error)
            )
            return
        }

        if (MeetingSessionManager.isMeetingBusy()) {
            showCenterToast(MeetingSessionManager.getAlreadyInMeetingMessage())
            MeetingSessionManager.navigateToCurrentMeeting()
            return
        }
        val liveInterface = AVLiveInterface.getInstance()
        // After confirmation this re-enters inviteUsers with the same arguments, so the
        // empty-list, network and busy checks all run again after liveInterface.start().
        if (liveInterface?.isLiveOn == true && context is FragmentActivity) {
            showNewMeetingConfirmDialog(context) {
                liveInterface.start()
                inviteUsers(context, type, userIds)
            }
        } else {
            // Only single-callee calls are handled; with two or more ids the call logs and
            // returns.
            if (userIds.size > 1) {
                MeetingLogger.logError(TAG, "createAVCall not support userIds > 1")
                return
            }
            MeetingLogger.logVerbose(TAG, "createAVCall ${userIds[0]}")
            // Without a UserBeanService the method returns silently and no lookup is made.
            val userBeanService = BundlePlatform.getService(UserBeanService::class.java) ?: return
            userBeanService.loadUser(
                UserObtainCondition.Builder().setKeyword(userIds[0]).build(),
                object : BaseServiceCallBack<UserBean> {
                    // Runs after the async lookup, when the calling activity may already be gone;
                    // results for a dead activity are dropped before any toast or navigation.
                    override fun onSuccess(data: UserBean?) {
                        if (context is Activity && !isActivityAlive(
                                context
                            )
                        ) {
                            MeetingLogger.logError(TAG, "activity is not activate, ignore success")
                            return
                        }
                        if (data == null) {
                            ToastUtil.showToast(
                                DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication()
                                    .getString(R.string.av_server_data_error)
                            )
                            return
                        }
                        if (!data.vieweeExist!!) {
                            ToastUtil.showToast(
                                DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication()
                                    .getString(R.string.avmeeting_user_not_exist)
                            )
                            return
                        }
                        // Example: type "videoCall" gives true for the video flag; any other type
                        // gives false, while the raw type string still goes into meetingType.
                        val setting = CreateMeetingSetting.createSetting(
                            "videoCall" == type,
                            getCallingTitle(), userIds[0], "singleChatRecord"
                        )
                        setting.meetingType = type

                        val callAction = AVCallAction();
                        callAction.createMeetingSetting = setting
                        // Callee details come from the loaded UserBean; when the name or avatar
                        // wrapper is null, that field stays null.
                        val callee = AVCallAction.Callee();
                        callee.calleeName = data.name?.value
                        callee.calleeOrg = UserBeanUtils.getMainPositionUnitName(data)
                        callee.calleePosition = getPrimaryJobTitle(data)
                        callee.avatar = data.avatar?.value;
                        callee.accountId = data.vieweeAccountId
                        callAction.callee = callee
                        AVCallActivity.start(context, callAction);
                    }

                    // A failed lookup logs the error code and message and shows a generic failure
                    // toast; no call starts.
                    override fun onError(error: BaseErrorMessage) {
                        MeetingLogger.logError(TAG, "getUserBean error = " + error.errorCode + "," + error.errorMsg)
                        ToastUtil.showToast(
                            DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(R.string.avmeeting_get_user_failed)
                        )
                    }
                }
            )
        }
    }

    override fun isInMeeting(): Boolean {
        return PreferenceUtils.getAppBoolean(multiPathAudioSwitchKey, false)
    }

    override fun setDebugMode(isDebugMode: Boolean) {
        PreferenceUtils.putAppBoolean(multiPathAudioSwitchKey, isDebugMode)
    }

    /**
     * Reports the module as unsupported on devices that DeviceUtil detects as HarmonyOS.
     */
    override fun isSupported(): Boolean {
        return !DeviceUtil.isHarmonyOs()
    }

    /**
     * True while an AV call or a meeting session is active; otherwise the base class decides.
     */
    override fun isFloating(): Boolean {
        return AVCallManager.isCallActive() || MeetingSessionManager.isMeetingActive() || super.isFloating()
    }
}
