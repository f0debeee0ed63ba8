package com.obravex.meeting.impl.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obravex.mediasdk.connection.AMRTCMediaConnection;
import com.obravex.mediasdk.rtc.AMRTCMediaFactory;
import com.obravex.meeting.api.AMSDKActionCallBack;
import com.obravex.meeting.api.AMSDKChatMessage;
import com.obravex.meeting.api.AMSDKErrorCode;
import com.obravex.meeting.api.AMSDKFinishCode;
import com.obravex.meeting.api.AMSDKMeetingCallBack;
import com.obravex.meeting.api.AMSDKMeetingManager;
import com.obravex.meeting.api.AMSDKMeetingStatus;
import com.obravex.meeting.api.AMSDKShareScreenStatus;
import com.obravex.meeting.api.device.AMSDKDeviceManager;
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter;
import com.obravex.meeting.api.member.AMSDKCallType;
import com.obravex.meeting.api.member.AMSDKClientListEvent;
import com.obravex.meeting.api.member.AMSDKMeetingClient;
import com.obravex.meeting.api.member.AMSDKStatusEvent;
import com.obravex.meeting.impl.actions.AMSDKMeetingActionHandler;
import com.obravex.meeting.impl.device.AMSDKDeviceManagerImpl;
import com.obravex.meeting.impl.host.AMSDKHostEvent;
import com.obravex.meeting.impl.host.AMSDKHostManagerImpl;
import com.obravex.meeting.impl.initialize.AMSDKChannelMeetingInitializer;
import com.obravex.meeting.impl.initialize.AMSDKCommonMeetingConfig;
import com.obravex.meeting.impl.initialize.AMSDKFreeApiJoinConfig;
import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer;
import com.obravex.meeting.impl.initialize.IAMSDKBaseMeetingConfig;
import com.obravex.meeting.impl.live.AMSDKLiveManagerImpl;
import com.obravex.meeting.impl.loggor.AMSDKLogger;
import com.obravex.meeting.impl.member.AMSDKDeviceMsg;
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient;
import com.obravex.meeting.impl.member.AMSDKMeetingClientImpl;
import com.obravex.meeting.impl.member.AMSDKMemberManager;
import com.obravex.meeting.impl.member.AMSDKUserMsg;
import com.obravex.meeting.impl.member.AMSDKUserMsgType;
import com.obravex.meeting.impl.plugins.AMSDKRemoteConfigManagerImpl;
import com.obravex.meeting.impl.plugins.AMSDKRoomManagerImpl;
import com.obravex.meeting.impl.status.AMSDKClientMessageBridge;
import com.obravex.meeting.impl.status.AMSDKClientMessageObserver;
import com.obravex.meeting.impl.status.AMSDKMuteRequest;
import com.obravex.meeting.impl.status.AMSDKStateResponse;
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse;
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder;
import com.obravex.meeting.impl.utils.AMSDKInternalMeetingConfigs;
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils;
import com.obravex.meeting.impl.utils.AMSDKSystemUtils;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * One meeting: joins it through the meeting's message channel (AMSDKChannelMeetingInitializer),
 * keeps its members (AMSDKMemberManager), host role (AMSDKHostManagerImpl), live and plug-in
 * managers, carries out the members' actions on the channel and reports everything to the app's
 * AMSDKMeetingCallBack on the main thread. The media itself goes to the RTC engine's connection
 * (AMRTCMediaConnection).
 */
public class AMSDKMeetingManagerImpl extends AMSDKMeetingManager implements AMSDKClientMessageObserver {

    private static final String TAG = "AMSDKMeetingManager";

    /** The protocol version this layer speaks on the channel. */
    public static final String SDK_VERSION = "1.2.2.7";

    private final AMSDKMeetingInnerStatus innerStatus = new AMSDKMeetingInnerStatus();
    private final MeetingCallbackDispatcher meetingCallback = new MeetingCallbackDispatcher();
    private final AMSDKHostManagerImpl hostManager = new AMSDKHostManagerImpl(this);
    private final AMSDKLiveManagerImpl liveManager = new AMSDKLiveManagerImpl(this);
    private final AMSDKRemoteConfigManagerImpl remoteConfigManager = new AMSDKRemoteConfigManagerImpl(this);
    private final AMSDKRoomManagerImpl roomManager = new AMSDKRoomManagerImpl(this);
    private final AMSDKDeviceManagerImpl deviceManager = new AMSDKDeviceManagerImpl(this);
    private final AMSDKDeviceActionPlugin deviceActionPlugin = new AMSDKDeviceActionPlugin(this);
    private final AMSDKHDManager hdManager = new AMSDKHDManager();

    private AMSDKInternalMeetingConfigs meetingConfigs;
    private AMSDKMemberManager memberManager;
    private AMSDKMeetingInitializer initializer;
    private AMSDKClientMessageBridge clientMessageBridge;
    private AMSDKMeetingActionHandler actionHandler;
    private AMRTCMediaConnection mediaConnection;

    private volatile AMSDKMeetingStatus status = AMSDKMeetingStatus.STATUS_IDLE;
    private volatile boolean meetingJoined;
    private boolean mcu;
    private boolean supportVideo = true;
    private boolean cameraOpen;
    private boolean audioMuted;
    private boolean speakerEnabled = true;
    private int currentInputCameraIndex = -1;
    private boolean sharingScreen;

    public AMSDKMeetingManagerImpl() {
        AMSDKInstanceHolder.INSTANCE.setMeetingManager(this);
        meetingConfigs = new AMSDKInternalMeetingConfigs(new AMSDKCommonMeetingConfig(new java.util.HashMap<String, Object>()));
        memberManager = new AMSDKMemberManager(this, null, null);
    }

    // region joining and leaving

    @Override
    public void joinMeeting(Map<String, Object> config, AMSDKMeetingCallBack callBack) {
        if (status == AMSDKMeetingStatus.STATUS_JOINED || initializer != null) {
            AMSDKLogger.warn(TAG, null, () -> "joinMeeting skipped, already in the meeting");
            return;
        }
        AMSDKInstanceHolder.INSTANCE.setMeetingManager(this);
        meetingCallback.setDelegate(callBack);
        AMSDKCommonMeetingConfig common = new AMSDKCommonMeetingConfig(config);
        AMSDKLoggerPrinter printer = common.getLoggerPrinter();
        if (printer != null) {
            AMSDKLogger.init(printer);
        }
        meetingConfigs = new AMSDKInternalMeetingConfigs(common);
        supportVideo = common.isVideoMeetingEnabled();
        cameraOpen = supportVideo && common.getDefaultCameraOpen();
        audioMuted = common.getDefaultMuteAudio();
        speakerEnabled = common.isSpeakerEnabled();
        memberManager.release();
        memberManager = new AMSDKMemberManager(this, common.getMemberUuid(), null);
        memberManager.addStatusListener(meetingCallback);
        AMSDKChannelMeetingInitializer channelInitializer = new AMSDKChannelMeetingInitializer(this);
        initializer = channelInitializer;
        AMSDKLogger.info(TAG, () -> "joinMeeting " + common.getMeetingUuid());
        channelInitializer.initialize(new AMSDKFreeApiJoinConfig(common, common.getUserId(), null, null),
                new AMSDKInitializerCallBackImpl(this));
        clientMessageBridge = channelInitializer.getBridge();
    }

    private void onInitialized(AMSDKMeetingInitializer.InitializeResult result) {
        AMSDKLogger.info(TAG, new InitializeSuccessLog(new AMSDKInitializerCallBackImpl(this), result));
        meetingConfigs = result.getMeetingConfigs();
        mcu = meetingConfigs.isMcu();
        if (result.getActionHandler() != null) {
            actionHandler = result.getActionHandler();
        }
        innerStatus.update(result.getMasterEnableFlag(), !TextUtils.isEmpty(meetingConfigs.getMasterMemberUuid()),
                result.getAppointmentLockFlag());
        memberManager.setHostInfo(meetingConfigs.getMasterUserId(), meetingConfigs.getMasterMemberUuid());
        hostManager.initHostInfo(result.getAppointmentPrivilege(), result.getMasterMemberInfoList());
        AMSDKCommonMeetingConfig common = meetingConfigs.getCommonConfig();
        cameraOpen = supportVideo && common.getDefaultCameraOpen();
        audioMuted = common.getDefaultMuteAudio();
        if (!common.isJoinOnlyVC()) {
            initMediaConnection(result);
        }
        deviceManager.initWhenJoin(meetingConfigs.getContext());
        meetingJoined = true;
        setStatus(AMSDKMeetingStatus.STATUS_JOINED);
        AMSDKLogger.info(TAG, new OnMeetingJoinedLog(true));
        hostManager.onMeetingJoined();
        meetingCallback.onMeetingJoined();
        syncPublisherAvConfigs();
    }

    private void initMediaConnection(AMSDKMeetingInitializer.InitializeResult result) {
        AMSDKLogger.info(TAG, InitMediaConnectionLog.INSTANCE);
        AMSDKLogger.info(TAG, new InitMediaConnectionBizParamsLog(result));
        mediaConnection = new AMRTCMediaConnection();
        hdManager.bind(mediaConnection, memberManager);
    }

    /** Tells the server the local member's microphone and camera as the join config set them. */
    private void syncPublisherAvConfigs() {
        AMSDKMeetingClient publisher = getPublisherClient();
        if (publisher == null || actionHandler == null) {
            AMSDKLogger.info(TAG, SyncPublisherAvConfigsLog.INSTANCE);
            return;
        }
        actionHandler.muteAudio(publisher.getUuid(), audioMuted, null);
        actionHandler.muteVideo(publisher.getUuid(), !cameraOpen, null);
    }

    private void onJoinFailed(String code, String message) {
        AMSDKLogger.errorWithoutThrowable(TAG, () -> "join failed " + code + " " + message);
        release();
        setStatus(AMSDKMeetingStatus.STATUS_ERROR);
        meetingCallback.onError(AMSDKErrorCode.UNEXPECTED_STATUS, code + ":" + message);
    }

    @Override
    public void leaveMeeting() {
        AMSDKLogger.info(TAG, () -> "leaveMeeting");
        release();
        setStatus(AMSDKMeetingStatus.STATUS_IDLE);
    }

    @Override
    public void finishMeeting() {
        AMSDKLogger.info(TAG, () -> "finishMeeting");
        AMSDKMeetingClient publisher = getPublisherClient();
        if (actionHandler != null && publisher != null) {
            actionHandler.hangUpAll(publisher.getUuid(), null);
        }
        release();
        setStatus(AMSDKMeetingStatus.STATUS_FINISHED);
    }

    /**
     * Leaves because the server or the channel ended the meeting for this member: 103 removed,
     * 105 the local member left the list, anything else a signalling error.
     */
    public void dispatchLeaveRoom(String internalEndCode, String originalErrCode, String errMsg) {
        boolean wasJoined = meetingJoined;
        AMSDKLogger.info(TAG, new DispatchLeaveRoomLog(internalEndCode, String.valueOf(originalErrCode),
                String.valueOf(errMsg), wasJoined));
        AMSDKFinishCode code;
        if ("103".equals(internalEndCode) || "105".equals(internalEndCode)) {
            code = AMSDKFinishCode.REMOVED_FROM_MEETING;
        } else if ("104".equals(internalEndCode)) {
            code = AMSDKFinishCode.HANGUP_BY_SERVER;
        } else {
            code = AMSDKFinishCode.SIGNALING_ERROR;
        }
        release();
        setStatus(AMSDKMeetingStatus.STATUS_FINISHED);
        meetingCallback.onMeetingFinish(code, errMsg);
    }

    private void release() {
        meetingJoined = false;
        if (initializer != null) {
            initializer.release();
            initializer = null;
        }
        if (clientMessageBridge != null) {
            clientMessageBridge.setObserver(null);
            clientMessageBridge.destroy();
            clientMessageBridge = null;
        }
        actionHandler = null;
        hdManager.release();
        deviceActionPlugin.reset();
        hostManager.reset();
        memberManager.release();
        mediaConnection = null;
        sharingScreen = false;
        innerStatus.reset();
    }

    private void setStatus(AMSDKMeetingStatus newStatus) {
        status = newStatus;
        meetingCallback.onMeetingStatusChange(newStatus);
    }

    // endregion

    // region AMSDKMeetingManager

    @Override
    public void updateConfig(String key, Object value) {
        AMSDKLogger.debug(TAG, new UpdateConfigInternalLog(key, value));
        switch (key) {
            case "muteAudio":
                if (!(value instanceof Boolean)) {
                    AMSDKLogger.warn(TAG, null, new UpdateConfigInternalMismatchLog(key, value));
                    return;
                }
                audioMuted = (Boolean) value;
                // The join config keeps it too, so a join still in progress applies it instead of
                // the default.
                meetingConfigs.getCommonConfig().setDefaultMuteAudio(audioMuted);
                AMSDKMeetingClient publisher = getPublisherClient();
                if (meetingJoined && publisher instanceof AMSDKInternalMeetingClient) {
                    muteAudio((AMSDKInternalMeetingClient) publisher, audioMuted, "updateConfig", null);
                }
                break;
            case "cameraOpen":
                if (!(value instanceof Boolean)) {
                    AMSDKLogger.warn(TAG, null, new UpdateConfigInternalMismatchLog2(key, value));
                    return;
                }
                enableCamera((Boolean) value);
                break;
            case "speakerEnabled":
                if (!(value instanceof Boolean)) {
                    AMSDKLogger.warn(TAG, null, new UpdateConfigInternalMismatchLog3(key, value));
                    return;
                }
                enableSpeaker((Boolean) value);
                break;
            case "joinMeetingOnlyVC":
                if (Boolean.FALSE.equals(value) && meetingJoined && mediaConnection == null) {
                    AMSDKLogger.info(TAG, JoinOnlyVcTaskLog.INSTANCE);
                    mediaConnection = new AMRTCMediaConnection();
                    hdManager.bind(mediaConnection, memberManager);
                    syncPublisherAvConfigs();
                }
                break;
            default:
                AMSDKLogger.warn(TAG, null, UpdateConfigFailedLog.INSTANCE);
        }
    }

    @Override
    public AMSDKMeetingStatus getStatus() {
        return status;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public AMSDKDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public AMSDKMeetingClient getPublisherClient() {
        return memberManager.getSelfClient();
    }

    @Override
    public List<AMSDKMeetingClient> getOnlineClients() {
        return memberManager.getOnlineClientList();
    }

    @Override
    public void muteAllClients(AMSDKActionCallBack callBack) {
        AMSDKMeetingClient publisher = getPublisherClient();
        if (actionHandler == null || publisher == null) {
            failed(callBack);
            return;
        }
        actionHandler.muteAllAudio(publisher.getUuid(), callBack);
    }

    @Override
    public void enableHDVideo(AMSDKMeetingClient client, boolean enable) {
        String streamId = client.getUuid();
        if (client instanceof AMSDKInternalMeetingClient
                && ((AMSDKInternalMeetingClient) client).getMediaStream() != null) {
            streamId = ((AMSDKInternalMeetingClient) client).getMediaStream().getStreamId();
        }
        hdManager.enableHD(streamId, enable, null);
    }

    /** The RTC engine stand-in captures no screen; the share is reported as stopped at once. */
    @Override
    public void startShareScreen(Intent data) {
        sharingScreen = false;
        meetingCallback.onShareScreenError("-1", "screen capture is not available in the media engine");
        meetingCallback.onShareScreenStatusChange(AMSDKShareScreenStatus.STOPPED);
    }

    @Override
    public void stopShareScreen() {
        if (sharingScreen) {
            sharingScreen = false;
        }
        meetingCallback.onShareScreenStatusChange(AMSDKShareScreenStatus.STOPPED);
    }

    // endregion

    // region members' actions

    private static void failed(AMSDKActionCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(AMSDKErrorCode.UNEXPECTED_STATUS.name(), "not in the meeting");
        }
    }

    public void callClient(AMSDKInternalMeetingClient client, AMSDKCallType type, AMSDKActionCallBack callBack) {
        if (actionHandler == null) {
            failed(callBack);
            return;
        }
        memberManager.startRinging(client);
        actionHandler.callMember(client, type, callBack);
    }

    public void hangUpClient(AMSDKInternalMeetingClient client, AMSDKActionCallBack callBack) {
        if (actionHandler == null) {
            failed(callBack);
            return;
        }
        memberManager.stopRinging(client);
        actionHandler.hangUpMember(client, callBack);
    }

    /** Mutes a member's microphone on the server; for the local member the engine's too. */
    public void muteAudio(AMSDKInternalMeetingClient client, boolean mute, String operation, AMSDKActionCallBack callBack) {
        if (client.isPublisher()) {
            audioMuted = mute;
        }
        if (actionHandler == null) {
            failed(callBack);
            return;
        }
        String messageId = actionHandler.muteAudio(client.getUuid(), mute, callBack);
        AMSDKLogger.info(TAG, new MuteAudioLog(String.valueOf(client.getName()), mute, operation, String.valueOf(messageId)));
    }

    public void muteVideo(AMSDKInternalMeetingClient client, boolean mute, String operation, AMSDKActionCallBack callBack) {
        AMSDKLogger.info(TAG, new MuteVideoLog(String.valueOf(client.getName()), mute));
        if (client.isPublisher()) {
            if (!supportVideo) {
                AMSDKLogger.info(TAG, MuteVideoUnsupportedLog.INSTANCE);
                failed(callBack);
                return;
            }
            if (!mute && !AMSDKSystemUtils.hasCameraPermission(meetingConfigs.getContext())) {
                AMSDKLogger.info(TAG, MuteVideoNoPermissionLog.INSTANCE);
                failed(callBack);
                return;
            }
            AMSDKLogger.info(TAG, new MuteVideoCameraActionLog(mute, false));
            cameraOpen = !mute;
        }
        if (actionHandler == null) {
            failed(callBack);
            return;
        }
        actionHandler.muteVideo(client.getUuid(), mute, callBack);
    }

    /** Asks a member to turn the microphone off or on (the member decides). */
    public void requestAudioMute(AMSDKInternalMeetingClient client, boolean mute, AMSDKActionCallBack callBack) {
        AMSDKLogger.info(TAG, new RequestAudioMuteLog(String.valueOf(client.getName()), mute));
        if (actionHandler == null) {
            failed(callBack);
            return;
        }
        actionHandler.muteAudioAdvice(client.getUuid(), mute, callBack);
    }

    /** Starts or stops playing a member's video in the engine. */
    public void enableVideo(String actionSource, AMSDKInternalMeetingClient client, boolean enable, AMSDKActionCallBack callBack) {
        AMSDKLogger.debug(TAG, new EnableVideoDetailLog(actionSource, client, enable));
        if (!supportVideo) {
            AMSDKLogger.info(TAG, SkipEnableVideoLog.INSTANCE);
            failed(callBack);
            return;
        }
        if (client.getMediaStream() == null) {
            AMSDKLogger.info(TAG, new EnableVideoNullStreamLog(client));
            failed(callBack);
            return;
        }
        if (mediaConnection != null) {
            if (enable) {
                AMSDKMediaConnectionExKt.startRemotePlay(mediaConnection, client);
            } else {
                AMSDKMediaConnectionExKt.stopRemotePlay(mediaConnection, client);
            }
        }
        if (client instanceof AMSDKMeetingClientImpl) {
            ((AMSDKMeetingClientImpl) client).setVideoStreaming(enable && mediaConnection != null);
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    // endregion

    // region devices

    public void enableCamera(boolean open) {
        AMSDKMeetingClient publisher = getPublisherClient();
        if (meetingJoined && publisher instanceof AMSDKInternalMeetingClient) {
            muteVideo((AMSDKInternalMeetingClient) publisher, !open, "enableCamera", null);
        } else {
            cameraOpen = supportVideo && open;
            meetingConfigs.getCommonConfig().setDefaultCameraOpen(open);
        }
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public int getCurrentInputCameraIndex() {
        return currentInputCameraIndex;
    }

    /** Switches to the next camera. */
    public void switchCamera(AMRTCMediaFactory.AMRTCSwitchCameraCallBack callBack) {
        switchCamera(currentInputCameraIndex + 1, callBack);
    }

    public void switchCamera(int cameraId, AMRTCMediaFactory.AMRTCSwitchCameraCallBack callBack) {
        deviceActionPlugin.switchCamera(meetingConfigs.getContext(), supportVideo && cameraOpen, cameraId,
                (success, cameraIndex, message) -> {
                    if (success) {
                        currentInputCameraIndex = cameraIndex;
                    }
                    if (callBack != null) {
                        callBack.onCameraSwitchCompleted(success, cameraIndex, message);
                    }
                });
    }

    public void enableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    /** The engine stand-in plays no audio file. */
    public void startPlayAudio(String filePath) {
        AMSDKLogger.warn(TAG, null, () -> "startPlayAudio is not available in the media engine, " + filePath);
    }

    // endregion

    // region state for the managers

    public AMSDKMeetingInnerStatus getInnerStatus() {
        return innerStatus;
    }

    public AMSDKInternalMeetingConfigs getMeetingConfigs() {
        return meetingConfigs;
    }

    public AMSDKMemberManager getMemberManager() {
        return memberManager;
    }

    public AMSDKHostManagerImpl getHostManager() {
        return hostManager;
    }

    public AMSDKLiveManagerImpl getLiveManager() {
        return liveManager;
    }

    public AMSDKRemoteConfigManagerImpl getRemoteConfigManager() {
        return remoteConfigManager;
    }

    public AMSDKRoomManagerImpl getRoomManager() {
        return roomManager;
    }

    public AMSDKClientMessageBridge getClientMessageBridge() {
        return clientMessageBridge;
    }

    public AMRTCMediaConnection getMediaConnection() {
        return mediaConnection;
    }

    public AMSDKMeetingCallBack getMeetingCallback() {
        return meetingCallback;
    }

    public boolean isMCU() {
        return mcu;
    }

    public boolean isMeetingJoined() {
        return meetingJoined;
    }

    public AMSDKInternalMeetingClient getClient(String uuid) {
        return memberManager.getClient(uuid);
    }

    public AMSDKMeetingClient getClient(Function1<? super AMSDKMeetingClient, Boolean> predicate) {
        return memberManager.findClient(predicate::invoke);
    }

    /** The business state the server keeps for the meeting (its live and label state). */
    public void updateBizStatus(String data) {
        if (data == null) {
            return;
        }
        liveManager.handleStatusSyncResult(data);
    }

    // endregion

    // region AMSDKClientMessageObserver

    @Override
    public void onConnected() {
        AMSDKLogger.info(TAG, () -> "channel connected");
    }

    @Override
    public void onRegistered() {
        if (initializer instanceof AMSDKChannelMeetingInitializer) {
            ((AMSDKChannelMeetingInitializer) initializer).onRegistered();
        }
        // The websocket bridge reports a reconnect here, not through onConnected.
        if (meetingJoined && status == AMSDKMeetingStatus.STATUS_REJOINING) {
            setStatus(AMSDKMeetingStatus.STATUS_JOINED);
        }
    }

    @Override
    public void onReconnecting() {
        if (meetingJoined) {
            setStatus(AMSDKMeetingStatus.STATUS_REJOINING);
        }
    }

    @Override
    public void onDisconnected(String errorMsg) {
        if (meetingJoined) {
            dispatchLeaveRoom("314", null, errorMsg);
        } else if (initializer != null) {
            onJoinFailed("314", errorMsg);
        }
    }

    @Override
    public void onMeetingEnd() {
        boolean wasJoined = meetingJoined;
        release();
        setStatus(AMSDKMeetingStatus.STATUS_FINISHED);
        if (wasJoined) {
            meetingCallback.onMeetingFinish(AMSDKFinishCode.MEETING_CANCELLED, null);
        }
    }

    @Override
    public void onUserMessage(AMSDKUserMsgType type, List<AMSDKUserMsg> users, AMSDKStateResponse response) {
        memberManager.onUsersMsg(type, users, response);
    }

    @Override
    public void onDeviceMessage(AMSDKDeviceMsg msg, boolean isInit, long timeStamp) {
        AMSDKInternalMeetingClient client = memberManager.getClient(msg.getUuid());
        memberManager.onDeviceMsg(msg, client == null ? null : client.getMediaStream(), !isInit, timeStamp);
    }

    /** Routes the control messages of the meeting to the manager that handles each. */
    @Override
    public void onTopicMessage(AMSDKWSMessageResponse message) {
        String body = message.getData() != null ? message.getData() : message.getBody();
        String type = message.getMessageType() == null ? "" : message.getMessageType();
        switch (type) {
            case AMSDKHostEvent.memberPrivilegeNotify:
                hostManager.notifyClientPermissionChanged(body);
                break;
            case AMSDKHostEvent.masterOnlineNotify:
            case AMSDKHostEvent.masterOnlineBroadcast:
                hostManager.notifyHostOnlineEvent(body);
                break;
            case AMSDKHostEvent.appointmentPrivilegeNotify:
            case AMSDKHostEvent.appointmentPrivilegeBroadcast:
                hostManager.notifyMeetingPermissionChanged(body);
                break;
            case AMSDKHostEvent.appointmentMasterSetConfirm:
                hostManager.onSetToHostNotify(body, message);
                break;
            case AMSDKHostEvent.permissionApplyMasterNotify:
                hostManager.onPermissionApplyNotify(body, message);
                break;
            case AMSDKHostEvent.hideMeetingMemberNotify:
                hostManager.onMemberHiddenNotifyEvent(body, message);
                break;
            case AMSDKHostEvent.meetingRemindMessageNotify:
                hostManager.onRemindNotifyMessage(body, message);
                break;
            case AMSDKHostEvent.appointmentLockNotify:
                hostManager.notifyMeetingLockStatusChanged(body);
                break;
            case AMSDKHostEvent.appointmentMasterSetNotify:
                hostManager.notifyHostSet(body);
                break;
            case AMSDKHostEvent.appointmentMasterRecycleNotify:
                hostManager.notifyHostRecycled(body);
                break;
            case AMSDKHostEvent.appointmentMasterRecycleConfirm:
                hostManager.confirmHostRecycled(body, message);
                break;
            case AMSDKRoomManagerImpl.CONFIRM_NOTIFY_ACTION:
                roomManager.notifyRobRoomResult(body, message);
                break;
            case AMSDKMsgConstant.SHOW_WATERMARK_NOTIFY:
                remoteConfigManager.updateWaterMarkConfig(body);
                break;
            default:
                meetingCallback.onChannelMessage(body == null ? "" : body);
        }
    }

    @Override
    public void onCustomCommand(String messageId, String body) {
        meetingCallback.onReceiveMeetingCommand(body);
    }

    @Override
    public void onChatMessage(AMSDKChatMessage message) {
        meetingCallback.onChatMessage(message, memberManager.getClient(message.getOriginMemberUUID()));
    }

    /** A request for the local member's microphone; others' requests are dropped. */
    @Override
    public void onMuteRequest(AMSDKMuteRequest request) {
        AMSDKInternalMeetingClient requester = memberManager.getClient(request.getOriginMemberUUID());
        if (requester == null || !memberManager.isSelf(request.getTargetMemberUUID())) {
            AMSDKLogger.info(TAG, new DropMuteRequestLog(request));
            return;
        }
        meetingCallback.onReceiveAudioMute(requester, request.getMute());
    }

    // endregion

    /** The initializer's callback: on success the meeting is joined, on error it is left. */
    public static class AMSDKInitializerCallBackImpl implements AMSDKMeetingInitializer.InitializeCallBack {
        private final AMSDKMeetingManagerImpl manager;

        public AMSDKInitializerCallBackImpl(AMSDKMeetingManagerImpl manager) {
            this.manager = manager;
        }

        public AMSDKMeetingManagerImpl getManager() {
            return manager;
        }

        @Override
        public void onSuccess(IAMSDKBaseMeetingConfig config, AMSDKMeetingInitializer.InitializeResult extData) {
            AMSDKSchedulerUtils.INSTANCE.runOnMainThread(() -> {
                // A meeting left while it was joining stays left.
                if (manager.initializer == null) {
                    return;
                }
                AMSDKLogger.info(TAG, new InitMeetingStatusLog(this));
                manager.initializer = null;
                manager.onInitialized(extData);
            });
        }

        @Override
        public void onError(String code, String message) {
            AMSDKSchedulerUtils.INSTANCE.runOnMainThread(() -> {
                if (manager.initializer != null) {
                    manager.onJoinFailed(code, message);
                }
            });
        }
    }

    /** Passes every event to the app's callback on the main thread; drops them while there is none. */
    private static class MeetingCallbackDispatcher extends AMSDKMeetingCallBack {
        private volatile AMSDKMeetingCallBack delegate;

        void setDelegate(AMSDKMeetingCallBack delegate) {
            this.delegate = delegate;
        }

        private void post(java.util.function.Consumer<AMSDKMeetingCallBack> event) {
            AMSDKSchedulerUtils.INSTANCE.runOnMainThread(() -> {
                AMSDKMeetingCallBack target = delegate;
                if (target != null) {
                    event.accept(target);
                }
            });
        }

        @Override
        public void onError(AMSDKErrorCode code, String reason) {
            post(it -> it.onError(code, reason));
        }

        @Override
        public void onShareScreenError(String code, String msg) {
            post(it -> it.onShareScreenError(code, msg));
        }

        @Override
        public void onShareScreenStatusChange(AMSDKShareScreenStatus status) {
            post(it -> it.onShareScreenStatusChange(status));
        }

        @Override
        public void onMeetingJoined() {
            post(AMSDKMeetingCallBack::onMeetingJoined);
        }

        @Override
        public void onMeetingFinish(AMSDKFinishCode code, String reason) {
            post(it -> it.onMeetingFinish(code, reason));
        }

        @Override
        public void onMeetingStatusChange(AMSDKMeetingStatus status) {
            post(it -> it.onMeetingStatusChange(status));
        }

        @Override
        public void onReceiveAudioMute(AMSDKMeetingClient requester, boolean mute) {
            post(it -> it.onReceiveAudioMute(requester, mute));
        }

        @Override
        public void onChannelMessage(String msg) {
            post(it -> it.onChannelMessage(msg));
        }

        @Override
        public void onChatMessage(AMSDKChatMessage msg, AMSDKMeetingClient client) {
            post(it -> it.onChatMessage(msg, client));
        }

        @Override
        public void onStreamStatusChange(AMSDKMeetingClient client, boolean streamActive) {
            post(it -> it.onStreamStatusChange(client, streamActive));
        }

        @Override
        public void onReceiveMeetingCommand(String command) {
            post(it -> it.onReceiveMeetingCommand(command));
        }

        @Override
        public void onRemoteConfigChanged(String configKey, String configValue, String relatedMemberUuid) {
            post(it -> it.onRemoteConfigChanged(configKey, configValue, relatedMemberUuid));
        }

        @Override
        public void onClientListChange(List<? extends AMSDKMeetingClient> list, AMSDKClientListEvent event) {
            post(it -> it.onClientListChange(list, event));
        }

        @Override
        public void onClientStatusChange(AMSDKMeetingClient client, AMSDKStatusEvent event) {
            post(it -> it.onClientStatusChange(client, event));
        }
    }
}
