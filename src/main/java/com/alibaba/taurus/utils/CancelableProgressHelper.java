package com.alibaba.taurus.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;

/**
 * A waiting spinner for a running request: backing out of it cancels the request handed to show.
 */
public class CancelableProgressHelper {
    private ProgressDialog dialog;
    private ApiExecutorHandler handler;

    public void show(Context context, ApiExecutorHandler handler) {
        dismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        this.handler = handler;
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> cancelRequest());
        dialog.show();
    }

    /**
     * Cancels the request and takes the spinner down.
     */
    public void cancel() {
        cancelRequest();
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        handler = null;
    }

    private void cancelRequest() {
        ApiExecutorHandler current = handler;
        handler = null;
        if (current != null) {
            current.cancel();
        }
    }
}
