/*
 * Handles DingTalk push events whose topic is "emm_server_custom_msg" and treats the pushed data
 * as a command string. The command "erase_app_data" calls the security handler's onSuccess, and
 * "erase_app_data_and_destroy_key" calls its onFailure. Other topics and commands are ignored.
 */
package com.jaltatix.bundle.receiver;

import android.os.Bundle;

import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.dingtalk.extension.annotation.Event;
import com.jaltatix.bundle.EMMSecurityHandler;
import com.jaltatix.emm.log.EmmLogUtils;

@Event(event = "dingtalk.isv.push")
public class EMMPushEventReceiver implements EventReceiver {
    private static final String TAG = EMMPushEventReceiver.class.getSimpleName();

    @Override
    public void onEvent(String event, Bundle data) {
        switch (event) {
            case "dingtalk.isv.push":
                // Only the topic decides whether the payload is read as a command; pushes on other
                // topics pass through untouched.
                String topic = data.getString("topic");
                if (topic.equals("emm_server_custom_msg")){
                    String payLoad = data.getString("data");
                    handleCmd(payLoad);
                }
                break;
        }
    }

    private void handleCmd(String payLoad){
        // A push without data does nothing.
        if (payLoad ==null){
            return;
        }
        switch (payLoad){
            case "erase_app_data":
                EmmLogUtils.e(TAG,"擦除应用数据，调用logoutAction");
                EMMSecurityHandler.getInstance().getSecurityHandler().onSuccess();
                break;
            case "erase_app_data_and_destroy_key":
                EmmLogUtils.e(TAG,"擦书应用数据并摧毁密钥，调用disableLoginAction");
                EMMSecurityHandler.getInstance().getSecurityHandler().onFailure();
                break;
            default:
                break;
        }
    }
}
