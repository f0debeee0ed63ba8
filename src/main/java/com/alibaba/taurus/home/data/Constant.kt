package com.alibaba.taurus.home.data

/**
 * 常量
 *
 */
object Constant {
    // tabId start
    const val conversationList = "conversationList"
    const val schedule = "schedule" // 日程
    const val work = "work" // 我的工作
    const val ding = "ding" // 钉钉
    const val contact = "contact"
    const val h5Inner = "h5Inner"
    const val mine = "mine"
    const val mail = "mail" // 邮件
    /**
     * Two navigation ids in DataAdapter map to this tab id, so mapTabIds picks the reverse id from
     * whether AV meeting is enabled.
     */
    const val meeting = "meeting"
    const val cloudDisk = "cloudDisk"
    const val extension = "extension"
    // tabId end

    // taskId start
    const val gdtDingdocTask = "e-gdt-dingdoc"
    const val mpaasTask = "mpaas-task"
    const val gdtBaseTask = "gdt-base-task"
    // taskId end

    // serviceType start
    const val miniApp = "miniApp"
    /**
     * DataAdapter maps a schema type of "1", or no type, to h5; any other type becomes miniApp.
     */
    const val h5 = "h5"
    // serviceType end

    // type start
    const val tabItem = "tabItem"
    // type end

    // url start
    const val dingTalkUrl = "https://www.dingtalk.com"
    // url end

    const val maxTabCount = 5

    const val defaultTabCount = 1 // 默认最小tab数量
}
