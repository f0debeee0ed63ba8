// Stand-in for the unserved vivo push SDK (a push service that can't be had): the SDK's debug log switch
package com.vivo.push.util;

public final class u {

    private static volatile boolean debug;

    private u() {
    }

    public static void a(boolean enabled) {
        debug = enabled;
    }

    public static boolean a() {
        return debug;
    }
}
