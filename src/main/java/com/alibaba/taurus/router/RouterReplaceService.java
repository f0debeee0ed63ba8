/*
 * Plugs into ARouter's PathReplaceService hook and delegates rewriting to the
 * TaurusPathReplaceService entries in the shared static map. The first entry that accepts a path
 * or Uri rewrites it, and anything no entry accepts passes through unchanged.
 */
package com.alibaba.taurus.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouterReplaceService implements PathReplaceService {

    /**
     * ConcurrentHashMap lets entries be added while lookups iterate. Its iteration order does not
     * follow insertion, so when two services accept the same path, which one wins is not fixed.
     */
    static Map<String, TaurusPathReplaceService> pathReplaceServices = new ConcurrentHashMap<>();

    @Override
    public String forString(String path) {
        for (TaurusPathReplaceService pathReplaceService : pathReplaceServices.values()) {
            if (pathReplaceService.canReplacePath(path)) {
                path = pathReplaceService.replacePath(path);
                // Stopping at the first match applies one replacement, not a chain of them.
                break;
            }
        }
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        for (TaurusPathReplaceService pathReplaceService : pathReplaceServices.values()) {
            if (pathReplaceService.canReplaceUri(uri)) {
                uri = pathReplaceService.replaceUri(uri);
                break;
            }
        }
        return uri;
    }

    @Override
    public void init(Context context) {

    }
}
