package com.alibaba.lightapp.runtime.snapshot.miniApp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The mini app snapshots: one PNG of the app's window per app id, kept in
 * files/miniapp_snapshot/ so the app's next start can show it at once.
 */
public final class MiniAppSnapshotUtil {
    private static final String SNAPSHOT_DIR = "miniapp_snapshot";
    /** The page param that names how the page takes its snapshot ("api": by the JS API). */
    private static final String PARAM_SNAPSHOT_TYPE = "snapshot";

    private MiniAppSnapshotUtil() {
    }

    /** Only an app with an id can keep a snapshot. */
    public static boolean canAppUse(String appId) {
        return !TextUtils.isEmpty(appId);
    }

    public static String getSnapshotType(Bundle params) {
        return params == null ? null : params.getString(PARAM_SNAPSHOT_TYPE);
    }

    public static void removeSnapshot(Activity activity, String appId) {
        if (canAppUse(appId)) {
            snapshotFile(activity, appId).delete();
        }
    }

    /** Replaces the app's snapshot with a picture of the activity's window as it is now. */
    public static void removeAndTakeSnapshot(Activity activity, String appId) throws IOException {
        removeSnapshot(activity, appId);
        View view = activity.getWindow().getDecorView();
        if (!canAppUse(appId) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = snapshotFile(activity, appId);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            bitmap.recycle();
        }
    }

    private static File snapshotFile(Activity activity, String appId) {
        return new File(new File(activity.getFilesDir(), SNAPSHOT_DIR), appId + ".png");
    }
}
