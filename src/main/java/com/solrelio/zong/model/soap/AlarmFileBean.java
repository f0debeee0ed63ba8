/*
 * Holds an alarm's attachment details: a description, audio and image file names, and the server
 * address.
 */
package com.solrelio.zong.model.soap;

public class AlarmFileBean {
    public String description;
    /**
     * 音频文件名
     */
    public String audioFileName;
    /**
     * 图片文件名
     */
    public String imageFileName;

    /**
     * 服务器地址
     */
    public String serverAddress;
}
