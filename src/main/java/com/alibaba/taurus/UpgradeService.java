package com.alibaba.taurus;

import android.app.Activity;
import android.content.Context;

/**
 * App upgrade, registered by UpgradeActivator: the own upgrade server's implementation or the
 * mPaaS one.
 */
public interface UpgradeService {

    /**
     * Asks the server for a newer version; isManual shows the result even when there is none.
     */
    void checkUpgrade(Activity activity, boolean isManual);

    /**
     * True once a newer version has been offered in this process.
     */
    boolean hasNewVersion(Context context);

    /**
     * The downloaded package's path, or empty while none is downloaded.
     */
    String getApkPath(Context context);

    void release();
}
