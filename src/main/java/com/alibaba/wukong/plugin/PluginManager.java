/*
 * Process-wide registry of plugin instances, created lazily with double-checked locking on a
 * volatile field. Registered classes are instantiated through their no-arg constructor and
 * appended to a CopyOnWriteArrayList, so lookups iterate a snapshot while other threads may
 * register. addPlugin accepts duplicates, while addSinglePlugin refuses a class once any
 * registered instance is assignable to it. Type lookups match subclasses too and follow
 * registration order.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.base.TraceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {

    private static final String TAG = "PluginManager";

    /**
     * volatile lets threads that skip the lock see a fully constructed instance.
     */
    private static volatile PluginManager instance = null;

    private List<IPlugin> plugins;

    private PluginManager() {
        plugins = new CopyOnWriteArrayList<IPlugin>();
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /** 增加一个普通订阅 */
    public void addPlugin(Class<? extends IPlugin> clazz) {
        try {
            if (IPlugin.class.isAssignableFrom(clazz)) {
                // newInstance needs an accessible no-arg constructor; on any failure, abstract
                // classes included, the class is logged at info level and skipped.
                plugins.add(clazz.newInstance());
                TraceUtil.logInfoTagged(TAG, "plugin [" + clazz.getSimpleName() +  "] found");
            }
        }catch (Throwable e) {
            TraceUtil.logInfoTagged(TAG, "unable to load plugin [" + clazz.getSimpleName() +  "]");
        }
    }

    /** 获取注册的所有订阅 */
    public List<IPlugin> getPlugins() {
        // Returns the live registry list rather than a copy.
        return plugins;
    }

    /**
     * 根据订阅类名获取同类的订阅列表
     */
    public <T> List<T> getPluginsByType(Class<T> tClass) {
        // A new list on each call, empty rather than null when nothing matches.
        List<T> subscribers = new ArrayList<>();

        for (IPlugin plugin : plugins) {
            if (tClass.isAssignableFrom(plugin.getClass())) {
                subscribers.add((T) plugin);
            }
        }
        return subscribers;
    }

    /**
     * 增加一个单独的订阅
     *
     * @param clazz java类，只能为SinglePlugin类型
     * @return true表示添加成功， false表示已存在，添加失败
     */
    public boolean addSinglePlugin(Class<? extends IPlugin> clazz) {
        try {
            if (ISinglePlugin.class.isAssignableFrom(clazz)) {
                if (!hasPlugin(clazz)) {
                    plugins.add(clazz.newInstance());
                    TraceUtil.logInfoTagged(TAG, "plugin [" + clazz.getSimpleName() + "] found");
                    return true;
                }
                return false;
            } else {
                // The catch below turns this throw into a logged false, so callers never see the
                // exception.
                throw new RuntimeException("Clazz should be a SinglePlugin");
            }
        }catch (Throwable e) {
            TraceUtil.logInfoTagged(TAG, "unable to load plugin [" + clazz.getSimpleName() + "]");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查找第一个匹配类型的插件，没有则返回null
     *
     * @param clazz java类，要实现SinglePlugin接口
     */
    public <T extends ISinglePlugin> T findPlugin(Class<T> clazz) {
        // Returns the first instance, in registration order, whose class is clazz or a subclass of
        // it.
        for (IPlugin plugin : plugins) {
            if (clazz.isAssignableFrom(plugin.getClass())) {
                return (T) plugin;
            }
        }
        return null;
    }

    private boolean hasPlugin(Class<? extends IPlugin> clazz) {
        for (IPlugin plugin : plugins) {
            if (clazz.isAssignableFrom(plugin.getClass())) {
                return true;
            }
        }
        return false;
    }
}
