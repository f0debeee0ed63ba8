package com.alibaba.android.dingtalkim.luckytime;

import com.alibaba.wukong.im.base.IMUtils;

/**
 * The time that lucky-time banners count against: the server's clock when it is known.
 */
public class LucyTimeUtil {

    public static long currentTimeMillis() {
        return IMUtils.getServerTimeMillis();
    }
}
