/*
 * Shows the user's name and the phone number from the "Phone" extra, then waits for the check
 * button, which sends request 11002 in the background and closes the page. While open it marks
 * key_replying true in shared preferences and runs TopActivityMonitor; onDestroy clears the flag
 * and stops the monitor. Back is disabled, and a removedevice broadcast also closes the page.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.RequestBuilder3;
import app.device.RequestProcessor;
import app.device.TopActivityMonitor;

public class ReplyActivity extends Activity {
    private static String TAG = "ReplyActivity";


    private BroadcastReceiver exitReceiver;
    private TextView phoneView;
    private TextView nameView;

    /**
     * The exit receiver is built in the constructor so it exists before onCreate registers it and
     * onDestroy unregisters it.
     */
    public ReplyActivity() {
        super();
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NsLog.d(TAG, "Receive the exit broadcast！");
                finish();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zenraria_activity_check);

        Intent intent = getIntent();
        String phone = intent.getStringExtra("Phone");

        nameView = (TextView) findViewById(R.id.textview_name);
        nameView.setText(UserPrefs.getUserName());

        phoneView = (TextView) findViewById(R.id.textview_phone);
        phoneView.setText(phone);

        findViewById(R.id.button_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ReplyTask().execute();
            }
        });

        // The page is marked as replying before the receiver is registered; both are undone in
        // onDestroy.
        markReplying();
        registerExitReceiver(exitReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != exitReceiver) {
            unregisterReceiver(exitReceiver);
        }

        // Reset on every destroy, whichever way the page was closed.
        SharedPreferenceUtil.getInstance().putBoolean("key_replying", false);
        TopActivityMonitor.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // 返回按钮失效
    }

    private void registerExitReceiver(BroadcastReceiver exitReceiver) {
        IntentFilter filter = new IntentFilter();
        // Registered as a system-wide receiver, so this action sent from outside the app also
        // closes the page.
        filter.addAction("com.zenraria.mdm.broadcast.removedevice");
        registerReceiver(exitReceiver, filter);
    }

    private void markReplying() {
        SharedPreferenceUtil.getInstance().putBoolean("key_replying", true);

        TopActivityMonitor.getInstance().setContext(getApplicationContext());
        TopActivityMonitor.getInstance().start();
    }

    /**
     * Runs the reply request off the main thread and handles the reply on it; each button press
     * starts a new task.
     */
    class ReplyTask extends AsyncTask<Void, Integer, ReplyInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReplyInfo doInBackground(Void... voids) {
            return doRequest();
        }

        @Override
        protected void onPostExecute(ReplyInfo replyInfo) {
            handleResult(replyInfo);
        }

        private ReplyInfo doRequest() {
            RequestProcessor processor = new RequestProcessor(getApplicationContext());
            // The same code 11002 goes to both the builder and the processor, and no Handler is
            // given.
            return processor.execute(11002, RequestBuilder3.createRequest(getApplicationContext(), 11002), (Handler) null);
        }

        protected void handleResult(ReplyInfo result) {
            super.onPostExecute(result);
            // Success means a non-null reply whose model has result 1; any other case, including a
            // null reply, is logged as a failure.
            if (result == null || result.replayInfoModel == null || result.replayInfoModel.result != 1) {
                NsLog.d(TAG, "=====reply failed=====");
            } else {
                NsLog.d(TAG, "====reply success====");
            }

            // The page closes after either outcome, so a failed reply is not retried here.
            finish();
        }
    }
}
