/*
 * Collects string constants for the share module in two groups: key names under which share
 * parameters such as title, content, URLs, cover image, appid, corpid and mini-app fields are
 * passed, and identifiers naming each share channel or panel action. All are compile-time constant
 * literals, so their values are inlined into calling code, and a changed value takes effect only
 * after callers are recompiled.
 */
package com.alibaba.dingtalk.sharebase;

public class ShareInterfaceConstants {

    public static final String INTERNAL_URL_KEY = "internal_url";
    /**
     * 通知中的title
     */
    public static final String TITLE_KEY = "title";
    /**
     * 分享的内容
     */
    public static final String SHARE_CONTENT_KEY = "shareContent";
    /**
     * 要分享的网页的url
     */
    public static final String SHARE_URL_KEY = "shareUrl";
    /**
     * 要复制的url
     */
    public static final String COPY_URL_KEY = "copy_url";
    /**
     * 要分享的封面图片
     */
    public static final String COVER_URL_KEY = "converUrl";

    /**
     * 要分享的给朋友钉钉的url
     */
    public static final String FRIEND_URL_KEY = "friend_url";
    /**
     * 是否是广播直播
     */
    public static final String IS_LIVE_SHOW_PUBLIC_KEY = "isLiveShowPublic";
    /**
     * 收藏钉钉的url
     */
    public static final String FAVORITE_URL_KEY = "favorite_url";
    /**
     * sms 分享内容
     */
    public static final String SMS_CONTENT_KEY = "sms_content";
    /**
     * 打开url
     */
    public static final String BROWSER_URL_KEY = "browser_url";
    /**
     * 位置
     */
    public static final String ADDRESS_KEY = "address";

    /**
     * These key names are camelCase, matching shareContent and shareUrl rather than the snake_case
     * keys such as copy_url.
     */
    public static final String MAIN_TITLE_KEY = "mainTitle";
    public static final String SUB_TITLE_KEY = "subTitle";

    /**
     * 分享需要的 appid
     */
    public static final String APP_ID_KEY = "appid";

    /**
     * 分享需要的 corpid
     */
    public static final String CORP_ID_KEY = "corpid";

    /**
     * 分享小程序名字
     */
    public static final String MINI_APP_NAME_KEY = "miniAppName";

    /**
     * 分享小程序的大图
     */
    public static final String MINI_APP_IMG_KEY = "miniAppImg";
    /**
     * 分享小程序的微信兼容链接
     */
    public static final String MINI_APP_URL_KEY = "miniAppUrl";

    /**
     * 分享小程序时的小程序图标
     */
    public static final String MINI_APP_ICON_KEY = "miniAppIcon";

    /**
     * 分享小程序时的小程序标题
     */
    public static final String MINI_APP_TITLE_KEY = "miniAppTitle";


    /**
     * The channel identifiers below are compared as exact strings, so callers must use these
     * constants rather than retyping the text.
     */
    public static final String ANDROID_DEFAULT_TYPE = "ANDROID_DEFAUTL";

    public static final String ANDROID_SYSTEM_TYPE = "ANDROID_SYSTEM";

    public static final String DINGDING_SMS_TYPE = "DINGDING_SMS";
    public static final String DINGDING_FAVORITE_TYPE = "DINGDING_FAVORITE";

    /**
     * These two hold readable phrases rather than the upper-case identifiers used by the other
     * channel constants.
     */
    public static final String ALIPAY_TITLE = "Share to AliPay";
    public static final String QQ_TITLE = "Share to QQ";
    /**
     * 钉钉
     */
    public static final String DINGDING_FRIEND_TYPE = "DINGDING_FRIEND";
    /**
     * The constant names drop the DINGDING_ prefix that their values carry.
     */
    public static final String WORK_CIRCLE_TYPE = "DINGDING_WORK_CIRCLE";
    public static final String CONNECTION_CIRCLE_TYPE = "DINGDING_CONNECTION_CIRCLE";


    /**
     * SAVE_TO_DEVICE has no prefix, while the other panel actions here begin with DINGDING_, so a
     * prefix test on DINGDING_ misses it.
     */
    public static final String SAVE_TO_DEVICE_TYPE = "SAVE_TO_DEVICE";
    public static final String OPEN_IN_BROWSER_TYPE = "DINGDING_OPENINBROWSER";
    public static final String OPEN_IN_UC_WEB_TYPE = "DINGDING_OPENINUCWEB";
    public static final String COPY_LINK_TYPE = "DINGDING_COPYLINK";
    public static final String STICK_PAGE_TYPE = "DINGDING_STICKPAGE";
    public static final String REFRESH_TYPE = "DINGDING_REFRESH";

    /**
     * 三方
     */
    public static final String WEIXIN_FRIEND_TYPE = "THIRD_WEIXIN_CONVERSATION";
    /**
     * Most third-party values begin with THIRD_; LW_FRIEND and LW_DYNAMIC do not, and
     * MESSENGER_TYPE and QQ_ZONE_TYPE use a lower-case share_to_ form, so prefix tests miss them.
     */
    public static final String WEIXIN_CIRCLE_TYPE = "THIRD_WEIXIN_CIRCLE";
    public static final String SINA_WEIBO_TYPE = "THIRD_SINA_WEIBO";
    public static final String LW_FRIEND_TYPE = "LW_FRIEND";
    public static final String LW_DYNAMIC_TYPE = "LW_DYNAMIC";
    public static final String LINE_TYPE = "THIRD_LINE";
    public static final String MESSENGER_TYPE = "share_to_messenger";
    public static final String FACEBOOK_FRIEND_TYPE = "THIRD_FACEBOOK_FRIEND";
    public static final String WHATSAPP_FRIEND_TYPE = "THIRD_WHATSAPP_FRIEND";
    public static final String QQ_ZONE_TYPE = "share_to_qq_zone";
}
