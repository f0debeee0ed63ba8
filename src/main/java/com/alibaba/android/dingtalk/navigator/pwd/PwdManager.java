/*
 * Reads and writes three per-user cloud settings in the dt_safe group (passcode,
 * protect_lockscreen and hide_bossmode) and copies each into a local UserSecurityEntry row keyed
 * by the current uid. Each fetch tries the in-memory cloud-setting cache first, then the cloud
 * service. If the cloud value is empty, it falls back to the local row, and if that is empty too
 * it generates a value with PwdChecker and saves it. Each write updates the cloud setting and, on
 * success, reports to the caller and then saves the same value locally on a worker thread. A
 * separate just_hide_boss_chat flag is set and read only through the memory cache.
 */
package com.alibaba.android.dingtalk.navigator.pwd;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.PwdManageInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.tools.PwdChecker;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

public class PwdManager implements PwdManageInterface {
    /**
     * Created lazily by getInstance. It holds no other state, so every call reads the settings
     * afresh.
     */
    private static PwdManager instance = null;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and later
     * calls return without synchronizing.
     */
    public static PwdManager getInstance() {
        if (instance == null) {
            synchronized (PwdManager.class) {
                if (instance == null) {
                    instance = new PwdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PwdManager() {
    }

    @Override
    public void fetchPassword(final Callback<String> resultCallback) {
        CloudSettingMemCache settingCache = CloudSettingMemCache.getInstance();
        // The cached value is used only when its flag equals 2 and the value is non-empty. Any
        // other flag, or an empty value, falls through to the cloud request.
        if (settingCache.getFlag("dt_safe", "passcode") == 2) {
            String passcode = settingCache.getValue("dt_safe", "passcode");
            if (!TextUtils.isEmpty(passcode)) {
                TraceUtils.logTraceError("pwd", "PwdManager","get passcode from cache");
                if (resultCallback != null) {
                    resultCallback.onSuccess(passcode);
                }
                return;
            }
        }
        TraceUtils.logTraceError("pwd", "PwdManager","try get passcode async");
        // Asynchronous cloud read. Each success branch below calls resultCallback.onSuccess once,
        // either directly or by posting it.
        IMEngine.INSTANCE.getIMService(CloudSettingService.class).getString("dt_safe", "passcode", new Callback<String>() {
            @Override
            public void onSuccess(String cloudPasscode) {
                TraceUtils.logTraceError("pwd", "PwdManager","get passcode async success");
                if (TextUtils.isEmpty(cloudPasscode)) {
                    TraceUtils.logTraceError("pwd", "PwdManager","get passcode async is empty");
                    // new Handler() binds to the Looper of the thread running this callback, so
                    // that thread needs a Looper. The database result posted later comes back on
                    // that thread, not the worker.
                    final Handler handler = new Handler();
                    // uid is read before the worker starts, so the row looked up belongs to the
                    // user who is current when the callback runs.
                    final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    ((Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
                        @Override
                        public void run() {
                            UserSecurityDataSource dataSource = new UserSecurityDataSourceImpl();
                            UserSecurityEntry entry = dataSource.getEntry(uid);
                            // A missing row or an empty stored passcode leads to generation. For
                            // example, on a first run with no row, a new row is made for uid, its
                            // passcode is filled from PwdChecker.getSecurityCode, the row is
                            // saved, and that value is posted to the caller.
                            if (entry == null || TextUtils.isEmpty(entry.passcode)) {
                                TraceUtils.logTraceError("pwd", "PwdManager","database passcode is empty");
                                if (entry == null) {
                                    entry = new UserSecurityEntry();
                                    entry.uid = uid;
                                }
                                try {
                                    entry.passcode = PwdChecker.getSecurityCode("", uid);
                                } catch (Exception e) {
                                    entry.passcode = "";
                                    e.printStackTrace();
                                }
                                final String passcode = entry.passcode;
                                // The row is saved before the result is posted, so a second fetch
                                // made after the callback finds the stored value.
                                dataSource.saveEntry(entry);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(passcode);
                                        }
                                    }
                                });
                            } else {
                                // A stored passcode is returned as is and nothing is written.
                                TraceUtils.logTraceError("pwd", "PwdManager","use database passcode");
                                final String passcode = entry.passcode;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(passcode);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // For a non-empty cloud value, the caller gets it first and the local row is
                    // updated afterwards on a worker, so the database can lag behind the callback.
                    TraceUtils.logTraceError("pwd", "PwdManager","get passcode async not empty");
                    if (resultCallback != null) {
                        resultCallback.onSuccess(cloudPasscode);
                    }
                    savePasscodeToDatabase(cloudPasscode);
                }
            }

            @Override
            public void onProgress(String s, int i) {

            }

            // Cloud errors go straight to the caller; neither the database nor the generator is
            // tried in this case.
            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("pwd", "PwdManager","get passcode async error");
                if (resultCallback != null) {
                    resultCallback.onException(code, reason);
                }
            }
        });
    }

    @Override
    public void changePassword(final String passcode, final Callback<Void> resultCallback) {
        // Writes the passcode to the cloud with scope ALL. The local row is written only after the
        // cloud reports success, so a failed update leaves the local row untouched.
        IMEngine.INSTANCE.getIMService(CloudSettingService.class).updateString("dt_safe", "passcode",
                passcode, CloudSetting.EffectScopeType.ALL, new Callback<CloudSetting>() {
                    @Override
                    public void onSuccess(CloudSetting cloudSetting) {
                        TraceUtils.logTraceError("pwd", "PwdManager","set passcode async success");
                        if (resultCallback != null) {
                            resultCallback.onSuccess(null);
                        }
                        // The caller is notified before the local save starts, and that save's
                        // completion is never reported.
                        savePasscodeToDatabase(passcode);
                    }

                    @Override
                    public void onProgress(CloudSetting cloudSetting, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceUtils.logTraceError("pwd", "PwdManager","set passcode async error");
                        if (resultCallback != null) {
                            resultCallback.onException(code, reason);
                        }
                    }
                });
    }

    /**
     * Upserts the passcode into the current user's row: it loads the row by uid, creates it if
     * missing, overwrites only the passcode and saves, so the stored screenLock and hideBossMode
     * are kept.
     */
    private void savePasscodeToDatabase(String passcode) {
        TraceUtils.logTraceError("pwd", "PwdManager","savePasscodeToDatabase");
        // uid is captured on the calling thread, so the worker writes to the row of the user who
        // was current at call time.
        final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        final String p = passcode;
        ((Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
            @Override
            public void run() {
                UserSecurityDataSource dataSource = new UserSecurityDataSourceImpl();
                UserSecurityEntry entry = dataSource.getEntry(uid);
                if (entry == null) {
                    entry = new UserSecurityEntry();
                    entry.uid = uid;
                }
                entry.passcode = p;
                dataSource.saveEntry(entry);
                TraceUtils.logTraceError("pwd", "PwdManager","savePasscodeToDatabase success");
            }
        });
    }

    @Override
    public void fetchPasswordHint(final Callback<String> resultCallback) {
        CloudSettingMemCache settingCache = CloudSettingMemCache.getInstance();
        // Same cache rule as fetchPassword, applied to the protect_lockscreen key.
        if (settingCache.getFlag("dt_safe", "protect_lockscreen") == 2) {
            String screenLock = settingCache.getValue("dt_safe", "protect_lockscreen");
            if (!TextUtils.isEmpty(screenLock)) {
                TraceUtils.logTraceError("pwd", "PwdManager","get screen lock from cache");
                if (resultCallback != null) {
                    resultCallback.onSuccess(screenLock);
                }
                return;
            }
        }
        TraceUtils.logTraceError("pwd", "PwdManager","try get screen lock async");
        // Same fallback chain as fetchPassword, but it reads and fills the screenLock column.
        IMEngine.INSTANCE.getIMService(CloudSettingService.class).getString("dt_safe", "protect_lockscreen", new Callback<String>() {
            @Override
            public void onSuccess(String cloudScreenLock) {
                TraceUtils.logTraceError("pwd", "PwdManager","get screen lock async success");
                if (TextUtils.isEmpty(cloudScreenLock)) {
                    TraceUtils.logTraceError("pwd", "PwdManager","get screen lock async is empty");
                    final Handler handler = new Handler();
                    final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    ((Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
                        @Override
                        public void run() {
                            UserSecurityDataSource dataSource = new UserSecurityDataSourceImpl();
                            UserSecurityEntry entry = dataSource.getEntry(uid);
                            // An empty screenLock, or no row, leads to generation. Here
                            // getSecurityCode gets "1" as its first argument, not the argument
                            // fetchPassword uses.
                            if (entry == null || TextUtils.isEmpty(entry.screenLock)) {
                                TraceUtils.logTraceError("pwd", "PwdManager","database screen lock is empty");
                                if (entry == null) {
                                    entry = new UserSecurityEntry();
                                    entry.uid = uid;
                                }
                                try {
                                    entry.screenLock = PwdChecker.getSecurityCode("1", uid);
                                } catch (Exception e) {
                                    entry.screenLock = "";
                                    e.printStackTrace();
                                }
                                final String screenLock = entry.screenLock;
                                dataSource.saveEntry(entry);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(screenLock);
                                        }
                                    }
                                });
                            } else {
                                TraceUtils.logTraceError("pwd", "PwdManager","use database screen lock");
                                final String screenLock = entry.screenLock;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(screenLock);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // The cloud value is reported before it is copied into the local row.
                    TraceUtils.logTraceError("pwd", "PwdManager","get screen lock async not empty");
                    if (resultCallback != null) {
                        resultCallback.onSuccess(cloudScreenLock);
                    }
                    saveScreenLockToDatabase(cloudScreenLock);
                }
            }

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                // Errors are passed on without falling back to the local row.
                TraceUtils.logTraceError("pwd", "PwdManager","get screen lock async error");
                if (resultCallback != null) {
                    resultCallback.onException(code, reason);
                }
            }
        });
    }

    /**
     * Stores the given value as protect_lockscreen in the cloud and, after success, in the
     * screenLock column. No comparison is made, and the callback only reports whether the cloud
     * write succeeded.
     */
    @Override
    public void verifyPassword(final String screenLock, final Callback<Void> resultCallback) {
        IMEngine.INSTANCE.getIMService(CloudSettingService.class).updateString("dt_safe", "protect_lockscreen",
                screenLock, CloudSetting.EffectScopeType.ALL, new Callback<CloudSetting>() {
                    @Override
                    public void onSuccess(CloudSetting cloudSetting) {
                        TraceUtils.logTraceError("pwd", "PwdManager","set screen lock async success");
                        if (resultCallback != null) {
                            resultCallback.onSuccess(null);
                        }
                        saveScreenLockToDatabase(screenLock);
                    }

                    @Override
                    public void onProgress(CloudSetting cloudSetting, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceUtils.logTraceError("pwd", "PwdManager","set screen lock async error");
                        if (resultCallback != null) {
                            resultCallback.onException(code, reason);
                        }
                    }
                });
    }

    /**
     * Same upsert as savePasscodeToDatabase, but it changes only screenLock.
     */
    private void saveScreenLockToDatabase(String screenLock) {
        TraceUtils.logTraceError("pwd", "PwdManager","saveScreenLockToDatabase");
        final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        final String p = screenLock;
        ((Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
            @Override
            public void run() {
                UserSecurityDataSource dataSource = new UserSecurityDataSourceImpl();
                UserSecurityEntry entry = dataSource.getEntry(uid);
                if (entry == null) {
                    entry = new UserSecurityEntry();
                    entry.uid = uid;
                }
                entry.screenLock = p;
                dataSource.saveEntry(entry);
                TraceUtils.logTraceError("pwd", "PwdManager","saveScreenLockToDatabase success");
            }
        });
    }

    @Override
    public void fetchPasswordRules(final Callback<String> resultCallback) {
        CloudSettingMemCache settingCache = CloudSettingMemCache.getInstance();
        // Same cache rule, applied to hide_bossmode; BurnChatEnterNavigator passes this value to
        // PwdChecker.checkSecurityCode.
        if (settingCache.getFlag("dt_safe", "hide_bossmode") == 2) {
            String bossmode = settingCache.getValue("dt_safe", "hide_bossmode");
            if (!TextUtils.isEmpty(bossmode)) {
                TraceUtils.logTraceError("pwd", "PwdManager","get boss mode from cache");
                if (resultCallback != null) {
                    resultCallback.onSuccess(bossmode);
                }
                return;
            }
        }
        TraceUtils.logTraceError("pwd", "PwdManager","try get boss mode async");
        // Same fallback chain, but it reads and fills the hideBossMode column.
        IMEngine.INSTANCE.getIMService(CloudSettingService.class).getString("dt_safe", "hide_bossmode", new Callback<String>() {
            @Override
            public void onSuccess(String cloudBossMode) {
                TraceUtils.logTraceError("pwd", "PwdManager","get boss mode async success");
                if (TextUtils.isEmpty(cloudBossMode)) {
                    TraceUtils.logTraceError("pwd", "PwdManager","get boss mode async is empty");
                    final Handler handler = new Handler();
                    final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    ((Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
                        @Override
                        public void run() {
                            UserSecurityDataSource dataSource = new UserSecurityDataSourceImpl();
                            UserSecurityEntry entry = dataSource.getEntry(uid);
                            // An empty hideBossMode, or no row, leads to generation with the same
                            // "1" argument that the screen-lock path uses.
                            if (entry == null || TextUtils.isEmpty(entry.hideBossMode)) {
                                TraceUtils.logTraceError("pwd", "PwdManager","database boss mode is empty");
                                if (entry == null) {
                                    entry = new UserSecurityEntry();
                                    entry.uid = uid;
                                }
                                try {
                                    entry.hideBossMode = PwdChecker.getSecurityCode("1", uid);
                                } catch (Exception e) {
                                    entry.hideBossMode = "";
                                    e.printStackTrace();
                                }
                                final String hideBossMode = entry.hideBossMode;
                                dataSource.saveEntry(entry);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(hideBossMode);
                                        }
                                    }
                                });
                            } else {
                                TraceUtils.logTraceError("pwd", "PwdManager","use database boss mode");
                                final String hideBossMode = entry.hideBossMode;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onSuccess(hideBossMode);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // The cloud value reaches the caller first, then it is mirrored into
                    // hideBossMode.
                    TraceUtils.logTraceError("pwd", "PwdManager","get boss mode async not empty");
                    if (resultCallback != null) {
                        resultCallback.onSuccess(cloudBossMode);
                    }
                    saveHideBossModeToDatabase(cloudBossMode);
                }
            }

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("pwd", "PwdManager","get boss mode async error");
                if (resultCallback != null) {
                    resultCallback.onException(code, reason);
                }
            }
        });
    }

    /**
     * Stores the given value as hide_bossmode in the cloud and then in the hideBossMode column. On
     * failure only the error is reported and the local row is left as it is.
     */
    @Override
    public void resetPassword(final String hideBossMode, final Callback<Void> resultCallback) {
        IMEngine.INSTANCE.getIMService(CloudSettingService.class).updateString("dt_safe", "hide_bossmode",
                hideBossMode, CloudSetting.EffectScopeType.ALL, new Callback<CloudSetting>() {
                    @Override
                    public void onSuccess(CloudSetting cloudSetting) {
                        TraceUtils.logTraceError("pwd", "PwdManager","set boss mode async success");
                        if (resultCallback != null) {
                            resultCallback.onSuccess(null);
                        }
                        saveHideBossModeToDatabase(hideBossMode);
                    }

                    @Override
                    public void onProgress(CloudSetting cloudSetting, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceUtils.logTraceError("pwd", "PwdManager","set boss mode async error");
                        if (resultCallback != null) {
                            resultCallback.onException(code, reason);
                        }
                    }
                });
    }

    /**
     * Upsert that changes only hideBossMode and keeps the other columns of the row.
     */
    private void saveHideBossModeToDatabase(String hideBossMode) {
        TraceUtils.logTraceError("pwd", "PwdManager","saveHideBossModeToDatabase");
        final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        final String p = hideBossMode;
        ((Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
            @Override
            public void run() {
                UserSecurityDataSource dataSource = new UserSecurityDataSourceImpl();
                UserSecurityEntry entry = dataSource.getEntry(uid);
                if (entry == null) {
                    entry = new UserSecurityEntry();
                    entry.uid = uid;
                }
                entry.hideBossMode = p;
                dataSource.saveEntry(entry);
                TraceUtils.logTraceError("pwd", "PwdManager","saveHideBossModeToDatabase success");
            }
        });
    }

    /**
     * Writes "1" for true and "0" for false to just_hide_boss_chat through the memory cache, with
     * scope ALL. There is no callback, so completion and errors are not seen here.
     */
    @Override
    public void setPasswordRequired(boolean passwordRequired) {
        CloudSettingMemCache settingCache = CloudSettingMemCache.getInstance();
        settingCache.updateValue("dt_safe", "just_hide_boss_chat", passwordRequired ? "1" : "0", CloudSetting.EffectScopeType.ALL);
    }

    @Override
    public boolean isPasswordSet() {
        // Only a stored "0" gives false. "1", any other string, or a null value gives true,
        // because "0".equals(null) is false.
        return !"0".equals(CloudSettingMemCache.getInstance().getValue("dt_safe", "just_hide_boss_chat"));
    }
}
