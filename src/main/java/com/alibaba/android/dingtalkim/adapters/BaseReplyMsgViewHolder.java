package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.mdrender.util.DtVideoParseUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.wukong.im.Message;

/**
 * Base of the reply rows, and the one place that turns a quoted message into what a quote shows.
 * The shell sets the parser once the IM engine has started; until then no message has a quote.
 */
public abstract class BaseReplyMsgViewHolder extends AbsChatViewHolder {

    /** What a quote shows of the quoted message. */
    public static class QuoteContent {
        /** The quoted message's content type. */
        public int type;
        /** The quote's text; the translation when the message was translated. */
        public String text;
        /** The text before translation; null when the text is not a translation. */
        public String originalText;
        /** A quoted link's url, or the id of a quoted file. */
        public String url;
        public ImageCaculateUtils.MDImageInfo imageInfo;
        public DtVideoParseUtils.MDVideoInfo videoInfo;
        /** A quoted emotion's extra information. */
        public Object emotionInfo;
        public SpaceDo spaceFile;
        /** The group topic the reply belongs to; 0 outside topics. */
        public long topicId;
    }

    /** Builds the quote of a message; null when the message can't be quoted. */
    public interface QuoteContentParserPlugin {
        QuoteContent parse(Message msg);
    }

    private static volatile QuoteContentParserPlugin quoteContentParserPlugin;

    public static void setQuoteContentParserPlugin(QuoteContentParserPlugin plugin) {
        quoteContentParserPlugin = plugin;
    }

    /** The quote parser the shell set; null until the IM engine has started. */
    public static QuoteContentParserPlugin getQuoteHolder() {
        return quoteContentParserPlugin;
    }

    /** The quote of the message; null for a null message or while no parser is set. */
    public static QuoteContent getQuoteContent(Message message) {
        QuoteContentParserPlugin plugin = quoteContentParserPlugin;
        return plugin == null || message == null ? null : plugin.parse(message);
    }
}
