package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.content.Context;

/**
 * What a PluginManager needs from the page that hosts it.
 */
public interface IPluginManagerContext {

    Activity getActivity();

    Context getContext();

    void reload();

    /**
     * The real URL behind a resource id of the page.
     */
    String getRealUrl(String id);

    /**
     * The URL of the page that makes the calls.
     */
    String getCurrentUrl();

    IConsole console();

    INuvaContext getNuvaContext();

    /**
     * The page's console, by level.
     */
    interface IConsole {
        void log(Object... args);

        void debug(Object... args);

        void info(Object... args);

        void warn(Object... args);

        void error(Object... args);
    }
}
