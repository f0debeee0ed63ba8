/*
 * Provides a profile action that offers an audio call, a video call or a phone call to the viewed
 * user. The init block fills the inherited display fields and installs a handler. Visibility comes
 * from isVideoEnable and the enabled state from the audio/video and phone permissions on userBean.
 * A click opens a call-type sheet. The audio and video choices check the network and the meeting
 * session, build an AVCallAction with callee data, and start AVCallActivity, behind a confirmation
 * dialog when a live session is on. The phone choice dials through callPhone.
 */
package com.alibaba.taurus.avmeeting.impl.plugin

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.showCreateCallTypeSheet
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.callPhone
import com.alibaba.taurus.avmeeting.impl.utils.getMeetingTitle
import com.alibaba.taurus.avmeeting.impl.utils.isAudioVideoAllowed
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext

class CallActionItem() : ProfileActionItem(), Parcelable {

    /**
     * createFromParcel goes through the parcel constructor, which delegates to this(). Every field
     * is therefore set again by init, and nothing is read from the parcel.
     */
    companion object CREATOR : Parcelable.Creator<CallActionItem> {
        override fun createFromParcel(parcel: Parcel): CallActionItem {
            return CallActionItem(parcel)
        }

        override fun newArray(size: Int): Array<CallActionItem?> {
            return arrayOfNulls(size)
        }
    }

    private val TAG = "VideoActionItem"

    /**
     * Name and icon come from application string resources, so they are resolved each time an
     * instance is built.
     */
    init {
        name = DinggovAppContext.getApplication()
            .getString(R.string.avmeeting_plugin_name)
        iconFont =
            DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phonevideo_fill)
        priority = 300
        actionCode = "complexAudioOption"
        handler = object : Handler {
            override fun handleClick(context: ProfileContext, actionItem: ProfileActionItem) {
                showMeetingMenu(context, actionItem)
            }

            override fun isVisible(context: ProfileContext?): Boolean {
                return isVideoEnable(context)
            }

            override fun isEnabled(context: ProfileContext?): Boolean {
                // A missing context or userBean disables the item and is logged.
                if (context?.userBean == null) {
                    MeetingLogger.logError(TAG, "context or userBean is null")
                    return false
                }
                // If opAudioVideo is present and its result is false or null, the enabled state
                // falls back to the phone permission. Otherwise the item is enabled. Example:
                // opAudioVideo.result = false and opCall.result = true gives enabled, because a
                // phone call is still possible.
                context.userBean?.takeIf { it.opAudioVideo != null && true != it.opAudioVideo?.result }
                    ?.let {
                        return isCallPhoneEnable(context)
                    }
                return true
            }


        }

    }

    constructor(parcel: Parcel) : this() {
    }

    fun showMeetingMenu(context: ProfileContext, actionItem: ProfileActionItem) {
        // This requires the profile's Android context to be a BaseActivity that is also a
        // FragmentActivity, or these casts throw.
        val activity = context.context as BaseActivity
        val title = context.userBean.name?.value
        // The callback receives "audio", "video" or "phone". Any other type string matches no
        // branch and does nothing.
        showCreateCallTypeSheet(activity as FragmentActivity,
            title,
            isAudioVideoAllowed(context.userBean),
            isCallPhoneEnable(context)
        ) { type ->
            when (type) {
                "audio",
                "video" -> {
                    // The network check comes first, so with no network the busy check is never
                    // reached.
                    if (!NetworkUtil.isNetworkAvailable(context.context)) {
                        ToastUtil.showToast(
                            DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication()
                                .getString(R.string.av_call_warning_network_error)
                        )
                        return@showCreateCallTypeSheet
                    }

                    // A busy session blocks the call, shows a toast, and navigates to the ongoing
                    // meeting instead.
                    if (MeetingSessionManager.getInstance().isMeetingBusy) {
                        showCenterToast(MeetingSessionManager.getInstance().alreadyInMeetingMessage)
                        MeetingSessionManager.getInstance().navigateToCurrentMeeting()
                        return@showCreateCallTypeSheet
                    }
                    // The first argument is true only for "video", so an audio call is created
                    // with the camera flag off.
                    val meetingSetting = CreateMeetingSetting.createSetting(
                        type == "video",
                        getMeetingTitle(),
                        context.userBean.vieweeAccountId,
                        "userProfile"
                    )
                    // meetingType is set after createSetting to tell the call screen which kind of
                    // call was chosen.
                    when (type) {
                        "video" -> {
                            meetingSetting.meetingType = "videoCall"
                        }
                        "audio" -> {
                            meetingSetting.meetingType = "voiceCall"
                        }
                    }

                    val action = AVCallAction()
                    action.createMeetingSetting = meetingSetting
                    val callee = AVCallAction.Callee()
                    callee.calleeName = context.userBean?.name?.value
                    // Organisation and position come from the first entry in positions. Both stay
                    // null when the list is missing or empty.
                    callee.calleeOrg = context.userBean?.positions?.getOrNull(0)?.unit?.value
                    callee.calleePosition = context.userBean?.positions?.getOrNull(0)?.job?.value
                    callee.avatar = context.userBean?.avatar?.value
                    callee.accountId = context.userBean?.vieweeAccountId
                    action.callee = callee

                    val liveImpl = AVLiveInterface.getInstance()
                    // In the confirmation path the call start and the click trace run inside the
                    // dialog callback. The return stops the call from also starting immediately
                    // below, which would otherwise launch it twice.
                    if (liveImpl != null && liveImpl.isLiveOn && context.context is FragmentActivity) {
                        showNewMeetingConfirmDialog(context.context as FragmentActivity) {
                            liveImpl.start()
                            AVCallActivity.start(context.context, action)
                            TraceUtils.logNamedEvent(
                                (context.context as BaseActivity).pageName,
                                "Button_click_avcall"
                            )
                        }
                        return@showCreateCallTypeSheet
                    }
                    // This is the direct path, used when no live session needs confirmation.
                    AVCallActivity.start(context.context, action)
                    // 按钮点击上报
                    TraceUtils.logNamedEvent(
                        (context.context as BaseActivity).pageName,
                        "Button_click_avcall"
                    )
                }
                "phone" -> {
                    // The phone choice skips the network and busy checks and passes the viewee's
                    // tenant id and employee code, either of which may be null.
                    val ctx = context.context as Activity
                    val tenantId = context.userBean?.vieweeTenantId
                    val jobNo = context.userBean?.vieweeEmployeeCode
                    callPhone(
                        ctx, tenantId, jobNo
                    )
                }
            }

        }

    }

    private fun isVideoEnable(context: ProfileContext?): Boolean {
        if (context?.userBean == null) {
            MeetingLogger.logError(TAG, "context or userBean is null")
            return false
        }
        // The item is hidden on the user's own profile. Example: viewAccountId "a1" and
        // vieweeAccountId "a1" returns false, while an empty viewAccountId skips this check.
        if (!TextUtils.isEmpty(context.userBean.viewAccountId)
            && context.userBean.viewAccountId == context.userBean.vieweeAccountId
        ) {
            MeetingLogger.logError(
                TAG,
                "accountId = ${context.userBean.viewAccountId}," +
                        context.userBean.vieweeAccountId
            )
            return false
        }
        // The item is hidden across domains. A null viewer domain skips the comparison, so it only
        // applies when the viewer's domain is known.
        if (context.userBean.viewDomainCode != null && context.userBean.viewDomainCode != context.userBean.vieweeDomainCode) {
            MeetingLogger.logError(
                TAG,
                "domainCode = ${context.userBean.viewDomainCode}," +
                        context.userBean.vieweeDomainCode
            )
            return false
        }
        // This line only logs the permission result. The decision is made by isAudioVideoAllowed
        // below.
        if (context.userBean.opAudioVideo != null) {
            MeetingLogger.logError(TAG, "opAudioVideo = " + context.userBean.opAudioVideo.result)
        }
        return isAudioVideoAllowed(context.userBean)
    }

    private fun isCallPhoneEnable(context: ProfileContext?): Boolean {
        // If opCall is absent, the phone option is allowed. If it is present with a null result,
        // the option counts as not allowed.
        context?.userBean?.opCall?.let {
            return it.result ?: false
        }
        return true

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }
}
