/*
 * Connects the user kit to the bundle platform. start registers services, profile action plugins,
 * router degrade processors, a scan interceptor and permission tips. It also manages an
 * add-contact header menu item whose presence follows a tenant config key, or a flavor flag when
 * that key is empty, both at start and on later tenant_config changes. When the
 * organization-operate flavor flag is on, it waits for the first started activity and then listens
 * to tenant_config and app_config for a fault-notice entry that shows or releases an alarm
 * floating window. stop removes every listener it added.
 */
package com.alibaba.taurus.user.kit.activator;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.user.core.service.UserTrackServiceImpl;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItemPlugin;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.interfaze.service.SuggestionsShowHelperService;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.taurus.user.kit.Constants;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.alarm.AlarmConfigBean;
import com.alibaba.taurus.user.kit.alarm.AlarmFloatingWindowManager;
import com.alibaba.taurus.user.kit.feature.AddContactPlugin;
import com.alibaba.taurus.user.kit.permission.PermissionTipsManager;
import com.alibaba.taurus.user.kit.processor.FriendApplyDegradeProcessor;
import com.alibaba.taurus.user.kit.processor.SpecialAttentionDegradeProcessor;
import com.alibaba.taurus.user.kit.profile.plugin.AddFriendActionItem;
import com.alibaba.taurus.user.kit.profile.plugin.PhoneCallActionItem;
import com.alibaba.taurus.user.kit.service.ContactNavServiceImpl;
import com.alibaba.taurus.user.kit.service.SuggestionsShowHelperServiceImpl;
import com.alibaba.taurus.user.kit.service.UserSettingServiceImpl;
import com.alibaba.taurus.user.kit.share.DownloadInterceptor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UserKitActivator extends BundleActivator {
    /**
     * This is the tenant_config listener that toggles the add-contact menu item. It stays null
     * when no ConfigService exists, and stop then skips its removal.
     */
    private ConfigChangedListener mConfigChangeListener;
    /**
     * Holds the namespace whose update last showed the alarm window. Only a later update from that
     * same namespace without a showable alarm releases the window.
     */
    String mAlarmLastConfigSpace;
    /**
     * Holds one alarm listener per namespace, so stop can remove each from ConfigService.
     */
    private final Map<String, ConfigChangedListener> mAlarmListeners = new HashMap<>();
    /**
     * True while headerMenuItemPlugin is added, which stops a second add. It is read and written
     * only inside the two synchronized menu-item methods.
     */
    boolean hasAdd = false;

    /**
     * This listener fires once: on the first started activity it registers the alarm listeners and
     * then removes itself, so the alarm code only runs after an activity exists.
     */
    private AppStateTracker.ActivityLifecycleListener mActivityLifecycleListener = new AppStateTracker.ActivityLifecycleListener() {

        @Override
        public void onActivityStarted(Activity activity) {
            addAlarmListener();
            AppStateTracker.getInstance().removeActivityLifecycleListener(mActivityLifecycleListener);
        }
    };
    @Override
    public void start(Map<String, Object> bundleContext) {

        BundlePlatform.registerService(ContactNavService.class, new ContactNavServiceImpl());

        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        pluginService.addPlugin(ProfileActionItem.class, new ProfileActionItemPlugin(new PhoneCallActionItem()));
        pluginService.addPlugin(ProfileActionItem.class, new ProfileActionItemPlugin(new AddFriendActionItem()));
        // This must run before initHeaderMenuItem below, because it creates the
        // headerMenuItemPlugin instance that method adds.
        initAddItem();
        // Boolean.parseBoolean treats only "true", in any case, as true. So "true" adds the item,
        // while "false" or "yes" leave it out. An empty or missing value falls back to the flavor
        // flag, which defaults to true.
        String isAddContacts = UserConfigUtil.getTenantString(UserConfigUtil.addContactsKey);
        if(!TextUtils.isEmpty(isAddContacts)){
            if(Boolean.parseBoolean(isAddContacts)) initHeaderMenuItem();
        }else {
            boolean isDefaultAdd = FlavorConfigUtils.getBooleanConfig(R.string.enableAddContacts, true);
            if(isDefaultAdd) initHeaderMenuItem();
        }

        //添加配置变更的监听器
        ConfigChangedListener();

        pluginService.addPlugin(ARouterDegradeProcessor.class , new FriendApplyDegradeProcessor());
        pluginService.addPlugin(ARouterDegradeProcessor.class , new SpecialAttentionDegradeProcessor());

        TaurusScan.instance.register(new DownloadInterceptor());
        PermissionTipsManager.INSTANCE.register(); // the tips that the phone actions show come from here
        BundlePlatform.registerService(UserSettingsService.class, new UserSettingServiceImpl());
        BundlePlatform.registerService(SuggestionsShowHelperService.class, new SuggestionsShowHelperServiceImpl());
        BundlePlatform.registerService(UserTrackService.class, new UserTrackServiceImpl());
        // Alarm listeners are set up only when this flavor flag is true; it defaults to false.
        if (FlavorConfigUtils.getBooleanConfig(R.string.is_organization_operate_enable, false)) {
            AppStateTracker.getInstance().addActivityLifecycleListener(mActivityLifecycleListener);
        }
    }

    /**
     * init add menu item
     */
    private void initAddItem() {
        HeaderMenuItem item = new HeaderMenuItem();
        item.showAsAction = 0;
        item.iconUrl = DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_useradd_line);
        item.itemId = DinggovAppContext.getApplication().getString(R.string.user_add_friend);
        item.label = "Button-addbutton_addcontact";
        item.handler = new AddContactPlugin();
        item.setBadgeCount(300);
        // One plugin instance is built and reused, so the same object that gets added is the one
        // removePlugin later receives.
        headerMenuItemPlugin = new HeaderMenuItemPlugin(item);
    }

    /**
     * tenant config change listener
     */
    private void ConfigChangedListener() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(null != configService){
            // The rule here is the same as in start, with one difference: a false result now
            // removes an item that may already be showing. For example, items {addContactsKey:
            // "false"} calls removeHeaderMenuItem.
            mConfigChangeListener = (namespace, items) -> {
                if(TextUtils.equals(namespace, "tenant_config")){
                    String addContactsConfig = items.get(UserConfigUtil.addContactsKey);
                    if(!TextUtils.isEmpty(addContactsConfig)){
                        if(Boolean.parseBoolean(addContactsConfig)) initHeaderMenuItem();
                        else removeHeaderMenuItem();
                    }else {
                        boolean isDefaultAdd1 = FlavorConfigUtils.getBooleanConfig(R.string.enableAddContacts, true);
                        if(isDefaultAdd1) initHeaderMenuItem();
                        else removeHeaderMenuItem();
                    }
                }
            };
            configService.addConfigListener("tenant_config", mConfigChangeListener);
        }
    }

    /**
     * It is assigned in initAddItem during start; until then it is null.
     */
    private HeaderMenuItemPlugin headerMenuItemPlugin = null;
    /**
     * Synchronized with removeHeaderMenuItem so the hasAdd check and the add happen together.
     * Repeated true values from start and later config updates therefore add the plugin only once.
     */
    private synchronized void initHeaderMenuItem() {
        if(!hasAdd){
            PluginService pluginService = BundlePlatform.getService(PluginService.class);
            pluginService.addPlugin(HeaderMenuItem.class, headerMenuItemPlugin);
            hasAdd = true;
        }
    }

    /**
     * This removes the plugin even if it was never added, then clears hasAdd so the next true
     * value adds it again.
     */
    private synchronized void removeHeaderMenuItem(){
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        pluginService.removePlugin(HeaderMenuItem.class,headerMenuItemPlugin);
        hasAdd = false;
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(ContactNavService.class);
        PermissionTipsManager.INSTANCE.unregister();
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (null != mConfigChangeListener) {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (null != configService) {
                configService.removeConfigListener("tenant_config", mConfigChangeListener);
            }
        }
        // This removes the lifecycle listener in case no activity ever started and it never
        // removed itself.
        AppStateTracker.getInstance().removeActivityLifecycleListener(mActivityLifecycleListener);
        ConfigService alarmConfigService = BundlePlatform.getService(ConfigService.class);
        if (null != alarmConfigService) {
            for (Map.Entry<String, ConfigChangedListener> entry : mAlarmListeners.entrySet()) {
                alarmConfigService.removeConfigListener(entry.getKey(), entry.getValue());
            }
        }
        mAlarmListeners.clear();
    }

    /**
     * Exceptions raised while registering are caught here, so they do not escape from the
     * onActivityStarted callback.
     */
    private void addAlarmListener() {

        try {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (null != configService) {
                registerConfig(configService, "tenant_config");
                registerConfig(configService, "app_config");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each call creates a listener that captures configName. On an update, it looks for a
     * non-empty fault-notice entry while a top-activity reference exists, then parses that entry.
     * If timestap is non-null and differs from the stored ALARM_VIEW_CLOSE_VERSION preference
     * (default ""), it records the namespace and shows the alarm. Otherwise, if this namespace
     * showed the current alarm, it releases the window. Example: tenant_config shows timestap "A";
     * a later tenant_config update without the key releases the window, while an app_config one
     * leaves it alone.
     */
    private void registerConfig(ConfigService configService, String configName) {
        ConfigChangedListener alarmListener = (namespace, items) -> {
            for (String key : items.keySet()) {
                if (key.equals(Constants.DG_FAULT_NOTICE_ANDROID)) {
                    if (!TextUtils.isEmpty(items.get(key))) {
                        WeakReference<Activity> activityRef = AppStateTracker.getInstance().getTopActivity();
                        if (activityRef == null) {
                            // With no top-activity reference, the update is ignored completely,
                            // including the release step below.
                            return;
                        }
                        AlarmConfigBean configBean = JSON.parseObject(items.get(key), AlarmConfigBean.class);
                        if (configBean.timestap != null) {
                            if (!configBean.timestap.equals(PreferenceUtils.getString(DinggovAppContext.getApplication(), "ALARM_VIEW_CLOSE_VERSION", ""))) {
                                mAlarmLastConfigSpace = configName;
                                AlarmFloatingWindowManager.Companion.getInstance().showAlarm(activityRef.get(), configBean);
                                return;
                            }
                        }
                    }
                }
            }
            if (configName.equals(mAlarmLastConfigSpace)) {
                mAlarmLastConfigSpace = null;
                AlarmFloatingWindowManager.Companion.getInstance().release();
            }
        };
        configService.addConfigListener(configName, alarmListener);
        // Stored under its namespace so stop can pass the same listener instance to
        // removeConfigListener.
        mAlarmListeners.put(configName, alarmListener);

    }

    @Override
    public void lazyInit() {

    }
}
