/*
 * Redirects the router action path /action/user/profile to the page path /user/profile.html. Both
 * match methods need an exact path match, and the replace methods then supply the new path.
 */
package com.alibaba.taurus.user.kit.activator;

import android.net.Uri;

import com.alibaba.taurus.router.TaurusPathReplaceService;

public class ProfilePathReplaceService implements TaurusPathReplaceService {

    private static final String LOG_TAG = "ProfilePathReplaceService";

    private static final String ACTION_PROFILE_PATH = "/action/user/profile";
    private static final String PROFILE_PATH = "/user/profile.html";

    @Override
    public Uri replaceUri(Uri uri) {
        return uri.buildUpon().path(PROFILE_PATH).build();
    }

    @Override
    public boolean matchPath(String s) {
        return ACTION_PROFILE_PATH.equals(s);
    }

    @Override
    public boolean matchUri(Uri uri) {
        return ACTION_PROFILE_PATH.equals(uri.getPath());
    }

    @Override
    public String getName() {
        return LOG_TAG;
    }

    @Override
    public String replacePath(String s) {
        return PROFILE_PATH;
    }
}
