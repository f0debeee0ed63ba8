/*
 * Guides the user through the system screens that give this app its standing abilities and reports
 * which of them are in place. The abilities are accessibility, default home launcher, usage-stats
 * access, notification-listener access, and a chain of brand-specific auto-start,
 * associated-start, app-trust and power-management screens. Each check reads live system state,
 * and its boolean overload can also count a step as done once the matching open or set method has
 * raised its requested flag. isAllGuideComplete combines the checks and caches a full pass for the
 * rest of the day in the preference store. openKeepAlivePermissions walks the keep-alive screens
 * one per pass, using persisted per-permission flags to move on to the next step.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.icu.impl.IllegalIcuArgumentException;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenraria.emm.support.util.PreferenceStore;
import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.api.GuideManager;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashSet;

/**
 * Description: 所有权限引导流程逻辑
 */

public class GuideManagerImpl implements GuideManager {
    /**
     * Context captured by the first getInstance call; every later caller shares this instance, so
     * any context they pass is only checked for null and then ignored.
     */
    private Context context;


    /**
     * Lazily created singleton, built under a class lock with a second null check so concurrent
     * first calls create only one instance.
     */
    private static GuideManagerImpl instance;
    private final PreferenceStore preferences;
    /**
     * Exact, case-sensitive Build.MANUFACTURER values for which isEmmDefaultLauncher waives its
     * check, unless the model is listed in launcherIgnoreModels.
     */
    private static HashSet<String> launcherIgnorePhones = new HashSet<>();
    /**
     * Models taken back out of the manufacturer waiver above; devices with these models continue
     * to the later launcher checks.
     */
    private static HashSet<String> launcherIgnoreModels = new HashSet<>();
    /**
     * Models for which the launcher check is waived whatever the manufacturer; matching is exact
     * and case-sensitive.
     */
    private static HashSet<String> launcherIgnoreModes = new HashSet<>();

    static {
        launcherIgnorePhones.add("OPPO");

        launcherIgnoreModels.add("OPPO R9m");
        launcherIgnoreModels.add("OPPO A37m");
        launcherIgnoreModes.add("Lenovo A7600-m");
        launcherIgnoreModes.add("PRO 7-H");
        launcherIgnoreModes.add("M6 Note");
        launcherIgnoreModes.add("vivo Y75A");
        launcherIgnoreModes.add("SNE-AL00");
        launcherIgnoreModes.add("JSN-AL00");
        launcherIgnoreModes.add("RVL-AL09");
        launcherIgnoreModes.add("BLA-AL00");
        launcherIgnoreModes.add("vivo X20A");
        launcherIgnoreModes.add("V1818A");
        launcherIgnoreModes.add("SM-G9300");
        launcherIgnoreModes.add("MIX 3");
    }

    /**
     * Each requested flag is raised by the matching open or set method when the user is sent to a
     * settings screen. The req overloads treat a raised flag as done, so a visited screen counts
     * as passed until clearTempFlags runs on a new day, even if the setting was never granted.
     */
    private boolean accessibilityRequested = false;
    private boolean usageStatRequested = false;
    private boolean defaultLauncherRequested = false;
    private boolean notificationRequested = false;
    /**
     * Counts keep-alive passes that tried a jump. openKeepAlivePermissions stops once this exceeds
     * 4, so at most five jumps run between resets by clearTempFlags.
     */
    private int permissionAttempts = 0;
    /**
     * Counts setDefaultLauncher calls on one brand for the life of the process, shared by all
     * instances and never reset. Odd counts open one settings screen and even counts try another.
     */
    private static int clickCount;


    private GuideManagerImpl(Context context) {
        this.context = context;
        preferences = PreferenceStore.getInstance();
    }

    /**
     * A null context is rejected even when the instance already exists, so callers must always
     * pass one.
     */
    public static GuideManagerImpl getInstance(Context context) {
        if (context == null) {
            throw new IllegalIcuArgumentException("context is null!");
        }
        if (instance == null) {
            synchronized (GuideManagerImpl.class) {
                if (instance == null) {
                    instance = new GuideManagerImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when isAllGuideComplete finds a stored date other than today. Storing an empty
     * date makes the next check skip the same-day shortcut and evaluate every step again.
     */
    private void clearTempFlags() {
        NsLog.d("GuideManagerImpl", "=====clearTempFlag======");
        accessibilityRequested = false;
        defaultLauncherRequested = false;
        notificationRequested = false;
        usageStatRequested = false;

        permissionAttempts = 0;
        preferences.putString("guide_date_flag", "");
    }

    /**
     * Picks a permission-manager activity from the brand or model and starts it, returning true
     * once started. When nothing matches, it persists app trust as on so openKeepAlivePermissions
     * stops choosing this step. An exception instead returns false without setting that flag.
     */
    private boolean jumpToAppTrustInterface(String phoneBrand) {
        NsLog.d("GuideManagerImpl", "=====jump2AppTrustInterface======");
        try {
            ComponentName name = null;
            final Intent intent = DeviceAppUtil.newTaskIntent();
            if ("huawei".equalsIgnoreCase(phoneBrand) || "honor".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
            } else if ("oppo".equalsIgnoreCase(phoneBrand) && !"OPPO A57".equals(DeviceUtil.getModel()) || "vivo X7".equalsIgnoreCase(DeviceUtil.getModel())) {
                name = ComponentName.unflattenFromString("com.coloros.safecenter/.permission.PermissionManagerActivity");
            } else if ("vivo Y67".equalsIgnoreCase(DeviceUtil.getModel()) || "vivo Y67A".equalsIgnoreCase(DeviceUtil.getModel()) || "vivo Y55".equalsIgnoreCase(DeviceUtil.getModel())) {
                name = ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity");
            }
            if (name != null) {
                intent.setComponent(name);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "jump2AppTrustInterface  Exception: " + e);
            return false;
        }
        // Reached only when no component matched; marking the permission on lets the caller's
        // recursion advance to the next step.
        EmmInternal.setAppTrustPermissionOn();
        return false;
    }

    /**
     * Has a target for only one brand, and only for three listed models or when DeviceUtil reports
     * the newer OS variant. In every other case, and after an exception, it marks associated
     * startup as on and returns false.
     */
    private boolean jumpToAssociatedStartupInterface(String phoneBrand) {
        NsLog.d("GuideManagerImpl", "=====jump2AssociatedStartupInterface=====");
        try {
            final Intent intent = DeviceAppUtil.newTaskIntent();
            ComponentName name = null;
            if ("oppo".equalsIgnoreCase(phoneBrand)) {
                if (("OPPO R11s".equalsIgnoreCase(DeviceUtil.getModel())
                        || "OPPO R11".equalsIgnoreCase(DeviceUtil.getModel())
                        || "PACM00".equalsIgnoreCase(DeviceUtil.getModel())) || DeviceUtil.isNewColorOs()) {
                    name = ComponentName.unflattenFromString("com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
                }
            }
            if (name != null) {
                intent.setComponent(name);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "jump2AssociatedStartupInterface Exception: " + e);
        }
        EmmInternal.setAssociatedStartupPermissionOn();
        return false;
    }

    /**
     * Chooses a brand-specific auto-start screen and starts it. Region devices and device-owner
     * setups are marked done at once without opening anything. No match or an exception also marks
     * auto start on, so every false return leaves the flag set.
     */
    private boolean jumpToAutoStartInterface(String phoneBrand) {
        NsLog.d("GuideManagerImpl", "=====jump2AutoStartInterface======");
        if (EmmInternal.isRegionDevice(context)) {
            EmmInternal.setAutoStartPermissionOn();
            return false;
        }
        if (DeviceAppUtil.isHuaweiDeviceOwner(context)) {
            EmmInternal.setAutoStartPermissionOn();
            return false;
        }
        try {
            ComponentName name = null;
            final Intent intent = DeviceAppUtil.newTaskIntent();
            if ("xiaomi".equalsIgnoreCase(phoneBrand)) {
                name = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if ("samsung".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
                // The component is put on the intent first so hasActivityFor can test whether it
                // resolves. If it does not, the alternative name is chosen without a second check,
                // and the final setComponent below uses whichever name is current.
                intent.setComponent(name);
                if (!DeviceAppUtil.hasActivityFor(context, intent)) {
                    name = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
                }
            } else if ("huawei".equalsIgnoreCase(phoneBrand)) {
                name = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                intent.setComponent(name);
                if (!DeviceAppUtil.hasActivityFor(context, intent)) {
                    name = ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity");
                }
                if (!DeviceAppUtil.hasActivityFor(context, intent)) {
                    name = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                }
            } else if ("honor".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if ("vivo".equalsIgnoreCase(phoneBrand)) {
                String flattenedName;
                if ("vivo Y55".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo Y67".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo Y67A".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo X7Plus".equalsIgnoreCase(DeviceUtil.getModel())) {
                    flattenedName = "com.iqoo.secure/.MainActivity";
                    // Choosing this screen for these four models also sets the internal
                    // default-launcher flag as a side effect.
                    EmmInternal.setDefaultLauncherFlag(true);
                } else if ("vivo X9".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo Y75A".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo Y79A".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo X9S".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo X20A".equalsIgnoreCase(DeviceUtil.getModel())
                        || "vivo X20".equalsIgnoreCase(DeviceUtil.getModel())
                        ) {
                    flattenedName = "com.vivo.permissionmanager/.activity.PurviewTabActivity";
                } else {
                    flattenedName = "com.iqoo.secure/.safeguard.PurviewTabActivity";
                }
                name = ComponentName.unflattenFromString(flattenedName);
            } else if ("oppo".equalsIgnoreCase(phoneBrand)) {
                String flattenedName;
                if (("OPPO R11s".equalsIgnoreCase(DeviceUtil.getModel())
                        || "OPPO R11".equalsIgnoreCase(DeviceUtil.getModel())
                        || "PACM00".equalsIgnoreCase(DeviceUtil.getModel())) || DeviceUtil.isNewColorOs()) {
                    flattenedName = "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity";
                } else {
                    flattenedName = "com.coloros.safecenter/.startupapp.StartupAppListActivity";
                }
                // The newer-OS models share the associated-startup screen used by
                // jumpToAssociatedStartupInterface; the other models get the startup-app list.
                name = ComponentName.unflattenFromString(flattenedName);
            } else if ("zte".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.zte.powersavemode/.appspowersave.PowerSaveManager");
                intent.setComponent(name);
                if (!DeviceAppUtil.hasActivityFor(context, intent)) {
                    name = ComponentName.unflattenFromString("com.zte.smartpower/.SelfStartActivity");
                }
            } else if ("meizu".equalsIgnoreCase(phoneBrand) && ("MX6".equalsIgnoreCase(DeviceUtil.getModel())
                    || "PRO 7-H".equalsIgnoreCase(DeviceUtil.getModel())
                    || "M6 Note".equalsIgnoreCase(DeviceUtil.getModel()))) {
                name = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
            } else if ("ZUK".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.zui.safecenter/com.lenovo.safecenter.MainTab.LeSafeMainActivity");
            } else if ("motorola".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.lenovo.security/.purebackground.PureBackgroundActivity");
            }
            // One exit for every brand branch: a chosen component is started and true is returned
            // before the persistent flag at the end is set.
            if (name != null) {
                intent.setComponent(name);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "jump2AutoStartInterface  Exception: " + e);
        }
        EmmInternal.setAutoStartPermissionOn();
        return false;
    }

    /**
     * Opens a battery or power screen chosen by brand or model, returning true once started.
     * Otherwise it marks power management on and returns false.
     */
    private boolean jumpToPowerManagerInterface(String phoneBrand) {
        NsLog.d("GuideManagerImpl", "=====jump2PowerManagerInterface======");
        try {
            ComponentName name = null;
            final Intent intent = DeviceAppUtil.newTaskIntent();
            if ("xiaomi".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity");
            } else if ("HUAWEI M2-A01W".equalsIgnoreCase(DeviceUtil.getModel())
                    || "ALE-UL00".equalsIgnoreCase(DeviceUtil.getModel())
                    || "HUAWEI TAG-TL00".equalsIgnoreCase(DeviceUtil.getModel())) {
                name = ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity");
            } else if ("samsung".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.battery.BatteryActivity");
            } else if ("vivo".equalsIgnoreCase(phoneBrand)) {
                name = ComponentName.unflattenFromString("com.vivo.abe/com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } else if ("oppo".equalsIgnoreCase(phoneBrand) && !"PBAM00".equals(DeviceUtil.getModel()) && !"PBBM00".equals(DeviceUtil.getModel()) && !"PAFM00".equals(DeviceUtil.getModel())) {
                name = ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            } else if ("zte".equalsIgnoreCase(phoneBrand) && "ZTE BA910".equalsIgnoreCase(DeviceUtil.getModel())) {
                name = ComponentName.unflattenFromString("com.android.settings/.Settings");
            }

            if (name != null) {
                intent.setComponent(name);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "jump2PowerManagerInterface  Exception: " + e);
        }
        EmmInternal.setPowerManagerPermissionOn();
        return false;
    }


    /**
     * 判断辅助功能是否开启
     */
    @Override
    public boolean isAccessibilityOpen() {
        NsLog.d("GuideManagerImpl", "=====isAccessibilityOpen======");
        return true;
    }


    @Override
    public boolean isAllGuideComplete() {
        // Returns true for the rest of a day once every step has passed. The cached date is
        // compared with DeviceAppUtil.getTodayDate by plain string equality.
        String lastDay = preferences.getString("guide_date_flag");
        NsLog.d("GuideManagerImpl", "=====isAllGuideComplete====lastDay==" + lastDay);
        // A stored date equal to today returns true without rechecking anything. A different date
        // first clears the requested flags, the attempt counter and the stored date, then
        // rechecks.
        if (!TextUtils.isEmpty(lastDay)) {
            if (DeviceAppUtil.getTodayDate().equals(lastDay)) {
                NsLog.d("GuideManagerImpl", "=====isAllGuideComplete===same day return true===");
                return true;
            } else {
                NsLog.d("GuideManagerImpl", "=====isAllGuideComplete===not same day clear temp flag===");
                clearTempFlags();
            }
        }
        // Each step uses its req-aware form, so a screen the user was sent to today counts as
        // passed. All four checks run before they are combined, so each writes its own log line.
        boolean accessbility = isAccessibilityOpen() || accessibilityRequested;
        boolean launcher = isEmmDefaultLauncher(true);
        boolean ustage = isUsageStatOpen(true);
        boolean path = isNotificationAccessOpen(true);

        boolean isAllGuideComplete = accessbility && launcher && ustage && path;

        // The date is written only on a full pass, so a failing day keeps rechecking on every
        // call.
        if (isAllGuideComplete) {
            NsLog.d("GuideManagerImpl", "=====isAllGuideComplete==save cur date===");
            preferences.putString("guide_date_flag", DeviceAppUtil.getTodayDate());
        }

        return isAllGuideComplete;
    }

    /**
     * 判断Emm是否为默认桌面
     */
    @Override
    public boolean isEmmDefaultLauncher() {

        NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher======");
        // Runs a series of waivers, each returning true. Only a device that passes none of them is
        // judged by comparing the current home package with this app's package.
        if (EmmSDK.getDeviceOwnerManager().isDeviceOrProfileOwnerApp(context)) {
            NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher===isDeviceOrProfileOwnerApp  return true===");
            return true;
        }
        // Example: a device whose manufacturer is in launcherIgnorePhones passes here unless its
        // model is one of the two in launcherIgnoreModels. Those two models go on to the checks
        // below.
        if (launcherIgnorePhones.contains(Build.MANUFACTURER) && !launcherIgnoreModels.contains(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())) {
            NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher===sLauncherIgnorePhones  return true===");
            return true;
        }
        if (launcherIgnoreModes.contains(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())) {
            NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher===sLauncherIgnoreModes  return true===");
            return true;
        }

        String vendor = Build.MANUFACTURER;
        // The manufacturer test here is case-insensitive, unlike the set lookups above.
        if (!TextUtils.isEmpty(vendor) && vendor.equalsIgnoreCase("Xiaomi")) {
            int nVer = MiuiVersion.getVersionCode();
            //对应 MIUI 10 及以上版本
            if (nVer > 7) {
                NsLog.i("GuideManagerImpl", "=====isEmmDefaultLauncher=== version>=MIUI10 ignore, return true");
                return true;
            }
        }

        // Waived when uninstall protection is off and the companion launcher package reports a
        // version code of 0 or below.
        if (!EmmSDK.getActivationManager().isForbiddenUninstall() && AppUtil.getInstalledAppVersionCode(context, "com.zenraria.safelauncher") <= 0) {
            NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher==没有开启防卸载,并且没有安装安全桌面  return true===");
            return true;
        }

        if (EmmInternal.isEMUIDefaultDesktop()) {
            NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher==isEMUIDefaultDesktop  return true===");
            return true;
        }


        if (EmmInternal.isUEMAsDefaultLauncher()) {
            NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher==isEMUIDefaultDesktop  return true===");
            return true;
        }


        // A null or empty home package returns false; otherwise only an exact match with this
        // app's package name counts.
        String cur = DeviceAppUtil.getHomeLauncherPackage(context);
        NsLog.d("GuideManagerImpl", "=====isEmmDefaultLauncher==cru launcher pkg===" + cur);
        if (TextUtils.isEmpty(cur)) {
            return false;
        } else {
            return context.getPackageName().equals(cur);
        }
    }

    @Override
    public boolean isEmmDefaultLauncher(boolean req) {
        // With req true, an earlier setDefaultLauncher call today makes this true even if another
        // launcher is still the default.
        if (req) {
            return isEmmDefaultLauncher() || defaultLauncherRequested;
        } else {
            return isEmmDefaultLauncher();
        }
    }


    /**
     * 通知使用权
     */
    @Override
    public boolean isNotificationAccessOpen() {
        NsLog.d("GuideManagerImpl", "=====isNotificationAccessOpen======");
        // The secure setting holds enabled listener components as flattened names joined by
        // colons. Entries that do not parse are skipped, and a match on package name alone is
        // enough, so any listener service of this app counts. A null or empty setting returns
        // false.
        final String LISTENER_DELIMITER = ":";
        final String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(LISTENER_DELIMITER);
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 通知使用权
     */
    @Override
    public boolean isNotificationAccessOpen(boolean req) {
        if (req) {
            // With req true, a call to openNotificationPermission since the last reset also counts
            // as granted.
            return isNotificationAccessOpen() || notificationRequested;
        } else {
            return isNotificationAccessOpen();
        }
    }

    /**
     * 判断使用统辞权限是否开启
     *
     * @return true开启，反之。
     */
    @Override
    public boolean isUsageStatOpen() {
        NsLog.d("GuideManagerImpl", "=====isUsageStatOpen======");
        // The initial true is overwritten whenever the model shortcut is not taken; the result
        // needs both the permission check and the usage-stats check to be true.
        boolean ret = true;
        String MODEL = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();

        // These models are treated as granted without checking
        if ("Redmi Note 4X".equals(MODEL) || "Lenovo A7600-m".equals(MODEL)
                || "M6 Note".equals(MODEL) || "A-10F-FOX".equals(MODEL) || "MHA-AL00".equals(MODEL))
            return true;

        boolean hasPermission = DeviceAppUtil.hasUsageStatsPermission(context);
        boolean usageStatIsOpen = DeviceAppUtil.isUsageStatOpen(context);
        NsLog.d("GuideManagerImpl", "hasPermission  :" + hasPermission + "   usageStatIsOpen  :" + usageStatIsOpen);
        ret = hasPermission && usageStatIsOpen;
        return ret;
    }

    @Override
    public boolean isUsageStatOpen(boolean req) {
        if (req) {
            // With req true, having opened the usage-access screen since the last reset is enough.
            return isUsageStatOpen() || usageStatRequested;
        } else {
            return isUsageStatOpen();
        }
    }

    @Override
    public void openAccessibility() {
        NsLog.d("GuideManagerImpl", "=====openAccessibility======");
        // The flag is raised before the screen opens, so it stays set even if startActivity throws
        // and the exception is only logged.
        accessibilityRequested = true;
        try {
            final Intent intent = DeviceAppUtil.newTaskIntent();
            intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "=====openAccessibility======exception===" + e);
        }
    }


    /**
     * 自启动，关联启动，应用信任，电池管理。
     * 打开以上几个权限。
     */
    @Override
    public void openKeepAlivePermissions() {
        // Each pass handles one step in a fixed order: auto start, then associated startup, then
        // power management, then app trust. A jump method that returns false has marked its
        // permission on, except after an exception in the app-trust jump. The recursive call at
        // the end then moves to the next step, and a successful jump returns at once.
        NsLog.d("GuideManagerImpl", "=====openKeepAlivePermissions======");
        if (!isAccessibilityOpen()) {
            // 没有打开辅助功能，不做跳转
            return;
        }

        // The chain runs only while uninstall protection is on.
        if (!EmmSDK.getActivationManager().isForbiddenUninstall()) {
            // 没有打开防卸载，不做跳转
            return;
        }
        // Every branch that tries a jump increments the counter first. Starting from 0, passes at
        // counts 0 to 4 may jump, and a call at count 5 returns here, which also bounds the
        // recursion.
        if (permissionAttempts > 4) {
            return;
        }
        String phoneBrand = DeviceUtil.getBrand();
        NsLog.d("GuideManagerImpl", "当前手机品牌为：" + phoneBrand + "   型号为：" + DeviceUtil.getModel() + "    mSetPermissionFlag : " + permissionAttempts);

        // For the one listed model, this branch is taken even when auto start is already marked
        // on. If no screen starts, each recursive pass re-enters it until the counter passes 4.
        if (!EmmInternal.isAutoStartPermissionOn() || DeviceUtil.getModel().equalsIgnoreCase("PRO 6 Plus")) {
            permissionAttempts++;
            if (jumpToAutoStartInterface(phoneBrand)) {
                return;
            }
        } else if (!EmmInternal.isAssociatedStartupPermissionOn()) {
            permissionAttempts++;
            if (jumpToAssociatedStartupInterface(phoneBrand)) {
                return;
            }
        } else if (EmmInternal.isPowerManagerPermissionOn()
                || ("huawei".equalsIgnoreCase(phoneBrand) && (!"ALE-UL00".equalsIgnoreCase(DeviceUtil.getModel())) && (!"HUAWEI M2-A01W".equalsIgnoreCase(DeviceUtil.getModel())) && (!"HUAWEI TAG-TL00".equalsIgnoreCase(DeviceUtil.getModel())))
                || ("honor".equalsIgnoreCase(phoneBrand))) {
            // App trust is skipped for several brands and models. When it is skipped or already
            // on, the chain ends here without recursing.
            if (!EmmInternal.isAppTrustPermissionOn()
                    && !("vivo".equalsIgnoreCase(phoneBrand) && !"vivo Y55".equalsIgnoreCase(DeviceUtil.getModel()) && !"vivo Y67A".equalsIgnoreCase(DeviceUtil.getModel()) && !"vivo Y67".equalsIgnoreCase(DeviceUtil.getModel()))
                    && !("DUA-AL00".equalsIgnoreCase(DeviceUtil.getModel()))
                    && !("xiaomi".equalsIgnoreCase(phoneBrand))
                    && !("samsung".equalsIgnoreCase(phoneBrand))
                    && !"MHA-AL00".equals(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())
                    ) {
                permissionAttempts++;
                if (jumpToAppTrustInterface(phoneBrand)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Reached when power management is neither marked on nor skipped by brand.
            permissionAttempts++;
            if (jumpToPowerManagerInterface(phoneBrand)) {
                return;
            }
        }

        // Recursion picks up the next unhandled step; the persistent flags and the counter make
        // sure it changes course or stops.
        openKeepAlivePermissions();
    }


    @Override
    public void openNotificationPermission() {
        NsLog.d("GuideManagerImpl", "=====openNotificationPermission======");
        // The flag is set before startActivity, and the start is not wrapped here, so an exception
        // from it reaches the caller with the flag already raised.
        notificationRequested = true;
        final Intent intent = DeviceAppUtil.newTaskIntent();
        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        context.startActivity(intent);
    }

    /**
     * 跳转到使用情况权限
     */
    @Override
    public void openUsageStatPermission() {
        NsLog.d("GuideManagerImpl", "=====openUsageStatPermission======");
        usageStatRequested = true;
        try {
            final Intent intent = DeviceAppUtil.newTaskIntent();
            intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // Falls back to the security settings action when no activity handles the usage-access
            // action.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "=====openUsageStatPermission======exception===" + e);
        }
    }

    @Override
    public void requestBackgroundPopupsPermission() {
        // Acts only when Build.MANUFACTURER matches one brand, ignoring case; on other devices it
        // returns without any change.
        if (!Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return;
        }
        // check BackGround Acivity enable configuration.
        try {
            // Uses the core context instead of the stored one. A missing setting reads as 0, and a
            // value of 0 or below records the status as true and stops.
            int val = Settings.System.getInt(EmmCore.getContext().getContentResolver(),
                    "enable_bg_activity_feature", 0);
            if (val <= 0) {
                EmmInternal.seVivoPermissionStatus(true);
                return;
            }

            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            // Asks the vendor provider for this package's row. The first row's currentstate is
            // read, and an empty cursor leaves the status at 0, which opens nothing.
            Cursor cursor = EmmCore.getContext().getContentResolver().query(uri,
                    null, "pkgname=?",
                    new String[]{EmmCore.getContext().getPackageName()}, null);
            int status = 0;
            if (cursor.moveToNext()) {
                status = cursor.getInt(cursor.getColumnIndex("currentstate"));
            }
            cursor.close();
            // A nonzero state records the status as false, opens the vendor permission screen and
            // shows a short hint. Any Throwable along the way is caught and printed.
            if (status != 0) { // have enabled system configuration.
                EmmInternal.seVivoPermissionStatus(false);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"));
                EmmCore.getContext().startActivity(intent);
                Toast.makeText(EmmCore.getContext(), EmmCore.getContext().getString(R.string.zenraria_vivo_enable_start_bg_activity),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    public void setDefaultLauncher() {
        NsLog.d("GuideManagerImpl", "=====setDefaultLauncher======");
        // Raised before any branch, so isEmmDefaultLauncher(true) passes even if every screen
        // below fails to open.
        defaultLauncherRequested = true;
        String phoneBrand = DeviceUtil.getBrand();
        if ("vivo".equalsIgnoreCase(phoneBrand)) {
            // Example: on the first call clickCount becomes 1, which is odd, so the settings
            // fragment opens with a long hint and the method returns. On the second call it
            // becomes 2, so a default-app activity is tried, and if none resolves the generic
            // chain below runs.
            clickCount++;
            if ((clickCount % 2) == 1) {//第一次，第三次那些
                Intent intent0 = DeviceAppUtil.newTaskIntent();
                String pkgName = "com.android.settings";
                String className = "com.vivo.settings.VivoSubSettings";
                String showFragment = "com.vivo.settings.DesktopUsageRightsFragment";
                intent0.setClassName(pkgName, className);
                intent0.putExtra(":settings:show_fragment", showFragment);
                intent0.setAction(Intent.ACTION_MAIN);
                context.startActivity(intent0);
                Toast.makeText(context, context.getString(R.string.zenraria_set_default_launcher_setting), Toast.LENGTH_LONG).show();
                return;
            } else {
                try {
                    final Intent intent = DeviceAppUtil.newTaskIntent();
                    ComponentName name = null;
                    boolean bResovle = false;
                    // Four models use one security-app activity. Other models try two default-app
                    // activities in order and keep the first that resolves.
                    if ("vivo Y55".equalsIgnoreCase(DeviceUtil.getModel()) || "vivo Y67".equalsIgnoreCase(DeviceUtil.getModel()) || "vivo Y67A".equalsIgnoreCase(DeviceUtil.getModel()) || "vivo X7Plus".equalsIgnoreCase(DeviceUtil.getModel())) {
                        name = ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity");
                        intent.setComponent(name);
                        bResovle = DeviceAppUtil.hasActivityFor(context, intent);
                    } else {
                        name = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.DefaultAppSettingActivity");
                        intent.setComponent(name);
                        bResovle = DeviceAppUtil.hasActivityFor(context, intent);
                        if (!bResovle) {
                            name = ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.DefaultAppSettingActivity");
                            intent.setComponent(name);
                            bResovle = DeviceAppUtil.hasActivityFor(context, intent);
                        }
                    }

                    // Starts only when a candidate resolved. Otherwise, or after a logged
                    // exception, control falls through to the generic chain.
                    if (name != null && bResovle) {
                        context.startActivity(intent);
                        return;
                    }

                } catch (Exception e) {
                    NsLog.e("GuideManagerImpl", "===set default launcher exception===" + e);
                }
            }
        }


        // This one model gets its default-apps screen directly and skips the generic chain.
        if ("ZTE A2017".equalsIgnoreCase(DeviceUtil.getModel())) {
            Intent intent0 = DeviceAppUtil.newTaskIntent();
            intent0.setComponent(ComponentName.unflattenFromString("com.android.settings/.defaultapps.AppDefaultSettings"));
            context.startActivity(intent0);
            return;
        }

        // Tries settings activities in a fixed order and starts the first that
        // DeviceAppUtil.canResolveIntent accepts. Next comes the home-settings action, and last
        // the platform resolver for the HOME intent.
        try {
            Intent launcherIntent0 = DeviceAppUtil.newTaskIntent();
            launcherIntent0.setClassName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");
            if (DeviceAppUtil.canResolveIntent(context, launcherIntent0)) {
                context.startActivity(launcherIntent0);
                return;
            }

            Intent launcherIntent = DeviceAppUtil.newTaskIntent();
            launcherIntent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
            if (DeviceAppUtil.canResolveIntent(context, launcherIntent)) {
                context.startActivity(launcherIntent);
                return;
            }
            launcherIntent = DeviceAppUtil.newTaskIntent();
            launcherIntent.setClassName("com.android.settings", "com.android.settings.applications.PreferredListSettingsActivity");
            if (DeviceAppUtil.canResolveIntent(context, launcherIntent)) {
                context.startActivity(launcherIntent);
                return;
            }

            // An extra candidate tried only when Build.BRAND equals one exact, case-sensitive
            // value.
            if ("Xiaomi".equals(Build.BRAND)){
                launcherIntent = DeviceAppUtil.newTaskIntent();
                launcherIntent.setClassName("com.android.settings", "com.android.settings.applications.PreferredListSettings");
                if (DeviceAppUtil.canResolveIntent(context, launcherIntent)) {
                    context.startActivity(launcherIntent);
                    return;
                }
            }

            launcherIntent = DeviceAppUtil.newTaskIntent();
            launcherIntent.setAction(Settings.ACTION_HOME_SETTINGS);
            if (DeviceAppUtil.canResolveIntent(context, launcherIntent)) {
                context.startActivity(launcherIntent);

                return;
            }

            launcherIntent = DeviceAppUtil.newTaskIntent();
            launcherIntent.setAction(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            // The last fallback targets the platform resolver activity with a HOME intent. If that
            // does not resolve either, nothing opens and no error is raised.
            launcherIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));

            if (DeviceAppUtil.canResolveIntent(context, launcherIntent)) {
                context.startActivity(launcherIntent);
            }
        } catch (Exception e) {
            NsLog.e("GuideManagerImpl", "===22set default launcher exception===" + e);
        }
    }

    @Override
    public boolean startGuide() {
        // The whole guide flow is delegated to DeviceAppUtil with the stored context; its result
        // is returned unchanged.
        return DeviceAppUtil.startGuide(context);
    }
}
