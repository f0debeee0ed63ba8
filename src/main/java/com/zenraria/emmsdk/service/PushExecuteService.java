package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.zenraria.emmsdk.consts.NsLog;

import app.device.PushManager2;
import app.device.RequestData;
import app.device.RequestProcessor;

/**
 * Runs pushed commands off the main thread. Action 1 carries a push message (msg) to apply;
 * action 2 reports the result of an applied command (flowNum, cmd, result) to the server, under
 * the command's own code.
 */
public class PushExecuteService extends IntentService {

    private static final String TAG = "PushExecuteService";

    public PushExecuteService() {
        super("PushExecuteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int action = intent.getIntExtra("action", 0);
        if (action == 1) {
            PushManager2.getInstance(this).analyzeJson(intent.getStringExtra("msg"));
        } else if (action == 2) {
            int cmd = intent.getIntExtra("cmd", 0);
            RequestData data = new RequestData();
            data.values.put("flow_num_key", intent.getStringExtra("flowNum"));
            data.values.put("result", intent.getIntExtra("result", 0));
            NsLog.d(TAG, "report push result, cmd " + cmd);
            new RequestProcessor(this).execute(cmd, data, null);
        }
    }
}
