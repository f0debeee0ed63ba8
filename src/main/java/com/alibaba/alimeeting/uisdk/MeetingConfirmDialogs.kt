/*
 * Builds the meeting screens' confirmation dialogs and bottom action sheets. Each top-level
 * function sets up a fresh ConfirmDialogFragment or TaurusActionSheet and shows it on the given
 * FragmentActivity. In the leave flow, showLeaveActionSheet chooses its items by whether the
 * session's publisher is host. Each item opens showHangupConfirmDialog, whose confirm button ends
 * or leaves the meeting through MeetingSessionViewModel and then calls showRatingPage. The sheet
 * functions pass the tapped item's key or index back through a callback, and the call-type sheet
 * reads its item order from a config string. Most of the remaining dialogs only run a
 * caller-supplied callback from the positive button.
 */
package com.alibaba.alimeeting.uisdk

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.uisdk.dialogs.ConfirmDialogFragment
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.actionsheet.item.WarningActionItem
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.getCreateCallUIEntryOrder

/**
 * Asks for confirmation before hanging up a participant, naming the target in the message via
 * getDisplayName. Nothing happens to the session until the positive button is pressed.
 */
internal fun showHangupOthersDialog(hangupOtherTarget: Participant, sessionVM: MeetingSessionViewModel, act: FragmentActivity) {
    val hangupOthersDialog = ConfirmDialogFragment()
    hangupOthersDialog.setMessage(
        act.getString(
            R.string.meeting_hangup_others_content,
            hangupOtherTarget.getDisplayName(act)
        )
    )
        .setNegativeText(act.getString(R.string.meeting_common_cancel))
        .setPositiveText(act.getString(R.string.meeting_common_ok))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the target has isPublisher set, confirming works like hanging up oneself:
                // it leaves the meeting and offers the rating page. Any other target is removed
                // with kickOut instead.
                if (hangupOtherTarget.isPublisher) {
                    AMUISDKLogger.logVerbose(
                        act,
                        "MeetingConfirmDialogs",
                        "isPublisher"
                    )
                    sessionVM.leaveMeeting()
                    showRatingPage(sessionVM, act)
                } else {
                    sessionVM.kickOut(hangupOtherTarget)
                }
            }
        }).showDialog(act, "hangup_dialog")
}

/**
 * Builds the leave sheet in one of two shapes. With no view model, no publisher, or a publisher
 * that is not host, it shows one leave item. A host gets two items: leave, with hangupAll false,
 * and a warning-styled finish item, with hangupAll true. Every item uses audioType as its key, but
 * these listeners never read the key.
 */
internal fun showLeaveActionSheet(act: FragmentActivity?, sessionVM: MeetingSessionViewModel?) {
    val actionItemList = arrayListOf<BaseActionItem>()
    val publisher = sessionVM?.getPublisher()
    // This is the same host test as in showHangupConfirmDialog, so the sheet and the dialog it
    // opens agree on whether the user is host.
    if (sessionVM == null || publisher == null || !publisher.isHost) {
        val hangupItem = NormalActionItem.create(
            audioType,
            DinggovAppContext.getApplication().getString(R.string.meeting_leave)
        )
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(view: View?, key: String?, index: Int) {
                    // act is nullable here, so a tap on an item with no activity does nothing
                    // rather than trying to build a dialog.
                    if (act != null) {
                        showHangupConfirmDialog(false, sessionVM, act)
                    }
                }
            })
        actionItemList.add(hangupItem)
    } else {
        val leaveItem = NormalActionItem.create(
            audioType,
            DinggovAppContext.getApplication().getString(R.string.meeting_master_leave)
        )
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(view: View?, key: String?, index: Int) {
                    if (act != null) {
                        showHangupConfirmDialog(false, sessionVM, act)
                    }
                }
            })
        actionItemList.add(leaveItem)
        // This item is the only one that passes hangupAll = true, which makes the confirm button
        // call endMeeting instead of leaveMeeting.
        val finishItem = WarningActionItem.create(
            audioType,
            DinggovAppContext.getApplication().getString(R.string.meeting_master_finish)
        )
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(view: View?, key: String?, index: Int) {
                    if (act != null) {
                        showHangupConfirmDialog(true, sessionVM, act)
                    }
                }
            })
        actionItemList.add(finishItem)
    }

    TaurusActionSheet.Builder("show")
        .setHeaderTitle(DinggovAppContext.getApplication().getString(R.string.meeting_select_operate))
        .addItems(actionItemList)
        .build().show(act)
}

/**
 * The texts are chosen first by isHost and then by hangupAll: host finishing, host leaving, or a
 * plain participant leaving. The click action depends only on hangupAll. sessionVM may be null, in
 * which case confirming reaches none of the view model calls, and showRatingPage also finds no
 * link and does nothing.
 */
internal fun showHangupConfirmDialog(hangupAll: Boolean, sessionVM: MeetingSessionViewModel?, act: FragmentActivity) {
    val publisher = sessionVM?.getPublisher()
    val isHost = sessionVM != null && publisher != null && publisher.isHost

    val hangupConfirmDialog = ConfirmDialogFragment()
    if (isHost) {
        if (hangupAll) {
            hangupConfirmDialog.setMessage(act.getString(R.string.meeting_finish_confirm_content))
                .setTitle(act.getString(R.string.meeting_master_finish_title))
                .setPositiveText(act.getString(R.string.meeting_master_finish_title))
        } else {
            hangupConfirmDialog.setMessage(act.getString(R.string.meeting_leave_confirm_content))
                .setTitle(act.getString(R.string.meeting_master_leave_confirm_title))
                .setPositiveText(act.getString(R.string.meeting_master_leave_confirm))
        }
    } else {
        hangupConfirmDialog.setMessage(act.getString(R.string.meeting_leave_confirm_content))
            .setTitle(act.getString(R.string.meeting_leave_confirm_title))
            .setPositiveText(act.getString(R.string.meeting_common_ok))
    }
    hangupConfirmDialog.setNegativeText(act.getString(R.string.meeting_common_cancel))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sets the active-live value to false before either branch runs, so it is cleared
                // whether the user ends the meeting for everyone or only leaves.
                sessionVM?.getActiveLive()?.setValue(false)
                if (hangupAll) {
                    AMUISDKLogger.logVerbose(
                        act,
                        "MeetingConfirmDialogs",
                        "hangupAll onClick"
                    )
                    // Ending and leaving record different progress tags ("meeting.ui.hangup" vs
                    // "meeting.ui.leave"), so the two actions can be told apart in the recorded
                    // progress.
                    AMUISDKLogger.recordProgress("meeting.ui.hangup")
                    sessionVM?.endMeeting()
                } else {
                    AMUISDKLogger.logVerbose(
                        act,
                        "MeetingConfirmDialogs",
                        "hangupSelf onClick"
                    )
                    AMUISDKLogger.recordProgress("meeting.ui.leave")
                    sessionVM?.leaveMeeting()
                }
                // Runs after both endMeeting and leaveMeeting. It opens the rating page only if
                // the join config carries a rate link.
                showRatingPage(sessionVM, act)
            }
        }).showDialog(act, "leave_dialog")
}

/**
 * Shows a message with a single button that finishes the activity. It is used where the screen
 * cannot continue after the message.
 */
internal fun showMessageAndFinishDialog(
    message: String,
    act: FragmentActivity
) {
    val messageDialog = ConfirmDialogFragment()
    messageDialog.setMessage(message)
    // Marked as not cancelable, so the positive button, which calls act.finish(), is the intended
    // way to close it.
    messageDialog.setCancelable(false)
    messageDialog.setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_sure)).setRightClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            act.finish()
        }
    }).showDialog(act, "leave_dialog")
}

/**
 * Shows an informational dialog with one button and no click listener, so pressing it runs no
 * caller code.
 */
internal fun showCommonDialog(message: String, act: FragmentActivity) {
    val messageDialog = ConfirmDialogFragment()
    messageDialog.setMessage(message)
    messageDialog.setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_sure))
        .showDialog(act, "common_dialog")
}

/**
 * Walks view model → join config → meeting detail config → rateLink with safe calls. A null at any
 * step, including a null sessionVM, leaves ratingUrl null and opens nothing.
 */
internal fun showRatingPage(sessionVM: MeetingSessionViewModel?, act: FragmentActivity) {
    val ratingUrl = sessionVM
        ?.getJoinConfig()
        ?.meetingDetailConfig
        ?.rateLink
    if (ratingUrl != null) {
        RatingActivity.start(act, ratingUrl)
    }
}

/**
 * These strings are the item keys of the action sheets. showOperationSheet and
 * showCreateCallTypeSheet hand them back to their callbacks, and showCreateCallTypeSheet also
 * matches its order config entries against them.
 */
const val videoType = "video"
const val audioType = "audio"
const val phoneType = "phone"
const val deleteType = "delete"

/**
 * TextUtils.isEmpty treats both null and "" as empty, so any blank remark falls back to the
 * generic create-meeting title. The callback receives the index that the sheet reports, not the
 * key; audio is added before video.
 */
fun showCreateMeetingTypeSheet(act: FragmentActivity, remark: String?, onMenuItemClicked: (Int) -> Unit) {
    var headerTitle = if (!TextUtils.isEmpty(remark)) {
        DinggovAppContext.getApplication().getString(R.string.avmeeting_call_for_name, remark)
    } else {
        DinggovAppContext.getApplication().getString(R.string.meeting_create_meeting)
    }
    TaurusActionSheet.Builder("showSelectMeetingTypeAction")
        .setHeaderTitle(headerTitle)
        .addItem(NormalActionItem.create(audioType, DinggovAppContext.getApplication().getString(R.string.meeting_new_item_audio), DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phone_line)))
        .addItem(NormalActionItem.create(videoType, DinggovAppContext.getApplication().getString(R.string.meeting_new_item_video), DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phonevideo_line)))
        .setItemClickListener(object: OnItemClickListener {
            override fun onClick(view: View?, key: String?, index: Int) {
                onMenuItemClicked(index)
            }
        }).build().show(act)
}


/**
 * The sheet has one delete item, and its callback receives the item key, which is deleteType for
 * that item.
 */
fun showOperationSheet(act: FragmentActivity, remark: String?, onMenuItemClicked: (type:String?) -> Unit) {
    var headerTitle = DinggovAppContext.getApplication().getString(com.alibaba.taurus.avmeeting.impl.R.string.avmeeting_title_operate)
    TaurusActionSheet.Builder("showOperationAction")
        .setHeaderTitle(headerTitle)
        .addItem(NormalActionItem.create(deleteType, DinggovAppContext.getApplication().getString(com.alibaba.taurus.avmeeting.impl.R.string.avmeeting_title_delete)))
        .setItemClickListener(object: OnItemClickListener {
            override fun onClick(view: View?, key: String?, index: Int) {
                onMenuItemClicked(key)
            }
        }).build().show(act)
}

/**
 * Shows the call-type sheet. Audio and video items are enabled by canCall and the phone item by
 * canCallPhone. If neither is allowed, it shows a toast and returns before building anything. The
 * callback receives the tapped item's key: phoneType, audioType or videoType.
 */
internal fun showCreateCallTypeSheet(act: FragmentActivity, remark: String?,canCall:Boolean,canCallPhone:Boolean,
                                     onMenuItemClicked: (type:String?) -> Unit) {
    if(!canCall && !canCallPhone){
        ToastUtil.showToast(DinggovAppContext.getApplication(),DinggovAppContext.getApplication().getString(R.string.avmeeting_no_permission_to_call_video))
        return
    }

    var headerTitle = if (!TextUtils.isEmpty(remark)) {
        DinggovAppContext.getApplication().getString(R.string.avmeeting_call_for_name, remark)
    } else {
        DinggovAppContext.getApplication().getString(R.string.av_create_call_title)
    }

    // This builder is kept in a var because the catch block below replaces it with a new one.
    var actionSheet = TaurusActionSheet.Builder("showSelectCallTypeAction")
        .setHeaderTitle(headerTitle)

    val audioCallItem= NormalActionItem.Builder(audioType)
        .setEnabled(canCall)
        .setTitle(DinggovAppContext.getApplication().getString(R.string.av_item_audio_call))
        .setIcon(DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phone_line))
        .build()

    val videoCallItem= NormalActionItem.Builder(videoType)
        .setEnabled(canCall)
        .setTitle(DinggovAppContext.getApplication().getString(R.string.av_item_video_call))
        .setIcon(DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phonevideo_line))
        .build()

    val phoneCallItem= NormalActionItem.Builder(phoneType)
        .setEnabled(canCallPhone)
        .setTitle(DinggovAppContext.getApplication().getString(R.string.av_item_phone_call))
        .setIcon(DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_mobilephone_line))
        .build()

    // Entry order comes from the switch config; any invalid entry falls back to phone, audio, video
    val orderConfig = getCreateCallUIEntryOrder()
    // A null or empty config skips parsing and uses the default phone, audio, video order.
    if (!TextUtils.isEmpty(orderConfig)) {
        try {
            // The config is a JSON string array, for example ["video","audio"], which adds video
            // and then audio and leaves phone out. A malformed string throws here and goes to the
            // catch. An empty array adds no items and raises nothing, which leaves a sheet with
            // only the header.
            val orders = JSON.parseObject(orderConfig, Array<String>::class.java)
            orders.forEach { item ->
                when (item) {
                    phoneType -> actionSheet.addItem(phoneCallItem)
                    audioType -> actionSheet.addItem(audioCallItem)
                    videoType -> actionSheet.addItem(videoCallItem)
                    else -> {
                        MeetingLogger.logError("MeetingConfirmDialog", "getCreateCallUIEntryOrder config exception $item")
                        // Throwing mid-loop stops further adds. For ["audio","x"], audio has
                        // already been added to the first builder when "x" throws.
                        throw IllegalArgumentException("getCreateCallUIEntryOrder Invalid item in order array: $item")
                    }
                }
            }
        } catch (e: Throwable) {
            MeetingLogger.logException("MeetingConfirmDialog", "parseCreateCallUIEntryOrder error", e)
            // A new builder is needed rather than adding to the old one, because the old one may
            // already hold the items added before the failing entry. In the ["audio","x"] case,
            // reusing it would list audio twice.
            actionSheet = TaurusActionSheet.Builder("showSelectCallTypeAction")
                .setHeaderTitle(headerTitle)
                .addItem(phoneCallItem)
                .addItem(audioCallItem)
                .addItem(videoCallItem)
        }
    } else {
        actionSheet = actionSheet.addItem(phoneCallItem).addItem(audioCallItem).addItem(videoCallItem)
    }
    // The listener is set after the order is settled, so it is attached to whichever builder is
    // finally used.
    actionSheet.setItemClickListener(object: OnItemClickListener {
        override fun onClick(view: View?, key: String?, index: Int) {
            onMenuItemClicked(key)
            // Logs the tap under the tapped item's key, for example "Button_click_phone" for the
            // phone item.
            TraceUtils.logNamedEvent("AVCall", "Button_click_$key")
        }
    }).build().show(act)
}


/**
 * Confirms switching to a new meeting. It has a title but no message, and only the positive button
 * runs the callback.
 */
fun showNewMeetingConfirmDialog(act: FragmentActivity, onConfirm: () -> Unit) {
    val newMeetingDialog = ConfirmDialogFragment()
    newMeetingDialog.setTitle(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_transform_new_meeting))
        .setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_cancel))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_ok))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "leave_dialog")
}

/**
 * Asks before stopping a recording. This is the only dialog here that reports the negative button
 * too: onCancel comes from the left button and onConfirm from the right.
 */
fun showStopRecordConfirmDialog(act: FragmentActivity, onCancel: () -> Unit, onConfirm: () -> Unit) {
    val stopRecordDialog = ConfirmDialogFragment()
    stopRecordDialog.setTitle(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_stop_record_title))
    // Not cancelable, so the two buttons, and with them onCancel and onConfirm, are the intended
    // ways out.
    stopRecordDialog.setCancelable(false)
    stopRecordDialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_cancel))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_stop_record_sure))
        .setMessage(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_stop_record_tips))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCancel()
            }
        }).showDialog(act, "stop_record_dialog")
}

/**
 * A null activity returns at once with no dialog and no callback.
 */
fun showDealApplyConfirmDialog(act: FragmentActivity?, dealType:Int,onConfirm: () -> Unit) {
    act?:return
    // The same text serves as the button label and as the argument of the message template. For
    // dealType 2 the button reads the reject text and the message is formatted with it. Any value
    // other than 1, 2 or 3 uses the generic confirm text.
    val actionText = when(dealType){
        1 -> {act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_apply_deal_agree)}
        2 -> {act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_apply_deal_reject)}
        3 -> {act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_apply_deal_ignore)}
        else -> {act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_sure)}
    }

    val message = act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_apply_deal_confirm_content,actionText)
    val dialog = ConfirmDialogFragment()
    // Not cancelable, so the user has to pick cancel or the action button explicitly.
    dialog.setCancelable(false)
    dialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_cancel))
        .setPositiveText(actionText)
        .setMessage(message)
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "show_deal_apply_confirm_dialog")
}

/**
 * Confirms a request to talk; onConfirm runs only from the positive button, and a null activity
 * shows nothing.
 */
fun showApplyTalkConfirmDialog(act: FragmentActivity?, onConfirm: () -> Unit) {
    act?:return
    val dialog = ConfirmDialogFragment()
    dialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_cancel))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_sure))
        .setTitle(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_apply_talk))
        .setMessage(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_apply_talk_confirm))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "show_apply_talk_confirm_dialog")
}

/**
 * Shows a tip before screen sharing; onConfirm runs only from the positive button.
 */
fun showScreenShareTipDialog(act: FragmentActivity?, onConfirm: () -> Unit) {
    act?:return
    val dialog = ConfirmDialogFragment()
    dialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_cancel))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_sure))
        .setTitle(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_tip_title))
        .setMessage(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_tip_content))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "show_screen_share_tip_dialog")
}

/**
 * The negative button uses the not-yet text and has no listener. Only the positive button, labeled
 * like the title, runs onConfirm.
 */
fun showScreenShareStartDialog(act: FragmentActivity?, onConfirm: () -> Unit) {
    act?:return
    val dialog = ConfirmDialogFragment()
    dialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_not_yet))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_finish))
        .setTitle(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_finish))
        .setMessage(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_finish_content))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "show_screen_share_start_dialog")
}

/**
 * Asks before taking over the screen share. The positive button uses the continue text and runs
 * onConfirm, and the not-yet button runs no caller code.
 */
fun showScreenShareSeizeDialog(act: FragmentActivity?, onConfirm: () -> Unit) {
    act?:return
    val dialog = ConfirmDialogFragment()
    dialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_not_yet))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_continue_text))
        .setTitle(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_seize))
        .setMessage(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_screen_share_seize_content))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "show_screen_share_seize_dialog")
}

/**
 * hostName is placed into the template with String.format rather than getString with arguments.
 * onConfirm runs only from the confirm button.
 */
fun showChangeHostDialog(act: FragmentActivity?,hostName:String?, onConfirm: () -> Unit) {
    act?:return
    val dialog = ConfirmDialogFragment()
    dialog.setNegativeText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_cancel))
        .setPositiveText(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.meeting_common_confirm))
        .setMessage(String.format(act.getString(com.alibaba.taurus.avmeeting.impl.R.string.av_host_change_setting),hostName))
        .setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirm()
            }
        }).showDialog(act, "show_change_host_dialog")
}
