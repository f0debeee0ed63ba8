/*
 * Holds type strings for files, grouped as generic, image, audio, video, office and plain text.
 */
package com.alibaba.taurus.android.upload.model;

public interface CommonFileType {
    /**
     * Archive, document and design formats use a custom "normal/" prefix, so these values do not
     * match registered MIME types such as application/zip.
     */
    String ZIP_MIME = "normal/zip";
    String PDF_MIME = "normal/pdf";
    String RAR_MIME = "normal/rar";
    String PSD_MIME = "normal/psd";
    String AI_MIME = "normal/ai";
    /**
     * Uses a distinct "file/" prefix, unlike the other generic types.
     */
    String UNKNOWN_FILE_MIME = "file/unknown";


    //图片
    String IMAGE_JPG_MIME    = "image/jpg";
    String IMAGE_GIF_MIME    = "image/gif";
    String IMAGE_PNG_MIME    = "image/png";
    String IMAGE_BMP_MIME    = "image/bmp";
    /**
     * Both "image/jpg" and "image/jpeg" are defined, so a comparison against one alone misses the
     * other spelling.
     */
    String IMAGE_JPEG_MIME    = "image/jpeg";
    String IMAGE_WEBP_MIME    = "image/webp";

    //音频
    String AUDIO_AMR_MIME = "audio/amr";
    String AUDIO_OGG_MIME = "audio/ogg";
    String AUDIO_OPUS_MIME = "audio/opus";
    String AUDIO_MP3_MIME = "audio/mp3";
    String AUDIO_WAV_MIME = "audio/wav";

    //视频
    String VIDEO_AVI_MIME = "video/avi";
    String VIDEO_RMVB_MIME = "video/rmvb";

    String VIDEO_RM_MIME = "video/rm";
    String VIDEO_MPG_MIME = "video/mpg";
    String VIDEO_WMV_MIME = "video/wmv";
    String VIDEO_MKV_MIME = "video/mkv";
    String VIDEO_VOB_MIME = "video/vob";

    String VIDEO_MP4_MIME = "video/mp4";
    //Office文件
    String OFFICE_DOC_MIME = "office/doc";
    String OFFICE_DOCX_MIME = "office/docx";
    String OFFICE_XLS_MIME = "office/xls";
    String OFFICE_XLSX_MIME = "office/xlsx";
    String OFFICE_PPT_MIME = "office/ppt";
    String OFFICE_PPTX_MIME = "office/pptx";

    //普通文本
    String TXT_MIME = "normal/txt";


}
