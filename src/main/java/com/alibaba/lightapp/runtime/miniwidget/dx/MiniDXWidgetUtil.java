package com.alibaba.lightapp.runtime.miniwidget.dx;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import dingtalk.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the JS values that the plugin worker hands to Java into fastjson values, and reads the
 * bundled worker scripts.
 */
public final class MiniDXWidgetUtil {

    /** The app id that the plug-in isolate's plug-ins are installed under (no mini app hosts them). */
    private static final String PLUGIN_HOST_APP_ID = "miniWidgetPluginHost";

    private MiniDXWidgetUtil() {
    }

    /** The app that the isolate's plug-ins are downloaded, installed and looked up for. */
    public static AppModel getAppMode() {
        AppModel app = new AppModel();
        app.setAppId(PLUGIN_HOST_APP_ID);
        return app;
    }

    /**
     * Downloads and installs the highest stored version of the plug-in when it is not installed for the host
     * yet, so that the next read finds it; without a resource manager or a stored model, nothing.
     */
    public static void checkSyncUpdate(String pluginId) {
        RVPluginResourceManager manager = RVProxy.get(RVPluginResourceManager.class);
        PluginModel plugin = pluginId == null ? null : PluginStorage.getInstance().getHighestPlugins(pluginId);
        if (manager == null || plugin == null) {
            return;
        }
        List<PluginModel> plugins = Collections.singletonList(plugin);
        if (!manager.isAvailable(getAppMode(), plugins)) {
            manager.downloadPlugins(getAppMode(), plugins, new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                    manager.installPlugins(getAppMode(), plugins, installed -> {
                    });
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /** The JS object as a JSONObject, or null when the value is not an object. */
    public static JSONObject fromV8Object(JSValue value, JSContext context) {
        Object result = fromV8ExcludeCircle(value, context);
        return result instanceof JSONObject ? (JSONObject) result : null;
    }

    /**
     * The JS value as a fastjson value (JSONObject, JSONArray, String, Number, Boolean or null);
     * an object met again inside itself is left out, so a circular value still converts.
     */
    public static Object fromV8ExcludeCircle(JSValue value, JSContext context) {
        return convert(value, context, new IdentityHashMap<>());
    }

    /**
     * The async jsapi request of __nativeFlushQueue__(handlerName, callbackId, data), in the form
     * that the channel reads: handlerName, callbackId and data.
     */
    public static JSONObject fromJsApiArgs(Arguments args) {
        JSContext context = args.getContext();
        JSONObject request = new JSONObject();
        request.put("handlerName", convert(args.get(0), context, new IdentityHashMap<>()));
        request.put("callbackId", convert(args.get(1), context, new IdentityHashMap<>()));
        request.put("data", convert(args.get(2), context, new IdentityHashMap<>()));
        return request;
    }

    /**
     * The fastjson value as a JS value for the worker: objects and arrays deeply, strings, numbers
     * and booleans as they are; null and anything else become undefined.
     */
    public static JSValue toV8(JSContext context, Object value) {
        if (value instanceof Map) {
            JSObject object = new JSObject(context);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.set(context, String.valueOf(entry.getKey()), toV8(context, entry.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            JSArray array = new JSArray(context);
            for (int i = 0; i < list.size(); i++) {
                array.set(context, i, toV8(context, list.get(i)));
            }
            return array;
        }
        if (value instanceof String) {
            return new JSString((String) value);
        }
        if (value instanceof Boolean) {
            return new JSBoolean((Boolean) value);
        }
        if (value instanceof Number) {
            return new JSNumber(((Number) value).doubleValue());
        }
        return new JSVoid();
    }

    /**
     * A deep copy, so that the caller may go on changing its object after handing it to the
     * worker thread; null stays null.
     */
    public static JSONObject copyJSONObject(JSONObject value) {
        return value == null ? null : JSON.parseObject(value.toJSONString());
    }

    /** The raw resource's text (UTF-8), or null when it can't be read. */
    public static String readRawFile(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Object convert(JSValue value, JSContext context, Map<JSValue, Boolean> path) {
        if (value instanceof JSString) {
            return ((JSString) value).valueOf();
        }
        if (value instanceof JSBoolean) {
            return ((JSBoolean) value).valueOf();
        }
        if (value instanceof JSNumber) {
            double number = ((JSNumber) value).valueOf();
            long whole = (long) number;
            return whole == number ? (Object) whole : (Object) number;
        }
        if (!(value instanceof JSObject) || path.containsKey(value)) {
            return null;
        }
        path.put(value, Boolean.TRUE);
        Object result;
        if (value instanceof JSArray) {
            JSArray array = (JSArray) value;
            JSONArray list = new JSONArray();
            for (int i = 0; i < array.length(context); i++) {
                list.add(convert(array.get(context, i), context, path));
            }
            result = list;
        } else {
            JSObject object = (JSObject) value;
            JSONObject map = new JSONObject();
            JSArray names = object.getOwnPropertyNames(context);
            for (int i = 0; i < names.length(context); i++) {
                String key = names.get(context, i).toString(context);
                Object item = convert(object.get(context, key), context, path);
                if (item != null) {
                    map.put(key, item);
                }
            }
            result = map;
        }
        path.remove(value);
        return result;
    }
}
