/*
 * Pairs one home top-bar view object with one message box so they travel as a single value. Both
 * fields start out null.
 */
package com.alibaba.taurus.im.notification.bannerv2.model;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeTopBar;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxVO;

public class TopBarModel {
    public EpHomeTopBar.HomeTopViewObject topViewObject;
    public MessageBoxVO messageBox;
}
