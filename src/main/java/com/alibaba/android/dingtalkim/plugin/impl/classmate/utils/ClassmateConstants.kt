/*
 * Holds the deep link to the student-choosing mini-app page, whose placeholders ClassmateAddHelper
 * fills: {0} with the request id, {1} with corpId and {2} with classId.
 */
package com.alibaba.android.dingtalkim.plugin.impl.classmate.utils

object ClassmateConstants {

    /**
     * 跳转到小程序选择学生页面的URL
     *
     * query参数 lwfrom 为{0}
     *
     * page参数 corpId 为{1}，classId 为{2}
     *
     */
    const val MINI_APP_URL_FORMAT =
        "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_MINI_APP_ID&ddJointNavi=1001&query=lwfrom%3D{0}&page=pages%2Fchoose-students%2Findex%3FcorpId%3D{1}%26classId%3D{2}&ddMode=push&mainTask=true&keepAlive=false"

}
