/*
 * Receives MIUI push SDK callbacks and passes them to the XiaomiPushChannel singleton. Register
 * and unregister command results complete, then clear, the callback the channel stored before
 * issuing the command. A successful register also hands the registration id to the channel.
 * Pass-through message bodies go to the channel as bytes, while notification arrivals and clicks
 * are only logged in debug builds.
 */
package com.alibaba.laiwang.xpn.xiaomi;

import android.content.Context;
import android.util.Log;

import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.AliveCallbackUtils;
import com.alibaba.laiwang.xpn.utils.AliveTraceUtils;
import com.alibaba.wukong.Callback;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiPushReceiver";

    private String mRegId;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;
    private String mTopic;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AliveTraceUtils.traceXpn(TAG, "onCommandResult:", message);

        String command = message.getCommand();
        long resultCode = message.getResultCode();
        // A result code of 0 means success. Any other value is passed on as its decimal string, so
        // -1 becomes "-1".
        boolean success = (resultCode == 0);
        String code = String.valueOf(resultCode);
        String reason = message.getReason();
        // For a register command, the first argument carries the registration id given to
        // regDevice.
        String cmdArg1 = getCmdArg1(message);

        if ("register".equals(command)) {
            Callback<Void> callback = XiaomiPushChannel.getInstance().getStartXpnCallback();
            if (success) {
                AliveCallbackUtils.success(callback);
                mRegId = cmdArg1;
                XiaomiPushChannel.getInstance().regDevice(cmdArg1);
            } else {
                AliveCallbackUtils.exception(callback, code, reason);
            }
            // Reset on both outcomes so that a repeated register result cannot complete the same
            // callback twice.
            XiaomiPushChannel.getInstance().resetStartXpnCallback();
        } else if ("unregister".equals(command)) {
            Callback<Void> callback = XiaomiPushChannel.getInstance().getStopXpnCallback();
            if (success) {
                AliveCallbackUtils.success(callback);
            } else {
                AliveCallbackUtils.exception(callback, code, reason);
            }
            XiaomiPushChannel.getInstance().resetStopXpnCallback();
        }
    }

    private static String getCmdArg1(MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        String arg1 = null;
        // A null or empty argument list yields null.
        if (arguments != null && arguments.size() > 0) {
            arg1 = arguments.get(0);
        }
        return arg1;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String msg = message.getContent();
        AliveTraceUtils.traceXpn(TAG, "[onReceivePassThroughMessage] msg: ", msg);
        if (msg != null) {
            // getBytes with no charset encodes the content in the platform default charset.
            XiaomiPushChannel.getInstance().onReceived(msg.getBytes());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Only the alias is read, and only for debug logging; the arrival and click callbacks have
        // no other effect.
        String content = message.getAlias();
        if (XpnUtils.isDebug()) {
            Log.v(TAG, "[onNotificationMessageClicked] alias: " + content);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String content = message.getAlias();
        if (XpnUtils.isDebug()) {
            Log.v(TAG, "[onNotificationMessageArrived] alias: " + content);
        }
    }

}
