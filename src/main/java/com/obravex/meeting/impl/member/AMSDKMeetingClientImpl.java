package com.obravex.meeting.impl.member;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obravex.mediasdk.stream.AMRTCMediaStream;
import com.obravex.meeting.api.AMSDKActionCallBack;
import com.obravex.meeting.api.AMSDKErrorCode;
import com.obravex.meeting.api.AMSDKNetworkQuality;
import com.obravex.meeting.api.AMSDKNetworkStatus;
import com.obravex.meeting.api.member.AMSDKCallType;
import com.obravex.meeting.api.member.AMSDKClientType;
import com.obravex.meeting.api.render.AMSDKVideoCanvas;
import com.obravex.meeting.impl.AMSDKMemberType;
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl;
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A member of the meeting (a user, a meeting room, an MCU stream or a screen share). It keeps the
 * member's user and device state from the status channel and hands its actions to the meeting
 * manager that created it, found again by that manager's hash code.
 */
public class AMSDKMeetingClientImpl implements AMSDKInternalMeetingClient {

    private final int managerHash;
    private final boolean publisher;
    private final boolean mcuStream;
    private final long joinTime = System.currentTimeMillis();
    private final List<AMSDKVideoCanvas> renderViews = new ArrayList<>();

    private String uuid = "";
    private AMSDKUser user;
    private AMRTCMediaStream mediaStream;
    private String originalJson;
    private JSONObject attributes;
    private boolean screenSharing;
    private boolean host;
    private boolean creator;
    private boolean hidden;
    private boolean ringing;
    private boolean mainSpeaker;
    private boolean kicked;
    private boolean receiveVideo;
    private boolean videoStreaming;
    private Object extraData;
    private AMSDKNetworkQuality networkQuality = DEFAULT_NETWORK_QUALITY;
    private AMSDKNetworkStatus networkStatus = AMSDKNetworkStatus.NORMAL;
    private long audioTimeStamp;
    private long videoTimeStamp;
    private long onlineTimeStamp;

    public AMSDKMeetingClientImpl(int managerHash, AMSDKUser user, boolean publisher) {
        this.managerHash = managerHash;
        this.publisher = publisher;
        this.mcuStream = false;
        if (user != null) {
            this.user = user;
            this.uuid = user.getUuid();
        }
    }

    /** A client known only by its stream: an MCU stream or a screen share. */
    public AMSDKMeetingClientImpl(int managerHash, AMRTCMediaStream stream, boolean publisher, boolean mcuStream,
                                  boolean screenShare) {
        this.managerHash = managerHash;
        this.publisher = publisher;
        this.mcuStream = mcuStream;
        this.screenSharing = screenShare;
        this.mediaStream = stream;
        this.uuid = stream.getStreamId();
    }

    private AMSDKMeetingManagerImpl manager() {
        return AMSDKInstanceHolder.findByHashCode(managerHash);
    }

    private static void noMeeting(AMSDKActionCallBack callback) {
        if (callback != null) {
            callback.onFailed(AMSDKErrorCode.UNEXPECTED_STATUS.name(), "meeting is released");
        }
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getUserId() {
        return user == null ? null : user.getUserId();
    }

    @Override
    public String getName() {
        return user == null ? null : user.getName();
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    @Override
    public boolean isMaster() {
        return host;
    }

    @Override
    public boolean isMainSpeaker() {
        return mainSpeaker;
    }

    @Override
    public boolean isPublisher() {
        return publisher;
    }

    @Override
    public boolean isStreamReady() {
        if (mediaStream != null) {
            return true;
        }
        for (AMSDKMeetingDevice device : devices()) {
            if (device.getStreamReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRinging() {
        return ringing;
    }

    @Override
    public boolean isOnline() {
        if (kicked) {
            return false;
        }
        if (mcuStream || screenSharing) {
            return mediaStream != null || isRTCOnline();
        }
        return isRTCOnline() || isPSTNOnline();
    }

    @Override
    public boolean isTalking() {
        for (AMSDKMeetingDevice device : devices()) {
            if (device.getOnline() && device.getTalking()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AMSDKClientType getClientType() {
        if (screenSharing) {
            return AMSDKClientType.TYPE_SCREEN_SHARE;
        }
        if (mcuStream || (user != null && (user.getMemberType() == AMSDKMemberType.MEMBER_MEETING_ROOM
                || user.getRoomType() == AMSDKMeetingRoomType.MEETING_MCU))) {
            return AMSDKClientType.TYPE_MEETING_ROOM;
        }
        return AMSDKClientType.TYPE_USER;
    }

    @Override
    public boolean isHost() {
        return host;
    }

    @Override
    public boolean isCreator() {
        return creator;
    }

    /** Whether any online device has its microphone on. */
    @Override
    public boolean isAudioOn() {
        for (AMSDKMeetingDevice device : devices()) {
            if (device.getOnline() && !device.getMute()) {
                return true;
            }
        }
        return false;
    }

    /** Whether any online device sends video. */
    @Override
    public boolean isVideoOn() {
        if (screenSharing || mcuStream) {
            return mediaStream != null;
        }
        for (AMSDKMeetingDevice device : devices()) {
            if (device.getOnline() && !device.getVmute()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVideoMuted() {
        return !isVideoOn();
    }

    @Override
    public void call(AMSDKCallType type, AMSDKActionCallBack callback) {
        AMSDKMeetingManagerImpl manager = manager();
        if (manager == null) {
            noMeeting(callback);
        } else {
            manager.callClient(this, type, callback);
        }
    }

    @Override
    public void hangup(AMSDKActionCallBack callback) {
        AMSDKMeetingManagerImpl manager = manager();
        if (manager == null) {
            noMeeting(callback);
        } else {
            manager.hangUpClient(this, callback);
        }
    }

    @Override
    public void muteAudio(boolean mute, AMSDKActionCallBack callback) {
        muteAudio(mute, "api", callback);
    }

    @Override
    public void muteAudio(boolean mute, String source, AMSDKActionCallBack callback) {
        AMSDKMeetingManagerImpl manager = manager();
        if (manager == null) {
            noMeeting(callback);
        } else {
            manager.muteAudio(this, mute, source, callback);
        }
    }

    @Override
    public void muteVideo(boolean mute, AMSDKActionCallBack callback) {
        muteVideo(mute, "api", callback);
    }

    @Override
    public void muteVideo(boolean mute, String source, AMSDKActionCallBack callback) {
        AMSDKMeetingManagerImpl manager = manager();
        if (manager == null) {
            noMeeting(callback);
        } else {
            manager.muteVideo(this, mute, source, callback);
        }
    }

    @Override
    public void requestAudioMute(boolean mute, AMSDKActionCallBack callback) {
        AMSDKMeetingManagerImpl manager = manager();
        if (manager == null) {
            noMeeting(callback);
        } else {
            manager.requestAudioMute(this, mute, callback);
        }
    }

    @Override
    public void enableVideo(boolean enable, AMSDKActionCallBack callback) {
        receiveVideo = enable;
        AMSDKMeetingManagerImpl manager = manager();
        if (manager == null) {
            noMeeting(callback);
        } else {
            manager.enableVideo("api", this, enable, callback);
        }
    }

    /** Opens or closes the local camera (a muteVideo of the camera's sender). */
    public void enableCamera(boolean open, String source, AMSDKActionCallBack callback) {
        muteVideo(!open, source, callback);
    }

    /** Set by the manager when the engine starts or stops decoding this client's video. */
    public void setVideoStreaming(boolean streaming) {
        videoStreaming = streaming;
    }

    @Override
    public boolean isVideoStreaming() {
        return videoStreaming;
    }

    @Override
    public boolean receiveVideoStatus() {
        return receiveVideo;
    }

    @Override
    public List<AMSDKVideoCanvas> getAllRenderViews() {
        synchronized (renderViews) {
            return new ArrayList<>(renderViews);
        }
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void addRenderView(AMSDKVideoCanvas canvas) {
        synchronized (renderViews) {
            if (canvas != null && !renderViews.contains(canvas)) {
                renderViews.add(canvas);
            }
        }
    }

    @Override
    public void removeRenderView(AMSDKVideoCanvas canvas) {
        synchronized (renderViews) {
            renderViews.remove(canvas);
        }
    }

    @Override
    public void removeAllRenderView() {
        synchronized (renderViews) {
            renderViews.clear();
        }
    }

    @Override
    public AMSDKNetworkQuality getNetworkQuality() {
        return networkQuality;
    }

    @Override
    public AMSDKNetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /** An MCU stream is a single mixed stream; every other client sends a small stream too. */
    @Override
    public boolean hasSmallStream() {
        return !mcuStream && !screenSharing;
    }

    @Override
    public boolean streamDecoding() {
        return videoStreaming;
    }

    /** A field of the member's entry in the member list, or "" when it has none. */
    @Override
    public String getAttribute(String key) {
        JSONObject json = attributes;
        if (json == null && !TextUtils.isEmpty(originalJson)) {
            try {
                json = JSON.parseObject(originalJson);
                attributes = json;
            } catch (Exception e) {
                json = null;
            }
        }
        String value = json == null ? null : json.getString(key);
        return value == null ? "" : value;
    }

    @Override
    public boolean isVideoStreamEnabled() {
        return videoStreaming;
    }

    @Override
    public boolean isRTCOnline() {
        for (AMSDKMeetingDevice device : devices()) {
            if (device.getOnline() && device.getDeviceType() != AMSDKInternalDeviceType.DEVICE_FREE_SWITCH) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPSTNOnline() {
        for (AMSDKMeetingDevice device : devices()) {
            if (device.getOnline() && device.getDeviceType() == AMSDKInternalDeviceType.DEVICE_FREE_SWITCH) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getExtraData() {
        return extraData;
    }

    @Override
    public void setExtraData(Object data) {
        extraData = data;
    }

    @Override
    public AMRTCMediaStream getMediaStream() {
        return mediaStream;
    }

    @Override
    public void setMediaStream(AMRTCMediaStream stream) {
        mediaStream = stream;
        if (stream == null) {
            videoStreaming = false;
        }
    }

    @Override
    public AMSDKUser getUser() {
        return user;
    }

    @Override
    public void updateUser(AMSDKUser newUser) {
        if (newUser == null) {
            return;
        }
        newUser.takeDevices(user);
        user = newUser;
        if (TextUtils.isEmpty(uuid)) {
            uuid = newUser.getUuid();
        }
    }

    @Override
    public void updateUserMsg(AMSDKUserMsg msg) {
        creator = msg.getCreatorFlag();
        if (msg.getOriginalJsonStr() != null) {
            originalJson = msg.getOriginalJsonStr();
            attributes = null;
        }
    }

    @Override
    public void updateDevice(AMSDKDeviceMsg msg) {
        if (user == null) {
            user = new AMSDKUser(uuid, null, null, AMSDKMemberType.MEMBER_INNER, AMSDKMeetingRoomType.MEETING_NORMAL,
                    null, null, null, null, null, null, null, null, null, null);
        }
        user.updateDevice(msg);
        if (msg.getMsgType() == AMSDKDeviceMsgType.TYPE_NETWORK_QUALITY) {
            networkQuality = msg.getNetworkQuality();
            networkStatus = msg.getNetworkStatus();
        }
        if (msg.getMsgType() == AMSDKDeviceMsgType.TYPE_ONLINE) {
            kicked = false;
        }
    }

    @Override
    public AMSDKMeetingRoomType getRoomType() {
        return user == null ? AMSDKMeetingRoomType.MEETING_NORMAL : user.getRoomType();
    }

    @Override
    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void setHost(boolean host) {
        this.host = host;
    }

    @Override
    public void setMainSpeaker(boolean mainSpeaker) {
        this.mainSpeaker = mainSpeaker;
    }

    @Override
    public void setScreenSharing(boolean screenSharing) {
        this.screenSharing = screenSharing;
    }

    @Override
    public void markKicked() {
        kicked = true;
    }

    @Override
    public void resetStatus() {
        ringing = false;
        mainSpeaker = false;
        kicked = false;
        videoStreaming = false;
        if (user != null) {
            user.clearDevices();
        }
    }

    /**
     * Whether a status message of the given kind, stamped timeStamp, is older than the last one
     * applied (mute, video mute and online/offline each keep their own stamp).
     */
    public boolean isExpiredMessage(AMSDKDeviceMsgType type, long timeStamp) {
        switch (type) {
            case TYPE_MUTE:
                return timeStamp < audioTimeStamp;
            case TYPE_VMUTE:
                return timeStamp < videoTimeStamp;
            case TYPE_ONLINE:
            case TYPE_OFFLINE:
                return timeStamp < onlineTimeStamp;
            default:
                return false;
        }
    }

    public void updateAudioTimeStamp(long timeStamp) {
        audioTimeStamp = timeStamp;
    }

    public void updateVideoTimeStamp(long timeStamp) {
        videoTimeStamp = timeStamp;
    }

    public void updateOnlineTimeStamp(long timeStamp) {
        onlineTimeStamp = timeStamp;
    }

    private List<AMSDKMeetingDevice> devices() {
        return user == null ? new ArrayList<>() : user.devices();
    }

    @Override
    public String toString() {
        return "AMSDKMeetingClientImpl(uuid=" + uuid + ", user=" + user + ", publisher=" + publisher
                + ", screenShare=" + screenSharing + ", online=" + isOnline() + ")";
    }
}
