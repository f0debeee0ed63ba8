/*
 * Wraps a fixed set of media-server socket signals (connect, login, calls, chat, live streaming,
 * meeting and GIS messages) in static helpers that build a model, turn it into a PBSignal and hand
 * it to MediaCore. Helpers that need a reply wrap a private send method in Single.create. That
 * method adapts a SocketCallback so success reaches the emitter and failure becomes a
 * RuntimeException. The shared subscribe helper then runs that work on the io scheduler and
 * delivers the result on the Android main thread. Fire-and-forget helpers call MediaCore.send with
 * a null callback. Connection state is shared through mLastConnectTime and mCheckDisposable, and
 * reconnection runs as connect, then login or check, then heart.
 */
package SLW.Android.MediaServerSocket;

import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;
import com.solrelio.zong.api.VVClient;
import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.event.CheckEvent;
import com.solrelio.zong.event.GisTransforEvent;
import com.solrelio.zong.event.ReLoginSuccessEvent;
import com.solrelio.zong.event.RxBus;
import com.solrelio.zong.event.RxEvent;
import com.solrelio.zong.model.socket.CallModel;
import com.solrelio.zong.model.socket.CallRecordModel;
import com.solrelio.zong.model.socket.ChangeVideoModel;
import com.solrelio.zong.model.socket.EnterModel;
import com.solrelio.zong.model.socket.LivePlayModel;
import com.solrelio.zong.model.socket.LivePublishModel;
import com.solrelio.zong.model.socket.LoginModel;
import com.solrelio.zong.model.socket.MSMediaStreamMode;
import com.solrelio.zong.model.socket.PbStorageSignal;
import com.solrelio.zong.model.socket.StorageModel;
import com.solrelio.zong.model.socket.TransmitModel;
import com.solrelio.zong.model.socket.TransmitPacketReqModel;
import com.solrelio.zong.model.socket.UserModel;
import com.solrelio.zong.net.NetworkLifecycle;
import com.solrelio.zong.net.soap.EmptySubscriber;
import com.solrelio.zong.net.soap.SoapSubscriber;
import com.solrelio.zong.net.socket.constant.CallMode;
import com.solrelio.zong.net.socket.constant.LiveMode;
import com.solrelio.zong.net.socket.constant.LiveSource;
import com.solrelio.zong.net.socket.constant.TerminalType;
import com.solrelio.zong.util.ConfigUtils;
import com.solrelio.zong.util.SharedPrefUtil;
import com.solrelio.zong.util.SystemUtil;
import com.solrelio.zong.util.TextUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class Request {
    public static String TAG = "Request";
    /**
     * Time in milliseconds of the last connect attempt, read and written by both
     * connectDefaultServer and connectMediaServer, so the 500 ms guard applies across both entry
     * points and not per server.
     */
    private static long mLastConnectTime = 0;

    /**
     * Listener registered by secretReLogin for the CheckEvent reply.
     */
    private static Disposable mCheckDisposable;

    /**
     * Sends a "MobileInterface" request with the given command and data. The reply signal reaches
     * the subscriber on the main thread through subscribe.
     */
    public static void PhoneChangeResolutionRequest(NetworkLifecycle owner, String command, Object data, final SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendMobileInterface(command, data, e)), subscriber);
    }


    /**
     * Runs inside Single.create, so anything thrown here, including a failure inside
     * MediaCore.send, is delivered to the subscriber as an error rather than escaping.
     */
    private static void sendMobileInterface(String command, Object data, SingleEmitter<PBSignal> e) throws Exception {
        // Bridges the socket's callback style to the Single: the reply signal becomes onSuccess,
        // and the error text is wrapped in a RuntimeException for onError.
        SocketCallback callback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal signal) {
                e.onSuccess(signal);
            }

            @Override
            public void onFailure(String error) {

                e.onError(new RuntimeException(error));

            }
        };

        // The sender is the current user's ID and the target is 0, as in most server requests in
        // this class.
        MediaCore.send(
                VVClient.getUserModel().UserID,
                0,
                PBSignal.createRequest("MobileInterface", command, data),
                callback);

    }

    /**
     * Subscribes the given Single so its work runs on the io scheduler and its result reaches the
     * subscriber on the Android main thread. When a lifecycle owner is passed, it receives the
     * subscriber through addDisposable. A null subscriber is replaced by an EmptySubscriber so the
     * Single still runs and its result is discarded.
     */
    private static <T> void subscribe(NetworkLifecycle lifecycle, Single<T> observable, final SoapSubscriber<T> subscriber) {
        // Guard for a null source. Every caller in this class passes the result of Single.create,
        // which is not null.
        if (observable == null) {
            return;
        }


        if (lifecycle != null) {

            // Registers the caller's subscriber object with the owner before subscribing, so the
            // owner can dispose it together with its other work.
            lifecycle.addDisposable(subscriber);
        }

        SoapSubscriber<T> soapSubscriber = subscriber == null ? new EmptySubscriber<T>() : subscriber;

        // unsubscribeOn keeps disposal work off the main thread. observeOn moves onSuccess and
        // onError onto the main thread, so subscribers may touch UI directly.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(soapSubscriber);
    }

    /**
     * Sends a "RaiseHandsSpeak" request with no data and reports the reply to the subscriber.
     */
    public static void handUp(NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendRaiseHandsSpeak(e)), subscriber);
    }

    /**
     * Connects to the media server address stored on the current user model. The owner is always
     * the VVClient instance, so the subscription is tied to it and not to a screen.
     */
    public static void connect(final SoapSubscriber<PBSignal> subscriber) {
        subscribe(VVClient.getInstance(), Single.create(e ->
                Request.connectDefaultServer(e)), subscriber);
    }
    /**
     * Connects to an explicitly given media server address instead of the one on the user model.
     * It shares the same 500 ms guard with the other connect overload.
     */
    public static void connect(final String ip, final String port, final SoapSubscriber<PBSignal> subscriber) {
        subscribe(VVClient.getInstance(), Single.create(e ->
                Request.connectMediaServer(ip, port, e)), subscriber);
    }
    /**
     * Sends a "Logout" signal built from the current user's stored identity. The callback is null,
     * so no reply is awaited and nothing here changes local connection state.
     */
    public static void logout() {

        LoginModel loginModelTemp = new LoginModel();
        loginModelTemp.Account = VVClient.getUserModel().Account;
        loginModelTemp.Password = VVClient.getUserModel().Password;
        loginModelTemp.Name = VVClient.getUserModel().Name;
        loginModelTemp.ToKen = VVClient.getUserModel().ToKen;
        loginModelTemp.UserID = VVClient.getUserModel().UserID;
        loginModelTemp.BindDeviceNumber = VVClient.getUserModel().BindDeviceNumber;
        loginModelTemp.Terminal = TerminalType.AndroidPhone.value;
        // NetWorkType comes from shared preferences and falls back to 3 when the key is absent,
        // the same default used by both login paths.
        loginModelTemp.NetWorkType = SharedPrefUtil.getInt("NetWorkType", 3);


        PBSignal signalTemp = PBSignal.createRequest("Logout", loginModelTemp);


        MediaCore.send(loginModelTemp.UserID, 0, signalTemp, null);


    }

    /**
     * Builds a storage live-record command from the selected user and storage settings and sends
     * it through the storage channel without awaiting a reply.
     */
    public static void callReverseCall(UserModel selectedUserModel, StorageModel storageModel) {


        PbStorageSignal signal = PbStorageSignal.createCommandLiveRecord(selectedUserModel, storageModel);

        // Targets whichever party of the signal is not the current user: if the current user is
        // AUserID the command goes to BUserID, otherwise to AUserID.
        MediaCore.sendStorageCommand(VVClient.getUserModel().UserID,
                (VVClient.getUserModel().UserID == signal.AUserID) ? signal.BUserID : signal.AUserID, signal, null);


    }

    /**
     * Sends a "CallLiveRecord" request with the current user as party A and the selected user as
     * party B, carrying the storage settings. No reply is awaited.
     */
    public static void callLiveRecord(UserModel selectedUserModel, StorageModel storageModel) {


        CallModel callModel = new CallModel();


        callModel.AUserID = VVClient.getUserModel().UserID;
        callModel.AAccount = VVClient.getUserModel().Account;
        // The A-side name is taken from getUserItem().name, unlike sendCallRequest, which uses
        // getUserModel().Name.
        callModel.AName = VVClient.getUserItem().name;
        callModel.ATerminalType = TerminalType.AndroidPhone;
        callModel.BUserID = selectedUserModel.UserID;
        callModel.BAccount = selectedUserModel.Account;
        callModel.BName = selectedUserModel.Name;
        callModel.BTerminalType = TerminalType.AndroidPhone;
        callModel.CallMode_2 = CallMode.PhoneToPhone;
        callModel.StorageFrom = storageModel.storageFrom;
        callModel.StorageGatewayMasterNum = storageModel.storageGatewayMasterNum;
        callModel.StorageId = storageModel.storageId;
        // StorageTag is always true for this request; the other storage fields are copied
        // unchanged from storageModel.
        callModel.StorageTag = true;
        callModel.StorageTo = storageModel.storageTo;


        PBSignal signalTemp = PBSignal.createRequest("CallLiveRecord", callModel);
        // The signal's timeout is copied from the model's Timeout field, whatever value CallModel
        // gives it.
        signalTemp.Timeout = callModel.Timeout;

        // AUserID was just set to the current user, so this expression always selects BUserID, the
        // selected user, as the target.
        MediaCore.send(VVClient.getUserModel().UserID,
                VVClient.getUserModel().UserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signalTemp, null);


    }

    /**
     * Sends a plain "Login" request. The identity is read from VVClient's user model inside
     * sendLoginRequest.
     */
    public static void login(final String account, final NetworkLifecycle owner, final SoapSubscriber<PBSignal> subscriber) {

        subscribe(owner, Single.create(e ->
                Request.sendLoginRequest(e)), subscriber);
    }

    /**
     * Sends a "Login" request that also carries location and device details, built by
     * sendLocationLoginRequest. This is the overload the reconnect paths use.
     */
    public static void login(final NetworkLifecycle owner, final SoapSubscriber<PBSignal> subscriber) {

        subscribe(owner, Single.create(e ->
                Request.sendLocationLoginRequest(e)), subscriber);
    }

    /**
     * Closes the media socket and marks MediaCore as not connected. It logs the reason with a
     * timestamp before and after, so the two log lines bracket how long the teardown took.
     */
    public static void disconnect(final String reason) {

        DLog.error(ILogKey.createKey(TAG), "disconnect_sta-by-" + reason + "-" + System.currentTimeMillis());

        MediaCore.disConnectSocket();

        // The connected flag is cleared after the socket close call, so code that checks it sees
        // false once disconnect returns.
        MediaCore.setIsConnected(false);

        DLog.error(ILogKey.createKey(TAG), "disconnect_end-by-" + reason + "-" + System.currentTimeMillis());

    }

    /**
     * Connects to the server address stored on the user model. It rejects calls within 500 ms of
     * the previous attempt, tears down any current socket, and validates the address. It then
     * schedules the real connect on the main thread 500 ms later, and the Single completes only
     * when MediaCore.connect reports back through the callback.
     */
    private static void connectDefaultServer(SingleEmitter<PBSignal> e) throws Exception {


        // 防止多次重连
        long currentTime = System.currentTimeMillis();
        // Example: an attempt at t=1000 is accepted. One at t=1300 is rejected with "return
        // connect" because 300 < 500.
        if (currentTime - mLastConnectTime < 500) {
            DLog.error(ILogKey.createKey(TAG), "return connect");
            e.onError(new RuntimeException("return connect"));

            // The timestamp also moves on rejection, so a stream of calls spaced under 500 ms
            // apart keeps being rejected. In the example, a call at 1700 is still rejected
            // (1700-1300=400), and one at 2300 passes.
            mLastConnectTime = currentTime;
            return;
        }

        mLastConnectTime = currentTime;

        //回调
        final SocketCallback socketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {

                e.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {

                e.onError(new RuntimeException(error));

            }
        };

        //断开socket
        disconnect("connect");
        // Address and port are read after the disconnect, from the current user model, as strings.
        String PrivateIP = VVClient.getUserModel().MediaServerIP;
        String PrivateTCPPort = VVClient.getUserModel().MediaServerPort;

        boolean legalIP = TextUtil.isIpAddress(PrivateIP);
        // The port is only checked when the IP is valid. Either failure goes through the same
        // onFailure path, so the subscriber gets one error message for both cases.
        boolean legalPort = legalIP && TextUtil.isValidPort(PrivateTCPPort);

        // On invalid input the socket has already been disconnected above, so a failed validation
        // still leaves the client disconnected.
        if (!legalIP || !legalPort) {
            socketCallback.onFailure("不合法的流媒体IP或端口");
            return;
        }


        // The connect is posted to the main thread with a 500 ms delay after the disconnect. The
        // Single stays pending until MediaCore invokes socketCallback.
        VVClient.postDelayedToMain(() -> connectSocket(PrivateIP, PrivateTCPPort, socketCallback), 500);
    }

    /**
     * Same flow as connectDefaultServer: 500 ms guard, disconnect, validate, delayed connect. It
     * uses the caller's IP and port instead of the user model's, and connects through connectTcp.
     */
    private static void connectMediaServer(String IP, String Port, SingleEmitter<PBSignal> e) throws Exception {

        // 防止多次重连
        long currentTime = System.currentTimeMillis();
        // Shares mLastConnectTime with connectDefaultServer. A call to either connect overload
        // within 500 ms of the other is rejected here, and the timestamp is updated.
        if (currentTime - mLastConnectTime < 500) {
            DLog.error(ILogKey.createKey(TAG), "return connect");
            e.onError(new RuntimeException("return connect"));
            mLastConnectTime = currentTime;
            return;
        }

        mLastConnectTime = currentTime;

        //回调
        final SocketCallback socketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {

                e.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                e.onError(new RuntimeException(error));

            }
        };

        //断开socket
        DLog.error(ILogKey.appKeyPrefix(), "connect: disconnect");
        // Any existing socket is torn down before validation, so even a rejected address leaves
        // the client disconnected.
        disconnect("connect");

        boolean legalIP = TextUtil.isIpAddress(IP);
        // The port check is short-circuited by an invalid IP, so both problems produce the same
        // failure message.
        boolean legalPort = legalIP && TextUtil.isValidPort(Port);

        if (!legalIP || !legalPort) {
            socketCallback.onFailure("不合法的流媒体IP或端口");
            return;
        }

        // MediaCore.connect runs on the main thread 500 ms after the disconnect, through
        // connectTcp. The subscriber's result arrives only when socketCallback is invoked.
        VVClient.postDelayedToMain(() -> connectTcp(IP, Port, socketCallback), 500);

    }

    /**
     * Opens the TCP connection for connectMediaServer. It differs from connectSocket only in the
     * log key and message.
     */
    private static void connectTcp(String privateIP, String privateTCPPort, SocketCallback socketCallback) {
        DLog.error(ILogKey.appKeyPrefix(), "connect: " + "tcp-ip: " + privateIP + ":" + privateTCPPort);

        // Integer.valueOf is safe to reach only because the caller has already passed the port
        // through TextUtil.isValidPort.
        MediaCore.connect(privateIP, Integer.valueOf(privateTCPPort), socketCallback);

    }

    /**
     * Opens the TCP connection for connectDefaultServer. The port string was validated by the
     * caller before this is posted.
     */
    private static void connectSocket(String privateIP, String privateTCPPort, SocketCallback socketCallback) {

        DLog.error(ILogKey.createKey(TAG), "tcp-ip: " + privateIP + ":" + privateTCPPort);

        MediaCore.connect(privateIP, Integer.valueOf(privateTCPPort), socketCallback);
    }

    /**
     * Builds a LoginModel from the current user's stored account, password, name, token, ID and
     * bound device. It sends the model as a "Login" request and maps the reply or error onto the
     * emitter.
     */
    private static void sendLoginRequest(SingleEmitter<PBSignal> e) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {

                e.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {

                e.onError(new RuntimeException(error));


            }
        };


        DLog.error(ILogKey.createKey(TAG), "send-login-signal-request");
        LoginModel loginModel = new LoginModel();
        loginModel.Account = VVClient.getUserModel().Account;
        loginModel.Password = VVClient.getUserModel().Password;
        loginModel.Name = VVClient.getUserModel().Name;
        loginModel.ToKen = VVClient.getUserModel().ToKen;
        loginModel.UserID = VVClient.getUserModel().UserID;
        loginModel.BindDeviceNumber = VVClient.getUserModel().BindDeviceNumber;
        loginModel.Terminal = TerminalType.AndroidPhone.value;
        String appMode = "release";
        // TerminalVersion is "<app version name>_release", with the suffix fixed to release.
        loginModel.TerminalVersion = String.format("%s_%s", ConfigUtils.getVersionName(VVClient.getInstance().getAppContext()), appMode);
        loginModel.NetWorkType = SharedPrefUtil.getInt("NetWorkType", 3);
        PBSignal signal = PBSignal.createRequest("Login", loginModel);
        // Target 0 with the user's own ID as sender. The Single resolves when MediaCore invokes
        // the callback with the server's reply.
        MediaCore.send(loginModel.UserID, 0, signal, mSocketCallback);
    }

    // 带位置和设备信息的登录
    private static void sendLocationLoginRequest(SingleEmitter<PBSignal> e) throws Exception {

        // Same callback bridge as sendLoginRequest; the reply to this location-aware login
        // completes the Single.
        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {

                e.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {

                e.onError(new RuntimeException(error));
            }
        };

        DLog.error(ILogKey.createKey(TAG), "send-login-signal-request");
        LoginModel loginModel = new LoginModel();
        loginModel.Account = VVClient.getUserModel().Account;
        loginModel.Password = VVClient.getUserModel().Password;
        loginModel.Name = VVClient.getUserModel().Name;
        loginModel.ToKen = VVClient.getUserModel().ToKen;
        loginModel.UserID = VVClient.getUserModel().UserID;
        loginModel.BindDeviceNumber = VVClient.getUserModel().BindDeviceNumber;
        loginModel.Terminal = TerminalType.AndroidPhone.value;
        String appMode = "release";
        loginModel.TerminalVersion = String.format("%s_%s", ConfigUtils.getVersionName(VVClient.getInstance().getAppContext()), appMode);
        loginModel.NetWorkType = SharedPrefUtil.getInt("NetWorkType", 3);
        // Latitude and longitude are copied from the user model as they are when the login is
        // sent, with no freshness check here.
        loginModel.Latitude = VVClient.getUserModel().Latitude;
        loginModel.Longitude = VVClient.getUserModel().Longitude;
        // Device text has the form "MobilePhoneModel:<brand>/<model>,". The trailing comma
        // separates it from the system version part appended next.
        String phoneModel = "MobilePhoneModel:" + SystemUtil.getDeviceBrand() + "/" + SystemUtil.getDeviceModel() + ",";
        String systemVersion = "PhoneSystemVersion:" + SystemUtil.getSystemVersion();
        // createLoginRequest receives an extra descriptor string of the form
        // "TerminalType:AndroidPhoneUDP,MobilePhoneModel:<brand>/<model>,PhoneSystemVersion:<version>"
        // in addition to the model.
        PBSignal signal = PBSignal.createLoginRequest("Login", "TerminalType:AndroidPhoneUDP," + phoneModel + systemVersion, loginModel);
        MediaCore.send(loginModel.UserID, 0, signal, mSocketCallback);
    }

    /**
     * Requests the online user list and passes the raw reply signal to the subscriber, which
     * parses it.
     */
    public static void onLineList(NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendOnLineList(e)), subscriber);
    }

    private static void sendOnLineList(SingleEmitter<PBSignal> e) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {

                e.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {

                e.onError(new RuntimeException(error));
            }
        };

        // "OnLineList" carries no data, so the request is identified by its name alone.
        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("OnLineList", null), mSocketCallback);
    }


    /**
     * Starts a phone-to-phone call to the given user ID. Only the B side is filled in here; the
     * caller's own A-side fields are added in sendCallRequest.
     */
    public static void callPhone(NetworkLifecycle owner, int userID, final SoapSubscriber<PBSignal> subscriber) {

        CallModel callModel = new CallModel();
        callModel.BUserID = userID;
        callModel.BTerminalType = TerminalType.AndroidPhone;
        callModel.CallMode_2 = CallMode.PhoneToPhone;

        callRequest(owner, callModel, subscriber);
    }

    /**
     * Shared entry for every outgoing call helper. The given CallModel is captured and only
     * completed when the Single is subscribed.
     */
    private static void callRequest(NetworkLifecycle owner, CallModel callModel, final SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendCallRequest(callModel, e)), subscriber);
    }

    /**
     * Fills the A side of the call model with the current user, sends a "CallRequest", and
     * completes the Single with the reply. The passed model is changed in place, so callers that
     * keep a reference see the A fields set.
     */
    private static void sendCallRequest(CallModel callModel, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {
                myEmitter.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));
            }
        };

        // The A-side name comes from getUserModel().Name here, while the cancel paths use
        // getUserItem().name.
        callModel.AUserID = VVClient.getUserModel().UserID;
        callModel.AAccount = VVClient.getUserModel().Account;
        callModel.AName = VVClient.getUserModel().Name;
        callModel.ATerminalType = TerminalType.AndroidPhone;

        PBSignal signalTemp = PBSignal.createRequest("CallRequest", callModel);
        // The signal carries the model's own Timeout value, so any timeout set on the CallModel
        // before this point is what the send uses.
        signalTemp.Timeout = callModel.Timeout;

        // Because AUserID was just set to the current user, the target is always
        // callModel.BUserID. For bridge and SLW calls that field is whatever the model holds when
        // only ChannelNumber was set.
        MediaCore.send(VVClient.getUserModel().UserID,
                VVClient.getUserModel().UserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signalTemp, mSocketCallback);
    }

    /**
     * Cancels a phone-to-bridge call addressed by channel number and zone. The channel number is
     * sent as passed, without the prefix trimming that callUserHetian applies.
     */
    public static void callUserHetianCancle(String ChannelNumber, String Zone) {

        CallModel callModel = new CallModel();
        callModel.BTerminalType = TerminalType.SLW;
        callModel.ChannelNumber = ChannelNumber;
        callModel.CallMode_2 = CallMode.PhoneToBridge;
        callModel.Zone = Zone;

        callCancel(callModel);
    }

    /**
     * Starts a phone-to-bridge call with the sub stream. A channel number of the form
     * "<prefix>#<channel>" has the first two characters of its prefix removed before sending.
     */
    public static void callUserHetian(NetworkLifecycle owner, String ChannelNumber, String Zone, final SoapSubscriber<PBSignal> subscriber) {

        CallModel callModel = new CallModel();
        // This call path asks for the "Sub" stream, whereas callSLW asks for "Main".
        callModel.MediaStreamMode = "Sub";

        callModel.BTerminalType = TerminalType.SLW;
        callModel.ChannelNumber = ChannelNumber;

        // Channel numbers without "#" and a null channel number are sent unchanged.
        if (ChannelNumber != null && ChannelNumber.contains("#")) {

            String[] split = ChannelNumber.split("#");

            // Only exactly two parts are rewritten. "A#B#C" splits into three and is left as is.
            // "AB12#" splits into one part, because split drops trailing empty strings, and is
            // also left as is.
            if (split.length == 2) {

                // Drops the first two characters of the first part. Example: "XY1001#05" becomes
                // "1001#05". A first part shorter than two characters makes substring throw
                // StringIndexOutOfBoundsException.
                String localCentralNumber = split[0].substring(2);

                String channelNumber = String.format("%s#%s", localCentralNumber, split[1]);

                callModel.ChannelNumber = channelNumber;
            }

        }

        // Mode and zone are set after the channel rewrite. The whole model is then completed and
        // sent by sendCallRequest.
        callModel.CallMode_2 = CallMode.PhoneToBridge;
        callModel.Zone = Zone;

        callRequest(owner, callModel, subscriber);
    }

    /**
     * Cancels a phone-to-SLW call, identified only by the SLW number in ChannelNumber.
     */
    public static void callSLWCancle(String slwNumber) {

        CallModel callModel = new CallModel();
        callModel.BTerminalType = TerminalType.SLW;
        callModel.ChannelNumber = slwNumber;
        callModel.CallMode_2 = CallMode.PhoneToSLW;

        callCancel(callModel);
    }

    /**
     * Cancels a call to a user on another server. The channel number's second "#" part is parsed
     * as the target user ID.
     */
    public static void callUserInOtherServerCancle(String channelNumber) {

        CallModel callModel = new CallModel();
        callModel.BTerminalType = TerminalType.SLW;
        callModel.ChannelNumber = channelNumber;
        callModel.CallMode_2 = CallMode.PhoneToPhone;

        // A null channelNumber throws NullPointerException. With no "#" the array has one element
        // and BUserID is left as the model gives it.
        String[] ids = channelNumber.split("#");
        if (ids.length >= 2) {

            // Example: "S01#42" gives BUserID 42, which the cancel then uses as the signal target.
            // A non-numeric second part throws NumberFormatException.
            callModel.BUserID = Integer.parseInt(ids[1]);
        }


        callCancel(callModel);
    }

    /**
     * Calls a user on another server through the normal call request. The channel number is kept
     * whole, and its second "#" part is parsed as BUserID so the request goes to that user.
     */
    public static void callUserInOtherServer(NetworkLifecycle owner, String slwNumber, final SoapSubscriber<PBSignal> subscriber) {

        CallModel callModel = new CallModel();
        callModel.BTerminalType = TerminalType.SLW;
        callModel.ChannelNumber = slwNumber;
        callModel.CallMode_2 = CallMode.PhoneToPhone;

        // As in the cancel version, "S01#42" yields BUserID 42. Here the parse runs outside the
        // Single, so a bad number throws to the caller directly.
        String[] ids = slwNumber.split("#");
        if (ids.length >= 2) {

            callModel.BUserID = Integer.parseInt(ids[1]);
        }

        callRequest(owner, callModel, subscriber);
    }

    /**
     * Starts a phone-to-SLW call on the main stream, addressed by the SLW number alone.
     */
    public static void callSLW(NetworkLifecycle owner, String slwNumber, final SoapSubscriber<PBSignal> subscriber) {

        CallModel callModel = new CallModel();


        // Requests the "Main" media stream; the bridge call path requests "Sub".
        callModel.MediaStreamMode = "Main";

        callModel.BTerminalType = TerminalType.SLW;
        callModel.ChannelNumber = slwNumber;

        callModel.CallMode_2 = CallMode.PhoneToSLW;


        callRequest(owner, callModel, subscriber);
    }

    /**
     * Calls a known user. The user's ID, account and name become the B side, and a ChannelNumber
     * is added when the user has a Master value.
     */
    public static void callUser(NetworkLifecycle owner, UserModel userItem, final SoapSubscriber<PBSignal> subscriber) {

        CallModel callModel = new CallModel();
        callModel.BUserID = userItem.UserID;
        callModel.BAccount = userItem.Account;
        callModel.BName = userItem.Name;
        callModel.BTerminalType = TerminalType.AndroidPhone;

        callModel.CallMode_2 = CallMode.PhoneToPhone;

        String master = userItem.Master;
        // Example: Master "M7" and UserID 42 give ChannelNumber "M7#42". An empty or null Master,
        // per TextUtil.isEmpty, leaves ChannelNumber unset.
        if (!TextUtil.isEmpty(master)) {

            String channel = String.format("%s#%s", master, userItem.UserID);

            callModel.ChannelNumber = channel;
        }

        callRequest(owner, callModel, subscriber);
    }

    /**
     * Completes the A side of a prepared cancel model with the current user and sends "CallCancel"
     * as a message without awaiting a reply.
     */
    private static void callCancel(CallModel callModel) {

        callModel.AUserID = VVClient.getUserModel().UserID;
        callModel.AAccount = VVClient.getUserModel().Account;
        // A-side name is read from getUserItem().name, matching callCancel(UserModel) and
        // callLiveRecord.
        callModel.AName = VVClient.getUserItem().name;
        callModel.ATerminalType = TerminalType.AndroidPhone;


        // Cancels are built with createMassage while call requests use createRequest, and the
        // callback below is null.
        PBSignal signalTemp = PBSignal.createMassage("CallCancel", callModel);

        signalTemp.Timeout = callModel.Timeout;
        // AUserID equals the current user, so the target is BUserID. For SLW and bridge cancels
        // that never set BUserID, it is whatever value the model holds by default.
        MediaCore.send(VVClient.getUserModel().UserID,
                VVClient.getUserModel().UserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signalTemp, null);
    }

    /**
     * Cancels a phone-to-phone call to the selected user, building the full A and B sides itself
     * instead of going through the private callCancel.
     */
    public static void callCancel(UserModel selectedUserModel) {

        CallModel callModel = new CallModel();
        callModel.AUserID = VVClient.getUserModel().UserID;
        callModel.AAccount = VVClient.getUserModel().Account;
        callModel.AName = VVClient.getUserItem().name;
        callModel.ATerminalType = TerminalType.AndroidPhone;
        callModel.BUserID = selectedUserModel.UserID;
        callModel.BAccount = selectedUserModel.Account;
        callModel.BName = selectedUserModel.Name;
        callModel.BTerminalType = TerminalType.AndroidPhone;
        callModel.CallMode_2 = CallMode.PhoneToPhone;

        // Same message type and fire-and-forget send as the private callCancel, with the target
        // resolving to the selected user's ID.
        PBSignal signalTemp = PBSignal.createMassage("CallCancel", callModel);

        signalTemp.Timeout = callModel.Timeout;
        MediaCore.send(VVClient.getUserModel().UserID,
                VVClient.getUserModel().UserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signalTemp, null);
    }

    /**
     * Sends "CallReady" for an existing call model to the other party: to BUserID when the current
     * user is A, otherwise to AUserID.
     */
    public static void callReady(CallModel callModel) {

        PBSignal signalTemp = PBSignal.createMassage("CallReady", callModel);

        MediaCore.send(VVClient.getUserModel().UserID,
                VVClient.getUserModel().UserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signalTemp, null);
    }

    /**
     * Sends "CallClosure" to the other party of the call. The model is sent unchanged, so its A
     * and B fields decide the target.
     */
    public static void callClosure(CallModel callModel) {


        PBSignal signalTemp = PBSignal.createMassage("CallClosure", callModel);

        MediaCore.send(VVClient.getUserModel().UserID,
                VVClient.getUserModel().UserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signalTemp, null);
    }

    /**
     * Answers an incoming call. The reply goes to the party other than the current user, which for
     * a received call is normally the caller in AUserID.
     */
    public static void callAnswer(CallModel callModel, PBSignal signal) {

        int myUserID = VVClient.getUserModel().UserID;

        // Meeting invitations are handled separately: accepting replies to the received signal,
        // refusing sends a new "MeetingRefuse" request.
        if (callModel.CallMode_2 == CallMode.Meeting) {
            // The model's AAccount is copied into MeetingID before either meeting branch builds
            // its signal, so both the accept and the refuse carry it.
            callModel.MeetingID = callModel.AAccount;
            if (callModel.IsAccept) {

                signal = PBSignal.createResponse(signal, true, callModel.Msg, callModel);

            } else {

                // A refused meeting does not reply to the original signal; the signal parameter is
                // replaced by a new request.
                signal = PBSignal.createRequest("MeetingRefuse", callModel);
            }


        } else {
            // Non-meeting calls always reply to the received signal, with IsAccept as the success
            // flag and Msg as the message.
            signal = PBSignal.createResponse(signal, callModel.IsAccept, callModel.Msg, callModel);
        }

        // The user ID is read once into myUserID and used for both the sender and the target
        // choice.
        MediaCore.send(myUserID, myUserID == callModel.AUserID ? callModel.BUserID : callModel.AUserID, signal, null);


    }

    /**
     * Sends a "Penetrate" message from fromId to toId carrying only the current account, password
     * and name. No subscriber is passed, so subscribe substitutes an EmptySubscriber and the reply
     * is discarded.
     */
    public static void sendUniversalData(NetworkLifecycle owner, int fromId, int toId) {
        LoginModel loginModelTemp = new LoginModel();
        loginModelTemp.Account = VVClient.getUserModel().Account;
        loginModelTemp.Password = VVClient.getUserModel().Password;
        loginModelTemp.Name = VVClient.getUserModel().Name;

        // The LoginModel is built on the caller's thread before subscribe, while the send itself
        // runs later on the io scheduler.
        subscribe(owner, Single.create(e ->
                Request.sendPenetrate(fromId, toId, loginModelTemp, e)), null);
    }

    /**
     * The emitter is a raw SingleEmitter, so the reply is passed through without its type being
     * checked.
     */
    private static void sendPenetrate(int fromId, int toId, LoginModel data, SingleEmitter myEmitter) throws Exception {

        SocketCallback socketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {
                myEmitter.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {


                myEmitter.onError(new RuntimeException(error));

            }
        };

        PBSignal signalTemp = PBSignal.createMassage("Penetrate", data);

        // Unlike most sends here, both sender and target come from the caller instead of the
        // current user and 0.
        MediaCore.send(fromId, toId, signalTemp, socketCallback);
    }

    /**
     * Bridges the "RaiseHandsSpeak" reply to the handUp subscriber.
     */
    private static void sendRaiseHandsSpeak(SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {
                myEmitter.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {

                myEmitter.onError(new RuntimeException(error));

            }
        };

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("RaiseHandsSpeak", null), mSocketCallback);

    }

    /**
     * Tells the server the current user's suspended-join status for a meeting with an
     * "UserSuspendedJoinMeeting" message and does not wait for a reply.
     */
    public static void changeJoinMeetingStatus(int status) {

        EnterModel enterModel = new EnterModel();
        enterModel.UserId = VVClient.getUserModel().UserID;
        enterModel.Status = status;
        PBSignal signal = PBSignal.createMassage("UserSuspendedJoinMeeting", enterModel);
        // A 30 second timeout is set explicitly, instead of relying on a model's Timeout as the
        // call helpers do.
        signal.Timeout = 30;

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                signal, null);


    }

    /**
     * Sends a "QueryMeetingStatus" message with the user ID and a 30 second timeout. Any answer is
     * handled outside this class since no callback is passed.
     */
    public static void queryMeetingStatus() {
        EnterModel enterModel = new EnterModel();
        enterModel.UserId = VVClient.getUserModel().UserID;


        PBSignal signal = PBSignal.createMassage("QueryMeetingStatus", enterModel);
        signal.Timeout = 30;

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                signal, null);
    }

    /**
     * Passes the token and IDs straight to MediaCore.check. secretReLogin calls it after a
     * successful connect and waits for the resulting CheckEvent.
     */
    public static void check(String Token, int UserID, String TouserID) {
        MediaCore.check(Token, UserID, TouserID);
    }

    /**
     * Sends a terminal call command with fixed short constants and the caller's channel handle,
     * control type and data. The reply goes to responseCallback directly, without the Rx wrapper.
     */
    public static void sendTerminalCallCommand(String channelsHandle, int controlType, short data, SocketCallback responseCallback) {

        // The numeric arguments are fixed values passed to createCommandTerminalCall. Only
        // controlType and data vary between calls.
        MediaCore.send(VVClient.getUserModel().UserID, 0,
                PBSignal.createCommandTerminalCall(channelsHandle, (short) 16385, (short) 57,
                        (short) (64), controlType, (short) 5, data), responseCallback);

    }

    /**
     * Sends a call command for the given channel and device handle. The factory's final boolean is
     * always false here, and the reply goes straight to responseCallback.
     */
    public static void sendCallCommand(String channelsHandle, long jDeviceHandle, short iLockProperty, int controlType, SocketCallback responseCallback) {


        MediaCore.send(VVClient.getUserModel().UserID, 0,
                PBSignal.createCallCommand(channelsHandle, jDeviceHandle, iLockProperty, controlType, false), responseCallback);
    }

    /**
     * Sends a channel connect command with the given handle, PID, connect type, default channel
     * and UDP port. The factory's final flag is false.
     */
    public static void sendCommand(String ChannelsHandle, int PID, short ConnectType, short DefaultChannel, short VgwUDPPort, SocketCallback responseCallback) {
        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createCommand(ChannelsHandle, PID, ConnectType, DefaultChannel, VgwUDPPort, false), responseCallback);
    }

    /**
     * Overload that builds the command from gateway and server identifiers, a logon status and
     * IsChange instead of handles and ports. It is sent the same way, with its callback.
     */
    public static void sendCommand(String TVG, String UGW, String CMS, String Channel, String CTMain,
                                   int LogonStatus, String VMU, String VSU, boolean IsChange,
                                   SocketCallback connectChannelSocketCallback) {
        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createCommand(TVG, UGW, CMS, Channel, CTMain, LogonStatus, VMU, VSU, IsChange), connectChannelSocketCallback);
    }

    /**
     * Joins a chat room by number and passes the reply signal to the subscriber on the main
     * thread.
     */
    public static void joinChatRoom(String chatRoomNumber, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendJoinChatRoom(chatRoomNumber, e)), subscriber);

    }

    /**
     * Sends "InRoom" with the room number as data. The emitter is completed before the result is
     * logged.
     */
    private static void sendJoinChatRoom(String chatRoomNumber, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------joinChatRoom---- onSuccess----------" + result.toString());

            }

            @Override
            public void onFailure(String error) {

                myEmitter.onError(new RuntimeException(error));
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------joinChatRoom---- onFailure----------" + error);
            }
        };

        // The room number string itself is the request payload; no model wraps it.
        PBSignal pbSignal = PBSignal.createRequest("InRoom", chatRoomNumber);
        DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------joinChatRoom--------------" + pbSignal.toString());

        MediaCore.send(VVClient.getUserModel().UserID, 0, pbSignal, mSocketCallback);
    }


    /**
     * Leaves a chat room by number and reports the server's reply to the subscriber.
     */
    public static void leaveChatRoom(String chatRoomNumber, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.leaveChatRoomRequest(chatRoomNumber, e)), subscriber);

    }

    /**
     * Sends "OutRoom" with the room number and bridges the reply. On failure the error string is
     * logged after the emitter has already received it.
     */
    private static void leaveChatRoomRequest(String data, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------leaveChatRoom---- onSuccess----------" + result.toString());

            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------leaveChatRoom---- onFailure----------" + error.toString());

            }
        };

        // The payload is the room number passed in as data, mirroring the "InRoom" join request.
        PBSignal pbSignal = PBSignal.createRequest("OutRoom", data);
        DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request---leaveChatRoom------------------" + pbSignal.toString());

        MediaCore.send(VVClient.getUserModel().UserID, 0, pbSignal, mSocketCallback);
    }

    /**
     * Sends chat text to one user through sendChatRoomMsgToUser. Note the argument order changes:
     * the private method takes the content first and the user ID second.
     */
    public static void sendMsgToChatUserRoomMsg(String userID, String content, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendChatRoomMsgToUser(content, userID, e)), subscriber);
    }

    /**
     * Sends chat text to one user with a plain "ToUserMsg" request that does not embed sender and
     * receiver IDs in the signal. Content and ID are swapped when calling sendChatUserMsg.
     */
    public static void sendMagToChatUser(String userID, String content, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendChatUserMsg(content, userID, e)), subscriber);
    }

    /**
     * Sends a map payload as a "ToChatRoomMsg" message to the given user ID.
     */
    public static void sendMagToChatRoomMsg(String userID, Map<String, Object> data, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendChatRoomMap(data, userID, e)), subscriber);
    }

    //聊天室的发送消息方式
    private static void sendChatRoomMsgToUser(String data, String userId, SingleEmitter<PBSignal> myEmitter) throws Exception {

        // Same callback bridge; logging happens before the emitter so the result is recorded even
        // if the subscriber throws on delivery.
        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------sendMagToChatRoom---- onSuccess----------" + result.toString());
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------sendMagToChatRoom---- onFailure----------" + error);
                myEmitter.onError(new RuntimeException(error));

            }
        };

        DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request---------------------\n" + data);

        // createMessageToUser embeds both the sender's and receiver's IDs. userId must be a
        // decimal integer string, or parseInt throws, and Single.create routes the exception to
        // the subscriber's error path.
        PBSignal pbSignal = PBSignal.createMessageToUser("ToUserMsg", data, VVClient.getUserModel().UserID, Integer.parseInt(userId));

        // The receiver ID is parsed a second time for the send target and is the same value as the
        // one placed in the signal.
        MediaCore.send(VVClient.getUserModel().UserID, Integer.parseInt(userId), pbSignal, mSocketCallback);
    }


    //聊天室的发送消息方式：
    private static void sendChatRoomMap(Map data, String userId, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------sendMagToChatRoom---- onSuccess----------" + result.toString());
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------sendMagToChatRoom---- onFailure----------" + error);
                myEmitter.onError(new RuntimeException(error));

            }
        };

        DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request---------------------\n" + data);

        // The map becomes the message body. The target user ID is parsed from the string, and a
        // non-numeric ID fails the Single before anything is sent.
        PBSignal pbSignal = PBSignal.createMassage("ToChatRoomMsg", data);

        MediaCore.send(VVClient.getUserModel().UserID, Integer.parseInt(userId), pbSignal, mSocketCallback);
    }

    /**
     * Sends "ToUserMsg" as a plain request whose signal holds only the text. The receiver is given
     * only as MediaCore's send target.
     */
    private static void sendChatUserMsg(String data, String userId, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                DLog.error(ILogKey.createKey(TAG), "sendMagToChatUser-request-------sendMagToChatUser---- onSuccess----------" + result.toString());
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatUser-request-------sendMagToChatRoom---- onFailure----------" + error);
                myEmitter.onError(new RuntimeException(error));

            }
        };


        // createRequest is used without IDs, unlike sendChatUserRequestMsg, which uses
        // createRequestToUser with sender and receiver.
        PBSignal pbSignal = PBSignal.createRequest("ToUserMsg", data);
        DLog.error(ILogKey.createKey(TAG), "sendMagToChatUser-request---------------------" + "key" + pbSignal.Key + "\n" + data);
        MediaCore.send(VVClient.getUserModel().UserID, Integer.parseInt(userId), pbSignal, mSocketCallback);
    }

    /**
     * Sends chat text to one user with sender and receiver IDs embedded in the signal. The
     * arguments are reordered to content then user ID for sendChatUserRequestMsg.
     */
    public static void sendMsgToChatUser(String userID, String content, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendChatUserRequestMsg(content, userID, e)), subscriber);
    }

    /**
     * Builds a "ToUserMsg" through createRequestToUser and logs the signal Key with the text, so a
     * reply can be matched to its log line.
     */
    private static void sendChatUserRequestMsg(String data, String userId, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                DLog.error(ILogKey.createKey(TAG), "sendMagToChatUser-request-------sendMagToChatUser---- onSuccess----------" + result.toString());
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatUser-request-------sendMagToChatRoom---- onFailure----------" + error);
                myEmitter.onError(new RuntimeException(error));

            }
        };

        // A non-numeric userId makes parseInt throw before the send, and that exception becomes
        // the Single's error.
        PBSignal pbSignal = PBSignal.createRequestToUser("ToUserMsg", data, VVClient.getUserModel().UserID, Integer.parseInt(userId));
        DLog.error(ILogKey.createKey(TAG), "sendMagToChatUser-request---------------------" + "key" + pbSignal.Key + "\n" + data);
        MediaCore.send(VVClient.getUserModel().UserID, Integer.parseInt(userId), pbSignal, mSocketCallback);
    }

    /**
     * Sends a push message with a title and content to one user. The parameters are reordered to
     * content, title, user ID for sendPushMsg2.
     */
    public static void sendPushMsg(String title, String userID, String content, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {

        subscribe(owner, Single.create(e ->
                Request.sendPushMsg2(content, title, userID, e)), subscriber);
    }

    /**
     * Builds a "PushUserMsg" signal with content, title, sender ID and parsed receiver ID, and
     * sends it to that receiver.
     */
    private static void sendPushMsg2(String data, String title, String userId, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------sendMagToChatRoom---- onSuccess----------" + result.toString());
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request-------sendMagToChatRoom---- onFailure----------" + error);
                myEmitter.onError(new RuntimeException(error));

            }
        };

        DLog.error(ILogKey.createKey(TAG), "sendMagToChatRoom-request---------------------\n" + data);

        // The receiver ID is parsed once for the signal and again for the send target, so both
        // always agree.
        PBSignal pbSignal = PBSignal.createPushMsg("PushUserMsg", data, title, VVClient.getUserModel().UserID, Integer.parseInt(userId));

        MediaCore.send(VVClient.getUserModel().UserID, Integer.parseInt(userId), pbSignal, mSocketCallback);
    }


    /**
     * Sends a chat request with a caller-chosen name and payload to target 0. The caller's
     * callback is used directly, without threading or Rx.
     */
    public static void sendChatMsg(String msgName, Object msg, SocketCallback callback) {

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest(msgName, msg), callback);

    }


    /**
     * Like sendChatMsg but passes an extra add-or-remove string to the request factory. The
     * callback again receives the reply on whatever thread MediaCore uses.
     */
    public static void sendChatMsgAddOrRemove(String msgName, Object msg, String addOrRemove,
                                              SocketCallback callback) {

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest(msgName, msg, addOrRemove), callback);
    }

    /**
     * Sends the thumbnail string as a "LivePublishThumbnail" message with no reply expected.
     */
    public static void livePublishThumbnail(String thumbnail) {
        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createMassage("LivePublishThumbnail", thumbnail), null);
    }


    /**
     * Requests the list of live streams and gives the raw reply signal to the subscriber.
     */
    public static void getLiveList(NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendLiveList(e)), subscriber);

    }

    /**
     * "LiveList" carries no data; the reply completes the Single.
     */
    private static void sendLiveList(SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LiveList", null), mSocketCallback);


    }

    /**
     * Stops the current user's live publishing and reports the server's reply to the subscriber.
     */
    public static void livePublishStop(NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendLivePublishStop(e)), subscriber);
    }

    /**
     * Fire-and-forget variant of livePlayStop: sends the same "LivePlayStop" request but ignores
     * any reply.
     */
    public static void livePlayStop(LivePlayModel livePlayModel) {

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePlayStop", livePlayModel), null);


    }


    /**
     * Rx variant of livePlayStop, for callers that must wait for the server to confirm the stop.
     */
    public static void livePlayStop(NetworkLifecycle owner, LivePlayModel livePlayModel, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendLivePlayStop(livePlayModel, e)), subscriber);
    }

    /**
     * Starts playback of a live stream described by the model and reports the reply.
     */
    public static void livePlayStart(NetworkLifecycle owner, LivePlayModel livePlayModel, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendLivePlayStart(livePlayModel, e)), subscriber);

    }

    /**
     * Forwards an already built signal unchanged from the current user to target 0, with no reply
     * handling.
     */
    public static void gisTransforEvent(PBSignal responseMsg) {

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                responseMsg, null);
    }

    /**
     * Same as the PBSignal overload, taking the signal out of the event first. A null event signal
     * is passed to MediaCore as is.
     */
    public static void gisTransforEvent(GisTransforEvent gisTransforEvent) {
        PBSignal responseMsg = gisTransforEvent.signal;
        MediaCore.send(VVClient.getUserModel().UserID, 0,
                responseMsg, null);
    }

    /**
     * Sends a "VideoControl" message whose body is a map with one "open" entry holding the number
     * as a string, for example 1 becomes {"open": "1"}.
     */
    public static void videoControl(int body) {

        Map map = new HashMap<>();
        // The empty-string concatenation turns the int into its decimal text, so the map value is
        // always a String.
        map.put("open", "" + body);

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                PBSignal.createMassage("VideoControl", map), null);
    }

    /**
     * Sends a "ChangeVideo" request with the given number and no callback, so the outcome is not
     * reported here.
     */
    public static void changeVideo(String num) {
        ChangeVideoModel changeVideoModel = new ChangeVideoModel();
        changeVideoModel.Number = num;
        PBSignal signal = PBSignal.createRequest("ChangeVideo", changeVideoModel);
        MediaCore.send(VVClient.getUserModel().UserID, 0, signal, null);
    }

    /**
     * Sends a "LivePlayRequest" for the given model and reports the reply, separate from the
     * LivePlayStart request below.
     */
    public static void livePlayRequest(NetworkLifecycle owner, LivePlayModel livePlayModel, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendLivePlayRequest(livePlayModel, e)), subscriber);

    }

    /**
     * Bridges the reply of the Rx "LivePlayStop" request to the subscriber.
     */
    private static void sendLivePlayStop(LivePlayModel livePlayModel, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePlayStop", livePlayModel), mSocketCallback);


    }

    /**
     * Requests the message count with "GetMessageNumberReq" and reports the reply.
     */
    public static void getMessageNumberReq(NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {

        subscribe(owner, Single.create(e ->
                sendGetMessageNumber(e)), subscriber);
    }

    /**
     * Uses the MediaCore.send overload that takes an extra int argument before the callback; every
     * other send in this class uses the four-argument form.
     */
    private static void sendGetMessageNumber(SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        // The 6 is passed as a fixed value to that overload and does not depend on any input.
        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("GetMessageNumberReq", null), 6, mSocketCallback);


    }

    /**
     * Sends "LivePlayStart" with the caller's model and completes the Single with the reply.
     */
    private static void sendLivePlayStart(LivePlayModel livePlayModel, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePlayStart", livePlayModel), mSocketCallback);


    }

    /**
     * Sends "LivePlayRequest" with the model; the subscriber receives the raw reply signal.
     */
    private static void sendLivePlayRequest(LivePlayModel livePlayModel, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePlayRequest", livePlayModel), mSocketCallback);


    }

    /**
     * Sends "LivePublishStop" with no data. The server identifies the stream from the sender,
     * since no channel is given.
     */
    private static void sendLivePublishStop(SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePublishStop", null), mSocketCallback);


    }

    /**
     * Starts publishing the phone's live stream in the given mode, with flags for recording to HLW
     * and SLW, and reports the reply.
     */
    public static void livePublishStart(NetworkLifecycle owner, LiveMode liveMode, boolean hlwIsOpen, boolean slwIsOpen, SoapSubscriber<PBSignal> subscriber) {


        subscribe(owner, Single.create(e ->
                Request.sendLivePublishStart(liveMode, hlwIsOpen, slwIsOpen, e)), subscriber);

    }

    /**
     * Same as livePublishStart but also sends an RTMP URL with the publish request.
     */
    public static void liveRtmpPublishStart(NetworkLifecycle owner, LiveMode liveMode, boolean hlwIsOpen, boolean slwIsOpen, String rtmpUrl, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendRtmpPublishStart(liveMode, hlwIsOpen, slwIsOpen, rtmpUrl, e)), subscriber);
    }

    /**
     * Builds the same LivePublishModel as sendLivePublishStart and additionally sets LiveUrl. Both
     * send a request named "LivePublishStart".
     */
    private static void sendRtmpPublishStart(LiveMode publicOrPrivate, boolean hlwIsOpen, boolean slwIsOpen, String rtmpUrl, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };

        LivePublishModel livePublishModel = new LivePublishModel();
        livePublishModel.Mode = publicOrPrivate;
        livePublishModel.ChannelNumber = String.valueOf(VVClient.getUserModel().UserID);
        livePublishModel.Source = LiveSource.Phone;
        livePublishModel.RecordToHLW = hlwIsOpen;
        livePublishModel.RecordToSLW = slwIsOpen;
        // This LiveUrl assignment is the only difference from the non-RTMP publish path.
        livePublishModel.LiveUrl = rtmpUrl;

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePublishStart", livePublishModel), mSocketCallback);

    }

    /**
     * Publishes under a channel number equal to the current user ID, so a user has one publish
     * channel. The source is always Phone.
     */
    private static void sendLivePublishStart(LiveMode publicOrPrivate, boolean hlwIsOpen, boolean slwIsOpen, SingleEmitter<PBSignal> myEmitter) throws Exception {

        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {


                myEmitter.onSuccess(result);


            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));


            }
        };


        LivePublishModel livePublishModel = new LivePublishModel();
        livePublishModel.Mode = publicOrPrivate;
        // Example: user ID 42 publishes on ChannelNumber "42".
        livePublishModel.ChannelNumber = String.valueOf(VVClient.getUserModel().UserID);
        livePublishModel.Source = LiveSource.Phone;
        livePublishModel.RecordToHLW = hlwIsOpen;
        livePublishModel.RecordToSLW = slwIsOpen;

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("LivePublishStart", livePublishModel), mSocketCallback);

    }

    /**
     * Asks to switch the media stream mode for a given user and reports the reply.
     */
    public static void switchStream(NetworkLifecycle owner, int userId, MSMediaStreamMode mediaStreamMode, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendStreamMode(userId, mediaStreamMode, e)), subscriber);
    }

    /**
     * Unlike most requests here, the target is the given userId instead of 0.
     */
    private static void sendStreamMode(int userId, MSMediaStreamMode data, SingleEmitter<PBSignal> myEmitter) throws Exception {

        SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));

            }
        };

        // The MSMediaStreamMode object is sent as the payload of a "MediaStreamMode" request.
        MediaCore.send(VVClient.getUserModel().UserID, userId, PBSignal.createRequest("MediaStreamMode", data), mSocketCallback);

    }

    /**
     * Sends a "CallRecord" request with the given record model and returns the reply to the
     * subscriber.
     */
    public static void callRecord(NetworkLifecycle owner, CallRecordModel callRecordModel, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendCallRecord(callRecordModel, e)), subscriber);

    }

    /**
     * Callback bridge for "CallRecord"; the target is 0 and the sender is the current user.
     */
    private static void sendCallRecord(CallRecordModel callRecordModel, SingleEmitter<PBSignal> myEmitter) throws Exception {

        SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {
                myEmitter.onSuccess(result);

            }

            @Override
            public void onFailure(String error) {
                myEmitter.onError(new RuntimeException(error));

            }
        };

        MediaCore.send(VVClient.getUserModel().UserID, 0, PBSignal.createRequest("CallRecord", callRecordModel), mSocketCallback);

    }

    /**
     * Sends a map payload as a "ToCallMsg" request to a user whose ID is given as a string.
     */
    public static void sendCallMsg(String toUserID, Map<String, Object> msg, NetworkLifecycle owner, SoapSubscriber<PBSignal> subscriber) {
        subscribe(owner, Single.create(e ->
                Request.sendCallMsg2(msg, toUserID, e)), subscriber);
    }

    /**
     * Logs the payload, then sends it. A non-numeric toUserId throws before the send and becomes
     * the Single's error.
     */
    private static void sendCallMsg2(Map data, String toUserId, SingleEmitter<PBSignal> myEmitter) throws Exception {
        final SocketCallback mSocketCallback = new SocketCallback() {
            @Override
            public void onSuccess(PBSignal result) {
                DLog.error(ILogKey.createKey(TAG), "sendCallMsg-request-------sendCallMsg---- onSuccess----------" + result.toString());
                myEmitter.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                DLog.error(ILogKey.createKey(TAG), "sendCallMsg-request-------sendCallMsg---- onFailure----------" + error);
                myEmitter.onError(new RuntimeException(error));
            }
        };

        DLog.error(ILogKey.createKey(TAG), "sendCallMsg-request---------------------\n" + data);

        PBSignal pbSignal = PBSignal.createRequest("ToCallMsg", data);

        // The receiver is only the send target; the signal built by createRequest does not carry
        // it.
        MediaCore.send(VVClient.getUserModel().UserID, Integer.parseInt(toUserId), pbSignal, mSocketCallback);

    }

    /**
     * Forwards data to the SLW number currently held by VVClient as an "SLWTransmit" message.
     */
    public static void gisSLWTransmit(String data) {
        TransmitModel transmitModel = new TransmitModel();
        transmitModel.SLWNumber = VVClient.getInstance().getGisSLWNumber();
        transmitModel.Data = data;

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                PBSignal.createMassage("SLWTransmit", transmitModel), null);
    }

    /**
     * Requests one packet of a transmitted message, identified by message number and packet
     * number, from the current GIS SLW number.
     */
    public static void gisSLWTransmitPacketReq(String msgNumber, int packetNumber) {
        TransmitPacketReqModel transmitPacketReqModel = new TransmitPacketReqModel();
        transmitPacketReqModel.SLWNumber = VVClient.getInstance().getGisSLWNumber();
        transmitPacketReqModel.MsgNumber = msgNumber;
        transmitPacketReqModel.PacketNumber = packetNumber;

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                PBSignal.createMassage("SLWTransmitPacketReq", transmitPacketReqModel), null);
    }

    /**
     * Sends a "SLWTransmitRsp" message carrying the data to the current GIS SLW number, built the
     * same way as gisSLWTransmit.
     */
    public static void gisSLWTransmitRsp(String data) {

        TransmitModel transmitModel = new TransmitModel();
        transmitModel.SLWNumber = VVClient.getInstance().getGisSLWNumber();
        transmitModel.Data = data;

        MediaCore.send(VVClient.getUserModel().UserID, 0,
                PBSignal.createMassage("SLWTransmitRsp", transmitModel), null);
    }

    /**
     * Runs after a CheckEvent with result "OK": logs in again with location details, then sends a
     * heartbeat, posts ReLoginSuccessEvent and clears the reconnecting flag.
     */
    private static void onCallbackOK() {

        DLog.error(ILogKey.createKey(TAG), "onCallBackOK-recon");

        // VVClient is the lifecycle owner, so the login subscription lives as long as the client
        // and not a screen.
        Request.login(VVClient.getInstance(), new SoapSubscriber<PBSignal>() {
            @Override
            public void onFailure(String error) {

                // A failed login clears both reLoginPending and the reconnecting flag, so another
                // reconnect attempt can start.
                VVClient.reLoginPending = false;
                VVClient.getInstance().setReconnecting(false);

            }

            @Override
            public void onSuccess(PBSignal signal) {

                // The heartbeat is sent before ReLoginSuccessEvent is posted, so listeners of that
                // event see a session that has already resumed heartbeats.
                Request.heart();


                RxBus.getInstance().postEvent(new ReLoginSuccessEvent());


                VVClient.getInstance().setReconnecting(false);
            }
        });
    }

    /**
     * Installs a one-shot listener for CheckEvent on the RxBus and replaces any earlier listener.
     * Events arrive on the main thread.
     */
    private static void registerRxBus() {

        // Disposing the previous subscription first keeps at most one listener active, so repeated
        // secretReLogin calls do not run onCallbackOK more than once per event.
        if (mCheckDisposable != null) {
            mCheckDisposable.dispose();
        }

        // The bus is observed for every RxEvent; the type filter happens inside accept.
        mCheckDisposable = RxBus.getInstance().observe(RxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {


                        // Events other than CheckEvent are ignored, and the listener stays
                        // registered until a CheckEvent arrives.
                        if (rxEvent != null && rxEvent instanceof CheckEvent) {

                            final CheckEvent checkEvent = (CheckEvent) rxEvent;

                            // The listener removes itself before acting on the result, so later
                            // CheckEvents are not handled until registerRxBus is called again.
                            if (mCheckDisposable != null) {
                                mCheckDisposable.dispose();
                                mCheckDisposable = null;
                            }

                            // Only a result equal to "OK" continues to login. Any other value,
                            // including null as TextUtil.isEqual treats it, ends the reconnect
                            // attempt.
                            if (TextUtil.isEqual(checkEvent.result, "OK")) {

                                onCallbackOK();

                            } else {

                                // Clearing both flags marks the reconnect as finished without
                                // success.
                                VVClient.reLoginPending = false;
                                VVClient.getInstance().setReconnecting(false);
                            }
                        }

                    }
                });
    }


    /**
     * Sends a "Heart" message through MediaCore.heart instead of send. The reconnect paths call it
     * after a successful login.
     */
    public static void heart() {


        PBSignal signal = PBSignal.createMassage("Heart", null);
        MediaCore.heart(VVClient.getUserModel().UserID, signal);
    }


    /**
     * Reconnects to the stored server and, if that succeeds, logs in again, sends a heartbeat,
     * posts ReLoginSuccessEvent and clears the reconnecting flag. synchronized only covers
     * starting this chain; the connect and login run asynchronously after the method returns.
     */
    public static synchronized void reLogin() {

        DLog.error(ILogKey.createKey(TAG), "reLogin-by-vvclient");
        // Uses the default-server connect, so it is subject to the 500 ms guard, and a call too
        // soon after another connect fails with "return connect".
        connect(new SoapSubscriber<PBSignal>() {
            @Override
            public void onFailure(String error) {
                VVClient.getInstance().setReconnecting(false);
            }

            @Override
            public void onSuccess(PBSignal signal) {

                // Login starts only after the socket connect reported success, because it is
                // called inside this onSuccess.
                Request.login(VVClient.getInstance(), new SoapSubscriber<PBSignal>() {
                    @Override
                    public void onFailure(String error) {

                        VVClient.reLoginPending = false;
                        VVClient.getInstance().setReconnecting(false);

                    }

                    @Override
                    public void onSuccess(PBSignal signal) {

                        Request.heart();

                        RxBus.getInstance().postEvent(new ReLoginSuccessEvent());

                        VVClient.getInstance().setReconnecting(false);
                    }
                });
            }
        });

    }


    public static synchronized void secretReLogin() {

        // The RxBus listener is registered before connecting, so it is already listening when the
        // CheckEvent for the check sent on connect success is posted. Each call replaces any earlier
        // listener, and the listener is removed after the first CheckEvent.
        registerRxBus();

        // A failed connect clears reLoginPending and the reconnecting flag. The RxBus listener
        // stays registered, since no CheckEvent will arrive for it to remove itself.
        connect(new SoapSubscriber<PBSignal>() {
            @Override
            public void onFailure(String error) {

                VVClient.reLoginPending = false;
                VVClient.getInstance().setReconnecting(false);
            }

            // On connect success only the check is sent; login happens later in onCallbackOK once
            // the CheckEvent with "OK" arrives. The user ID is passed both as an int and as its
            // decimal text.
            @Override
            public void onSuccess(PBSignal signal) {

                //连接成功发送验证的Request
                Request.check(VVClient.getUserModel().ToKen, VVClient.getUserModel().UserID, "" + VVClient.getUserModel().UserID);
            }
        });
    }
}
