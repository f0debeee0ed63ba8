/*
 * Holds one alarm record for JSON exchange: its text, voice and picture locations, time, sender,
 * box number and coordinates. Gson maps each field through its SerializedName key. The full
 * constructor also splits the comma-separated picture string into pics, while the no-argument
 * constructor leaves pics null.
 */
package com.solrelio.zong.model.http;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AlarmInfoBean implements Serializable {
    /**
     * Gson reads this value from either the capitalised or the lower-case key, and writes it under
     * the capitalised key; every annotated field below follows the same rule.
     */
    @SerializedName(value = "Type",alternate = "type")
    public String Type;
    @SerializedName(value = "Words",alternate = "words")
    public String Words; //语音的文字解读转换
    @SerializedName(value = "VoiceUrl",alternate = "voiceUrl")
    public String VoiceUrl; // 语音文件地址
    @SerializedName(value = "PicturesUrl",alternate = "picturesUrl")
    public String PicturesUrl; // 图片文件地址，多个以逗号分隔
    @SerializedName(value = "AlarmTime",alternate = "alarmTime")
    public String AlarmTime; // 报警时间
    @SerializedName(value = "Name",alternate = "name")
    public String Name;
    @SerializedName(value = "Phone",alternate = "phone")
    public String Phone; //用户号码
    @SerializedName(value = "BoxNumber",alternate = "boxNumber")
    public String BoxNumber; //箱号
    @SerializedName(value = "Title",alternate = "title")
    public String Title; // 标题
    /**
     * Has no SerializedName, so its JSON key is readedFlag; both constructors leave it at 1.
     */
    public int readedFlag = 1; //设置是否已读标志
    @SerializedName(value = "Guid",alternate = "guid")
    public String Guid;
    @SerializedName(value = "Latitude",alternate = "latitude")
    public double Latitude; //纬度
    @SerializedName(value = "Longitude",alternate = "longitude")
    public double Longitude; // 经度
    @SerializedName(value = "UserIDFrom",alternate = "userIDFrom")
    public int UserIDFrom;
    public List<String> pics; // 图片列表

    public AlarmInfoBean() {
        readedFlag = 1;
    }

    public AlarmInfoBean(String voiceUrl, String words, String type, String alarmTime, String name, String title, double latitude, double longitude, String picturesUrl) {
        this.VoiceUrl = voiceUrl;
        this.Words = words;
        this.Type = type;
        this.AlarmTime = alarmTime;
        this.Name = name;
        this.Title = title;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.PicturesUrl = picturesUrl;
        // Null or empty input leaves pics null. Otherwise "a.jpg,b.jpg," becomes [a.jpg, b.jpg],
        // because split drops trailing empty parts. Arrays.asList returns a fixed-size list, so
        // calling add or remove on pics throws.
        if (!TextUtils.isEmpty(picturesUrl)) {
            pics = Arrays.asList(picturesUrl.split(","));
        }
    }
}
