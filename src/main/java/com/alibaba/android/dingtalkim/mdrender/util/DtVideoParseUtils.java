package com.alibaba.android.dingtalkim.mdrender.util;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/** Reads what a video's preview shows (cover, size, length) out of its message content. */
public final class DtVideoParseUtils {

    /** A video as a preview shows and opens it. */
    public static class MDVideoInfo {
        public MessageContent.CommonVideoContent videoContent;
        public String videoUrl;
        public String coverUrl;
        public long fileSize;
        public long duration;
        /** Request headers for loading the cover, as images of the message use. */
        public Map<String, String> extensions;
    }

    private DtVideoParseUtils() {
    }

    /**
     * The preview of the content, its media ids turned into urls; null for null content. Videos
     * take the size they carry, so style does not change the result.
     */
    public static MDVideoInfo parseVideo(MessageContent.CommonVideoContent content, Message message, ImageStyle style) {
        if (content == null) {
            return null;
        }
        MDVideoInfo info = new MDVideoInfo();
        info.videoContent = content;
        info.videoUrl = toUrl(content.url());
        info.coverUrl = toUrl(content.picUrl());
        info.fileSize = content.size();
        info.duration = content.duration();
        if (message != null) {
            info.extensions = ImRequestUtils.buildRequestHeaders(message, content.getAuthCode(), message.extension());
        }
        return info;
    }

    private static String toUrl(String mediaIdOrUrl) {
        return mediaIdOrUrl != null && MediaIdManager.isMediaIdUri(mediaIdOrUrl) ? MediaIdUtils.toUrl(mediaIdOrUrl) : mediaIdOrUrl;
    }
}
