/*
 * Shows a loading layout while the inherited logic sends the reboot broadcast and ends the
 * process.
 */
package com.alibaba.android.dingtalkbase.service.reboot;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.ProcessRebootUtils;

public class RebootLoadingActivity extends BaseRebootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reboot_loading);
        ProcessRebootUtils.log("RebootLoadingActivity onCreate", true);
    }

    @Override
    public void onDestroy() {
        // Logged before super.onDestroy because that call kills the process, so a later log would
        // never be written.
        ProcessRebootUtils.log("RebootLoadingActivity onDestroy", true);
        super.onDestroy();
    }
}
