package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.R;

import java.util.Locale;

/** The file-type icon of a file extension such as "pdf" or "docx". */
public final class IconTools {

    private IconTools() {
    }

    /** The icon of the extension's kind; the unknown-file icon for anything else. */
    public static int getFileIconByExtension(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.US);
        switch (ext) {
            case "pdf":
                return R.drawable.space_file_icon_pdf;
            case "doc": case "docx": case "wps": case "rtf":
                return R.drawable.space_file_icon_word;
            case "xls": case "xlsx": case "csv": case "et":
                return R.drawable.space_file_icon_excel;
            case "ppt": case "pptx": case "dps": case "key":
                return R.drawable.space_file_icon_ppt;
            case "txt": case "log": case "md":
                return R.drawable.space_file_icon_txt;
            case "ofd":
                return R.drawable.space_file_icon_ofd;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return R.drawable.space_file_icon_image;
            case "mp4": case "mov": case "avi": case "mkv": case "3gp": case "wmv": case "flv":
                return R.drawable.space_file_icon_video;
            case "mp3": case "wav": case "aac": case "amr": case "m4a": case "flac": case "ogg":
                return R.drawable.space_file_icon_audio;
            default:
                return R.drawable.space_file_icon_unknown;
        }
    }
}
