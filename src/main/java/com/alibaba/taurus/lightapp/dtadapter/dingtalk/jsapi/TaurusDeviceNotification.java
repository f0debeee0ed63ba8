/*
 * Overrides two device notification actions. alert shows a dialog built from the request arguments
 * on the UI thread and answers when the dialog reports back; toast shows the "text" argument and
 * answers at once; both reply through success or fail with the request's callbackId.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.device.DialogUtils;
import com.alibaba.lightapp.runtime.plugin.device.Notification;

public class TaurusDeviceNotification extends Notification {
    @Override
    @PluginAction(async = true)
    public ActionResponse alert(final ActionRequest request) {
        // The dialog must be built on the UI thread, so the answer comes later from the dialog
        // callback.
        runOnUiThread(() -> showAlertDialog(request));
        return ActionResponse.furtherResponse();
    }

    private void showAlertDialog(final ActionRequest request) {
        DialogUtils dialogUtils = new DialogUtils(getContext());
        dialogUtils.popAlertDialog(request.args, new DialogUtils.DialogCallback() {
            @Override
            public void dialogCallbackSuccess(int i, String s) {
                // Success is sent for any button; the index and text passed in are not forwarded.
                TaurusDeviceNotification.this.success(request.callbackId);
            }

            @Override
            public void dialogCallbackFail(Exception e) {
                TaurusDeviceNotification.this.fail(Plugin.buildErrorResult(3, e.getMessage()), request.callbackId);
            }
        });
    }

    @Override
    @PluginAction(async = true)
    public ActionResponse toast(ActionRequest request) {
        try {
            // getString throws when "text" is missing, which lands in the catch and fails with
            // code 3.
            String content = request.args.getString("text");
            ToastUtil.show(DinggovAppContext.getApplication(), content);
            success(request.callbackId);
        } catch (Exception e) {
            e.printStackTrace();
            fail(Plugin.buildErrorResult(3, e.getMessage()), request.callbackId);
        }
        return ActionResponse.furtherResponse();
    }
}
