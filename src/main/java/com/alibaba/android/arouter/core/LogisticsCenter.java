package com.alibaba.android.arouter.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Holds the route tables. At init it finds the generated classes of the routes package, lets the
 * roots and provider groups fill their indexes and loads every route group, so that a postcard can
 * then be completed by its path.
 */
public class LogisticsCenter {
    private static final String TAG = "ARouter";
    private static final String ROUTE_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String GROUP_PREFIX = ROUTE_PACKAGE + ".ARouter$$Group$$";

    private static final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    private static final Map<String, RouteMeta> providersIndex = new HashMap<>();
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();
    private static Context mContext;

    public static synchronized void init(Context context) {
        mContext = context;
        for (String className : routeClassNames(context)) {
            try {
                Class<?> clazz = Class.forName(className);
                Object instance = clazz.getConstructor().newInstance();
                if (instance instanceof IRouteRoot) {
                    ((IRouteRoot) instance).loadInto(groupsIndex);
                } else if (instance instanceof IProviderGroup) {
                    ((IProviderGroup) instance).loadInto(providersIndex);
                } else if (instance instanceof IRouteGroup && className.startsWith(GROUP_PREFIX)) {
                    // A group that no root names is still reachable under the name it was generated for.
                    String group = className.substring(GROUP_PREFIX.length());
                    if (!groupsIndex.containsKey(group)) {
                        groupsIndex.put(group, ((IRouteGroup) instance).getClass());
                    }
                }
            } catch (Throwable e) {
                Log.w(TAG, "skip route class " + className + ": " + e);
            }
        }
        for (Map.Entry<String, Class<? extends IRouteGroup>> entry : groupsIndex.entrySet()) {
            try {
                entry.getValue().getConstructor().newInstance().loadInto(routes);
            } catch (Throwable e) {
                Log.w(TAG, "can not load group " + entry.getKey() + ": " + e);
            }
        }
        Log.i(TAG, "loaded " + groupsIndex.size() + " groups, " + routes.size() + " routes, " + providersIndex.size() + " providers");
    }

    /**
     * Fills in the route found for the postcard's path, and for a provider its single instance.
     *
     * @throws RuntimeException when no route has that path
     */
    public static synchronized void completion(Postcard postcard) {
        if (postcard == null) {
            throw new IllegalArgumentException("No postcard!");
        }
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            throw new RuntimeException("There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setExtra(meta.getExtra());
        if (meta.getType() == RouteType.PROVIDER) {
            Class<?> destination = meta.getDestination();
            IProvider instance = providers.get(destination);
            if (instance == null) {
                try {
                    instance = (IProvider) destination.getConstructor().newInstance();
                    instance.init(mContext);
                    providers.put(destination, instance);
                } catch (Exception e) {
                    throw new RuntimeException("Init provider failed: " + destination, e);
                }
            }
            postcard.setProvider(instance);
        }
    }

    /** The route of the provider registered for the given type name, or null. */
    public static synchronized RouteMeta providerMeta(String serviceName) {
        return providersIndex.get(serviceName);
    }

    private static Set<String> routeClassNames(Context context) {
        Set<String> names = new LinkedHashSet<>();
        // In the app the classes lie in the dex files of the installed APK.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            List<String> paths = new ArrayList<>();
            paths.add(info.sourceDir);
            if (info.splitSourceDirs != null) {
                for (String split : info.splitSourceDirs) {
                    paths.add(split);
                }
            }
            for (String path : paths) {
                if (path == null || !path.endsWith(".apk") || !new File(path).isFile()) {
                    continue;
                }
                DexFile dexFile = new DexFile(path);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    if (name.startsWith(ROUTE_PACKAGE + ".")) {
                        names.add(name);
                    }
                }
                dexFile.close();
            }
        } catch (Throwable e) {
            Log.w(TAG, "dex scan failed: " + e);
        }
        // On a JVM (tests, the start command) they lie in class folders or jars.
        try {
            String dir = ROUTE_PACKAGE.replace('.', '/');
            ClassLoader loader = LogisticsCenter.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(url.toURI()).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().endsWith(".class")) {
                                names.add(ROUTE_PACKAGE + "." + file.getName().substring(0, file.getName().length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(dir + "/") && name.endsWith(".class") && name.indexOf('/', dir.length() + 1) < 0) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "class path scan failed: " + e);
        }
        return names;
    }
}
