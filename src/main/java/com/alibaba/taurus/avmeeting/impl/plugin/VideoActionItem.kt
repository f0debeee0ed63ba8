/*
 * Adds a profile-page action that opens a cloud meeting with the viewed user. The init block sets
 * the label, icon font and priority, and installs a handler whose click path re-checks visibility,
 * sends the user back to a meeting already in progress, asks for confirmation while a live is on,
 * or else goes straight to showMeetingMenu. showMeetingMenu turns the meeting type picked in the
 * sheet into a create action and starts VideoMeetingActivity. Visibility comes from isVideoEnable,
 * and the Parcelable part carries no state, so an unparcelled item is simply re-initialised.
 */
package com.alibaba.taurus.avmeeting.impl.plugin

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.showCreateMeetingTypeSheet
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.getMeetingTitle
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext

class VideoActionItem() : ProfileActionItem(), Parcelable {

    protected val TAG = "VideoActionItem"

    init {
        name = DinggovAppContext.getApplication().getString(R.string.cloud_meeting)
        iconFont = DinggovAppContext.getApplication()
            .getString(R.string.taurus_v2_icon_phonevideo_fill)
        priority = 300
        handler = object : ProfileActionItem.Handler {
            override fun handleClick(context: ProfileContext, actionItem: ProfileActionItem) {
                // A click on an item that is not visible for this profile does nothing.
                if (isVisible(context)) {
                    // A busy session wins over everything else: the user gets a toast and is taken
                    // to the current meeting, and no new meeting is created.
                    if (MeetingSessionManager.isMeetingBusy()) {
                        showCenterToast(MeetingSessionManager.alreadyInMeetingMessage)
                        MeetingSessionManager.navigateToCurrentMeeting()
                    } else {
                        val avLiveInterface: AVLiveInterface? = AVLiveInterface.getInstance()
                        // A null AVLiveInterface counts as no live running. If a live is on but
                        // the context is not a FragmentActivity, the dialog cannot be shown, so
                        // the menu opens without confirmation.
                        if (avLiveInterface?.isLiveOn == true && context.context is FragmentActivity) {
                            // The menu is opened from the dialog's callback, not straight away.
                            showNewMeetingConfirmDialog(context.context as FragmentActivity) {
                                showMeetingMenu(context, actionItem)
                            }
                        } else {
                            showMeetingMenu(context, actionItem)
                        }
                    }
                }
            }

            override fun isVisible(context: ProfileContext?): Boolean {
                return isVideoEnable(context)
            }

            // Returns false when the context or its user data is missing. Otherwise it follows
            // opAudioVideo.result when opAudioVideo is present, with a null result counting as
            // false, and returns true when opAudioVideo is absent.
            override fun isEnabled(context: ProfileContext?): Boolean {
                val userBean = context?.userBean
                if (context == null || userBean == null) {
                    MeetingLogger.logError(TAG, "context or userBean is null")
                    return false
                } else if (userBean.opAudioVideo != null) {
                    return userBean.opAudioVideo.result == true
                }
                return true
            }

        }
    }

    /**
     * Precondition: context.context must be a BaseActivity, or the cast throws ClassCastException.
     * A null name value is passed to the sheet as null.
     */
    fun showMeetingMenu(context: ProfileContext, actionItem: ProfileActionItem) {
        val activity = context.context as BaseActivity
        var name: String? = context.userBean.name?.value
        showCreateMeetingTypeSheet(activity, name) { createType: Int ->
            val baseActivity = context.context as BaseActivity
            TraceUtils.logNamedEvent(baseActivity.getPageName(), "Button_clk_myp_en")
            // A createType of 1 gives true as the first createSetting argument, and any other
            // value gives false. The title comes from getMeetingTitle and the target account from
            // vieweeAccountId.
            val createMeetingSetting: CreateMeetingSetting = CreateMeetingSetting.createSetting(createType == 1, getMeetingTitle(), context.userBean.vieweeAccountId)
            val action: VideoMeetingAction = VideoMeetingAction.generateCreateAction(VideoMeetingAction.AVMEETING_TYPE_PROFILE, createMeetingSetting)
            VideoMeetingActivity.start(context.context, action)
            // The lambda's result is given explicitly as Unit.
            Unit
        }
    }

    /**
     * Checks run in order and the first failing one returns false. Viewing your own profile fails:
     * with viewAccountId "a" and vieweeAccountId "a" the result is false. A set viewDomainCode
     * that differs from vieweeDomainCode also fails, while a null viewDomainCode skips that check.
     * After that, opAudioVideo decides as in isEnabled.
     */
    private fun isVideoEnable(context: ProfileContext?): Boolean {
        val viewerUserBean = context?.userBean
        if (context == null || viewerUserBean == null) {
            MeetingLogger.logError(TAG, "context or userBean is null")
            return false
        } else {
            // An empty viewAccountId skips the self-profile check, even when both ids are empty.
            if (!TextUtils.isEmpty(viewerUserBean.viewAccountId) && viewerUserBean.viewAccountId == viewerUserBean.vieweeAccountId) {
                MeetingLogger.logError(TAG, "accountId = ${viewerUserBean.viewAccountId},${viewerUserBean.vieweeAccountId}")
                return false
            }
            if (viewerUserBean.viewDomainCode != null && viewerUserBean.viewDomainCode != viewerUserBean.vieweeDomainCode) {
                MeetingLogger.logError(TAG, "domainCode = ${viewerUserBean.viewDomainCode},${viewerUserBean.vieweeDomainCode}")
                return false
            }
            // This block only logs; the check below returns the result.
            if (viewerUserBean.opAudioVideo != null) {
                MeetingLogger.logError(TAG, "opAudioVideo = ${viewerUserBean.opAudioVideo.result}")
            }
            if (viewerUserBean.opAudioVideo != null) {
                return viewerUserBean.opAudioVideo.result == true
            }
            return true
        }
    }

    /**
     * Nothing is read from the parcel. Delegating to the no-arg constructor runs init again, which
     * rebuilds the name, icon, priority and handler.
     */
    constructor(parcel: Parcel) : this() {

    }

    /**
     * Nothing is written, which matches the constructor that reads nothing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<VideoActionItem> {
        override fun createFromParcel(parcel: Parcel): VideoActionItem {
            return VideoActionItem(parcel)
        }

        override fun newArray(size: Int): Array<VideoActionItem?> {
            return arrayOfNulls(size)
        }
    }
}
