/*
 * Holds the download directory under the external storage root, ending in a slash so file names
 * can be appended directly.
 */
package app.device;

import android.os.Environment;

public class DownloadPaths {
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + "DingGuard" + "/" + "MAM" + "/" + "DOWNLOAD" + "/";
}
