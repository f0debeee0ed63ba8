package app.device;

import android.os.Environment;

import java.io.File;

/** Deletes pushed folders and wipes the external storage. */
public class FolderDeleter {

    /** A folder given without a leading "/" lies under the external storage. */
    public static void delete(String folder) {
        File file = folder.startsWith("/") ? new File(folder) : new File(Environment.getExternalStorageDirectory(), folder);
        FileUtils2.deleteRecursively(file.getAbsolutePath());
    }

    /** Deletes everything on the external storage, keeping the storage's own folder. */
    public static void formatExternalStorage() {
        File[] children = Environment.getExternalStorageDirectory().listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils2.deleteRecursively(child.getAbsolutePath());
            }
        }
    }
}
