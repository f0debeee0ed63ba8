package com.alibaba.taurus.user.kit.profile.form.handler;

import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;

/**
 * Acts on a tap on a profile form item; returns the item's new checked state.
 */
public interface IDynamicHandler {
    boolean handle(ProfileUserData.ItemInfoBean itemInfoBean);
}
