/*
 * Builds binary dispatch packets and turns JSON messages from the dispatch server into typed
 * callbacks. createSendDispatchData fills a scratch instance with the command, the body, a
 * time-based serial number and constant header values. It then lays them out as a 2-byte tag, a
 * length, a 24-byte header and the body, and the string variant returns BitConverter's string form
 * of that array. decodeData reads the same offsets back into an instance. getStringToMap parses a
 * JSON envelope with Gson and branches on cmd_type (1 response, 2 notification, 0 request from
 * another user) and then on cmd. It logs each message with the channel and user ids read from
 * Constant and reports the outcome through OnDisposeDataCallBack.
 */
package com.example.sw_sdk.init;

import android.util.Log;

import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 调度底层通信协议
 */
public class SWPBSignal {
    /**
     * Log tag passed to both android.util.Log and SwLogger, so the log output of this class can be
     * filtered by this one name.
     */
    public static final String Tag = "SWPBSignal";
    /**
     * 包头，固定为:0x8011 2字节
     */
    private final short TAG = (short) -32751;
    /**
     * 包长度 不包含TAG与本身一共占4字节
     */
    private int LEN;
    /**
     * 保留
     */
    private final byte RESERVE = 0x00000000;
    /**
     * 1代表协议版本
     */
    private final int VERSION = 0x00000001;
    /**
     * Constant packet count, written as two bytes at header offset 20, which is frame offset 26,
     * in each packet built by createSendDispatchData.
     */
    private final short PACKET_NUM = 0x0001;
    /**
     * Constant written at header offset 22 (frame offset 28), the last two bytes before the body
     * starts at frame offset 30.
     */
    private final short PACKET_SERIALNUMBER = 0x0002;
    /**
     * Command code, written at header offset 6 on send and read from frame offset 12 on receive;
     * these are the same position once the 6-byte tag and length prefix is counted.
     */
    private short CMD;
    /**
     * 1字节,应答标识，0x0表示请求
     */
    private byte ACK;

    /**
     * 8字节
     */
    private long SERIALNUMBER;
    /**
     * 包体长度
     */
    private int PACKET_LEN;
    /**
     * 包体
     */
    private String BODY;


    /**
     * Builds the same packet as createSendDispatchData and returns BitConverter's string
     * form of it instead of the raw bytes.
     */
    public static String createSendDispatchDataToString(short cmd, String body) {
        // The packet is built in full first, so the string form also covers the zero padding up to
        // 80 bytes.
        byte[] bytes1 = createSendDispatchData(cmd, body);
        return BitConverter.toString(bytes1);
    }

    /**
     * 用于创建content
     * @param cmd 命令
     * @param body body是String
     * @return 可发送的content
     */
    public static byte[] createSendDispatchData(short cmd, String body) {
        // A fresh scratch instance holds the values only while one frame is assembled, so this
        // static method keeps no state between calls.
        SWPBSignal temp = new SWPBSignal();
        // Packets built here are always marked REQUEST (0).
        temp.ACK = AckType.REQUEST;
        temp.BODY = body;
        // The serial number is the wall-clock time in milliseconds, so two packets built within
        // the same millisecond carry the same serial.
        temp.SERIALNUMBER = System.currentTimeMillis();
        temp.CMD = cmd;
        temp.BODY = body;
        //对body进行转换
        byte[] bytes1 = BitConverter.getBytes(temp.BODY);
        // PACKET_LEN counts only the encoded body bytes, e.g. 10 for a body that BitConverter
        // turns into 10 bytes; it excludes the header and any padding.
        temp.PACKET_LEN = bytes1.length;

        //将固定包头置入byte
        byte[] packData1 = new byte[24];
        //取得版本byte
        byte[] bytes4 = BitConverter.getBytes(false, temp.VERSION);
        //取得保留byte
        byte[] bytes5 = BitConverter.getBytes(false, (short) temp.RESERVE);
        byte[] bytes6 = BitConverter.getBytes(false, (short) temp.ACK);
        // The false flag goes to each fixed-width conversion here except the serial number, which
        // uses the one-argument overload like the body.
        byte[] bytes7 = BitConverter.getBytes(false, temp.CMD);
        byte[] bytes8 = BitConverter.getBytes(temp.SERIALNUMBER);
        byte[] bytes9 = BitConverter.getBytes(false, temp.PACKET_LEN);
        byte[] bytes10 = BitConverter.getBytes(false, temp.PACKET_NUM);
        byte[] bytes11 = BitConverter.getBytes(false, temp.PACKET_SERIALNUMBER);

        // Header layout by offset inside packData1: 0 version, 4 reserve, 5 ack, 6 command, 8
        // serial number, 16 body length, 20 packet count, 22 packet serial. The frame adds 6 to
        // each offset when the header is copied in at offset 6.
        System.arraycopy(bytes4, 0, packData1, 0, bytes4.length);
        // The reserve value is converted as a short and copied from offset 4; the ack assignment
        // below then replaces the byte at offset 5.
        System.arraycopy(bytes5, 0, packData1, 4, bytes5.length);
        System.arraycopy(bytes7, 0, packData1, 6, bytes7.length);
        // This must come after the reserve copy, or the reserve bytes copied at offset 4 would
        // overwrite the ack. decodeData reads it back from frame offset 11, which is this byte
        // plus the 6-byte prefix.
        packData1[5] = temp.ACK;
        // The serial number starts at offset 8, right after the command's two bytes at offsets 6
        // and 7.
        System.arraycopy(bytes8, 0, packData1, 8, bytes8.length);
        // Body length at offset 16; decodeData starts reading there from frame offset 22.
        System.arraycopy(bytes9, 0, packData1, 16, bytes9.length);
        System.arraycopy(bytes10, 0, packData1, 20, bytes10.length);
        System.arraycopy(bytes11, 0, packData1, 22, bytes11.length);
        // LEN is body length plus the 24-byte header and excludes the 2-byte tag, the length field
        // itself and the zero padding; e.g. a 10-byte body gives LEN 34.
        temp.LEN = bytes1.length + packData1.length;
        //将固定包头置入byte
        byte[] bytes2 = BitConverter.getBytes(false, temp.TAG);
        //取得长度byte
        byte[] bytes3 = BitConverter.getBytes(false, temp.LEN);
        // The output is at least 80 bytes: 6 bytes of tag and length, the 24-byte header, then
        // the body from offset 30. A body longer than 50 bytes enlarges the output to fit it, and
        // a shorter one leaves the remaining bytes zero.
        byte[] bytes12 = new byte[Math.max(80, 30 + bytes1.length)];
        // Frame prefix: tag at offset 0 and LEN from offset 2, the positions decodeData reads, and
        // the header follows at 6.
        System.arraycopy(bytes2, 0, bytes12, 0, bytes2.length);
        System.arraycopy(bytes3, 0, bytes12, 2, bytes3.length);
        System.arraycopy(packData1, 0, bytes12, 6, packData1.length);
        // With a 10-byte body the body fills offsets 30 to 39 and offsets 40 to 79 stay zero; a
        // 60-byte body gives a 90-byte frame with no padding.
        System.arraycopy(bytes1, 0, bytes12, 30, bytes1.length);

        // The returned length is max(80, 30 + body bytes), not LEN + 6; for a 10-byte body that is
        // 80 bytes, while LEN + 6 is 40.
        return bytes12;
    }

    /**
     * 从服务器拿到的数据转为SWPBSignal
     * @param data 服务器数据
     * @return SWPBSignal
     */
    private static SWPBSignal decodeData(byte[] data) {
        // A null array returns null without logging. A non-null array needs at least 30 bytes,
        // because the fixed offsets are read unchecked; a shorter one fails in System.arraycopy or
        // when sizing the body array.
        if (data != null) {
            // The instance supplies the expected TAG for the comparison and then receives the
            // decoded fields.
            SWPBSignal temp = new SWPBSignal();
            byte[] bytes1 = new byte[2];
            System.arraycopy(data, 0, bytes1, 0, bytes1.length);
            short tag = BitConverter.toShort(bytes1);
            // A tag other than 0x8011, stored as the signed short -32751, is logged and the method
            // returns null.
            if (tag != temp.TAG) {
                Log.e(Tag, "createSendDispatchData: 非调度服务");
            } else {
                byte[] bytes2 = new byte[4];
                System.arraycopy(data, 2, bytes2, 0, bytes2.length);
                // LEN is read from the same offset 2 the encoder writes, but nothing below uses it
                // to limit the body.
                temp.LEN = BitConverter.toInt(bytes2);
                byte[] bytes3 = new byte[1];
                // Frame offset 11 is header offset 5, where the encoder writes the ack over the
                // reserve byte.
                System.arraycopy(data, 11, bytes3, 0, bytes3.length);
                temp.ACK = bytes3[0];
                byte[] bytes4 = new byte[2];
                System.arraycopy(data, 12, bytes4, 0, bytes4.length);
                // Command from frame offsets 12 and 13, which is header offset 6.
                temp.CMD = BitConverter.toShort(bytes4);
                byte[] bytes5 = new byte[8];
                System.arraycopy(data, 14, bytes5, 0, bytes5.length);
                // Serial number from frame offset 14, which is header offset 8.
                temp.SERIALNUMBER = BitConverter.toLong(bytes5);
                byte[] bytes6 = new byte[8];
                System.arraycopy(data, 22, bytes6, 0, bytes6.length);
                // These eight bytes from frame offset 22 span header offsets 16 to 23: the body
                // length, the packet count and the packet serial.
                temp.PACKET_LEN = BitConverter.toInt(bytes6);
                // The body is every byte from offset 30 to the end. For an 80-byte frame carrying
                // a 10-byte body that is 50 bytes, including the 40 zero padding bytes.
                byte[] bytes7 = new byte[data.length - 30];

                System.arraycopy(data, 30, bytes7, 0, bytes7.length);
                // Only the tag-match path returns an instance; null data and a wrong tag both
                // reach the null return below.
                temp.BODY = BitConverter.toString(bytes7);
                return temp;
            }
        }
        return null;
    }


    /**
     * Values for the ack byte at header offset 5. createSendDispatchData always writes REQUEST,
     * and decodeData stores whatever byte arrives without checking it against these.
     */
    public interface AckType {
        /**
         * 响应
         */
        byte RESPONSE = 1;
        /**
         * 请求
         */
        byte REQUEST = 0;
        /**
         * 消息
         */
        byte MESSAGE = 2;
    }


    /**
     * stringToMap判断
     *
     * @param onDisposeData 回调
     * @param bean          接收的json
     */
    public static void getStringToMap(String bean, OnDisposeDataCallBack onDisposeData) {
        // A missing callback ends the call before any parsing, so nothing is logged either.
        if (onDisposeData == null) {
            return;
        }
        try {
            // The first parse types the body as CommonResBean<Object>, which gives cmd, cmd_type
            // and the body's code, msg and data. Cases that need another body shape parse the raw
            // string again with their own type.
            Type type = new TypeToken<SchedulingMessage.CommonBean<SchedulingMessage.CommonResBean<Object>>>() {
            }.getType();
            // Gson returns null for null or empty input, which is handled by the final else branch
            // with cmd 0 and error -1. Malformed JSON throws JsonSyntaxException and ends in the
            // catch.
            SchedulingMessage.CommonBean<SchedulingMessage.CommonResBean<Object>> commonBean = new Gson().fromJson(bean, type);
            if (commonBean != null) {
                // The cast keeps the low 16 bits of the command, and that value is what the case
                // labels match and the callbacks receive. Every label in this method is a positive
                // short, the largest being 12688.
                short cmd = (short) commonBean.getCmd();
                //body字段 存在 与 cmd_type字段 == 1
                if (commonBean.getBody() != null && commonBean.getCmd_type() == 1) {
                    // The data field is serialized back to JSON so a case can decode it into its
                    // own class; e.g. 273 turns it into MeetStateRsp and 809 into
                    // HandUpUserListRsp.
                    String str_data = new Gson().toJson(commonBean.getBody().getData()); //body字段中的data
                    if (commonBean.getBody().getCode() == 0) { //回调成功
                        // The prefix shows the command in hex and decimal; for cmd 260, %#06x
                        // gives 0x0104, so the prefix ends with [0x0104(260)]: .
                        String code = String.format(Locale.CHINA, "响应消息-成功[channel_id:%s,uid:%d]-[%#06x(%d)]: ", Constant.CHANNEL_ID, Constant.USER_ID, cmd, cmd);
                        // Most success cases pass the body's msg to onSuccess. Cases 273, 274, 277
                        // and 809 pass a decoded object, while 551 and unlisted commands only log
                        // and the callback hears nothing.
                        switch (cmd) {
                            //客户端主动打开/关闭麦克风摄像头
                            case 260: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("openOrCloseLocalDeviceReq"), code + "客户端主动打开/关闭麦克风摄像头 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            //邀请客户端打开关闭麦克风、摄像头
                            case 258: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("inviteUserOpenOrCloseDevice"), code + "邀请客户端打开/关闭麦克风摄像头 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 263: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("changeHostReq"), code + "主持人移交 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 265: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("shareScreenReq"), code + "申请打开/关闭客户端共享屏幕 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 261: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("closeAllUserDeviceReq"), code + "全员禁音/视频 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 278: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userAttrReq"), code + "入会时或者修改昵称时触发 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 273: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("meetStateReq"), code + "会议状态请求 = " + bean);
                                // MeetStateRsp is built from the data field alone, not from code
                                // or msg.
                                SchedulingMessage.MeetStateRsp meetStateRsp = new Gson().fromJson(str_data, SchedulingMessage.MeetStateRsp.class);
                                onDisposeData.onSuccess(cmd, meetStateRsp);
                                break;
                            }
                            case 274: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userListReq"), code + "会议用户列表 = " + bean);

                                // The user list needs the whole body, so the raw string is parsed
                                // again with the body typed as CommonBeanUserListRsp.
                                Type type_ = new TypeToken<SchedulingMessage.CommonBean<SchedulingMessage.CommonBeanUserListRsp>>() {
                                }.getType();
                                SchedulingMessage.CommonBean<SchedulingMessage.CommonBeanUserListRsp> commonBeanUserListRspCommonBean = new Gson().fromJson(bean, type_);
                                // That body is serialized and parsed once more, and the new
                                // CommonBeanUserListRsp instance from that parse is what onSuccess
                                // receives.
                                String str_data2 = new Gson().toJson(commonBeanUserListRspCommonBean.getBody());
                                onDisposeData.onSuccess(cmd, new Gson().fromJson(str_data2, SchedulingMessage.CommonBeanUserListRsp.class));
                                break;
                            }
                            case 281: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("changeMeetParamReq"), code + "会议设置修改 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 280: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("kickOutUserReq"), code + "主持人踢用户 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 774: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HandsUpReq"), code + "举手发言 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 1029: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HandsDownForAll"), code + "全员放下手 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 793: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("setCohostMsgReq"), code + "设置联席主持人 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            case 809: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HandUpUserListReq"), code + "举手发言用户列表 = " + bean);

                                // As with 273, only the data field is decoded.
                                SchedulingMessage.HandUpUserListRsp handUpUserListRsp = new Gson().fromJson(str_data, SchedulingMessage.HandUpUserListRsp.class);
                                onDisposeData.onSuccess(cmd, handUpUserListRsp);
                                break;
                            }
                            case 277: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userOffline"), code + "退会 = " + bean);
                                // Decodes the data field, the same JSON as str_data, into
                                // UserOfflineRsp.
                                String str_data2 = new Gson().toJson(commonBean.getBody().getData());
                                onDisposeData.onSuccess(cmd, new Gson().fromJson(str_data2, SchedulingMessage.UserOfflineRsp.class));
                                break;
                            }
                            case 551: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("ChangeUserToBigScreenReq"), code + "全员看TA = " + bean);
                                // A successful 551 response is logged with no callback; only the
                                // failure branch reports 551 to the listener.
                                break;
                            }
                            case 292: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("aiUserMsgRsp"), code + "AI请求会议用户列表 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            //上报用户信息
                            case 275: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userMsgReq"), code + "上报用户信息 = " + bean);
                                onDisposeData.onSuccess(cmd, commonBean.getBody().getMsg());
                                break;
                            }
                            // Unknown success commands are logged under a null category and are
                            // not reported to the callback.
                            default: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse(null), code + "未定义消息 = " + bean);
                                break;
                            }
                        }
                    } else { //回调失败
                        // Any non-zero code lands here, negative values included.
                        String code = String.format(Locale.CHINA, "响应消息-失败[channel_id:%s,uid:%d]-[%#06x(%d)]: ", Constant.CHANNEL_ID, Constant.USER_ID, cmd, cmd);
                        // hasCallback stays false unless a case reports its own failure, so the
                        // shared onFailure after the switch fires once per failed response.
                        boolean hasCallback = false;
                        switch (cmd) {
                            //客户端主动打开/关闭麦克风摄像头
                            case 260: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("openOrCloseLocalDeviceReq"), code + "客户端主动打开/关闭麦克风摄像头 = " + bean);
                                break;
                            }
                            //邀请客户端打开关闭麦克风、摄像头
                            case 258: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("inviteUserOpenOrCloseDevice"), code + "邀请客户端打开/关闭麦克风摄像头 = " + bean);
                                break;
                            }
                            case 263: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("changeHostReq"), code + "主持人移交 = " + bean);
                                break;
                            }
                            case 265: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("shareScreenReq"), code + "申请打开/关闭客户端共享屏幕 = " + bean);
                                break;
                            }
                            case 261: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("closeAllUserDeviceReq"), code + "全员禁音/视频 = " + bean);
                                break;
                            }
                            case 278: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userAttrReq"), code + "入会时或者修改昵称时触发 = " + bean);
                                break;
                            }
                            case 273: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("meetStateReq"), code + "会议状态请求 = " + bean);
                                break;
                            }
                            case 274: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userListReq"), code + "会议用户列表 = " + bean);
                                break;
                            }
                            case 281: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("changeMeetParamReq"), code + "会议设置修改 = " + bean);
                                break;
                            }
                            case 280: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("kickOutUserReq"), code + "主持人踢用户 = " + bean);
                                break;
                            }
                            case 774: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HandsUpReq"), code + "举手发言 = " + bean);
                                break;
                            }
                            case 1029: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HandsDownForAll"), code + "全员放下手 = " + bean);
                                break;
                            }
                            case 793: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("setCohostMsgReq"), code + "设置联席主持人 = " + bean);
                                break;
                            }
                            case 809: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HandUpUserListReq"), code + "举手发言用户列表 = " + bean);
                                break;
                            }
                            // 1793 has no case in the success switch, so a successful response
                            // with that command falls to the default there and is only logged.
                            case 1793: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("AudienceAppliesforReq"), code + "观众向主持人申请入会 = " + bean);
                                break;
                            }
                            case 277: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userOffline"), code + "退会 = " + bean);
                                break;
                            }
                            case 551: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("ChangeUserToBigScreenReq"), code + "全员看TA = " + bean);
                                // The message here is the whole body serialized with GsonUtil
                                // rather than msg alone, giving the listener every body field.
                                onDisposeData.onFailure(cmd, commonBean.getBody().getCode(), GsonUtil.toJson(commonBean.getBody()));
                                hasCallback = true;
                                break;
                            }
                            case 275: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("userMsgReq"), code + "上报用户信息 = " + bean);
                                break;
                            }
                            default: {
                                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse(null), code + "未定义消息 = " + bean);
                                break;
                            }
                        }
                        // Each failure case other than 551 reports the server code and msg here.
                        if (!hasCallback)
                            onDisposeData.onFailure(cmd, commonBean.getBody().getCode(), commonBean.getBody().getMsg());
                    }
                    //通知消息标记 body字段 存在 与 cmd_type字段 == 2
                } else if (commonBean.getBody() != null && commonBean.getCmd_type() == 2) {
                    Type type_ = new TypeToken<SchedulingMessage.CommonBean<Object>>() {
                    }.getType();
                    SchedulingMessage.CommonBean<Object> o = new Gson().fromJson(bean, type_);
                    String json = new Gson().toJson(o.getBody());
                    String code = String.format(Locale.CHINA, "通知消息[channel_id:%s,uid:%d]-[%#06x(%d)]: ", Constant.CHANNEL_ID, Constant.USER_ID, cmd, cmd);
                    // Each listed notification decodes the body into its own class and passes it
                    // to onSuccess; no notification reaches onRequest.
                    switch (cmd) {
                        case 552: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("ChangeUserToBigScreenNotify"), code + "全员看TA = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.ChangeUserToBigScreenReq.class));
                            break;
                        }
                        case 1808: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("inOrLeaveLiveNotify"), code + "观众进入/离开直播间 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.LiveAudience.class));
                            break;
                        }
                        case 792: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("V2VMeetStateNotify"), code + "融合会议视联网会议 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.V2VMeetStateNotify.class));
                            break;
                        }
                        case 264: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("changeHostedNotify"), code + "主持人变更 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.ChangeHostedNotify.class));
                            break;
                        }
                        case 272: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("shareScreenNotify"), code + "共享屏幕状态改变 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.ShareScreenNotify.class));
                            break;
                        }
                        case 257: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("meetingOverNotify"), code + "会议已结束 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.MeetingOverNotify.class));
                            break;
                        }
                        case 262: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("closeAllUserDeviceNotify"), code + "全员禁音/视频 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.CloseAllUserDeviceNotify.class));
                            break;
                        }
                        case 288: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("changeMeetParamNotify"), code + "会议参数修改 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.ChangeMeetParamNotify.class));
                            break;
                        }
                        case 276: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("userOnlineMsg"), code + "用户进入/离开房间 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.UserOnlineMsg.class));
                            break;
                        }
                        case 550: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("usersOnlineMsg"), code + "用户批量进入房间 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.UsersOnlineMsg.class));
                            break;
                        }
                        case 259: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("deviceStatusChangedNotify"), code + "参会方设备状态改变 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.DeviceStatusChangedNotify.class));
                            break;
                        }
                        case 564: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("changeSpeakerNotify"), code + "切换发言人 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.ChangeSpeakerNotify.class));
                            break;
                        }
                        case 1048: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("DISK_FULL"), code + "pserver通知调度发送录制磁盘已满通知 = " + bean);
                            // Object.class leaves the body as Gson's generic tree of maps, lists,
                            // strings, numbers and booleans.
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, Object.class));
                            break;
                        }
                        case 2337: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("LiveUserMsgNotify"), code + "直播用户 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.LiveUserMsgNotify.class));
                            break;
                        }
                        case 790: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("VotePushUserMsg"), code + "投票开始 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.VoteReq.class));
                            break;
                        }
                        case 1026: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("aiToAllUserDeviceNotify"), code + "ai状态 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.AiToAllUserDeviceNotify.class));
                            break;
                        }
                        case 1028: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("HandsUpNotify"), code + "成员举手 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.HandsUpReq.class));
                            break;
                        }
                        case 1030: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("HandsDownForAllNotify"), code + "全员手放下 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.HandsDownAllReq.class));
                            break;
                        }
                        case 800: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("setCohostManReqNotify"), code + "联席主持人变更 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.SetCohostManReq.class));
                            break;
                        }
                        case 279: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("userAttrPub"), code + "用户信息 = " + bean);
                            // 279 decodes into MeetingUserInfo, a class from the bean package
                            // rather than SchedulingMessage.
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, MeetingUserInfo.class));
                            break;
                        }
                        case 805: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("TerminalOnlineNotify"), code + "终端状态变化 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.TerminalOnline.class));
                            break;
                        }
                        case 806: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("TerminalsOnlineNotify"), code + "终端状态变化(批量) = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.TerminalsOnline.class));
                            break;
                        }
                        case 12688: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification("ZGChangeSpeakerNotify"), code + "切换发言人 = " + bean);
                            onDisposeData.onSuccess(cmd, new Gson().fromJson(json, SchedulingMessage.ZGChangeSpeakerNotify.class));
                            break;
                        }
                        // Unlisted notifications report error -2 with the body JSON as the
                        // message, unlike unlisted responses, which are only logged.
                        default: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImNotification(null), code + "未定义消息 = " + bean);
                            onDisposeData.onFailure(cmd, -2, json);
                            break;
                        }
                    }
                } else if (commonBean.getBody() != null && commonBean.getCmd_type() == 0) {
                    Type type_ = new TypeToken<SchedulingMessage.CommonBean<Object>>() {
                    }.getType();
                    SchedulingMessage.CommonBean<Object> o = new Gson().fromJson(bean, type_);
                    String json = new Gson().toJson(o.getBody());
                    String code = String.format(Locale.CHINA, "其他用户请求[channel_id:%s, uid:%d]-[%#06x(%d)]: ", Constant.CHANNEL_ID, Constant.USER_ID, cmd, cmd);
                    // Only the nine listed commands become onRequest calls, and 1793 and 1794 both
                    // decode into AudienceApply.
                    switch (cmd) {
                        //邀请客户端打开关闭麦克风、摄像头
                        case 258: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("inviteUserOpenOrCloseDevice"), code + "邀请客户端打开/关闭麦克风摄像头 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.InviteUserOpenOrCloseDeviceReq.class));
                            break;
                        }
                        case 263: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("changeHostReq"), code + "主持人移交 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.ChangeHostReq.class));
                            break;
                        }
                        case 265: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("shareScreenReq"), code + "申请打开/关闭客户端共享屏幕 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.ShareScreenReq.class));
                            break;
                        }
                        case 280: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("kickOutUserReq"), code + "主持人踢用户 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.KickOutUserReq.class));
                            break;
                        }
                        case 775: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("HandsDownReq"), code + "举手发言被取消 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.HandsDownReq.class));
                            break;
                        }
                        case 807: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("UserHandUpReq"), code + "用户举手/手放下 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.UserHandUpReq.class));
                            break;
                        }
                        case 808: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest("UserHandDownReq"), code + "主持人将用户手放下 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.UserHandDownReq.class));
                            break;
                        }
                        case 1793: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("AudienceAppliesforReq"), code + "观众向主持人申请入会 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.AudienceApply.class));
                            break;
                        }
                        case 1794: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImResponse("HostAppliesforReq"), code + "主持人邀请入会 = " + bean);
                            onDisposeData.onRequest(o.getIndex(), cmd, new Gson().fromJson(json, SchedulingMessage.AudienceApply.class));
                            break;
                        }
                        // Unlisted requests get the same -2 failure as unlisted notifications,
                        // with the body JSON as the message.
                        default: {
                            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveImRequest(null), code + "未定义消息 = " + bean);
                            onDisposeData.onFailure(cmd, -2, json);
                            break;
                        }
                    }
                } else {
                    // Reached when the body is missing or cmd_type is not 0, 1 or 2. A present
                    // body forwards its code and msg; otherwise the error is -1 with the raw
                    // string.
                    SwLogger.getInstance().e(Tag, ILogCategory.createReceiveIm(null), String.format(Locale.CHINA, "数据结构不匹配或消息类型未知: [%#06x(%d)] = %s", cmd, cmd, bean));
                    if (commonBean.getBody() != null)
                        onDisposeData.onFailure(cmd, commonBean.getBody().getCode(), commonBean.getBody().getMsg());
                    else
                        onDisposeData.onFailure(cmd, -1, bean);
                }
            } else {
                // A null parse leaves no command to report, so 0 is both logged and passed to
                // onFailure.
                SwLogger.getInstance().e(Tag, ILogCategory.createReceiveIm(null), String.format(Locale.CHINA, "数据结构不匹配: [channel_id:%s,uid:%d]-[%#06x(%d)] = %s", Constant.CHANNEL_ID, Constant.USER_ID, (short) 0x0, (short) 0x0, bean));
                // 解析结果为空，无法取得body，回传原始数据
                onDisposeData.onFailure((short) 0, -1, bean);
            }
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught, and other runtime exceptions propagate to the
            // caller. The try also wraps the callbacks, so this exception thrown from inside a
            // listener lands here as well and adds a -3 failure.
            e.printStackTrace();
            SwLogger.getInstance().e(Tag, ILogCategory.createReceiveIm(null), String.format(Locale.CHINA, "解析数据出错: [channel_id:%s,uid:%d] %s = %s", Constant.CHANNEL_ID, Constant.USER_ID, e.toString(), bean));
            // -3 marks a JSON syntax error, and the message is the raw input behind a fixed
            // prefix.
            onDisposeData.onFailure((short) 0, -3, "返回报错=========================" + bean);
        }
    }

    /**
     * Listener fed by getStringToMap. onSuccess receives the body's msg or a decoded object
     * depending on cmd, and onRequest receives requests that other participants sent.
     */
    public interface OnDisposeDataCallBack {
        /**
         * 成功
         *
         * @param cmd  枚举
         * @param data 对象data
         */
        void onSuccess(short cmd, Object data);

        /**
         * err_code is the server's code for failed responses and for bodies with an unknown
         * cmd_type; otherwise it is -1 (no usable envelope or body), -2 (unlisted notification or
         * request) or -3 (JSON syntax error). msg may be plain text, body JSON or the raw input.
         */
        void onFailure(short cmd, int err_code, String msg);

        /**
         * index is read from the envelope of a cmd_type 0 message, and this method is only called
         * for the nine request commands listed in getStringToMap.
         */
        void onRequest(int index, short cmd, Object data);
    }
}
