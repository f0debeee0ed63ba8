package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.List;
import java.util.Map;

/**
 * Makes messages and message bodies of each kind, ready to be sent to a conversation. Reached
 * through {@link IMEngine#getIMService(Class)}.
 */
public interface MessageBuilder {

    Message appendAttributes(Message message, Message.CreatorType creatorType);

    Message appendAttributes(Message message, MessageSendInfo info);

    Message buildRobotMarkdownIconMessage(String text, String title, Map<String, String> extension, Map<String, AuthMediaParam> authMediaParamMap);

    Message appendAttributes(Message message, XPNInfo xpnInfo);

    Message appendAttributes(Message message, int templateId);

    Message appendAttributes(Message message, long tag, Map<String, String> extension);

    void appendLocalExtra(Message message, Map<String, String> localExtra);

    Message buildAudioMessage(String audioPath);

    Message buildAudioMessage(String audioPath, boolean isFileStream);

    Message buildAudioMessage(String audioPath, long duration, List<Integer> volumns);

    Message buildAudioMessage(String audioPath, String authMediaId, long duration, List<Integer> volumns);

    MessageContent.CommonVideoContent buildCommonVideoContent(String videoLocalUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl);

    Message buildCommonVideoMessage(String videoLocalUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl);

    Message buildCommonVideoMessage(String videoLocalUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl, String originalFilePath);

    Message buildCommonVideoMessage(String videoUrl, String videoAuthUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl, String picAuthUrl);

    Message buildCommonVideoMessage(String videoUrl, String videoAuthUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl, String picAuthUrl, String originalFilePath);

    Message buildCustomMessage(int contentType, List<MessageContent.CustomMessageContent> customContents);

    MessageContent.CustomMessageContent buildCustomMessageContent(int contentType, int customType, String url, long size, Map<String, String> extension);

    MessageContent.CustomMessageContent buildCustomMessageContent(int contentType, int customType, String url, long size, Map<String, String> extension, Map<String, AuthMediaParam> authMediaParamMap);

    MessageContent.CustomMessageContent buildCustomMessageContent(int subCustomType, int customType, String customData, long customSize, Map<String, String> extension, Map<String, AuthMediaParam> authMediaParamMap, Map<String, AttachmentNickModel> nickMap, Map<String, AttachmentExtensionModel> enhancedExtension, byte[] extraContent, int dataType, boolean isEncrypted);

    MessageContent.ImageContent buildImageContent(String mediaUrl, long picSize, String fileNmae, int picType, int fileType, byte[] data, int orientation, Map<String, String> extension, int carriedDataType, int width, int height);

    Message buildEncryptAudioMessage(String url, long size, String fileName, String fileType, long duration, List<Integer> volumns);

    Message buildEncryptCommonVideoMessage(String url, long size, String fileName, String fileType, long duration, int width, int height, String picUrl);

    Message buildEncryptImageMessage(int picType, int orientation, int width, int height, String thumbId, Map<String, String> encryptContentMap);

    Message buildEncryptImageMessage(int picType, int orientation, int width, int height, Map<String, String> encryptContentMap);

    Message buildEncryptImageMessage(String url, long size, String fileName, String fileType, int picType, int width, int height, int orientation);

    Message buildEncryptImageMessage(String url, long size, String fileName, String fileType, int picType, int width, int height, int orientation, String thumbId);

    Message buildEncryptImageMessage(String url, long size, String fileName, String fileType, int picType, int width, int height, int orientation, String thumbId, int carriedType, byte[] carriedData);

    Message buildEncryptImageMessage(String url, long size, String fileName, String fileType, int picType, int width, int height, int orientation, String thumbId, int carriedType, byte[] carriedData, long thumbSize, String thumbName);

    Message buildEncryptMessage(Message message, Map<String, String> encryptContentMap);

    Message buildEncryptMessage(int messageType, Map<String, String> encryptContentMap);

    MessageContent buildEncryptMessageContent(Message message, Map<String, String> encryptContentMap);

    Message buildEncryptVideoMessage(String url, long size, String fileName, String fileType, long duration, int width, int height, String picUrl, int bitrate);

    Message buildFileMessage(String fileUrl, long fileSize, String fileName, String fileType);

    Message buildGeoMessage(String picUrl, double latitude, double longitude, String locationName);

    Message buildImageMessage(String picPath, String filename);

    Message buildImageMessage(String picPath, String filename, long picSize, int picType);

    Message buildImageMessage(String picPath, String filename, long picSize, int picType, int orientation);

    Message buildImageMessage(String picPath, String filename, long picSize, int picType, int orientation, String originalFilePath);

    Message buildImageMessage(String picPath, String filename, long picSize, int picType, int orientation, Map<String, String> extension);

    Message buildImageMessage(String picPath, String filename, long picSize, int picType, int orientation, Map<String, String> extension, String originalFilePath);

    Message buildImageMessage(String picPath, String authMediaId, String filename, long picSize, int picType, int orientation, int fileType, byte[] fileData, Map<String, String> extension);

    Message buildImageMessage(String picPath, String authMediaId, String filename, long picSize, int picType, int orientation, int fileType, byte[] fileData, Map<String, String> extension, String originalFilePath);

    Message buildImageMessage(String picPath, String authMediaId, String filename, long picSize, int picType, int orientation, Map<String, String> extension);

    Message buildImageMessage(String picPath, String authMediaId, String filename, long picSize, int picType, int orientation, Map<String, String> extension, String originalFilePath);

    Message buildLinkedMessage(String url, String title, String text, String picUrl);

    Message buildLinkedMessage(String url, String title, String text, String picUrl, Map<String, String> extension);

    Message buildLinkedNonMenuMessage(String url, String title, String text, String picUrl);

    Message buildLinkedNonMenuMessage(String url, String title, String text, String picUrl, Map<String, String> extension);

    Message buildMessage(MessageContent messageContent);

    Message buildReplyMessage(MessageResponseParams params);

    Message buildRichTextMessage(String desc, String payload, Map<Long, String> atOpenIds, List<MessageContent.RichTextMessageContent.ImageModel> images, Map<String, String> extra);

    Message buildRobotMarkdownExMessage(String text, String title, String btnOrientation, List<MessageContent.RobotMarkdownExContent.BtnDes> btnDesList, String hideAvatar, String singleTitle, String singleBtnUrl, Map<String, String> extension);

    Message buildRobotMarkdownExMessage(String text, String title, String btnOrientation, List<MessageContent.RobotMarkdownExContent.BtnDes> btnDesList, String hideAvatar, String singleTitle, String singleBtnUrl, Map<String, String> extension, Map<String, AuthMediaParam> authMediaParamMap);

    Message buildRobotMarkdownIconExMessage(String text, String title, Map<String, String> extension, Map<String, AttachmentNickModel> nickMap, Map<String, AttachmentExtensionModel> enhancedExtension);

    Message buildRobotMarkdownMessage(String text, String title);

    Message buildRobotMarkdownMessage(String text, String title, Map<String, String> extension);

    Message buildRobotMarkdownMessage(String text, String title, Map<String, String> extension, Map<String, AuthMediaParam> authMediaParamMap);

    Message buildTextMessage(String text);

    Message buildTextMessage(String text, long createAt);

    Message buildTextMessage(String mid, long senderId, long createAt, String content);

    Message buildTextMessage(String text, String templateId, List<String> templateData);

    Message buildTextMessage(String text, Map<Long, String> atOpenIds);

    Message buildTextMessage(MessageBuilderParam params);

    Message buildVideoMessage(String videoUrl, long size, String title, long duration, int width, int height, String fileType, long bitrate, String picUrl);

    Message buildVideoMessage(String videoUrl, long size, String title, long duration, int width, int height, String fileType, long bitrate, String picUrl, String originalFilePath);

    Message buildVideoMessage(String videoUrl, String videoAuthUrl, long size, String title, long duration, int width, int height, String fileType, long bitrate, String picUrl, String picAuthUrl);

    Message buildVideoMessage(String videoUrl, String videoAuthUrl, long size, String title, long duration, int width, int height, String fileType, long bitrate, String picUrl, String picAuthUrl, String originalFilePath);

    void appendLocalId(Message message);

    Message buildInteractiveCardMessage(int type, long cardId, String appId, String widgetName, Map<String, String> extension);

    Message appendAtOpenIdExList(Message message, List<OpenIdExObject> list);

    Message appendAtOpenIdInfo(Message message, Map<Long, String> atUidMap);

    Message appendAtRoleIdInfo(Message message, Map<Long, String> atRoleIds);

    Message appendSenderName(Message message, String name);

    MessageContent.DingCardContent buildDingCardContent(String bizType, String msgType, String senderId, String content, String location, long startTime, long endTime, long dingId, String dingCardVersion, String subBizType, List<Long> executorUids, String dingAttachmentsStr, String repeatRule, String remark);

    MessageContent.DingCardContent buildDingCardContent(Map<String, String> extension);

    MessageContent.EncryptCommonVideoContent buildEncryptCommonVideoContent(String videoLocalUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl);

    MessageContent.EncryptImageContent buildEncryptImageContent(MessageContent content, int width, int height, Map<String, String> encryptContentMap);

    MessageContent.MultiMessageContent buildMultiContent(int contentType, List<MessageContent> customContents);

    MessageContent.VideoContent buildVideoContent(String videoLocalUrl, long size, String title, String fileType, long duration, int width, int height, String picUrl, long bitrate);

    Message setContent(Message message, MessageContent messageContent);

    Message setCreateAt(Message message, long createAt);

    Message setEncryptStatusV2(Message message, int status);

    Message setMessageExcludeReceivers(Message message, List<Long> excludeReceiverUids);

    Message setMessageReceivers(Message message, List<Long> receiverUids);
}
