/*
 * Shows a bottom sheet of meeting controls. At view creation it seeds each toggle from
 * meetingSessionViewModel.operateConfig. Only after that does it attach listeners, which send
 * key/value pairs through meetingOperateViewModel and report events tagged with the current
 * meeting type and uuid from MeetingSessionManager. A record row starts cloud recording directly,
 * but stopping goes through a confirmation dialog. A live toggle shows or hides two live-streaming
 * rows: a visible-range row that opens MeetingLiveActivity, and a share-link row that shares
 * through IMMessageShareService. Two observed LiveData values, the visible range and the
 * record-start result, keep those rows current. onResume refetches the range whenever
 * inviteEnabled is set.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.showStopRecordConfirmDialog
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.MeetingLiveActivity
import com.alibaba.taurus.avmeeting.impl.ui.widget.RecordItemView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildErrorReason
import com.alibaba.taurus.avmeeting.impl.utils.getLiveVisibleText
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive
import com.alibaba.taurus.avmeeting.impl.utils.isMeetingRecordEnabled
import com.alibaba.taurus.avmeeting.impl.utils.isMeetingToLiveEnabled
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportUserEvent
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.alibaba.taurus.avmeeting.live.model.LiveVisibleRangeResult
import com.alibaba.taurus.im.base.IMMessageShareService
import com.alibaba.taurus.im.base.model.share.LinkModel
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.uikit.widget.fragment.BaseFullBottomSheetFragment
import com.selrovel.protocol.media.MediaIdManager

const val VALUE_ON = "on"
const val VALUE_OFF = "off"
const val MEETING_UUID_KEY = "meetingUuid"
private const val TAG = "MeetingOperateListFragment"

class MeetingOperateListFragment : BaseFullBottomSheetFragment() {
    /**
     * Both are assigned in onCreateView and read without checks everywhere after, so they must be
     * set before onViewCreated runs.
     */
    lateinit var meetingSessionViewModel: MeetingSessionViewModel
    lateinit var meetingOperateViewModel: MeetingOperateViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireActivity().also {
            try {
                meetingSessionViewModel = ViewModelProviders.of(it)[MeetingSessionViewModel::class.java]
                meetingOperateViewModel = ViewModelProviders.of(it)[MeetingOperateViewModel::class.java]
            } catch (ex: Exception) {
                MeetingLogger.logException("MeetingOperateListFragment", "onCreate", ex)
            }

        }

        return inflater.inflate(R.layout.avmeeting_fragment_operate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.empty_view).setOnClickListener { dismiss() }

        // Only the six SettingItemView rows hide their arrow; row 7 is a RecordItemView and is not
        // touched here.
        requireView().findViewById<SettingItemView>(R.id.settingItem1).setRightArrowVisible(false)
        requireView().findViewById<SettingItemView>(R.id.settingItem2).setRightArrowVisible(false)
        requireView().findViewById<SettingItemView>(R.id.settingItem3).setRightArrowVisible(false)
        requireView().findViewById<SettingItemView>(R.id.settingItem4).setRightArrowVisible(false)
        requireView().findViewById<SettingItemView>(R.id.settingItem5).setRightArrowVisible(false)
        requireView().findViewById<SettingItemView>(R.id.settingItem6).setRightArrowVisible(false)

        // Row 6 is the live toggle, whose listener sends meetingToLive. It is removed unless both
        // operateConfig.muteAllEnabled and isMeetingToLiveEnabled() are true.
        if (!(meetingSessionViewModel.operateConfig.muteAllEnabled && isMeetingToLiveEnabled())) {
            requireView().findViewById<SettingItemView>(R.id.settingItem6).visibility = View.GONE
        }

        // The record row, which sends meetingRecord when stopped, is removed unless
        // participantListEnabled and isMeetingRecordEnabled() both hold.
        if (!(meetingSessionViewModel.operateConfig.participantListEnabled && isMeetingRecordEnabled())) {
            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).visibility = View.GONE
        }

        //设置已开启或关闭的状态
        if (meetingSessionViewModel.operateConfig.audioEnabled) {
            requireView().findViewById<SettingItemView>(R.id.settingItem1).setBtnChecked(true)
        }
        // Row 2 is inverted: it is checked when videoEnabled is false. This matches its listener,
        // which sends allNoTalk "off" when checked.
        if (!meetingSessionViewModel.operateConfig.videoEnabled) {
            requireView().findViewById<SettingItemView>(R.id.settingItem2).setBtnChecked(true)
        }
        if (meetingSessionViewModel.operateConfig.screenShareEnabled) {
            requireView().findViewById<SettingItemView>(R.id.settingItem3).setBtnChecked(true)
        }
        // The toggle is disabled and a placeholder view is laid over it. The placeholder catches
        // taps and shows the tip toast wired below.
        if (meetingSessionViewModel.operateConfig.muteOnEntry) {
            //管控兜底，新加入成员禁言锁定则管控设置锁定
            requireView().findViewById<SettingItemView>(R.id.settingItem3).setToggleButtonEnable(false)
            requireView().findViewById<View>(R.id.view_placeholder3).visibility = View.VISIBLE
        }
        // Row 4 takes its initial state from recordEnabled, while its listener sends
        // allowInviteOthers.
        if (meetingSessionViewModel.operateConfig.recordEnabled) {
            requireView().findViewById<SettingItemView>(R.id.settingItem4).setBtnChecked(true)
        }
        if (meetingSessionViewModel.operateConfig.chatEnabled) {
            requireView().findViewById<SettingItemView>(R.id.settingItem5).setBtnChecked(true)
        }
        // inviteEnabled drives both the live toggle's checked state and whether the range and link
        // rows are shown. The call with true also installs the range row's click handler.
        if (meetingSessionViewModel.operateConfig.inviteEnabled) {
            requireView().findViewById<SettingItemView>(R.id.settingItem6).setBtnChecked(true)
            setLiveEntryVisible(true)
        } else {
            setLiveEntryVisible(false)
        }
        // handRaiseEnabled is what seeds the record row here. stopCloudRecord sets it to false on
        // success, so a reopened sheet shows recording as off.
        if (meetingSessionViewModel.operateConfig.handRaiseEnabled) {
            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setBtnChecked(true)

            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).updateRecordEnabled(true)
        } else {
            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).updateRecordEnabled(false)

        }
        // Sends allMemberSpeech with "on" or "off". The user event fires at once, before the
        // request returns, and then a _success or _failed event follows. For example, switching on
        // reports open_speaker_mode and then open_speaker_mode_success or
        // open_speaker_mode_failed.
        requireView().findViewById<SettingItemView>(R.id.settingItem1).setBtnOnCheckedChangeListener { compoundButton, b ->
            val value = if (b) "on" else "off"
            meetingOperateViewModel.updateMeetingConfig(
                "allMemberSpeech",
                value,
                "",
                {
                    reportExceptionEvent(
                        if (b) "open_speaker_mode_failed" else "close_speaker_mode_failed",
                        MeetingSessionManager.instance.currentMeetingType,
                        MeetingSessionManager.instance.currentMeetingUuid,
                        buildErrorReason(it)
                    )
                },
                {
                    reportSystemEvent(
                        if (b) "open_speaker_mode_success" else "close_speaker_mode_success",
                        MeetingSessionManager.instance.currentMeetingType,
                        MeetingSessionManager.instance.currentMeetingUuid
                    )

                }
            )

            reportUserEvent(
                if (b) "open_speaker_mode" else "close_speaker_mode",
                MeetingSessionManager.instance.currentMeetingType,
                MeetingSessionManager.instance.currentMeetingUuid
            )
        }
        requireView().findViewById<SettingItemView>(R.id.settingItem2).setBtnOnCheckedChangeListener { compoundButton, b ->
            // 开关开启表示允许发言，即关闭全员禁言
            val value = if (b) "off" else "on"
            meetingOperateViewModel.updateMeetingConfig("allNoTalk", value)
        }
        requireView().findViewById<SettingItemView>(R.id.settingItem3).setBtnOnCheckedChangeListener { compoundButton, b ->
            val value = if (b) "on" else "off"
            // Sent without result callbacks, so this listener never changes the toggle back
            // whatever the outcome.
            meetingOperateViewModel.updateMeetingConfig("newMemberNoVoice", value)

        }
        // Reached only while the placeholder is visible, which happens when muteOnEntry was set at
        // creation. The condition is checked again at tap time.
        requireView().findViewById<View>(R.id.view_placeholder3).setOnClickListener {
            if (meetingSessionViewModel.operateConfig.muteOnEntry) {
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_apply_new_member_setting_tip)
                )
            }
        }
        requireView().findViewById<SettingItemView>(R.id.settingItem4).setBtnOnCheckedChangeListener { compoundButton, b ->
            val value = if (b) "on" else "off"
            meetingOperateViewModel.updateMeetingConfig("allowInviteOthers", value)
        }

        requireView().findViewById<SettingItemView>(R.id.settingItem5).setBtnOnCheckedChangeListener { compoundButton, b ->
            val value = if (b) "on" else "off"
            meetingOperateViewModel.updateMeetingConfig("allowCallOthers", value)
        }

        // The live rows follow the toggle at once. Switching on only raises screenShareFlag, and
        // going live then happens through the range row and startLive. Switching off clears the
        // flag, sends meetingToLive "off" with a failure report, and reports stop_live
        // immediately.
        requireView().findViewById<SettingItemView>(R.id.settingItem6).setBtnOnCheckedChangeListener { compoundButton, b ->
            val value = if (b) "on" else "off"
            setLiveEntryVisible(b)
            if (b) {
                meetingOperateViewModel.screenShareFlag.setValue(true)
            } else {
                meetingOperateViewModel.screenShareFlag.setValue(false)
                meetingOperateViewModel.updateMeetingConfig(
                    "meetingToLive", value, "",
                    { error ->
                        reportExceptionEvent(
                            "stop_live_failed",
                            MeetingSessionManager.instance.currentMeetingType,
                            MeetingSessionManager.instance.currentMeetingUuid,
                            buildErrorReason(error)
                        )
                    }
                )
                reportUserEvent(
                    "stop_live",
                    MeetingSessionManager.instance.currentMeetingType,
                    MeetingSessionManager.instance.currentMeetingUuid
                )
            }
        }
        // isChecked() is read after the tap has flipped the button. When checked, the row starts
        // the manager's record timeout and posts recordingFlag true. It also locks the toggle,
        // which stays locked until the recordStartedFlag observer re-enables it.
        requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setBtnOnClickListener {
            // The stop-confirmation dialog needs the activity, so taps arriving after detachment
            // are ignored.
            if (activity == null) {
                return@setBtnOnClickListener
            }

            var recordItem = requireView().findViewById<RecordItemView>(R.id.settingItem7Record)

            MeetingLogger.logVerbose("MeetingOperateListFragment", "toggle onClick = ${recordItem.isChecked()}")
            if (recordItem.isChecked()) {
                recordItem.setBtnChecked(true)
                MeetingSessionManager.instance.startRecordTimeout()
                meetingOperateViewModel.recordingFlag.postValue(true)
                recordItem.setToggleButtonEnable(false)
            } else {
                // Confirming stops cloud recording. Cancelling re-checks the button, undoing the
                // tap that unchecked it.
                showStopRecordConfirmDialog(
                    activity!!,
                    { stopCloudRecord() },
                    { requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setBtnChecked(true) }
                )
            }
        }
        val approveTv = requireView().findViewById<TextView>(R.id.live_approve)
        approveTv.setOnClickListener {
            // Shown through childFragmentManager, so the approval sheet is nested in and dismissed
            // with this fragment.
            LiveMeetingApproveFragment().show(childFragmentManager, "LiveMeetingApproveFragment")
        }

        val configInfoModel: AliMeetingDetailConfig? = meetingSessionViewModel.joinConfig.meetingDetailConfig
        val liveNameFromOrg: String? = configInfoModel?.rootOrgName;
        TextUtils.isEmpty(liveNameFromOrg)
        val liveLinkView = requireView().findViewById<RelativeLayout>(
            R.id.live_link
        )
        // Builds a share card from the meeting name, the live share icon and the scene
        // "audioVideo-liveShare". The URL's meetingUuid parameter is filled from
        // operateConfig.hostName followed by "#". If the share service is not registered, the safe
        // call makes the tap do nothing beyond posting activeLive false.
        liveLinkView.setOnClickListener {
            val act = activity
            val model = LinkModel()
            model.title = DinggovAppContext.getApplication()
                .getString(R.string.avmeeting_live_card_title, meetingSessionViewModel.joinConfig.meetingName)
            model.url = "taurus://taurusclient/action/avmeeting/live?meetingUuid=" + meetingSessionViewModel.operateConfig.hostName + "#"
            model.content = DinggovAppContext.getApplication().getString(R.string.avmeeting_live_card_content)
            model.image = MediaIdManager.transferToHttpUrl(meetingSessionViewModel.joinConfig.meetingDetailConfig?.liveShareIcon)
            model.selectScene = "audioVideo-liveShare"
            meetingSessionViewModel.activeLive.postValue(false)
            var service = BundlePlatform.getService(

                IMMessageShareService::class.java
            )
            service?.shareLink(act,
                model,
                object : BaseServiceCallBack<Boolean> {

                    override fun onSuccess(showShareSuccess: Boolean?) {
                        // The toast uses the application context, so it can show even if this
                        // sheet was dismissed meanwhile.
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_live_share_success))

                    }

                    override fun onFailure(logShareError: BaseErrorMessage?) {

                        MeetingLogger.logError(
                            "MeetingOperateListFragment",
                            "${logShareError?.errorMsg}  ${logShareError?.errorCode}"
                        )

                    }
                }
            )
        }
        // With no range the label is cleared. An unlimited range shows the all-range text, and a
        // limited one shows counts from getLiveVisibleText. For example, 3 userIds and 2 cids give
        // getLiveVisibleText(3, 2). Exactly one userId, zero cids and that id equal to
        // LoginManager's access token instead show the only-oneself text.
        meetingOperateViewModel.liveVisibleRange?.observe(this) { range ->
            var rangeText = DinggovAppContext.getApplication().getString(R.string.avlive_all_range)
            if (range != null) {
                if (range.isLimited) {
                    rangeText = getLiveVisibleText(range.vals?.userIds?.size ?: 0, range.vals?.cids?.size ?: 0)
                    if (range.vals?.userIds?.size == 1
                        && (range.vals?.cids?.size ?: 0) == 0
                        && range.vals?.userIds?.contains(LoginManager.getInstance().getAccessToken()) == true
                    ) {
                        rangeText = getString(R.string.avlive_only_oneself)
                    }
                }
                requireView().findViewById<TextView>(R.id.live_see_range).text = rangeText
            }else {
                requireView().findViewById<TextView>(R.id.live_see_range).text = ""
            }
        }
        // Null is skipped, which lets stopCloudRecord reset the flag without driving the UI. Any
        // real result unlocks the toggle, and false also unchecks it.
        meetingOperateViewModel.recordStartedFlag?.observe(this) {

            it ?: return@observe

            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setToggleButtonEnable(true)
            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).updateRecordEnabled(it)
            if (!it) {
                requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setBtnChecked(false)
            }
        }


        // Runs last, so a recording start still in progress in the manager overrides the state
        // seeded from handRaiseEnabled and keeps the row checked and locked.
        if (MeetingSessionManager.instance.isRecordOpening) {
            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setToggleButtonEnable(false)
            requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setBtnChecked(true)

        }
    }

    /**
     * Sends meetingRecord "off" and reports stop_cloud_record immediately. Both callbacks return
     * early once the activity is gone, because requireView would throw after the view is
     * destroyed. Failure shows the error and restores the checked, enabled row. Success unlocks
     * the row and marks recording disabled.
     */
    private fun stopCloudRecord() {
        meetingOperateViewModel.updateAndSyncConfig(
            "meetingRecord", "off", null,
            {
                if (!isActivityAlive(activity)) {
                    return@updateAndSyncConfig
                }
                ToastUtil.show(DinggovAppContext.getApplication(), it.errorMsg)
                requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setBtnChecked(true)

                requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setToggleButtonEnable(true)
                reportExceptionEvent(
                    "stop_cloud_record_failed",
                    MeetingSessionManager.instance.currentMeetingType,
                    MeetingSessionManager.instance.currentMeetingUuid,
                    buildErrorReason(it)
                )
            },
            {
                if (!isActivityAlive(activity)) {
                    return@updateAndSyncConfig
                }

                requireView().findViewById<RecordItemView>(R.id.settingItem7Record).setToggleButtonEnable(true)

                requireView().findViewById<RecordItemView>(R.id.settingItem7Record).updateRecordEnabled(false)

                // Resetting to null means the observer, and any sheet opened later that receives
                // this latest value, ignores it instead of replaying an old result.
                meetingOperateViewModel.recordStartedFlag.value = null

                // Cleared so the next onViewCreated seeds the record row as off.
                meetingSessionViewModel.operateConfig.handRaiseEnabled = false
                meetingOperateViewModel.recordingFlag.postValue(false)
            }
        )

        reportUserEvent(
            "stop_cloud_record",
            MeetingSessionManager.instance.currentMeetingType,
            MeetingSessionManager.instance.currentMeetingUuid
        )
    }

    /**
     * Called on every live-toggle change, so each time the rows are shown the range click handler
     * is installed again. With no cached range, a tap first fetches the range and opens the live
     * screen only on success; a failure shows a toast if the activity is still alive. With a
     * cached range the tap opens the live screen directly.
     */
    private fun setLiveEntryVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<RelativeLayout>(R.id.live_range).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.live_link).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.live_range).setOnClickListener {
                if (meetingOperateViewModel.liveVisibleRange.value == null) {
                    meetingOperateViewModel.fetchLiveVisibleRange(object : ServiceCallBack<LiveVisibleRangeResult>() {
                        override fun onSuccess(result: LiveVisibleRangeResult?) {
                            startLive()
                        }

                        override fun onFailure(error: BaseErrorMessage) {
                            if (!isActivityAlive(activity)) {
                                return
                            }
                            ToastUtil.show(activity, error.errorMsg)
                        }
                    })
                } else {
                    startLive()
                }
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.live_range).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.live_link).visibility = View.GONE

        }
    }


    /**
     * Exits when the activity is gone, which matters because it can be called from the
     * asynchronous fetch callback. Otherwise it posts activeLive false and launches
     * MeetingLiveActivity with the range currently cached in the view model.
     */
    private fun startLive() {
        if (!isActivityAlive(activity)) {
            return
        }
        meetingSessionViewModel.activeLive.postValue(false)

        MeetingLiveActivity.start(context!!, meetingOperateViewModel.liveVisibleRange.value)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.also {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.dimAmount = 0.7f
            layoutParams.windowAnimations = android.R.style.Animation_InputMethod

            it.attributes = layoutParams
        }
        return dialog
    }

    /**
     * Refetching on each resume, such as after returning from MeetingLiveActivity, refreshes the
     * range label through the observer in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        if (meetingSessionViewModel.operateConfig.inviteEnabled) {
            meetingOperateViewModel.fetchLiveVisibleRange()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
