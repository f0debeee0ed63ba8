package com.alibaba.android.dingtalkbase.tools;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;

public class DDExpirationManager {

    /**
     * <h1>查询并更新过期状态</h1>
     * <p>
     *     查询指定key的值与当前时间的差值，如果差值大于所指定的过期时间，则将当前时间更新到key的值中并返回true，否则不做任何操作并返回false
     * </p>
     * @param key 保存的键值
     * @param expirationMils 指定的过期时间（毫秒）
     * @return true：已过期；false：未过期
     */
    public static boolean expireAndRenew(String key, long expirationMils) {
        long currentMils = System.currentTimeMillis();
        long preMils = PreferenceUtils.getAppLong(key);

        // The saved time is 1000 and the current time 5000, with expiration 3000: 4000 > 3000, so
        // it counts as expired. A difference exactly equal to the expiration does not. A clock set
        // back below the saved time gives a negative difference, which is not expired.
        if (currentMils - preMils > expirationMils) {
            PreferenceUtils.putAppLong(key, System.currentTimeMillis());
            return true;
        }

        return false;
    }


    /**
     * <h1>查询过期状态</h1>
     * <p>
     *     查询指定key的值与当前时间的差值，如果差值大于所指定的过期时间，则返回true，否则返回false
     * </p>
     * @param key 保存的键值
     * @param expirationMils 指定的过期时间（毫秒）
     * @return true：已过期；false：未过期
     */
    public static boolean isExpired(String key, long expirationMils) {
        long currentMils = System.currentTimeMillis();
        long preMils = PreferenceUtils.getAppLong(key);

        // Same test as expireAndRenew, but the stored timestamp is never changed.
        return currentMils - preMils > expirationMils;
    }

    /**
     * <h1>更新当前时间戳</h1>
     * <p>
     *     将当前时间更新到key的值中
     * </p>
     * @param key 保存的键值
     */
    public static void updateTimestamp(String key) {
        PreferenceUtils.putAppLong(key, System.currentTimeMillis());
    }
}
