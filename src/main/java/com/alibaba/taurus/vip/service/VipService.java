package com.alibaba.taurus.vip.service;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.vip.model.VipStatus;

/**
 * The VIP tags of the logged-in user, registered with BundlePlatform by the account bundle.
 */
public interface VipService {

    void fetchVipStatus(String tenantId, String employeeCode, BaseServiceCallBack<VipStatus> callback);

    VipStatus getVipStatus();

    /** "vip", "vvip", "vvvip", or "common" when the user has no VIP tag. */
    String getVipTagValue();

    /** The user's level, as getVipTagValue gives it. */
    String getVipLevel();

    /** The user's layer for traces, as getVipTagValue gives it. */
    String getVipLayer();

    void refreshVipInfo(String tenantId, String employeeCode);

    /** Refreshes the tags of the user who has just logged in. */
    void updateUserInfo(String tenantId, String employeeCode);

    void clearUserTags();

    /** Drops the tags of the user who logs out. */
    void onLogout();
}
