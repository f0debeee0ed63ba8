/*
 * Bridges one broadcast to another. A receiver registered for a clear-cipher action asks the
 * remote side to clear its cipher, through a RemoteRequest built on Pillar's implementation. The
 * outcome is then sent back out as a second broadcast carrying a boolean extra. registerReceiver
 * must run before any broadcast can arrive, and unregisterReceiver undoes it; both use the context
 * given to the constructor. The inner receiver reports its outcome through onClearCipherResult,
 * the ClearCipherListener method this class implements.
 */
package com.melnorix.pillar.business.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.melnorix.pillar.ErrorCode;
import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.business.RemoteRequest;
import com.melnorix.pillar.interfaces.Callback;
import com.melnorix.pillar.util.LogSystem;

/**
 * 处理被更换的通信密钥清除广播，传递给外面使用者
 */
public class CipherClearBroadcaster implements ClearCipherListener {
    private Context context;
    private final ClearCipherReceiver receiver;
    public CipherClearBroadcaster(Context context) {
        this.context = context;
        receiver = new ClearCipherReceiver();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nationsky.dguard.clearCipher");
        // From API 33 a receiver registered at runtime must say whether it is exported; marking it
        // not exported keeps broadcasts from other apps away from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver() {
        // Unregistering a receiver that was never registered makes the platform throw
        // IllegalArgumentException, so pair this with registerReceiver.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    class ClearCipherReceiver extends BroadcastReceiver {
        private ClearCipherReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogSystem.d("receive broadcast" + intent);
            new RemoteRequest(Pillar.getImpl()).clearCipher().enqueue(new Callback<byte[]>() {
                @Override
                public void onResponse(int statusCode, byte[] responseBody) {
                    onClearCipherResult(true);
                }

                @Override
                public void onError(int errorCode, String reason) {
                    // An error callback still counts as success when the code is 0 or
                    // ErrorCode.isSuccess accepts it; any other code reports false.
                    boolean processResult = errorCode == 0 || ErrorCode.isSuccess(errorCode);
                    onClearCipherResult(processResult);
                }
            });
        }
    }

    @Override
    public void onClearCipherResult(boolean processResult) {
        // The result goes out as an implicit broadcast whose boolean extra processResult is true
        // on success.
        Intent intent = new Intent("com.dingsecretmsg.clearCipher");
        intent.putExtra("processResult", processResult);
        LogSystem.d("send broadcast " + intent + "( " + processResult + ")");
        this.context.sendBroadcast(intent);
    }
}
