/*
 * Opens the photo album page for a result with a preset set of options. Both public shortcuts pass
 * through openAlbumWithVideo with useAlbumV2 set to true and no bundle. All routes end in
 * openAlbumWithBundle. That method writes every flag into a Bundle and hands it to
 * PhotoUIInterface. The shared static videoDurationLimit is read on each call, so its current
 * value goes into each album opened.
 */
package com.alibaba.android.dingtalkim.photokit;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkim.video.VideoCompressWorkImpl;

public class IMPhotokitAdapter {
    /**
     * This is public and mutable. A change made anywhere applies to every album opened afterwards,
     * because it is copied into the bundle at call time and not when the class loads.
     */
    public static long videoDurationLimit = 300L;

    /**
     * 打开相册，使用新版相册并展示视频
     */
    public static void openAlbum(Activity activity, int requestCode, String targetAction, boolean noSaveOrCompress, boolean sendOrigin) {
        // This is the same as openAlbumWithAlbumV2 with showVideo set to true, so videos are
        // always shown and compression is requested.
        openAlbumWithVideo(activity, requestCode, targetAction, noSaveOrCompress, sendOrigin, true, true);
    }

    /**
     * 打开相册，使用新版相册
     * @param showVideo 是否展示并压缩视频
     */
    public static void openAlbumWithAlbumV2(Activity activity, int requestCode, String targetAction, boolean noSaveOrCompress, boolean sendOrigin, boolean showVideo) {
        openAlbumWithVideo(activity, requestCode, targetAction, noSaveOrCompress, sendOrigin, true, showVideo);
    }

    /**
     * Every call that comes here starts from a fresh bundle, because bundleData is passed as null.
     */
    private static void openAlbumWithVideo(Activity activity, int requestCode, String targetAction, boolean noSaveOrCompress, boolean sendOrigin, boolean useAlbumV2, boolean showVideo) {
        openAlbumWithBundle(activity, requestCode, targetAction, noSaveOrCompress, sendOrigin, useAlbumV2, showVideo, null);
    }

    /**
     * 打开相册
     *
     * @param requestCode      startActivityForResult
     * @param bundleData       额外参数，为空时新建
     */
    public static void openAlbumWithBundle(Activity activity, int requestCode, String targetAction, boolean noSaveOrCompress, boolean sendOrigin, boolean useAlbumV2, boolean showVideo, Bundle bundleData) {
        // A bundle from the caller is filled in place, so any of the keys below that it already
        // holds are overwritten. Here 16 is only an initial capacity.
        if (bundleData == null) {
            bundleData = new Bundle(16);
        }
        bundleData.putBoolean("k_use_album_v2", useAlbumV2);
        bundleData.putString("completed_back_to_target_action", targetAction);
        bundleData.putBoolean("send_origin_picture", sendOrigin);
        // noSaveOrCompress is inverted into two flags, so true turns off both saving and
        // pre-compression together.
        bundleData.putBoolean("album_need_save", !noSaveOrCompress);
        bundleData.putBoolean("album_need_pre_compress", !noSaveOrCompress);
        // showVideo drives both video_compress and album_show_video, so showing videos and
        // compressing them are always switched on or off together.
        bundleData.putBoolean("video_compress", showVideo);
        bundleData.putBoolean("album_need_pre_decode", true);
        bundleData.putBoolean("album_show_video", showVideo);
        bundleData.putBoolean("is_start_for_result", true);
        // Each call creates its own VideoCompressWorkImpl and stores it through putSerializable.
        bundleData.putSerializable("video_compress_worker", new VideoCompressWorkImpl());
        bundleData.putLong("video_duration_limit", videoDurationLimit);
        // requestCode is forwarded as given, so the caller matches the album's result by the same
        // code it passed in.
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(activity, requestCode, bundleData);
    }

}
