/*
 * Router hook that rewrites the exact path /action/ding/list to /ding/list and leaves the rest of
 * the URI unchanged.
 */
package com.alibaba.taurus.android.ding.utils;

import android.net.Uri;

import com.alibaba.taurus.router.TaurusPathReplaceService;

public class DingPathReplaceService implements TaurusPathReplaceService {
    private static final String TAG = "DingPathReplaceService";
    private static final String ACTION_LIST_PATH = "/action/ding/list";

    /**
     * 处理交给路由后的path（host 和 path）
     **/
    @Override
    public Uri replaceUri(Uri uri) {
        // buildUpon keeps scheme, authority, query and fragment, so only the path changes;
        // replacePath ignores its argument, so any URI passed here ends up with /ding/list.
        Uri.Builder builder = uri.buildUpon();
        return builder.path(replacePath(uri.getPath())).build();
    }

    /**
     * 判断uri的path是否需要替换
     */
    @Override
    public boolean shouldReplacePath(String path) {
        // Exact string match: "/action/ding/list/" or a null path returns false.
        return ACTION_LIST_PATH.equals(path);
    }

    /**
     * 判断uri的path是否需要替换
     */
    @Override
    public boolean shouldReplaceUri(Uri uri) {
        return ACTION_LIST_PATH.equals(uri.getPath());
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 具体的path替换逻辑，uri主要的path替换逻辑
     */
    @Override
    public String replacePath(String path) {
        return "/ding/list";
    }
}
