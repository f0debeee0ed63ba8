/*
 * Keeps a global set of registered class loaders and finds a class by name by trying a preferred
 * loader first, then each registered one, returning null if none has it.
 */
package com.alibaba.dinggov.bundle.framework;

import java.util.HashSet;

public class BundleClassLoaderManager {

    private static HashSet<ClassLoader> loaders = new HashSet<>();

    public static void registerClassLoader(ClassLoader loader) {
        // Null loaders are ignored, and a loader registered twice is kept once by the set.
        if (loader != null) {
            loaders.add(loader);
        }
    }

    public static Class<?> loadClassFromLoaders(final String className, ClassLoader classLoader) {

        Class<?> clazz = null;

        if (classLoader != null) {
            try {
                clazz = classLoader.loadClass(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (clazz != null) {
            return clazz;
        }

        // HashSet order is unspecified, so when several loaders know the name, which one answers
        // can vary.
        for (ClassLoader cl : loaders) {

            // The preferred loader was already tried above.
            if (cl == classLoader) {
                continue;
            }

            try {
                clazz = cl.loadClass(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (clazz != null) {
                return clazz;
            }
        }
        return null;
    }

}
