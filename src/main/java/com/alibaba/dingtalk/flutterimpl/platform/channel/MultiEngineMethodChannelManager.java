/*
 * Per-engine form of the proxy method channel. Each added engine gets its own channel and three
 * built-in handlers, both keyed by engine id and dropped when that engine is about to be
 * destroyed. Incoming calls are validated and then dispatched only within the owning engine's
 * handler list, with a default handler for unmatched names. Outgoing calls wrap a name and
 * arguments into a map and are posted to the main looper, either to one engine by id or to every
 * registered engine. Both maps are plain HashMaps shared by addEngine, the destroy callback and
 * the senders.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.ApiMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.ConfigMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.DefaultMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.UpdateConfigMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiEngineMethodChannelManager {

    private static volatile MultiEngineMethodChannelManager instance;

    /**
     * Engine id to its channel. Adding the same id again overwrites the older channel.
     */
    private final Map<String, MethodChannel> channelMap = new HashMap<>();

    /**
     * Engine id to the handler list that engine's dispatcher uses. addEngine and the destroy
     * callback keep it in step with channelMap.
     */
    private final Map<String, List<AbsMethodCallHandler>> handlerMap = new HashMap<>();

    private MultiEngineMethodChannelManager() {
    }

    public static MultiEngineMethodChannelManager getInstance() {
        if (null == instance) {
            synchronized (MultiEngineMethodChannelManager.class) {
                if (null == instance) {
                    instance = new MultiEngineMethodChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Engine
     * @param engineId engineId
     * @param engine FlutterEngine
     */
    public void addEngine(String engineId, FlutterEngine engine) {
        // Null or empty ids and null engines are ignored, and nothing is registered for them.
        if (TextUtils.isEmpty(engineId) || engine == null) {
            return;
        }

        MethodChannel channel = new MethodChannel(engine.getDartExecutor(),
                "com.dingtalk.proxy.method", JSONMethodCodec.INSTANCE);

        // Re-adding an id replaces both map entries, but the replaced channel stays bound to its
        // engine's executor with its old dispatcher.
        channelMap.put(engineId, channel);

        // 注册handlers
        List<AbsMethodCallHandler> handlerList = new ArrayList<>();
        handlerList.add(new ConfigMethodCallHandler());
        handlerList.add(new UpdateConfigMethodCallHandler());
        // Unlike the single-engine manager, TaurusJsAPIMethodCallHandler is not registered here,
        // and no method in this class adds handlers to a list afterwards.
        handlerList.add(new ApiMethodCallHandler());

        handlerMap.put(engineId, handlerList);

        // 引擎销毁时移除对应的channel与handlers
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            public void onPreEngineRestart() {
            }

            public void onEngineWillDestroy() {
                // The identity check means that when an id was re-added for a newer engine,
                // destroying the older engine leaves the newer entries in place.
                if (channelMap.get(engineId) == channel) {
                    channelMap.remove(engineId);
                    handlerMap.remove(engineId);
                }
            }
        });

        // Every channel's dispatcher is reinstalled, not just the new one. Each rebuild captures
        // the handler list present in handlerMap at that moment.
        registerCallHandlers();
    }

    /**
     * 注册handlers
     */
    private void registerCallHandlers() {
        if (channelMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, MethodChannel> channelEntry : channelMap.entrySet()) {
            String engineId = channelEntry.getKey();
            MethodChannel channel = channelEntry.getValue();
            // Captured for the closure, so the dispatcher keeps this list even after the destroy
            // callback removes it from handlerMap.
            List<AbsMethodCallHandler> handlerList = handlerMap.get(engineId);

            if (channel == null) {
                continue;
            }

            channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {

                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    FlutterTraceUtil.trace("multi engine new method call: " + call.method);
                    // check param
                    if (TextUtils.isEmpty(call.method)) {
                        FlutterStatistic.commitFrameworkException("channel", "100");

                        FlutterTraceUtil.trace("multi engine invalid method name");
                        AbsMethodCallHandler.sendError(result, 1, null);
                        return;
                    }

                    if (call.arguments != null && !(call.arguments instanceof Map)
                            && !(call.arguments instanceof JSONObject)) {
                        FlutterStatistic.commitFrameworkException("channel", "101");

                        FlutterTraceUtil.trace("multi engine invalid argument type");
                        AbsMethodCallHandler.sendError(result, 2, null);
                        return;
                    }

                    // Unlike the checks above and the fallback below, this path returns without
                    // answering result.
                    if (handlerList == null || handlerList.isEmpty()) {
                        return;
                    }

                    // handle dispatch
                    boolean isHandled = false;
                    // As in the single-engine manager, every matching handler runs, not only the
                    // first.
                    for (AbsMethodCallHandler handler : handlerList) {
                        MethodCallListener listener = handler.getListener();
                        if (listener != null && TextUtils.equals(call.method, handler.getMethodName())) {
                            listener.onMethodCall(call, result);
                            isHandled = true;
                        }
                    }

                    // no handler match
                    if (!isHandled) {
                        FlutterStatistic.commitFrameworkException("channel", "102");

                        new DefaultMethodCallHandler().getListener().onMethodCall(call, result);
                    }

                }
            });
        }
    }

    /**
     * java 调用 所有dart
     */
    public void invokeDartMethodOnAll(String methodName, Map args, MethodChannel.Result result) {
        if (channelMap.isEmpty()) {
            return;
        }

        // The same result object is passed to every engine, so it can be answered once per engine.
        for (MethodChannel channel : channelMap.values()) {
            if (channel != null) {
                invokeDartMethodOn(channel, methodName, args, result);
            }
        }
    }


    /**
     * java 调用 指定engine dart
     */
    public void invokeDartMethod(String engineId, String methodName, Map args, MethodChannel.Result result) {
        if (TextUtils.isEmpty(engineId)) {
            return;
        }

        if (channelMap.isEmpty()) {
            return;
        }

        // An unknown id yields null, which invokeDartMethodOn counts as exception 200 instead of
        // sending anything.
        MethodChannel channel = channelMap.get(engineId);

        invokeDartMethodOn(channel, methodName, args, result);
    }

    /**
     * java 调用 指定channel dart
     */
    public void invokeDartMethodOn(final MethodChannel channel, final String methodName,
                                   final Map args, final MethodChannel.Result result) {
        if (channel != null) {
            final Map map = new HashMap();
            map.put("name", methodName);
            map.put("arguments", args);

            // Posted so the channel is used on the main thread. Here the channel is fixed when the
            // call is made, not read later from a field.
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    channel.invokeMethod("native.method", map, result);
                    FlutterTraceUtil.trace("multi engine invoke dart method, name=", methodName, ", arguments=", args);
                }
            });
        } else {
            FlutterStatistic.commitFrameworkException("dartCallNative", "200");
        }
    }

    /**
     * java调dart：非插件方式
     */
    public void dispatchEventToAll(final String name, final Object arguments) {
        if (channelMap.isEmpty()) {
            return;
        }

        // Unlike invokeDartMethodOnAll, null channels are not skipped here; dispatchEventOn counts
        // each one as exception 200.
        for (MethodChannel channel : channelMap.values()) {
            dispatchEventOn(channel, name, arguments);
        }
    }

    /**
     * 指定engine dispatch
     */
    public void dispatchEvent(String engineId, String name, Object arguments) {
        if (TextUtils.isEmpty(engineId)) {
            return;
        }

        if (channelMap.isEmpty()) {
            return;
        }

        MethodChannel channel = channelMap.get(engineId);

        dispatchEventOn(channel, name, arguments);
    }

    /**
     * 指定channel dispatch
     */
    public void dispatchEventOn(final MethodChannel channel, final String name, final Object arguments) {
        if (channel != null) {
            final Map map = new HashMap();
            map.put("name", name);
            map.put("arguments", arguments);

            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Events pass no result, so any reply from Dart is discarded.
                    channel.invokeMethod("native.event", map);
                    FlutterTraceUtil.trace("multi engine dispatch event, name=", name, ", arguments=", arguments);
                }
            });
        } else {
            FlutterStatistic.commitFrameworkException("dispatch", "200");
        }
    }
}
