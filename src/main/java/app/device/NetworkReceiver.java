package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenraria.sandbox.jni.HookNetworkUtil;

/** When the connection changes, the sandbox decides again whether its app may use the network. */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HookNetworkUtil.hookNetwork();
    }
}
