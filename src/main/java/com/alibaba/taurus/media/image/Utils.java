/*
 * Shared helpers for the image preview screens: showing an action sheet, building the
 * save-to-phone action item, and saving a file to the gallery. The save item requests storage
 * permissions each time it is tapped and calls saveImageToGallery only once they are granted.
 * saveImageToGallery hands the path to GalleryManager and posts both outcomes to the main handler
 * so the toast is shown on the UI thread.
 */
package com.alibaba.taurus.media.image;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.media.image.log.Logger;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.util.ArrayList;

public class Utils {
    private static final String TAG = "ImageUtils";
    public static final String[] STORAGE_PERMISSIONS = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Does nothing for a null, finishing or destroyed activity, so callers may pass getActivity()
     * without checking it first.
     */
    public static void showActionSheet(final FragmentActivity activity, ArrayList<BaseActionItem> items) {
        if (!isActivityAlive(activity)) {
            return;
        }
        new TaurusActionSheet.Builder("")
            .addItems(items)
            .build()
            .show(activity);
    }

    /**
     * Title and label come from the same string resource; the click handler captures path, so each
     * item saves the image it was built for.
     */
    public static BaseActionItem createSaveToPhoneItem(final String path) {
        return NormalActionItem.create(DinggovAppContext.getApplication().getString(R.string.media_img_save_to_phone),
                DinggovAppContext.getApplication().getString(R.string.media_img_save_to_phone))
            .setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View v, String title, int index) {
                    PermissionUtil.with(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS)
                        .onDenied(new Runnable() {
                            @Override
                            public void run() {
                                //权限被拒绝,提示用户
                                ToastUtil.show(DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication().getString(R.string.media_save_img_permission));
                            }
                        }).onGranted(new Runnable() {
                            @Override
                            public void run() {
                                //权限通过，直接保存图片
                                Utils.saveImageToGallery(path);
                            }
                        }).request();

                }
            });
    }

    /**
     * Returns at once; the result is reported only through a toast posted to the main thread, with
     * the saved location appended on success and the error logged on failure.
     */
    public static void saveImageToGallery(final String path) {
        GalleryManager.saveImageFromPath(path, new GalleryManager.Callback() {
            @Override
            public void onSuccess(final String path) {
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(R.string.media_img_saved_location) + path,
                            Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onError(final Throwable e) {
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.errorWithThrowable(TAG, "saveImageToGallery", e);
                        Toast.makeText(DinggovAppContext.getApplication(), R.string.media_img_save_success,
                            Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * A null activity is always dead. Before API 17 only isFinishing is checked, because
     * Activity.isDestroyed was added in that release; from API 17 a destroyed or finishing
     * activity counts as dead.
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean isDead = activity == null
            || (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isFinishing())
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed())
            || activity.isFinishing());

        return !isDead;
    }
}
