package com.alibaba.android.dingtalk.photoui.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.photoui.activitys.AlbumActivity;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo module's interface, registered by RimetDDContext: the album page, which hands the
 * picked photos back to the caller's activity under its request code (and broadcasts them under
 * the caller's "completed_back_to_target_action"), and the picture preview, which is the app's
 * image previewer (the one MainModuleInterface.nav2PicPreviewPage opens), on the tapped picture
 * among its neighbours.
 */
public class PhotoUIImpl extends PhotoUIInterface {

    @Override
    public void nav2AlbumPageForResult(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void nav2PicPreviewPage(Activity context, PhotoObject[] datas, PhotoObject current, boolean showOriginBtn, Bundle extras) {
        MainModuleInterface.getInterfaceImpl().nav2PicPreviewPage(context, datas, current, showOriginBtn, extras);
    }

    /** The pictures of the fetcher's items (messages), on the current message's. */
    @Override
    public void nav2PicPreviewPage(Activity context, EncryptPhotoObjectsFetcher<?> fetcher, Message currentMessage, boolean showOriginBtn, Bundle extras) {
        preview(context, fetcher, currentMessage, showOriginBtn, extras);
    }

    private <T> void preview(final Activity context, final EncryptPhotoObjectsFetcher<T> fetcher, final Message current,
                             final boolean showOriginBtn, final Bundle extras) {
        fetcher.fetchPhotoObjects(new Callback<List<T>>() {
            @Override
            public void onSuccess(List<T> items) {
                List<PhotoObject> photos = new ArrayList<>();
                PhotoObject shown = null;
                for (T item : items) {
                    PhotoObject photo = fetcher.getPhotoObject(item, null);
                    if (photo != null) {
                        photos.add(photo);
                        shown = item.equals(current) ? photo : shown;
                    }
                }
                nav2PicPreviewPage(context, photos.toArray(new PhotoObject[0]), shown, showOriginBtn, extras);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(List<T> data, int progress) {
            }
        });
    }
}
