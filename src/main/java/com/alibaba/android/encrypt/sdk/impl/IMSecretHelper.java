/*
 * Encrypts and decrypts IM message text through DSecretInterfaceManager and carries each result as
 * NO_WRAP Base64 of a byte layout built by ImEncryptHeaderUtil. On encryption the service returns
 * ciphertext plus an EncryptMeta. The meta is stored as JSON under the encryptMeta key in the
 * header's ext field, and the header and ciphertext are then concatenated. Decryption reverses
 * this: Base64-decode, parse the header, slice off the payload, rebuild the meta from ext and pass
 * both to decrypt2. Each direction has an Observable form that reports failure through onError and
 * a blocking form that falls back to a plain return value.
 */
package com.alibaba.android.encrypt.sdk.impl;

import android.util.Base64;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;
import com.alibaba.taurus.dingsecret.api.model.ByteSource;
import com.alibaba.taurus.dingsecret.api.model.DecryptParams;
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingsecret.api.model.EncryptParams;
import com.alibaba.taurus.dingsecret.api.model.EncryptResponse;
import com.alibaba.taurus.im.R;
import com.alibaba.taurus.im.utils.IMLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class IMSecretHelper {
    private static final String LOG_TAG = "IMSecretHelper";

    /**
     * Key in the header's ext JSON under which the encryption meta is stored; both encryption
     * paths write it and both decrypt paths read it back, so it must stay the same on both sides.
     */
    public static final String ENCRYPT_META_KEY = "encryptMeta";
    public static final String SCENE_DINGDISK = "dingdisk";
    public static final String H5K_METHOD = "H5K";

    /*
     * 消息协议加密入口
     *
     * @param myCid 组织Id
     * @param text  待加密字符串
     * @return 加密后的base64字符串
     */
    public static Observable<String> encryptAsync(String myCid, String text) {
        // Observable.create defers the work until subscription, and an exception thrown inside the
        // lambda reaches the subscriber as onError instead of escaping to the caller.
        return Observable.create(emitter -> encryptToEmitter(text, myCid, emitter));
    }

    /*
     * 对消息进行加密
     *
     * @param text     待加密字符串
     * @param myCid    组织ID
     */
    private static void encryptToEmitter(String text, String myCid, ObservableEmitter emitter)
            throws Exception {
        // Always builds H5K parameters for the dingdisk scene; the blocking decryptText only
        // accepts metas whose method is H5K, so the two stay compatible.
        EncryptParams params = EncryptParams.Companion.newH5KParams(IMSecretHelper.SCENE_DINGDISK);
        params.setSource(new ByteSource(text.getBytes()));

        DSecretInterfaceManager dSecretInterfaceManager = DSecretInterfaceManager.getInstance();
        EncryptResponse encryptResponse = dSecretInterfaceManager.encrypt2(params);
        //附加meta信息，解密时需要使用
        JSONObject ext = new JSONObject();
        ext.put(ENCRYPT_META_KEY, encryptResponse.getMeta());

        //会自动生成头部信息[魔法值+formatVersion+cid+ext]
        byte[] encryptedContent = ImEncryptHeaderUtil.wrapWithExtHeader(myCid, ext.toJSONString(),
                encryptResponse.getData());
        // NO_WRAP keeps the Base64 output on one line, and decoding with the same flag restores
        // the exact header-plus-ciphertext bytes.
        emitter.onNext(Base64.encodeToString(encryptedContent, Base64.NO_WRAP));
        emitter.onComplete();
    }

    public static String encryptText(String myCid, String text) {
        try {
            EncryptParams encryptParams = EncryptParams.Companion.newH5KParams(IMSecretHelper.SCENE_DINGDISK);
            encryptParams.setSource(new ByteSource(text.getBytes()));
            EncryptResponse encryptResponse = DSecretInterfaceManager.getInstance().encrypt2
                    (encryptParams);

            final JSONObject ext = new JSONObject();
            ext.put(IMSecretHelper.ENCRYPT_META_KEY, encryptResponse.getMeta());

            final byte[] encryptedContent = ImEncryptHeaderUtil.wrapWithExtHeader(myCid, ext
                    .toJSONString
                            (), encryptResponse.getData());
            return android.util.Base64.encodeToString(encryptedContent, Base64.NO_WRAP);
        } catch (Exception e) {
            IMLogger.logError(LOG_TAG, "func encryptText fail:" + e.getMessage());
        }
        // Any failure returns the input plaintext unchanged, so the returned value does not by
        // itself show whether encryption happened.
        return text;
    }

    public static Observable<String> decryptAsync(String encryptedText) {
        return Observable.create(emitter -> decryptToEmitter(encryptedText, emitter));
    }

    private static void decryptToEmitter(String encryptedText, ObservableEmitter emitter)
            throws Exception {
        // Input that is not valid Base64 makes decode throw, which Observable.create delivers as
        // onError.
        byte[] messageBytes = Base64.decode(encryptedText, Base64.NO_WRAP);
        //解析头部
        ImEncryptHeaderUtil.EncryptHeader header = ImEncryptHeaderUtil.EncryptHeader.parse(messageBytes);
        // A null header means the input was too short, had the wrong magic code or had a length
        // field out of range; a format version newer than 1 instead throws from parse.
        if (header == null) {
            emitter.onError(new Throwable());
            return;
        }
        //拷贝消息密文部分
        byte[] data = new byte[messageBytes.length - header.headerLength()];
        System.arraycopy(messageBytes, header.headerLength(), data, 0, data.length);

        //提取meta
        JSONObject ext = JSONObject.parseObject(header.ext);
        JSONObject jsonObject = ext.getJSONObject(ENCRYPT_META_KEY);
        EncryptMeta encryptMeta = JSON.parseObject(jsonObject.toJSONString(), EncryptMeta.class);

        //消息未加密
        if (encryptMeta == null || !encryptMeta.encrypted) {
            emitter.onNext(new String(data));
            emitter.onComplete();
            return;
        }

        DecryptParams params = DecryptParams.Companion.create(new ByteSource(data), encryptMeta);

        DecryptResponse response = DSecretInterfaceManager.getInstance().decrypt2(params);
        // A response code of 0 is the only success; any other code fails the stream with an empty
        // Throwable.
        if (response.code == 0) {
            emitter.onNext(new String(response.result.getData()));
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable());
        }
    }

    public static String decryptText(String encryptedText) {
        try {
            byte[] messageBytes = Base64.decode(encryptedText, Base64.NO_WRAP);
            //解析头部
            ImEncryptHeaderUtil.EncryptHeader header = ImEncryptHeaderUtil.EncryptHeader.parse(messageBytes);
            if (header == null) {
                // Unlike decryptAsync, every failure on this path collapses to null rather than an
                // error signal.
                return null;
            }
            //拷贝消息密文部分
            byte[] data = new byte[messageBytes.length - header.headerLength()];
            System.arraycopy(messageBytes, header.headerLength(), data, 0, data.length);

            //提取meta
            JSONObject ext = JSONObject.parseObject(header.ext);
            JSONObject jsonObject = ext.getJSONObject(IMSecretHelper.ENCRYPT_META_KEY);
            EncryptMeta encryptMeta = JSON.parseObject(jsonObject.toJSONString(), EncryptMeta
                    .class);
            // Only encrypted H5K payloads are decrypted; a meta marked unencrypted, or one using
            // another method, falls through to null, whereas decryptToEmitter emits the raw
            // payload for an unencrypted meta.
            if (encryptMeta != null && encryptMeta.encrypted && encryptMeta.isH5KMethod()) {
                DecryptParams params = DecryptParams.Companion.create(new ByteSource(data),
                        encryptMeta);
                DecryptResponse response = DSecretInterfaceManager.getInstance().decrypt2(params);
                if (response.code == 0) {
                    return new String(response.result.getData());
                }
            }
        } catch (Exception ex) {
            IMLogger.logError(LOG_TAG, "func decryptText fail:" + ex.getMessage());
        }
        return null;
    }

    /**
     * Reads a build-flavor boolean from the im_only_encrypt_text_message resource, passing false
     * as the fallback value.
     */
    public static boolean isOnlyEncryptTextMessage() {
        return FlavorConfigUtils.getBooleanOr(R.string
                .im_only_encrypt_text_message, false);
    }
}
