/*
 * Builds and carries a storage call signal that travels as JSON. createCommandLiveRecord first
 * fills the call fields and Params through packageToModel. It then encodes a tag-length-value byte
 * block through packageToBytes and copyToData and stores it in Params as a JSON array of unsigned
 * byte values. getBytes serializes a signal to JSON bytes, create parses such bytes into a new
 * signal, and setBytes copies only Result from parsed bytes. packageToBytes reads storage fields
 * from the signal, so packageToModel has to run first.
 */
package com.solrelio.zong.model.socket;

import android.text.TextUtils;

import com.solrelio.zong.api.VVClient;
import com.solrelio.zong.av.bean.PBody;
import com.solrelio.zong.av.codec.BitConverter;
import com.solrelio.zong.net.socket.constant.CallMode;
import com.solrelio.zong.net.socket.constant.TerminalType;
import com.solrelio.zong.util.GsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

/**
 * Inherits every call field and default from CallModel and adds signal key, type, name, argument,
 * result, message and string parameters.
 */
public class PbStorageSignal extends CallModel implements PBody, Serializable {

    /**
     * Random UUID string from getRandomKey, assigned to each signal in packageToModel.
     */
    public String Key;
    public byte SignalType;
    public String SignalName;
    public String Argument;
    public boolean Result;

    /**
     * Initialised per instance, so puts on a new signal need no null check.
     * createCommandLiveRecord stores CmdTask, SubCmdTask, ReceiveNum, SubCmdTaskReceive and
     * PTZParam here.
     */
    public HashMap<String, String> Params = new HashMap<>();

    public String Message;

    public static final String JSON_MODEL = "__jsonModel";

    /**
     * Values for SignalType; packageToModel sets REQUEST.
     */
    public static final byte REQUEST = 0x01;
    public static final byte RESPONSE = 0x02;
    public static final byte MESSAGE = 0x03;


    /**
     * Builds a storage call signal addressed to userModel with model's storage parameters. The
     * encoded block carries the same Master#BUserID string that packageToModel stores as
     * ReceiveNum, so both must be built from the same signal.
     */
    public static PbStorageSignal createCommandLiveRecord(UserModel userModel, StorageModel model) {
        PbStorageSignal signal = packageToModel(userModel, model, (short) 0x5656, (short) 0x0502, 0x8502);
        byte[] PTZOrder = packageToBytes(0x00, signal.Master + "#" + signal.BUserID, model, signal);
        // Masks each signed byte to the range 0..255 so the JSON holds no negative values; for
        // example, byte 0x85 (-123) becomes 133.
        int[] data = new int[PTZOrder.length];
        for (int i = 0; i < PTZOrder.length; i++)
            data[i] = PTZOrder[i] & 0xff;
        // The block travels as a JSON number array under PTZParam, not as raw bytes.
        signal.Params.put("PTZParam", GsonUtil.toJson(data));
        return signal;
    }

    /**
     * Concatenates the 22 arrays, in argument order, into a new array of retLength bytes.
     * retLength must be at least the sum of their lengths, or System.arraycopy throws
     * IndexOutOfBoundsException; any bytes past that sum stay zero.
     */
    private static byte[] copyToData(final int retLength, byte[] dp7, byte[] dp87,
                                     byte[] lp87, byte[] d87, byte[] dp88,
                                     byte[] lp88, byte[] d88, byte[] dp80,
                                     byte[] lp80, byte[] d80, byte[] dp81,
                                     byte[] lp81, byte[] d81, byte[] dp82,
                                     byte[] lp82, byte[] d82, byte[] dp83,
                                     byte[] lp83, byte[] d83, byte[] dp85,
                                     byte[] lp85, byte[] d85) {
        int offset = 0x00;
        byte[] nData = new byte[retLength];
        // dp7 is written first and alone; each later group is a tag, then a length, then a value.
        System.arraycopy(dp7, 0x00, nData, offset, dp7.length);
        offset += dp7.length;
        System.arraycopy(dp87, 0x00, nData, offset, dp87.length);
        offset += dp87.length;
        System.arraycopy(lp87, 0x00, nData, offset, lp87.length);
        offset += lp87.length;
        System.arraycopy(d87, 0x00, nData, offset, d87.length);
        offset += d87.length;
        System.arraycopy(dp88, 0x00, nData, offset, dp88.length);
        offset += dp88.length;
        System.arraycopy(lp88, 0x00, nData, offset, lp88.length);
        offset += lp88.length;
        System.arraycopy(d88, 0x00, nData, offset, d88.length);
        offset += d88.length;

        System.arraycopy(dp80, 0x00, nData, offset, dp80.length);
        offset += dp80.length;
        System.arraycopy(lp80, 0x00, nData, offset, lp80.length);
        offset += lp80.length;
        System.arraycopy(d80, 0x00, nData, offset, d80.length);
        offset += d80.length;

        System.arraycopy(dp81, 0x00, nData, offset, dp81.length);
        offset += dp81.length;
        System.arraycopy(lp81, 0x00, nData, offset, lp81.length);
        offset += lp81.length;
        System.arraycopy(d81, 0x00, nData, offset, d81.length);
        offset += d81.length;

        System.arraycopy(dp82, 0x00, nData, offset, dp82.length);
        offset += dp82.length;
        System.arraycopy(lp82, 0x00, nData, offset, lp82.length);
        offset += lp82.length;
        System.arraycopy(d82, 0x00, nData, offset, d82.length);
        offset += d82.length;

        System.arraycopy(dp83, 0x00, nData, offset, dp83.length);
        offset += dp83.length;
        System.arraycopy(lp83, 0x00, nData, offset, lp83.length);
        offset += lp83.length;
        System.arraycopy(d83, 0x00, nData, offset, d83.length);
        offset += d83.length;

        System.arraycopy(dp85, 0x00, nData, offset, dp85.length);
        offset += dp85.length;
        System.arraycopy(lp85, 0x00, nData, offset, lp85.length);
        offset += lp85.length;
        System.arraycopy(d85, 0x00, nData, offset, d85.length);
        offset += d85.length;
        return nData;
    }

    /**
     * Encodes Account and the storage fields as a leading 0x07 tag followed by tag-length-value
     * groups. Each variable's number is the decimal form of its tag; for example, 0x57 is 87 and
     * 0x50 is 80.
     */
    private static byte[] packageToBytes(final int cmd, final String Account, final StorageModel model, final PbStorageSignal signal) {
        // Account is the value of tag 0x57.
        final byte[] text = BitConverter.toBytes(Account);
        byte[] dataPorter7 = BitConverter.toBytes(false, (short) 0x07);
        byte[] dataPorter87 = BitConverter.toBytes(false, (short) 0x57);
        // Each length field holds the value's byte count narrowed to short.
        byte[] lengthPorter87 = BitConverter.toBytes(false, (short) text.length);
        byte[] dataPorter88 = BitConverter.toBytes(false, (short) 0x58);
        // Tags 0x58 and 0x53 each carry the fixed single byte 0x01.
        byte[] data88 = {0x01};
        byte[] lengthPorter88 = BitConverter.toBytes(false, (short) data88.length);
        byte[] dataPorter80 = BitConverter.toBytes(false, (short) 0x50);
        // storageFrom is read from model, while the other storage values are read from signal.
        // packageToModel copied both from the same model, so the two sources agree.
        byte[] data80 = BitConverter.toBytes(model.storageFrom);
        byte[] lengthPorter80 = BitConverter.toBytes(false, (short) data80.length);
        byte[] dataPorter81 = BitConverter.toBytes(false, (short) 0x51);
        byte[] data81 = BitConverter.toBytes(signal.StorageTo);
        byte[] lengthPorter81 = BitConverter.toBytes(false, (short) data81.length);
        byte[] dataPorter82 = BitConverter.toBytes(false, (short) 0x52);
        byte[] data82 = BitConverter.toBytes(signal.StorageId);
        byte[] lengthPorter82 = BitConverter.toBytes(false, (short) data82.length);
        byte[] dataPorter83 = BitConverter.toBytes(false, (short) 0x53);
        byte[] data83 = new byte[]{0x01};
        byte[] lengthPorter83 = BitConverter.toBytes(false, (short) data83.length);
        byte[] dataPorter85 = BitConverter.toBytes(false, (short) 0x55);
        byte[] data85 = BitConverter.toBytes(signal.StorageGatewayMasterNum);
        byte[] lengthPorter85 = BitConverter.toBytes(false, (short) data85.length);
        // 每个标签和长度字段各占两个字节
        int length = cmd + 0x02 + 0x02 + 0x02 + (short) text.length
                + 0x02 + 0x01 + 0x02
                + 0x02 + 0x02 + (short) data80.length
                + 0x02 + 0x02 + (short) data81.length
                + 0x02 + 0x02 + (short) data82.length
                + 0x02 + 0x01 + 0x02
                + 0x02 + 0x02 + (short) data85.length;
        // The length sums two bytes per tag and length field plus each value's size, which matches
        // what copyToData copies; cmd is 0 from the only caller. Example: a 5-byte account and
        // values of 4, 4, 6 and 3 bytes for tags 0x50, 0x51, 0x52 and 0x55 give 11 + 5 + 8 + 8 +
        // 10 + 5 + 7 = 54 bytes.
        byte[] data = copyToData(length, dataPorter7, dataPorter87, lengthPorter87, text, dataPorter88, lengthPorter88,
                data88, dataPorter80, lengthPorter80, data80, dataPorter81, lengthPorter81, data81, dataPorter82,
                lengthPorter82, data82, dataPorter83, lengthPorter83, data83, dataPorter85, lengthPorter85, data85);
        return data;
    }

    /**
     * Fills a new signal with side A as the current client user, side B as userModel, call mode
     * PhoneToSLW and both terminals AndroidPhone. It copies the storage fields from model and adds
     * the command codes and ReceiveNum to Params.
     */
    private static PbStorageSignal packageToModel(final UserModel userModel, final StorageModel model, short CmdTask, short subCmdTask,
                                                  long SubCmdTaskReceive) {
        PbStorageSignal signal = new PbStorageSignal();
        // VVClient must return a user model and user item here; a null return throws
        // NullPointerException.
        signal.AUserID = VVClient.getUserModel().UserID;
        signal.AAccount = VVClient.getUserModel().Account;
        signal.AName = VVClient.getUserItem().name;
        signal.ATerminalType = TerminalType.AndroidPhone;
        signal.BUserID = userModel.UserID;
        signal.BAccount = userModel.Account;
        signal.BName = userModel.Name;
        signal.BTerminalType = TerminalType.AndroidPhone;
        signal.CallMode_2 = CallMode.PhoneToSLW;
        signal.StorageFrom = model.storageFrom;
        signal.StorageGatewayMasterNum = model.storageGatewayMasterNum;
        signal.StorageId = model.storageId;
        signal.StorageTag = true;
        signal.StorageTo = model.storageTo;
        signal.ChannelNumber = "0";
        signal.IsAccept = false;
        signal.MediaStreamMode = "Sub";
        // Replaces CallModel's default Zone of "0" with an empty string.
        signal.Zone = "";
        signal.Timeout = 30;
        signal.SignalType = REQUEST;
        signal.SignalName = "ReverseCall";
        signal.Key = getRandomKey();
        signal.Argument = model.argument;
        signal.Result = true;
        // Master is still null on a newly constructed signal, so this assigns the fixed fallback
        // number.
        if (TextUtils.isEmpty(signal.Master))
            signal.Master = "36610301245";
        // ReceiveNum has the form Master#BUserID; for example, BUserID 42 gives the fallback
        // number, then '#', then 42.
        String ReceiveNum = signal.Master + "#" + signal.BUserID;
        // Short.toString gives signed decimal, so 0x5656 becomes "22102" and 0x0502 becomes
        // "1282".
        signal.Params.put("CmdTask", Short.toString(CmdTask));
        signal.Params.put("SubCmdTask", Short.toString(subCmdTask));
        signal.Params.put("ReceiveNum", ReceiveNum);
        // This value is a long, so 0x8502 stays positive as "34050"; as a short it would have
        // wrapped to a negative number.
        signal.Params.put("SubCmdTaskReceive", Long.toString(SubCmdTaskReceive));
        return signal;
    }

    /**
     * Decodes the bytes to text and parses that JSON into a new signal, the inverse of getBytes.
     */
    public static PbStorageSignal create(byte[] data) {
        return GsonUtil.fromJson(BitConverter.bytesToString(data), PbStorageSignal.class);
    }

    @Override
    public byte[] getBytes() {
        // Serializes this signal to JSON through GsonUtil, then converts the text to bytes.
        return BitConverter.toBytes(GsonUtil.toJson(this));
    }

    @Override
    public void setBytes(byte[] data) {
        PbStorageSignal signal = GsonUtil.fromJson(BitConverter.bytesToString(data), PbStorageSignal.class);
        assert signal != null;
        Result = signal.Result;
    }


    /**
     * nameUUIDFromBytes hashes the 16 bytes with MD5 into a version 3 UUID, returned as a
     * 36-character string; the key is random only because its input bytes are.
     */
    public static String getRandomKey() {
        byte[] buffer = new byte[16];
        //random做种子
        Random random = new Random();
        //用已经做好种子的Random生成的随机数装填缓存区
        random.nextBytes(buffer);
        //用随机的缓存区生成UUID随机数并且返回字符串
        return UUID.nameUUIDFromBytes(buffer).toString();
    }

}
