/*
 * Signal packet serialised to and from JSON bytes through GsonUtil and BitConverter. Static
 * factories fill a fresh instance: SignalType picks request, response or message, Key is a random
 * UUID string or a fixed value, and payload goes into Params, usually as JSON text under
 * __jsonModel. The PTZControl factories instead pack numbers into a 42-byte array and store it as
 * a JSON list of unsigned values under PTZParam. Receivers read a parsed packet with getJsonModel
 * or getFromParams.
 */
package com.solrelio.zong.av.bean;

import android.text.TextUtils;

import com.solrelio.zong.av.codec.BitConverter;
import com.solrelio.zong.util.GsonUtil;
import com.solrelio.zong.util.TextUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

/**
 * 信令包基本数据载体
 */
public class PBSignal implements PBody, Serializable {

  /**
   * Values for SignalType; the user-addressed factories also put REQUEST into PacketType, even for
   * MESSAGE packets.
   */
  public static final byte REQUEST = 1;
  public static final byte RESPONSE = 2;
  public static final byte MESSAGE = 3;

  public static final String JSON_MODEL = "__jsonModel";
  public static final String IGNORE_RESULT = "IgnoreResult";

  public int PacketType;
  public int From;
  public int To;

  public String Key;
  public byte SignalType;
  public String SignalName;
  public boolean Result;
  public String Message;
  /**
   * Every new packet starts with Timeout 30, Master "1" unless a factory replaces it, and an empty
   * mutable Params map.
   */
  public int Timeout = 30;
  public String Master = "1";
  public HashMap<String, Object> Params = new HashMap<>();
  public String Argument;

  /**
   * Decodes the bytes to text and parses the whole packet; getBytes performs the reverse.
   */
  public static PBSignal create(byte[] buffer) {
    String json = BitConverter.bytesToString(buffer);
    return GsonUtil.fromJson(json, PBSignal.class);
  }

  /**
   * Failure packet with Result false and the signal name carried in Message; no type or key is
   * set.
   */
  static PBSignal createFailure(String signalName) {
    PBSignal signal = new PBSignal();
    signal.Result = false;
    signal.Message = signalName;
    return signal;
  }

  /**
   * Same as createRequest(signalName, model), with the argument placed in Message.
   */
  public static PBSignal createLoginRequest(String signalName, String argument, Object model) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    signal.Message = argument;
    if (model != null) {
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }
    return signal;
  }

  /**
   * Key is the caller's tag, not a random one. Parameters go to Params keys by position, not by
   * name: strategy under tag, option under cmd, heartbeat under cmd_type, ptz under cmd_num,
   * localMute under packet_count, remoteMute under packet_index.
   */
  public static PBSignal createRequestSm(String signalName, String tag, int userId,
      String account, String password, int strategy, int option, int heartbeat, int ptz, int localMute,
      int remoteMute, Object model) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = tag;
    if (model != null) {
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }
    signal.Params.put(USER_ID, userId);
    signal.Params.put(ZG_USER_ID, account);
    signal.Params.put(ZG_USER_PWD, password);
    signal.Params.put(TAG, strategy);
    signal.Params.put(CMD, option);
    signal.Params.put(CMD_TYPE, heartbeat);
    signal.Params.put(CMD_NUM, ptz);
    signal.Params.put(PACKET_COUNT, localMute);
    signal.Params.put(PACKET_INDEX, remoteMute);
    return signal;
  }

  /**
   * PTZControl request with the fixed Key remote_command; SubCmdTaskReceive is added only when
   * chgRecTask is non-zero.
   */
  public static PBSignal createCommandTerminalCall(String master, short task, short chgTask,
      short chgRecTask, int chanNo, short flag, int value) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = "PTZControl";
    signal.Key = "remote_command";
    signal.Master = master;
    signal.Result = true;
    signal.Params.put("CmdTask", Short.toString(task));
    signal.Params.put("SubCmdTask", Short.toString(chgTask));
    if (chgRecTask != 0) {
      signal.Params.put("SubCmdTaskReceive", Short.toString(chgRecTask));
    }
    // Zero-filled, so any position not written below is sent as 0.
    byte[] ptzTask = new byte[(32 + 10)];
    byte[] bytesChannelID = BitConverter.toBytes(false, chanNo);
    byte[] bytesControlTime = BitConverter.toBytes(false, flag);
    byte[] bytesDeviceNodeID = BitConverter.toBytes(false, value);
    // The first byte is always 11, whatever the arguments.
    ptzTask[0] = 11;
    // the channel number ends at offset 10, flag and value follow it
    System.arraycopy(bytesChannelID, 0, ptzTask, 10 - bytesChannelID.length,
        bytesChannelID.length);
    System.arraycopy(bytesControlTime, 0, ptzTask, 10, bytesControlTime.length);
    // The offset depends on the flag encoding's length: a two-byte flag puts the value at offset
    // 12.
    System.arraycopy(bytesDeviceNodeID, 0, ptzTask, bytesControlTime.length + 10,
        bytesDeviceNodeID.length);

    int[] ints = new int[ptzTask.length];
    for (int i = 0; i < ptzTask.length; i++) {
      // Masking turns signed bytes into 0 to 255, so a byte of -1 is sent as 255 in the JSON list.
      ints[i] = ptzTask[i] & 0xFF;
    }
    String ptzTaskString = GsonUtil.toJson(ints);
    signal.Params.put("PTZParam", ptzTaskString);
    return signal;
  }

  public static PBSignal createPushMsg(String signalName, String cmdtask, String key, int UserID,
      int touserid) {
    PBSignal signal = new PBSignal();
    signal.SignalType = MESSAGE;
    signal.SignalName = signalName;
    signal.Argument = key;
    signal.Key = getRandomKey();
    signal.PacketType = REQUEST;
    signal.From = UserID;
    signal.To = touserid;
    if (cmdtask != null) {
      signal.Params.put(JSON_MODEL, cmdtask);
    }
    return signal;
  }

  public static PBSignal createMassage(String signalName, Object model) {
    PBSignal signal = new PBSignal();
    signal.SignalType = MESSAGE;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    if (model != null) {
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }
    return signal;
  }

  public static PBSignal createMessageToUser(String signalName, String cmdtask, int UserID,
              int touserid) {
    PBSignal signal = new PBSignal();
    signal.SignalType = MESSAGE;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    signal.PacketType = REQUEST;
    signal.From = UserID;
    signal.To = touserid;
    if (cmdtask != null) {
      signal.Params.put(JSON_MODEL, cmdtask);
    }
    return signal;
  }

  /**
   * Fixed codes go out as decimal strings 16385, 57 and 64. Payload layout: sub-task 57 at offset
   * 0, id at 2, flag at 22, value at 24.
   */
  public static PBSignal createCallCommand(String master, long id, short flag, int value,
      boolean ret) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = "PTZControl";
    signal.Master = master;
    signal.Key = "remote_command";
    signal.Result = ret;
    signal.Params.put("CmdTask", Short.toString((short) 16385));
    signal.Params.put("SubCmdTask", Short.toString((short) 57));
    signal.Params.put("SubCmdTaskReceive", Short.toString((short) 64));
    byte[] ptzTask = new byte[42];
    byte[] bytesSubTask = BitConverter.toBytes(false, (short) 57);
    byte[] bytesId = BitConverter.toBytes(id);
    byte[] bytesFlag = BitConverter.toBytes(false, flag);
    byte[] bytesValue = BitConverter.toBytes(false, value);
    System.arraycopy(bytesSubTask, 0, ptzTask, 0, bytesSubTask.length);
    System.arraycopy(bytesId, 0, ptzTask, 2, bytesId.length);
    System.arraycopy(bytesFlag, 0, ptzTask, 22, bytesFlag.length);
    System.arraycopy(bytesValue, 0, ptzTask, 24, bytesValue.length);

    int[] ints = new int[ptzTask.length];
    for (int i = 0; i < ptzTask.length; i++) {
      ints[i] = ptzTask[i] & 0xFF;
    }
    String ptzTaskString = GsonUtil.toJson(ints);
    signal.Params.put("PTZParam", ptzTaskString);
    return signal;
  }

  public static PBSignal createCommand(String macTerm, int chan, short time, short time1,
      short time2, boolean ret) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = "PTZControl";
    // macTerm must be non-null; 11 or more characters route it to Argument, and shorter text
    // replaces the Master default.
    if (macTerm.length() >= 11) {
      signal.Argument = macTerm;
    } else {
      signal.Master = macTerm;
    }
    signal.Key = "remote_command";
    signal.Result = ret;
    // Short.toString gives decimal text, so 0x4000 is sent as "16384" and 0x51 as "81".
    signal.Params.put("CmdTask", Short.toString((short) 0x4000));
    signal.Params.put("SubCmdTask", Short.toString((short) 0x51));
    signal.Params.put("SubCmdTaskReceive", Short.toString((short) 82));
    byte[] ptzTask = new byte[42];
    byte[] bytesChannelID = BitConverter.toBytes(false, chan);
    byte[] bytesControlTime = BitConverter.toBytes(false, time);
    byte[] bytesRemoteRoomNO = BitConverter.toBytes(false, time1);
    byte[] bytesDeviceNodeID = BitConverter.toBytes(false, time2);
    // Fixed offsets 0, 4, 6 and 8 hold channel, time, time1 and time2.
    System.arraycopy(bytesChannelID, 0, ptzTask, 0, bytesChannelID.length);
    System.arraycopy(bytesControlTime, 0, ptzTask, 4, bytesControlTime.length);
    System.arraycopy(bytesRemoteRoomNO, 0, ptzTask, 6, bytesRemoteRoomNO.length);
    System.arraycopy(bytesDeviceNodeID, 0, ptzTask, 8, bytesDeviceNodeID.length);

    int[] ints = new int[ptzTask.length];
    for (int i = 0; i < ptzTask.length; i++) {
      ints[i] = ptzTask[i] & 0xFF;
    }
    String ptzTaskString = GsonUtil.toJson(ints);
    signal.Params.put("PTZParam", ptzTaskString);
    return signal;
  }

  /**
   * Task codes and the PTZ argument are passed through as given. Master stays "1" when roomNo is
   * 0, and Message stays null when m_conid is empty.
   */
  public static PBSignal createCommand(
      String key,
      String cmdName,
      String task,
      String subTask,
      String subRecTask,
      int roomNo,
      String m_conid,
      String argument,
      boolean ret) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = cmdName;
    if (roomNo != 0) {
      signal.Master = String.valueOf(roomNo);
    }
    if (!TextUtils.isEmpty(m_conid)) {
      signal.Message = m_conid;
    }
    signal.Key = key;
    signal.Result = ret;
    signal.Params.put("CmdTask", task);
    signal.Params.put("SubCmdTask", subTask);
    signal.Params.put("SubCmdTaskReceive", subRecTask);
    signal.Params.put("PTZParam", argument);
    return signal;
  }

  public static PBSignal createRequest(String signalName, Object model) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    if (model != null) {
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }
    return signal;
  }

  public static PBSignal createRequestIgnoreResponse(String signalName, boolean ignore, Object model) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    if (model != null) {
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }
    // Stored as a Boolean under IgnoreResult, whether true or false.
    signal.Params.put(IGNORE_RESULT, ignore);
    return signal;
  }

  /**
   * context is stored as given under __jsonModel, not encoded again as JSON.
   */
  public static PBSignal createRequestToUser(String signalName, String context, int UserID,
      int touserid) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    signal.PacketType = REQUEST;
    signal.From = UserID;
    signal.To = touserid;
    if (context != null) {
      signal.Params.put(JSON_MODEL, context);
    }
    return signal;
  }

  /**
   * Keeps the request's SignalName and Key so the reply pairs with it; a null response leaves
   * Params empty.
   */
  public static PBSignal createResponse(PBSignal request, boolean result, String message,
      Object response) {

    PBSignal signal = new PBSignal();
    signal.SignalType = RESPONSE;
    signal.SignalName = request.SignalName;
    signal.Key = request.Key;
    signal.Result = result;
    signal.Message = message;

    signal.Params.clear();
    if (response != null) {
      String responseModel = GsonUtil.toJson(response);
      signal.Params.put(JSON_MODEL, responseModel);
    }

    return signal;
  }

  @Override
  public byte[] getBytes() {
    return BitConverter.toBytes(GsonUtil.toJson(this));
  }

  /**
   * 查找paramName对应参数，没有找到或者不是paramClass指定的类型，则返回null，没有空指针
   */
  public <T> T getFromParams(String paramName, Class<T> paramClass) {

    // An empty name, an absent entry or a value not assignable to paramClass all give null; for
    // example, asking for Integer.class when a Boolean is stored returns null.
    if (TextUtil.isEmpty(paramName)) {
      return null;
    }
    if (this.Params != null) {
      Object object = this.Params.get(paramName);
      if (object == null) return null;
      if (paramClass.isAssignableFrom(object.getClass())) {
        return paramClass.cast(object);
      }
    }
    return null;
  }

  public String getJsonModel() {
    if (this.Params != null && this.Params.containsKey(JSON_MODEL)) {
      // Returns "" rather than null when no model was stored.
      return (String) this.Params.get(JSON_MODEL);
    }
    return "";
  }

  @Override
  public void setBytes(byte[] context) {
    String json = BitConverter.bytesToString(context);

    // Parses the whole packet but copies only Result; every other field of this instance keeps its
    // value.
    this.Result = GsonUtil.fromJson(json, PBSignal.class).Result;
  }

  @Override
  public String toString() {
    // From, To, PacketType and Argument are left out of the text.
    return "PBSignal{" +
        "Key='" + Key + '\'' +
        ", SignalType=" + SignalType +
        ", SignalName='" + SignalName + '\'' +
        ", Result=" + Result +
        ", Message='" + Message + '\'' +
        ", Timeout=" + Timeout +
        ", Master=" + Master +
        ", Params=" + Params +
        '}';
  }

  public static String getRandomKey() {
    // Sixteen random bytes are hashed by nameUUIDFromBytes into a name-based UUID, giving a
    // 36-character hyphenated string.
    byte[] bytes = new byte[16];
    new Random().nextBytes(bytes);
    return UUID.nameUUIDFromBytes(bytes).toString();
  }

  public static PBSignal createRequest(String signalName, String strSignalName, Object model) {

    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    if (model != null) {
      // SubName is added only together with a model; a null model leaves Params empty.
      signal.Params.put("SubName", strSignalName);
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }

    return signal;
  }

  public static PBSignal createRequest(String signalName, Object model, String context) {
    PBSignal signal = new PBSignal();
    signal.SignalType = REQUEST;
    signal.SignalName = signalName;
    signal.Key = getRandomKey();
    // Like createRequest(signalName, model), with the extra text carried in Argument.
    signal.Argument = context;
    if (model != null) {
      signal.Params.put(JSON_MODEL, GsonUtil.toJson(model));
    }
    return signal;
  }

  //消息包类型
  public static final String CMD_TYPE = "cmd_type";
  //用户ID
  public static final String USER_ID = "userId";
  //用户名
  public static final String ZG_USER_ID = "zg_userId";
  //用户密码
  public static final String ZG_USER_PWD = "strPassword";
  //标签
  public static final String TAG = "tag";
  //CMD
  public static final String CMD = "cmd";
  //命令总数
  public static final String CMD_NUM = "cmd_num";
  //包数
  public static final String PACKET_COUNT = "packet_count";
  //包序列
  public static final String PACKET_INDEX = "packet_index";
}
