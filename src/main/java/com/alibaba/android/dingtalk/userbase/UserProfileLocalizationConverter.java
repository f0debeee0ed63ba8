package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/**
 * Localizes a user profile once it is converted from the server model (names and titles in the
 * user's language). The host installs one through UserEngineInterface; without one, profiles stay
 * as the server sent them.
 */
public interface UserProfileLocalizationConverter {
    void convert(UserProfileObject profile);
}
