// Stand-in for the maker's AOP SDK replacement of android.os.Build: reads the values through AopManager so that the privacy delegate can see, block or answer them
package com.alibaba.wireless.security.aopsdk.replace.android.os;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class Build {
    public static String getMODEL() {
        return (String) AopManager.getInstance().invoke(new Invocation("android.os.Build.getMODEL()", null),
                () -> android.os.Build.MODEL);
    }

    public static class VERSION {
        public static String getRELEASE() {
            return (String) AopManager.getInstance().invoke(new Invocation("android.os.Build$VERSION.getRELEASE()", null),
                    () -> android.os.Build.VERSION.RELEASE);
        }
    }
}
