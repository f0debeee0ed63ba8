package com.alibaba.taurus.user.interfaze.plugin.profile;

import android.content.Context;

import com.alibaba.taurus.user.interfaze.bean.UserBean;

/**
 * What a profile action works on: the screen that shows the profile, the profile shown, and where
 * the profile was opened from.
 */
public class ProfileContext {
    public Context context;
    public UserBean userBean;
    public String source;
}
