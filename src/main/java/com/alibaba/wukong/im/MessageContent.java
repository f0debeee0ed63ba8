package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;

import java.util.List;
import java.util.Map;

/**
 * The body of a {@link Message}. {@link #type()} tells the kind, and each kind has its own view
 * below; the engine's implementations are in the adapter's message.content package.
 */
public interface MessageContent {

    int type();

    MessageContent cloneContent();

    /** A body whose payload is a file kept on the media server, named by a url or media id. */
    interface MediaContent extends MessageContent {
        String url();

        void setUrl(String url);

        long size();

        String getAuthCode();

        void setAuthCode(String authCode);

        String getAuthUrl();

        void setAuthUrl(String authUrl);

        Map<String, String> getExtension();

        void setExtension(Map<String, String> extension);
    }

    interface TextContent extends MessageContent {
        String text();

        void setText(String text);

        String templateId();

        List<String> templateData();

        String encryptedText();

        void setEncryptedText(String text);
    }

    interface ImageContent extends MediaContent {
        int fileType();

        String filename();

        byte[] getData();

        void setData(byte[] data);

        int getWidth();

        void setWidth(int width);

        int getHeight();

        void setHeight(int height);

        int getOrientation();

        int picType();

        int getCarriedDataType();

        void setCarriedDataType(int dataType);
    }

    interface AudioContent extends MediaContent {
        byte[] getOpusData();

        byte[] getData();

        long duration();

        List<Integer> volumns();
    }

    interface GeoContent extends MediaContent {
        int getPicWidth();

        int getPicHeight();

        double latitude();

        double longitude();

        String locationName();
    }

    interface VideoContent extends MediaContent {
        long duration();

        String fileName();

        String fileType();

        int getWidth();

        int getHeight();

        long bitrate();

        String picUrl();

        void setPicUrl(String picUrl);

        int getPicWidth();

        int getPicHeight();

        void setPicMimeType(String mimeType);

        String getPicAuthCode();

        void setPicAuthCode(String authCode);

        String getPicAuthUrl();

        void setPicAuthUrl(String picAuthUrl);
    }

    /** A body of a custom type, carried as an extension map and optional binary data. */
    interface CustomMessageContent extends MediaContent {
        int customType();

        Map<String, String> extension();

        Map<String, AuthMediaParam> authMediaParamMap();

        void setAuthMediaParamMap(Map<String, AuthMediaParam> authMediaParamMap);

        Map<String, AttachmentNickModel> nickMap();

        Map<String, AttachmentExtensionModel> enhancedExtension();

        int carriedDataType();

        byte[] data();

        boolean isPreload();
    }

    interface LinkedContent extends MediaContent {
        String title();

        void setTitle(String title);

        String text();

        void setText(String text);

        String picUrl();

        void setPicUrl(String picUrl);

        Map<String, String> extension();
    }

    interface RobotMarkdownContent extends CustomMessageContent {
        String title();

        void setTitle(String title);

        String text();

        void setText(String text);
    }

    interface RobotMarkdownExContent extends RobotMarkdownContent {
        /** One button of a markdown card, as the card's "btn_json" array holds it. */
        class BtnDes {
        }

        String btnOrientation();

        void setBtnOrientation(String btnOrientation);

        List<BtnDes> btnDesList();

        void setBtnDesList(List<BtnDes> btnDesList);

        String singleBtTitle();

        void setSingleBtTitle(String singleBtTitle);

        String singleBtUrl();

        void setSingleBtUrl(String singleBtUrl);

        String hideAvatar();

        void setHideAvatar(String hideAvatar);
    }

    interface RobotMarkdownIconContent extends RobotMarkdownContent {
    }

    interface RobotMarkdownIconExContent extends CustomMessageContent {
        String title();

        void setTitle(String title);

        String text();

        void setText(String text);
    }

    interface CommentContent extends RobotMarkdownContent {
    }

    interface ReplyMessageContent extends CustomMessageContent {
        String getReplyText();

        void setReplyText(String reply);

        String getSourceNick();

        void setSourceNick(String nick);

        String getSourceCid();

        void setSourceCid(String cid);

        Message getSourceMessage();

        void setSourceMessage(Message sourceMsg);

        RobotMarkdownContent getCompatibleMessage();

        void setCompatibleMessage(RobotMarkdownContent robotMarkdownContent);
    }

    interface InteractiveCardContent extends CustomMessageContent {
        long getCardId();

        String getAppId();

        String getWidgetName();
    }

    interface MultiMessageContent extends MessageContent {
        List<MessageContent> contents();

        int size();

        void add(MessageContent messageContent);

        void remove(MessageContent messageContent);
    }

    /** A video as a file of the user's, with its cover picture. */
    interface CommonVideoContent extends VideoContent {
    }

    interface FileContent extends MediaContent {
        String fileName();

        String fileType();

        String getSpaceId();

        String getDentryId();
    }

    /** Messages forwarded together as one. */
    interface ForwardCombineContent extends CustomMessageContent {
        String title();

        String summary();

        List<Message> contents();
    }

    interface DingCardContent extends CustomMessageContent {
        long dingId();

        String content();
    }

    interface EncryptContent extends MessageContent {
        long size();
    }

    interface EncryptImageContent extends ImageContent {
        int getPicWidth();

        int getPicHeight();
    }

    interface EncryptAudioContent extends AudioContent {
    }

    interface EncryptCommonVideoContent extends CommonVideoContent {
    }

    interface RichTextMessageContent extends CustomMessageContent {
        /** One image of a rich text body. */
        class ImageModel {
        }
    }
}
