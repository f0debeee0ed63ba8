/*
 * On a header menu click, looks up ContactNavService through BundlePlatform and opens its staff
 * selector in the clicking context.
 */
package com.alibaba.taurus.user.kit.feature;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;

public class AddContactPlugin implements HeaderMenuItem.HeaderMenuHandler {


    @Override
    public void onMenuClick(Context context, HeaderMenuItem headerMenuItem) {
        BundlePlatform.getService(ContactNavService.class).openStaffSelector(context);
    }
}
