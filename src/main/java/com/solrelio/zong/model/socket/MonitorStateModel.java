/*
 * Serializable monitor stream state. It records whether a stream exists, the direct-connect
 * channel, an error code, a device type and a packet loss rate. Constant tables group error codes
 * and hold the description text for each group.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class MonitorStateModel implements Serializable {

    /**
     * Values for HasStream: HAVE_STEAM is 1, and the other two constants are 0 and 2.
     */
    public static final int NONE_STEAM_1 = 0;
    public static final int HAVE_STEAM       = 1;
    public static final int NONE_STEAM_2 = 2;

    /**
     * No code appears in more than one of ERROR_CODE1 to ERROR_CODE6. The arrays are unsorted (481
     * comes before 480), so a lookup has to scan them linearly rather than use
     * Arrays.binarySearch.
     */
    public static final int[] ERROR_CODE1 = new int[]{400, 404, 406, 410, 413, 414, 415, 416,
            420, 421, 423, 481, 480, 483, 484, 485, 487};
    public static final int[] ERROR_CODE2 = new int[]{401, 402, 403, 405, 407, 493};
    public static final int[] ERROR_CODE3 = new int[]{486, 500, 505};
    public static final int[] ERROR_CODE4 = new int[]{488, 491, 501, 502, 503, 513, 600, 603, 604, 606};
    public static final int[] ERROR_CODE5 = new int[]{408, 504};
    public static final int[] ERROR_CODE6 = new int[]{482};
    /**
     * ERROR_CODE10 and ERROR_DESCRIBE10 each hold seven entries, so a code's index selects its
     * text. For example, 11 sits at index 3 and maps to ERROR_DESCRIBE10[3].
     */
    public static final int[] ERROR_CODE10 = new int[]{0, 1, 2, 11, 12, 13, 14};

    public static final String ERROR_DESCRIBE1 = "协转对接的对三方平台异常或已经移除该请求资源";
    public static final String ERROR_DESCRIBE2 = "协转对接的第三方平台已经取消该资源权限";
    public static final String ERROR_DESCRIBE3 = "协转对接的第三方平台服务器繁忙";
    public static final String ERROR_DESCRIBE4 = "协转对接的第三方平台服务器异常";
    public static final String ERROR_DESCRIBE5 = "协转对接的第三方平台服务器内部处理响应超时";
    public static final String ERROR_DESCRIBE6 = "协转对接的第三方平台出现环路";
    public static final String[] ERROR_DESCRIBE10 = new String[]{
            "对方设备未推流","协转服务器已没有此监控资源，请确认信息","协转服务器视联网资源被占满，请稍候再试",
            "打开视频流失败，监控源设备未给发视频流","协转服务器上监控设备登录失败",
            "协转服务器国标下级平台已离线","协转服务器国标下级平台的此通道已离线"};

    //0:未推流，不做处理
    //1:推流，处理(和APP一样)
    public int HasStream;


    //直连时的摄像头通道号
    public int ChannelId;

    //协转时，ChanelID时为零，可以根据协转服务器地址+DvsType+ChannelID来去确定唯一的设备，从而获取错误码
    public int Error;
    public int DvsType;
    /**
     * Packet loss rate is kept as an int.
     */
    public int PacketLossRate;
}
