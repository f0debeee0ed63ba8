package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Wipes what the sandboxed app leaves behind: its cache when it exits or a share is refused, and
 * all its data when the server asks to clear the app. Also matches share targets against the
 * white list, where "*" stands for any run of characters.
 */
public class CleanupHelper {

    private static final String PREFS = "sandbox_cleanup";
    private static final String KEY_ENC_CHECKED = "invalid_enc_files_checked";

    public static void clearOnExit(Context context) {
        if (context != null) {
            deleteChildren(context.getCacheDir());
        }
    }

    /** Forgets the state of this run, so that the next start checks the encrypted files again. */
    public static void releaseOnExit(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ENC_CHECKED).apply();
        }
    }

    /** Removes the app's files, caches, databases and settings; the app itself stays. */
    public static void clearAppData(Context context) {
        if (context == null) {
            return;
        }
        File dataDir = context.getFilesDir().getParentFile();
        File[] children = dataDir == null ? null : dataDir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!"lib".equals(child.getName())) {
                    deleteChildren(child);
                }
            }
        }
    }

    /** The native layer reports that a sandbox feature is off: what it protected is dropped. */
    public static void handleFeatureDisabled() {
        triggerCleanup();
    }

    /** True once a run: the encrypted files left invalid by an earlier run are deleted at start. */
    public static boolean shouldDeleteInvalidEncFiles(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ENC_CHECKED, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_ENC_CHECKED, true).apply();
        return true;
    }

    /** Whether value fits pattern, ignoring case; "*" in the pattern stands for any characters. */
    public static boolean matches(String value, String pattern) {
        if (value == null || pattern == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("\\*", -1)) {
            if (regex.length() > 0 || pattern.startsWith("*")) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    public static void triggerCleanup() {
        clearOnExit(SandboxSdkImpl.getAppContext());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
        if (dir != null && dir.isFile()) {
            dir.delete();
        }
    }
}
