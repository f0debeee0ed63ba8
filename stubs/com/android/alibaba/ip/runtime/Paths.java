// Stand-in for the maker's instant-patch Paths: the folder that patches are kept in
package com.android.alibaba.ip.runtime;

import android.content.Context;

import java.io.File;

public class Paths {
    public static String getDataDirectory(Context context) {
        return new File(context.getFilesDir(), "instant-patch").getAbsolutePath();
    }

    public static String getDataDirectory(String packageName) {
        return "/data/data/" + packageName + "/files/instant-patch";
    }
}
