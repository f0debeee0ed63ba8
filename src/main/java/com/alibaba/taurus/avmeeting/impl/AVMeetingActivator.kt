/*
 * Brings up the audio/video meeting bundle. start() publishes its services, adds header, profile
 * and chat-add menu plugins, router replace services and degrade processors, creates notification
 * channels, and subscribes to phone state, web init, account, connectivity and offline ring
 * events. A chat-add click goes through showMeetingMenuAdd to a call sheet for one-to-one chats or
 * a meeting sheet for groups, ending in AVCallActivity or VideoMeetingActivity. initInviteHandler
 * gives AliMeetingUIManager a controller, a data source and a logger. The controller's invite flow
 * stores createMeetingResp, which the data source reads back. beforeNetworkType keeps the last
 * network type so only transitions are reported.
 */
package com.alibaba.taurus.avmeeting.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingBrief
import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.AliMeetingUserInfo
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.showCreateCallTypeSheet
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.alimeeting.uisdk.showCreateMeetingTypeSheet
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.utils.DDRomUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.dinggov.foundation.account.AccountMZService
import com.alibaba.dinggov.foundation.account.CommonAccountMessage
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.notification.inapp.TaurusChannel
import com.alibaba.dinggov.util.AppUtil
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.telebase.TelConfInterface
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.AVMeetingInterface
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MessageBoxService
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.device.PhoneStateMessage
import com.alibaba.taurus.avmeeting.impl.dingtalk.TaurusTelConfInterfaceImpl
import com.alibaba.taurus.avmeeting.impl.floating.FloatingSessionManager
import com.alibaba.taurus.avmeeting.impl.guide.VoipBeginnerGuideManager
import com.alibaba.taurus.avmeeting.impl.jsapi.MeetingInterceptor
import com.alibaba.taurus.avmeeting.impl.jsapi.MeetingServiceImpl
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager
import com.alibaba.taurus.avmeeting.impl.notify.MeetingNotificationTemplate
import com.alibaba.taurus.avmeeting.impl.plugin.AvMeetingPlugin
import com.alibaba.taurus.avmeeting.impl.plugin.CallActionItem
import com.alibaba.taurus.avmeeting.impl.router.AVMeetingProcessor
import com.alibaba.taurus.avmeeting.impl.router.CommonGuideHelperProcessor
import com.alibaba.taurus.avmeeting.impl.router.LivePathReplaceService
import com.alibaba.taurus.avmeeting.impl.router.MeetingListReplaceService
import com.alibaba.taurus.avmeeting.impl.router.TeleGuideHelperProcessor
import com.alibaba.taurus.avmeeting.impl.service.TeleXpnService
import com.alibaba.taurus.avmeeting.impl.setting.NotificationConfigManager
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.ui.widget.AvatarDrawable
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.MeetingSessionHelper
import com.alibaba.taurus.avmeeting.impl.utils.TeleConfTools
import com.alibaba.taurus.avmeeting.impl.utils.callPhone
import com.alibaba.taurus.avmeeting.impl.utils.containsColon
import com.alibaba.taurus.avmeeting.impl.utils.getInMeetingMaxUsersCount
import com.alibaba.taurus.avmeeting.impl.utils.getMeetingTitle
import com.alibaba.taurus.avmeeting.impl.utils.getPrimaryJobTitle
import com.alibaba.taurus.avmeeting.impl.utils.isAudioVideoAllowed
import com.alibaba.taurus.avmeeting.impl.utils.isOfflineRingDisabled
import com.alibaba.taurus.avmeeting.impl.utils.isRingOptimizeEnabled
import com.alibaba.taurus.avmeeting.impl.utils.isShowPhone
import com.alibaba.taurus.avmeeting.impl.utils.isStaffVisible
import com.alibaba.taurus.avmeeting.impl.utils.isXpnRingEnabled
import com.alibaba.taurus.avmeeting.impl.utils.joinMemberIds
import com.alibaba.taurus.avmeeting.impl.utils.reportPhoneState
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.avmeeting.impl.utils.showToast
import com.alibaba.taurus.avmeeting.live.AVLiveImpl
import com.alibaba.taurus.avmeeting.live.LiveSessionManager
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.im.base.plugin.ChatAddMenu
import com.alibaba.taurus.im.base.plugin.ChatAddMenuPlugin
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin
import com.alibaba.taurus.contactselect.ContactSelectParam
import com.alibaba.taurus.contactselect.ContactSelectService
import com.alibaba.taurus.contactselect.models.ContactSelectModel
import com.alibaba.taurus.router.TaurusRouter
import com.alibaba.taurus.task.util.ThreadUtil
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItemPlugin
import com.alibaba.taurus.user.interfaze.service.UserBeanService
import com.alibaba.taurus.user.interfaze.service.UserService
import com.alibaba.taurus.user.interfaze.utils.UserBeanUtils
import com.alibaba.taurus.videoplayer.api.factory.PlayerFactory
import com.alibaba.taurus.web.message.WebInitMessage
import com.alibaba.taurus.web.service.WebService
import com.alibaba.wukong.im.Conversation
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.render.AMSDKEglBase

import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins

/**
 * Bundle entry point. avService, mbService and avImpl are the instances that start() registers
 * under AVMeetingService, MessageBoxService and AVMeetingInterface. The invite flow also calls
 * avService directly, so any state that instance keeps is shared between BundlePlatform callers
 * and this class.
 */
class AVMeetingActivator : BundleActivator() {
    var avService: AVMeetingServiceImpl = AVMeetingServiceImpl()
    var mbService: MessageBoxServiceImpl = MessageBoxServiceImpl()
    var avImpl: AVMeetingImpl = AVMeetingImpl()
    val TAG = "AVMeetingActivator"

    /**
     * Storage key for the one-time flag read by firstNeedDeleteChannel. A missing value reads as
     * true, and the method writes false right after reading it, so the AV_MEETING_CALL channel
     * deletion can happen at most once per storage.
     */
    private val AVMEETING_KEY_NEED_DELETE_CHANNEL = "avmeeting_need_delete_channel"


    /**
     * Evaluated when the activator is constructed, not when start() runs. The first
     * CONNECTIVITY_ACTION broadcast is therefore compared against the network state at
     * construction. checkNetworkChange overwrites it only with non-null types.
     */
    private var beforeNetworkType: NetworkUtil.NetworkType = NetworkUtil.getNetworkState(DinggovAppContext.getApplication())
    /**
     * In this class, only onInviteCreated assigns this, after createVideoMeeting succeeds, and
     * nothing here clears it. While it is non-null, AliMeetingDataSourceImpl.getDetailInfo returns
     * its token, domain and uuids. While it is null, getDetailInfo returns a config built only
     * from the requested meetingCode and userId.
     */
    var createMeetingResp: CreateMeetingResp? = null
    /**
     * Held in a field rather than created inline so that the same receiver object is passed to
     * both registerReceiver and unregisterReceiver. BundlePlatform can then match the pair by
     * identity.
     */
    private val phoneStatusMessageReceiver = object : MessageReceiver<PhoneStateMessage> {
        override fun onMessage(message: PhoneStateMessage) {
            handlePhoneState(message)
        }

        // Maps message.state to a reported label: 1 gives begin, 0 gives end and 2 gives accept.
        // Any other state value falls through the when without reporting anything.
        private fun handlePhoneState(message: PhoneStateMessage) {
            when (message.state) {
                1 -> {
                    reportPhoneState("begin")

                }
                0 -> {
                    reportPhoneState("end")
                }
                2 -> {
                    reportPhoneState("accept")
                }
            }
        }

    }

    private fun registerPhoneStateReceiver() {
        BundlePlatform.registerReceiver(PhoneStateMessage::class.java, phoneStatusMessageReceiver)
    }

    private fun unregisterPhoneStateReceiver() {
        BundlePlatform.unregisterReceiver(PhoneStateMessage::class.java, phoneStatusMessageReceiver)
    }

    /**
     * Adds the meeting JS API service and interceptor to WebService. If WebService is not
     * registered yet, the same two additions are deferred to a WebInitMessage receiver. Each
     * WebInitMessage delivered to that receiver repeats both additions with freshly created
     * instances.
     */
    private fun addJsService() {
        var webServiceRef = BundlePlatform.getService(WebService::class.java)
        webServiceRef?.let {
            it.addJsApiService(MeetingServiceImpl())
            it.addJsApiInterceptor(MeetingInterceptor())
        } ?: let {
            MeetingLogger.logError(TAG, "webservice is null, register")
            BundlePlatform.registerReceiver(
                WebInitMessage::class.java,
                object : MessageReceiver<WebInitMessage> {
                    override fun onMessage(message: WebInitMessage?) {
                        handleWebInit(message)
                    }

                    private fun handleWebInit(message: WebInitMessage?) {
                        // The service is looked up again at message time because the captured
                        // reference was null when the receiver was created. If it is still null,
                        // both ?. calls are skipped and nothing is added.
                        webServiceRef = BundlePlatform.getService(WebService::class.java)
                        webServiceRef?.addJsApiService(MeetingServiceImpl())
                        webServiceRef?.addJsApiInterceptor(MeetingInterceptor())
                    }

                })
        }
    }

    /**
     * Channel id used only by initXpnChannel. An existing channel with this id is only logged,
     * never recreated, so it keeps the sound and importance it was first created with.
     */
    private val XPN_CHANNEL_ID = "xpn_av_call"
    /**
     * initInviteHandler runs before any service registration, so AliMeetingUIManager already has
     * its controller, data source and logger when other bundles first reach these services. The
     * VoipBeginnerGuideManager listener is registered here only if a user is already logged in.
     * For a login that happens later, the type 1 branch of initLogoutListener registers it
     * instead.
     */
    override fun start(param: MutableMap<String, Any>?) {
        initInviteHandler() // 视频通话能力的UI视图初始化请放在这里
        // The first three registrations publish the objects held in the fields above. AVLiveImpl
        // is created here and not kept in a field, so this class reaches it only through
        // AVLiveInterface.getInstance().
        BundlePlatform.registerService(AVMeetingService::class.java, avService)
        BundlePlatform.registerService(MessageBoxService::class.java, mbService)
        BundlePlatform.registerService(AVMeetingInterface::class.java, avImpl)
        BundlePlatform.registerService(AVLiveInterface::class.java, AVLiveImpl())

        ThreadPool.getMainHandler().post {
        }
        AVMeetingManager.registerHeaderNotificationPlugin()
        AVMeetingManager.initSyncMsgReceivedListener()
        AVMeetingManager.refreshUnreadReceiver()

        initHeaderMenuItem()
        initProfileMenuItem()
        initChatAddMenu()
        initLogoutListener()

        TaurusRouter.registerPathReplaceService(LivePathReplaceService())
        TaurusRouter.registerPathReplaceService(MeetingListReplaceService())
        PlayerFactory.enabled = true
        // PluginService may be absent, and each ?.let then skips its plugin silently. When it is
        // present, three ARouterDegradeProcessor plugins are added in this order:
        // AVMeetingProcessor, TeleGuideHelperProcessor, CommonGuideHelperProcessor.
        val pluginService = BundlePlatform.getService(PluginService::class.java)
        pluginService?.let {
            it.addPlugin(ARouterDegradeProcessor::class.java, AVMeetingProcessor())
        }
        pluginService?.let {
            it.addPlugin(ARouterDegradeProcessor::class.java, TeleGuideHelperProcessor())
        }
        pluginService?.let {
            it.addPlugin(ARouterDegradeProcessor::class.java, CommonGuideHelperProcessor())
        }

        initNotificationChannel()

        // Registered under the fully qualified TelConfInterface class name string, so any lookup
        // through DingtalkBase must use that exact key to get TaurusTelConfInterfaceImpl.
        DingtalkBase.getInstance().registerInterface(TelConfInterface::class.java.name, TaurusTelConfInterfaceImpl())
        // Registers a dynamic CONNECTIVITY_ACTION receiver on the application context. stop() does
        // not unregister it.
        registerNetworkChangeListener()


        AVCallManager.init()
        registerPhoneStateReceiver()
        addJsService()
        registerOfflineRingReceiver()
        TeleXpnService.getInstance().init()
        if(LoginManager.getInstance().isLoggedIn){
            VoipBeginnerGuideManager.getInstance().registerListener()
        }

        // Runs last. It returns early unless one of the two DDRomUtils ROM checks passes and the
        // API level is 26 or higher.
        initXpnChannel()
    }

    /**
     * From API 26 on, this removes the legacy avmeeting_video_call channel and may delete
     * AV_MEETING_CALL once. It then makes sure the template's channel exists and creates the cloud
     * and screen-share channels. Below API 26 the first block is skipped and the early return
     * follows, so no channel work is done.
     */
    private fun initNotificationChannel() {
        val notificationManager = DinggovAppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这个是旧的 channel,需要删除掉
            if (notificationManager.getNotificationChannel("avmeeting_video_call") != null) {
                MeetingLogger.logVerbose(TAG, ("remove channel avmeeting_video_call"))
                notificationManager.deleteNotificationChannel("avmeeting_video_call")
            }
            // All three conditions are needed for the deletion. The && order means
            // firstNeedDeleteChannel runs, and uses up its one-time flag, only when
            // isRingOptimizeEnabled() is true. Example: a first start with optimization off leaves
            // the flag unread; the first start with optimization on reads true and stores false;
            // every later start reads false and skips the deletion.
            if (isRingOptimizeEnabled() && firstNeedDeleteChannel() && notificationManager.getNotificationChannel(TaurusChannel.AV_MEETING_CALL.getChannelId()) != null) {
                notificationManager.deleteNotificationChannel(TaurusChannel.AV_MEETING_CALL.getChannelId())
            }
        }
        // Guard placed after the deletion block. Everything below uses NotificationChannel APIs,
        // which exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // The builder's notification is cast only to read channelId and channelName. If the
        // builder returns a different runtime type, the Kotlin as cast throws ClassCastException
        // and start() stops here.
        val notificationTemplate = MeetingNotificationTemplate.Builder(DinggovAppContext.getApplication()).notification as MeetingNotificationTemplate
        val notificationChannel = notificationManager.getNotificationChannel(notificationTemplate.channelId)
        // A missing channel is created with IMPORTANCE_HIGH. The R.raw.incoming sound is attached
        // only when ring optimization is off; with it on, no setSound call is made and the channel
        // keeps the system default notification sound.
        if (notificationChannel == null) {
            MeetingLogger.logVerbose(TAG, "no channel, create " + notificationTemplate.channelId)
            val mChannel = NotificationChannel(notificationTemplate.channelId, notificationTemplate.channelName, NotificationManager.IMPORTANCE_HIGH)
            val audioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

            if (!isRingOptimizeEnabled()) {
                mChannel.setSound(Uri.parse("android.resource://" + AppUtil.getPackageName(DinggovAppContext.getApplication()) + "/" + R.raw.incoming),
                        audioAttributes)
            }
            notificationManager.createNotificationChannel(mChannel)
        } else {
            // An existing channel is only logged and never changed, because Android fixes a
            // channel's sound and importance once it is created. The try/catch keeps any exception
            // thrown while building the log line from aborting the rest of start().
            try {
                MeetingLogger.logVerbose(TAG, StringUtil.getAppendString("id:",
                        notificationChannel.id,
                        ", app foreground:" + AppStateTracker.getInstance().getAppState(),
                        ", notification sound:" + notificationChannel.sound,
                        ", notification vibrate:" + notificationChannel.shouldVibrate(),
                        ", notification importance: " + notificationChannel.importance))
            } catch (e: Exception) {
                MeetingLogger.logException(TAG, "", e)
            }
        }

        // 新建关于音视频的通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both channels share one display name and IMPORTANCE_DEFAULT. They are created on
            // every start; for an id that already exists, createNotificationChannel leaves the
            // channel's importance and sound as they are.
            val channelNameStr = DinggovAppContext.getApplication().getString(R.string.avmeeting_notification_channel_name)
            notificationManager.createNotificationChannel(NotificationChannel(TaurusChannel.AV_MEETING_CLOUD.getChannelId(),
                    channelNameStr, NotificationManager.IMPORTANCE_DEFAULT))
            notificationManager.createNotificationChannel(NotificationChannel(TaurusChannel.AV_MEETING_SCREEN_SHARE.getChannelId(),
                    channelNameStr, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    /**
     * Returns the stored flag, which is true if it was never written, and then writes false.
     * Example: the first call reads the default true, stores false and returns true; the second
     * call returns false. If StorageService or its storage is missing, it returns true on every
     * call and writes nothing.
     */
    private fun firstNeedDeleteChannel(): Boolean {
        var deleteChannel = true
        val service = BundlePlatform.getService(StorageService::class.java)
        if (service != null) {
            val storage = service.getSpStorage(null)
            if (storage != null) {
                deleteChannel = storage.getBoolean(AVMEETING_KEY_NEED_DELETE_CHANNEL, true)
                storage.putBoolean(AVMEETING_KEY_NEED_DELETE_CHANNEL, false)
            }
        }
        return deleteChannel
    }

    private fun initRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            MeetingLogger.logException(TAG, "RxJava Has an exception when onError", throwable)
        }
    }

    /**
     * Adds two HeaderMenuItem plugins that share one AvMeetingPlugin handler. The first item
     * copies checked from isAvailable() and subtitle from getDescription() once, while it is being
     * built. The second item reuses firstMenuItem.handler, so a tap on either item reaches the
     * same handler object.
     */
    private fun initHeaderMenuItem() {
        val pluginService = BundlePlatform.getService(PluginService::class.java)
        val firstMenuItem = HeaderMenuItem().apply {
            showAsAction = 2

            iconUrl = DinggovAppContext.getApplication().getString(R.string.taurus_icon_conf_video_line1)
            itemId = DinggovAppContext.getApplication().getString(R.string.avmeeting_title)
            label = "Button_clk_video_al"
            AvMeetingPlugin().also {
                handler = it
                checked = it.isAvailable()
                subtitle = it.getDescription()
            }

            // Called inside apply after every field is set, so the plugin wraps a fully configured
            // item. If PluginService is null, neither item is added.
            pluginService?.addPlugin(HeaderMenuItem::class.java, HeaderMenuItemPlugin(this))
        }

        HeaderMenuItem().apply {
            showAsAction = 0
            iconUrl = DinggovAppContext.getApplication().getString(R.string.taurus_icon_conf_video_line2)
            itemId = DinggovAppContext.getApplication().getString(R.string.avmeeting_title)
            label = "Button_clk_video_add"
            handler = firstMenuItem.handler
            setBadgeCount(400)

            pluginService?.addPlugin(HeaderMenuItem::class.java, HeaderMenuItemPlugin(this))
        }
    }

    /**
     * Returns without adding anything when PluginService is missing. Otherwise it wraps a new
     * CallActionItem as a ProfileActionItem plugin.
     */
    private fun initProfileMenuItem() {
        val pluginService = BundlePlatform.getService(PluginService::class.java) ?: return
        pluginService.addPlugin(ProfileActionItem::class.java, ProfileActionItemPlugin(CallActionItem()))
    }

    /**
     * Registers a chat-add menu entry. Its click is blocked when a meeting is busy, goes through a
     * confirm dialog when a live session is on and the context is a FragmentActivity, and
     * otherwise opens the meeting menu directly.
     */
    private fun initChatAddMenu() {
        val pluginService = BundlePlatform.getService(PluginService::class.java)
        val addMenu = ChatAddMenu(1,
                R.string.icon_video_fill,
                DinggovAppContext.getApplication().getString(R.string.cloud_meeting),
                object : ChatAddMenu.ChatAddMenuHandler {
                    override fun onMenuClick(context: Context?, menu: ChatAddMenu, conversation: Conversation?) {
                        MeetingLogger.logVerbose(TAG, "add meeting menu onClick = " + menu.title + ":" + conversation?.conversationId())
                        // A busy meeting session blocks starting a new one. The user sees the
                        // already-in-meeting message and is taken back to the current meeting.
                        if (MeetingSessionManager.instance.isMeetingBusy) {
                            showCenterToast(MeetingSessionManager.instance.getAlreadyInMeetingMessage())
                            MeetingSessionManager.instance.navigateToCurrentMeeting()
                            return
                        }
                        // The confirm dialog needs a FragmentActivity, so for any other context
                        // the live check is skipped and the menu opens directly. After
                        // confirmation, start() on the live instance runs before the menu is
                        // shown. The return exits onMenuClick, so the menu is not also shown by
                        // the call below.
                        if (context is FragmentActivity) {
                            AVLiveInterface.getInstance().takeIf { it?.isLiveOn == true }?.let {
                                showNewMeetingConfirmDialog(context) {
                                    it.start()
                                    showMeetingMenuAdd(context, menu, conversation)
                                }
                                return
                            }
                        }

                        showMeetingMenuAdd(context, menu, conversation)
                    }
                })
        pluginService?.addPlugin(ChatAddMenu::class.java, ChatAddMenuPlugin(addMenu))
    }

    /**
     * Does nothing without a conversation or a FragmentActivity context. A conversation id that
     * contains a colon takes the one-to-one path. Any other id goes straight to the meeting sheet
     * with empty content text.
     */
    private fun showMeetingMenuAdd(context: Context?, menu: ChatAddMenu, conversation: Conversation?) {
        val fragChat = conversation ?: return
        val activity = context as? FragmentActivity ?: return
        if (containsColon(fragChat.conversationId())) {
            // 单聊：先查询对方的用户信息，再决定可用的通话方式
            val userBeanService = BundlePlatform.getService(UserBeanService::class.java)
            // If UserBeanService is missing, the ?. skips the load entirely and the click shows no
            // UI at all.
            userBeanService?.loadUser(UserObtainCondition.Builder()
                    .setKeyword(fragChat.peerId.toString())
                    .build(), object : BaseServiceCallBack<UserBean> {
                // onFailure forwards to onError, so both failure kinds log the error code and
                // message and show the user-load-failed toast.
                override fun onFailure(error: BaseErrorMessage) {
                    onError(error)
                }
                override fun onSuccess(result: UserBean) {
                    onResult(result)
                }
                override fun onError(error: BaseErrorMessage) {
                    MeetingLogger.logError(TAG, "getUserBean error = ${error.errorCode}," +
                            "${error.errorMsg}")
                    context?. let{
                        ToastUtil.show(it, DinggovAppContext.getApplication().getString(R.string.avmeeting_get_user_failed))
                    }
                }

                private fun onResult(result: UserBean) {
                    // Only an explicit FALSE counts as missing. A null vieweeExist passes this
                    // check.
                    if (java.lang.Boolean.FALSE == result.vieweeExist) {
                        context?.let{
                            ToastUtil.show(it, DinggovAppContext.getApplication().getString(R.string.avmeeting_user_not_exist))
                        }
                        return
                    }
                    // The call is refused only when both opAudioVideo and opCall are present and
                    // neither result is TRUE. Example: opAudioVideo.result = false with opCall =
                    // null is not refused. The sheet then opens, and isAudioVideoAllowed and
                    // isShowPhone decide which options it offers.
                    if (result.opAudioVideo != null && java.lang.Boolean.TRUE != result.opAudioVideo?.result
                            && result.opCall != null && java.lang.Boolean.TRUE != result.opCall?.result) {
                        // Uses the server's opAudioVideo.errorMsg when it is non-empty, and the
                        // generic no-permission string otherwise. The condition above already
                        // required opAudioVideo to be non-null, so the !! cannot fail here.
                        val errorMsg =
                                if (TextUtils.isEmpty(if (result.opAudioVideo != null) result.opAudioVideo?.errorMsg else null))
                                    DinggovAppContext.getApplication().getString(R.string.avmeeting_no_permission_to_call_video)
                                else
                                    result.opAudioVideo!!.errorMsg
                        context?. let{
                            showToast(it, errorMsg)
                        }
                        return
                    }
                    // The peer's display name, or null when there is no name, becomes the content
                    // text of the call sheet. The loaded UserBean is passed on to fill in callee
                    // details later.
                    showCallActionSheet(if (result.name != null) result.name!!.value else null,
                            activity, menu, fragChat, result)
                }
            })
        } else {
            showMeetingActionSheet("", activity, menu, fragChat)
        }
    }

    /**
     * A selector of 1 opens the meeting with the camera on; any other value opens it with the
     * camera off.
     */
    private fun showMeetingActionSheet(content: String, context: FragmentActivity, chatAddMenu: ChatAddMenu, conversation: Conversation) {
        showCreateMeetingTypeSheet(context, content) {selector ->
            executeMeetingMenuClick(context, chatAddMenu, conversation, selector == 1)
        }
    }

    /**
     * The selector "phone" dials through callPhone with the viewee tenant id and employee code.
     * Any other value starts an AV call, with the camera on only for "video". Example: null or
     * "voice" calls executeCallMenuClick with openCameraDefault = false.
     */
    private fun showCallActionSheet(content: String?, context: FragmentActivity,
                                    chatAddMenu: ChatAddMenu, conversation: Conversation, userBean: UserBean?) {
        showCreateCallTypeSheet(context, content, isAudioVideoAllowed(userBean),
                isShowPhone(userBean)) { selector: String? ->
            if ("phone" == selector) {
                callPhone(context, userBean?.vieweeTenantId, userBean?.vieweeEmployeeCode)
            } else {
                executeCallMenuClick(context, chatAddMenu, conversation, "video" == selector, userBean)
            }
        }
    }

    /**
     * Uses the same colon rule as showMeetingMenuAdd. A one-to-one conversation builds a
     * single-type action titled by getMeetingTitle(), with the peer id as the only member.
     * Otherwise it builds a groups-type action with an empty title that carries the conversation
     * id.
     */
    private fun executeMeetingMenuClick(context: Context, chatAddMenu: ChatAddMenu, conversation: Conversation,
                                        openCameraDefault: Boolean) {
        MeetingLogger.logInfo(TAG, "add meeting menu onClick = " + chatAddMenu.title + ":" + conversation.conversationId())
        if (containsColon(conversation.conversationId())) {
            val memberIds = ArrayList<String>()
            memberIds.add(conversation.peerId.toString())
            val createMeetingSetting = CreateMeetingSetting.createSetting(openCameraDefault, getMeetingTitle(), joinMemberIds(memberIds))
            val makeSingleCallAction = VideoMeetingAction.generateCreateAction(VideoMeetingAction.AVMEETING_TYPE_SINGLE, createMeetingSetting)
            VideoMeetingActivity.start(context, makeSingleCallAction)
        } else {
            CreateMeetingSetting.createSetting(openCameraDefault,  "").let{
                VideoMeetingAction.generateCreateAction(VideoMeetingAction.AVMEETING_TYPE_GROUPS, it, conversation.conversationId())
            }.also {
                VideoMeetingActivity.start(context, it)
            }
        }
    }

    /**
     * Checks three conditions in order: network available, no busy meeting, no live session on.
     * The live branch calls this method again from the confirm callback after start() on the live
     * instance, so the retry runs the network and busy checks a second time.
     */
    private fun executeCallMenuClick(context: Context, chatAddMenu: ChatAddMenu, conversation: Conversation, openCameraDefault: Boolean,
                                     userBean: UserBean?) {
        //判断有没有网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_call_warning_network_error))
            return
        }
        if (MeetingSessionManager.instance.isMeetingBusy) {
            showCenterToast(MeetingSessionManager.instance.getAlreadyInMeetingMessage())
            MeetingSessionManager.instance.navigateToCurrentMeeting()
            return
        }

        val liveImpl = AVLiveInterface.getInstance()
        if (liveImpl != null && liveImpl.isLiveOn && context is FragmentActivity) {
            showNewMeetingConfirmDialog(context) {
                liveImpl.start()
                executeCallMenuClick(context, chatAddMenu, conversation, openCameraDefault, userBean)
            }
            return
        }

        val calleeUid = conversation.peerId.toString()
        val createMeetingSetting =
                CreateMeetingSetting.createSetting(openCameraDefault, null, calleeUid, "userProfile")
        createMeetingSetting.meetingType = if (openCameraDefault) "videoCall" else "voiceCall"
        val callAction = AVCallAction()
        callAction.createMeetingSetting = createMeetingSetting
        val calleeInfo = AVCallAction.Callee()
        // The callee's name, org, position, avatar and account id are copied from userBean. With a
        // null userBean they stay null, apart from whatever the two helper functions return.
        calleeInfo.calleeName = if (userBean != null && userBean.name != null) userBean.name!!.value else null
        calleeInfo.calleeOrg = UserBeanUtils.getMainPositionUnitName(userBean)
        calleeInfo.calleePosition = getPrimaryJobTitle(userBean)
        calleeInfo.avatar = if (userBean != null && userBean.avatar != null) userBean.avatar!!.value else null
        calleeInfo.accountId = if (userBean != null) userBean.vieweeAccountId else null
        callAction.callee = calleeInfo
        //显示视频通话页面
        AVCallActivity.start(context, callAction)
    }

    /**
     * Subscribes to account messages. Type 3 leaves any busy meeting and hides its floating view,
     * leaves an active live meeting and hides its floating view, calls start() on a live instance
     * that is still on, and clears MeetingMessageManager. Type 1 refreshes the IM banner and
     * registers the beginner-guide listener. All other types are ignored.
     */
    private fun initLogoutListener() {
        BundlePlatform.registerReceiver(CommonAccountMessage::class.java, object : MessageReceiver<CommonAccountMessage> {
            override fun onMessage(message: CommonAccountMessage?) {
                message ?: return
                handleLogout(message)
            }

            private fun handleLogout(message: CommonAccountMessage?) {
                if (message != null && message.type == 3) {
                    MeetingLogger.logVerbose(TAG, "logout to leave and hide floating = ${MeetingSessionManager.instance.isMeetingBusy}")
                    if (MeetingSessionManager.instance.isMeetingBusy) {
                        MeetingSessionManager.instance.leaveMeeting()
                        FloatingSessionManager.hideFloating()
                    }
                    if (LiveSessionManager.isLiveActive()) {
                        LiveSessionManager.leaveLiveMeeting()
                        LiveSessionManager.hideFloatingView()
                    }

                    // Runs after leaving the live meeting. takeIf stops start() from being called
                    // when there is no instance or isLiveOn is false.
                    AVLiveInterface.getInstance()?.takeIf { it.isLiveOn }?.start()

                    MeetingMessageManager.clear()
                } else if (message != null && message.type == 1) {
                    MeetingLogger.logVerbose(TAG, "login success")
                    AVMeetingManager.headerView.fetchImBanner()
                    VoipBeginnerGuideManager.getInstance().registerListener()
                }
            }
        })
    }

    /**
     * Installs three collaborators on AliMeetingUIManager: the UI controller below,
     * AliMeetingDataSourceImpl and a logger that forwards to MeetingLogger. The controller turns
     * UI SDK callbacks into calls on AVMeetingService, FloatingSessionManager, AVMeetingApiManager
     * and the contact selector.
     */
    private fun initInviteHandler() {
        AliMeetingUIManager.setUiController(object : AliMeetingUIManager.AliMeetingUiController {
            override fun removeParticipant(participant: Participant) {
                //删除人的逻辑
                val joinConfig = MeetingSessionManager.instance.joinConfig
                // Builds the setting from the current joinConfig's meeting code, which is null
                // when there is no joinConfig. The participant's userId becomes members before the
                // setting is passed to queryMembers, and both callbacks only write logs.
                val setting = CreateMeetingSetting.createSetting(joinConfig?.meetingCode)
                setting.members = participant.userId
                BundlePlatform.getService(AVMeetingService::class.java)?.let {
                    it.queryMembers(setting, object : BaseServiceCallBack<MemberListResp> {
                        override fun onFailure(errorMessage: BaseErrorMessage?) {
                            onRemoveError(errorMessage)
                        }
                        override fun onSuccess(data: MemberListResp?) {
                            onRemoveSuccess(data)
                        }

                        private fun onRemoveSuccess(memberListResp: MemberListResp?) {
                            MeetingLogger.logVerbose(TAG, "removeMember success")
                        }

                        private fun onRemoveError(error: BaseErrorMessage?) {
                            MeetingLogger.logVerbose(TAG, "removeMember error = ${error?.errorCode}," +
                                    "${error?.errorMsg}")
                        }
                    })
                }

            }

            // A null callBack makes the return leave createMeeting without calling
            // fetchDefaultSetting. Otherwise the result reaches the UI SDK only through that
            // callback.
            override fun createMeeting(callBack: BaseServiceCallBack<CreateMeetingResp?>?) {
                BundlePlatform.getService(AVMeetingService::class.java)?.let {
                    it.fetchDefaultSetting(callBack ?: return)
                }
            }

            // The next four hooks each delegate in one line: refresh calls cancelAll on the
            // service, showMessage passes the tips to AVMeetingApiManager.finishMeeting, hideUi
            // calls cancelPending, and close hides the floating session.
            override fun refresh() {
                BundlePlatform.getService(AVMeetingService::class.java)?.cancelAll()
            }

            override fun showMessage(tips: String?) {
                AVMeetingApiManager.finishMeeting(tips)
            }

            override fun hideUi() {
                BundlePlatform.getService(AVMeetingService::class.java)?.cancelPending()
            }

            override fun close() {
                FloatingSessionManager.hideFloating()
            }

            override fun renderParticipant(sdkMeetingManager: AMSDKMeetingManager,
                                           client: Participant, eglBase: AMSDKEglBase, meetingCode: String) {
                //展示悬浮球并显示画面
                MeetingLogger.logInfo(TAG, "showFloating " + client.name)
                // Ignored when no meeting is busy, so a render callback that arrives after leaving
                // does not bring the floating view back. The participant and meeting code are set
                // before showFloating so that it shows the current ones.
                if (!MeetingSessionManager.instance.isMeetingBusy) {
                    return
                }
                FloatingSessionManager.setParticipant(client)
                FloatingSessionManager.setMeetingCode(meetingCode)
                FloatingSessionManager.showFloating()
            }

            override fun onInviteAction(view: View, activity: FragmentActivity, brief: AliMeetingBrief?, onInviteSuccess: (() -> Unit)?) {
                // A null brief is logged and ignored. Otherwise the in-meeting user limit is read
                // and the contact selector is opened for this brief.
                if (brief == null) {
                    MeetingLogger.logError(TAG, "brief is null")
                    return
                }
                val currentMaxUser = getInMeetingMaxUsersCount()
                showContactSelect(currentMaxUser, brief, onInviteSuccess)
            }

            // Handles only the fallback case. With an empty fallback it returns false and sets
            // nothing. Otherwise it returns true at once, and view.post defers creating the
            // AvatarDrawable until the view has been laid out, so width and height are measured
            // values.
            override fun loadImage(view: ImageView, data: String?, size: String?, fallback: String?): Boolean {
                if (StringUtil.isEmpty(fallback)) {
                    return false
                }
                view.post {
                    val drawable = AvatarDrawable(fallback, view.width, view.height)
                    view.setImageDrawable(drawable)
                }
                return true
            }


            // Deduplicates brief.userIds into requiredUserIds. These ids are both preselected in
            // the selector and left out of the invite member list. If they already reach the
            // limit, the exceed-limit toast shows and nothing opens. Example: limit 9 with 9
            // distinct ids shows the toast; 8 ids opens the selector with limit 9.
            fun showContactSelect(maxInvitedUserSize: Int, brief: AliMeetingBrief, onInviteSuccess: (() -> Unit)?) {
                val requiredUserIds = ArrayList<String>()
                if (brief.userIds.isNotEmpty()) {
                    for (userId in brief.userIds) {
                        if (!requiredUserIds.contains(userId))
                            requiredUserIds.add(userId)
                    }
                }
                val maxCount = getInMeetingMaxUsersCount()
                if (requiredUserIds.size >= maxCount) {
                    showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_inivit_exceed_limit))
                    return
                }

                val builder = ContactSelectParam.Builder()
                builder.setSelectedStaffIds(requiredUserIds)

                var tenantId: String? = null
                // Without a callbackName, the tenant id comes from meetingType, where video and
                // voice each map to a fixed string and any other type leaves it null, and source
                // type 2 is used. With a callbackName, source type 8 carries it instead and
                // tenantId stays null.
                if (TextUtils.isEmpty(brief.callbackName)) {
                    if (brief.meetingType == "video") {
                        tenantId = "audioVideo-videoConference"
                    } else if (brief.meetingType == "voice") {
                        tenantId = "audioVideo-audioConference"
                    }
                    builder.setSourceType(2)
                } else {
                    builder.setSourceType(8).setCallbackName(brief.callbackName)

                }

                builder.setSearchKeyword(DinggovAppContext.getApplication().getString(R.string.avmeeting_inivit_exceed_limit))
                    .setCorpId("AUDIO_VIDEO_MEETING")
                    .setTenantId(tenantId)
                    .setLimit(maxCount)
                    .setEventHandler { event ->
                        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                            // Builds a comma-separated member list from the selection, skipping
                            // the current user and anyone already in requiredUserIds. dropLast
                            // then removes the trailing comma. Example: selected 11, 12 and 13,
                            // with the current user 11 and 12 already required, gives members =
                            // "13".
                            val setting = CreateMeetingSetting.createSetting(brief.meetingCode)
                            val accountMZService = BundlePlatform.getService(AccountMZService::class.java)
                            // With no AccountMZService the current id is an empty string, so no
                            // selected user is skipped as being the current user.
                            val curUserId = accountMZService?.getUserId() ?: ""
                            val selectedModels = event.data as List<ContactSelectModel>?
                            var members = ""
                            // A null or empty selection shows the no-selection toast and returns
                            // before any request is made.
                            if (selectedModels == null || selectedModels.isEmpty()) {
                                showCenterToast(DinggovAppContext.getApplication().getString(R.string.meeting_no_select_person))
                                return@setEventHandler false
                            }

                            for (contactSelectModel in selectedModels) {
                                if (contactSelectModel.contactSelectObject != null) {
                                    if (curUserId != contactSelectModel.contactSelectObject.userId.toString()) {
                                        if (!requiredUserIds.contains(contactSelectModel.contactSelectObject.userId.toString())) {
                                            members += contactSelectModel.contactSelectObject.userId
                                            members += ","
                                        }
                                    }
                                }
                            }
                            // If every selected user was filtered out, members stays an empty
                            // string, and createVideoMeeting is still called with that value.
                            members = members.dropLast(1)

                            setting.members = members
                            avService.createVideoMeeting(setting, object : BaseServiceCallBack<CreateMeetingResp> { // sends inviteMeeting
                                override fun onFailure(errorMessage: BaseErrorMessage?) {
                                    onInviteError(errorMessage)
                                }
                                override fun onSuccess(data: CreateMeetingResp?) {
                                    onInviteCreated(data)
                                }

                                // The response is stored for getDetailInfo before the app-context
                                // check, so it is kept even after the meeting UI is gone.
                                // onInviteSuccess and the success toast run only while
                                // AliMeetingUIManager still has an app context.
                                fun onInviteCreated(createMeetingResp: CreateMeetingResp?) {
                                    if (createMeetingResp is CreateMeetingResp) {
                                        this@AVMeetingActivator.createMeetingResp = createMeetingResp
                                    }
                                    if (AliMeetingUIManager.getAppContext() == null) {
                                        return
                                    }
                                    onInviteSuccess?. let{
                                        it.invoke()
                                    }
                                    showCenterToast(DinggovAppContext.getApplication().getString(R.string.meeting_invite_success))
                                }

                                // A null error or an empty errorMsg shows nothing to the user.
                                private fun onInviteError(errorMessage: BaseErrorMessage?) {
                                    errorMessage ?: return
                                    if (StringUtil.isNotEmpty(errorMessage.errorMsg)) {
                                        showCenterToast(errorMessage.errorMsg)
                                    }
                                }
                            })
                        } else if (TextUtils.equals(event.type, "EVENT_TRANSFER_CONTACT")) {
                            // Marks candidates that isStaffVisible rejects as not selectable. Type
                            // 0 items are checked through getStaff(), and type 3 items whose user
                            // is a UserVisibleModel are checked through convertToStaff(). The
                            // rejected account ids go into contactDisableSelectedIds in
                            // event.extras, and a Bundle is created first if extras is null. An
                            // empty list is logged but still writes an empty id list.
                            if (event.data == null) {
                                MeetingLogger.logError(TAG, "contact select transfer data is null")
                                return@setEventHandler false
                            }
                            val list = event.data as List<ContactSelectModel>
                            if (list.isEmpty()) {
                                MeetingLogger.logError(TAG, "contact select transfer model is empty")
                            }
                            val disableSelectedIds = ArrayList<String>()
                            for (contactSelectModel in list) {
                                if (contactSelectModel.getType() == 0) {
                                    val someOneStaff = contactSelectModel.getStaff() as Staff
                                    if (!isStaffVisible(someOneStaff)) {
                                        disableSelectedIds.add(contactSelectModel.getStaff().accountId)
                                    }
                                } else if (contactSelectModel.getType() == 3 && contactSelectModel.getUser() is UserVisibleModel) {
                                    val visibleStaff = (contactSelectModel.getUser() as UserVisibleModel).convertToStaff()
                                    if (!isStaffVisible(visibleStaff)) {
                                        disableSelectedIds.add((contactSelectModel.getUser() as User).accountId)
                                    }
                                }
                            }
                            if (event.extras == null) {
                                event.extras = Bundle()
                            }
                            event.extras.putStringArrayList("contactDisableSelectedIds",
                                disableSelectedIds)
                        }
                        false
                    }
                // Opens the selector on AliMeetingUIManager's app context. Nothing opens when
                // ContactSelectService is missing.
                BundlePlatform.getService(ContactSelectService::class.java)?.let {
                    it.showContactSelect(AliMeetingUIManager.getAppContext(), builder.build())
                }

            }
        })
        // The data source is an inner class so that it can read this activator's
        // createMeetingResp.
        AliMeetingUIManager.setDataSource(AliMeetingDataSourceImpl())
        // Null messages become empty strings. error uses logException only when a throwable is
        // given, and logError otherwise.
        AliMeetingUIManager.setUiLogger(object : AliMeetingUIManager.AliMeetingUiLogger {
            override fun verbose(tag: String, message: String?) {
                MeetingLogger.logVerbose(tag, message.orEmpty())
            }

            override fun debug(tag: String, message: String?) {
                MeetingLogger.logDebug(tag, message.orEmpty())
            }

            override fun info(tag: String, message: String?) {
                MeetingLogger.logInfo(tag, message.orEmpty())
            }

            override fun warn(tag: String, message: String?) {
                MeetingLogger.logWarn(tag, message.orEmpty())
            }

            override fun error(tag: String, message: String?, throwable: Throwable?) {
                throwable?.let { MeetingLogger.logException(tag, message.orEmpty(), throwable) }
                        ?: MeetingLogger.logError(tag, message.orEmpty())
            }
        })
    }

    /**
     * Unregisters only AVMeetingService. The other services, receivers and plugins registered in
     * start() stay in place.
     */
    override fun stop() {
        BundlePlatform.unregisterService(AVMeetingService::class.java)
    }

    private inner class AliMeetingDataSourceImpl : AliMeetingUIManager.AliMeetingDataSource {
        /**
         * With a stored createMeetingResp, every call returns that response's values whatever
         * userId and meetingCode are passed. Without one, only meetingCode and userId are filled
         * in, and the other four fields are empty strings.
         */
        override fun getDetailInfo(userId: String, meetingCode: String): Single<AliMeetingDetailConfig> {
            return createMeetingResp?.let {
                Single.just(AliMeetingDetailConfig(it.clientAppId,
                        it.meetingToken,
                        it.meetingDomain,
                        it.meetingCode,
                        it.meetingUuid,
                        it.memberUuid))

            } ?: let {
                Single.just(AliMeetingDetailConfig("", "", "", meetingCode, "", userId))
            }
        }

        /**
         * Two-stage lookup that emits on the main thread. getUsersByIds runs when the Single is
         * subscribed. If it finds fewer users than requested, the missing ids are queried with
         * listUsers on the io pool, and the merged list is emitted whether that call succeeds or
         * not. A missing UserService makes the first stage return an empty list.
         */
        override fun getUserInfoList(userIdList: List<String>): Single<Map<String, AliMeetingUserInfo>> {
            val userService = BundlePlatform.getService(UserService::class.java)
            var userInfoMap = mapOf<String, AliMeetingUserInfo>()
            // Copied so that removing the found ids below does not change the caller's list.
            val userIds = ArrayList(userIdList)

            //1、通过id全部从userservice里面取
            return Single.create { emitter ->
                val listUser =
                    userService?. let {
                        it.getUsersByIds(userIds)
                    } ?: let {
                        listOf<User>()
                    }
                var list = listUser.toMutableList()
                MeetingLogger.logDebug("getUserInfo", "listUser:${listUser}")
                // Example: 3 ids requested and 3 users found are emitted at once. With only 2
                // found, the single missing id goes to the second stage.
                if (list.size == userIds.size) {
                    userInfoMap = buildUserInfoMap(list)
                    ThreadUtil.runOnMainThread(Runnable {
                        emitter.onSuccess(userInfoMap)
                    })
                    return@create
                } else if (list.size < userIds.size){
                    for (user in list) {
                        // Removal is by accountId, so a found user whose accountId is not among
                        // the requested ids leaves userIds unchanged, and that id is queried
                        // again.
                        userIds.remove(user.accountId)
                    }
                    //2、未取到的id再通过listUsers在io线程中查询
                    val userListObtainCondition = UserListObtainCondition.Builder()
                        .setUserIds(userIds)
                        .setLimit(4096)
                        .build()
                    ThreadPool.getInstance().ioPool.submit(Runnable {
                        val response = userService?. let {
                            it.listUsers(userListObtainCondition)
                        }
                        // A failed or null response still emits, with only the users from the
                        // first stage in the map.
                        if (response != null && response.success) {
                            val users = response.data as List<User>?
                            if (users != null && users.isNotEmpty()) {
                                list.addAll(users)
                            }
                            userInfoMap = buildUserInfoMap(list)
                            //map<String,UserInfo>结果map对外回调
                            MeetingLogger.logDebug("getUserInfo", "success:$userInfoMap")
                            ThreadUtil.runOnMainThread(Runnable {
                                emitter.onSuccess(userInfoMap)
                            })
                            return@Runnable
                        }
                        userInfoMap = buildUserInfoMap(list)
                        MeetingLogger.logDebug("getUserInfo", "fail:$userInfoMap")
                        ThreadUtil.runOnMainThread(Runnable {
                            emitter.onSuccess(userInfoMap)
                        })
                    })
                }
            }
        }

        /**
         * Keyed by accountId, so a later user with the same accountId overwrites an earlier one.
         * Position is always set to an empty string, and detail holds
         * MeetingSessionHelper.formatMainPosition. Null or empty input gives an empty map.
         */
        private fun buildUserInfoMap(list: List<User>?): HashMap<String, AliMeetingUserInfo> {
            val userInfoMap = HashMap<String, AliMeetingUserInfo>()
            list?. let {
                if (it.isNotEmpty()) {
                    for (user in it) {
                        val userInfo = AliMeetingUserInfo(user.accountId)
                        userInfo.setAvatarUrl(user.avatar)
                        userInfo.setDisplayName(user.name)
                        userInfo.setDetail(MeetingSessionHelper.formatMainPosition(user))
                        userInfo.setPosition("")
                        userInfoMap[user.accountId] = userInfo
                    }
                }
            }
            return userInfoMap
        }
    }

    /**
     * Created on the first registerNetworkChangeListener call. The null check makes later calls
     * reuse the same receiver object instead of creating a new one.
     */
    var networkChangeReceiver: BroadcastReceiver? = null

    private fun registerNetworkChangeListener() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (networkChangeReceiver == null) {
            networkChangeReceiver = object : BroadcastReceiver() {
                // The action is checked again in onReceive, so only CONNECTIVITY_ACTION intents
                // reach checkNetworkChange.
                override fun onReceive(context: Context, intent: Intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                        checkNetworkChange()
                    }
                }
            }
        }
        DinggovAppContext.getApplication().applicationContext.registerReceiver(networkChangeReceiver, intentFilter)
    }

    /**
     * Reports only transitions, and only while a meeting is current. When the type differs from
     * beforeNetworkType and the meeting type and uuid are both non-empty, a network_change event
     * is sent with reason "old->new". Example: types a then b give reason "a->b".
     * beforeNetworkType is updated on every change, whether or not a meeting is running, unless
     * the new type is null.
     */
    private fun checkNetworkChange() {
        val type = NetworkUtil.getNetworkState(DinggovAppContext.getApplication())
        if (beforeNetworkType !== type) {
            val meetingType = MeetingSessionManager.instance.currentMeetingType
            val meetingUuid = MeetingSessionManager.instance.currentMeetingUuid
            if (meetingType != null && meetingUuid != null && !TextUtils.isEmpty(meetingType) && !TextUtils.isEmpty(meetingUuid)) {
                val extInfo = HashMap<String, String>()
                val reason = StringUtil.getAppendString(beforeNetworkType.type, "->", type.type)
                MeetingLogger.logVerbose(TAG, "network changed:" + reason)
                extInfo["reason"] = reason
                reportSystemEvent("network_change", meetingType, meetingUuid, extInfo)
            }
            if (type != null) {
                beforeNetworkType = type
            }
        }
    }

    override fun lazyInit() {
    }

    /**
     * Listens for the local broadcast action com.alibaba.taurus.offline.ring. It rings only when
     * offline ring is not disabled, meeting notifications are enabled and isXpnRingEnabled() is
     * false; each of those checks returns early with a log line otherwise.
     */
    private fun registerOfflineRingReceiver() {
        MeetingLogger.logVerbose(TAG,"registerOfflineRingReceiver")
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                MeetingLogger.logError(TAG, ("offline ring onReceive success"))
                TraceUtils.logWarning("avmeeting", "av_hw_to_alive", null)
                if (isOfflineRingDisabled()) {
                    MeetingLogger.logError(TAG, ("offline ring disabled"))
                    return
                }
                if (!NotificationConfigManager.isNotificationEnabled()) {
                    MeetingLogger.logError(TAG, ("user setting meeting notification close"))
                    return
                }
                if (isXpnRingEnabled()) {
                    MeetingLogger.logInfo(TAG,("xpn ring enabled"))
                    return
                }
                // Holds a CPU wake lock for 60000 ms, which is 60 seconds, tagged
                // offline_xpn_ring, before vibration and ringing start.
                TeleConfTools.acquireCpuWakeLock(null, 60000L, "offline_xpn_ring")
                AVIncommingManager.startVibrateWithRing()
            }
        }, IntentFilter("com.alibaba.taurus.offline.ring"))
    }

    /**
     * Runs only when one of the two DDRomUtils ROM checks passes and the API level is 26 or
     * higher. It creates the XPN_CHANNEL_ID channel with IMPORTANCE_HIGH and the R.raw.incoming
     * sound. Unlike initNotificationChannel, the sound is set here regardless of ring
     * optimization. An existing channel is only logged.
     */
    private fun initXpnChannel() {
        if (!DDRomUtils.isOppo() && !DDRomUtils.isOnePlus()) {
            MeetingLogger.logError(TAG, "not oppo or oneplus rom")
            return
        }
        val notificationManager = DinggovAppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        var notificationChannel = notificationManager.getNotificationChannel(XPN_CHANNEL_ID)
        if (notificationChannel == null) {
            MeetingLogger.logVerbose(TAG, "no channel, create $XPN_CHANNEL_ID")
            notificationChannel = NotificationChannel(XPN_CHANNEL_ID,
                    DinggovAppContext.getApplication().getString(R.string.avmeeting_telephone), NotificationManager.IMPORTANCE_HIGH)
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            notificationChannel.setSound(Uri.parse("android.resource://" + AppUtil.getPackageName(DinggovAppContext.getApplication()) + "/" + R.raw.incoming),
                audioAttributes

            )
            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            // The try/catch keeps any exception thrown while building the log line for an existing
            // channel from propagating out of start().
            try {
                MeetingLogger.logVerbose(TAG,
                        StringUtil.getAppendString("id:",
                                notificationChannel.getId(),
                                ", app foreground:" + AppStateTracker.getInstance().getAppState(),
                                ", notification sound:" + notificationChannel.getSound(),
                                ", notification vibrate:" + notificationChannel.shouldVibrate(),
                                ", notification importance: " + notificationChannel.getImportance()))
            } catch (e: Exception) {
                MeetingLogger.logException(TAG, "initXpnChannel", e)
            }
        }
    }
}
