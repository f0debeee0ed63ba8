/*
 * Runs one server request on its own thread and reports the outcome to a CommonCallback on the
 * main thread. run builds the request for operaID and copies the non-empty params into it. It then
 * executes the request synchronously and posts either onSuccess with the reply data or onFailed
 * with a result code.
 */
package com.zenraria.emmsdk.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.CommonCallback;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

import java.util.HashMap;
import java.util.Map;

import app.device.CancelableThread;
import app.device.RequestBuilder3;
import app.device.RequestData;
import app.device.RequestProcessor;

public class CommonRequestThread extends CancelableThread {

    private Context context = null;
    private int operaID;
    private Handler uiHandler;
    private CommonCallback commonCallback;

    private Map<String, String> params;

    public CommonRequestThread(Context context, int operaID, CommonCallback commonCallback, HashMap<String, String> params) {
        super(context);
        this.context = context;
        this.operaID = operaID;
        this.commonCallback = commonCallback;
        // Bound to the main looper, so callbacks run on the UI thread no matter which thread built
        // or started this object.
        uiHandler = new Handler(Looper.getMainLooper());
        this.params = params;
    }

    /**
     * Only reached after run has checked commonCallback for null. The post defers the call to the
     * main thread instead of invoking it on the worker thread.
     */
    private void onFailed(int errorCode) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                commonCallback.onFailed(errorCode);
            }
        });
    }

    @Override
    public void run() {
        super.run();
        RequestProcessor processor = new RequestProcessor(context);

        RequestData request = RequestBuilder3.createRequest(context, operaID);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // TextUtils.isEmpty is true for null and for "", so params {a=1, b=""} send only
                // a=1.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    request.values.put(key, value);
                }
            }
        }

        ReplyInfo reply = processor.execute(operaID, request, (Handler) null);
        // The request has already been executed here, so a null callback still sends it and only
        // drops the result.
        if (null == commonCallback) {
            return;
        }

        // result 1 means success; -3 is reported when no reply was received
        if (null != reply && null != reply.replayInfoModel) {
            int result = reply.replayInfoModel.result;
            if (1 == result) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        commonCallback.onSuccess(reply.replayInfoModel.data);
                    }
                });
            } else {
                onFailed(result);
            }
        } else {
            onFailed(-3);
        }
    }
}
