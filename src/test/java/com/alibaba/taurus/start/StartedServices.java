package com.alibaba.taurus.start;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

/**
 * The start runner's device runs the services that the app starts, as Android does (Robolectric records a started
 * service and never creates it): a service of the app's manifest that startService names is created, on the main
 * looper, at its first start, and each start gives it its start command there, with the next start id. It is destroyed
 * once it has stopped itself with its latest start id (or with none), which the main looper sees as it goes idle and
 * before the service's next start, or at once when the app stops it. A start of a service that the manifest doesn't
 * hold runs nothing, as on a device. Robolectric keeps its record of each start and stop.
 */
public final class StartedServices {
    /** The shadows that StartRunner adds to Robolectric's. */
    static final Class<?>[] SHADOWS = {Starts.class};

    /** A service of the app that has been started: the last start id given, and the service once created. */
    private static final class Started {
        int lastStartId;
        ServiceController<? extends Service> controller;
    }

    private static Application app;
    private static final Map<String, Started> started = new HashMap<>();

    private StartedServices() {
    }

    /** The service class of the app's manifest that the intent names, or null. */
    private static String serviceOf(Intent intent) {
        Application application = RuntimeEnvironment.getApplication();
        ResolveInfo info = application.getPackageManager().resolveService(intent, 0);
        return info == null || info.serviceInfo == null || !info.serviceInfo.packageName.equals(application.getPackageName())
                ? null : info.serviceInfo.name;
    }

    /** Gives the start the next start id now, as the system does, and runs it on the main looper. */
    private static void start(Intent intent) {
        String name = serviceOf(intent);
        if (name == null) {
            return;
        }
        Intent given = new Intent(intent);
        int startId;
        synchronized (started) {
            if (app != RuntimeEnvironment.getApplication()) { // a new test's app: the last one's services are gone
                app = RuntimeEnvironment.getApplication();
                started.clear();
                Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                    destroyStopped();
                    return app == RuntimeEnvironment.getApplication();
                });
            }
            Started service = started.computeIfAbsent(name, n -> new Started());
            startId = ++service.lastStartId;
        }
        new Handler(Looper.getMainLooper()).post(() -> run(name, given, startId));
    }

    @SuppressWarnings("unchecked")
    private static void run(String name, Intent intent, int startId) {
        destroyStopped();
        Started service;
        synchronized (started) { // a start given after a stop that ran before it creates the service anew
            service = started.computeIfAbsent(name, n -> new Started());
            service.lastStartId = Math.max(service.lastStartId, startId);
        }
        if (service.controller == null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name, true, app.getClassLoader());
                service.controller = Robolectric.buildService(type, intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the manifest's service " + name + " is out of the build", e);
            }
        }
        service.controller.withIntent(intent).startCommand(0, startId);
    }

    /** Destroys each service that has stopped itself with its latest start id, or with none (stopSelf()). */
    private static void destroyStopped() {
        List<Map.Entry<String, Started>> services;
        synchronized (started) {
            services = new ArrayList<>(started.entrySet());
        }
        for (Map.Entry<String, Started> entry : services) {
            Started service = entry.getValue();
            if (service.controller == null) {
                continue;
            }
            ShadowService shadow = Shadows.shadowOf(service.controller.get());
            if (shadow.isStoppedBySelf() && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == service.lastStartId)) {
                destroy(entry.getKey());
            }
        }
    }

    private static void destroy(String name) {
        Started service;
        synchronized (started) {
            service = started.remove(name);
        }
        if (service != null && service.controller != null) {
            service.controller.destroy();
        }
    }

    /** Every context's startService and stopService, as Robolectric records them, then as the system runs them. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Starts extends ShadowContextImpl {
        @Override
        @Implementation
        protected ComponentName startService(Intent service) {
            ComponentName name = super.startService(service);
            start(service);
            return name;
        }

        @Override
        @Implementation
        protected boolean stopService(Intent service) {
            boolean running = super.stopService(service);
            String name = serviceOf(service);
            if (name != null) {
                new Handler(Looper.getMainLooper()).post(() -> destroy(name));
            }
            return running;
        }
    }
}
