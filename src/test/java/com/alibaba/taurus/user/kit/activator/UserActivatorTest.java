package com.alibaba.taurus.user.kit.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.taurus.activity.ConcernListActivity;
import com.alibaba.taurus.activity.NewContactListActivity;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.ContactSelectServiceImpl;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.router.RouterReplaceService;
import com.alibaba.taurus.scan.interceptor.Interceptors;
import com.alibaba.taurus.scan.interceptor.ScanInterceptor;
import com.alibaba.taurus.user.interfaze.bean.PersonalTipsMessage;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.kit.permission.PermissionTipsManager;
import com.alibaba.taurus.user.kit.profile.plugin.AddFriendActionItem;
import com.alibaba.taurus.user.kit.profile.plugin.PhoneCallActionItem;
import com.alibaba.taurus.user.kit.service.ContactNavServiceImpl;
import com.alibaba.taurus.user.kit.share.DownloadInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user bundle as UserLaunchTask starts it: its services, plug-ins, route rewrites and listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UserActivatorTest {

    private final Map<String, String> tenantConfig = new HashMap<>();
    private final List<ConfigChangedListener> tenantListeners = new ArrayList<>();
    private List<ScanInterceptor> interceptorsBefore;
    private List<String> interceptorNamesBefore;
    private UserActivator activator;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        new FrameworkActivator().start(null); // as FrameworkLaunchTask does
        // the config bundle is another part: a stand-in that serves the tenant values and keeps the listeners
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(ConfigService.class.getClassLoader(),
                new Class<?>[]{ConfigService.class}, (proxy, m, args) -> {
                    if ("getStringConfigWithFallback".equals(m.getName())) {
                        return tenantConfig.getOrDefault((String) args[1], (String) args[2]);
                    }
                    if ("addConfigListener".equals(m.getName()) && "tenant_config".equals(args[0])) {
                        tenantListeners.add((ConfigChangedListener) args[1]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
                }));
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        interceptorsBefore = new ArrayList<>(Interceptors.INSTANCE.getInterceptors());
        interceptorNamesBefore = new ArrayList<>(Interceptors.INSTANCE.getRegisteredNames());
        tenantConfig.put("enableAddContacts", "false");
        activator = new UserActivator();
        activator.start(null); // as UserLaunchTask does
    }

    @After
    public void stop() {
        activator.stop();
        // the scan registry and the tips are singletons that outlive this test
        Interceptors.INSTANCE.getInterceptors().retainAll(interceptorsBefore);
        Interceptors.INSTANCE.getRegisteredNames().retainAll(interceptorNamesBefore);
        PermissionTipsManager.INSTANCE.setTips("");
    }

    @Test
    public void startRegistersTheServicesPluginsRoutesScanInterceptorAndTipsReceiver() {
        assertTrue(BundlePlatform.getService(ContactNavService.class) instanceof ContactNavServiceImpl);
        assertTrue(BundlePlatform.getService(ContactSelectService.class) instanceof ContactSelectServiceImpl);
        assertEquals("/user/profile.html", new RouterReplaceService().forString("/action/user/profile"));

        PluginService plugins = BundlePlatform.getService(PluginService.class);
        List<Class<?>> actions = new ArrayList<>();
        for (Plugin<ProfileActionItem> item : plugins.getPluginList(ProfileActionItem.class)) {
            actions.add(item.get().getClass());
        }
        assertTrue(actions.contains(PhoneCallActionItem.class));
        assertTrue(actions.contains(AddFriendActionItem.class));

        // an action path with no route of its own goes to the user kit's degrade processors
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(Uri.parse("dingtalk://dingtalkclient/action/contact/specialAttentionList")).navigation(page);
        assertEquals(ConcernListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ARouter.getInstance().build(Uri.parse("dingtalk://dingtalkclient/action/contact/friend_apply_list")).navigation(page);
        assertEquals(NewContactListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        boolean download = false;
        for (ScanInterceptor interceptor : Interceptors.INSTANCE.getInterceptors()) {
            download |= interceptor instanceof DownloadInterceptor;
        }
        assertTrue(download);

        BundlePlatform.sendMessage(new PersonalTipsMessage("Ask the admin to see the number"));
        ShadowLooper.idleMainLooper();
        assertEquals("Ask the admin to see the number", PermissionTipsManager.INSTANCE.getTips());
    }

    @Test
    public void theTenantSwitchAddsTheAddContactHeaderItemOnceAndRemovesIt() {
        assertEquals(0, addContactItems()); // the tenant said no at the start
        assertEquals(1, tenantListeners.size());
        Map<String, String> on = new HashMap<>();
        on.put("enableAddContacts", "true");
        tenantListeners.get(0).onConfigChanged("tenant_config", on);
        tenantListeners.get(0).onConfigChanged("tenant_config", on);
        assertEquals(1, addContactItems());
        Map<String, String> off = new HashMap<>();
        off.put("enableAddContacts", "FALSE");
        tenantListeners.get(0).onConfigChanged("app_config", off); // another namespace changes nothing
        assertEquals(1, addContactItems());
        tenantListeners.get(0).onConfigChanged("tenant_config", off);
        assertEquals(0, addContactItems());
    }

    private static int addContactItems() {
        List<Plugin<HeaderMenuItem>> items = BundlePlatform.getService(PluginService.class).getPluginList(HeaderMenuItem.class);
        int count = 0;
        for (Plugin<HeaderMenuItem> item : items == null ? new ArrayList<Plugin<HeaderMenuItem>>() : items) {
            count += "Button-addbutton_addcontact".equals(item.get().label) ? 1 : 0;
        }
        return count;
    }
}
