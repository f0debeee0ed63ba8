/*
 * Acknowledgement callback for one emitted Socket.IO request, with a default timeout of 30000.
 * Each instance gets a msgId, either generated from the time, random digits and an MD5 hex digest,
 * or supplied by the caller. The library's acknowledgement arrives through onSuccess(Object...),
 * which passes a JSONObject on as a JSON string and reports any other shape as failure -2.
 * Subclasses handle onSuccess(json, msgid) and onFailure, which also receives code -1 on timeout.
 */
package com.example.sw_sdk.socketio;

import android.util.Log;

import io.socket.client.AckWithTimeout;

import java.security.MessageDigest;
import java.util.Random;

import org.json.JSONObject;

/**
 * Socket回调，统计该请求的超时时间，以及成功或失败的回调
 */
public abstract class SocketCallback extends AckWithTimeout {
    /**
     * Package-visible so that CallbackPool and SocketIONet can read it for matching and for
     * writing into outgoing payloads.
     */
    String msgId = "";

    /**
     * Always generates a msgId, so every instance has one even when no id is passed in.
     */
    public SocketCallback(long timeout) {
        super(timeout);
        msgId = getSaltMD5();
    }

    /**
     * 带有msgId的SocketCallback构造函数
     */
    public SocketCallback(String msgId) {
        // this(30000L) first generates a msgId, and the supplied id then replaces it.
        this(30000L);
        this.msgId = msgId;
    }

    /**
     * 无参构造函数，设置默认timeout
     */
    public SocketCallback() {
        this(30000L);

    }

    @Override
    public String toString() {
        return "SocketCallback{" +
                "msgId='" + msgId + '\'' +
                '}';
    }

    @Override
    public void onSuccess(Object... args) {
        // An empty reply, or one whose first element is not a JSONObject, is reported as failure
        // code -2 instead of success.
        if (args.length <= 0 || !(args[0] instanceof JSONObject)) {
            onFailure(-2, "返回消息错误");
            Log.e("SocketIO", "onFailure: " + "返回消息错误");
        } else {
            onSuccess(args[0].toString(), msgId);
            Log.e("SocketIO", "onSuccess: " + args[0].toString());
        }
    }

    @Override
    public void onTimeout() {
        // A timeout is reported through the same onFailure path with code -1.
        onFailure(-1, "连接超时，请检查网络连接");
    }

    /**
     * 获取一个唯一值
     */
    private String getSaltMD5() {
        // 时间字符串+16位随机数
        String times = String.valueOf(System.currentTimeMillis());
        // nextInt(99999999) yields 0 to 99999998, so each call adds 1 to 8 digits and the salt is
        // 2 to 16 digits before padding.
        Random random = new Random();
        // 返回16个随机数
        StringBuilder stringBuilder = new StringBuilder(16);
        stringBuilder.append(random.nextInt(99999999));
        stringBuilder.append(random.nextInt(99999999));
        int length = stringBuilder.length();
        // Pads the salt with zeros up to exactly 16 digits, since it cannot be longer. For
        // example, 123 and 45678901 give 11 digits, and five zeros are then appended.
        if (length < 16) {
            for (int i = 0; i < 16 - length; i++) {
                stringBuilder.append("0");
            }
        }
        String saltS = stringBuilder.toString();
        // 拼接返回参数1
        String returnParam1 = md5Hex(times + saltS);
        // 16 rounds of 3 characters give 48: the 32 hex characters of the digest with the 16 salt
        // digits placed between them.
        char[] charArr = new char[48];
        // For i = 3 the round takes hex characters 2 and 3 and salt digit 1, placing them at
        // positions 3, 5 and 4.
        for (int i = 0; i < 48; i += 3) {
            charArr[i] = returnParam1.charAt(i / 3 * 2);
            charArr[i + 1] = saltS.charAt(i / 3);
            charArr[i + 2] = returnParam1.charAt(i / 3 * 2 + 1);
        }
        return String.valueOf(charArr);
    }

    private String md5Hex(String originString) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. A failure is printed and leaves the
            // empty string as the result.
            byte[] result = md.digest(originString.getBytes());
            resultString = encode(result);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return resultString;
    }

    public static String encode(byte[] bstr) {
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < bstr.length; i++) {// and上0xff转正16进制
            // Masking with 0xff makes the byte unsigned, so -1 becomes ff, and single-digit values
            // are given a leading zero, for example 0x0a becomes 0a.
            String string = Integer.toHexString(bstr[i] & 0xff);
            if (string.length() == 1)
                string = "0" + string;
            result.append(string);
        }
        return result.toString().trim();
    }

    /**
     * 请求成功的回调
     *
     * @param json 返回的json字符串
     * @param msgid
     */
    public abstract void onSuccess(final String json, String msgid);

    /**
     * 请求失败的回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public abstract void onFailure(int code, String msg);
}
