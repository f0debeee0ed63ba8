package com.quatenex.meetingsdk.net.http;

import java.util.List;

/**
 * The parameter the meeting page (swindexloading) is opened with: what to do (type, 2 invites)
 * and the users it concerns.
 */
public class CallRequestH5Json {
    public int type;
    public List<String> userIds;

    public static CallRequestH5Json create() {
        return new CallRequestH5Json();
    }
}
