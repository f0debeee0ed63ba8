/*
 * Routes the meeting-list action to its page path. Both matches overloads accept only a path that
 * is exactly /action/main_meeting, and replace puts /meeting/meetingList in its place.
 */
package com.alibaba.taurus.avmeeting.impl.router;

import android.net.Uri;

import com.alibaba.taurus.router.TaurusPathReplaceService;

public class MeetingListReplaceService implements TaurusPathReplaceService {
    private static final String TAG = "MeetingListReplaceService";
    private static final String MEETING_LIST_PATH = "/action/main_meeting";

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean matches(Uri uri) {
        return MEETING_LIST_PATH.equals(uri.getPath());
    }

    @Override
    public boolean matches(String str) {
        return MEETING_LIST_PATH.equals(str);
    }

    @Override
    public String replace(String str) {
        // The argument is ignored, so this returns /meeting/meetingList even for a string that
        // matches would reject.
        return "/meeting/meetingList";
    }

    @Override
    public Uri replace(Uri uri) {
        return uri.buildUpon().path("/meeting/meetingList").build();
    }
}
