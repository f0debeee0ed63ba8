/*
 * Gathers top-level helpers for the meeting and call screens: posting work to a thread, activity
 * liveness checks, localized titles, per-app preference flags, notification and background
 * permission probes, and builders that turn a server meeting response or a push payload into an
 * AliMeetingJoinConfig. Most helpers look up a service from BundlePlatform on each call and fall
 * back to a default string or Boolean when that service is absent. buildJoinConfigFromPayload
 * normalizes a payload into a CreateMeetingResp and then delegates to buildJoinConfig, so both
 * join paths share one field mapping. checkCanJoinMeeting fetches meeting info before a join and
 * can divert the creator of a ready reserved meeting to a confirmation screen instead of answering
 * its callback. The two notification checks pick a reflection path by SDK level.
 */
@file:JvmName("PlatformKt")

package com.alibaba.taurus.avmeeting.impl.utils

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.avmeeting.ui.service.AMUIMeetingAliveService
import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.others.WebViewActivity
import com.alibaba.alimeeting.uisdk.showApplyTalkConfirmDialog
import com.alibaba.alimeeting.uisdk.util.Subscriber
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.FlavorRemoteConfigs
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.device.PhoneStateManager
import com.alibaba.taurus.avmeeting.impl.model.ApplyTalkResp
import com.alibaba.taurus.avmeeting.impl.ui.AVCallEndActivity
import com.alibaba.taurus.avmeeting.impl.ui.StartMeetingConfirmActivity
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.utils.permission.PermissionUtil
import com.alibaba.taurus.vip.service.VipService
import com.alibaba.taurus.web.service.WebService
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Preference key read by isShowHelp and written by setShowHelp, both in the default storage
 * returned by getSpStorage(null).
 */
const val SHOW_HELP_KEY = "avmeeting_need_show_help"

/**
 * Serves both as the Boolean key and as the prefix of an isolated module name, which gets ":" plus
 * the login access token appended, so each signed-in account has its own stored flag.
 */
const val APPLY_TALK_TIP_KEY = "apply_talk_tip"

private const val TAG = "Platform"

/**
 * Public read-only access to the private TAG, for other files that log under the same tag.
 */
val tag get() = TAG

fun postOnMainThread(r: () -> Unit, delay: Long = 0) {
    postOnScheduler(AndroidSchedulers.mainThread(), r, delay)
}

/**
 * Each call creates a fresh worker and disposes it from inside the scheduled block once action
 * returns, so one worker serves a single action; delay is in milliseconds.
 */
fun postOnScheduler(scheduler: Scheduler, action: () -> Unit, delay: Long = 0) {
    scheduler.createWorker().apply {
        schedule(
            {
                action()
                dispose()
            },
            delay,
            TimeUnit.MILLISECONDS
        )
    }
}

/**
 * A null activity counts as not alive; the callbacks below call this before touching UI, because
 * they may run after the screen has closed.
 */
fun isActivityAlive(activity: Activity?): Boolean {
    return activity != null && !activity.isFinishing && !activity.isDestroyed
}

fun showToastOnMain(msg: String, context: Context) {
    // Observing an already completed Completable on the main scheduler moves the toast to the main
    // thread whatever thread calls this.
    Completable.complete().observeOn(AndroidSchedulers.mainThread()).doOnComplete { Toast.makeText(context, msg, Toast.LENGTH_LONG).show() }.subscribe(Subscriber.create())
}

/**
 * Starts from the video_meeting string and replaces it with avmeeting_default_title formatted with
 * the current staff name only when both ContactService and its current staff exist.
 */
fun getMeetingTitle(): String {
    val contactService = BundlePlatform.getService(ContactService::class.java)
    var title = DinggovAppContext.getApplication().getString(R.string.video_meeting)
    if (null != contactService) {
        val staff = contactService.currentStaff
        if (null != staff) {
            title = String.format(DinggovAppContext.getApplication().getString(R.string.avmeeting_default_title), staff.name)
        } else {
            title = DinggovAppContext.getApplication().getString(R.string.video_meeting)
        }
    }
    return title
}

/**
 * Same lookup as getMeetingTitle, but the staff name is formatted into a fixed inline format
 * string instead of a string resource.
 */
fun getCallingTitle(): String {
    val service = BundlePlatform.getService(ContactService::class.java)
    var title = DinggovAppContext.getApplication().getString(R.string.video_meeting)
    if (null != service) {
        val staff = service.currentStaff
        if (null != staff) {
            title = String.format("%s 发起的通话", staff.name)
        } else {
            title = DinggovAppContext.getApplication().getString(R.string.video_meeting)
        }
    }
    return title
}

/**
 * The default stays video_meeting whenever ContactService is missing, even for audio; only the
 * staff-null branch honours isVideo. Example: isVideo false with the service present and no staff
 * gives audio_meeting, while isVideo false with no service gives video_meeting.
 */
fun getMeetingTitleByType(isVideo:Boolean): String {
    val contactService = BundlePlatform.getService(ContactService::class.java)
    var title = DinggovAppContext.getApplication().getString(R.string.video_meeting)
    if (null != contactService) {
        val staff = contactService.currentStaff
        if (null != staff) {
            if (isVideo) {
                title = String.format(DinggovAppContext.getApplication().getString(R.string.avmeeting_default_title), staff.name)
            }else{
                title = String.format(DinggovAppContext.getApplication().getString(R.string.avmeeting_default_audio_title), staff.name)
            }

        } else {
            if (isVideo) {
                title = DinggovAppContext.getApplication().getString(R.string.video_meeting)
            }else{
                title = DinggovAppContext.getApplication().getString(R.string.audio_meeting)
            }
        }
    }
    return title
}

/**
 * Skips empty ids and joins the rest with commas, trimming the trailing comma. Example: ["a", "",
 * "b"] gives "a,b"; an empty list or a list of empty ids gives "".
 */
fun joinMemberIds(memberIds: List<String>): String {
    val stringBuffer = StringBuffer()
    for (id in memberIds) {
        if (TextUtils.isEmpty(id)) { continue }
        stringBuffer.append(id).append(",")
    }
    if (StringUtil.isNotEmpty(stringBuffer.toString())) {
        return stringBuffer.substring(0, stringBuffer.length - 1)
    }
    return ""
}

/**
 * A staff is hidden only when a visibility model exists, its isVisibility is false, and at least
 * one of its service type codes equals "AUDIO_VIDEO_HIDE"; a hidden model without that code still
 * counts as visible.
 */
fun isStaffVisible(staff: Staff): Boolean {
    var visible = true
    if (null != staff.visibilityModel && !staff.visibilityModel.isVisibility) {
        val codes = staff.visibilityModel.serviceTypeModels
        if (null != codes) {
            val count = codes.size
            // The loop does not stop at a match, so every code is logged.
            for (i in 0 until count) {
                val model: Staff.OperatorModel = codes[i]
                val code = model.serviceTypeCode
                MeetingLogger.logError(TAG, "code = $code${staff.accountId}")
                if ("AUDIO_VIDEO_HIDE" == code) {
                    visible = false
                }
            }
        }
        return visible
    }
    // Reached only when the model is null or marks the staff visible, so the result here is always
    // true.
    if (DinggovAppContext.isDebug()) {
        MeetingLogger.logError(TAG, "visibilityModel is null or is not visibility")
    }
    return visible
}

/**
 * True only for a non-null, non-empty string that contains ":"; null and "" give false.
 */
fun containsColon(str: String?): Boolean {
    var containColon = false
    if (null != str && !TextUtils.isEmpty(str)) {
        containColon = str.contains(":")
    }
    return containColon
}

fun showToast(context: Context?, msg: String?) {
    ToastUtil.show(context, msg)
}

/**
 * Shows a one-button dialog whose button just dismisses it; when the context is not an Activity,
 * or it is finishing or destroyed, the call only logs and returns.
 */
fun showConfirmDialog(context: Context?, msg: String?) {
    if (context !is Activity) {
        MeetingLogger.logError(TAG, "context is not Activity")
        return
    }
    if (!isActivityAlive(context as Activity?)) {
        MeetingLogger.logError(TAG, "the activity is destroyed of finishing")
        return
    }
    MyAlertDialog.Builder(context)
        .setMessage(msg)
        .setPositiveButton(
            context.getString(R.string.meeting_common_confirm),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
        .show()
}

/**
 * API 26 and later use the NotificationManager reflection path; earlier versions use AppOpsManager
 * reflection; both give false if reflection fails.
 */
fun isNotificationEnabled(context: Context?): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        isNotificationEnabledV26(context)
    } else {
        isOpAllowedV19(context)
    }
}

fun setShowHelp(needShow: Boolean) {
    // Silently does nothing when StorageService is unavailable.
    BundlePlatform.getService(StorageService::class.java)?.getSpStorage(null)?.putBoolean(SHOW_HELP_KEY, needShow)
}

fun setApplyTalkTipShown(needShow: Boolean) {
    BundlePlatform.getService(StorageService::class.java)?.let {
        // The module name must be built exactly as in isApplyTalkTipShown, otherwise the flag is
        // written to a different storage; a new access token also means a new, empty storage.
        it.getSpStorage(
            StorageOption.Builder().setModuleName(APPLY_TALK_TIP_KEY + ":" + LoginManager.getInstance().accessToken).setIsolation(true).build()
        ).putBoolean(APPLY_TALK_TIP_KEY, needShow)
    }
}

fun isShowHelp(): Boolean {
    // Defaults to false when the key was never written or StorageService is missing.
    return BundlePlatform.getService(StorageService::class.java)?.getSpStorage(null)?.getBoolean(SHOW_HELP_KEY, false) ?: false
}

/**
 * Defaults to true, the opposite of isShowHelp, both when the key was never written and when
 * StorageService is missing.
 */
fun isApplyTalkTipShown(): Boolean {
    return BundlePlatform.getService(StorageService::class.java)?.let {
        it.getSpStorage(
            StorageOption.Builder().setModuleName(APPLY_TALK_TIP_KEY + ":" + LoginManager.getInstance().accessToken).setIsolation(true).build()
        ).getBoolean(APPLY_TALK_TIP_KEY, true)
    } ?: true
}

/**
 * With both a WebService and an activity, the URL goes to webService.finishPage; otherwise
 * WebViewActivity is started with the URL in the "loadUrl" extra. A null activity builds the
 * intent but starts nothing.
 */
fun openHelpGuide(activity: Activity?) {
    val webService = BundlePlatform.getService(WebService::class.java)
    if (null != webService && null != activity) {
        // The URL comes from the flavor config lookup with the two resource ids and an empty
        // default.
        val url = FlavorRemoteConfigs.getFlavorStringConfig(
            R.string.avmeeting_help_guide_page_url,
            R.string.avmeeting_guide_link,
            ""
        )
        webService.finishPage(activity, url!!)
    } else {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(
            "loadUrl",
            FlavorRemoteConfigs.getFlavorStringConfig(
                R.string.avmeeting_help_guide_page_url,
                R.string.avmeeting_guide_link,
                ""
            )
        )
        activity?.startActivity(intent)
    }
}

/**
 * Returns null when resp or its meetingCode is null, or when anything in the build throws. The
 * meeting id falls back to meetingCode when meetingId is empty: meetingId "" with meetingCode
 * "123" gives id "123".
 */
fun buildJoinConfig(userConfig: UserConfig, resp: CreateMeetingResp?): AliMeetingJoinConfig? {
    try {
        val meetingID = if (TextUtils.isEmpty(resp?.meetingId)) resp?.meetingCode else resp?.meetingId
        // Returning here also smart-casts resp to non-null for the rest of the block.
        val meetingCode = resp?.meetingCode ?: return null
        // Constructor arguments are positional, so their order must match AliMeetingDetailConfig;
        // the seventh is passed as null.
        val createMeetingSetting = AliMeetingDetailConfig(
            resp.clientAppId,
            resp.meetingToken,
            resp.meetingDomain,
            meetingCode,
            resp.meetingUuid,
            resp.memberUuid,
            null,
            resp.rootOrgName,
            resp.liveOnlineUserNum,
            resp.liveShareIcon,
            meetingID!!
        )
        // Per-user options come from userConfig and meeting data from resp; provided user info is
        // forced on and full-screen handling off. preJoin is copied from the detail config, and
        // buildJoinConfigFromPayload sets it to true afterwards.
        return AliMeetingJoinConfig.Builder()
            .withUserId(userConfig.userId)
            .withMeetingCode(createMeetingSetting.meetingCode)
            .withMeetingId(meetingID)
            .withMeetingType(userConfig.meetingType)
            .withMeetingName(resp.meetingName)
            .withMeetingConfigMap(resp.configMap)
            .withMeetingHostInfo(resp.host)
            .withMeetingCreatorInfo(resp.creator)
            .withBizScene(userConfig.bizScene)
            .withOpenCameraDefault(userConfig.openCameraDefault)
            .withOpenSpeakerDefault(userConfig.openSpeakerDefault)
            .withOpenMemberList(userConfig.openMemberList)
            .withConversationId(userConfig.conversationId)
            .withPlugins(resp.plugins)
            .withMuteAudioDefault(userConfig.muteAudioDefault)
            .withSecurityTransport(userConfig.securityTransport)
            .withUseProvidedUserInfo(true)
            .withMeetingDetailConfig(createMeetingSetting)
            .withOnlyMasterCanMuteAudio(userConfig.onlyMasterCanMuteAudio)
            .withOnlyMasterCanHangUp(userConfig.onlyMasterCanHangUp)
            .withEnableFullScreenHanlde(false)
            .withPreJoin(createMeetingSetting.preJoin)
            .build()
    } catch (e: Exception) {
        // Any exception from the constructor, the builder or meetingID!! ends up here and turns
        // into a null result.
        MeetingLogger.logException(TAG, "buildJoinConfig", e)
        return null
    }
}

/**
 * Fetches the value for userId and key asynchronously, then opens the dialer with a tel: URI via
 * ACTION_DIAL, which lets the user confirm before calling. Both callbacks return early once the
 * activity is no longer alive.
 */
fun callPhone(activity: Activity, userId: String?, key: String?) {
    BundlePlatform.getService(ContactService::class.java)?.fetchValue(userId, key, object : BaseServiceCallBack<String> {
        override fun onFailure(errorMessage: BaseErrorMessage?) {
            if (!isActivityAlive(activity)) {
                return
            }
            // Shows the server error text when there is one, otherwise the generic
            // av_get_phone_failed message.
            if (!TextUtils.isEmpty(errorMessage!!.errorMsg)) {
                ToastUtil.show(DinggovAppContext.getApplication(), errorMessage.errorMsg)
            } else {
                ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.av_get_phone_failed))
            }
        }

        override fun onSuccess(phoneNumber: String?) {
            if (!isActivityAlive(activity)) {
                return
            }
            if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    // When no app handles ACTION_DIAL, a not-supported toast is shown instead of
                    // starting the activity.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.avmeeting_not_support_system_call))
                    }
                } catch (e: Exception) {
                    GDLogUtil.errorWithThrowable("user", "call error ", "call error ", e)
                }
            } else {
                ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.av_get_phone_failed))
            }
        }
    })
}

/**
 * Picks the last position with mainJob true, since the loop never breaks, and returns its job
 * value only when job.visible is true and the value is non-empty; every other case gives "".
 * Example: two main positions A and B give B's title.
 */
fun getPrimaryJobTitle(userBean: UserBean?): String {
    var primaryJobPositionBean: UserBean.PositionsBean? = null
    if (null != userBean) {
        val positions = userBean.positions
        if (null != positions && positions.size > 0) {
            for (positionBean in positions) {
                if (null != positionBean && null != positionBean.mainJob && positionBean.mainJob!!) {
                    primaryJobPositionBean = positionBean
                }
            }
        }
    }
    if (null != primaryJobPositionBean) {
        val job = primaryJobPositionBean.job
        if (null != job && null != job.visible && job.visible!!) {
            if (!TextUtils.isEmpty(job.value)) {
                return job.value!!
            }
        }
    }
    return ""
}

/**
 * Phone display needs both the contact feature enabled in ContactService and call permission for
 * this user.
 */
fun isShowPhone(bean: UserBean?): Boolean {
    val showPhone = BundlePlatform.getService(ContactService::class.java)?.isContactEnabled!!
    MeetingLogger.logVerbose(TAG, "isShowPhone = $showPhone")
    return showPhone && isCallOperationAllowed(bean)
}

/**
 * A missing opCall permits the call; an opCall present with a null result denies it.
 */
private fun isCallOperationAllowed(bean: UserBean?): Boolean {
    if (bean?.opCall == null) {
        return true
    }
    return bean?.opCall?.result ?: false
}

/**
 * Same rule as isCallOperationAllowed applied to opAudioVideo: a missing entry allows, a null
 * result denies.
 */
fun isAudioVideoAllowed(bean: UserBean?): Boolean {
    if (bean?.opAudioVideo == null) {
        return true
    }
    return bean?.opAudioVideo?.result ?: false
}

/**
 * Matches the meeting type strings "voice" and "video"; isVoiceCallType below matches "voiceCall"
 * and "videoCall".
 */
fun isVoiceType(type: String): Boolean {
    return "voice" == type || "video" == type
}

fun isVoiceCallType(type: String): Boolean {
    return "voiceCall" == type || "videoCall" == type
}

/**
 * version and appName are always set; the vip layer, module, sub-module and device id are added
 * only for "voiceCall" and "videoCall" types.
 */
fun buildTraceParams(meetingType: String?): Map<String, String> {
    val params = HashMap<String, String>()
    params["version"] = DinggovAppContext.getAppVersion()
    params["appName"] = DinggovAppContext.getApplication().packageName
    if (meetingType != null && isVoiceCallType(meetingType)) {
        params["args_vipLayer"] = vipLayer
        params["args_module"] = "video"
        params["args_subModule"] = getSubModule(meetingType)
        params["args_deviceId"] = DeviceInfo.getInstance().utdid
    }

    return params
}

/**
 * Falls back to "" when VipService is missing or reports an empty layer, so the trace map never
 * holds null.
 */
private val vipLayer: String
    get() {
        val vipService = BundlePlatform.getService(VipService::class.java)
        if (vipService != null) {
            val vipLayer = vipService.vipLayer
            if (vipLayer != null && !TextUtils.isEmpty(vipLayer)) {
                return vipLayer
            }
        }
        return ""
    }

/**
 * A needPreCreateView action succeeds at once with no request. Otherwise the meeting info request
 * decides: a null response still succeeds, a failure calls onFailure and toasts the error, and for
 * a reserved meeting in the "ready" state whose creator is the current user,
 * StartMeetingConfirmActivity opens and the callback is never invoked.
 */
fun checkCanJoinMeeting(context: Context, videoMeetingAction: VideoMeetingAction, callback: BaseServiceCallBack<Boolean>?) {
    if (videoMeetingAction.needPreCreateView) {
        callback?.onSuccess(true)
        return
    }
    MeetingLogger.logVerbose(TAG, "checkCanJoinMeeting meetingModelJson = ${videoMeetingAction.meetingModelJson}")
    // Falls back to the code from createMeetingSetting, used when the model JSON cannot be parsed.
    var meetingCode = videoMeetingAction.createMeetingSetting?.meetingCode
    var meetingModel: MeetingListModel? = null
    try {
        // If parsing throws or returns null, the !! on the next line throws, the catch logs it,
        // and meetingCode keeps the fallback value.
        meetingModel = JSON.parseObject(videoMeetingAction.meetingModelJson, MeetingListModel::class.java)
        meetingCode = meetingModel!!.meetingCode
    } catch (e: Exception) {
        MeetingLogger.logException(TAG, "checkCanJoinMeeting", e)
    }
    // The progress indicator prefers the passed context when it is an Activity, else the tracked
    // top activity.
    var topActivity = AppStateTracker.getInstance().topActivity?.get()
    if (context is Activity){
        topActivity = context
    }
    val progressHelper = CancelableProgressHelper()
    val request = AVMeetingApiManager.getMeetingInfo(
        meetingCode,
        object : ServiceCallBack<CreateMeetingResp>() {
            override fun onSuccess(resp: CreateMeetingResp?) {
                progressHelper.dismiss()
                MeetingLogger.logInfo(TAG, "getMeetingInfo meeting ${resp?.meetingCode} ${resp?.meetingStatus}")
                if (resp == null) {
                    MeetingLogger.logError(
                        TAG,
                        "checkCanJoinMeeting onSuccess but result is null"
                    )
                    callback?.onSuccess(true)
                    return
                }
                // Copies the server meetingId into the parsed model and writes it back into the
                // action's JSON, so later steps that read meetingModelJson see the resolved id.
                meetingModel?.meetingId = resp.meetingId
                if (meetingModel != null) {
                    videoMeetingAction.meetingModelJson = JSON.toJSONString(meetingModel)
                }
                if ("reserve" == resp.initiateType) {
                    val accessToken = LoginManager.getInstance().accessToken
                    // Creator ownership is decided by comparing the creator's userId with the
                    // login access token.
                    val isCreator = resp.creator != null && resp.creator.userId == accessToken
                    val isReady = "ready" == resp.meetingStatus
                    if (isCreator && isReady) {
                        //准备态并且是创建者，弹窗确认是否开始会议
                        StartMeetingConfirmActivity.start(context, videoMeetingAction)
                        return
                    }
                }
                callback?.onSuccess(true)
            }

            override fun onFailure(error: BaseErrorMessage) {
                progressHelper.dismiss()
                callback?.onFailure(error)
                ToastUtil.show(DinggovAppContext.getApplication(), error.errorMsg)
            }
        })
    // The request has already been issued; the progress helper is shown with it only if some
    // activity was found, so without one the request runs with no indicator.
    topActivity?.also {
        progressHelper.show(it, request)
    }
}

/**
 * Returns null unless every required field is non-empty; token and member uuid may arrive either
 * as a single value or as a list. A null payload fails the first check because isEmpty(null) is
 * true.
 */
fun buildJoinConfigFromPayload(userConfig: UserConfig, payload: VideoPayload?): AliMeetingJoinConfig? {
    if (TextUtils.isEmpty(payload?.meetingAppId) || TextUtils.isEmpty(payload?.meetingDomain)
        || TextUtils.isEmpty(payload?.clientAppId)
        || (TextUtils.isEmpty(payload?.meetingToken) && TextUtils.isEmpty(payload?.meetingTokens))
        || (TextUtils.isEmpty(payload?.memberUuid) && TextUtils.isEmpty(payload?.memberUuids))
        || TextUtils.isEmpty(payload?.meetingCode) || TextUtils.isEmpty(payload?.meetingId)
        || TextUtils.isEmpty(payload?.meetingUuid)) {
        MeetingLogger.logError(TAG, "params is null, degrade")
        return null
    }
    val resp = CreateMeetingResp()
    resp.meetingAppId = payload?.meetingAppId
    resp.clientAppId = payload?.clientAppId
    resp.meetingDomain = payload?.meetingDomain
    resp.meetingCode = payload?.meetingCode
    resp.meetingId = payload?.meetingId
    resp.meetingUuid = payload?.meetingUuid
    resp.meetingName = if (TextUtils.isEmpty(payload?.meetingName)) "" else payload?.meetingName
    resp.meetingToken = payload?.meetingToken
    resp.memberUuid = payload?.memberUuid
    // meetingTokens is a comma list of "accessToken:value" entries; the entry prefixed with the
    // current access token and ":" supplies the token, and the last matching entry wins. Example:
    // "t1:abc,t2:def" with access token t2 gives "def". split(":")[1] keeps only the text between
    // the first and any second colon.
    if (TextUtils.isEmpty(resp.meetingToken)) {
        // 用户TOKEN
        try {
            val tokens = payload?.meetingTokens?.split(",")
            if (tokens != null && tokens.isNotEmpty()) {
                val prefix = LoginManager.getInstance().accessToken + ":"
                for (token in tokens) {
                    if (token.startsWith(prefix)) {
                        resp.meetingToken = token.split(":")[1]
                    }
                }
            }
        } catch (e: Exception) {
            MeetingLogger.logException(TAG, "parse meetingTokens", e)
        }
    }
    // memberUuids is resolved with the same per-account prefix scheme as meetingTokens.
    if (TextUtils.isEmpty(resp.memberUuid)){
        try {
            val members = payload?.memberUuids?.split(",")
            if (members != null && members.isNotEmpty()) {
                val prefix = LoginManager.getInstance().accessToken + ":"
                for (token in members) {
                    if (token.startsWith(prefix)) {
                        resp.memberUuid = token.split(":")[1]
                    }
                }
            }
        }catch (e: Exception) {
            MeetingLogger.logException(TAG, "parse meetingTokens", e)
        }
    }
    // Still empty here means no list entry matched the current account, so the payload cannot be
    // used.
    if (TextUtils.isEmpty(resp.meetingToken) || TextUtils.isEmpty(resp.memberUuid)) {
        MeetingLogger.logError(TAG, "meetingToken or memberUuid is empty, degrade")
        return null
    }
    val config = buildJoinConfig(userConfig, resp) ?: run {
        MeetingLogger.logError(TAG, "buildJoinConfig failed, degrade")
        return null
    }
    // Payload-based joins are always marked as pre-join, overriding the value copied from the
    // detail config.
    config.preJoin = true
    return config
}

/**
 * Null or unrecognized types keep the generic avmeeting_title string.
 */
fun getMeetingTypeTitle(meetType:String?):String{
    var title = DinggovAppContext.getApplication().getString(R.string.avmeeting_title)
    if (meetType != null) {
        when (meetType) {
            "voiceCall" -> title =DinggovAppContext.getApplication().getString(R.string.av_item_audio_call)
            "videoCall" -> title =DinggovAppContext.getApplication().getString(R.string.av_item_video_call)
            "voice" -> title =DinggovAppContext.getApplication().getString(R.string.meeting_new_item_audio)
            "video" -> title =DinggovAppContext.getApplication().getString(R.string.meeting_new_item_video)
            else -> {}
        }
    }
    return title
}


fun startLiveService(meetingName: String){
    MeetingLogger.logInfo(TAG, "startLiveService $meetingName")
    // Started with the application context, so it does not depend on the caller's activity.
    AMUIMeetingAliveService.start(DinggovAppContext.getApplication(), meetingName)
}

fun stopLiveService(){
    MeetingLogger.logInfo(TAG, "stopLiveService")
    AMUIMeetingAliveService.stop(DinggovAppContext.getApplication())
}

/**
 * Checks in order for a busy meeting, an active or ringing call, and a system phone call; the
 * first match sends approveLiveJoinMeeting with the current meeting type and returns true. false
 * means no conflict was found and nothing was sent.
 */
fun tryJoinExistingMeeting(liveId: String?) : Boolean {
    return when {
        MeetingSessionManager.isMeetingBusy() -> {
            MeetingLogger.logInfo(TAG, "current is in meeting = ${MeetingSessionManager.getCurrentMeetingCode()}")
            AVMeetingApiManager.approveLiveJoinMeeting(liveId, currentMeetingType)
            true
        }
        AVCallManager.isCallActive() || AVCallManager.isCallRinging() -> {
            MeetingLogger.logInfo(TAG, "current is calling = ${MeetingSessionManager.getCurrentMeetingCode()}")
            AVMeetingApiManager.approveLiveJoinMeeting(liveId, currentMeetingType)
            true
        }
        PhoneStateManager.inCall -> {
            MeetingLogger.logInfo(TAG, "current is in system-phone mode" + PhoneStateManager.lastCallState)
            AVMeetingApiManager.approveLiveJoinMeeting(liveId, currentMeetingType)
            true
        }
        else -> false
    }
}

fun isInCurrentMeetingSession(liveId : String?):Boolean {
    MeetingLogger.logInfo(TAG, "checkInCurrentMeetingSession $liveId,${MeetingSessionManager.getCurrentMeetingId()},${AVCallManager.isBeingCalled()},${MeetingSessionManager.isMeetingActive()}")
    // First branch: a non-empty liveId equal to the current meeting id while being called or while
    // the meeting is active.
    if (!TextUtils.isEmpty(liveId) && liveId == MeetingSessionManager.getCurrentMeetingId() && (AVCallManager.isBeingCalled() || MeetingSessionManager.isMeetingActive())) {
        MeetingLogger.logInfo(TAG, "current is in fullscreen or meeting  = ${MeetingSessionManager.getCurrentMeetingId()}")
        return true
    } else if (AVCallManager.isBeingCalled() && liveId == AVCallManager.getCallPayload()?.realMeetingId) {
        MeetingLogger.logVerbose(TAG, "current is in fullscreen beingcalled  ${AVCallManager.getCallPayload()?.realMeetingId}")
        return true
    } else {
        return false
    }
}

/**
 * Join config type "voiceCall"/"videoCall" maps to "av_in_call" and any other non-empty type to
 * "av_in_meeting"; without a type, a system phone call reports PhoneStateManager.lastCallState and
 * everything else "av_in_call".
 */
private val currentMeetingType: String
    private get() = if (!TextUtils.isEmpty(MeetingSessionManager.getJoinConfig()?.meetingType)) {
        if (isVoiceCallType(MeetingSessionManager.getJoinConfig()?.meetingType!!)) "av_in_call" else "av_in_meeting"
    } else {
        if (PhoneStateManager.inCall) {
            PhoneStateManager.lastCallState
        } else {
            "av_in_call"
        }
    }

/**
 * Liveness is checked again when the delay expires, because the activity may have finished in the
 * meantime.
 */
fun finishActivityDelayed(activity: Activity?, delay: Long) {
    ThreadPool.getMainHandler().postDelayed({
        if (isActivityAlive(activity)) {
            activity?.finish()
        }
    }, delay)
}

/**
 * Finishes the end-of-call screen only when it is the live top activity; otherwise it only logs
 * whether one exists further down the stack, without finishing it.
 */
fun finishCallEndActivity(){
    try{
        val topActivity = AppStateTracker.getInstance().topActivity?.get()
        if (topActivity is AVCallEndActivity) {
            if (isActivityAlive(topActivity)) {
                topActivity.finish()
                return
            }
        }
        //兜底
        val hasEndActivity = AppStateTracker.getInstance().hasActivityOfClass(AVCallEndActivity::class.java)
        MeetingLogger.logInfo(TAG, "finishCallEndActivity not top, hasActivityOfClass = $hasEndActivity")
    }catch (e: Exception){
        MeetingLogger.logException(TAG, "finishCallEndActivity", e)
    }
}

/**
 * Chooses the message by which counts are positive. Example: userCount 3 and cidCount 0 gives
 * av_live_visible_users with 3; both positive passes cidCount first, then userCount; both zero
 * gives avlive_all_range.
 */
fun getLiveVisibleText(userCount: Int, cidCount: Int): String {
    var tip = DinggovAppContext.getApplication().getString(R.string.avlive_all_range)
    if (userCount > 0 && cidCount > 0) {
        tip = String.format(DinggovAppContext.getApplication().getString(R.string.av_live_visible_cids_and_users), cidCount, userCount)
    } else if (userCount > 0) {
        tip = String.format(DinggovAppContext.getApplication().getString(R.string.av_live_visible_users), userCount)
    } else if (cidCount > 0) {
        tip = String.format(DinggovAppContext.getApplication().getString(R.string.av_live_visible_cids), cidCount)
    }
    return tip
}


/**
 * 通过反射调用 AppOpsManager 检查通知权限（Android O 以下）
 */
fun isOpAllowedV19(context: Context?): Boolean {
    // Context, applicationInfo and package name are read before the try, so only the reflection
    // exceptions caught below are mapped to false.
    val manager = context?.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val info = context?.applicationInfo
    val pkg = context?.applicationContext?.packageName
    val uid = info!!.uid
    try {
        val appOpsClazz =
            Class.forName(AppOpsManager::class.java.name)
        // The method and field names come from the mutable opCheckMethod and opNotificationName
        // variables, looked up as checkOpNoThrow(int, int, String).
        val checkOpNoThrowMethod = appOpsClazz.getMethod(
            opCheckMethod,
            Integer.TYPE,
            Integer.TYPE,
            String::class.java
        )
        val opPostNotificationValue = appOpsClazz.getDeclaredField(opNotificationName)
        // Reads a static int field, so the receiver passed to get is ignored; a returned mode of 0
        // (MODE_ALLOWED) means notifications are allowed.
        val value = opPostNotificationValue[Int::class.java] as Int
        val invoke = checkOpNoThrowMethod.invoke(manager, value, uid, pkg) as Int
        return invoke == 0
    } catch (e: ClassNotFoundException) {
        MeetingLogger.logException(TAG, "isEnableV19 error", e)
    } catch (e: NoSuchMethodException) {
        MeetingLogger.logException(TAG, "isEnableV19 error", e)
    } catch (e: NoSuchFieldException) {
        MeetingLogger.logException(TAG, "isEnableV19 error", e)
    } catch (e: InvocationTargetException) {
        MeetingLogger.logException(TAG, "isEnableV19 error", e)
    } catch (e: IllegalAccessException) {
        MeetingLogger.logException(TAG, "isEnableV19 error", e)
    }
    MeetingLogger.logDebug(TAG, "isEnableV19 = false")
    return false
}

/**
 * Read by isOpAllowedV19 at call time; reassigning it changes which AppOpsManager method is looked
 * up.
 */
var opCheckMethod = "checkOpNoThrow"

/**
 * Read by isOpAllowedV19 at call time as the static AppOpsManager field that holds the op code.
 */
var opNotificationName = "OP_POST_NOTIFICATION"

const val MIN_FLAGS_HIGH = 0x00010001
const val MIN_FLAGS_LOW = 0x00001111

/**
 * Reaches the notification service through NotificationManager's non-public getService and asks it
 * areNotificationsEnabledForPackage(pkg, uid); any exception, including the casts, gives false.
 */
fun isNotificationEnabledV26(context: Context?): Boolean {
    try {
        val mNotificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val method = mNotificationManager.javaClass.getDeclaredMethod("getService")
        method.isAccessible = true
        val mINotificationManager = method.invoke(mNotificationManager)
        val info = context?.applicationInfo
        val pkg = context!!.applicationContext.packageName
        val uid = info!!.uid
        val method1 = mINotificationManager!!.javaClass.getDeclaredMethod(
            "areNotificationsEnabledForPackage",
            String::class.java, Integer.TYPE
        )
        method1.isAccessible = true
        return method1.invoke(mINotificationManager, pkg, uid) as Boolean
    } catch (e: Exception) {
        MeetingLogger.logException(TAG, "isEnableV19 error", e)
    }
    MeetingLogger.logDebug(TAG, "isEnableV26 = false")
    return false
}

fun showCenterToast(msg: String?) {
    // Uses the application context with centered gravity and zero offsets, so callers need no
    // activity.
    ToastUtil.showWithGravity(DinggovAppContext.getApplication(), msg, Gravity.CENTER, 0, 0, 0)
}

/** Opens the profile page of the staff with this employee code in the tenant. */
fun openUserProfile(activity: Activity?, tenantId: String?, employeeCode: String?) {
    // employeeCode is sent under the staffId key and tenantId under its own key as string extras
    // of the route.
    ARouter.getInstance().build("/user/profile.html")
        .withString("staffId", employeeCode)
        .withString("tenantId", tenantId)
        .navigation(activity)
}

/**
 * The brand test is a case-insensitive substring match. For a matching brand the vendor op is
 * queried through reflective checkOpNoThrow with this process's uid, and only MODE_ALLOWED counts;
 * any reflection failure gives false.
 */
fun isXiaomiBackgroundAllowed(context: Context): Boolean {
    val brand = Build.BRAND
    // 非小米设备直接视为允许
    if(!brand.lowercase(Locale.getDefault()).contains("xiaomi", true)){
       return true
    }
    val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    try {
        val method = ops.javaClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
        val resultCode = method.invoke(
            ops, 10021, android.os.Process.myUid(), context.packageName
        ) as Int
        return resultCode == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        MeetingLogger.logException(TAG, "not support", e)
    }
    return false
}

/**
 * operateConfig.duration holds the time of the last successful apply. Example: applied at t, a
 * retry at t+10s only shows the already-sent toast, while one at t+31s opens the confirm dialog.
 * After confirmation, the event is reported, applyForTalk is sent, and on success the time is
 * stored again.
 */
fun showNeedApplyDialog(activity: FragmentActivity?, model:MeetingSessionViewModel?) {
    val timeNow = System.currentTimeMillis()
    if(timeNow - model?.operateConfig?.duration!!<30_000){
        showCenterToast(DinggovAppContext.getApplication().getString(R.string.av_apply_send_finish))
        return
    }
    showApplyTalkConfirmDialog(activity){
        reportUserEvent("apply_talk", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingUuid())
        AVMeetingApiManager.applyForTalk(MeetingSessionManager.getCurrentMeetingId(), object : ServiceCallBack<ApplyTalkResp>() {
            override fun onSuccess(res: ApplyTalkResp?) {
                model?.operateConfig?.duration = System.currentTimeMillis()
                showCenterToast(DinggovAppContext.getApplication().getString(R.string.av_apply_send_finish))
            }
            override fun onFailure(error: BaseErrorMessage) {
                ToastUtil.show(DinggovAppContext.getApplication(), error.errorMsg)
                reportExceptionEvent("apply_talk_failed", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingUuid())
            }
        })

    }
}

/**
 * 检查摄像头权限，有权限时执行 onGranted；权限被拒绝时执行 onDenied 并展示提示弹窗。
 *
 * @param activity 当前Activity
 * @param onGranted 有权限时执行
 * @param onDenied 无权限时执行
 */
fun checkCameraPermission(activity: Activity?, onGranted: Runnable?, onDenied:Runnable? = null) {
    // The request uses the application context. onGranted is posted to the main thread, while
    // onDenied runs directly in the denial callback and is followed by the denial dialog shown on
    // activity.
    PermissionUtil.create(DinggovAppContext.getApplication(), arrayOf<String>(Manifest.permission.CAMERA))
        .onGranted {
            // 权限已授予
            ThreadPool.getInstance().runOnMainThread {
                onGranted?.run()
            }
        }
        .onDenied {
            // 权限被拒绝
            onDenied?.run()

            // 显示权限被拒绝的提示弹窗
            AvPermissionDialogHelper.showCameraPermissionDeniedDialog(
                activity,
                object : AvPermissionDialogHelper.OnDialogSelectListener {
                    override fun onGoSettings() {
                    }

                    override fun onCancel() {
                    }
                }
            )
        }
        .request()
}

val isSamsungDevice: Boolean
    get(){
        // Exact match of the lowercased brand; any exception reads as false.
        return try {
            val brand = Build.BRAND
            brand.lowercase(Locale.getDefault()) == "samsung"
        } catch (e: Exception) {
            false
        }
    }

/**
 * webrtc 日志路径：
 * - 开关打开时：使用公共目录 Environment.getExternalStoragePublicDirectory("webrtc")
 * - 否则：使用应用 files 目录下的 webrtc/，以分隔符结尾
 */
val webrtcLogPath:String
    get(){
        return if (isWebrtcLogAdapterDisabled) {
            Environment.getExternalStoragePublicDirectory("webrtc").absolutePath
        } else {
            // getExternalFilesDir returns null when shared storage is unavailable, in which case
            // the internal filesDir is used instead; only this branch logs the chosen path.
            val root = DinggovAppContext.getApplication().getExternalFilesDir("")
            val result = if (root != null) {
                "${root.path}${File.separator}webrtc${File.separator}"
            } else {
                "${DinggovAppContext.getApplication().filesDir}${File.separator}webrtc${File.separator}"
            }
            MeetingLogger.logInfo(TAG, "getWebrtcLogPath:$result")
            result
        }
    }
