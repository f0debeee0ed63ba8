/*
 * Turns IM search results into chat list models: file-type messages become FileMessageModel and
 * other types become TextMessageModel, with the search highlight ranges copied onto the result.
 * File models get an icon chosen by file extension and a size written as a one-decimal KB, MB or
 * GB string. Search text and file details come from IMSearchService; when that service is absent,
 * the models stay empty.
 */
package com.alibaba.taurus.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils;
import com.alibaba.taurus.im.base.IMSearchService;
import com.alibaba.taurus.im.base.model.search.IMFileMessageSearchModel;
import com.alibaba.taurus.im.base.model.search.IMMessageSearchResult;
import com.alibaba.taurus.models.BaseChatMsgModel;
import com.alibaba.taurus.models.FileMessageModel;
import com.alibaba.taurus.models.TextMessageModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.wukong.im.Message;
import com.taobao.phenix.request.SchemeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MessageUtil {
    public static final int MSG_TYPE_FILE = 6002;
    public static final int MSG_TYPE_FILE_ALT = 6003;
    public static final int MSG_TYPE_FILE_EXTRA = 6008;
    /**
     * Both operands are int; the product 1073741824 is below Integer.MAX_VALUE, so it is exact
     * before it widens to long.
     */
    private static final long BYTES_PER_GB = 1024 * 1048576;
    private static final long BYTES_PER_MB = 1048576;
    private static final long BYTES_PER_KB = 1024;
    /**
     * Suffix lists that getFileIconUrl consults before falling back to MimeUtils.
     */
    public static ArrayList<String> IMAGE_EXTENSIONS = new ArrayList();
    public static ArrayList<String> VIDEO_EXTENSIONS = new ArrayList();

    public static BaseChatMsgModel toChatMessageModel(IMMessageSearchResult result) {
        Message message = result.getMessage();
        // A result without a message or without content yields null, so callers must handle a null
        // model.
        if (message != null && message.messageContent() != null) {
            int type = message.messageContent().type();
            BaseChatMsgModel baseMsgModel;
            // File-like message types become file models, everything else a text model
            if (type != MSG_TYPE_FILE && type != MSG_TYPE_FILE_EXTRA && type != 6000 && type != MSG_TYPE_FILE_ALT) {
                // Any failure while building the model falls back to an empty TextMessageModel, so
                // one bad message does not abort a whole result list.
                try {
                    baseMsgModel = toTextModel(message);
                    baseMsgModel.text = ((TextMessageModel) baseMsgModel).getText();
                } catch (Exception e) {
                    baseMsgModel = new TextMessageModel("");
                    e.printStackTrace();
                }
            } else {
                try {
                    baseMsgModel = toFileModel(message);
                } catch (Exception e) {
                    baseMsgModel = new TextMessageModel("");
                    e.printStackTrace();
                }
            }

            ((BaseChatMsgModel) baseMsgModel).highlightRanges = result.getRanges();
            return (BaseChatMsgModel) baseMsgModel;
        } else {
            return null;
        }
    }

    public static BaseChatMsgModel toTextModel(Message message) {
        IMSearchService imSearchService = (IMSearchService) BundlePlatform.getService(IMSearchService.class);
        String text = "";
        if (imSearchService != null) {
            text = imSearchService.getSearchText(message);
        }

        return new TextMessageModel(text);
    }

    private static FileMessageModel toFileModel(Message message) {
        FileMessageModel fileMessageModel = new FileMessageModel();
        IMSearchService imSearchService = (IMSearchService) BundlePlatform.getService(IMSearchService.class);
        if (imSearchService != null) {
            IMFileMessageSearchModel searchModel = imSearchService.toFileSearchModel(message);
            fileMessageModel.setFileName(searchModel.getTitle());
            if (!searchModel.isFolder()) {
                fileMessageModel.setFileSize(getFileIconUrl(searchModel.getTitle()));
            } else {
                fileMessageModel.setFileSize(getFolderIconUrl());
            }

            fileMessageModel.setDownloaded(searchModel.isDeleted());
            fileMessageModel.setFilePath(formatFileSize(searchModel.getDocSize()));
        }

        return fileMessageModel;
    }

    public static String getFolderIconUrl() {
        return SchemeInfo.a(R.drawable.ic_folder);
    }

    public static String getFileIconUrl(String attachId) {
        // split takes a regex, so the dot is escaped. For "report.final.pdf" the suffix is "pdf",
        // while "README" or "name." give a single part, because trailing empty strings are
        // dropped, and go straight to MimeUtils.
        String[] split = attachId.split("\\.");
        int resId;
        if (split.length > 1) {
            String suffix = split[split.length - 1];
            if (IMAGE_EXTENSIONS.contains(suffix.toLowerCase())) {
                resId = R.drawable.ic_file_pic;
            } else if (VIDEO_EXTENSIONS.contains(suffix)) {
                resId = R.drawable.ic_file_video;
            } else {
                resId = getFileIconResId(attachId);
            }
        } else {
            resId = getFileIconResId(attachId);
        }

        return SchemeInfo.a(resId);
    }

    public static int getFileIconResId(String attachId) {
        return MimeUtils.instance.getFileIcon(attachId, "");
    }

    public static String formatFileSize(long bytes) {
        // The unit is picked by threshold: under 1048576 bytes is shown in KB, under 1073741824 in
        // MB, and anything larger in GB. For example, 1536 gives "1.5KB" and 1572864 gives
        // "1.5MB", but 1048575 gives "1024.0KB" because rounding happens after the unit is chosen.
        // DecimalFormat follows the default locale, so the decimal separator can be a comma.
        if ((double) bytes / 1048576.0D < 1.0D) {
            double value = (double) bytes / (double) BYTES_PER_KB;
            return (new DecimalFormat("0.0")).format(value) + "KB";
        } else if ((double) bytes / 1.073741824E9D < 1.0D) {
            double value = (double) bytes / (double) BYTES_PER_MB;
            return (new DecimalFormat("0.0")).format(value) + "MB";
        } else {
            double value = (double) bytes / (double) BYTES_PER_GB;
            return (new DecimalFormat("0.0")).format(value) + "GB";
        }
    }
}
