/*
 * Loads a native library, first through System.loadLibrary and, if that throws
 * UnsatisfiedLinkError, through a fallback chain. The fallback obtains a Context and builds a
 * ReLinker for the library. That ReLinker reuses an already extracted copy in the app's private
 * lib directory or cache directory, or else copies the matching ABI entry out of the APK and loads
 * it by absolute path. If extraction or loading fails, SplitInstallHelper is tried last. Each
 * outcome is reported through ReLinkerMonitorUtils. Failures are rethrown only when Doraemon is
 * not in release mode.
 */
package com.alibaba.android.dingtalkbase.relinker;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.Preconditions;
import com.google.android.play.core.splitinstall.SplitInstallHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * System library loading with failure tolerance and recovery logic.
 */
public class ReLinker {
    private static final String libDirName = "lib";
    private static final int maxRetries = 5;

    private final String libName;
    private final String mappedLibName;
    private final Context context;

    public static void load(String libName) {
        // Discards the boolean result, so callers of load cannot tell whether the library was
        // loaded.
        loadLibrary(libName);
    }

    public static boolean loadLibrary(String libName) {
        // An empty or null name returns false without reporting anything.
        if (TextUtils.isEmpty(libName)) {
            return false;
        }

        try {
            System.loadLibrary(libName);
            ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.SUCCESS);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return loadWithFallback(libName);
        }
    }

    /**
     * In release mode every failure ends in a false return. Otherwise the split-install error, or
     * a RuntimeException for a missing context, is thrown to the caller.
     */
    public static boolean loadWithFallback(String libName) {
        Context context = getContext();
        if (context != null) {
            try {
                ReLinker reLinker = new ReLinker(context, libName);
                reLinker.loadExtracted();
                ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.SUCCESS_DEGRADE);
                return true;
            } catch (UnsatisfiedLinkError | IllegalStateException e) {
                try {
                    SplitInstallHelper.loadLibrary(context, libName);
                    ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.SUCCESS_SPLIT);
                    return true;
                } catch (UnsatisfiedLinkError ex) {
                    ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.FAILED_SPLIT);
                    if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE)
                        throw ex;
                }
            }
        } else {
            ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.NO_CONTEXT);
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE)
                throw new RuntimeException("context is null");
        }
        return false;
    }

    /**
     * Prefers the application registered with DingtalkBase and falls back to the reflective lookup
     * only when that is null.
     */
    private static Context getContext() {
        Application context = DingtalkBase.getInstance().getApplication();
        if (context != null) {
            return context;
        }

        return findCurrentApplication();
    }

    private static Context appContext;

    /**
     * The reflective result is cached in appContext. If the lookup throws, null is returned and
     * appContext stays null, so the next call tries again.
     */
    private static synchronized Context findCurrentApplication() {
        if (appContext == null) {
            try {
                Class activityThreadClz = Class.forName("android.app.ActivityThread");
                Method currentApplication = activityThreadClz.getDeclaredMethod("currentApplication");
                appContext = (Context) currentApplication.invoke(null);
            } catch (final Exception localException) {
                localException.printStackTrace();
            }
        }
        return appContext;
    }

    public ReLinker(Context context, String libName) {
        this.context = Preconditions.checkNotNull(context);
        this.libName = libName;
        // System.mapLibraryName turns a name such as foo into the platform file name, libfoo.so on
        // Android. Every file lookup and zip entry below uses that mapped name.
        this.mappedLibName = System.mapLibraryName(Preconditions.checkNotNull(libName));
    }

    /**
     * Unlike loadExtracted, this reports its own success or failure; only UnsatisfiedLinkError is
     * caught here.
     */
    public void loadWithDegrade() {
        synchronized (this) {
            try {
                File f = resolveLibFile(context);
                System.load(f.getAbsolutePath());
                ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.SUCCESS_DEGRADE);
            } catch (UnsatisfiedLinkError e) {
                ReLinkerMonitorUtils.commitResult(libName, ReLinkerMonitorUtils.FAILED_DEGRADE);
                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE)
                    throw e;
            }
        }
    }

    /**
     * Reports nothing itself; loadWithFallback commits the result. The lock on this only
     * serializes callers sharing one instance, and loadWithFallback creates a new instance on each
     * call.
     */
    public void loadExtracted() {
        synchronized (this) {
            File f = resolveLibFile(context);
            System.load(f.getAbsolutePath());
        }
    }

    /**
     * Returns the first existing copy of the library: the file in the private lib directory first,
     * then the one in the cache directory. Extraction from the APK happens only when neither
     * exists.
     */
    private File resolveLibFile(Context context) {
        File libDstDir = new File(context.getDir(libDirName, Context.MODE_PRIVATE), mappedLibName);
        if (libDstDir.isFile()) {
            return libDstDir;
        }

        final File libDstCacheDir = new File(context.getCacheDir(), mappedLibName);
        if (libDstCacheDir.isFile()) {
            return libDstCacheDir;
        }

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(mappedLibName);
            }
        };
        // Before extracting, every file whose name starts with the mapped name is removed from
        // both directories. This clears leftovers from earlier attempts.
        ReLinker.deleteMatching(libDstDir, filter);
        ReLinker.deleteMatching(libDstCacheDir, filter);

        ApplicationInfo appInfo = context.getApplicationInfo();
        ZipFile zipFile = null;
        try {
            File sourceApk = new File(appInfo.sourceDir);
            zipFile = openApk(sourceApk);

            // Up to five copy attempts are made; each one looks up the entry again and overwrites
            // the current target file.
            for (int i = 0; i < maxRetries; ++i) {
                ZipEntry lib = findLibEntry(zipFile);
                if (lib == null) {
                    // This is an IllegalStateException, not an UnsatisfiedLinkError;
                    // loadWithFallback catches both and moves on to the split-install attempt.
                    throw new IllegalStateException("Library " + mappedLibName + " for supported ABIs not found in APK file");
                }

                InputStream in = null;
                OutputStream out = null;
                boolean copySuccess = false;
                try {
                    in = zipFile.getInputStream(lib);
                    out = new FileOutputStream(libDstDir);
                    copyStream(in, out);
                    copySuccess = true;
                } catch (IOException ex) {
                    copySuccess = false;
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }

                if (copySuccess) {
                    makeExecutable(libDstDir);
                    return libDstDir;
                }
                // A failed copy deletes the partial file before retrying.
                libDstDir.delete();
                // after repeated failures, extract into the cache directory instead
                if (i >= 2) {
                    // With the switch after the third failure, attempts i=0, 1 and 2 write to the
                    // private lib directory and attempts i=3 and 4 write to the cache directory.
                    libDstDir = libDstCacheDir;
                }
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                }
            }
        }

        // Reached only after five failed copies. The returned cache path then holds no extracted
        // library, so the caller's System.load throws UnsatisfiedLinkError and the fallback moves
        // on.
        return libDstDir;
    }

    /**
     * Retries opening the APK up to five times with no delay. The IllegalStateException raised
     * when all attempts fail is caught by loadWithFallback.
     */
    private ZipFile openApk(File sourceApk) {
        ZipFile zipFile = null;
        for (int i = 0; i < maxRetries; ++i) {
            try {
                zipFile = new ZipFile(sourceApk, ZipFile.OPEN_READ);
                break;
            } catch (IOException e) {

            }
        }

        if (zipFile == null) {
            throw new IllegalStateException("Could not open APK file: " + sourceApk.getAbsolutePath());
        }
        return zipFile;
    }

    /**
     * ABIs are tried in the device's preference order and the first matching entry wins. On a
     * device listing arm64-v8a first, libfoo.so resolves to lib/arm64-v8a/libfoo.so before any
     * 32-bit entry.
     */
    private ZipEntry findLibEntry(ZipFile zipFile) {
        ZipEntry lib = null;
        for (String abi : getSupportedAbis()) {
            lib = getEntryForAbi(zipFile, abi);
            if (lib != null) {
                break;
            }
        }
        return lib;
    }

    private ZipEntry getEntryForAbi(ZipFile zipFile, String abi) {
        return zipFile.getEntry("lib/" + abi + "/" + mappedLibName);
    }

    private static final int copyBufferSize = 8192;

    /**
     * Copies in 8192-byte chunks until read returns -1. Closing both streams is left to the
     * caller.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        int read;
        byte[] tmp = new byte[copyBufferSize];
        while ((read = in.read(tmp)) != -1) {
            out.write(tmp, 0, read);
        }
    }

    /**
     * Ignores a null argument and swallows close errors, so cleanup in a finally block cannot mask
     * the copy result.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {

        }
    }

    private static String[] getSupportedAbis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return Build.SUPPORTED_ABIS;
        else
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    private static void deleteMatching(File target, FilenameFilter filter) {
        // Lists the target's parent directory rather than the target itself. A null listing, for
        // example from an unreadable directory, deletes nothing.
        File[] files = target.getParentFile().listFiles(filter);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Readable and executable for all users, while setWritable(true) grants write access to the
     * owner only.
     */
    private static void makeExecutable(File src) {
        src.setReadable(true, false);
        src.setExecutable(true, false);
        src.setWritable(true);
    }
}
