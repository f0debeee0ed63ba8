/*
 * Encrypts outgoing IM messages and decrypts incoming text messages in conversations where the
 * encryption feature is on. encryptMessage is the send path. It checks the conversation and builds
 * EncryptParams from the message's cwk. It then either re-wraps an existing resource header for
 * the target conversation or hands the message to a handler chosen by content class. Finally it
 * writes the extension keys (open_crypto, open_crypto_version, resource, encryptionMetas) that
 * isOpenCrypto and the decrypt path read later. decryptTextContent is the receive path for text
 * and uses canDecryptText to tell ciphertext from plain text, while encryptFile and
 * transferCypherHeader serve callers that encrypt files or move a cipher header from one id to
 * another.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.config.OpenCryptoConfig;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.android.encrypt.sdk.impl.EncryptParamsV2;
import com.alibaba.android.encrypt.sdk.impl.EncryptParamsV3;
import com.alibaba.android.encrypt.sdk.impl.EncryptSdkImpl;
import com.alibaba.android.encrypt.sdk.impl.IMSecretHelper;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.doraemon.impl.request.ModularOpenEncryptMediaHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.taurus.dingsecret.api.AclSecretService;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingsecret.api.model.CwkResponse;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.AudioMessageEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.CustomMessageEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.GeoMessageEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.ImageMessageEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.MsgEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.StructMessageEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.TextMessageEncryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.VideoMessageEncryptHandler;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl;
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl;
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl;
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl;
import com.alibaba.wukong.im.adapter.message.content.VideoContentImpl;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MessageEncryptHelperV2 {
    /**
     * Key in localExtras that is set to VALUE_TRUE once decrypted content has been stored for the
     * message; isEncryptedTextMessage reads it to pick its check.
     */
    public static final String DECRYPT_FLAG_KEY = "isDecrypt";
    public static final String VALUE_FALSE = "0";
    public static final String VALUE_TRUE = "1";
    private static final String TAG = "MessageEncryptHelper";
    public static final String OPEN_CRYPTO_KEY = "open_crypto";
    public static final String VALUE_ENABLED = "1";
    public static final String OPEN_CRYPTO_VERSION_KEY = "open_crypto_version";
    public static final String ENCRYPTION_METAS_KEY = "encryptionMetas";
    public static final String RESOURCE_KEY = "resource";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String OPEN_CRYPTO_CWK_KEY = "open_crypto_cwk";
    /**
     * Cipher type passed to every AclSecretService.processBlock call in this class.
     */
    public static final int CIPHER_TYPE_GK = 4;

    /**
     * Handlers keyed by the exact content implementation class and filled once in the static
     * initializer; lookups use getClass(), so a subclass of a registered class finds no handler.
     */
    private static final Map<Class<? extends MessageContent>, MsgEncryptHandler> handlersByContentType;

    /**
     * Returns true when the message may go on, either because it was encrypted or because it is
     * exempt (encryption off for the conversation, or non-text content in text-only mode). Returns
     * false for missing content or conversation and when an attempted encryption failed. The
     * exempt and null paths return before any tracker point is committed.
     */
    public static boolean encryptMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        // check if conversation enable encryption
        Conversation conv = message.conversation();
        if (conv == null) {
            return false;
        }

        // A disabled conversation is not an error: the message is sent unencrypted, true is
        // returned and the extension is left untouched.
        if (!isEncryptionEnabled(conv)) {
            return true;
        }

        // 仅加密文本消息时，非文本消息(type != 1)跳过加密
        if (IMSecretHelper.isOnlyEncryptTextMessage() && message.messageContent().type() != 1) {
            IMLogger.logError(TAG, message.messageContent() + " not support encrypt,skip");
            return true;
        }

        // Built before the resource check because markEncrypted and the handler path both need the
        // same params, which carry the cwk when the message has one.
        EncryptParams encryptParams = MessageEncryptHelperV2.buildEncryptParams(message);

        boolean encrypted = false;
        boolean hasResource = hasEncryptedResource(message);

        // A message that already carries a cwk and a resource id only needs its header re-wrapped;
        // on success encrypted becomes true, so the content handler below is skipped.
        if (hasResource) {
            encrypted = transformResourceHeader(message, conv);
            // 文件的密钥转换失败，需要停止后续操作.
            if (!encrypted) {
                // This failure returns early, so its tracker point is committed here instead of by
                // the shared commit at the end.
                IMMessageFullLinkTracker.INSTANCE.commitSendAckPoint(message, "2120");
                return false;
            }

        }

        if (!encrypted) {
            encrypted = encryptWithHandler(message, encryptParams);
        }

        // Only encrypted messages get the open_crypto, resource and meta extensions; on a false
        // result the extension is left as it was.
        if (encrypted) {
            markEncrypted(message, encryptParams);
        }
        // commit tracer data of encrypt
        String errorCode = encrypted ? "1000" : "2120";
        IMMessageFullLinkTracker.INSTANCE.commitSendAckPoint(message, errorCode);

        return encrypted;
    }

    /**
     * True only when both a cwk and a non-empty resource extension exist; transformResourceHeader
     * re-checks the same condition.
     */
    private static boolean hasEncryptedResource(Message message) {
        byte[] cwk = EncryptUtil.getCwkBytes(message);
        String rs = message.extension(RESOURCE_KEY);
        return cwk != null && !TextUtils.isEmpty(rs);
    }

    /**
     * Makes the message's cwk header match the target conversation. When the stored resource id
     * already equals the conversation id, nothing changes and true is returned. Otherwise the
     * header is re-processed from the old resource id to the conversation id and stored back as
     * the message's cwk. It fails on a missing service, a non-zero code or a null result.
     */
    private static boolean transformResourceHeader(Message message, Conversation conv) {
        byte[] cwk = EncryptUtil.getCwkBytes(message);
        String rs = message.extension(RESOURCE_KEY);

        if (cwk == null || TextUtils.isEmpty(rs)) {
            return false;
        }

        // 需要使用新的资源Id重新加密文件头
        if (!TextUtils.equals(rs, conv.conversationId())) {
            AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
            if (aclSecretService == null) {
                IMLogger.logError(TAG, "aclSecretService is null!");
                return false;
            }
            // Arguments are the cipher type, the current header, the source resource id bytes and
            // the destination conversation id bytes, the same shape transferCypherHeader uses.
            AclResponse aclResponse = aclSecretService.processBlock(CIPHER_TYPE_GK, cwk, rs.getBytes(), conv.conversationId().getBytes());
            if (aclResponse == null || aclResponse.getCode() != 0 || aclResponse.getResult() == null) {
                IMLogger.logError(TAG, "cipherHeaderTransform failed:"+aclResponse);
                return false;
            }

            EncryptUtil.INSTANCE.setCwk(aclResponse.getResult(), message);
        }
        return true;
    }

    /**
     * @return true 已加密
     */
    private static boolean encryptWithHandler(Message message, EncryptParams encryptParams) {
        // When there is no handler for the content's class, or the handler reports failure,
        // EncryptDegradeManager may still accept the message; a degraded message counts as
        // encrypted, so encryptMessage goes on to mark it.
        boolean encrypted = false;
        MessageContent content = message.messageContent();
        IEncryptSdk encryptSdk = EncryptPlugin.getEncryptSdk();

        MsgEncryptHandler handler = handlersByContentType.get(content.getClass());
        if (handler != null) {
            encrypted = handler.encryptMessage(message, encryptSdk, encryptParams);
        }

        // 加密降级
        if (!encrypted && EncryptDegradeManager.shouldDegrade(message)) {
            IMLogger.logError("MessageEncryptHelper", "message degrade encryption:" + message.messageContent().type());
            EncryptDegradeManager.degrade(message);
            encrypted = true;
        }
        return encrypted;
    }

    /**
     * Overload that encrypts through the SDK rather than with the group key, so the result carries
     * the cwk produced by encryptFileV2.
     */
    public static MessageEncryptHelper.EncryptFileResult encryptFile(EncryptParams params, String filePath) {
        return encryptFile(params, filePath, false, null);
    }

    /**
     * Returns null on an empty path, a source file that is missing after the optional download,
     * null params or a failed encryption. Output goes to a fresh temp file. The result holds that
     * path, the source path and, on the SDK branch only, the new cwk.
     */
    public static MessageEncryptHelper.EncryptFileResult encryptFile(EncryptParams params, String filePath, boolean encryptWithGroupKey, byte[] cwk) {
        if (TextUtils.isEmpty(filePath)) {
            IMLogger.logError(TAG, "filePath is empty!");
            return null;
        }
        // A path that is a URL, or a media id that MediaIdUtils turns into a URL, is first
        // downloaded and decrypted to a local file, and that file's path replaces filePath.
        final boolean need = UrlUtil.isUrl(filePath) ||
                UrlUtil.isUrl(MediaIdUtils.toUrl(filePath));
        if (need) {
            final StringBuilder sb = new StringBuilder();
            // The latch turns the asynchronous download callback into a blocking wait; each
            // callback outcome counts it down once, so this method must not run on a thread the
            // callback needs.
            final CountDownLatch latch = new CountDownLatch(1);

            //下载并解密
            ModularOpenEncryptMediaHelper.downloadAndDecrypt(MediaIdUtils.toUrl(filePath), "", new Callback() {
                @Override
                public void onSuccess(Object result) {
                    appendResult((String) result);
                }

                public void appendResult(String str) {
                    sb.append(str);
                    latch.countDown();
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    latch.countDown();
                }
            });

            try {
                latch.await();
            } catch (Exception e) {
                IMLogger.logException(TAG, "downloadAndDecrypt failed:" + filePath, e);
            }
            // On failure or interruption the builder stays empty, so filePath becomes "" and the
            // existence check below returns null.
            filePath = sb.toString();
        }

        File file = new File(filePath);
        if (!file.exists()) {
            IMLogger.logError(TAG, "sourceFile not exists:" + filePath);
            return null;
        }

        // Params are checked only after the possible download, so null params with a remote path
        // still trigger the download first.
        if (params == null) {
            IMLogger.logError(TAG, "encrypt params is null!");
            return null;
        }

        // Passing null makes createTempFile build a unique name from the temp file prefix and
        // System.nanoTime().
        File outputFile = createTempFile(null);
        String localPath = outputFile.getAbsolutePath();
        // Group-key branch: the file is written through AclSecretService with the supplied cwk,
        // and the result carries no new cwk because the caller already holds it.
        if (encryptWithGroupKey) {
            // gk加密
            AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
            AclResponse aclResponse = aclSecretService.writeRecord(filePath, 0, localPath, 0, cwk);
            final boolean success = aclResponse != null && aclResponse.getCode() == 0;
            return success ? new MessageEncryptHelper.EncryptFileResult(localPath, filePath, null) : null;
        }
        EncryptSdkImpl encryptSdk =  (EncryptSdkImpl) EncryptPlugin.getEncryptSdk();
        CwkResponse cwkResponse = encryptSdk.encryptFileV2(params, filePath, outputFile.getAbsolutePath());
        // The SDK branch needs both a zero code and a non-null cwk; a zero code without a cwk
        // still yields null.
        final boolean success = (cwkResponse != null && cwkResponse.code == 0) && cwkResponse.cwk != null;
        return success ? new MessageEncryptHelper.EncryptFileResult(localPath, filePath, cwkResponse.cwk) : null;
    }

    /**
     * Re-wraps a Base64 cipher header from the id conv to params.mCid and returns the new header
     * Base64-encoded without line wrapping. Returns null for an empty source or a failed call;
     * Base64.decode throws IllegalArgumentException on malformed input, and that is not caught
     * here.
     */
    public static String transferCypherHeader(String conv, String encryptSource, EncryptParams params) {
        if (!TextUtils.isEmpty(encryptSource)) {
            byte[] encryptHeader = Base64.decode(encryptSource, Base64.NO_WRAP);
            AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
            AclResponse aclResponse = aclSecretService.processBlock(CIPHER_TYPE_GK, encryptHeader, conv.getBytes(),params.mCid.getBytes());
            if (aclResponse != null && aclResponse.getCode() == 0 && aclResponse.getResult() != null) {
                byte[] newEncodedCipherHeader = aclResponse.getResult();
                String newCipherHeader = Base64.encodeToString(newEncodedCipherHeader, Base64.NO_WRAP);
                return newCipherHeader;
            } else {
                IMLogger.logError(TAG, "encryptMergeForwardMessage transfer cypher header failed!");
            }
        }
        return null;
    }

    /**
     * Same transformation as the EncryptParams overload, but takes the destination id directly and
     * logs failures through GDLogUtil.
     */
    public static String transferCypherHeader(String conv, String encryptSource, String cid) {
        if (!TextUtils.isEmpty(encryptSource)) {
            byte[] encryptHeader = Base64.decode(encryptSource, Base64.NO_WRAP);
            AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
            AclResponse aclResponse = aclSecretService.processBlock(CIPHER_TYPE_GK, encryptHeader, conv.getBytes(), cid.getBytes());
            if (aclResponse != null && aclResponse.getCode() == 0 && aclResponse.getResult() != null) {
                byte[] newEncodedCipherHeader = aclResponse.getResult();
                String newCipherHeader = Base64.encodeToString(newEncodedCipherHeader, Base64.NO_WRAP);
                return newCipherHeader;
            } else {
                GDLogUtil.e("TaurusIm", TAG, "encryptMergeForwardMessage transfer cypher header failed!");
            }
        }
        return null;
    }

    /**
     * The resource extension receives cipher text built from the same params. If this message is
     * sent again while it has a cwk, encryptMessage sees the resource and takes the header path.
     * markOpenCrypto then writes open_crypto again along with the version tag.
     */
    public static void markEncrypted(Message message, EncryptParams encryptParams) {
        message.extension().put(OPEN_CRYPTO_KEY, VALUE_ENABLED);
        String cipherText = EncryptPlugin.getEncryptSdk().buildCipherText(encryptParams);
        message.extension().put(RESOURCE_KEY, cipherText);
        markOpenCrypto(message);
        putEncryptMetas(message, encryptParams);
    }

    /**
     * Writes the encryptionMetas JSON for every type except 1, which returns without writing. The
     * listed media types get a group-key meta built from mCid and the message cwk. Types 6000 and
     * 6003 get an H5 key meta only when the params are EncryptParamsV3. Any other type, or params
     * that match no branch, stores an empty wrap.
     */
    private static void putEncryptMetas(Message message, EncryptParams encryptParams) {
        IMEncryptMetaWrap wrap = new IMEncryptMetaWrap();
        switch (message.messageContent().type()) {
            case 2:
            case 103:
            case 3:
            case 202:
            case 104:
                // Both branches build the same meta; EncryptParamsV2 is itself an EncryptParams,
                // so the second branch covers every other non-null params.
                if (encryptParams instanceof EncryptParamsV2) {
                    wrap.multimedia = EncryptMeta.buildGKMethod(((EncryptParamsV2) encryptParams).mCid, EncryptUtil.getCwkBytes(message));
                    wrap.multimedia.provider.version = String.valueOf(OpenCryptoConfig.minVersion);
                } else if (encryptParams instanceof EncryptParams) {
                    wrap.multimedia = EncryptMeta.buildGKMethod(encryptParams.mCid, EncryptUtil.getCwkBytes(message));
                    wrap.multimedia.provider.version = String.valueOf(OpenCryptoConfig.minVersion);
                }
                break;
            case 1:
                // 文本消息不写入encryption metas
                return;
            case 6003:
            case 6000:
                // h5密钥加密
                if (encryptParams instanceof EncryptParamsV3) {
                    EncryptParamsV3 h5Params = (EncryptParamsV3) encryptParams;
                    wrap.file = EncryptMeta.buildH5KMethod(h5Params.getCwk(), h5Params.getAcl());
                    wrap.file.provider.version = String.valueOf(OpenCryptoConfig.minVersion);
                }
                break;
            default:
                break;
        }
        // Overwrites any meta that putEncryptMeta stored earlier under the same key.
        message.extension().put(ENCRYPTION_METAS_KEY, JSON.toJSONString(wrap));
    }

    /**
     * 单独为文件资源put encrypt meta
     */
    public static void putEncryptMeta(Message message, EncryptMeta encryptMeta) {
        // A null meta is stored as a no-encryption meta. The provider is created if missing, and
        // its version is always set to OpenCryptoConfig.minVersion before the meta is written as
        // the file entry.
        if (encryptMeta == null) {
            encryptMeta = EncryptMeta.buildNoEncryptMeta();
        }
        if (encryptMeta.provider == null) {
            encryptMeta.provider = new EncryptMeta.Provider();
        }
        encryptMeta.provider.version = String.valueOf(OpenCryptoConfig.minVersion);
        IMEncryptMetaWrap wrap = new IMEncryptMetaWrap();
        wrap.file = encryptMeta;
        message.extension().put(ENCRYPTION_METAS_KEY, JSON.toJSONString(wrap));
        // 文件加密了，上层也需要标识为加密。
        if (encryptMeta.encrypted) {
            markOpenCrypto(message);
        }
    }

    /**
     * Shared by markEncrypted and putEncryptMeta; sets open_crypto and the version tag, and in
     * text-only mode also sets open_crypto_type.
     */
    protected static void markOpenCrypto(Message message) {
        message.extension().put(OPEN_CRYPTO_KEY, VALUE_ENABLED);
        //版本tag
        message.extension().put(OPEN_CRYPTO_VERSION_KEY, String.valueOf(OpenCryptoConfig.minVersion));

        if (IMSecretHelper.isOnlyEncryptTextMessage()) {
            message.extension().put("open_crypto_type", "dinggov");
        }
    }

    /**
     * With a null name, prefix plus nanoTime gives each call a distinct file under the
     * application's temp folder; the file itself is not created here.
     */
    private static File createTempFile(String fileName) {
        if (fileName == null) {
            fileName = AndTools.getTempFileNamePrefix() + '_' + System.nanoTime();
        }
        File tempFolder = FileUtil.getTempFolder(DingtalkBase.getInstance().getApplication());
        return new File(tempFolder, fileName);
    }

    public static boolean isEncryptionEnabled(Conversation conv) {
        // 空会话比较特殊，全开.
        if (conv == null) {
            return OpenEncryptModule.getInstance().isFeatureOpen();
        }

        // Special conversations and entrances are never encrypted, whatever the global feature
        // switch says.
        if (ConversationUtils.isSpecialConversation(conv) || EntranceTools.isSpecialEntrance(conv)) {
            return false;
        }

        // tag=12的会话不加密.
        if (conv.tag() == 12) {
            return false;
        }
        return OpenEncryptModule.getInstance().isFeatureOpen();
    }

    /**
     * True only when the open_crypto extension equals VALUE_ENABLED; a null message or extension
     * map gives false.
     */
    public static boolean isOpenCrypto(Message message) {
        boolean cipher = message != null && message.extension() != null && TextUtils.equals(message.extension(MessageEncryptHelperV2.OPEN_CRYPTO_KEY), VALUE_ENABLED);
        return cipher;
    }

    /**
     * With a cwk the params carry the conversation id and the cwk (EncryptParamsV2); without one
     * they are plain EncryptParams built with 0 and the id. A missing conversation gives a null id
     * rather than an exception.
     */
    public static EncryptParams buildEncryptParams(Message message) {
        Conversation conv = message.conversation();
        String conversationId = conv == null ? null : conv.conversationId();
        byte[] cwk = EncryptUtil.getCwkBytes(message);
        return cwk != null ? new EncryptParamsV2(conversationId, cwk) : new EncryptParams(0, conversationId);
    }

    /**
     * 判断消息是否为加密的文本消息.
     */
    public static boolean isEncryptedTextMessage(Message message) {
        if (message == null) {
            return false;
        }
        if (!(message.messageContent() instanceof MessageContent.TextContent)) {
            return false;
        }

        Map<String, String> localExtras = message.localExtras();
        boolean isDecrypt = localExtras != null && TextUtils.equals(localExtras.get(DECRYPT_FLAG_KEY), VALUE_TRUE);
        MessageContent.TextContent textMsg = (MessageContent.TextContent) message.messageContent();

        // Once the decrypt flag is set, the message still counts as encrypted only if text equals
        // encryptedText and also verifies as ciphertext.
        if (isDecrypt) {
            return textMsg != null
                    && TextUtils.equals(textMsg.encryptedText(), textMsg.text())
                    && canDecryptText(textMsg.text(), MessageEncryptHelperV2.buildEncryptParams(message));

        } else {
            return textMsg != null && canDecryptText(textMsg.text(), MessageEncryptHelperV2.buildEncryptParams(message));
        }

    }

    /**
     * Blank text is never ciphertext. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException, which gives false. Any other exception gives true, so the message
     * is still treated as encrypted.
     */
    static boolean canDecryptText(String text, EncryptParams params) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return false;
        }
        try {
            final IEncryptSdk encryptSdk = EncryptPlugin.getEncryptSdk();
            return encryptSdk.verifyBytes(params, Base64.decode(text, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return false;
        } catch (Exception e) {
            // 其他异常
            return true;
        }
    }

    /**
     * 存储解密得到的内容到localExtras
     */
    public static void storeDecryptedAttachment(String attachment, Message message) {
        // Needs non-null localExtras and attachment JSON that parses to an AttachmentDing; it sets
        // the decrypt flag and keeps both the raw JSON and its text field.
        Map<String, String> localExtras = message.localExtras();
        AttachmentDing attachmentDing = JSON.parseObject(attachment, AttachmentDing.class);
        localExtras.put(DECRYPT_FLAG_KEY, VALUE_TRUE);
        localExtras.put("biz_content", attachment);
        localExtras.put("text", attachmentDing.text);
    }

    /**
     * 对文本消息进行解密
     *
     * @return 0: 明文, 1: 已解密, 2: 解密失败
     */
    public static int decryptTextContent(Message message, MessageContent messageContent) {
        // Example: an open_crypto text message whose decryptText yields "hi" has its text replaced
        // by "hi" and returns 1. A DECRYPT_FORMAT_INVALID error keeps the text and returns 0. Key
        // loading or any other error leaves decryptedText null and returns 2.
        if (!MessageEncryptHelperV2.isOpenCrypto(message)) {
            return 0;
        } else if (!MessageEncryptHelperV2.isEncryptedTextMessage(message)) {
            return 0;
        }
        EncryptParams encryptParams = MessageEncryptHelperV2.buildEncryptParams(message);
        IEncryptSdk encryptSdk = EncryptPlugin.getEncryptSdk();
        // messageContent must be a TextContent; the checks above test message.messageContent(),
        // not this argument.
        MessageContent.TextContent textContentMsg = (MessageContent.TextContent) messageContent;
        boolean alreadyPlain;
        String decryptedText = null;
        String encryptedText = textContentMsg.text();
        if (TextUtils.isEmpty(encryptedText)) {
            return 0;
        }

        try {
            decryptedText = encryptSdk.decryptText(encryptParams, encryptedText);
            alreadyPlain = false;
        } catch (EncryptSdkException e) {
            if (TextUtils.equals(e.getCode(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                // 非密文格式，按明文处理.
                decryptedText = encryptedText;
                alreadyPlain = true;
            } else if (TextUtils.equals(e.getCode(), EncryptSdkErrorEnum.DECRYPT_KEY_LOADING.getCodeString())) {
                // 会话密钥加载中.
                IMLogger.logError("MessageEncryptHelper", "decryptText(DECRYPT_KEY_LOADING) mid:" + message.messageId());
                alreadyPlain = false;
            } else {
                IMLogger.logError("MessageEncryptHelper", "decryptText(Other Exception) mid:" + message.messageId());
                alreadyPlain = false;
            }
        } catch (Exception e) {
            IMLogger.logException(TAG, "decryptText(Exception) mid:" + message.messageId(), e);
            alreadyPlain = false;
        }

        // An empty decryption result counts as failure (2), the same as an exception.
        if (!TextUtils.isEmpty(decryptedText)) {
            if (alreadyPlain) {
                textContentMsg.setText(decryptedText);
                return 0;
            } else {
                // 存储解密的text到textContent中
                textContentMsg.setText(decryptedText);
                return 1;
            }
        } else {
            return 2;
        }

    }

    public @interface DecryptResultType {
        int PLAIN = 1;
        int DECRYPTED = 2;
        int ENCRYPTED = 3;
    }

    static {
        // Capacity 8 covers the seven handlers registered below.
        handlersByContentType = new HashMap<>(8);
        handlersByContentType.put(StructContentImpl.class, new StructMessageEncryptHandler());
        handlersByContentType.put(TextContentImpl.class, new TextMessageEncryptHandler());
        handlersByContentType.put(AudioContentImpl.class, new AudioMessageEncryptHandler());
        handlersByContentType.put(ImageContentImpl.class, new ImageMessageEncryptHandler());
        handlersByContentType.put(VideoContentImpl.class, new VideoMessageEncryptHandler());
        handlersByContentType.put(GeoContentImpl.class, new GeoMessageEncryptHandler());
        handlersByContentType.put(CustomContentImpl.class, new CustomMessageEncryptHandler());
    }
}
