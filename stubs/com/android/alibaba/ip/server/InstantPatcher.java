// Stand-in for the maker's instant-patch engine: this build cannot replace running code, so applying a patch fails with that reason; patch files are kept and purged in the patch folder
package com.android.alibaba.ip.server;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.android.alibaba.ip.common.IPatchVerifier;
import com.android.alibaba.ip.common.Log;
import com.android.alibaba.ip.common.PatchInfo;
import com.android.alibaba.ip.common.PatchResult;
import com.android.alibaba.ip.runtime.Paths;

import java.io.File;

public class InstantPatcher {
    /** The result code of a patch that could not be applied. */
    public static final int RES_NOT_SUPPORTED = -1;

    private static volatile String packageName = "";

    /** A patch file and whether it is there. */
    public static class FileState {
        public final File file;

        public FileState(File file) {
            this.file = file;
        }
    }

    private final Application application;

    private InstantPatcher(Application application) {
        this.application = application;
        packageName = application.getPackageName();
    }

    public static InstantPatcher create(Application application) {
        return new InstantPatcher(application);
    }

    static String packageName() {
        return packageName;
    }

    public PatchResult handlePatches(String patchPath, PatchInfo patchInfo) throws java.io.IOException {
        Log.e("InstantPatcher", "can not apply " + patchPath + ": instant patching is not supported in this build");
        return new PatchResult(RES_NOT_SUPPORTED, "instant patching is not supported in this build");
    }

    /** Loads the patches applied before; none can be, so nothing is loaded. */
    public void applyPatch() {
        Log.e("InstantPatcher", "no patch loaded: instant patching is not supported in this build");
    }

    public void purge() {
        File dir = new File(Paths.getDataDirectory(application));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static volatile IPatchVerifier patchVerifier;

    /** Sets the check of a patch file's signature, kept for every patcher of the process. */
    public void setiPatchVerifier(IPatchVerifier verifier) {
        patchVerifier = verifier;
    }

    /** The verifier set last, or null when none was set. */
    public IPatchVerifier getPatchVerifier() {
        return patchVerifier;
    }

    public boolean isApkInDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
