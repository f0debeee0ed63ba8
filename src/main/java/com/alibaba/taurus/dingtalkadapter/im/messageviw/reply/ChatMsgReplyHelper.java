/*
 * Builds the QuoteContent summary shown when a message is quoted in a reply. buildQuote is the
 * entry point: it asks buildQuoteContent for a type-specific summary. When that returns null, it
 * falls back to a plain text quote from MessageTipsDisplay. buildQuoteContent first masks
 * encrypted messages with a placeholder, then branches on the content type code to fill text, url,
 * image, video or emotion fields. It returns null whenever data it needs is missing. The text and
 * reply branches both use translateQuote to swap in auto-translated text while keeping the
 * original.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.reply;

import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.lastmsg.MessageTipsDisplay;
import com.alibaba.android.dingtalkim.translate.AutoTranslateUtil;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.android.dingtalkim.mdrender.util.DtVideoParseUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceCommonViewModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.HashMap;

public class ChatMsgReplyHelper {

    public static BaseReplyMsgViewHolder.QuoteContent buildQuote(final Message target) {
        // A missing target or content yields null rather than a fallback, so callers must handle
        // it.
        if (target != null && target.messageContent() != null) {
            BaseReplyMsgViewHolder.QuoteContent quote = buildQuoteContent(target);
            if (quote == null ) {
                // The fallback carries only text; its type and other fields keep their defaults.
                quote = new BaseReplyMsgViewHolder.QuoteContent();
                quote.text = MessageTipsDisplay.getDisplayTips(target);
            }
            return quote;
        } else {
            return null;
        }
    }

    /**
     * 构建被引用的消息摘要，对反加密消息做处理
     */
    public static BaseReplyMsgViewHolder.QuoteContent buildQuoteContent(Message target) {
        // Target and its content must be non-null; buildQuote checks both before calling.
        MessageContent content = target.messageContent();
        BaseReplyMsgViewHolder.QuoteContent quote = new BaseReplyMsgViewHolder.QuoteContent();
        //加密消息只显示占位文本
        if(EncryptUtilsV2.getFeatureService().isMessageEncrypted(target)){
            // Encrypted messages are reported as type 1 whatever their real type, so the quote
            // renders as a text placeholder.
            quote.type = 1;
            quote.text = ContextUtils.getString(R.string.dt_message_merge_encrypt_msg);
            return quote;
        }
        int contentType = content.type();
        // The real type is recorded before branching; branches that return null discard it, and
        // branches that add nothing return a quote with only this type set.
        quote.type = contentType;
        // 文本类支持转换为@ + text方式
        if (contentType == 1 && content instanceof MessageContent.TextContent) {
            MessageContent.TextContent textContent = (MessageContent.TextContent)content;
            String text = textContent.text();
            // A null text returns null, so buildQuote falls back to the display tips.
            if (text == null) {
                return null;
            }
            // Open-encrypted or not-yet-decrypted text gets the same placeholder as encrypted
            // messages and is never translated.
            if (OpenEncryptPlugin.getInstance().needsTextDecrypt(target) || !target.isDecrypted()) { // 加密消息无需支持
                quote.text = ContextUtils.getString(R.string.dt_message_merge_encrypt_msg);
            } else {
                // Open ids are replaced before role tokens become names. translateQuote may then
                // overwrite the text, keeping this version as originalText.
                text = StringUtils.replaceAtOpenIds(text, target.atOpenIds());
                text = AtRoleTextUtils.convertRoleIdTokensToNames(text, target.atCustomRoleIds());
                quote.text = text;
                translateQuote(target, quote);
            }
        } else if (contentType == 102 && content instanceof MessageContent.LinkedContent) { //链接消息
            MessageContent.LinkedContent p = (MessageContent.LinkedContent)content;
            // The source_url extension, when present, takes priority over the content's own url,
            // and a null result becomes "" so the url field is never null.
            String url = (p.extension() != null && p.extension().containsKey("source_url")) ? (String)p.extension().get("source_url") : p.url();
            if (url == null) {
                url = "";
            }
            String title = p.title();
            // An empty title, or one equal to the link-recognising placeholder string, is replaced
            // by the url; for example an empty title with url "" formats the tip with an empty
            // string.
            if (TextUtils.isEmpty(title) || TextUtils.equals(title, ContextUtils.getString(R.string.dt_im_start_recognise_link))) {
                title = url;
            }
            quote.url = url;
            quote.text = DingtalkBase.getInstance().getApplication().getResources().getString(R.string.dt_im_trans_to_multiple_link_message_tip, title);
        } else if (contentType != 500
                && contentType != 501
                && contentType != 502) {
            //合并消息
            if ((contentType == 301 || contentType == 300)
                    && content instanceof MessageContent.MultiMessageContent) {
                // Only a merged message whose first content is custom is quoted; anything else
                // returns null.
                MessageContent.MultiMessageContent m = (MessageContent.MultiMessageContent)content;
                if (m.contents() != null && !m.contents().isEmpty()
                        && m.contents().get(0) != null && m.contents().get(0) instanceof MessageContent.CustomMessageContent) {
                    String url = ((MessageContent.CustomMessageContent)m.contents().get(0)).url();
                    Object body = DingtalkMessageUtils.getMessageBody(target, false);
                    String desc = "";
                    Object mainTitle;
                    // Only an OADo body supplies titles: headerTitle becomes the bracketed main
                    // title and bodyTitle the description; any other body leaves mainTitle empty,
                    // which returns null below.
                    if (body instanceof OADo) {
                        OADo o = (OADo)body;
                        desc = o.bodyTitle;
                        mainTitle = o.headerTitle;
                    } else {
                        mainTitle = "";
                    }
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(desc) || TextUtils.isEmpty((CharSequence)mainTitle)) {
                        return null;
                    }
                    //标题用[]包起来
                    quote.url = url;
                    // For example headerTitle "Leave" and bodyTitle "Approved" give "[Leave]
                    // Approved".
                    quote.text = StringUtils.concat(new String[] {"[", (String)mainTitle, "]", " ", desc});
                    return quote;
                }
                return null;
            }else if (contentType == 104) {
                if (content instanceof MessageContent.GeoContent) {
                    MessageContent.GeoContent geo = (MessageContent.GeoContent)content;
                    String location = geo.locationName();
                    String url = geo.url();
                    // Without both a url and a location name, the quote keeps only its type 104.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(location)) {
                        quote.url = url;
                        quote.text = StringUtils.concat(new String[] {ContextUtils.getString(R.string.lst_msg_tip_gis), " ", location});
                    }
                }
            } else if (contentType == 1200) {
                if (content instanceof MessageContent.RobotMarkdownContent) {
                    MessageContent.RobotMarkdownContent p = (MessageContent.RobotMarkdownContent)content;
                    // Robot markdown is quoted by its title alone; an empty title returns null.
                    if (!TextUtils.isEmpty(p.title())) {
                        quote.text = p.title();
                    } else {
                        return null;
                    }
                }
            } else {
                String text;
                if (contentType == 1205) {
                    if (content instanceof MessageContent.ReplyMessageContent) {
                        MessageContent.ReplyMessageContent reply = (MessageContent.ReplyMessageContent)content;
                        if (!TextUtils.isEmpty(reply.getReplyText())) {
                            //回复的文本也需要at解析
                            text = reply.getReplyText();
                            // Reply text gets open ids replaced but, unlike plain text, no
                            // role-token conversion before translation.
                            text = StringUtils.replaceAtOpenIds(text, target.atOpenIds());
                            quote.text = text;
                            translateQuote(target, quote);
                        } else {
                            return null;
                        }
                    }
                } else if ((contentType == 2 || contentType == 251)
                        && content instanceof MessageContent.ImageContent) {
                    MessageContent.ImageContent img = (MessageContent.ImageContent)content;
                    String path = ImageTool.getImagePath(target);
                    String localId = IMUtils.resolveMediaUrl(img, target, true);
                    String authCode = img.getAuthCode();
                    // k is the storage url of the local image path and v that of the resolved
                    // media url; k falls back to v when there is no local path, and both must be
                    // non-empty.
                    String k = ImageMagicianUtils.toStorageUrl(path);
                    String v = ImageMagicianUtils.toStorageUrl(localId);
                    if (TextUtils.isEmpty(k)) {
                        k = v;
                    }
                    if (TextUtils.isEmpty(k)|| TextUtils.isEmpty(v)) {
                        return null;
                    }

                    HashMap<String, AuthMediaParam> imageAuthCodes = new HashMap<>();
                    AuthMediaParam param = new AuthMediaParam();
                    param.authCode = authCode;
                    param.authMediaId = v;
                    // The auth map is keyed by k and names v as the media id, so with no local
                    // path both hold the same url.
                    imageAuthCodes.put(k, param);

                    quote.imageInfo = ImageCaculateUtils.buildImageInfo(k, target, imageAuthCodes, ImageStyle.FIXED_URL);
                    quote.imageInfo.messageImageUrl = ChatMsgImageCalculator.getMessageImageUrl(target);
                } else if (contentType == 203) { //表情
                    // Emotions are quoted through their info object; a missing one returns null.
                    quote.emotionInfo = MessageExtraPropertiesUtils.getEmotionInfo(target);
                    if (quote.emotionInfo == null) { //不支持引用，返回空
                        return null;
                    }
                } else if (contentType == 103 || contentType == 253 || contentType == 202 || contentType == 254) {
                    if (content instanceof MessageContent.CommonVideoContent) {
                        // Types 103, 253, 202 and 254 fill videoInfo only for CommonVideoContent;
                        // other content keeps just the type.
                        quote.videoInfo = DtVideoParseUtils.parseVideo((MessageContent.CommonVideoContent)content, target, ImageStyle.FIXED_URL);
                    }
                } else if (contentType == 902 || contentType == 901) {//红包摘要
                    Object body = DingtalkMessageUtils.getCustomMessageBody(target);
                    if (!(body instanceof RedPacketsMessageBodyDo)) {
                        return null;
                    }

                    RedPacketsMessageBodyDo r = (RedPacketsMessageBodyDo)body;
                    // Red packet text is the display tips, a space and the congrats line.
                    text = StringUtils.concat(new String[] {MessageTipsDisplay.getDisplayTips(target), " ", r.congrats});
                    quote.text = text;
                } else if (contentType == 6003) {
                    Object body = DingtalkMessageUtils.getCustomMessageBody(target);
                    if (!(body instanceof SpaceFileDo)) {
                        return null;
                    }
                    // For space files the url field holds the dentryId rather than a web address,
                    // and the text is the file tip followed by the file name.
                    quote.url = ((SpaceFileDo)body).dentryId;
                    String fileName = ExtensionUtil.getFileName(target);
                    quote.text = StringUtils.concat(new String[] {DingtalkBase.getInstance().getApplication().getResources().getString(R.string.lst_msg_tip_file), " ", fileName});
                } else {
                    // Any other type code is not quoted here, so buildQuote falls back to the
                    // display tips.
                    return null;
                }
            }
        } else {
            // Types 500 to 502 arrive here; the model's title goes into url and its subtitle into
            // the text after the file tip.
            SpaceCommonViewModel fileInfo = SpaceInterface.getInterfaceImpl().makeSpaceCommonViewModel(DingtalkBase.getInstance().getApplication(), target);
            //钉盘引用异常，返回空，用默认的文本标签
            if (fileInfo == null || TextUtils.isEmpty(fileInfo.getSubtitle()) || TextUtils.isEmpty(fileInfo.getTitle())) {
                return null;
            }
            quote.url = fileInfo.getTitle();
            quote.text = StringUtils.concat(new String[] {DingtalkBase.getInstance().getApplication().getResources().getString(R.string.lst_msg_tip_file), " ", fileInfo.getSubtitle()});
        }
        return quote;
    }

    public static void translateQuote(final Message message, BaseReplyMsgViewHolder.QuoteContent quote) {
        // Nothing changes when no translated text exists.
        String json = AutoTranslateUtil.getTranslatedText(message);
        if (!TextUtils.isEmpty(json)) {
            // originalText keeps the text from before translation, which in the text branch
            // already has open ids and role names resolved.
            quote.originalText = quote.text;
            //trans 有at信息
            String translateText = json;
            // The translation only gets open ids replaced; role tokens are not converted here.
            translateText = StringUtils.replaceAtOpenIds(translateText, message.atOpenIds());
            quote.text = translateText;
        }
    }

}
