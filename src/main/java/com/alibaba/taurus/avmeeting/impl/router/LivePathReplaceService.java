/*
 * Routes the live-meeting action to its page path. Both matches overloads accept only a path that
 * is exactly /action/avmeeting/live, and replace puts /avmeeting/live in its place.
 */
package com.alibaba.taurus.avmeeting.impl.router;

import android.net.Uri;

import com.alibaba.taurus.router.TaurusPathReplaceService;

public class LivePathReplaceService implements TaurusPathReplaceService {
    private static final String TAG = "LivePathReplaceService";
    private static final String LIVE_PATH = "/action/avmeeting/live";

    @Override
    public String getName() {
        return "LivePathReplaceService";
    }

    @Override
    public boolean matches(Uri uri) {
        return LIVE_PATH.equals(uri.getPath());
    }

    @Override
    public boolean matches(String str) {
        return LIVE_PATH.equals(str);
    }

    @Override
    public String replace(String str) {
        // The argument is ignored, so this returns /avmeeting/live even for a string that matches
        // would reject.
        return "/avmeeting/live";
    }

    @Override
    public Uri replace(Uri uri) {
        return uri.buildUpon().path("/avmeeting/live").build();
    }
}
