package com.alibaba.taurus.motu.crashreporter2;

import java.lang.reflect.Method;

class Utils {

    /** Turns the old Dalvik VM's JIT off and on again through dalvik.system.VMRuntime. */
    static class VMRuntimeUtils {

        static void disableJitCompilation() {
            invoke("disableJitCompilation");
        }

        static void enableJitCompilation() {
            invoke("startJitCompilation");
        }

        private static void invoke(String name) {
            try {
                Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
                Object runtime = runtimeClass.getMethod("getRuntime").invoke(null);
                Method method = runtimeClass.getMethod(name);
                method.invoke(runtime);
            } catch (Throwable ignore) {
                // the VM has no such switch
            }
        }
    }
}
