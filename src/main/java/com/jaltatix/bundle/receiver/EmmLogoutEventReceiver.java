/*
 * On the DingTalk logout event, resets the parsed strategy items and then has the strategy manager
 * clear its stored local data.
 */
package com.jaltatix.bundle.receiver;

import android.os.Bundle;

import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.dingtalk.extension.annotation.Event;
import com.jaltatix.bundle.MainBundle;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.utils.StrategyResolution;

@Event(event = "dingtalk.account.logout")
public class EmmLogoutEventReceiver implements EventReceiver {
    private static final String TAG = "EmmLogoutEventReceiver";

    @Override
    public void onEvent(String event, Bundle data) {
        switch (event) {
            case "dingtalk.account.logout":
                logout();
                break;
        }
    }
    private void logout(){
        EmmLogUtils.e(TAG,"logout start");
        // The parsed strategy items are reset first, then the stored data is cleared.
        StrategyResolution.initStrategyItems();
        EmmSDK.getStategyManager().cleanNativeData(MainBundle.getBundleContext().getApplication());
    }

}
