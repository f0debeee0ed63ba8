/*
 * Header notification shown while the license is expired. initView stores the controller, shows
 * the header at once if AuthStateManager already reports expiry, and registers for
 * LicenseExpiredMessage broadcasts that later show or hide it. bindController unregisters that
 * receiver and hides the controller it is given.
 */
package com.alibaba.taurus.dingtalkadapter.im;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.taurus.im.header.HeaderNotificationController;
import com.alibaba.taurus.im.header.HeaderNotificationView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.login.AuthStateManager;
import com.alibaba.taurus.im.login.LicenseExpiredMessage;
import com.alibaba.taurus.im.utils.IMLogger;

public class LicenseExpiredHeaderView implements HeaderNotificationView {
    private static final String TAG = "LicenseExpiredHeaderView";
    private HeaderNotificationController controller;
    /**
     * Kept in a field so that the same receiver instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private MessageReceiver<LicenseExpiredMessage> licenseExpiredReceiver = this::onLicenseExpiredMessage;

    private void onLicenseExpiredMessage(LicenseExpiredMessage message) {
        if (message == null) {
            return;
        }
        IMLogger.logInfo(TAG, "licenseExpiredMessageMessageReceiver " + message.licenseExpired);
        // Messages that arrive before initView has stored a controller are dropped, not queued.
        if (controller == null) {
            return;
        }

        if (true == message.licenseExpired) {
            controller.show();
        } else {
            controller.hide();
        }
    }

    @Override
    public void initView(Context context, HeaderNotificationController controller) {
        this.controller = controller;
        if (AuthStateManager.getInstance().getLicenseExpired()) {
            this.controller.show();
        }
        BundlePlatform.registerReceiver(LicenseExpiredMessage.class, licenseExpiredReceiver);
    }

    @Override
    public View createView(Context context, ViewGroup parent, HeaderNotificationController controller) {
        // The context must be an Activity; any other Context fails the cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_taurus_session_header_license, null, false);
        layout.setOnClickListener(LicenseExpiredHeaderView::onHeaderClicked);
        return layout;
    }

    @Override
    public void bindController(HeaderNotificationController controller) {
        BundlePlatform.unregisterReceiver(LicenseExpiredMessage.class, licenseExpiredReceiver);
        controller.hide();
    }

    @Override
    public int getViewType() {
        // View type code that keeps this header distinct from the network header's 100000.
        return 10000;
    }

    @Override
    public String getIdentifier() {
        return "license_expired";
    }

    private static void onHeaderClicked(View view) {

    }

}
