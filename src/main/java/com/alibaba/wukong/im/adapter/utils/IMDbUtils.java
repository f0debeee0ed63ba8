/*
 * Builds the per-account database file name from the md5 of the open id, "@" and the domain,
 * followed by "_hash.db", so each account and domain pair gets its own file; when the open id is 0
 * it returns an empty string instead.
 */
package com.alibaba.wukong.im.adapter.utils;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.utils.Utils;

/**
 * 数据库 工具类
 *
 */
public class IMDbUtils {
    /**
     * hash db文件默认 后缀
     */
    public static final String HASH_SUFFIX = "_hash";

    /**
     * 获取当前区分账号的数据文件名
     *
     * @return 账号哈希加 "_hash.db" 的文件名，未登录时为空串
     */
    public static String getDbFileName() {
        long openId = AuthService.getInstance().getOpenId();
        if (0 == openId) {
            return "";
        } else {
            String fileSuffix = Utils.md5(openId + "@" + AuthService.getInstance().getDomain());
            return fileSuffix + HASH_SUFFIX + ".db";
        }
    }
}
