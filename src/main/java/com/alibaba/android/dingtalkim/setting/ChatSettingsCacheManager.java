/*
 * Keeps the member list of one group in memory: loadMembers fetches it asynchronously from the
 * member service, and getMembers reads it back. A successful non-empty load clears the map before
 * storing, so at most one group id is held at a time. clearCache empties the map only if the
 * memory-optimisation gray switch was on when the singleton was created.
 */
package com.alibaba.android.dingtalkim.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSettingsCacheManager {

    private final static ChatSettingsCacheManager instance = new ChatSettingsCacheManager();

    /**
     * 群成员缓存，key为群组id，value为群成员集合
     * <p>
     * 只保留最近一次加载的群组
     */
    private final Map<String, List<MemberObject>> memberCache = new HashMap<String, List<MemberObject>>();

    /**
     * Read once, when the static singleton is built, so a later change of the gray switch does not
     * affect clearCache in the running process.
     */
    private final boolean clearCacheEnabled = IMGrayUtil.isMemoryOptEnabled();

    private ChatSettingsCacheManager() {
    }

    public static ChatSettingsCacheManager getInstance() {
        return instance;
    }

    /**
     * 加载并缓存群成员
     *
     * @param groupId:群组id
     * @param activity:为空时不加载
     */
    public void loadMembers(final String groupId, Activity activity) {
        // The activity is only checked for null; it is not passed on to the member service.
        if (TextUtils.isEmpty(groupId) || activity == null) {
            return;
        }

        MemberServiceImpl.getInstance().getMembers(groupId, new CallbackWrapper<List<MemberObject>>() {
            @Override
            public void onSuccess(List<MemberObject> memberObjects) {
                storeMembers(memberObjects);
            }

            private void storeMembers(List<MemberObject> memberObjects) {
                // A null or empty result leaves the previously cached group untouched, and
                // clearing before put keeps the map to a single entry.
                if (!CollectionUtils.isEmpty(memberObjects)) {
                    memberCache.clear();
                    memberCache.put(groupId, memberObjects);
                }
            }
        });
    }

    /**
     * 取缓存中群成员集合
     * @param groupId:群组id
     * @return:群成员集合
     */
    public List<MemberObject> getMembers(String groupId) {
        // Gives null for an empty id and for an empty cache, and the lookup also gives null when a
        // different group is cached.
        if (TextUtils.isEmpty(groupId) || memberCache.isEmpty()) {
            return null;
        }

        return memberCache.get(groupId);
    }

    /**
     * 开关开启时清空缓存
     */
    public void clearCache(){
        // With the switch off, the cached group stays until a later load replaces it.
        if (clearCacheEnabled) {
            memberCache.clear();
        }
    }
}
