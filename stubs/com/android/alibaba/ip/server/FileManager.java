// Stand-in for the maker's instant-patch FileManager: where the downloaded file of a patch version is kept
package com.android.alibaba.ip.server;

import com.android.alibaba.ip.runtime.Paths;

import java.io.File;

public class FileManager {
    public static InstantPatcher.FileState getTempDexFile(int patchVersion, boolean create) {
        File dir = new File(Paths.getDataDirectory(InstantPatcher.packageName()));
        if (create) {
            dir.mkdirs();
        }
        return new InstantPatcher.FileState(new File(dir, "patch-" + patchVersion + ".dex"));
    }
}
