/*
 * Keys for reading remote configuration entries: the feedback and help-center URLs, and the
 * home-page floating icon's content, image and link.
 */
package com.alibaba.taurus.user.interfaze.constant;

public class RemoteConfigKey {

    /**
     * 意见反馈
     */
    public static final String FEED_BACK_URL = "feed_back_url";



    /**
     * 帮助中心
     */
    public static final String HELP_CENTER_URL = "help_center_url";

    /**
     * 首页飞图标内容
     */
    public static final String HOME_FLOATING_CONTENT = "home_floating_content";

    /**
     * 首页飞图标图标
     */
    public static final String HOME_FLOATING_ICON = "home_floating_icon";

    /**
     * 首页飞图标url
     */
    public static final String HOME_FLOATING_URL = "home_floating_url";

}
