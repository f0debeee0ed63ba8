package com.alibaba.taurus.dingtalkadapter.tele;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell's calls and conferences are the meeting module's: a call is going on while it is in a
 * meeting, and a new voice or video conference invites the chosen users to a call of that kind.
 * The shell has no telephone conference, so one opens as a voice call.
 */
public class TeleImpl extends TelConfInterface {

    @Override
    public boolean isConfOnGoing() {
        MeetingModuleInterface meeting = MeetingModuleInterface.getImpl();
        return meeting != null && meeting.isInMeeting();
    }

    @Override
    public boolean isVideoConfOnGoing() {
        return isConfOnGoing();
    }

    @Override
    public boolean isVoIPOnGoing() {
        return isConfOnGoing();
    }

    @Override
    public void createTeleConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
        invite(activity, "voiceCall", users);
    }

    @Override
    public void createVideoConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
        invite(activity, "videoCall", users);
    }

    @Override
    public void createVoipConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
        invite(activity, "voiceCall", users);
    }

    private static void invite(Activity activity, String type, List<UserIdentityObject> users) {
        MeetingModuleInterface meeting = MeetingModuleInterface.getImpl();
        if (meeting == null || activity == null || users == null) {
            return;
        }
        List<String> uids = new ArrayList<>(users.size());
        for (UserIdentityObject user : users) {
            uids.add(String.valueOf(user.uid));
        }
        meeting.inviteUsers(activity, type, uids);
    }
}
