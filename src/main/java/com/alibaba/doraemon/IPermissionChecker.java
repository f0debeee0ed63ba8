package com.alibaba.doraemon;

import android.content.Context;

/** Tells whether the app holds a permission (PackageManager.PERMISSION_GRANTED or DENIED). */
public interface IPermissionChecker {
    int checkSelfPermission(Context context, String permission);

    /** Whether the app may take the audio focus now. */
    boolean canGetAudioFocus();
}
