package com.alibaba.android.rimet.bundle;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;
import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.android.rimet.extension.event.BundleEventManager;
import com.alibaba.android.rimet.extension.permission.BundlePermissionManager;
import com.alibaba.android.rimet.extension.permission.PermissionRecord;
import com.alibaba.android.rimet.extension.service.BundleServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the business bundles of the app: it loads each bundle's initializer, keeps one
 * BundleContextImpl per bundle id with the permissions, extensions, JS APIs and event receivers
 * the bundle declares, and hands out services to bundles through BundleServiceManager.
 */
public class BundleManager {

    public static final BundleManager instance = new BundleManager();

    private static final String TAG = "BundleManager";

    /** The initializers generated for the bundles built into the app, one per bundle. */
    private static final String[] BUNDLE_INITIALIZERS = {
            "cn.solvebex.amap.BUNDLE$Initializer",
            "com.jaltatix.bundle.BUNDLE$Initializer",
            "com.galteno.dingtalk.sdk.BUNDLE$Initializer",
            "com.quarinia.bundle.BUNDLE$Initializer",
            "com.garritia.bundle.BUNDLE$Initializer",
    };

    private Application application;
    private List<BundleInitializer> initializers;
    private final Map<String, BundleContextImpl> contexts = new LinkedHashMap<>();
    private final Map<Class<?>, String> bundleIdsByClass = new HashMap<>();

    public static BundleManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Builds the contexts of all bundles and registers their permissions and event receivers.
     * Only the first call has an effect.
     */
    public synchronized void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        for (BundleInitializer initializer : getBundleInitializers(application)) {
            String bundleId = initializer.getBundleID();
            if (TextUtils.isEmpty(bundleId) || contexts.containsKey(bundleId)) {
                continue;
            }
            contexts.put(bundleId, createContext(application, initializer, bundleId));
        }
        BundlePermissionManager.getInstance().loadPermissions(contexts.values());
        BundleEventManager.getInstance().registerReceivers(contexts.values());
    }

    private BundleContextImpl createContext(Application application, BundleInitializer initializer, String bundleId) {
        BundleContextImpl context = new BundleContextImpl(application, bundleId, true);
        context.getGrantedPermissions().addAll(initializer.getUsedPermissions());
        for (BundleInitializer.Permission permission : initializer.getDeclaredPermission()) {
            if (permission.permission == null) {
                continue;
            }
            context.getPermissionRecords().add(new PermissionRecord(String.valueOf(permission.groupName), permission.permission, String.valueOf(permission.level)));
        }
        List<BundleInitializer.Extension> extensions = initializer.getDefinedExtensions();
        if (extensions != null) {
            for (BundleInitializer.Extension extension : extensions) {
                if (extension.clazz == null || extension.id == null) {
                    continue;
                }
                context.getExtensionRecords().add(new BundleContextImpl.ExtensionRecord(String.valueOf(extension.extensionPointId), extension.id, extension.clazz));
                bundleIdsByClass.put(extension.clazz, bundleId);
            }
        }
        List<BundleInitializer.JsApi> jsApis = initializer.getDefinedJsApis();
        if (jsApis != null) {
            for (BundleInitializer.JsApi jsApi : jsApis) {
                context.getJsApiRecords().add(new BundleContextImpl.JsApiRecord(jsApi.apiName, jsApi.isSubject));
                context.getApiNames().add(jsApi.apiName);
            }
        }
        List<BundleInitializer.EventHolder> holders = initializer.getEventReceivers();
        if (holders != null) {
            for (BundleInitializer.EventHolder holder : holders) {
                BundleContextImpl.EventHolder eventHolder = new BundleContextImpl.EventHolder();
                try {
                    eventHolder.setReceiver((EventReceiver) holder.receiverCls.newInstance());
                } catch (Exception e) {
                    Log.w(TAG, "event receiver of " + bundleId + " not created", e);
                    continue;
                }
                eventHolder.getNames().addAll(holder.events);
                eventHolder.setEnabled(holder.sync);
                context.getEventHolders().add(eventHolder);
                context.getEventNames().addAll(holder.events);
            }
        }
        return context;
    }

    /**
     * The initializers are created and initialized once; one that can't be loaded is left out.
     */
    public synchronized List<BundleInitializer> getBundleInitializers(Application application) {
        if (initializers != null) {
            return initializers;
        }
        initializers = new ArrayList<>();
        for (String className : BUNDLE_INITIALIZERS) {
            try {
                BundleInitializer initializer = (BundleInitializer) Class.forName(className, true, application.getClassLoader()).newInstance();
                initializer.init();
                initializers.add(initializer);
            } catch (Throwable t) {
                Log.w(TAG, "bundle initializer not loaded: " + className, t);
            }
        }
        return initializers;
    }

    public synchronized BundleContextImpl findBundleContext(String bundleId) {
        return bundleId == null ? null : contexts.get(bundleId);
    }

    /**
     * A bundle that no initializer declared gets a context of its own, not official, on first use.
     */
    public synchronized BundleContextImpl getBundleContext(String bundleId) {
        BundleContextImpl context = findBundleContext(bundleId);
        if (context == null) {
            context = new BundleContextImpl(application, bundleId, false);
            contexts.put(bundleId, context);
        }
        return context;
    }

    /** The service for the given bundle, or null when it is not registered or not allowed. */
    public <T extends IService> T getService(String bundleId, Class<T> serviceClass) {
        BundleContextImpl context = findBundleContext(bundleId);
        if (context != null && !BundleServiceManager.getInstance().isServiceAllowed(context, serviceClass)) {
            return null;
        }
        return BundleServiceManager.getInstance().getServiceForBundle(context, serviceClass);
    }

    /** The bundle that declares the given extension class. */
    public BundleContextImpl getService(Class<?> extensionClass) {
        return getBundle(extensionClass);
    }

    /** The bundle that declares the given class or one of its superclasses as an extension. */
    public BundleContextImpl getBundle(Class<?> extensionClass) {
        for (Class<?> c = extensionClass; c != null; c = c.getSuperclass()) {
            String bundleId = bundleIdsByClass.get(c);
            if (bundleId != null) {
                return findBundleContext(bundleId);
            }
        }
        return null;
    }

    /** True when the bundle declares every one of the permissions as used. */
    public boolean hasDeclaredPermissions(String bundleId, String[] permissions) {
        BundleContextImpl context = findBundleContext(bundleId);
        if (context == null) {
            return false;
        }
        if (permissions != null) {
            for (String permission : permissions) {
                if (!context.hasPermission(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onBundleApplicationsCreated() {
        Log.i(TAG, "bundle applications created: " + contexts.keySet());
    }
}
