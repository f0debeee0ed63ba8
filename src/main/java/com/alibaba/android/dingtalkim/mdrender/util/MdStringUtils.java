/*
 * Prepares markdown message text. limitText first replaces at-open-id placeholders with nick
 * names, then cuts the text to a length limit taken from cloud settings or a 6000 default.
 * replaceNicks swaps "^key " placeholders in a body for nick names from the message content, using
 * the "you" text for the current user and falling back to the content title.
 */
package com.alibaba.android.dingtalkim.mdrender.util;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdStringUtils {
    /**
     * Matches a caret, one or more digits and a space, e.g. "^123 ".
     */
    private static final String NICK_PATTERN = "\\^(\\d)+ ";

    /**
     * Markdown max content length, default with 6000, cloudSetting can config.
     * Nicks are replaced before the length limit is applied.
     */
    private static final int DEFAULT_MAX_LENGTH = 6000;
    public static String limitText(String text, Map<Long, String> nickNames) {
        String limitedText = StringUtils.replaceAtOpenIds(text, nickNames);
        if(TextUtils.isEmpty(limitedText)){
            return limitedText;
        }
        // Truncation keeps the first limit chars, e.g. 6500 chars with the default limit keeps
        // 6000; text at or under the limit is returned as is.
        return limitedText.length() > getMarkdownLengthLimit() ? limitedText.substring(0, getMarkdownLengthLimit()) : limitedText;
    }

    public static int getMarkdownLengthLimit() {
        // The cloud value is used only when it parses to a positive int; values such as "0", "-5"
        // or "abc" fall back to 6000.
        String cloudValue = CloudSettingMemCache.getInstance().getValue("dt_im", "dt_im_markdown_length_limit");
        if (!TextUtils.isEmpty(cloudValue)) {
            try {
                int value = Integer.parseInt(cloudValue);
                if (value > 0) {
                    return value;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_MAX_LENGTH;
    }

    /**
     * Replaces "^uid " placeholders in body with the nicks of content.
     * @param body
     * @return
     */
    public static String replaceNicks(MessageContent.RobotMarkdownIconExContent content, String body) {
        // A null content or empty body gives an empty string, not the title.
        if (content == null || TextUtils.isEmpty(body)) {
            return "";
        }
        try {
            Map<String, AttachmentNickModel> nicksMap = content.nickMap();
            if (nicksMap != null && !nicksMap.isEmpty()) {
                // Builds one alternation of quoted placeholders, e.g. keys 1 and 2 give (\Q^1
                // \E|\Q^2 \E), so each key matches literally.
                DDStringBuilder pattern = DDStringBuilderProxy.getDDStringBuilder().append("(");
                for (Map.Entry<String, AttachmentNickModel> entry : nicksMap.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    pattern.append(Pattern.quote(StringUtils.concat("^", entry.getKey(), " ")));
                    pattern.append("|");
                }
                // Drops the trailing "|" left by the loop before closing the group.
                pattern.delete(pattern.length() - 1, pattern.length());
                pattern.append(")");
                Pattern rule = Pattern.compile(pattern.toString());
                Matcher matcher = rule.matcher(body);

                String matchedStr = null;
                // The matcher scans the original body, while each match replaces every occurrence
                // of that placeholder in the working copy, so repeated placeholders are all
                // replaced on the first hit.
                while (matcher.find()) {
                    matchedStr = matcher.group();
                    String key = matchedStr.replace("^", "").replace(" ", "");
                    AttachmentNickModel attachmentNickModel = nicksMap.get(key);
                    String nick = attachmentNickModel.markdownNick;
                    // The key is compared as a string with the current user's uid; a match uses
                    // the localized "you" text in place of the nick.
                    boolean yes = TextUtils.equals(key, String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
                    if (yes) {
                        nick = attachmentNickModel.i18nYou;
                    }
                    body = body.replace(matchedStr, nick);
                }
            } else {
                // nicksMap is empty, replace it with title directly
                Pattern rule = Pattern.compile(NICK_PATTERN);
                Matcher matcher = rule.matcher(body);
                // With no nick map, any numeric placeholder in the body makes the whole body the
                // content title.
                if (matcher.find()) {
                    body = content.title();
                }
            }

            return body;
        } catch (Exception e) {
            TraceUtils.logTraceError("im", null, StringUtils.concat("SystemMarkdownExMsgViewHolder getDisplayText error=", e.getMessage()));
            // replace with title
            return content.title();
        }
    }

}
