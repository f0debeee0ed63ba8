/*
 * Builds engine ids that mark a Flutter page as owning its own engine or sharing one, and later
 * tells the two kinds apart by prefix alone. generateUniqueId picks the unique kind whenever the
 * all-page gray switch is on or the caller asks for it, and the shared kind otherwise. Each id is
 * the kind's prefix, a random UUID, an underscore and the page description. A null or empty
 * description is returned unchanged and matches neither prefix check.
 */
package com.alibaba.dingtalk.flutterimpl.multiengine.factory;

import android.text.TextUtils;

import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.doraemon.utils.StringUtils;

import java.util.UUID;

public class DTUniqueIdFactory {

    private static final DTUniqueIdFactory instance = new DTUniqueIdFactory();

    public static DTUniqueIdFactory getInstance() {
        return instance;
    }

    private DTUniqueIdFactory() {
    }

    private static final String SHARED_ENGINE_PREFIX = "DutterSharedEngine-";

    private static final String UNIQUE_ENGINE_PREFIX = "DutterUniqueEngine-";

    /**
     * 生成唯一id
     *
     * @param enableUniqueEngine 是否独享引擎
     * @param pageDesc           页面描述
     * @return 唯一id
     */
    public String generateUniqueId(boolean enableUniqueEngine, String pageDesc) {
        // The global switch overrides the caller's flag, so enableUniqueEngine matters only when
        // the switch is off.
        if (FlutterGrayUtil.isAllPageMultiEngineEnabled()) {
            String uniqueEngineId = generateUniqueEngineId(pageDesc);
            FlutterTraceUtil.trace("all page open multi engine, uniqueId: " + uniqueEngineId + " , page: "
                    + pageDesc);
            return uniqueEngineId;
        } else if (enableUniqueEngine) {
            String uniqueEngineId = generateUniqueEngineId(pageDesc);
            FlutterTraceUtil.trace("current page open multi engine, uniqueId: " + uniqueEngineId + " , page: "
                    + pageDesc);
            return uniqueEngineId;
        } else {
            String sharedId = generateSharedId(pageDesc);
            FlutterTraceUtil.trace("current page open shared engine, uniqueId: " + sharedId + " , page: " + pageDesc);
            return sharedId;
        }
    }

    private String generateSharedId(String pageDesc) {
        // A null or empty description comes back as is, with no prefix or UUID, so both
        // isSharedEngineId and isUniqueEngineId return false for it.
        if (TextUtils.isEmpty(pageDesc)) {
            return pageDesc;
        }

        // For example, page description "chat" yields "DutterSharedEngine-", then a 36-character
        // random UUID, then "_chat", so two calls with the same page never share an id.
        return StringUtils.getAppendString(SHARED_ENGINE_PREFIX,
                UUID.randomUUID().toString(),
                "_",
                pageDesc);
    }

    private String generateUniqueEngineId(String pageDesc) {
        if (TextUtils.isEmpty(pageDesc)) {
            return pageDesc;
        }

        return StringUtils.getAppendString(UNIQUE_ENGINE_PREFIX,
                UUID.randomUUID().toString(),
                "_",
                pageDesc);
    }

    public boolean isUniqueEngineId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Only the prefix is checked, so any string starting with the unique prefix counts,
        // whether or not it was generated here.
        return id.startsWith(UNIQUE_ENGINE_PREFIX);
    }

    public boolean isSharedEngineId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return id.startsWith(SHARED_ENGINE_PREFIX);
    }

}
