/*
 * A helper page that turns the app icon on through AppUtil as soon as it is created and then
 * finishes, logging whether this app is profile owner; it sets no layout.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.DeviceOwnerPolicyImpl;

/**
 * 启用应用图标后立即关闭的助手页面
 *
 */
public class WorkProfileHelperActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NsLog.d("WorkProfileHelperActivity", "======WorkProfileHelperActivity====enable app icon===isProfileOwner："
                + DeviceOwnerPolicyImpl.getInstance().isProfileOwnerApp(this));
        
        //永远显示应用图标
        AppUtil.setAppIconEnable(WorkProfileHelperActivity.this, true);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the window visible on resume, even though onCreate has already called finish.
        setVisible(true);
    }
}
