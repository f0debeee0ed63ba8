/*
 * Derives a file's lower-cased suffix from the text after its last dot and maps it to one of the
 * CommonFileType labels, or returns the suffix itself. Both methods use the same suffix rule, so
 * getMimeType gives the label for the suffix that getFileExtension returns, except that an empty
 * suffix goes straight to unknown.
 */
package com.alibaba.taurus.android.ding.utils;

import android.text.TextUtils;

import com.alibaba.taurus.android.ding.utils.DingKitConstants.CommonFileType;

public class FileUtils {

    /**
     * Returns file/unknown for a null or empty name, for an empty suffix, and for any suffix not
     * listed; matching ignores case because the suffix is lower-cased first.
     */
    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return CommonFileType.unknownMime;
        }
        // lastIndexOf gives -1 when there is no dot, so the substring starts at 0 and the whole
        // name becomes the suffix: "README" turns into "readme" and reaches default, while
        // "report.Final.PDF" yields "pdf".
        String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        // A name ending in a dot, such as "draft.", leaves an empty suffix and stops here.
        if (TextUtils.isEmpty(fileSuffix)) {
            return CommonFileType.unknownMime;
        }
        String fileType;
        switch (fileSuffix) {
            case "jpg":
            // "jpeg" shares the jpg label, so jpegMime is never produced by this switch.
            case "jpeg":
                fileType = CommonFileType.jpgMime;
                break;
            case "png":
                fileType = CommonFileType.pngMime;
                break;
            case "gif":
                fileType = CommonFileType.gifMime;
                break;
            case "bmp":
                fileType = CommonFileType.bmpMime;
                break;
            case "webp":
                fileType = CommonFileType.webpMime;
                break;
            case "amr":
                fileType = CommonFileType.amrMime;
                break;
            case "ogg":
                fileType = CommonFileType.oggMime;
                break;
            case "opus":
                fileType = CommonFileType.opusMime;
                break;
            case "mp3":
                fileType = CommonFileType.mp3Mime;
                break;
            case "wav":
                fileType = CommonFileType.wavMime;
                break;
            case "mp4":
                fileType = CommonFileType.mp4Mime;
                break;
            case "avi":
                fileType = CommonFileType.aviMime;
                break;
            case "rmvb":
                fileType = CommonFileType.rmvbMime;
                break;
            case "rm":
                fileType = CommonFileType.rmMime;
                break;
            case "mpg":
                fileType = CommonFileType.mpgMime;
                break;
            case "wmv":
                fileType = CommonFileType.wmvMime;
                break;
            case "mkv":
                fileType = CommonFileType.mkvMime;
                break;
            case "vob":
                fileType = CommonFileType.vobMime;
                break;
            case "doc":
                fileType = CommonFileType.docMime;
                break;
            case "docx":
                fileType = CommonFileType.docxMime;
                break;
            case "xls":
                fileType = CommonFileType.xlsMime;
                break;
            case "xlsx":
                fileType = CommonFileType.xlsxMime;
                break;
            case "ppt":
                fileType = CommonFileType.pptMime;
                break;
            case "pptx":
                fileType = CommonFileType.pptxMime;
                break;
            case "pdf":
                fileType = CommonFileType.pdfMime;
                break;
            case "zip":
                fileType = CommonFileType.zipMime;
                break;
            case "rar":
                fileType = CommonFileType.rarMime;
                break;
            case "psd":
                fileType = CommonFileType.psdMime;
                break;
            case "txt":
                fileType = CommonFileType.txtMime;
                break;
            case "ai":
                fileType = CommonFileType.aiMime;
                break;
            // Also reached by compound suffixes: "archive.tar.gz" gives "gz", which isn't listed.
            default:
                fileType = CommonFileType.unknownMime;
        }
        return fileType;
    }
    
    /**
     * Same suffix rule without a lookup: null or empty gives "", "Photo.PNG" gives "png", and a
     * dotless "Makefile" gives "makefile".
     */
    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }
}
