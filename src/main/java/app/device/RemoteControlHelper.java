/*
 * Process-wide helper that asks a separate service, bound by intent action and package, to apply a
 * control type. controlMcm first stores the type in DeviceSettingInfo, then binds with
 * BIND_AUTO_CREATE through a McmServiceConnection that carries the data string and the type. When
 * the connection arrives, it converts the binder to AidlServer, makes one applyControl call and
 * unbinds, whether or not a RemoteException is thrown. If the bind cannot be started, a broadcast
 * for the enabled or disabled state is sent instead. controlMem does nothing.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.consts.DeviceAction;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 远程管控助手类
 */
public class RemoteControlHelper {

    private static RemoteControlHelper instance;
    private Context context;
    private static String mcmPackage = "com.zenraria.mcm";
    private final static Object lock = new Object();

    private RemoteControlHelper(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * 获得实例
     *
     * @param context
     * @return
     */
    public final static RemoteControlHelper getInstance(Context context) {
        // Only the context from the first call is used; later calls return the existing instance
        // and ignore their argument.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemoteControlHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发送服务被禁用/被启用的广播
     *
     * @param state
     */
    private void sendStateBroadcast(int state) {
        String action = "";
        Intent mIntent = new Intent();
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps get the broadcast; a state
        // matching neither code leaves the intent without an action.
        mIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (state == DeviceAction.DISABLE.getCode()) {
            action = "com.zenraria.mcm.broascast.disabled";
            mIntent.setAction(action);
        } else if (state == DeviceAction.ENABLE.getCode()) {
            action = "com.zenraria.mcm.broascast.enabled";
            mIntent.setAction(action);
        }
        context.sendBroadcast(mIntent);
    }

    /**
     * 绑定远端服务，在远端执行禁用/启用
     *
     * @param data
     * @param action
     * @return 是否绑定成功
     */
    private boolean bindMcmService(String data, int action) {
        Intent mIntent = new Intent("com.zenraria.mcm.aidl.IAidlServer");
        // setPackage narrows the intent to mcmPackage, and bindService rejects fully implicit
        // service intents on newer Android releases.
        mIntent.setPackage(mcmPackage);
        // Service type 2 selects the AidlServer branch in onServiceConnected.
        ServiceConnection mConnection = new McmServiceConnection(context,
                data,
                action,
                2);
        NsLog.d("RemoteControlHelper", "mConnection=" + mConnection);
        // true only means the bind has started; the remote call happens later in
        // onServiceConnected.
        boolean result = context.bindService(mIntent,
                mConnection,
                Context.BIND_AUTO_CREATE);
        NsLog.d("RemoteControlHelper", "bind MCM AIDL:" + result
                + "   type    :" + action);
        return result;
    }


    /**
     * 记录远端需要的禁/启用的类型
     *
     * @param type
     */
    private void saveDisabledType(int type) {
        NsLog.d("RemoteControlHelper", "saveDisableMCMType  disable MCM type :" + type);
        DeviceSettingInfo.setDisableMcmType(type);
    }

    /**
     * 安全容器禁用/启用的类型
     *
     * @param type
     */
    public void controlMcm(String data, int type) {
        // The type is stored before binding, so it is recorded even when the bind fails.
        saveDisabledType(type);
        boolean result = bindMcmService(data, type);
        // The fallback broadcast is sent only when bindService returns false; a successful bind
        // sends none.
        if (!result) {
            sendStateBroadcast(type);
        }
    }

    /**
     * MEM禁用/启用的类型
     *
     * @param type
     */
    public void controlMem(String data, int type) {

    }

    /**
     * One-shot connection: it holds the call arguments, performs a single remote call and then
     * unbinds itself.
     */
    class McmServiceConnection implements ServiceConnection {
        private ExternalAidlServer memAidl = null;
        private AidlServer mcmAidl = null;
        private Context context = null;
        private int action = -1;
        private String data;
        /**
         * 1 selects ExternalAidlServer and 2 selects AidlServer; any other value makes no call and
         * leaves the connection bound.
         */
        private int connType;

        public McmServiceConnection(Context context,
                                    String data,
                                    int actionType,
                                    int serviceType) {
            this.action = actionType;
            this.data = data;
            this.context = context;
            this.connType = serviceType;
        }

        /**
         * 解除绑定服务
         */
        private void unbind(Context ctx) {
            // unbindService must run on the same context that bound this connection, which is the
            // application context passed in at construction.
            ctx.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (connType == 1) {
                memAidl = ExternalAidlServer.ExternalAidlServerStub.asInterface(service);
                NsLog.d("RemoteControlHelper", "开始service  AIDL_TYPE_MEM");
                try {
                    // The value returned by isAllowed is discarded.
                    memAidl.isAllowed(data, action);
                    NsLog.d("RemoteControlHelper", "IExternalAidlServer controlMemData("
                            + data + "," + action + ")");
                    unbind(context);
                } catch (RemoteException e) {
                    NsLog.e("RemoteControlHelper", "exception:" + e);
                    unbind(context);
                }
            } else if (connType == 2) {
                mcmAidl = AidlServer.Stub.asInterface(service);
                NsLog.d("RemoteControlHelper", "开始service  AIDL_TYPE_MCM");
                try {
                    // The boolean returned by applyControl is discarded; only a RemoteException is
                    // logged.
                    mcmAidl.applyControl(data, action);
                    NsLog.d("RemoteControlHelper", "IAidlServer controlMcmData("
                            + data + "," + action + ")");
                    unbind(context);// 使用完毕后取消绑定服务
                } catch (RemoteException e) {
                    NsLog.e("RemoteControlHelper", "exception:" + e);
                    unbind(context);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the bound service's process goes away; the stored interface references
            // are dropped.
            memAidl = null;
            mcmAidl = null;
            NsLog.d("RemoteControlHelper", "断开service");
        }
    }
}
