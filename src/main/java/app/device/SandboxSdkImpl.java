/*
 * Singleton entry point of a sandbox SDK that connects the app's context to native and Java
 * bridges, loads a sandbox policy and keeps it current through broadcast receivers. initEnv
 * prepares logging, preferences and the Java bridge. init stores the context in a static field,
 * creates the ISandboxManager, starts the native side, loads the policy on a background thread and
 * registers the receivers. The whitelist methods and onAppExit read that static context, so they
 * depend on init having run first. The remaining methods pass share rules, encrypt paths,
 * isolation and clipboard settings through to helpers.
 */
package app.device;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenraria.emm.support.log.BaseLog;
import com.zenraria.sandbox.api.ISandboxManager;
import com.zenraria.sandbox.api.ISandboxSdk;
import com.zenraria.sandbox.jni.ShareIntentFilter;
import com.zenraria.sandboxImpl.jni.SandboxBridge;

import java.util.List;
import java.util.Map;

public class SandboxSdkImpl implements ISandboxSdk {
    /**
     * Set by init and shared statically, so every caller and the loader thread see the last
     * context passed to init; it is null before init runs.
     */
    private static Context appContext;
    private static ISandboxSdk instance;
    /**
     * Public static holder that setLogAdapter overwrites, so one adapter serves the whole process.
     */
    public static MessageListener2 logAdapter;
    private SandboxConfigReceiver configReceiver;
    private NetworkReceiver networkReceiver;
    private ISandboxManager sandboxManager;

    private SandboxSdkImpl() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Double-checked creation of the single instance through the private constructor.
     */
    public static ISandboxSdk getInstance() {
        if (instance == null) {
            synchronized (SandboxSdkImpl.class) {
                if (instance == null) {
                    instance = new SandboxSdkImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a new thread, so init returns before the provider is queried. A non-empty provider
     * config is also saved locally. An empty one falls back to the saved copy, and executeConfig
     * runs with whichever string results, which may itself be empty.
     */
    private void loadPolicy() {
        SdkLog.d("SandboxSdkImpl", "===loadPolicyAndExecute==");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rule = ConfigManager2.loadConfigFromProvider(SandboxSdkImpl.appContext);
                SdkLog.d("SandboxSdkImpl", "===loadConfigFromProvider==" + rule);
                if (TextUtils.isEmpty(rule)) {
                    rule = ConfigManager2.loadConfigFromLocal(SandboxSdkImpl.appContext);
                    SdkLog.d("SandboxSdkImpl", "===loadConfigFromLocal==" + rule);
                } else {
                    ConfigManager2.saveConfigToLocal(SandboxSdkImpl.appContext, rule);
                }
                ConfigManager2.executeConfig(rule, true);
            }
        }).start();
    }

    /**
     * Each receiver is created and registered only while its field is null, so a second init does
     * not register it twice. The config receiver goes through LocalBroadcastManager and so hears
     * only broadcasts sent within this process. The connectivity receiver is registered on the
     * context itself.
     */
    private void registerReceivers() {
        SdkLog.d("SandboxSdkImpl", "===registerSandboxReceiver==");
        if (this.configReceiver == null) {
            this.configReceiver = new SandboxConfigReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zenraria.sandbox.clear.local.config");
            filter.addAction("com.zenraria.sandbox.config");
            filter.addAction("com.zenraria.sandbox.share_urls");
            filter.addAction("com.zenraria.sandbox.phone.last.num");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(this.configReceiver, filter);
        }
        if (this.networkReceiver == null) {
            this.networkReceiver = new NetworkReceiver();
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(this.networkReceiver, filter2);
        }
    }

    /**
     * Each field is cleared after unregistering, so a repeated call does not unregister twice and
     * a later registerReceivers can register again.
     */
    private void unregisterReceivers() {
        SdkLog.d("SandboxSdkImpl", "===unregisterSandboxReceiver==");
        if (this.configReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this.configReceiver);
            this.configReceiver = null;
        }
        if (this.networkReceiver != null) {
            appContext.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
    }

    /**
     * rule.toString() is called for the log first, so a null rule throws NullPointerException
     * before reaching ShareIntentFilter.
     */
    @Override
    public void addControlShare(ControlShareData rule) {
        SdkLog.d("SandboxSdkImpl", "添加安全分享功能" + rule.toString());
        ShareIntentFilter.addShareData(rule);
    }

    /**
     * A null list returns false without any call. Any exception from ConfigManager2 is logged and
     * also reported as false, so a false result does not tell the two cases apart.
     */
    @Override
    public boolean addInnerLinkSchemeWhiteList(List<String> schemes) {
        if (schemes == null) {
            return false;
        }
        try {
            SdkLog.d("SandboxSdkImpl", "addInnerLinkSchemeWhiteList:" + TextUtils.join(",", schemes));
            return ConfigManager2.addInnerSchemeWhiteList(appContext, schemes);
        } catch (Exception e) {
            SdkLog.e("SandboxSdkImpl", "addInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Returns null instead of throwing when ConfigManager2 fails, so callers must handle a null
     * list.
     */
    @Override
    public List<String> getInnerLinkSchemeWhiteList() {
        try {
            return ConfigManager2.getInnerSchemeWhiteList(appContext);
        } catch (Exception e) {
            SdkLog.e("SandboxSdkImpl", "removeInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public ISandboxManager getSandboxManager() {
        return this.sandboxManager;
    }

    /**
     * Returns -3 for a null context before touching any state. Otherwise the steps run in order
     * and 0 is returned, even though the policy is still loading in the background.
     */
    @Override
    public int init(Context context) {
        SdkLog.d("SandboxSdkImpl", "init context: " + context);
        if (context == null) {
            return -3;
        }
        appContext = context;
        this.sandboxManager = new SandboxManagerImpl(context);
        SdkLog.checkAndDelExpiredLogFile();
        SandboxBridge.initNative(context);
        loadPolicy();
        registerReceivers();
        return 0;
    }

    @Override
    public int initEnv(Context context) {
        BaseLog.setContext(context);
        SdkLog.i("SandboxSdkImpl", "initEnv 5.4.2-934ca08d");
        SandboxPrefs.getInstance().init(context);
        // On API level 28 and above, HiddenApiBypass adds exemptions unless
        // SandboxBridge.moduleDisabled(1) reports true.
        if (Build.VERSION.SDK_INT >= 28 && !SandboxBridge.moduleDisabled(1)) {
            org.lsposed.hiddenapibypass.HiddenApiBypass.addHiddenApiExemptions("");
        }
        // The value from initJava is logged and returned to the caller unchanged.
        int initValue = SandboxBridge.initJava(context);
        SdkLog.i("SandboxSdkImpl", "initEnv ret: " + initValue);
        return initValue;
    }

    /**
     * Receivers are unregistered first, then the clear and release helpers run with the stored
     * context.
     */
    @Override
    public void onAppExit() {
        SdkLog.d("SandboxSdkImpl", "onAppExit");
        unregisterReceivers();
        CleanupHelper.clearOnExit(appContext);
        CleanupHelper.releaseOnExit(appContext);
    }

    @Override
    public void removeControlShare(ControlShareData rule) {
        SdkLog.d("SandboxSdkImpl", "移除安全分享功能" + rule.toString());
        ShareIntentFilter.removeShareData(rule);
    }

    /**
     * Handles null input and exceptions the same way as addInnerLinkSchemeWhiteList.
     */
    @Override
    public boolean removeInnerLinkSchemeWhiteList(List<String> schemes) {
        if (schemes == null) {
            return false;
        }
        try {
            SdkLog.d("SandboxSdkImpl", "removeInnerLinkSchemeWhiteList:" + TextUtils.join(",", schemes));
            return ConfigManager2.removeInnerSchemeWhiteList(appContext, schemes);
        } catch (Exception e) {
            SdkLog.e("SandboxSdkImpl", "removeInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
            return false;
        }
    }

    @Override
    public void setDataIsolationEnable(boolean enable) {
        SandboxBridge.nativeSetRedirectPathEnable(enable);
    }

    /**
     * Each key is sent once to the native bridge with its file list converted to an array; a null
     * list is passed as null rather than as an empty array. A null map throws NullPointerException
     * at keySet.
     */
    @Override
    public void setEncryptPath(Map<String, List<String>> pathMap) {
        SdkLog.i("SandboxSdkImpl", "setEncryptPath = " + pathMap);
        for (String path : pathMap.keySet()) {
            List<String> fileList = pathMap.get(path);
            if (fileList != null) {
                String[] list = (String[]) fileList.toArray(new String[fileList.size()]);
                SandboxBridge.JniSetEncryptPath(path, list);
            } else {
                SandboxBridge.JniSetEncryptPath(path, null);
            }
        }
    }

    @Override
    public void setLocalClipboardPolicy(int policy) {
        CoralController.setLocalClipboardPolicy(policy);
    }

    @Override
    public void setLogAdapter(MessageListener2 adapter) {
        logAdapter = adapter;
    }
}
