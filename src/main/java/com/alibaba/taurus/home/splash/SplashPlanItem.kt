/*
 * Holds one splash plan: its image source, display window, link, switch period, priority, show
 * limits and counters. The splash fragment reads planId, link and period from it.
 */
package com.alibaba.taurus.home.splash

class SplashPlanItem {
    var planId: String? = null

    //存储的图片的绝对路径
    var absolutePath = ""

    var currentDate = ""
    var currentDayShowNum = 0

    //图片的url
    var imageURL: String? = null

    //开始时间
    var startTime: Long = 0

    //结束时间
    var endTime: Long = 0

    //锚点
    var link: String? = null

    //多久切换，单位秒，默认为3s
    var period = 3L

    //优先级
    var priority = 1

    //每天展现次数
    var maxShowNumPerDay = 0

    //总共展点次数
    var totalShowNum = 0

    //累计展现次数
    var allShowedNum = 0

    /**
     * Only the schedule and limit fields are printed; absolutePath, the day counters and
     * allShowedNum are left out.
     */
    override fun toString(): String {
        return "SplashPlanItem(planId=$planId, imageURL=$imageURL, startTime=$startTime, endTime=$endTime, link=$link, period=$period, priority=$priority, maxShowNumPerDay=$maxShowNumPerDay,totalShowNum=$totalShowNum)"
    }
}
