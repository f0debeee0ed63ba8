/*
 * Resolves a conversation's work-group tag from its "groupTagConfig" extension, or from a group
 * member's extension map as a fallback. It then turns the tag into locale-specific text or a
 * label, or binds its mark to a GroupTagView. loadGroupTag is the single path every tag lookup
 * goes through: it prefers a JSON value read through MainModuleInterface's Lemon store and
 * otherwise reads an object inside the "im_group_tag_config" cloud setting. Parsed tags are cached
 * per config in two maps owned by the single shared instance. The image helpers are separate: they
 * merge caller params with IM auth params and hand the load to the Doraemon "IMAGE" artifact.
 */
package com.alibaba.android.dingtalkim.grouptag;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Class Description: 工作群标记工具类
 */
public class GroupTagLemonCSFactory {
    private static final String TAG = "GroupTagFactory";

    /**
     * 空标记占位对象
     */
    private static final GroupTag EMPTY_TAG = new GroupTag();

    /**
     * Tags from the cloud setting, keyed by config. Also holds EMPTY_TAG for every config whose
     * cloud JSON yielded no object.
     */
    private HashMap<String,GroupTag> cloudTagCache = new HashMap<>();
    /**
     * Tags parsed from Lemon JSON, keyed by config; EMPTY_TAG marks a config whose Lemon JSON
     * parsed to no object. This map is checked before Lemon is queried, so any entry here stops
     * later Lemon and cloud lookups for that config.
     */
    private HashMap<String,GroupTag> lemonTagCache = new HashMap<>();


    private GroupTagLemonCSFactory() {

    }

    /**
     * Returns the one instance held by SingleTonHolder, created when that holder class is first
     * initialized, so both caches are shared by every caller.
     */
    public static GroupTagLemonCSFactory getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * 获取工作群标签文本
     *
     * @param conversation 会话
     * @return 带有标签的文本
     */
    public String getTagText(Conversation conversation) {
        return getTagTextForUser(conversation, null);
    }

    /**
     * 获取针对用户的工作群标签文本
     *
     * @param conversation 会话
     * @param user         用户
     * @return 带有标签的文本
     */
    public String getTagTextForUser(Conversation conversation, UserProfileObject user) {
        if (conversation == null) {
            return null;
        }
        // A null or empty config with no user makes loadGroupTag return null, so the text is null
        // too.
        String config = conversation.extension("groupTagConfig");
        return resolveTagText(config, user);
    }

    /**
     * 从扩展字段获取标记文本
     *
     * @param extension 扩展字段
     * @return 标记文本
     */
    public String getTagTextFromMap(Map<String, String> extension) {
        if (extension == null) {
            return null;
        }

        String config = extension.get("groupTagConfig");
        // No user is passed, so an empty config here gets no fallback to a member's extension map.
        UserProfileObject user = null;
        return resolveTagText(config, user);
    }

    /**
     * 从标签配置解析出标签文本
     *
     * @param config 标签配置
     * @param user 群成员
     * @return 标签文本
     */
    private String resolveTagText(String config, UserProfileObject user) {
        // Text falls back to defaultText for any locale other than simplified Chinese, traditional
        // Chinese or Japanese; the checks run in this order, so the first match wins.
        GroupTag groupTag = loadGroupTag(config, user);
        if (groupTag != null) {
            if (AndTools.isSimplifiedChinese()) {
                return groupTag.zhCnText;
            }
            if (AndTools.isTraditionalChinese()) {
                return groupTag.zhTwText;
            } else if (AndTools.isJapanese()) {
                return groupTag.jaText;
            }
            return groupTag.defaultText;
        }
        return null;
    }

    /**
     * 获取工作群标签的标签内容
     *
     * @param conversation 会话
     * @return 工作群标签的标签内容
     */
    public String getTagLabel(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        // Reads the config from the whole extension map via getTagFromMap, so unlike
        // getTagTextForUser there is no member fallback.
        GroupTag groupTag = getTagFromMap(conversation.extension());
        if (groupTag != null) {
            if (AndTools.isSimplifiedChinese()) {
                return groupTag.zhCnLabel;
            }
            if (AndTools.isTraditionalChinese()) {
                return groupTag.zhTwLabel;
            }
            if (AndTools.isJapanese()) {
                return groupTag.jaLabel;
            }
            if (AndTools.isKorean()) {
                return groupTag.koLabel;
            }
            if (AndTools.isThai()) {
                return groupTag.thLabel;
            }
            if (AndTools.isVietnamese()) {
                return groupTag.viLabel;
            }
            // Unlike resolveTagText there is no default text: a locale outside these six yields
            // null even when a tag exists.
            return null;
        }
        return null;
    }

    /**
     * 从map中获取群标签
     *
     * @param extension 扩展字段
     * @return 工作群标签
     */
    public GroupTag getTagFromMap(Map<String, String> extension) {
        if (extension == null) {
            return null;
        }
        String config = extension.get("groupTagConfig");
        return loadGroupTag(config, null);
    }

    /**
     * 获取工作群标签
     *
     * @param conversation 会话
     * @return 工作群标签
     */
    public GroupTag getTag(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String config = conversation.extension("groupTagConfig");
        return loadGroupTag(config, null);
    }

    /**
     * 获取工作群标签配置
     *
     * @param user 群成员
     * @return 工作群标签配置
     */
    private static String extractTagConfig(UserProfileObject user) {
        // Returns null when the member or its extension map is missing, which leaves loadGroupTag
        // with an empty config.
        if (user == null || user.extensionMap == null) {
            return null;
        }
        return user.extensionMap.get("groupTagConfig");
    }

    /**
     * 从标签配置加载工作群标签
     *
     * @param config 标签配置
     * @param user   群成员
     * @return 工作群标
     */
    @SuppressWarnings("ConstantConditions")
    public GroupTag loadGroupTag(String config, UserProfileObject user) {
        // The member's config is used only when the conversation's own config is empty; a
        // non-empty conversation config always wins.
        if (TextUtils.isEmpty(config) && user != null) {
            config = extractTagConfig(user);
        }

        // 1. 配置为空
        if (StringUtils.isEmpty(config)) {
            return null;
        }

        // 2. 缓存命中
        GroupTag groupTag = lemonTagCache.get(config);
        // A cached EMPTY_TAG is reported as null, so a config known to have no tag is not parsed
        // again; identity comparison works because EMPTY_TAG is one shared instance.
        if (groupTag != null) {
            return groupTag == EMPTY_TAG ? null : groupTag;
        }

        // 3. 获取Lemon对应的格式（首选）
        String groupTagJson = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", StringUtils.concat("group_tag_cfg_", config), "");
        // Any non-empty Lemon value selects the Lemon path, even if it later fails to parse; the
        // cloud cache and cloud setting are read only when Lemon returns empty. The Lemon key is
        // built from the prefix "group_tag_cfg_" and the config, in the "im" namespace.
        boolean isFromLemon = !TextUtils.isEmpty(groupTagJson);

        JSONObject groupTagObj = null;

        if (!isFromLemon) {
            // 4. 获取云端对应的格式
            groupTag = cloudTagCache.get(config);
            if (groupTag != null) {
                return groupTag == EMPTY_TAG ? null : groupTag;
            }

            String cloudGroupTagConfig = CloudSettingMemCache.getInstance().getValue("dt_function", "im_group_tag_config");
            // When the cloud setting is empty or not a JSON object nothing is cached, so the next
            // call for this config reads the setting again.
            if (StringUtils.isEmpty(cloudGroupTagConfig)) {
                // 对应的标签没有配置
                return null;
            }

            JSONObject cloudGroupTagConfigJSONObject = FastJsonProxy.parseJsonObject(cloudGroupTagConfig);
            if (cloudGroupTagConfigJSONObject == null) {
                return null;
            }
            // The cloud setting is one object keyed by config; a missing key leaves groupTagObj
            // null, and EMPTY_TAG is cached for it below.
            groupTagObj = cloudGroupTagConfigJSONObject.getJSONObject(config);
        } else {
            try {
                // 5. 解析返回多个时兼容
                JSONArray jsonArray = JSON.parseArray(groupTagJson);

                // Only the first element of an array is used; an empty array leaves groupTagObj
                // null, which caches EMPTY_TAG.
                if (jsonArray != null && jsonArray.size() > 0) {
                    groupTagObj = jsonArray.getJSONObject(0);
                }
            } catch (Exception e) {
                // 6. 解析返回一个时兼容
                IMTraceUtils.trace(TAG, "parse group tag as array exp: ", e.getMessage());

                try {
                    // A value that does not parse as an array is retried as a single object; if
                    // this also fails, groupTagObj stays null.
                    groupTagObj = FastJsonProxy.parseJsonObject(groupTagJson);
                } catch (Exception ee) {
                    // 7. 不带tag
                    IMTraceUtils.trace(TAG, "parse group tag as obj exp: ", ee.getMessage());
                }
            }
        }

        // The placeholder goes into the cache of the source that was read. A Lemon placeholder is
        // checked before anything else, so it also stops the cloud lookup for this config.
        if (groupTagObj == null) {
            // 8. 空对象占位
            if (isFromLemon) {
                lemonTagCache.put(config, EMPTY_TAG);
            } else {
                cloudTagCache.put(config, EMPTY_TAG);
            }
            return null;
        }

        // 9. 解析并存缓存
        groupTag = GroupTag.fromJson(groupTagObj);
        // A null result from GroupTag.fromJson is not cached, so that config is parsed again on
        // every call.
        if (groupTag != null) {
            if (isFromLemon) {
                lemonTagCache.put(config, groupTag);
            } else {
                cloudTagCache.put(config, groupTag);
            }
        }
        return groupTag;
    }

    /**
     * 给GroupTagView添加Tag
     *
     * @param targetView 要添加工作群标签的视图
     * @param groupTag   工作群标签
     */
    public void bindTag(GroupTagView targetView, GroupTag groupTag) {
        if (targetView == null || groupTag == null) {
            return;
        }
        // Only the mark text and mark colour reach the view; setImageTag there clears the drawn
        // tag when the text is empty.
        targetView.setImageTag(groupTag.markText, groupTag.markColor);
    }

    /**
     * 显示头像
     *
     * @param imageView 头像View
     * @param url       头像url
     */
    public void showImage(ImageView imageView, String url) {
        // Passes no list view and no extra params, so only the auth params reach the loader.
        doShowImage(imageView, url, null, null, null);
    }

    /**
     * 显示头像
     *
     * @param imageView View of head
     * @param url       head url
     */
    public void showImageInList(ImageView imageView, String url, AbsListView listView) {
        doShowImage(imageView, url, listView, null, null);
    }

    public void showImageWithParams(ImageView imageView, String url, Map<String, String> addedParams, Map<String, String> modifiedParams) {
        doShowImage(imageView, url, null, addedParams, modifiedParams);
    }

    /**
     * 显示头像
     *
     * @param imageView 头像View
     * @param url       头像url
     */
    private void doShowImage(ImageView imageView, String url, AbsListView listView,
                             Map<String, String> addedParams, Map<String, String> modifiedParams) {

        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        Map<String, String> headers = IMUtils.buildAuthParams("IM", null, null, null);

        Map<String, String> configMap;

        // Auth params are added after addedParams, so on a duplicate key the auth value wins. When
        // there are no auth params, addedParams itself is passed on instead of a new map.
        if (addedParams != null) {
            if (headers != null) {
                configMap = new HashMap<>();
                configMap.putAll(addedParams);
                configMap.putAll(headers);
            } else {
                configMap = addedParams;
            }
        } else {
            configMap = headers;
        }

        // listView and modifiedParams go to the image loader unchanged, and either may be null.
        imageMagician.setImageDrawable(imageView, url, listView, configMap, modifiedParams);
    }

    static class SingleTonHolder {
        private static final GroupTagLemonCSFactory instance = new GroupTagLemonCSFactory();

        private SingleTonHolder() {
        }
    }
}
