package com.alibaba.dingtalk.interactiveroom.biz.bean

/**
 * MusicStateObject.playStatus values. An unset status (0) reads as stopped.
 */
enum class MusicPlayStatusEnum(val value: Int) {
    Stopped(0),
    Playing(1);
}
