package com.alibaba.lightapp.runtime;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs the JSBridge calls of one page: each namespace gets one instance of the plugin class that
 * PluginExtensionManager registered for it, created on its first call, and each action is the
 * public @PluginAction method of that name taking an ActionRequest. Answers go back to the page
 * through doCallbackToJs, events through dispatchEvent; both are the host's.
 */
public abstract class PluginManager {

    private final IPluginManagerContext context;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private PermissionService permissionService;
    private Executor executorService;

    public PluginManager(IPluginManagerContext context) {
        this.context = context;
    }

    public IPluginManagerContext getIPluginManagerContext() {
        return context;
    }

    public void setPermissionService(PermissionService permissionService) {
        this.permissionService = permissionService;
    }

    /**
     * Where async actions run; without one they run on the calling thread.
     */
    public void setExecutorService(Executor executorService) {
        this.executorService = executorService;
    }

    public abstract void doCallbackToJs(ActionResponse response, String callbackId);

    public abstract void dispatchEvent(String eventName, JSONObject eventParams);

    /**
     * Calls one action. With syncCall the answer of the action is returned as the JSON text of its
     * ActionResponse ({"status","message","keepCallback"}); otherwise the answer goes to
     * doCallbackToJs and null is returned.
     */
    public String exec(String service, String action, String callbackId, String argsJson,
                       String version, boolean syncCall, int executeTimeout) {
        String url = context == null ? null : context.getCurrentUrl();
        return exec(url, service, action, argsJson, callbackId, syncCall, executeTimeout, null, null, url);
    }

    public String exec(String url, String service, String action, String argsJson, String callbackId,
                       boolean syncCall, int executeTimeout, ActionRequest.MiniAppInfo miniAppInfo,
                       ActionRequest.AppInfo appInfo, String referer) {
        ActionRequest request = new ActionRequest();
        request.service = service;
        request.action = action;
        request.callbackId = callbackId;
        request.url = url;
        request.miniAppInfo = miniAppInfo;
        request.appInfo = appInfo;
        try {
            request.args = argsJson == null || argsJson.isEmpty() ? new JSONObject() : new JSONObject(argsJson);
        } catch (JSONException e) {
            return answer(new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(ActionResponse.Error.INVALID_ARGUMENTS.ordinal(), "invalid arguments")),
                    callbackId, syncCall);
        }
        if (syncCall) {
            return answer(checkedRun(request), callbackId, true);
        }
        Runnable task = () -> {
            if (permissionService == null) {
                answer(run(request), callbackId, false);
                return;
            }
            permissionService.requestPermission(request, new PermissionService.Callback() {
                @Override
                public void onPermit() {
                    answer(run(request), callbackId, false);
                }

                @Override
                public void onDeny() {
                    answer(denied(), callbackId, false);
                }

                @Override
                public void onError(int errorCode, String message) {
                    answer(new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(errorCode, message)),
                            callbackId, false);
                }
            });
        };
        if (executorService != null) {
            executorService.execute(task);
        } else {
            task.run();
        }
        return null;
    }

    /**
     * A synchronous call runs only when the permission service permits at once.
     */
    private ActionResponse checkedRun(ActionRequest request) {
        if (permissionService == null) {
            return run(request);
        }
        final ActionResponse[] result = new ActionResponse[1];
        permissionService.requestPermission(request, new PermissionService.Callback() {
            @Override
            public void onPermit() {
                result[0] = run(request);
            }

            @Override
            public void onDeny() {
                result[0] = denied();
            }

            @Override
            public void onError(int errorCode, String message) {
                result[0] = new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(errorCode, message));
            }
        });
        return result[0] != null ? result[0] : denied();
    }

    private static ActionResponse denied() {
        return new ActionResponse(ActionResponse.Status.ERROR,
                Plugin.buildErrorResult(ActionResponse.Error.UNAUTHORIZED.ordinal(), "no permission"));
    }

    private String answer(ActionResponse response, String callbackId, boolean syncCall) {
        if (response == null) {
            return null;
        }
        if (syncCall) {
            return response.toString();
        }
        doCallbackToJs(response, callbackId);
        return null;
    }

    private ActionResponse run(ActionRequest request) {
        Plugin plugin = getPlugin(request.service);
        Method method = plugin == null ? null : findAction(plugin.getClass(), request.action);
        if (method == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(
                    ActionResponse.Error.INVALID_ACTION.ordinal(), "no action " + request.service + "." + request.action));
        }
        try {
            return (ActionResponse) method.invoke(plugin, request);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            return new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(ActionResponse.Error.UNKNOWN.ordinal(), String.valueOf(cause.getMessage())));
        } catch (IllegalAccessException e) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(ActionResponse.Error.INVALID_ACTION.ordinal(), e.getMessage()));
        }
    }

    private static Method findAction(Class<?> pluginClass, String action) {
        for (Method method : pluginClass.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals(action) && method.isAnnotationPresent(PluginAction.class)
                    && params.length == 1 && params[0] == ActionRequest.class
                    && ActionResponse.class.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }
        return null;
    }

    /**
     * The plugin of the namespace, created and started on first use; null for an unknown one.
     */
    public synchronized Plugin getPlugin(String service) {
        Plugin plugin = plugins.get(service);
        if (plugin != null) {
            return plugin;
        }
        Class<? extends Plugin> pluginClass = PluginExtensionManager.getPluginClass(service);
        if (pluginClass == null) {
            return null;
        }
        try {
            plugin = pluginClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
        plugin.attach(this, service);
        plugins.put(service, plugin);
        plugin.onCreate();
        return plugin;
    }

    private synchronized List<Plugin> started() {
        return new ArrayList<>(plugins.values());
    }

    /**
     * The page was created; plugins are created on their first call and started then.
     */
    public void handleCreate() {
    }

    public void handleResume() {
        for (Plugin plugin : started()) {
            plugin.onResume();
        }
    }

    public void handlePause() {
        for (Plugin plugin : started()) {
            plugin.onPause();
        }
    }

    public void handleNewIntent(Intent intent) {
        for (Plugin plugin : started()) {
            plugin.onNewIntent(intent);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        for (Plugin plugin : started()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void handleDestroy() {
        List<Plugin> all = started();
        synchronized (this) {
            plugins.clear();
        }
        for (Plugin plugin : all) {
            plugin.onDestroy();
        }
    }
}
