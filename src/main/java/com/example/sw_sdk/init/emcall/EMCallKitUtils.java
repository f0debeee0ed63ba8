package com.example.sw_sdk.init.emcall;

import java.security.SecureRandom;

/** Looks up the people of a call; an unknown user shows under his id, without a picture. */
public class EMCallKitUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static EMCallUserInfo getUserInfo(String userId) {
        return userId == null ? null : EMCallKit.getInstance().getUser(userId);
    }

    public static String getUserNickName(String userId) {
        EMCallUserInfo info = getUserInfo(userId);
        return info != null && info.getNickName() != null ? info.getNickName() : userId;
    }

    public static String getUserHeadImage(String userId) {
        EMCallUserInfo info = getUserInfo(userId);
        return info == null ? null : info.getHeadImage();
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
