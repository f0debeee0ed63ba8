/*
 * Lets a web page pick images or files through the app's own album and file pages, and reports the
 * picked URIs to a WebView ValueCallback. showChoosePopup offers the two choices, and each one
 * leads to chooseImage or chooseFile. Those methods register a local broadcast receiver for the
 * result actions first and then open the picker page, passing the action the picker should
 * broadcast back. The receiver turns the broadcast into a Uri array, or null on cancel or an empty
 * result, and unregisters itself after the first matching broadcast. getImageUriFromPath maps a
 * picked file path to a media-store content URI.
 */
package com.alibaba.taurus.web.core.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageFileChooseUtil {

    private static final String TAG = "ImageFileChooseUtil";
    /**
     * The two CHOOSE actions are handed to the picker pages as the action to broadcast on
     * completion; the cancel and crop actions are only listened for.
     */
    private static final String ACTION_ALBUM_CANCEL = "com.workapp.choose.picture.from.album.cancel";
    private static final String ACTION_CHOOSE_IMAGE = "com.alibaba.taurus.web.jsapi.choose.image";
    private static final String ACTION_CROP_PICTURE = "com.workapp.choose.pictire.from.crop";
    private static final String ACTION_CHOOSE_FILE = "com.alibaba.taurus.web.jsapi.choose.file.from.picker";
    private static final String ACTION_CHOOSE_FILE_CANCEL = "com.workapp.choose.file.from.picker.cancel";
    /**
     * Upper limit on how many items the album page lets the user pick per call.
     */
    private static final int MAX_IMAGE_COUNT = 8;

    /**
     * Dismissing the popup without tapping either item reports null to the callback; tapping an
     * item hands the callback on to the chosen picker, which reports the result.
     */
    public static void showChoosePopup(Activity context, View downView, final ValueCallback callback) {
        final WindowManager.LayoutParams params = context.getWindow().getAttributes();
        int width = AndroidUtil.getScreenWidth();
        View contentView = LayoutInflater.from(context).inflate(R.layout.web_view_choose_file, null);
        TextView picVideo = contentView.findViewById(R.id.tv_pic_video);
        TextView phoneFile = contentView.findViewById(R.id.tv_phone_file);
        // The popup is four fifths of the screen width: on a 1080-pixel-wide screen it is 864
        // pixels wide.
        TaurusPopup popup = new TaurusPopup(context, width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(contentView)
                .setCornerRadius(20)
                .setBackgroundColor(Color.WHITE)
                .setVerticalGravity(2)
                .setHorizontalGravity(3);
        // 标记是否已选择某一项，避免关闭弹窗时重复回调
        AtomicBoolean isParamSet = new AtomicBoolean(false);
        popup.setOnDismissListener(() -> {
            params.alpha = 1.0f;
            context.getWindow().setAttributes(params);
            if (!isParamSet.get()) {
                callback.onReceiveValue(null);
            }
        });
        picVideo.setOnClickListener(v -> {
            // The flag must be set before dismiss(), because dismissing runs the listener above;
            // otherwise it would report null and the picker would later report a second value.
            isParamSet.set(true);
            if (popup != null) {
                popup.dismiss();
            }
            chooseImage(context, callback);
        });
        phoneFile.setOnClickListener(v -> {
            isParamSet.set(true);
            if (popup != null) {
                popup.dismiss();
            }
            chooseFile(context, callback);
        });
        // The window is dimmed while the popup shows, and the dismiss listener restores full
        // opacity.
        params.alpha = 0.4f;
        context.getWindow().setAttributes(params);
        popup.showAtAnchorView(downView);
    }

    public static void chooseFile(Activity context, final ValueCallback callback) {
        BroadcastReceiver fileReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context content, Intent intent) {
                if (ACTION_CHOOSE_FILE.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    ArrayList<Uri> uris1 = bundle.getParcelableArrayList("choose_files_uris");
                    // A missing or empty list gives a null callback, and the receiver is still
                    // removed.
                    if (uris1 != null && uris1.size() > 0) {
                        Uri[] uris = new Uri[uris1.size()];

                        for (int i = 0; i < uris1.size(); i++) {
                            Uri uri = uris1.get(i);
                            if (TextUtils.isEmpty(uri.getScheme())) {
                                uri = Uri.parse("file://" + uri);
                            }
                            if (uri == null) {
                                uri = Uri.EMPTY;
                            }
                            uris[i] = uri;
                        }
                        callback.onReceiveValue(uris);
                    } else if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                } else if (ACTION_CHOOSE_FILE_CANCEL.equals(intent.getAction())) {
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }
                // The receiver unregisters after any broadcast matching its filter, so each call
                // to chooseFile yields at most one result.
                LocalBroadcastManager.getInstance(content).unregisterReceiver(this);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHOOSE_FILE_CANCEL);
        intentFilter.addAction(ACTION_CHOOSE_FILE);
        // The receiver is registered before the file page opens, so a result broadcast sent right
        // away is not missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(fileReceiver, intentFilter);
        NavigatorInterface.getInterfaceImpl().nav2FilePage(context, context.getPackageName(), ACTION_CHOOSE_FILE, 1);
    }

    public static void chooseImage(Activity context, final ValueCallback callback) {
        BroadcastReceiver imageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context content, Intent intent) {
                // Cancelling in the album reports null.
                if (ACTION_ALBUM_CANCEL.equals(intent.getAction())) {
                    callback.onReceiveValue(null);
                } else if (ACTION_CHOOSE_IMAGE.equals(intent.getAction()) || ACTION_CROP_PICTURE.equals(intent.getAction())) {
                    ArrayList<String> selectedIds = intent.getStringArrayListExtra("choose_picture_ids");
                    if (selectedIds != null && selectedIds.size() > 0) {
                        Uri[] uris = new Uri[selectedIds.size()];

                        for (int i = 0; i < selectedIds.size(); i++) {
                            try {
                                // Each entry is looked up as a media-store path. When there is no
                                // match, getImageUriFromPath returns the Uri.EMPTY constant
                                // itself, so the identity test catches it and the raw path is used
                                // as a file URI instead.
                                Uri uri = ImageFileChooseUtil.getImageUriFromPath(content, selectedIds.get(i));
                                if (uri == Uri.EMPTY) {
                                    uri = Uri.parse("file://" + selectedIds.get(i));
                                }
                                if (uri == null) {
                                    uri = Uri.EMPTY;
                                }
                                uris[i] = uri;
                                WebLogger.debug("chooseImage", uri.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                uris[i] = Uri.EMPTY;
                                WebLogger.debug("chooseImage", "error");
                            }

                        }
                        if (callback != null) {
                            callback.onReceiveValue(uris);
                        }
                    } else if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }
                LocalBroadcastManager.getInstance(content).unregisterReceiver(this);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHOOSE_IMAGE);
        intentFilter.addAction(ACTION_ALBUM_CANCEL);
        intentFilter.addAction(ACTION_CROP_PICTURE);
        LocalBroadcastManager.getInstance(context).registerReceiver(imageReceiver, intentFilter);
        // Opens the album with video shown and up to MAX_IMAGE_COUNT picks, and asks it to
        // broadcast ACTION_CHOOSE_IMAGE when done.
        openAlbum(context, MAX_IMAGE_COUNT, ACTION_CHOOSE_IMAGE, true);
    }

    /**
     * Finds the row whose _data column equals the path and builds a content URI from its _id: an
     * id of 42 gives EXTERNAL_CONTENT_URI/42. When no row matches or the cursor is null, it
     * returns the Uri.EMPTY constant.
     */
    private static Uri getImageUriFromPath(Context appCtx, String imagePath) {
        Cursor cursor = appCtx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
        if (null != cursor && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return Uri.EMPTY;
        }
    }

    /**
     * The action passed in is stored as completed_back_to_target_action, and the album broadcasts
     * it on completion; the receivers in this class filter on it. showVideo sets both whether
     * videos are listed and whether they are compressed.
     */
    private static void openAlbum(Activity activity, int num, String action, boolean showVideo) {
        Bundle bundle = new Bundle(16);
        bundle.putBoolean("k_use_album_v2", true);
        bundle.putString("completed_back_to_target_action", action);
        bundle.putBoolean("send_origin_picture", false);
        bundle.putBoolean("album_need_save", true);
        bundle.putBoolean("album_need_pre_compress", true);
        bundle.putBoolean("video_compress", showVideo);
        bundle.putBoolean("album_need_pre_decode", true);
        bundle.putBoolean("album_show_video", showVideo);
        bundle.putBoolean("is_start_for_result", true);
        bundle.putLong("video_duration_limit", 300);


        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(activity, num, bundle);
    }
}
