/*
 * Turns media-store cursor rows into ImageItem objects for the picker and builds the context and
 * loader config the loader needs. The album name picks both the performance trace key and the row
 * layout: "ALL" means mixed images and videos, "ALL_VIDEO" means videos only, and any other name
 * means images only. Each builder reads columns by position and picks an item URI. When the
 * target-30 compatibility check passes on API 26 or later, that URI is a MediaStore content URI.
 * Otherwise it is the row's own path string.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.doraemon.image.utils.MediaStoreUtils;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.type.MimeType;
import com.alibaba.laiwang.photokit.statistic.FullFlowPerformance;
import com.alibaba.laiwang.photokit.utils.StringUtils;
import com.alibaba.media.datasource.DataSourceContext;
import com.alibaba.media.datasource.loader.BaseMediaLoader;

public class MsContextParameterHelper {

    public static final String IMAGE_MIME_PREFIX = "image";
    public static final String VIDEO_MIME_PREFIX = "video";
    public static final String AUDIO_MIME_PREFIX = "audio";

    /**
     * Maps the album name to a flow key: "ALL" gives "paging_load_album", "ALL_VIDEO" gives
     * "paging_load_video", and any other name, including null, gives "paging_load_folder_image".
     * FullFlowPerformance then turns that key into the trace name stored in the context.
     */
    public static DataSourceContext createDataSourceContext(Context context, String albumName) {
        final String conflictKey;
        if ("ALL".equals(albumName)) {
            conflictKey = "paging_load_album";
        } else if ("ALL_VIDEO".equals(albumName)) {
            conflictKey = "paging_load_video";
        } else {
            conflictKey = "paging_load_folder_image";
        }

        String traceName = FullFlowPerformance.getInstance().getFlowId(conflictKey);
        return new DataSourceContext(context, traceName);
    }

    /**
     * The flag is captured in the anonymous config, so each call returns a fixed answer for
     * isQueryOriginDir.
     */
    public static BaseMediaLoader.MediaLoaderConfig createLoaderConfig(final boolean queryOriginDir) {
        return new BaseMediaLoader.MediaLoaderConfig() {
            @Override
            public boolean isQueryOriginDir() {
                return queryOriginDir;
            }
        };
    }

    /**
     * The type string must use the same names as createDataSourceContext, so the row layout
     * matches the query that produced the cursor. An unknown type falls back to the four-column
     * image layout.
     */
    public static BaseMediaLoader.CursorMapper<ImageItem> createCursorMapper(final String type, final ImageItem.OnItemStateChangedListener itemListener) {
        return new BaseMediaLoader.CursorMapper<ImageItem>() {
            @Override
            public ImageItem mapCursor(Cursor cursor) throws Exception {
                return buildItem(cursor);
            }

            public ImageItem buildItem(Cursor cursor) throws Exception {
                // A null or closed cursor, or an empty type, yields a null item rather than an
                // exception.
                if (cursor == null || cursor.isClosed() || TextUtils.isEmpty(type)) {
                    return null;
                }

                switch (type) {
                    case "ALL":
                        return buildMixedItem(cursor, itemListener);
                    case "ALL_VIDEO":
                        return buildVideoItem(cursor, itemListener);
                    default:
                        return buildImageItem(cursor, itemListener);
                }
            }
        };
    }

    /**
     * Expects five columns: 0 holds the path as a string, 1 the numeric media id, 2 the size, 3
     * the duration and 4 the MIME type. Column 0 is kept as the local URL even when the item URI
     * becomes a content URI.
     */
    private static ImageItem buildMixedItem(Cursor cursor, ImageItem.OnItemStateChangedListener itemListener) {
        int id = 0;
        int path = 1;
        int size = 2;
        int duration = 3;
        int mimeType = 4;

        ImageItem item = null;

        String localUrl = cursor.getString(id);
        long originalId = cursor.getLong(path);
        long fileSize = cursor.getLong(size);
        String mime = cursor.getString(mimeType);
        String queryUri;
        if (MediaStoreUtils.isNeedCompatTarget30() && Build.VERSION.SDK_INT >= 26) {
            queryUri = buildContentUri(originalId, mime);
        } else {
            queryUri = localUrl;
        }

        if (MimeType.isVideo(mime)) {
            String thumbPath = StringUtils.concat("video:", queryUri, ":" + originalId);
            long videoDuration = cursor.getLong(duration);
            item = new ImageItem(1, queryUri, null, 0L, fileSize, videoDuration);
            item.setAsyncThumbnailPath(thumbPath);
        } else if (!TextUtils.isEmpty(queryUri)) {
            String thumbPath = StringUtils.concat("thumb:", queryUri, ":" + originalId);
            item = new ImageItem(0, queryUri, thumbPath, 0L, fileSize);
        }

        if (item != null) {
            item.setLocalUrl(localUrl);
            item.setOnItemStateChangedListener(itemListener);
        }
        return item;
    }

    /**
     * Same five-column layout as the mixed builder, but every row is treated as a video and always
     * produces an item. Unlike the other builders, it also stores the MIME type on the item.
     */
    private static ImageItem buildVideoItem(Cursor cursor, ImageItem.OnItemStateChangedListener itemListener) {
        int id = 0;
        int path = 1;
        int size = 2;
        int duration = 3;
        int mimeType = 4;

        String localUrl = cursor.getString(id);
        long originalId = cursor.getLong(path);
        long fileSize = cursor.getLong(size);
        long videoDuration = cursor.getLong(duration);
        String mimeTypeString = cursor.getString(mimeType);
        String queryUri;
        if (MediaStoreUtils.isNeedCompatTarget30() && Build.VERSION.SDK_INT >= 26) {
            queryUri = buildContentUri(originalId, mimeTypeString);
        } else {
            queryUri = localUrl;
        }

        String thumbPath = StringUtils.concat("video:", queryUri, ":" + originalId);
        ImageItem item = new ImageItem(1, queryUri, null, 0L, fileSize, videoDuration);
        item.setAsyncThumbnailPath(thumbPath);
        item.setLocalUrl(localUrl);
        item.setMimeType(mimeTypeString);
        item.setOnItemStateChangedListener(itemListener);
        return item;
    }

    private static ImageItem buildImageItem(Cursor cursor, ImageItem.OnItemStateChangedListener itemListener) {
        int id = 0;
        int path = 1;
        int size = 2;
        int mimeType = 3;

        ImageItem item = null;

        String localUrl = cursor.getString(id);
        long originalId = cursor.getLong(path);
        long fileSize = cursor.getLong(size);
        String mimeTypeString = cursor.getString(mimeType);
        String queryUri;
        if (MediaStoreUtils.isNeedCompatTarget30() && Build.VERSION.SDK_INT >= 26) {
            queryUri = buildContentUri(originalId, mimeTypeString);
        } else {
            queryUri = localUrl;
        }

        if (!TextUtils.isEmpty(queryUri)) {
            String thumbPath = StringUtils.concat("thumb:", queryUri, ":" + originalId);
            item = new ImageItem(0, queryUri, thumbPath, 0L, fileSize);
        }

        if (item != null) {
            item.setLocalUrl(localUrl);
            item.setOnItemStateChangedListener(itemListener);
        }
        return item;
    }

    /**
     * Picks the collection by MIME prefix. A null or unmatched type falls back to the generic
     * external Files collection. The id is then appended as the last path segment.
     */
    public static String buildContentUri(long originalId, String mimeTypeString) {
        Uri contentUri;
        if (isImage(mimeTypeString)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo(mimeTypeString)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (isAudio(mimeTypeString)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        Uri uri = ContentUris.withAppendedId(contentUri, originalId);
        return uri.toString();
    }

    /**
     * The suffix check is case-sensitive, so a path ending in ".MP4" returns false.
     */
    public static boolean isMp4(String filePath) {
        return filePath.endsWith(".mp4");
    }

    /**
     * Prefix match only: any string starting with "audio" counts, and null gives false.
     */
    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith(AUDIO_MIME_PREFIX);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith(IMAGE_MIME_PREFIX);
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith(VIDEO_MIME_PREFIX);
    }

}
