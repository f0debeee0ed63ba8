/*
 * A message host that also provides its navigation bar configuration.
 */
package com.alibaba.android.dingtalkim.plugin.host;

import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;

public interface IChatNavBarHost extends IChatMsgHost {
    NavBarConfigObj getNavBarConfig();
}
