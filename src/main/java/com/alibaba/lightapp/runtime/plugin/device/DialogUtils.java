package com.alibaba.lightapp.runtime.plugin.device;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONObject;

/**
 * The dialogs that device.notification shows for a page.
 */
public class DialogUtils {

    public interface DialogCallback {
        /**
         * The button pressed: its index and its text.
         */
        void dialogCallbackSuccess(int buttonIndex, String buttonName);

        void dialogCallbackFail(Exception e);
    }

    private final Context context;

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * An alert with the page's "title", "message" and one button "buttonName" (default "OK").
     */
    public void popAlertDialog(JSONObject args, DialogCallback callback) {
        try {
            JSONObject params = args == null ? new JSONObject() : args;
            final String buttonName = params.optString("buttonName", "OK");
            new AlertDialog.Builder(context)
                    .setTitle(params.optString("title", ""))
                    .setMessage(params.optString("message", ""))
                    .setCancelable(false)
                    .setPositiveButton(buttonName, (dialog, which) -> callback.dialogCallbackSuccess(0, buttonName))
                    .show();
        } catch (Exception e) {
            callback.dialogCallbackFail(e);
        }
    }
}
