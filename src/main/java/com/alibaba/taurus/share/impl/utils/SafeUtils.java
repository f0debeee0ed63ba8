/*
 * Screens share intents so that stream URIs pointing into this app's own storage, or carrying
 * suspicious display names, are dropped before use. filterUnsafeStreams walks the STREAM extra,
 * whether a single Uri or a list, and removes each entry that isSafeUri rejects. isSafeUri
 * combines string checks on the URI, a canonical path check through isInsideAppDataDir, and a
 * display-name lookup through getFileName compared with sanitizeFileName. VideoShareHandler also
 * calls isInsideAppDataDir directly on resolved file paths.
 */
package com.alibaba.taurus.share.impl.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SafeUtils {
    private static final String TAG = "SafeUtils";

    /**
     * A null intent or an intent without extras is left untouched.
     */
    public static void filterUnsafeStreams(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        try {
            Object stream = extras.get("android.intent.extra.STREAM");
            // A single unsafe Uri removes the whole extra.
            if (stream instanceof Uri) {
                Uri uri = (Uri)stream;
                if (!isSafeUri(uri)) {
                    intent.removeExtra("android.intent.extra.STREAM");
                    ShareLogger.w("SafeUtils", StringUtils.concat(new String[]{"SafeUtils filter not safe uri=", uri.toString()}));
                }
            } else if (stream instanceof List) {
                List streamList = (List)stream;
                Iterator iterator = streamList.iterator();

                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    // Items that are not Uri objects are kept as they are.
                    if (item instanceof Uri) {
                        Uri uri = (Uri)item;
                        if (!isSafeUri(uri)) {
                            iterator.remove();
                            ShareLogger.w("SafeUtils", StringUtils.concat(new String[]{"SafeUtils filter not safe uri=", uri.toString()}));
                        }
                    }
                }

                // The filtered list is written back as a new ArrayList, so the extra holds the
                // filtered contents.
                intent.putExtra("android.intent.extra.STREAM", new ArrayList(streamList));
            }

        } catch (Throwable e) {
            // Any error while filtering is logged and swallowed, so the intent may be left partly
            // filtered or not filtered at all.
            ShareLogger.e("SafeUtils", StringUtils.concat(new String[]{"SafeUtils filterIntentForSafe ,error=", e.getMessage()}));
        }
    }

    /**
     * Rejects, in this order: a null or empty URI; a URI whose text contains the /data/data path
     * of this package or the parent of the files directory; a file or scheme-less URI whose
     * canonical path is inside the app data directory; and a content URI whose display name is
     * changed by sanitizeFileName. Everything else is accepted.
     */
    private static boolean isSafeUri(Uri uri) {
        if (uri == null) {
            return false;
        } else {
            String uriText = uri.toString();
            if (TextUtils.isEmpty(uriText)) {
                return false;
            } else {
                Context context = DinggovAppContext.getApplication();
                if (uriText.contains("/data/data/" + context.getPackageName())) {
                    return false;
                } else {
                    File filesDir = context.getFilesDir();
                    if (filesDir != null && uriText.contains(filesDir.getParent())) {
                        return false;
                    } else {
                        String scheme = uri.getScheme();
                        if ((scheme == null || "file".equalsIgnoreCase(scheme)) && isInsideAppDataDir(uri.getPath(), context)) {
                            ShareLogger.e("SafeUtils", StringUtils.concat(new String[]{"isSafeUri failed : uri ", uri.getPath()}));
                            return false;
                        }

                        if ("content".equals(scheme)) {
                            // A content URI with no readable display name yields null, which
                            // sanitizes to an empty string; that differs from null, so the URI is
                            // rejected.
                            String fileName = getFileName(uri);
                            String sanitizedName = sanitizeFileName(fileName);
                            if (!TextUtils.equals(sanitizedName, fileName)) {
                                ShareLogger.e("SafeUtils", StringUtils.concat(new String[]{"isSafeUri failed : uri ", uri.getPath(), " , fileName ", fileName}));
                                return false;
                            }
                        }

                        return true;
                    }
                }
            }
        }
    }

    /**
     * Both paths are canonicalized so that ".." segments and symlinks cannot hide a path inside
     * the data directory. The separator appended to dataDir stops a sibling such as ".../pkg2"
     * from matching ".../pkg". An empty path counts as outside.
     */
    public static boolean isInsideAppDataDir(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            String canonicalPath = new File(path).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return canonicalPath.equals(dataDir) || canonicalPath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When canonicalization fails, the path is treated as inside, so callers reject it.
            return true;
        }
    }

    /**
     * Keeps only the part after the last slash and replaces each ".." with "_"; isSafeUri treats a
     * name as safe only when this leaves it unchanged. For example, "clip.mp4" stays the same,
     * "a..b.mp4" becomes "a_b.mp4" and "../x.mp4" becomes "x.mp4", so the last two are rejected.
     */
    private static String sanitizeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            String[] unsafeParts = new String[]{"..", "/"};
            String[] segments = fileName.split("/");
            // split drops trailing empty strings, so a name made only of slashes gives no segments
            // and yields "".
            String lastSegment = segments.length == 0 ? "" : segments[segments.length - 1];
            String[] parts = unsafeParts;
            int count = unsafeParts.length;

            for(int i = 0; i < count; ++i) {
                String part = parts[i];
                lastSegment = lastSegment.replace(part, "_");
            }

            return lastSegment;
        }
    }

    /**
     * Reads the display name column from the first row of the provider's answer; any failure is
     * logged and gives null.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String fileName = null;
            Cursor cursor = null;

            try {
                cursor = Doraemon.getContext().getContentResolver().query(uri, null, null, null, null);
                int columnIndex = cursor.getColumnIndex("_display_name");
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(columnIndex);
                }
            } catch (Throwable e) {
                ShareLogger.e("SafeUtils", "getFileName with uri error:" + e.getMessage());
                DoraemonLog.outLogError("SafeUtils", "getFileName with uri : uri: " + uri.toString() + ", " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return fileName;
        }
    }
}
