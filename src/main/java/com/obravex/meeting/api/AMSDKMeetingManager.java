package com.obravex.meeting.api;

import android.content.Intent;

import com.obravex.meeting.api.device.AMSDKDeviceManager;
import com.obravex.meeting.api.member.AMSDKMeetingClient;

import java.util.List;
import java.util.Map;

/**
 * One meeting as the app drives it: join with a config map, leave or finish, the clients in it,
 * its status and devices, and the screen share.
 */
public abstract class AMSDKMeetingManager {

    /** A new meeting; it becomes the current one of the meeting layer. */
    public static AMSDKMeetingManager create() {
        return new com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl();
    }

    /** Joins with the config built from AMSDKMeetingConfig's keys; events go to callBack. */
    public abstract void joinMeeting(Map<String, Object> config, AMSDKMeetingCallBack callBack);

    public abstract void leaveMeeting();

    /** Ends the meeting for everyone (host). */
    public abstract void finishMeeting();

    /** Changes one setting of the running meeting, such as "muteAudio" or "cameraOpen". */
    public abstract void updateConfig(String key, Object value);

    public abstract AMSDKMeetingStatus getStatus();

    public abstract String getSdkVersion();

    public abstract AMSDKDeviceManager getDeviceManager();

    public abstract AMSDKMeetingClient getPublisherClient();

    public abstract List<AMSDKMeetingClient> getOnlineClients();

    public abstract void muteAllClients(AMSDKActionCallBack callBack);

    /** Asks for the client's high-definition stream (or the normal one when enable is false). */
    public abstract void enableHDVideo(AMSDKMeetingClient client, boolean enable);

    /** Shares the screen captured with the MediaProjection result data. */
    public abstract void startShareScreen(Intent data);

    public abstract void stopShareScreen();
}
