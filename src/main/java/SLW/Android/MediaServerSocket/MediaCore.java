/*
 * Wraps native socket functions for a media server behind static Java methods that share
 * connection, relogin, timeout and cancel flags. Outgoing signals are serialized to JSON and
 * handed to the native send, after any callback has been registered in one of two pools. Incoming
 * text goes first to the string dispatcher. It turns plain tokens and heartbeats into events and
 * parses everything else as a PBSignal. The typed dispatcher then routes each signal by SignalType
 * and SignalName, either to an RxBus event or to a pool. Connection changes arrive through
 * mediaSocketState, which answers the CONNECTION callback and may post a socket state event.
 */
package SLW.Android.MediaServerSocket;

import android.text.TextUtils;

import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;
import com.solrelio.zong.api.VVClient;
import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.event.CallCancelEvent;
import com.solrelio.zong.event.CallClosureEvent;
import com.solrelio.zong.event.CallMeetCaptionsTipsEvent;
import com.solrelio.zong.event.CallRequestEvent;
import com.solrelio.zong.event.CheckEvent;
import com.solrelio.zong.event.HandsUpToSpeakEvent;
import com.solrelio.zong.event.HeartEvent;
import com.solrelio.zong.event.LivePublishFailedEvent;
import com.solrelio.zong.event.LivePublishMsgEvent;
import com.solrelio.zong.event.LivePublishStopEvent;
import com.solrelio.zong.event.LivePublishSucessEvent;
import com.solrelio.zong.event.LiveViewerEvent;
import com.solrelio.zong.event.MeetingChatEvent;
import com.solrelio.zong.event.MeetingJoinEvent;
import com.solrelio.zong.event.MeetingMemberRemoveEvent;
import com.solrelio.zong.event.MonitorStateEvent;
import com.solrelio.zong.event.NoticeGISLeaderEvent;
import com.solrelio.zong.event.OverLoadNotifyEvent;
import com.solrelio.zong.event.RaiseHandsRsqEvent;
import com.solrelio.zong.event.ReEnteringEvent;
import com.solrelio.zong.event.ReLoginEvent;
import com.solrelio.zong.event.RxBus;
import com.solrelio.zong.event.ScreenEvent;
import com.solrelio.zong.event.SocketStateEvent;
import com.solrelio.zong.event.TimeoutEvent;
import com.solrelio.zong.event.TransferUserAlarmEvent;
import com.solrelio.zong.event.TransmitEvent;
import com.solrelio.zong.event.sw.CallMsgEvent;
import com.solrelio.zong.event.sw.SwRoomMsgEvent;
import com.solrelio.zong.global.Config;
import com.solrelio.zong.model.socket.PbStorageSignal;
import com.solrelio.zong.util.GsonUtil;
import com.solrelio.zong.util.Rc4Util;
import com.solrelio.zong.util.TextUtil;

import java.io.UnsupportedEncodingException;

/**
 * 流媒体服务通信核心
 */
public class MediaCore {

	private static final String TAG = "MediaCore";
	/**
	 * Key under which connect registers its callback and under which connect and mediaSocketState
	 * report the connection result, so the pool can pair them.
	 */
	private static final String KEY_CONNECTION = "CONNECTION";
	private static MediaCore mInstance;

	/**
	 * Pool for SocketCallback instances. Connect, addCallback, send and sendStorageCommand add to
	 * it, and the typed dispatcher answers from it.
	 */
	public static CallbackPool mCallbackPool = new CallbackPool();
	/**
	 * Separate pool that only sendSm fills and only V2VEnMeeting replies reach.
	 */
	public static SmCallbackPool smCallbackPool = new SmCallbackPool();

	/**
	 * Written by mediaSocketState and setIsConnected. Every send path and check read it first and
	 * give up when it is false.
	 */
	private static boolean mIsConnected = false;
	/**
	 * Lets only the first Timeout signal after a connect post a TimeoutEvent; connect clears it
	 * again.
	 */
	private static boolean mTimeout = false;
	/**
	 * Set by a Relogin signal and cleared by connect. While it is set, the send paths and check
	 * stop posting disconnected events, and mediaSocketState posts at most one.
	 */
	private static boolean mReLogin = false;
	/**
	 * One-shot permit set together with mReLogin. mediaSocketState consumes it to post a single
	 * SocketStateEvent during relogin.
	 */
	private static boolean mPostOnceMediaSocketStateEvent = false;

	/**呼叫是否已取消*/
	private static boolean mIsCanCel = false;
	
	 /**
	  * These resolve against the libraries loaded in the static block at the end of the class,
	  * which runs when the class initializes.
	  */
	 private static native void connectSocket(String ipAddr, int port);
	 static native void disConnectSocket();
	private static native void send(int role, int featureID, String json);
	private static native void checkNative(String key, int timeout, String message);
	/**
	 * heart(int, PBSignal) chooses between this and heartOld by server type.
	 */
	private static native void heart(int timeout, String message);
	private static native void heartOld(int timeout, String message);

	/**
	 * Forwards to the native setter and discards its boolean result.
	 */
	public void setSetStreamReceive(boolean setStream) {
		nativeSetSetStreamReceive(setStream);
	}

	/**发送音频数据的缓冲地址*/
	public native long nativeGetSendaudioPointer();
	/**发送视频数据的缓冲地址*/
	public native long nativeGetSendvideoPointer();
	
	public native void nativeSetReceiveDataPointer(long pointer);
	
	/**
	 * 返回视频帧是否丢失
	 */
	public native boolean nativeIsDropping();
	public native boolean nativeSetSetStreamReceive(boolean setStream);
	
	/**
	 * Private, so instances come only from getInstance; they are needed for the non-static native
	 * methods.
	 */
	private MediaCore() {
		
	}

	/**
	 * Adds the callback as given. Unlike the send paths and connect, it does not call set on it
	 * first.
	 */
	public static void addCallback(SocketCallback callback) {
		mCallbackPool.add(callback);
	}

	/**
	 * Runs on the thread started by connect, so the native connect happens off the caller's
	 * thread.
	 */
	private static void connectSocketAsync(String ipAddr, int port) {
		connectSocket(ipAddr, port);
	}
	
	/**
	 * Reaches checkNative only when connected and given a non-empty key; otherwise it returns
	 * without sending. A disconnected SocketStateEvent is posted first unless a relogin is in
	 * progress, so listeners still hear of the dropped link.
	 */
	public static void check(String key, int timeout, String message) {
		if(!mReLogin && !mIsConnected) {
			RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
		}
		if(!mIsConnected) {
			DLog.error(ILogKey.createKey(TAG), "流媒体服务器已断开");
			return;
		}
		if(!TextUtils.isEmpty(key)) {
			try {
				byte[] digist = Rc4Util.rc4Process("OK".getBytes("utf-8"), key);
				DLog.info(ILogKey.createKey(TAG), String.format("xxxxxxzz,%d,%d",digist[0] ,digist[1] ));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			checkNative(key, timeout, message);
		}
	}

	/**
	 * 初始化socket，连接流媒体服务器
	 * @param ipAddr
	 * @param port
	 */
	static void connect(final String ipAddr, final int port, SocketCallback callback) {
		DLog.info(ILogKey.createKey(TAG), "connect: mediaCore start connect isConnected = " + mIsConnected);
		// A fresh connect re-arms the one-shot Timeout event and ends relogin mode, so later state
		// changes are posted again.
		mTimeout = false;
		mReLogin = false;
		
		// The callback waits under CONNECTION with a timeout of 15, the same seconds-based value
		// the send paths pass to set.
		callback.set(KEY_CONNECTION, 15);
		mCallbackPool.add(callback);
		// When already connected, the answer is built at once as a CONNECTION signal with Result
		// true. Otherwise it arrives later through mediaSocketState.
		if (mIsConnected) {
			PBSignal signal = new PBSignal();
			signal.Key = KEY_CONNECTION;
			signal.Result = mIsConnected;
			mCallbackPool.callback(signal);
		} else {
			DLog.info(ILogKey.createKey(TAG), "connect: mediaCore deal connect");
			// Each call starts its own thread, and connect returns before the socket is up.
			new Thread(() -> connectSocketAsync(ipAddr, port)).start();
		}
	}

	private static void dispatchReceive(String data) {
		// Null input is dropped. The non-JSON cases below are checked before parsing, so Gson
		// never sees them.
		if (data == null) {
			return;
		}
		
		// 非JSON字符串，特殊处理
		if("OK".equals(data) || TextUtil.isEmpty(data) || TextUtil.isEqual(data,VVClient.getUserModel().ToKen)) {
			PBSignal pbSignal = PBSignal.createMassage("CheckToken", data);
			pbSignal.Message = data;
			if(TextUtil.isEqual(data, "OK")) {
				pbSignal.Result = true;
			}else {
				pbSignal.Result = false;
			}
			dispatchReceive(pbSignal);
			return;
		}
		
		// heart字符串，特殊处理
		if(data.equalsIgnoreCase("heart")) {  
			RxBus.getInstance().postEvent(new HeartEvent());
			DLog.info(TAG, "\n"
					+"==============================  <-- RECEIVE \n"
					+"    pbSignal{SignalName='Heart'}\n"
					+"==============================  <-- END RECEIVE\n");
		return;
		}
		
		// Anything else is parsed as PBSignal JSON, and a null parse result ends handling.
		PBSignal pbSignal = GsonUtil.fromJson(data, PBSignal.class);
		if (pbSignal == null) {
			return;
		}
		
		// 收到服务器的 Heart
		if("Heart".equals(pbSignal.SignalName)) {
			// Records the receive time with HeartCenter before posting the event. Heartbeats are
			// logged at info level, while other signals are logged at warn below.
			HeartCenter.recv(System.currentTimeMillis());
			  
			RxBus.getInstance().postEvent(new HeartEvent());
			
			DLog.info(TAG, "\n"
					+"==============================  <-- RECEIVE \n"
					+"    " + pbSignal
					+"\n==============================  <-- END RECEIVE\n");
			return;
		}
		
		DLog.warn(TAG, "\n"
				+"==============================  <-- RECEIVE \n"
				+"    " + pbSignal
				+"\n==============================  <-- END RECEIVE\n");
		
		dispatchReceive(pbSignal);
	}

	/**
	 * Routes by SignalType. Types 1 and 3 map names to RxBus events, except the two transmit names
	 * of type 3, which go to the pool. Type 2 mostly hands the signal to a pool, with a few names
	 * turned into events. Any other type, and any unmatched name under types 1 and 3, is dropped.
	 * GISTransferUserAlarm and the five message names appear under both type 1 and type 3 and
	 * produce the same events.
	 */
	private static void dispatchReceive(PBSignal pbSignal) {
		if (pbSignal.SignalType == 1) {

			if (TextUtil.isEqual(pbSignal.SignalName, "CallRequest")) {
				RxBus.getInstance().postEvent(new CallRequestEvent(pbSignal));

			} else if (TextUtil.isEqual(pbSignal.SignalName, "GISTransferUserAlarm")) {
				RxBus.getInstance().postEvent(new TransferUserAlarmEvent(pbSignal));

			} else if(TextUtil.isEqual(pbSignal.SignalName, "ToCallMsg")) {
				RxBus.getInstance().postEvent(new CallMsgEvent(pbSignal));
			
			} else if(TextUtil.isEqual(pbSignal.SignalName, "ToRoomMsg") 
					|| TextUtil.isEqual(pbSignal.SignalName, "ToChatRoomMsg")
					|| TextUtil.isEqual(pbSignal.SignalName, "ToUserMsg") 
					|| TextUtil.isEqual(pbSignal.SignalName, "PushUserMsg")
					|| TextUtil.isEqual(pbSignal.SignalName, "TransferMsg")
			) {
				// The signal name is copied into the event so subscribers can tell the five
				// message kinds apart.
				SwRoomMsgEvent event = new SwRoomMsgEvent(pbSignal);
				event.setMessage(pbSignal.SignalName);
				RxBus.getInstance().postEvent(event);
			}

		} else if(pbSignal.SignalType == 3) {
			
			if(TextUtil.isEqual(pbSignal.SignalName, "CheckToken")) {
				RxBus.getInstance().postEvent(new CheckEvent(pbSignal.Message));
		
			}else if(TextUtil.isEqual(pbSignal.SignalName, "Relogin")) {
				// Entering relogin: mReLogin stops the disconnected events that the send paths
				// would post, and the permit lets mediaSocketState post one state event
				// afterwards.
				mReLogin = true;
				mPostOnceMediaSocketStateEvent = true;
				RxBus.getInstance().postEvent(new ReLoginEvent(pbSignal.Message));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "CallCancel") 
					|| TextUtil.isEqual(pbSignal.SignalName, "MeetingClose")
			) {
				// Both CallCancel and MeetingClose mark the call cancelled. Within this class,
				// only setCallCanCel clears the flag.
				mIsCanCel = true;
				RxBus.getInstance().postEvent(new CallCancelEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "MeetingMemeberRemove")) {
				// 会议成员被移除
				RxBus.getInstance().postEvent(new MeetingMemberRemoveEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "CallClosure")) {
				RxBus.getInstance().postEvent(new CallClosureEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "LivePublishStop")) {
				// 直播推流 停止
				RxBus.getInstance().postEvent(new LivePublishStopEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "LivePublishMessage")) {
				// The first argument tells the three publish signals apart: 2 for
				// LivePublishMessage, 1 for LivePublishError and 3 for
				// LivePublishBindSLWChannelNumber.
				RxBus.getInstance().postEvent(new LivePublishMsgEvent(2, pbSignal.Message));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "LivePublishError")) {
				RxBus.getInstance().postEvent(new LivePublishMsgEvent(1, pbSignal.Message));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "LivePublishBindSLWChannelNumber")) {
				RxBus.getInstance().postEvent(new LivePublishMsgEvent(3, pbSignal.Message));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "ScreenModeTransparentTransmission")) {
				RxBus.getInstance().postEvent(new ScreenEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "LiveViewer")) {
				RxBus.getInstance().postEvent(new LiveViewerEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "NoticeGISLeader")) {
				RxBus.getInstance().postEvent(new NoticeGISLeaderEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "GISTransferUserAlarm")) {
				RxBus.getInstance().postEvent(new TransferUserAlarmEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "Penetrate")) { 
				// Penetrate 不做处理

			}else if(TextUtil.isEqual(pbSignal.SignalName, "PamirSubtitleTransmission")) {
				// 字幕信息
				RxBus.getInstance().postEvent(new CallMeetCaptionsTipsEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "ZSTMeetingChat")) {
				RxBus.getInstance().postEvent(new MeetingChatEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "ZSTJoin")) {
				RxBus.getInstance().postEvent(new MeetingJoinEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "RaiseHandsSpeakRsp")) {
				RxBus.getInstance().postEvent(new RaiseHandsRsqEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "ReEntering")) {
				RxBus.getInstance().postEvent(new ReEnteringEvent(pbSignal));
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "OverLoadNotify")) {
				RxBus.getInstance().postEvent(new OverLoadNotifyEvent(pbSignal));

			}else if(TextUtil.isEqual(pbSignal.SignalName, "Timeout")) {	// 超时处理
				// Only the first Timeout after a connect posts an event. Later ones are ignored
				// until connect clears mTimeout.
				if(!mTimeout) {
					mTimeout = true;
					RxBus.getInstance().postEvent(new TimeoutEvent());
				}
			}else if(TextUtil.isEqual(pbSignal.SignalName, "RtmpPublishSucess")) {	// 直播推流成功
				RxBus.getInstance().postEvent(new LivePublishSucessEvent());
				
			}else if(TextUtil.isEqual(pbSignal.SignalName, "RtmpPublishFail")) {   	// 直播推流失败
				RxBus.getInstance().postEvent(new LivePublishFailedEvent());
				
			} else if (TextUtil.isEqual(pbSignal.SignalName, "SLWTransmit")) {
				RxBus.getInstance().postEvent(new TransmitEvent(pbSignal));
			} else if (TextUtil.isEqual(pbSignal.SignalName, "SLWTransmitRsp")) {
				// Transmit responses and packet requests skip the bus and go to dedicated pool
				// methods.
				mCallbackPool.transmitRspCallback(pbSignal);

			} else if (TextUtil.isEqual(pbSignal.SignalName, "SLWTransmitPacketReq")) {
				mCallbackPool.transmitPacketReqCallback(pbSignal);
				
			} else if (TextUtil.isEqual(pbSignal.SignalName, "V2VMeeting")) { 			// 申请发言权
				RxBus.getInstance().postEvent(new HandsUpToSpeakEvent(pbSignal));
			}  else if(TextUtil.isEqual(pbSignal.SignalName, "ToRoomMsg") 
					|| TextUtil.isEqual(pbSignal.SignalName, "ToChatRoomMsg")
					|| TextUtil.isEqual(pbSignal.SignalName, "ToUserMsg") 
					|| TextUtil.isEqual(pbSignal.SignalName, "PushUserMsg")
					|| TextUtil.isEqual(pbSignal.SignalName,"TransferMsg")
			) {
				SwRoomMsgEvent event = new SwRoomMsgEvent(pbSignal);
				event.setMessage(pbSignal.SignalName);
				RxBus.getInstance().postEvent(event);
			}
		}else if(pbSignal.SignalType == 2){
			
			// V2VMeeting, V2VServiceTransmite and V2VEnMeetingLogin all use callbackOnly.
			// V2VEnLoginOut is matched and dropped so that it never reaches the generic callback
			// at the end.
			if(TextUtil.isEqual(pbSignal.SignalName, "V2VMeeting")) {
				mCallbackPool.callbackOnly(pbSignal);
			} else if(TextUtil.isEqual(pbSignal.SignalName, "V2VServiceTransmite")) {
				mCallbackPool.callbackOnly(pbSignal);
			} else if (TextUtil.isEqual(pbSignal.SignalName, "V2VEnMeetingLogin")) {
				mCallbackPool.callbackOnly(pbSignal);
			}  else if (TextUtil.isEqual(pbSignal.SignalName, "V2VEnLoginOut")) {
				// V2VEnLoginOut 不做处理
			}  else if(TextUtil.isEqual(pbSignal.SignalName,"V2VEnMeeting")) {//根据key进行判断
				// V2VEnMeeting replies go to SmCallbackPool, which can feed several signals to one
				// callback before it finishes.
				smCallbackPool.callbackCache(pbSignal);
			} else if(TextUtil.isEqual(pbSignal.SignalName, "ToUserMsg")
					|| TextUtil.isEqual(pbSignal.SignalName, "ToChatRoomMsg")
			) {
				// User and chat room messages are first offered to the pool. They are posted as
				// SwRoomMsgEvent only when handleCallback returns false.
				if(!mCallbackPool.handleCallback(pbSignal)) {
					SwRoomMsgEvent event = new SwRoomMsgEvent(pbSignal);
					event.setMessage(pbSignal.SignalName);
					RxBus.getInstance().postEvent(event);
				}
			} else if(TextUtil.isEqual(pbSignal.SignalName, "ToRoomMsg") 
					|| TextUtil.isEqual(pbSignal.SignalName, "PushUserMsg")
					|| TextUtil.isEqual(pbSignal.SignalName, "TransferMsg")
			) {
					SwRoomMsgEvent event = new SwRoomMsgEvent(pbSignal);
					event.setMessage(pbSignal.SignalName);
					RxBus.getInstance().postEvent(event);
			} else if (TextUtil.isEqual(pbSignal.SignalName, "MonitorStreamState")) {
				RxBus.getInstance().postEvent(new MonitorStateEvent(pbSignal));
			}
			else{
				// Any other type 2 name falls back to the generic pool callback.
				mCallbackPool.callback(pbSignal);
			}

		}

		if(TextUtil.isEqual(pbSignal.Message, "网络连接已超时")) {
			
		}
	}
	
	private static void onHeart() {
		// Stamps the current time with put, whereas a received Heart signal uses recv.
		HeartCenter.put(System.currentTimeMillis());
	}
	
	/**
	 * 视频通道socket状态
	 * 
	 * @param state
	 */
	public static void mediaSocketState(boolean state) {
		mIsConnected = state;
		DLog.info(ILogKey.createKey(TAG), "mediaSocketState: socket state changed: " + mIsConnected + ", mReLogin = "
				+ mReLogin + ", mPostOnceMediaSocketStateEvent = " + mPostOnceMediaSocketStateEvent);
		PBSignal signal = new PBSignal();
		signal.Key = KEY_CONNECTION;
		signal.Result = state;
		// Answers whatever callback connect registered under CONNECTION with the new state.
		mCallbackPool.callback(signal);
		// Outside relogin, every change is posted. During relogin, only the first change after the
		// Relogin signal is posted, because the permit is consumed here. Example: Relogin arrives
		// and the socket drops (posted, permit cleared); a later reconnect is not posted until
		// connect resets mReLogin.
		if (!mReLogin) {
			RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
		} else {
			if (mPostOnceMediaSocketStateEvent) {
				mPostOnceMediaSocketStateEvent = false;
				RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
			}
		}
	}

	/**
	 * 底层socket日志回调，网络断开时通知socket状态
	 * 
	 * @param status
	 */
	public static void onSocketLog(String status) {
		// Only a status containing that text notifies the listener with false, and only if a
		// listener is set. All other status strings are ignored.
		if(status.contains("network is disconneted")) { 
			if(VVClient.getInstance().listener != null) {
				VVClient.getInstance().listener.mediaSocketState(false);
			}
		}
	}

	/**
	 * 发送心跳
	 *
	 * @param timeout
	 *            超时时间
	 * @param pbSignal
	 *            心跳信令
	 */
	static void heart(int timeout, PBSignal pbSignal) {
		// The signal is serialized once, then sent through heart or heartOld depending on
		// Config.is64Server().
		String plainText = GsonUtil.toJson(pbSignal);
		if (Config.is64Server()) {
			DLog.info(ILogKey.createKey(TAG), "heartType-64");
			heart(timeout, plainText);
		} else {
			DLog.info(ILogKey.createKey(TAG), "heartType-old");
			heartOld(timeout, plainText);
		}
	}
	
	/**
	 * 发送数据
	 * 
	 * @param pbSignal
	 *            发送给服务器的实体。
	 */
	public static boolean sendV2V(int role, int featureID, PBSignal pbSignal) {
		// 未重新登录且当前为未连接状态才执行此操作，避免重复回调
		if (!mReLogin) {
			if (!mIsConnected) {
				RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
			}
		}
		// Unlike send, no callback is registered. The return value only tells whether the JSON was
		// handed to the native send.
		if (!mIsConnected) {
			return false;
		}
		String plainText = GsonUtil.toJson(pbSignal);
		
		 // 将消息 , 发送给流媒体服务器 
		send(role, featureID, plainText); 
		DLog.warn(ILogKey.createKey(TAG), 
		"\n==============================  --> SEND ["+ role + " -> " + featureID + "]\n"
		+ "    " + pbSignal + "\n"
		+ "==============================  --> END SEND\n" );
		return true;
	}

    /**
     * 设置通话
     * @param MID
     * @param Local
     * @param Remote
     */
	public static native void setCallInfo(int MID, int Local, int Remote);

	/**
	 * 发送数据
	 * 
	 * @param pbSignal
	 *            发送给服务器的实体。
	 */
	public static void send(int role, int featureID, PBSignal pbSignal, SocketCallback callback) {
		// A timeout of -1 makes the full overload fall back to 10 for Login and to
		// pbSignal.Timeout otherwise.
		send(role, featureID, pbSignal, -1, callback);
	}

	public static void sendSm(int role, int featureID, PBSignal pbSignal, SmSocketCallback callback) {
		// A timeout of -1 makes the full overload use pbSignal.Timeout.
		sendSm(role, featureID, pbSignal, -1, callback);
	}

	/**
	 *
	 * @param role
	 * @param featureID
	 * @param pbSignal
	 * @param callback
	 */
	static void sendStorageCommand(int role, int featureID,
	 final PbStorageSignal pbSignal, SocketCallback callback){
		if (!mReLogin) { // 未重新登录且当前为未连接状态才执行此操作，避免重复回调
			if (!mIsConnected) {
				RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
			}
		}
		if(!mIsConnected) {
			if(callback != null) {
				callback.onFailure("流媒体服务器已断开");
			}
			return;
		}
		if(callback != null) {
			// Storage commands always use the signal's own Key and Timeout, since there is no
			// override argument.
			callback.set(pbSignal.Key, pbSignal.Timeout);
			mCallbackPool.add(callback);
		}
		String plainText = GsonUtil.toJson(pbSignal);
		send(role, featureID, plainText); 
		
		
		// Logs the JSON text rather than the signal's toString, as the other send paths do.
		DLog.warn(ILogKey.createKey(TAG),
		"\n==============================  --> SEND ["+ role + " -> " + featureID + "]\n"
		+ "    " + plainText + "\n"
		+ "==============================  --> END SEND\n" );
	}
	
	/**
	 * 发送数据
	 *
	 * @param timeout
	 *            等待返回的超时时间（秒），不大于0时使用信令自带的超时时间。
	 * @param pbSignal
	 *            发送给服务器的实体。
	 */
	public static void send(int role, int featureID, PBSignal pbSignal, int timeout, SocketCallback callback) {
		// 未重新登录且当前为未连接状态才执行此操作，避免重复回调
		if (!mReLogin) {
			if (!mIsConnected) {
				RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
			}
		}
		if (!mIsConnected) {
			if(callback != null) {
				callback.onFailure("流媒体服务器已断开");
			}
			return;
		}
		// The callback is registered before the native send, so a reply arriving right away can
		// find it in the pool.
		if (callback != null) {
			// A positive argument wins; otherwise Login gets 10 and any other signal its own
			// Timeout. Example: a Login signal sent with timeout 0 registers the callback with 10,
			// and with timeout 30 it registers 30.
			if (timeout > 0) {
				callback.set(pbSignal.Key, timeout);
			} else {
				if (TextUtils.equals(pbSignal.SignalName, "Login")) {
					// 登录超时时间设为10s
					callback.set(pbSignal.Key, 10);
				} else {
					callback.set(pbSignal.Key, pbSignal.Timeout);
				}
			}
			
			mCallbackPool.add(callback);  // 这里负责添加了
		}
		
		String plainText = GsonUtil.toJson(pbSignal);
		send(role, featureID, plainText); // 将消息 , 发送给流媒体服务器
		
		DLog.warn(ILogKey.createKey(TAG),
				  "\n==============================  --> SEND ["+ role + " -> " + featureID + "]\n"+ "    " + pbSignal + "\n"+ "==============================  --> END SEND\n" );
	}
	
	/**
	 * 发送数据
	 * 
	 * @param timeout
	 *            等待返回的超时时间（秒），不大于0时使用信令自带的超时时间。
	 * @param pbSignal
	 *            发送给服务器的实体。
	 */
	public static void sendSm(int role, int featureID, PBSignal pbSignal, int timeout, SmSocketCallback callback) {
		// 未重新登录且当前为未连接状态才执行此操作，避免重复回调
		if (!mReLogin) {
			if (!mIsConnected) {
				RxBus.getInstance().postEvent(new SocketStateEvent(mIsConnected));
			}
		}
		if (!mIsConnected) {
			if(callback != null) {
				callback.onFailure("流媒体服务器已断开");
			}
			return;
		}
		if(callback != null) {
			// Same choice as send but without the Login case. The callback goes to smCallbackPool
			// so that V2VEnMeeting replies can reach it.
			if(timeout > 0) {
				callback.set(pbSignal.Key, timeout);
			} else {
				callback.set(pbSignal.Key, pbSignal.Timeout);
			}
			smCallbackPool.add(callback);
		}
		String plainText = GsonUtil.toJson(pbSignal);
		send(role, featureID, plainText); // 将消息 , 发送给流媒体服务器
		
		DLog.warn(ILogKey.createKey(TAG), 
		"\n==============================  --> SEND ["+ role + " -> " + featureID + "]\n"
		+ "    " + pbSignal + "\n"
		+ "==============================  --> END SEND\n" );
	}

	public static boolean getIsConnected() {
		return mIsConnected;
	}

	public static MediaCore getInstance() {
		if (mInstance == null) {
			synchronized (MediaCore.class) {
				if (mInstance == null) {
					mInstance = new MediaCore();
				}
			}
		}
		return mInstance;
	}

	public static boolean isCallCanCel() {
		return mIsCanCel;
	}
	
	/**
	 * 设置呼叫是否已取消
	 * @param cancel
	 */
	public static void setCallCanCel(boolean cancel) {
		mIsCanCel = cancel;
	}

	public static void setIsConnected(boolean isConnect){
		// Sets the flag without answering callbacks or posting events, unlike mediaSocketState.
		mIsConnected = isConnect;
	}

	public static native void screenSend(byte[] data, int dataSize, double timestamp);

	public static native void setRecordScreen(int recordScreen);

    static {
        // Loaded in this order when the class initializes, before any native method of the class
        // can run.
        System.loadLibrary("fdk-aac");
        System.loadLibrary("avcodec");
        System.loadLibrary("avutil");
        System.loadLibrary("V2VServer");
    }
}
