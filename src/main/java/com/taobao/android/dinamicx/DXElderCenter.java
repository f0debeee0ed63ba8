/*
 * Scales font sizes for elder mode, which is on only when an IDXElderInterface is set and reports
 * it. There are two strategy sources: scaleFontForContext uses the strategy from the runtime
 * context's engine config, while scaleFont uses the static elderStrategy. Each returns the size
 * unchanged when the mode is off or no strategy is found.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.config.DXConfigCenter;

import java.util.ArrayList;

public class DXElderCenter {

    static IDXElderInterface elderInterface = null;
    static DXElderStrategy elderStrategy = null;

    static ArrayList<String> elderKeys;

    //检查老年模式是否启动
    public static boolean isElderModeEnabled() {
        if (elderInterface == null) {
            return false;
        }

        return elderInterface.isElderMode();
    }

    private static DXElderStrategy getElderStrategy(DXEngineConfig config) {
        if (config == null) {
            return null;
        } else {
            return config.getElderStrategy();
        }
    }

    public static float scaleFontForContext(DXRuntimeContext context, float baseSize) {
        if (isElderModeEnabled()) {
            return scaleFontWithConfig(context, baseSize);
        } else {
            return baseSize;
        }
    }

    //优先使用context的fontscale
    public static float scaleFontWithConfig(DXRuntimeContext context, float baseSize) {
        DXElderStrategy elderStrategy = getElderStrategy(context.getEngineConfig());
        if (elderStrategy == null) {
            return baseSize;
        } else {
            return elderStrategy.convertTextSize(baseSize);
        }
    }

    public static float scaleFont(float baseSize) {
        if (isElderModeEnabled()) {
            //走老年模式字体
            return scaleFontWithStrategy(baseSize);
        } else {
            //不走老年模式，直接使用原始字体
            return baseSize;
        }
    }

    /**
     * Also skips the elder-mode check, and uses the static elderStrategy rather than the
     * per-engine one.
     */
    public static float scaleFontWithStrategy(float baseSize) {
        if (elderStrategy == null) {
            return baseSize;
        } else {
            return elderStrategy.convertTextSize(baseSize);
        }
    }

    public static boolean isElderKeyEnabled(String key) {
        // Delegates entirely to DXConfigCenter; the elder mode state is not consulted.
        return DXConfigCenter.isElderKeyEnabled(key);
    }

}
