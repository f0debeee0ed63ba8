/*
 * Holds one process-wide JSON method channel and routes calls both ways over it. init binds a
 * fresh channel to a Dart executor, adds the built-in handlers once and installs a dispatcher. The
 * dispatcher validates each incoming call and hands it to every handler whose method name matches,
 * falling back to a default handler. Outgoing calls wrap a name and arguments into a map and post
 * it to the main looper under "native.method" or "native.event". Until init runs, outgoing calls
 * are only counted as framework exceptions. Handlers added or removed later affect the next
 * incoming call.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.ApiMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.ConfigMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.DefaultMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.TaurusJsAPIMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.UpdateConfigMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * dart调用java入口管理器
 */
public class MethodChannelManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MethodChannelManager instance = null;

    /**
     * Shared by every init call and by the dispatcher. Insertion order is dispatch order.
     */
    private final List<AbsMethodCallHandler> handlers = new ArrayList<>();

    private MethodChannelManager() {
    }

    public static MethodChannelManager getInstance() {
        if (instance == null) {
            synchronized (MethodChannelManager.class) {
                if (instance == null) {
                    instance = new MethodChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced on each init. Outgoing calls use whichever channel was set last.
     */
    private MethodChannel channel;

    private boolean builtInHandlersAdded = false;

    /**
     * Each call creates a new channel. The four built-in handlers are added only on the first
     * call, so repeated calls do not accumulate handlers.
     */
    public void init(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "com.dingtalk.proxy.method",
                JSONMethodCodec.INSTANCE);

        // 注册handler
        if (!builtInHandlersAdded) {
            builtInHandlersAdded = true;
            addHandler(new ConfigMethodCallHandler());
            addHandler(new UpdateConfigMethodCallHandler());
            addHandler(new ApiMethodCallHandler());
            addHandler(new TaurusJsAPIMethodCallHandler());
        }

        // The dispatcher is set only on the newly created channel. An earlier channel keeps the
        // handler it already had.
        registerCallHandler();
    }

    private void registerCallHandler() {
        if (channel == null) {
            return;
        }

        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {

            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                FlutterTraceUtil.trace("new method call: " + call.method);
                // check param
                if (TextUtils.isEmpty(call.method)) {
                    FlutterStatistic.commitFrameworkException("channel", "100");

                    FlutterTraceUtil.trace("invalid method name");
                    AbsMethodCallHandler.sendError(result, 1, null);
                    return;
                }

                // Null arguments pass. Anything else that is not a Map or JSONObject, such as a
                // JSON array or a bare string decoded by JSONMethodCodec, gets error code 2.
                if (call.arguments != null && !(call.arguments instanceof Map) && !(call.arguments
                        instanceof JSONObject)) {
                    FlutterStatistic.commitFrameworkException("channel", "101");

                    FlutterTraceUtil.trace("invalid argument type");
                    AbsMethodCallHandler.sendError(result, 2, null);
                    return;
                }

                // dispatch
                boolean isMatch = false;
                // Matching does not stop at the first hit. Every handler registered under this
                // name receives the call and the same result, so each of them may reply.
                for (AbsMethodCallHandler handler : handlers) {
                    MethodCallListener listener = handler.getListener();
                    // A handler whose listener is null is skipped and does not count as a match.
                    if (listener != null && TextUtils.equals(call.method, handler.getMethodName())) {
                        listener.onMethodCall(call, result);
                        isMatch = true;
                    }
                }

                // no match
                if (!isMatch) {
                    FlutterStatistic.commitFrameworkException("channel", "102");

                    // A fresh default handler answers any unmatched name, after exception 102 is
                    // counted.
                    new DefaultMethodCallHandler().getListener().onMethodCall(call, result);
                }
            }
        });
    }

    /**
     * java调dart：非插件方式
     */
    public void invokeDartMethod(final String name, final Map arguments, final MethodChannel.Result result) {
        if (channel != null) {
            // Dart receives a map with keys name and arguments, and the arguments value may be
            // null.
            final Map map = new HashMap();
            map.put("name", name);
            map.put("arguments", arguments);

            // The call is posted because Flutter channels must be used on the main thread. The
            // channel field is read only when the runnable runs, so an init in between sends over
            // the newer channel.
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    channel.invokeMethod("native.method", map, result);
                    FlutterTraceUtil.trace("invoke dart method, name=", name, ", arguments=", arguments);
                }
            });
        } else {
            // With no channel, nothing is sent and result is never answered. Only a statistic is
            // recorded.
            FlutterStatistic.commitFrameworkException("dartCallNative", "200");
        }
    }

    /**
     * java调dart：非插件方式
     */
    public void dispatchEvent(final String name, final Object arguments) {
        if (channel != null) {
            final Map map = new HashMap();
            map.put("name", name);
            map.put("arguments", arguments);

            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Events carry no result callback, so any reply from Dart is ignored.
                    channel.invokeMethod("native.event", map);
                    FlutterTraceUtil.trace("dispatch event, name=", name, ", arguments=", arguments);
                }
            });
        } else {
            FlutterStatistic.commitFrameworkException("dispatch", "200");
        }
    }

    /**
     * 添加handler
     */
    public void addHandler(AbsMethodCallHandler handler) {
        if (handler == null) {
            return;
        }

        // Duplicates are not filtered, so adding one handler twice dispatches each matching call
        // to it twice.
        handlers.add(handler);
    }

    /**
     * 移除handler
     */
    public void removeHandler(AbsMethodCallHandler handler) {
        if (handler == null) {
            return;
        }

        // Removes one occurrence, matched by equals.
        handlers.remove(handler);
    }
}
