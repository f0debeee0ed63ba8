/*
 * Process-wide skin registry that holds the key/value skin configuration, the set of views that
 * render skins, and a debug flag. Configuration is written through a SkinBuilder, whose apply
 * replaces the whole config, and is read through getString, getExistingFilePath and getColor. Once
 * setReady has been called, refreshSkin asks each registered view that supports skinning to render
 * again; before that it does nothing. The usual order is to build and apply the config, call
 * setReady, then call refreshSkin.
 */
package com.alibaba.android.dingtalkui.skin;

import android.text.TextUtils;

import com.alibaba.android.dingtalkui.utils.DtDebugger;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 皮肤管理类
 */
public class DtSkin {

    public static final String SKIN_GROUP = "skin_group";
    public static final String SKIN_COLOR = "skin_color";
    public static final String ORG_COLOR = "org_color";
    /**
     * Sentinel colour int that DtSkinColorAttr passes as the default, so it can tell a missing
     * skin colour from a configured one.
     */
    public static final int UNSET_COLOR = 1;
    // 工具栏的前景色
    private static final String TOOLBAR_FG_COLOR = "toolbar@fg_color";
    // Switch选中的颜色
    private static final String SWITCH_CHECK_COLOR = "switch@check_color";
    private DtDebugger debugger;
    private DtSkinViews views;
    private DtSkinConfig config;
    /**
     * Atomic, so a setReady call made on one thread is seen by refreshSkin on another.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * 内部构造函数，外部只可单例调用
     */
    private DtSkin() {
        debugger = new DtDebugger();
        views = new DtSkinViews();
        config = new DtSkinConfig();
    }

    public static DtSkin getInstance() {
        return DtSkin.Holder.INSTANCE;
    }

    /**
     * Null views are ignored; how views are stored and how duplicates are handled is up to
     * DtSkinViews.
     */
    public void registerView(IDtSkinView skinView) {
        if (skinView == null) {
            return;
        }
        views.addView(skinView);
    }

    public void unregisterView(IDtSkinView skinView) {
        if (skinView == null) {
            return;
        }
        views.removeView(skinView);
    }

    public void setReady() {
        ready.set(true);
    }

    public boolean isReady() {
        return ready.get();
    }

    /**
     * 获取皮肤设置的builder
     */
    public SkinBuilder newBuilder() {
        return new SkinBuilder(config);
    }

    public void refreshSkin() {
        if (!ready.get()) {
            // 当皮肤配置数据没有完全加载前，无需刷新皮肤
            return;
        }
        // The render loop is posted as a Runnable through MainLooperHandler instead of running on
        // the caller's thread, and it reads the registered views when it runs, not when it is
        // posted.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (IDtSkinView view : views.getViews()) {
                    if (view.isSupportSkin()) {
                        view.renderSkin();
                    }
                }
            }
        });

    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return config.getString(key);
    }

    /**
     * 获取一个文件路径，要求这个文件必须有效
     */
    public String getExistingFilePath(String key) {
        // Returns null for an empty key, for an absent or empty value, or for a path that does not
        // exist on disk; otherwise it returns the stored string unchanged.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = config.getString(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        File file = new File(value);
        if (!file.exists()) {
            return null;
        }
        return value;
    }

    /**
     * 根据skinKey取color
     */
    public int getColor(String skinKey, int defaultColor) {
        // Empty keys skip the config; parsing and caching happen in DtSkinConfig.getColor.
        if (TextUtils.isEmpty(skinKey)) {
            return defaultColor;
        }
        return config.getColor(skinKey, defaultColor);
    }

    public int getToolbarFgColor(int defaultColor) {
        int fgColor = getColor(TOOLBAR_FG_COLOR, defaultColor);
        return fgColor;
    }

    public int getSwitchCheckColor(int defaultColor) {
        int switchCheckColor = getColor(SWITCH_CHECK_COLOR, defaultColor);
        return switchCheckColor;
    }

    public void setDebug(boolean debug) {
        this.debugger.setDebug(debug);
    }

    public boolean isDebug() {
        return this.debugger.isDebug();
    }

    static class Holder {
        /**
         * Holder idiom: the JVM initialises INSTANCE once, on the first getInstance call, under
         * class-initialisation locking.
         */
        static final DtSkin INSTANCE = new DtSkin();

        private Holder() {
        }

    }

    public static class SkinBuilder {
        /**
         * Skin Key和value的配置
         */
        HashMap<String, String> overrides;
        DtSkinConfig config;

        /**
         * Pending entries collect in the builder's own map, and nothing reaches the shared config
         * until apply.
         */
        SkinBuilder(DtSkinConfig config) {
            this.config = config;
            this.overrides = new HashMap<>(8);
        }

        /**
         * 设置toolbarFg颜色
         */
        public SkinBuilder toolbarFgColor(String value) {
            if (!TextUtils.isEmpty(value)) {
                overrides.put(TOOLBAR_FG_COLOR, value);
            }
            return this;
        }

        /**
         * 设置switch选中颜色
         */
        public SkinBuilder switchCheckColor(String value) {
            if (!TextUtils.isEmpty(value)) {
                overrides.put(SWITCH_CHECK_COLOR, value);
            }
            return this;
        }

        /**
         * 添加key设置
         */
        public SkinBuilder addEntry(String key, String value) {
            if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)) {
                overrides.put(key, value);
            }
            return this;
        }

        /**
         * 添加所有配置
         */
        public SkinBuilder addAll(Map<String, String> values) {
            // Entries are copied as given, without the empty-key and empty-value filtering that
            // addEntry applies.
            if (values != null && values.size() > 0) {
                overrides.putAll(values);
            }
            return this;
        }

        /**
         * 应用设置
         */
        public void apply() {
            // Because apply clears first, any key not in this builder is dropped from the skin;
            // apply neither marks the skin ready nor calls refreshSkin, so registered views keep
            // their old look until refreshSkin runs.
            if (config != null) {
                // 清空原有的皮肤配置数据
                config.clear();
                // 重新加载皮肤配置
                config.load(overrides);
            }
        }

    }

}
