package com.alibaba.android.dingtalkbase.interfaces;

import android.app.Application;

/** The class loader of the app's code, noted when the base library starts. */
public class ClassPathConfig {
    private static volatile ClassLoader classLoader = ClassPathConfig.class.getClassLoader();

    public static void init(Application application) {
        if (application != null) {
            classLoader = application.getClassLoader();
        }
    }

    public static ClassLoader getClassLoader() {
        return classLoader;
    }
}
