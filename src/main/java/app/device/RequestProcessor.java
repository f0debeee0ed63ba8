package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.net.protocol.OperCmds;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.base.net.response.info.OperInfo;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one operation to the management server and reads its reply (protocol V2: JSON over
 * HTTP POST). The request is what the function code's builder writes (see buildRequest), or the
 * common RequestInfoModel for the code with the bundle's values as data; it goes to the server
 * address that ServerInfo holds.
 *
 * The reply is a JSON object: "result" (1 for success), "flowNum", "timeZone", "uid", an
 * optional "nextAction" object (excuteFlag, nextFlowNum, excuteType, duty) and optional "data"
 * (an array of texts, such as pushed commands, or one value).
 * A reply that cannot be read gives null.
 */
public class RequestProcessor {
    private static final String TAG = "RequestProcessor";

    private final Context context;

    public RequestProcessor(Context context) {
        this.context = context;
    }

    /** The server address from the settings, with http:// added when no scheme is given. */
    static String serverUrl() {
        String server = ServerInfo.getServerIp();
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        return server.startsWith("http://") || server.startsWith("https://") ? server : "http://" + server;
    }

    public ReplyInfo execute(int functionCode, ContentBundle params, Handler handler) {
        String url = serverUrl();
        if (url == null) {
            NsLog.e(TAG, "no server address, request " + functionCode + " not sent");
            return null;
        }
        String body = buildRequest(functionCode, params);
        String reply = new HttpRequestClient(context).sendRequest(functionCode, url, body);
        return parseReply(reply);
    }

    public ReplyInfo sendRequest(int functionCode, ContentBundle params, Handler handler) {
        return execute(functionCode, params, handler);
    }

    /** Sends a request that failed before again; true when the server answered. */
    public boolean sendFailedItem(int functionCode, String content) {
        String url = serverUrl();
        return url != null && new HttpRequestClient(context).sendFailRequest(functionCode, url, content);
    }

    /**
     * The request for a function code: what the code's builder writes, as the whole request where it writes V2 JSON,
     * else as the data of the common request (its XML); the bundle's values as data where the code has no builder.
     */
    String buildRequest(int functionCode, ContentBundle params) {
        final ContentBundle bundle = params != null ? params : new ContentBundle();
        RequestBuilder2 builder = builderFor(functionCode, bundle);
        builder.setFunctionCode(functionCode);
        String built = builder.buildXml();
        if (!TextUtils.isEmpty(built) && built.startsWith("{")) {
            return built;
        }
        RequestInfoModel info = builder.buildRequestInfo();
        Map<String, Object> data = new HashMap<String, Object>();
        ContentValues values = bundle.values;
        if (values != null) {
            for (String key : values.keySet()) {
                data.put(key, values.get(key));
            }
        }
        info.data = TextUtils.isEmpty(built) ? data : built;
        return GsonUtil.toJson(info);
    }

    /** The first commit's builder of the request for a function code; one that writes nothing for the others. */
    private RequestBuilder2 builderFor(int functionCode, ContentBundle bundle) {
        switch (functionCode) {
            case OperCmds.OPERO_UPLOAD_APP_LIST:
                return new AppListUploadRequest(functionCode, bundle, context);
            case OperCmds.OPERO_DEVICE_NET_TRAFFIC:
            case OperCmds.OPERO_DEVICE_UPDATE:
                return new RequestBuilder2(bundle, context) {
                    @Override
                    protected String buildXml() {
                        try {
                            beginDocument();
                            writeHeader();
                            writeDeviceUpdate();
                            endRequest();
                        } catch (Exception e) {
                            NsLog.e(TAG, "device update not written: " + e);
                            return null;
                        }
                        return writer.toString();
                    }
                };
            case OperCmds.OPER_LOGIN:
            case OperCmds.OPER_LOGIN_OUT:
            case OperCmds.OPER_CHANGE_PWD:
                return new AccountRequest(functionCode, bundle, context);
            case OperCmds.OPERO_GET_PUSH_CONTENT:
                return new CommandRequest3333(functionCode, new RequestData(bundle.values), context);
            case OperCmds.OPERO_USAGE_STATS:
                return new AppUsageStatsRequest(functionCode, bundle, context);
            case OperCmds.OPERO_UPLOAD_TOKEN:
                return new UploadNpnsTokenRequest(functionCode, bundle, context);
            case OperCmds.OPERO_DEVICE_ADMIN:
                return new DeviceAdminRequest(functionCode, bundle, context);
            case OperCmds.OPERO_CIRCLE_OPER_GET:
                return new CircleOperGetRequest(functionCode, bundle, context);
            case OperCmds.OPERO_ONNET:
                return new NetStraCircleRequest(functionCode, bundle, context);
            case OperCmds.OPERO_POLICY_LIST_GET:
                return new GetPolicyListRequest(functionCode, bundle, context);
            case OperCmds.OPER_REPORT_VIOLATION_PROCESS:
                return new ViolationProcessRequest(functionCode, bundle, context);
            case OperCmds.OPER_EXCEPTION_RECOVERY:
                return new EraseExceptionRequest(functionCode, bundle, context);
            default:
                return new RequestBuilder2(bundle, context) {
                    @Override
                    protected String buildXml() {
                        return null;
                    }
                };
        }
    }

    /** Reads a V2 reply; null when it is empty or not JSON. */
    static ReplyInfo parseReply(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            ReplyInfo reply = new ReplyInfo();
            OperInfo oper = new OperInfo();
            oper.result = json.optInt("result", 0);
            oper.flowNum = json.optInt("flowNum", 0);
            oper.timeZone = json.optInt("timeZone", 0);
            oper.uid = json.optString("uid", null);
            reply.operInfo = oper;

            JSONObject next = json.optJSONObject("nextAction");
            if (next != null) {
                NextActionInfo action = new NextActionInfo(next.optInt("excuteFlag", 0));
                action.nextFlowNum = next.optInt("nextFlowNum", 0);
                action.excuteType = next.optInt("excuteType", 0);
                action.duty = next.optInt("duty", 0);
                reply.nextActionInfo = action;
            }

            ReplayInfoModel replay = new ReplayInfoModel();
            replay.result = oper.result;
            replay.flowNum = json.optString("flowNum", "");
            Object data = json.opt("data");
            if (data instanceof JSONArray) {
                ArrayList<String> items = toList((JSONArray) data);
                replay.data = items;
                reply.pushContentList = items;
            } else if (data != null && data != JSONObject.NULL) {
                replay.data = data.toString();
                reply.appConfInfo = data.toString();
            }
            reply.replayInfoModel = replay;
            reply.replyInfoModel = replay;
            return reply;
        } catch (JSONException e) {
            NsLog.e(TAG, "unreadable reply: " + e);
            return null;
        }
    }

    private static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
