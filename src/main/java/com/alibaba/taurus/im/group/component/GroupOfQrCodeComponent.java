/*
 * Builds a group QR code card component by creating its view from the given activity along with
 * its presenter, and hands both to the component framework through getView and getPresenter.
 */
package com.alibaba.taurus.im.group.component;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class GroupOfQrCodeComponent extends BaseComponent<GroupOfQrCodeComponentView, GroupOfQrCodeComponentPresenter> {
    private GroupOfQrCodeComponentView componentView;
    private GroupOfQrCodeComponentPresenter componentPresenter;

    public GroupOfQrCodeComponent(Activity activity) {
        componentView = new GroupOfQrCodeComponentView(activity);
        componentPresenter = new GroupOfQrCodeComponentPresenter();
    }

    @Override
    public GroupOfQrCodeComponentView getView() {
        return componentView;
    }

    @Override
    public GroupOfQrCodeComponentPresenter getPresenter() {
        return componentPresenter;
    }
}
