/*
 * Decides whether the current user and device fall inside a gray rollout described by a
 * GrayConfig. Black lists are checked first: the uid list is matched against the login access
 * token and the did list against the device utdid. Next, each id is mapped to a stable bucket that
 * is tested against a two-value range. Only if neither bucket matches are the white lists
 * consulted. Buckets are cached per id in a plain HashMap held by the single instance.
 */
package com.alibaba.taurus.ipatch;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.taurus.utils.LoggerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class InstantPatchGrayManager {
    private static final String TAG = "InstantPatchGrayManager";

    private Map<String, Integer> bucketCache = new HashMap<>();

    private InstantPatchGrayManager() {
    }

    static InstantPatchGrayManager getInstance() {
        return Holder.INSTANCE;
    }

    boolean isHitGray(GrayConfig grayConfig) {
        String accessToken = LoginManager.getInstance().getAccessToken();
        String utdid = DeviceInfo.getInstance().getUtdid();

        // Either black-list match returns false before any range or white list is considered; an
        // empty id skips its own black-list check.
        if (!TextUtils.isEmpty(accessToken) && containsItem(grayConfig.uidBlackList, accessToken)) {
            LoggerHelper.getInstance().logInfo(TAG, "uid is in black list!");
            return false;
        }

        if (!TextUtils.isEmpty(utdid) && containsItem(grayConfig.didBlackList, utdid)) {
            LoggerHelper.getInstance().logInfo(TAG, "did is in black list!");
            return false;
        }

        boolean hit = false;

        if (!hit) {
            // The device id is tried before the token; a bucket in range for either one is enough.
            hit = inRange(grayConfig.ranges, utdid)
                    || inRange(grayConfig.ranges, accessToken);
        }

        if (!hit) {
            // A null id is passed straight to contains, which matches only if the list itself
            // holds a null entry.
            hit = containsItem(grayConfig.didWhiteList, utdid)
                    || containsItem(grayConfig.uidWhiteList, accessToken);
        }

        return hit;
    }

    private <T> boolean containsItem(Collection<T> collection, T item) {
        return collection != null && collection.contains(item);
    }

    private boolean inRange(List<Integer> ranges, String id) {
        boolean result = false;

        // Only a list of exactly two values counts as a range, and both ends are inclusive; any
        // other size yields false.
        if (ranges != null && ranges.size() == 2) {
            int begin = ranges.get(0);
            int end = ranges.get(1);

            int random = bucketOf(id);

            LoggerHelper.getInstance().logInfo(TAG, "ranges:" + ranges + ", random:" + random);

            if (random >= begin && random <= end) {
                result = true;
            }

        }

        return result;
    }

    private int bucketOf(String id) {
        Integer bucket = bucketCache.get(id);
        if (bucket == null) {
            long hash = hashOf(id);
            Random random = new Random(hash);
            // nextInt can be negative and Java's % keeps the sign, so buckets run from -4999 to
            // 4999. A range such as [0, 999] therefore covers only part of the positive half.
            bucket = random.nextInt() % 5000;

            bucketCache.put(id, bucket);
        }

        return bucket;
    }

    private long hashOf(String id) {
        // Code points are folded in base ten: for "ab", 97 becomes 10*97+98 = 1068. Null and empty
        // ids both give 0 and so share one bucket. Long ids wrap the long silently but still give
        // the same seed each time.
        long hash = 0L;
        if ((id != null) && (!"".equals(id))) {
            int len = id.length();
            if (len > 0) {
                for (int i = 0; i < len; ++i) {
                    hash = 10L * hash + id.codePointAt(i);
                }
            }
        }
        return hash;
    }

    /**
     * The white lists and the range are bound to the JSON names "uids", "dids" and "proportion";
     * the black lists use their field names. Every list defaults to empty, never null, unless the
     * JSON sets it to null.
     */
    static class GrayConfig {
        @JSONField(name = "uids")
        public List<String> uidWhiteList = new ArrayList<String>(0);

        @JSONField(name = "dids")
        public List<String> didWhiteList = new ArrayList<String>(0);

        public List<String> uidBlackList = new ArrayList<>(0);
        public List<String> didBlackList = new ArrayList<>(0);

        @JSONField(name = "proportion")
        public List<Integer> ranges = new ArrayList<Integer>(0);
    }

    /**
     * The instance is created when getInstance first touches Holder.
     */
    static class Holder {
        private static final InstantPatchGrayManager INSTANCE = new InstantPatchGrayManager();

        private Holder() {

        }
    }
}
