/*
 * Enumerates feature switch keys; isConstant marks switches whose first fetched value stays
 * cached.
 */
package com.alibaba.dingtalk.interactiveroom.util

/**
 * 功能开关配置的枚举 key
 */
enum class RoomSwitchKey constructor(key: String, cache: Boolean) {
    StudyTogetherWithMusic("study_together_with_music_android", true);

    public val key = key
    public val isConstant = cache
}
