/*
 * Extends robot markdown content with button and avatar settings, read once from the extension map
 * in the constructor. These are the hide-avatar flag, the single-button URL and title, the button
 * orientation, and a JSON array of button descriptions parsed with fastjson. Getters turn missing
 * values into empty strings or an empty list, and setters replace only the cached values, leaving
 * the extension map untouched.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageContent.RobotMarkdownExContent.BtnDes
import com.alibaba.wukong.im.base.TraceUtil

/**
 * 机器人推送卡片消息 Impl 实现 Ex
 */
internal class RobotMarkdownExContentImpl(mContent: AIMMsgCustomContent) : RobotMarkdownContentImpl(mContent), MessageContent.RobotMarkdownExContent {

    private var mHideAvatar: String? = null
    private var mSingleBtUrl: String? = null
    private var mSingleBtTitle: String? = null
    private var mOrientation: String? = null
    private var mBtnDesList: List<BtnDes>? = null

    /**
     * Runs after the parent's init, so title and text are already set; a missing key leaves its
     * field null.
     */
    init {
        mHideAvatar = extension()["hide_avatar"]
        mSingleBtUrl = extension()["single_url"]
        mSingleBtTitle = extension()["single_title"]
        mOrientation = extension()["btn_orientation"]
        mBtnDesList = parseBtnDesJsonString2List(extension()["btn_json"])
    }

    /**  将json字符串转换成list*/
    private fun parseBtnDesJsonString2List(btnJson: String?): List<BtnDes>? {
        // Null for an empty or null string and for JSON that fails to parse, in which case the
        // error is printed and logged with a warning tag.
        var list: List<BtnDes>? = null
        if (!TextUtils.isEmpty(btnJson)) {
            try {
                list = JSON.parseArray(btnJson, BtnDes::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                TraceUtil.logWarnTagged("[TAG] MarkdownEx", "btnDesJson2List error:$e")
            }
        }
        return list
    }


    /**
     * 按钮排列方式
     */
    override fun btnOrientation(): String {
        return mOrientation ?: ""
    }

    override fun setBtnOrientation(btnOrientation: String?) {
        mOrientation = btnOrientation
    }

    override fun btnDesList(): List<BtnDes> {
        // A null list, from a missing or unparsable btn_json, is reported as empty.
        return mBtnDesList ?: emptyList()
    }

    override fun setBtnDesList(btnDesList: List<BtnDes>?) {
        mBtnDesList = btnDesList
    }

    /**
     * 单按钮文案
     */
    override fun singleBtTitle(): String {
        return mSingleBtTitle ?: ""
    }

    override fun setSingleBtTitle(singleBtTitle: String?) {
        mSingleBtTitle = singleBtTitle
    }

    /**
     * 单按钮Url
     */
    override fun singleBtUrl(): String {
        return mSingleBtUrl ?: ""
    }

    override fun setSingleBtUrl(singleBtUrl: String?) {
        mSingleBtUrl = singleBtUrl
    }

    /**
     * 是否隐藏头像
     */
    override fun hideAvatar(): String {
        // The flag stays the raw extension string and is not interpreted here; a missing value
        // reads as "".
        return mHideAvatar ?: ""

    }

    override fun setHideAvatar(hideAvatar: String?) {
        mHideAvatar = hideAvatar
    }

}
