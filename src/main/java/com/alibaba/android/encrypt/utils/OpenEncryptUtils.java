/*
 * Decides whether messages, conversations and stored files take part in open encryption, using
 * extension maps, config switches and key ids from the module's encryption SDK. A message counts
 * as encrypted only when its "open_crypto" extension is exactly "1", and the type checks build on
 * that. A conversation first passes an exclusion check, then counts as encrypted when the SDK
 * returns a non-empty key id for it. The class also supplies the crypto worker thread and a map
 * conversion.
 */
package com.alibaba.android.encrypt.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.im.utils.ConcurrentHashMapEx;
import com.alibaba.wukong.im.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpenEncryptUtils {


    private static final String MODULE_TAG = "OpenEncryptModule";

    private static final String ID_KEY = "id";

    private static final String ORG_ID_KEY = "orgId";

    private static final String UTILS_TAG = "OpenEncryptUtils";


    /**
     * Returns true on every call, so the isEnabled guards in the key lookups never return null by
     * that branch.
     */
    public static boolean isEnabled(){
        return true;
    }

    public static boolean isSendEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.OPEN_CRYPTO_SEND_ENABLE, true);
    }

    public static boolean isDecryptTextIgnoreStatus() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.DECRYPT_TEXT_IGNORE_STATUS, true);
    }

    public static boolean isDecryptBufferEnabled() {
        return OpenEncryptModule.getInstance().isDecryptBufferEnable();
    }

    /**
     * Needs the encrypted flag first, then a media-style type: 2, 3, 4, 103, 202, 500, 501, 502,
     * or custom content of type 6000. Example: type 2 with "open_crypto"="1" gives true, and the
     * same message without that flag gives false.
     */
    public static boolean isEncryptableMessage(Message message){

        if (message == null || message.messageContent() == null) {
            return false;
        }
        if(!isMessageEncrypted(message)){
            return false;
        }

        final int type = message.messageContent().type();

        return type == 2 || type == 3 || type == 4
                || type == 501 || type == 103 || type == 202
                ||(message.messageContent() instanceof MessageContent.CustomMessageContent && message.messageContent().type() == OpenEncryptConstant.CUSTOM_MESSAGE_TYPE)
                || type == 500 || type == 502 || type == 103
                || type == 202;
    }


    public static boolean isTextMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        if(!isMessageEncrypted(message)){
            return false;
        }

        // Only type 1 counts, and only after the encrypted-flag check above.
        return message.messageContent().type() == 1;
    }


    /**
     * The org id string goes into the second EncryptParams slot, where buildEncryptParams puts the
     * conversation's string id.
     */
    public static boolean hasEncryptKey(long conversationId, String orgId) {
        String encryptKey = getEncryptKey(conversationId, orgId);
        return !TextUtils.isEmpty(encryptKey);
    }


    public static boolean isConversationEncrypted(Conversation conversation) {
        // Exclusion is checked before the SDK lookup, so an excluded conversation never queries a
        // key id.
        if(isConversationExcluded(conversation))return false;
        String encryptKey = getConversationEncryptKey(conversation);
        return !TextUtils.isEmpty(encryptKey);
    }


    private static String getConversationEncryptKey(Conversation conversation){
        if(!isEnabled()){
            return null;
        }

        if(conversation==null){
            return null;
        }

        // The SDK gets both the numeric id and the string conversation id of the same
        // conversation.
        long conversationId = Utils.getConversationLongId(conversation);
        String encryptKey = OpenEncryptModule.getInstance().getEncryptSdk().getKeyId(new EncryptParams(conversationId, conversation.conversationId()));
        return encryptKey;
    }

    private static boolean isConversationExcluded(Conversation conversation) {
        if(conversation == null)return false;
        // Excluded when the extension map exists and either "customize" is non-empty or
        // "crypto_excluded" equals "1"; a "crypto_excluded" of "true" does not exclude.
        return conversation.extension() != null && (
                !TextUtils.isEmpty(conversation.extension("customize")) ||
                        OpenEncryptConstant.ENABLED_FLAG_VALUE.equals(conversation.extension("crypto_excluded")));
    }

    private static String getEncryptKey(long conversationId, String orgId){
        if(!isEnabled()){
            return null;
        }
        return OpenEncryptModule.getInstance().getEncryptSdk().getKeyId(new EncryptParams(conversationId, orgId));
    }


    /**
     * message must be non-null, because its extension is read without a check.
     */
    public static boolean isAllowedAppType(Message message) {

        String _appType = message.extension(OpenEncryptConstant.APP_TYPE_KEY);
        // Example: "2" parses to 2 and is allowed, "101" is allowed, "4" is rejected.
        int appType = ConvertVoUtil.parseInt(_appType, 0);
        return (appType >= 0 && appType <=  OpenEncryptConstant.MAX_APP_TYPE )|| appType ==  OpenEncryptConstant.SPECIAL_APP_TYPE;

    }




    public static boolean isMessageEncrypted(Message message){
        // The value must be exactly "1"; "true" or " 1" does not mark the message as encrypted.
        if (message!=null && message.extension() != null && TextUtils
                .equals(message.extension().get(OpenEncryptConstant.OPEN_CRYPTO_KEY), "1")) {
           return true;
        }
        return false;
    }


    public static EncryptParams buildEncryptParams(Conversation conversation) {
        EncryptParams params;
        // A null conversation yields params from the no-argument constructor instead of failing.
        if (conversation == null)
            params = new EncryptParams();
        else {
            long cid = Utils.getConversationLongId(conversation);
            params = new EncryptParams(cid, conversation.conversationId());
        }
        return params;
    }

    /**
     * All must hold: the encrypt flag is set, appId is non-empty, not "0" and not SPECIAL_APP_ID,
     * and orgId is non-empty; only the two appId rejections are traced.
     */
    public static boolean isOpenEncryptFile(SpaceDo spaceDo){
        if(spaceDo == null || !spaceDo.isEncrypt()){
            return false;
        }
        String appId = spaceDo.appId;
        if(TextUtils.isEmpty(appId)){
            EncryptTraceUtils.log(UTILS_TAG,"invoke isOpenEncryptFile false, appId is Empty");
            return false;
        }
        if(TextUtils.equals(appId, "0")){
            EncryptTraceUtils.log(UTILS_TAG,"invoke isOpenEncryptFile false, invalid appId = 0");
            return false;
        }
        if(TextUtils.isEmpty(spaceDo.orgId)){
            return false;
        }
        if(TextUtils.equals(spaceDo.appId,OpenEncryptConstant.SPECIAL_APP_ID)){
            return false;
        }
        return true;
    }

    /**
     * Non-text content gives false, and plain text without the encrypted flag gives true because
     * nothing needs decrypting; encrypted text is left to the module's check.
     */
    public static boolean isTextMessageDecryptable(Message message) {
        if(message != null && message.messageContent() instanceof MessageContent.TextContent){
            if(!isMessageEncrypted(message)){
                return true;
            }
            return OpenEncryptModule.getInstance().isTextMsgDecryptImpl(message);
        }
        return false;
    }

    public static String getCryptoResource(Message message) {
        String resource = null;
        if(message != null){
            resource = message.extension(OpenEncryptConstant.RESOURCE_KEY);
        }
        return resource;
    }


    /**
     * Each call asks AndTools for the thread under MODULE_TAG; EncryptFileUtils runs its cleanup
     * on it.
     */
    public static com.alibaba.doraemon.threadpool.Thread getCryptoThreadPool() {
        return AndTools.getThread(MODULE_TAG, 4);
    }



    /**
     * convert 2 ConcurrentHashMap
     */
    public static ConcurrentHashMap<String, String> toConcurrentMap(Map<String, String> extension) {
        if (extension == null) return null;

        // Returns the same instance with no copy, so changes made through the result also change
        // the input map.
        if (extension instanceof ConcurrentHashMapEx) {
            return (ConcurrentHashMapEx) extension;
        } else {
            ConcurrentHashMapEx<String, String> concurrentHashMapEx = new ConcurrentHashMapEx<String,String>();
            try {
                // If copying throws, the error is logged and the map is still returned with
                // whatever entries went in before the failure; a non-null input never yields null.
                concurrentHashMapEx.putAll(extension);
            } catch (Exception e) {
                e.printStackTrace();
                TraceUtil.logWarnTagged(UTILS_TAG, "convert2ConcurrentHashMap error:" + e.toString());
            }

            return concurrentHashMapEx;
        }
    }
}
