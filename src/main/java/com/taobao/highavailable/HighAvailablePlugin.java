/*
 * Answers two calls from Flutter on the "high_available" method channel: one for a start timestamp
 * and one for the display refresh rate. The timestamp is pushed in from the Java side through
 * setStartTime and is handed out once, then reset to -1. The refresh rate is read when the plugin
 * registers, so registerWith must run before its value is meaningful.
 */
package com.taobao.highavailable;

import android.content.Context;
import android.view.WindowManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

public class HighAvailablePlugin implements MethodCallHandler {
    /**
     * Holds the channel from the latest registerWith call; each new registration replaces it.
     */
    public static MethodChannel channel;
    public static long startTime = -1;
    private static float refreshRate = 60;

    /**
     * Plugin registration.
     */
    public static void registerWith(Registrar registrar) {
        WindowManager windowManager = (WindowManager) registrar.c().getSystemService(Context.WINDOW_SERVICE);
        // Read only once here; later changes to the display's refresh rate are not seen.
        refreshRate = windowManager.getDefaultDisplay().getRefreshRate();
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "high_available");
        HighAvailablePlugin plugin = new HighAvailablePlugin();
        HighAvailablePlugin.channel = channel;
        channel.setMethodCallHandler(plugin);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        switch (call.method) {
            case "getStartTime":
                // Sent as a string, so an unset value arrives in Dart as "-1".
                result.success(String.valueOf(startTime));
                // Reset after each read, so a second call without a new setStartTime also gets
                // "-1".
                startTime = -1;
                break;
            case "getRefreshRate":
                // Still 60 if registerWith has not run.
                result.success(refreshRate);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public static void setStartTime(long startTime) {
        HighAvailablePlugin.startTime = startTime;
    }
}
