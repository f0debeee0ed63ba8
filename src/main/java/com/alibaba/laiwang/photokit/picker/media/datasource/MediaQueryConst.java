/*
 * Holds the external-storage files URI and the MediaStore column names and media_type values used
 * to query images and videos.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaQueryConst {

    /**
     * The shared files table holds images and videos together, so queries filter them by the
     * MEDIA_TYPE column.
     */
    public static final Uri EXTERNAL_FILES_URI = MediaStore.Files.getContentUri("external");

    // media_type values of images and videos
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * These match the platform's media_type values for images (1) and videos (3). They are
     * compared against MEDIA_TYPE, not against the repository's mediaType setting.
     */
    public static final int MEDIA_TYPE_VIDEO = 3;

    /**
     * The _data column, which holds the file's path on disk.
     */
    public static final String DATA_PATH = MediaStore.Images.Media.DATA;

    // 是唯一的标示
    public static final String ID = MediaStore.Images.Media._ID;
    public static final String DISPLAY_NAME = MediaStore.Images.Media.DISPLAY_NAME;

    public static final String DATE_MODIFIED = MediaStore.Files.FileColumns.DATE_MODIFIED;

    public static final String MIME_TYPE = MediaStore.Files.FileColumns.MIME_TYPE;

    public static final String MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;

    public static final String SIZE = MediaStore.Files.FileColumns.SIZE;

    /**
     * The duration column, which a mapper reads for video rows.
     */
    public static final String DURATION = MediaStore.Files.FileColumns.DURATION;
}
