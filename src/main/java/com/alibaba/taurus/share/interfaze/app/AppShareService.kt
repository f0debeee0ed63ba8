package com.alibaba.taurus.share.interfaze.app

import com.alibaba.taurus.share.interfaze.ShareService

/**
 * 表示与单个app相匹配的分享能力
 * 与[com.alibaba.taurus.share.interfaze.system.SystemShareService]不同的是, [AppShareService] 只与一个固定的app进行匹配
 * 例如: [com.alibaba.taurus.share.interfaze.app.dingtalk.DingtalkShareService] 仅仅与 dingtalk 发生关联
 */
interface AppShareService : ShareService {
    /**
     * App是否存在
     */
    fun isAppInstalled(): Boolean

    /**
     * App是否支持
     */
    fun isAppSupported(): Boolean
}
