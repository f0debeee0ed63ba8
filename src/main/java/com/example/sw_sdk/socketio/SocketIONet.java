/*
 * Keeps one Socket.IO connection for the SDK. initSocket creates the socket, registers the
 * connect, disconnect, error and message listeners, then connects. The send and room methods use
 * mSocket directly, so initSocket must have run first. Incoming message events are parsed into a
 * MessageBean and passed to SWSdk according to eventType, and connection changes go to
 * SWSdk.onSocketIOConnected using the shared isConnected flag. Outgoing requests pass a
 * SocketCallback as the emit acknowledgement and write its msgId into the payload.
 */
package com.example.sw_sdk.socketio;

import android.content.Context;
import android.util.Log;

import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIONet {

    private static final String TAG = "SocketIO";

    /**
     * Created on first access by either getInstance overload and shared after that.
     */
    private static SocketIONet instance;
    private Socket mSocket;
    /**
     * Set by onConnect and onDisconnect. disconnect checks it, and it decides whether a connect is
     * reported.
     */
    private Boolean isConnected = false;
    private Context mContext;

    public SocketIONet() {
    }

    public static SocketIONet getInstance() {
        if (instance == null) {
            instance = new SocketIONet();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The context is stored only when this call creates the instance; a later call with another
     * context leaves the first one in place.
     */
    public static SocketIONet getInstance(Context context) {
        if (instance == null) {
            instance = new SocketIONet();
            instance.setContext(context);
        }

        return instance;
    }

    /***
     * 连接成功回调
     */
    private Emitter.Listener onConnect = args -> {
        // A connect is reported only on the change from disconnected to connected, so a repeated
        // connect event does not notify again.
        if (!isConnected) {
            isConnected=true;
            SWSdk.getInstance().onSocketIOConnected(isConnected);
        }
        Log.e(TAG, "args: " + "连接上了");
    };

    /***
     * 连接断开回调
     */
    private Emitter.Listener onDisconnect = args -> {
        Log.e(TAG, "args: " + "连接断开");
        // Every disconnect event clears the flag and is reported, even when the flag was already
        // false.
        isConnected=false;
        SWSdk.getInstance().onSocketIOConnected(isConnected);
    };

    /***
     * 连接失败回调
     */
    private Emitter.Listener onConnectError = args -> {
        // Error events may carry no arguments, so an empty string is logged in place of the cause.
        Object error = "";
        if (args.length > 0) {
            error = args[0];
        }
        Log.e(TAG, "args: " + "连接失败  args.length" + args.length + "-----------args[0]" + error);
    };

    /**
     * 收到消息
     */
    private final Emitter.Listener onMessage = args -> {
        // Only a single JSON string argument is handled; other shapes are ignored.
        if (args.length > 0 && args[0] instanceof String) {
            Log.e(TAG, "RECEIVE START:========================================\n " + args[0] + "\n========================RECEIVE END ");

            Type type = new TypeToken<MessageBean<Object>>() {
            }.getType();
            // The payload is parsed as a plain Object and then serialized back to a JSON string,
            // so every listener receives text no matter what shape the payload has.
            MessageBean messageBean = new Gson().fromJson((String) args[0], type);

            // Chat and broadcast go to the same callback, which receives the eventType so the
            // listener can tell them apart. An eventType that matches none of the branches is
            // dropped.
            String payload = GsonUtil.toJson(messageBean.getPayLoad());
            if (messageBean.getEventType().equals(EventType.CHAT.getValue())) {
                SWSdk.getInstance().onMessageReceived(payload, messageBean.getMsgId(), messageBean.getEventType(), String.valueOf(messageBean.getFrom()));
            } else if (messageBean.getEventType().equals(EventType.BROADCAST.getValue())) {

                SWSdk.getInstance().onMessageReceived(payload, messageBean.getMsgId(), messageBean.getEventType(), String.valueOf(messageBean.getFrom()));
            } else if (messageBean.getEventType().equals(EventType.P_SERVE_BROADCAST.getValue())) {
                SWSdk.getInstance().onPServerMessageReceived(payload);
            } else if (messageBean.getEventType().equals(EventType.BEFORE_CON.getValue())) {
                SWSdk.getInstance().onPServerMeetingReceived(payload);
            } else if (messageBean.getEventType().equals(EventType.CHAT_ROOM.getValue())) {

                // A chat-room payload is parsed as EMChatMsg and forwarded only when parsing gives
                // a non-null object.
                EMChatMsg emChatMsg = GsonUtil.fromJson(payload, EMChatMsg.class);
                if (emChatMsg != null) {
                    SWSdk.getInstance().onChatRoomReceived(emChatMsg);
                }
            }
        }
    };

    /**
     * 初始化socket对象
     */
    public void initSocket(String serviceUrl) {
        Log.e(TAG, "initSocket: " + serviceUrl);
        // An earlier socket is closed before it is replaced. Its listeners stay on that closed
        // instance.
        if (mSocket != null) {
            mSocket.close();
        }
        try {
            mSocket = IO.socket(serviceUrl);
        } catch (URISyntaxException e) {
            // A malformed URL is rethrown unchecked, so the caller gets a RuntimeException and
            // mSocket is not replaced.
            throw new RuntimeException(e);
        }

        //监听连接
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        //监听断开
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        //监听连接失败
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        //监听消息，然后通过onMessage回调分发消息
        mSocket.on(MessageType.MESSAGE.getValue(), onMessage);

        // All listeners are registered before connect, so the first connect or error event is not
        // missed.
        mSocket.connect();

    }

    /**
     * 释放连接
     */
    public void release() {
        // Disconnect and close whenever a socket exists, connected or not; then clear the reference.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.close();
        }
        if (mSocket != null) {
            mSocket = null;
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Does nothing unless a connect has been seen. mSocket is kept, so initSocket can replace
        // it later.
        if (isConnected) {
            mSocket.disconnect();
            mSocket.close();
        }
    }

    /**
     * 发送房间消息
     */
    public void sendRoomBroadcast(String roomId, String signature, Object payload, SocketCallback socketCallback) {
        // The callback's msgId goes into the message, and the same callback is passed as the
        // acknowledgement, so socketCallback must not be null.
        MessageBean messageBean = new MessageBean<>(EventType.CHAT_ROOM.getValue(), Constant.USER_ID, roomId,
                socketCallback.msgId, signature, payload);
        String messageStr = GsonUtil.toJson(messageBean);
        send(MessageType.SEND_ROOM_BROADCAST, messageStr, socketCallback);
    }

    /**
     * 发送单聊消息
     */
    public void sendClientMessage(String clientId, String signature, Object payload, SocketCallback socketCallback) {
        MessageBean messageBean = new MessageBean<>(EventType.CHAT.getValue(), Constant.USER_ID, clientId,
                socketCallback.msgId, signature, payload);
        String messageStr = GsonUtil.toJson(messageBean);
        send(MessageType.SEND_CLIENT_MESSAGE, messageStr, socketCallback);
    }

    /**
     * 发送消息
     */
    private void send(MessageType messageType, String messageBean, SocketCallback socketCallback) {
        // Passing the callback as the emit acknowledgement means the server's reply, or the
        // timeout, reaches SocketCallback.onSuccess or onTimeout.
        mSocket.emit(messageType.getValue(), messageBean, socketCallback);
        Log.e(TAG, "send: " + messageBean);
    }

    /**
     * 加入房间
     */
    public void joinRoom(String roomId, SocketCallback socketCallback) {
        // Room requests send a small JSON body with roomId and the callback's msgId. A
        // JSONException is printed and nothing is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", roomId);
            jsonObject.put("msgId", socketCallback.msgId);
            send(MessageType.JOIN_ROOM, jsonObject.toString(), socketCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出房间
     */
    public void leaveRoom(String roomId, SocketCallback socketCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", roomId);
            jsonObject.put("msgId", socketCallback.msgId);
            send(MessageType.LEAVE_ROOM, jsonObject.toString(), socketCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
