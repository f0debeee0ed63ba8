/*
 * Decides whether the group-identity feature applies to a conversation and builds the H5 page URLs
 * used for it. Each setting starts from a flavor resource default, which the "app_config"
 * namespace of ConfigService overrides when that service is available. The feature flag is
 * combined with conversation-type exclusions for large, co-connect and smart conversations.
 */
package com.alibaba.taurus.im.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;

public class MemberGroupUtils {

    public static final String TAG = "MemberGroupUtils";

    public static final String h5UrlConfigKey = "conversation_group_identity_h5_url";
    public static final String guideH5UrlConfigKey = "conversation_group_identity_guide_h5_url";
    public static final String enableFeatureConfigKey = "enable_conversation_group_identity";

    public static final String defaultLocale = "zh_CN";

    /**
     * 根据UID获取 跳转群名片详情的H5地址
     *
     * @param cid
     * @param uid
     * @return
     */
    public static String buildConvGroupIdentityH5Url(String cid, String uid) {

        //1.获取群名片H5配置地址
        String configUrl = FlavorConfigUtils.getString(R.string.conversation_group_identity_h5_url);
        ConfigService confService = BundlePlatform.getService(ConfigService.class);
        if (confService != null) {
            configUrl = confService.getStringConfigForNamespace("app_config", h5UrlConfigKey, configUrl);
        }
        IMLogger.logInfo(TAG, "getConvGroupIdentityH5Url configUrl = " + configUrl);
        // This check runs after the remote override, so an empty configured value disables the URL
        // even when the resource default is set.
        if (TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(uid)) {
            return null;
        }

        //2.拼接带有cid的H5地址
        String domainSuffix = "@" + AuthService.getInstance().getDomain();
        // A cid that already contains "@" is kept as is, while the uid always gets the domain
        // suffix.
        if (!cid.contains("@")) {
            cid = cid + domainSuffix;
        }

        String convGroupIdentityH5Url;
        // For example, with configUrl U (no "?"), cid "123", uid "456" and domain D, the result is
        // U?cid=123@D&uid=456@D. If U already has a query, "&" is used instead of "?".
        if (configUrl.contains("?")) {
            convGroupIdentityH5Url = configUrl + "&" + "cid" + "=" + cid + "&uid=" + uid + domainSuffix;
        } else {
            convGroupIdentityH5Url = configUrl + "?" + "cid" + "=" + cid + "&uid=" + uid + domainSuffix;
        }
        IMLogger.logInfo(TAG, "getConvGroupIdentityH5Url convGroupIdentityH5Url = " + convGroupIdentityH5Url);

        return convGroupIdentityH5Url;
    }

    /**
     * 是否开启群名片功能
     *
     * @param conversation 会话数据
     * @return
     */
    public static boolean isConvGroupIdentityFeatureOpen(Conversation conversation) {

        Boolean enableFeature = FlavorConfigUtils.getBoolean(R.string.enable_conversation_group_identity, false);
        ConfigService confService = BundlePlatform.getService(ConfigService.class);
        if ((confService != null)) {
            // The remote flag overrides the resource default, and the resource default is kept
            // when the key is absent.
            enableFeature = confService.getBooleanConfigForNamespace("app_config", enableFeatureConfigKey, enableFeature);
        }
        IMLogger.logInfo(TAG, "isConvGroupIdentityFeatureOpen " + enableFeature);

        // These exclusions override the flag, so a large, co-connect or smart conversation is
        // always closed even when the feature is enabled.
        if (null == conversation
                || ConversationUtil.isLargeGroup(conversation)
                || ConversationUtil.isCoConnectConversation(conversation)
                || ConversationUtils.isSmartConversation(conversation)) {
            IMLogger.logInfo(TAG, "large group or CoConnectConversation");
            return false;
        }
        return enableFeature;
    }


    /**
     * 展示群名片入口
     *
     * @param conversation 会话数据
     * @return
     */
    public static boolean shouldShowConvGroupIdentity(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        boolean enabledConvGroupIdentity = isConvGroupIdentityFeatureOpen(conversation);
        if (!enabledConvGroupIdentity) {
            return false;
        }
        //大群&智能会话不能开启群名片功能
        return !ConversationUtil.isLargeGroup(conversation) && !ConversationUtils.isSmartConversation(conversation);
    }

    /**
     * 群名片使用指南
     *
     * @return
     */
    public static String getConvGroupIdentityGuideH5Url() {

        //1.获取群名片使用指南H5
        String guideUrl = FlavorConfigUtils.getString(R.string.conversation_group_identity_guide_h5_url);
        ConfigService confService = BundlePlatform.getService(ConfigService.class);
        if (confService != null) {
            // No emptiness check is applied here, so callers may receive an empty or null URL and
            // must handle it.
            guideUrl = confService.getStringConfigForNamespace("app_config", guideH5UrlConfigKey, guideUrl);
        }
        IMLogger.logInfo(TAG, "getConvGroupIdentityH5Url convGroupIdentityH5Url = " + guideUrl);

        return guideUrl;
    }

}
