/*
 * Static helpers for the agent kit: random alphanumeric strings, URL fragment replacement, a
 * dialog shown after a permission is denied, microphone permission and asset checks against the
 * application context, and a guarded one-shot vibration. isAssetExists and vibrate log their
 * failures through AILogger and return instead of throwing. withFragment is the only one that
 * declares a checked exception.
 */
package com.alibaba.taurus.ai.agent.kit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.ai.agent.kit.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;

public class AIAgentUtils {
    private static final String TAG = "AIAgentUtils";

    private static final String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPERCASE_LETTERS = LOWERCASE_LETTERS.toUpperCase();
    private static final String DIGITS = "0123456789";
    /**
     * The 62-character pool of lowercase letters, uppercase letters and digits that randomString
     * draws from.
     */
    private static final String ALPHANUMERIC_CHARS = LOWERCASE_LETTERS + UPPERCASE_LETTERS + DIGITS;
    /**
     * A single SecureRandom instance is reused by every randomString call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Builds length characters, each picked uniformly from the 62-character pool; 0 gives an empty
     * string, and a negative length makes the StringBuilder constructor throw
     * NegativeArraySizeException.
     */
    public static String randomString(int length) {

        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int index = RANDOM.nextInt(ALPHANUMERIC_CHARS.length());
            sb.append(ALPHANUMERIC_CHARS.charAt(index));
        }
        return sb.toString();
    }

    /**
     * 添加fragment
     */
    public static String withFragment(String url, String fragment) throws URISyntaxException {
        // An unparsable url throws URISyntaxException to the caller.
        URI uri = new URI(url);
        URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), uri.getQuery(), fragment);
        return newUri.toString();
    }

    public static void showPermissionDeniedDialog(Activity act, String message) {
        // The dialog is not cancelable, so back presses and outside taps do not close it; the user
        // must pick settings or cancel.
        new AlertDialog.Builder(act)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.taurus_ai_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AILogger.logInfo(TAG, "showRecordPermissionBanDialog goto setting.");
                        dialog.dismiss();

                        // Opens this app's details page in system settings with request code 200,
                        // so the activity's onActivityResult sees that code when the user returns.
                        Intent mIntent = new Intent();
                        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri packageUri = Uri.fromParts("package", act.getPackageName(), null);
                        mIntent.setData(packageUri);
                        act.startActivityForResult(mIntent, 200);
                    }
                })
                .setNegativeButton(R.string.taurus_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AILogger.logInfo(TAG, "showRecordPermissionBanDialog cancel clicked.");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 检查是否已经有录音权限
     */
    public static boolean hasRecordAudioPermission() {
        // Checks against the application context, so it needs no activity.
        return ActivityCompat.checkSelfPermission(DinggovAppContext.getApplication(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查asset文件是否存在
     *
     * @param pathInAssetsDir Path in assets. Do not add leading slash. Example: www/www.zip
     */
    public static boolean isAssetExists(String pathInAssetsDir) {

        if (StringUtil.isEmpty(pathInAssetsDir)) {
            return false;
        }

        Context context = DinggovAppContext.getApplication();
        AssetManager assetManager = context.getResources().getAssets();
        boolean ret = false;

        try {
            if (pathInAssetsDir.contains("/")) {
                int pos = pathInAssetsDir.lastIndexOf('/');
                String parentDir = pathInAssetsDir.substring(0, pos);
                String[] fileNames = assetManager.list(parentDir);

                if (fileNames != null && fileNames.length != 0) {
                    String fileName = pathInAssetsDir.substring(pathInAssetsDir.lastIndexOf('/') + 1);
                    for (String td : fileNames) {
                        if (td.equals(fileName)) {
                            ret = true;
                            break;
                        }
                    }
                }

            } else {
                // A path without a slash is looked up in the asset root, which is listed as the
                // empty string.
                String[] fileNames = assetManager.list("");

                if (fileNames != null && fileNames.length != 0) {
                    for (String td : fileNames) {
                        if (td.equals(pathInAssetsDir)) {
                            ret = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Listing failures are logged, and the method falls through to return false.
            AILogger.logException(TAG, "isAssetExists failed. pathInAssetsDir=" + pathInAssetsDir, e);
        }

        return ret;
    }

    /**
     * 触发设备震动
     *
     * @param context  应用程序的上下文对象
     * @param duration 震动的持续时间，以毫秒为单位，必须大于零
     */
    public static void vibrate(Context context, long duration) {

        if (context == null) {
            AILogger.logError(TAG, "Context is null. Vibration not triggered.");
            return;
        }

        // Each check below logs and returns, so a null context, a missing service or vibrator, or
        // a non-positive duration never reaches the vibrate call.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            AILogger.logError(TAG, "Vibrator service is not available.");
            return;
        }

        // 检查设备是否具有震动功能
        if (!vibrator.hasVibrator()) {
            AILogger.logError(TAG, "Device does not have a vibrator.");
            return;
        }

        // 验证震动时长是否大于零
        if (duration <= 0) {
            AILogger.logError(TAG, "Invalid vibration duration: " + duration + ". Duration must be greater than zero.");
            return;
        }

        // API 26 and above use a one-shot VibrationEffect at the default amplitude; older devices
        // fall back to vibrate(long), and exceptions from either call are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
            try {
                vibrator.vibrate(vibrationEffect);
            } catch (Exception e) {
                AILogger.logException(TAG, "Failed to vibrate using VibrationEffect.", e);
            }
        } else {
            try {
                // 使用旧版的震动API
                vibrator.vibrate(duration);
            } catch (Exception e) {
                AILogger.logException(TAG, "Failed to vibrate using deprecated API.", e);
            }
        }
    }

}
