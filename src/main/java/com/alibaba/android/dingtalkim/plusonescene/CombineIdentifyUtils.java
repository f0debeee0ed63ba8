/*
 * Builds a MessageSameIdentify key for a message. Praise messages all get the fixed key "praise".
 * Text of at most 100 characters that at-mentions exactly one id (other than key 10) and contains
 * a configured keyword gets a key made of the keyword's content type, the mentioned id and the
 * message's creation day. Any other text of at most 100 characters gets the MD5 hex of its text.
 * Non-text messages, null text and longer text return null.
 */
package com.alibaba.android.dingtalkim.plusonescene;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.MD5Util;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.plusonescene.config.CombineKeywordConfigObject;
import com.alibaba.android.dingtalkim.plusonescene.config.CombineKeywordManager;
import com.alibaba.android.dingtalkim.plusonescene.config.MessageSameIdentify;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.MapUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CombineIdentifyUtils {
    private static final String DELIMITER = "-";
    /**
     * SimpleDateFormat keeps mutable state, so this shared instance is only used inside the
     * synchronized formatCreatedDate.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read once when the class loads; while it is false, praise and MD5 identifies carry 0 instead
     * of 2 or 1.
     */
    private static final boolean SAME_IDENTIFY_GRAY = IMGrayUtil.isCombineChatSceneEnabled();

    public static MessageSameIdentify createIdentify(Message msg) {
        if (msg == null) return null;
        MessageSameIdentify identify = null;
        if (EmotionUtils.isPraiseEmotion(msg) || MessageUtils.isPraiseMessage(msg)) {
            int gray = SAME_IDENTIFY_GRAY ? 2 : 0;
            identify = new MessageSameIdentify("praise", gray);
        } else {
            if (msg.messageContent() instanceof MessageContent.TextContent) {
                String text = ((MessageContent.TextContent) msg.messageContent()).text();
                // Text over 100 characters falls through every branch and yields null, not even an
                // MD5 key.
                if (text != null && text.length() <= 100) {
                    Map<Long, String> atMap = msg.atOpenIds();
                    // Keyword matching needs exactly one mention whose key is not 10; any other
                    // mention set goes straight to the MD5 key.
                    if (atMap != null && atMap.size() == 1 && !atMap.containsKey(10L)) {
                        CombineKeywordConfigObject config =
                                CombineKeywordManager.getInstance().findByContainedKeyword(text);

                        if (config != null) {
                            long at = ConvertVoUtil.unboxLong(MapUtils.firstNonNullKey(atMap));
                            DDStringBuilder builder = new DDStringBuilder();

                            // The key has the form contentType-atId-yyyy-MM-dd, e.g. content type
                            // 4 and id 12345 give "4-12345-" followed by the day, so the same
                            // keyword to the same person matches only within one day.
                            builder.append(config.contentType)
                                    .append(DELIMITER)
                                    .append(at)
                                    .append(DELIMITER)
                                    .append(formatCreatedDate(msg));
                            identify = new MessageSameIdentify(builder.toString(), config.contentType);
                        }
                    }

                    // 未命中关键词时按文本内容的 MD5 识别
                    if (identify == null) {
                        // A keyword miss, or a mention set that skipped matching, ends up here.
                        int gray = SAME_IDENTIFY_GRAY ? 1 : 0;
                        identify = new MessageSameIdentify(MD5Util.md5Hex(text), gray);
                    }
                }
            }
        }

        return identify;
    }

    /**
     * A createdAt of zero or below is replaced by the current time, so the key still gets a day.
     */
    private static synchronized String formatCreatedDate(Message message) {
        long time = message.createdAt();
        if (time <= 0) {
            time = AndTools.getCurrentTime();
        }

        return DATE_FORMAT.format(new Date(time));
    }
}
