/*
 * Delivers fence commands to a service in the same package through a Messenger, and broadcasts
 * cancellations of geo, mix and time fences. sendMessage records the text and code as pending,
 * then either sends at once or binds the service; onServiceConnected creates the Messenger and
 * sends the pending pair. sendToService packs the text into a Bundle whose keys depend on the
 * code. All state is static and shared, so a second sendMessage before binding completes replaces
 * the first one's pending pair.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

public class FenceMessenger {

    private static final String TAG = "t1";
    /**
     * Null until the service connects and again after it disconnects; sendMessage chooses between
     * sending now and binding based on it.
     */
    private static Messenger messenger;
    /**
     * Application context kept so it outlives callers; read by startEmptyActivity and by the
     * connection callback.
     */
    private static Context context;
    /**
     * Only the latest code and message are kept; each sendMessage call overwrites them.
     */
    private static int pendingCode;
    public static String appKey = "app";
    public static String locationKey = "location";
    public static String fenceIntervalKey = "fence_interval";
    public static String synTimeKey = "syn_time";
    public static String fenceMsgKey = "fence_msg";
    private static String pendingMsg;

    public static void cancelGeoFenceToBrowser(Context context) {
        NsLog.d(TAG, "cancelGeoFenceToBrowser  putExtra: geoFenceFlag =-1");
        FenceMessenger.context = context.getApplicationContext();
        // startEmptyActivity reads the static context, so it must be assigned on the line above
        // first.
        startEmptyActivity();

        Intent intent = new Intent("com.zenraria.geoFence");
        intent.putExtra("geoFenceFlag", "-1");
        context.sendBroadcast(intent);
        // Same broadcast wrapped for the browser's FenceReceiver
        Intent intent1 = new Intent(ProviderUris.actionPrefix
                + "com.zenraria.browser_com.zenraria.browser.receiver.FenceReceiver");
        // The plain intent is nested as an extra, with user id 0, inside the prefixed action aimed
        // at the browser receiver.
        intent1.putExtra("com.zenraria.space._NS_._intent", intent);
        intent1.putExtra("com.zenraria.space._NS_._user_id", 0);
        context.sendBroadcast(intent1);
    }

    public static void cancelMixFenceToBrowser(Context context) {
        NsLog.d(TAG, "cancelMixFenceToBrowser  putExtra: geoFenceFlag =-1");
        FenceMessenger.context = context.getApplicationContext();
        startEmptyActivity();

        Intent intent = new Intent("com.zenraria.mixFence");
        intent.putExtra("mixFenceFlag", "-1");
        context.sendBroadcast(intent);
        // Same broadcast wrapped for the browser's FenceReceiver
        Intent intent1 = new Intent(ProviderUris.actionPrefix
                + "com.zenraria.browser_com.zenraria.browser.receiver.FenceReceiver");
        intent1.putExtra("com.zenraria.space._NS_._intent", intent);
        intent1.putExtra("com.zenraria.space._NS_._user_id", 0);
        context.sendBroadcast(intent1);
    }

    private static void sendToService(Context context, String msg, int code) {
        Bundle dataBundle = new Bundle();
        // The code picks both keys and value types: 3 puts the sync time string, 4 parses an
        // interval to int ("30" gives 30, non-numeric text throws NumberFormatException), 5 puts
        // the app string, 6 sends only location, 2 only the fence message; any other code, such as
        // 1, sends message and location.
        if (code == 3) {
            dataBundle.putString(synTimeKey, msg);
        } else if (code == 4) {
            dataBundle.putInt(fenceIntervalKey, Integer.parseInt(msg));
        } else if (code == 5) {
            dataBundle.putString(appKey, msg);
        } else if (code == 6) {
            // Location is fetched when the message is built, not when sendMessage was called.
            double[] location = FenceManager.getLocation(context);
            dataBundle.putDoubleArray(locationKey, location);
        } else if (code == 2) {
            dataBundle.putString(fenceMsgKey, msg);
        } else {
            dataBundle.putString(fenceMsgKey, msg);
            double[] location = FenceManager.getLocation(context);
            dataBundle.putDoubleArray(locationKey, location);
        }

        // The bundle travels as the message's obj
        Message msgA = Message.obtain(null, code, dataBundle);
        NsLog.d(TAG, "BUNDLE" + dataBundle);
        try {
            NsLog.d(TAG, "发送的消息code：" + code + "---msg---" + msg);
            // With no messenger the message is dropped and only logged.
            if (messenger != null) {
                messenger.send(msgA);
            } else {
                NsLog.d(TAG, "Service is null");
            }
        } catch (Exception e) {
            NsLog.d(TAG, "发送消息发送异常");
            NsLog.e(TAG, "exception:" + e);
        }


    }

    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NsLog.d(TAG, "和安全容器服务绑定成功");
            messenger = new Messenger(service);
            // Sends the pair stored by the most recent sendMessage call.
            sendToService(context, pendingMsg, pendingCode);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            NsLog.d(TAG, "和安全容器失去联系");
            messenger = null;
        }
    };

    /**
     * Unlike the geo and mix variants, this one neither stores the context nor starts the empty
     * activity.
     */
    public static void cancelTimeFenceToBrowser(Context context) {
        NsLog.d(TAG, "cancelTimeFenceToBrowser  putExtra: timeFenceFlag =-1");

        Intent intent = new Intent("com.zenraria.timeFence");
        intent.putExtra("timeFenceFlag", "-1");
        context.sendBroadcast(intent);
        // Same broadcast wrapped for the browser's FenceReceiver
        Intent intent1 = new Intent(ProviderUris.actionPrefix
                + "com.zenraria.browser_com.zenraria.browser.receiver.FenceReceiver");
        intent1.putExtra("com.zenraria.space._NS_._intent", intent);
        intent1.putExtra("com.zenraria.space._NS_._user_id", 0);
        context.sendBroadcast(intent1);
    }

    public static void sendMessage(Context context, String msg, int code) {
        NsLog.d(TAG, "send msg to sandbox,msg:" + msg + ",code:" + code);
        try {
            // Stored before the branch so the connection callback can send them once binding
            // completes.
            pendingCode = code;
            pendingMsg = msg;
            if (messenger != null) {
                sendToService(context, msg, code);
                NsLog.d(TAG, "send message now");
            } else {
                // The pending message is sent once the service is connected
                NsLog.d(TAG, "service is null,bind now");
                Intent intent = new Intent();
                intent.setAction("com.zenraria.mdm");
                intent.setPackage(context.getPackageName());
                FenceMessenger.context = context.getApplicationContext();
                // BIND_AUTO_CREATE starts the service if needed; binding on the application
                // context ties the connection to the app rather than the caller.
                context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        }
    }

    /**
     * Uses the stored application context, not the caller's; any failure to start is only
     * printed.
     */
    private static void startEmptyActivity() {
        Intent intentEmptyActivity = new Intent("com.zenraria.action.SafeBrowserEmptyActivity");
        // NEW_TASK is required because the stored context is not an activity;
        // INCLUDE_STOPPED_PACKAGES lets the intent match packages in the stopped state.
        intentEmptyActivity.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intentEmptyActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intentEmptyActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
