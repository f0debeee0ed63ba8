/*
 * Header notification shown while the device has no network connection; tapping it opens the
 * system wireless settings. initView observes NetConnectionLiveData on the context's lifecycle,
 * hiding the header on true and showing it on false. bindController only hides it.
 */
package com.alibaba.taurus.dingtalkadapter.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.taurus.im.header.HeaderNotificationController;
import com.alibaba.taurus.im.header.HeaderNotificationView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.NetConnectionLiveData;

public class NetworkErrorHeaderView implements HeaderNotificationView {
    private static final String TAG = "NetworkErrorHeaderView";

    @Override
    public void initView(Context context, HeaderNotificationController controller) {
        // The context must be a LifecycleOwner. The observation ends with that owner's lifecycle,
        // because LiveData removes observers when the owner is destroyed.
        NetConnectionLiveData liveData = new NetConnectionLiveData(context);
        liveData.observe(
                ((LifecycleOwner) context),
                aBoolean -> updateHeaderVisibility(controller, aBoolean));
    }

    private static void updateHeaderVisibility(HeaderNotificationController controller, Boolean aBoolean) {
        if (true == aBoolean) {
            controller.hide();
        } else {
            controller.show();
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent, HeaderNotificationController controller) {
        // The context must be an Activity for this cast to succeed.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_taurus_session_header_network, null, false);
        layout.setOnClickListener(view -> openNetworkSettings(context, view));
        return layout;
    }

    private static void openNetworkSettings(Context context, View v) {
        try {
            final Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            // Failures such as no activity handling the settings intent are caught and logged, so
            // a tap on the header cannot crash.
            context.startActivity(intent);
        } catch (Throwable e) {
            IMLogger.logError("NetworkErrorHeaderView", "im session start network setting fail:" + e.getMessage());
        }
    }

    @Override
    public void bindController(HeaderNotificationController controller) {
        controller.hide();
    }

    @Override
    public int getViewType() {
        // Type code kept distinct from the license header's 10000.
        return 100000;
    }

    @Override
    public String getIdentifier() {
        return "network_error";
    }
}
