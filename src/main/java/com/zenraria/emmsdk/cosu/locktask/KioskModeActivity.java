/*
 * Runs a kiosk home screen. It reads allowed package names from the kiosk_apps set in private
 * preferences, shows the installed ones in a grid, and locks the device through
 * DevicePolicyManager while at least one other app is allowed. onStart enters lock task, and
 * onResume calls refreshAppList, which reloads the list and then either enables kiosk mode or
 * calls exitKiosk. A runtime receiver repeats the refresh on package or config changes and exits
 * on the exit action. Enabling saves five user restrictions into the same preference file, so that
 * disabling can put the original values back.
 */
package com.zenraria.emmsdk.cosu.locktask;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenraria.emm.support.util.SystemAppsUtils;
import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.model.LauncherAppInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.device.AdminReceiver;

public class KioskModeActivity extends Activity {
    /**
     * Static, so the list, grid and adapter are shared by every instance. onCreate replaces the
     * list and grid, and loadLockedApps clears and refills the list in place.
     */
    private static List<LauncherAppInfo> appList;
    private static GridView gridView;
    private static KioskAppAdapter adapter;
    /**
     * These are the restrictions kiosk mode adds. The save and restore methods store each one
     * under its own key, and the first key also marks that a snapshot exists.
     */
    private static final String[] userRestrictionKeys = new String[]{
            UserManager.DISALLOW_SAFE_BOOT,
            UserManager.DISALLOW_FACTORY_RESET,
            UserManager.DISALLOW_ADD_USER,
            UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
            UserManager.DISALLOW_ADJUST_VOLUME
    };
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    private ArrayList<String> lockedPackages;
    private PackageManager packageManager;
    /**
     * Runs on the main thread. The exit action tears kiosk mode down, and every other registered
     * action (package added, changed or removed, or the config change action) rebuilds the list.
     */
    private BroadcastReceiver kioskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NsLog.d("KioskModeActivity", "数据变化  onReceive   action  :" + action);
            if ("com.zenraria.mdm.kiosk.exit".equals(action)) {
                exitKiosk();
            } else {
                NsLog.d("KioskModeActivity", "数据变更，更新数据");
                refreshAppList();
            }
        }
    };

    private void setUserRestriction(String restrictionKey, boolean value) {
        if (value) {
            devicePolicyManager.addUserRestriction(adminComponent, restrictionKey);
        } else {
            devicePolicyManager.clearUserRestriction(adminComponent, restrictionKey);
        }
    }

    /**
     * Needs adminComponent and devicePolicyManager from onCreate and lockedPackages from
     * loadLockedApps. Enabling takes the snapshot before adding restrictions, so the saved values
     * are the pre-kiosk ones.
     */
    private void setKioskEnabled(boolean enabled) {
        if (enabled) {
            saveUserRestrictions(); // 保存用户之前的权限
            setUserRestriction(UserManager.DISALLOW_SAFE_BOOT, enabled);
            setUserRestriction(UserManager.DISALLOW_FACTORY_RESET, enabled);
            setUserRestriction(UserManager.DISALLOW_ADD_USER, enabled);
            setUserRestriction(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA, enabled);
            setUserRestriction(UserManager.DISALLOW_ADJUST_VOLUME, enabled);
        } else {
            restoreUserRestrictions(); // 恢复用户之前的权限
        }
        devicePolicyManager.setKeyguardDisabled(adminComponent, enabled);
        devicePolicyManager.setStatusBarDisabled(adminComponent, enabled);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only listed packages may run in lock task, and loadLockedApps always appends this app's
        // own package, so the launcher itself stays allowed. Disabling passes an empty array,
        // which empties the list.
        devicePolicyManager.setLockTaskPackages(adminComponent, enabled ? lockedPackages.toArray(new String[0]) : new String[]{});
        // Registering this activity as the persistent preferred MAIN/HOME/DEFAULT handler makes
        // the home button resolve here. Disabling clears every persistent preference this package
        // set.
        if (enabled) {
            devicePolicyManager.addPersistentPreferredActivity(
                    adminComponent,
                    intentFilter,
                    new ComponentName(getPackageName(), KioskModeActivity.class.getName()));
        } else {
            devicePolicyManager.clearPackagePersistentPreferredActivities(
                    adminComponent, getPackageName());
        }
    }

    private List<LauncherAppInfo> loadLockedApps() {
        SharedPreferences sharedPreferences = getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE);
        // A missing set yields an empty list. Copying into a new ArrayList keeps the removal and
        // addition below off the set returned by getStringSet.
        lockedPackages = new ArrayList<>(sharedPreferences.getStringSet("kiosk_apps", new HashSet<String>()));
        NsLog.d("KioskModeActivity", "LOCKED_APP_PACKAGE_LIST FROM SP  size :" + lockedPackages.size());
        NsLog.d("KioskModeActivity", "LOCKED_APP_PACKAGE_LIST FROM SP   :" + lockedPackages.toString());
        // Removing and then adding leaves the own package exactly once, at the end: {a, self, b}
        // becomes [a, b, self].
        lockedPackages.remove(getPackageName());
        lockedPackages.add(getPackageName());
        appList.clear();
        List<String> allPkg = SystemAppsUtils.getInstalledPackageNames(this);
        for (int i = 0; i < lockedPackages.size(); i++) {
            try {
                String packageName = lockedPackages.get(i);
                if (allPkg.contains(packageName)) {
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String name = packageManager.getApplicationLabel(info).toString();
                    NsLog.d("KioskModeActivity", "Kiosk app show   list  name :" + name + " pkgName   ：" + packageName);
                    LauncherAppInfo item = new LauncherAppInfo(name, packageName, 0, packageManager.getApplicationIcon(packageName));
                    appList.add(item);
                } else {
                    NsLog.d("KioskModeActivity", "推下来的应用，系统没有安装 ：" + packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appList;
    }

    private void refreshAppList() {
        appList = loadLockedApps();
        NsLog.d("KioskModeActivity", "Kiosk app show  list size :" + appList.size());
        // With, for example, kiosk_apps empty or holding only an uninstalled package, the list
        // holds at most this app, and kiosk mode is torn down instead of shown.
        if (appList.size() <= 1) {//只有自己
            exitKiosk();
            return;
        }
        // This runs on every refresh. saveUserRestrictions skips a second snapshot, so repeated
        // calls do not overwrite the original values with kiosk ones.
        setKioskEnabled(true);
        adapter = new KioskAppAdapter(this, appList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes appList in the same order the adapter shows it. Tapping a
                // package that has no launch intent does nothing.
                String packageName = appList.get(position).packageName;
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("action.app.config.change.for.dedicate");
        intentFilter1.addAction("com.zenraria.mdm.kiosk.exit");

        registerReceiver(kioskReceiver, intentFilter);
        // From API 33 the app's own actions are registered as not exported, so other apps cannot
        // deliver them. The package filter above is registered without a flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(kioskReceiver, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(kioskReceiver, intentFilter1);
        }
    }

    private void restoreUserRestrictions() {
        if (Build.VERSION.SDK_INT >= 24) {
            SharedPreferences prefs = getSharedPreferences("kiosk_preference_file",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEdit = prefs.edit();
            for (String key : userRestrictionKeys) {
                // A saved key is reapplied with its stored value, which adds or clears that
                // restriction. Every key is then removed, so the next enable takes a fresh
                // snapshot.
                if (prefs.contains(key)) {
                    setUserRestriction(key, prefs.getBoolean(key, false));
                }
                prefsEdit.remove(key);
            }
            prefsEdit.commit();
        }
    }

    private void saveUserRestrictions() {
        if (Build.VERSION.SDK_INT >= 24) {
            // A stored first key means a snapshot from an earlier enable has not been restored
            // yet. Returning here keeps the pre-kiosk values.
            if (getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE)
                    .contains(userRestrictionKeys[0])) {
                return;
            }
            Bundle restrictions =
                    devicePolicyManager.getUserRestrictions(adminComponent);
            SharedPreferences.Editor prefsEdit =
                    getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE).edit();
            for (String key : userRestrictionKeys) {
                prefsEdit.putBoolean(key, restrictions.getBoolean(key));
            }
            prefsEdit.commit();
        }
    }

    /**
     * Lock task is stopped first. Then the restrictions, lock task packages and home preference
     * are reset, the component's enabled state returns to its manifest default, and the activity
     * finishes.
     */
    public void exitKiosk() {
        stopLockTask();
        setKioskEnabled(false);
        ComponentName componentName = new ComponentName(getPackageName(), getClass().getName());
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenraria_activity_kiosk_mode);
        gridView = (GridView) findViewById(R.id.gridview);
        appList = new ArrayList<>();
        lockedPackages = new ArrayList<>();
        registerReceivers();
        adminComponent = new ComponentName(getApplicationContext(), AdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        packageManager = getPackageManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(kioskReceiver);
        NsLog.d("KioskModeActivity", "++  onDestroy  ++");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NsLog.d("KioskModeActivity", "++  onResume  ++");
        refreshAppList();
    }

    /**
     * Starts lock task only when it is not already active. Before API 23 the check is the boolean
     * isInLockTaskMode; from API 23 it is the mode state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < 23) {
            if (!am.isInLockTaskMode()) {
                startLockTask();
            }
        } else {
            if (am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
                startLockTask();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NsLog.d("KioskModeActivity", "++  onStop  ++");
    }
}
