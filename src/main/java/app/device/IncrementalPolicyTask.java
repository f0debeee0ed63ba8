/*
 * Pulls incremental policy commands from the server on a background thread and hands each accepted
 * one to the push manager. run builds a JSON request body, posts it with request number 5001 to a
 * URL formed from the proxy address, and parses the reply into headers and raw command JSON. A run
 * ends early if the reply is empty, lacks the text result, carries a negative result or yields no
 * commands. Commands that remain pass through CommandFilter before PushManager2 analyzes them one
 * by one.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncrementalPolicyTask extends CancelableThread {

    private static final String TAG = IncrementalPolicyTask.class.getSimpleName();

    /**
     * 拉取增量策略的请求编号
     */
    private final int COM_ID = 5001;
    /**
     * 请求协议版本号
     */
    private final String DEFAULT_VERSION = "v2";
    private Context mContext;
    private Handler mHandler;

    public IncrementalPolicyTask(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Parsed reply that holds the command JSON strings and their headers at matching indexes, plus
     * the server result code, which stays -1 if the JSON cannot be read.
     */
    final class CommandListResponse {
        private List<String> mCmds;
        private List<CommandHeader> mHdrs;
        private int mResult;

        public CommandListResponse(String jsonResponse, long mMaxCmdNum) {
            mResult = -1;
            mHdrs = new ArrayList<CommandHeader>();
            mCmds = new ArrayList<String>();

            try {
                JSONObject jResponse = new JSONObject(jsonResponse);
                mResult = jResponse.getInt("result");
                // Only a positive result has a commands array to read; a result of zero or less
                // leaves both lists empty.
                if (mResult > 0) {
                    JSONArray jCmds = jResponse.getJSONArray("commands");
                    for (int i = 0; i < jCmds.length(); i++) {

                        JSONObject jCmd = jCmds.getJSONObject(i);
                        // 解析指令头信息
                        JSONObject jHdr = jCmd.getJSONObject("header");
                        // A header missing any of cmd, cmdnum, flownum or version parses to null,
                        // and its command is skipped. A command with no header object throws, and
                        // the catch below keeps the commands collected before it.
                        CommandHeader hdr = parseHeader(jHdr);

                        if (hdr != null) {
                            // A cmdnum of -999 is always kept; other commands are kept only when
                            // their cmdnum is above mMaxCmdNum. With a limit of 0, cmdnum 5 is
                            // kept and cmdnum 0 or -3 is dropped.
                            if (hdr.cmdNum == -999) {
                                mHdrs.add(hdr);
                                mCmds.add(jCmd.toString());

                            } else if (hdr.cmdNum > mMaxCmdNum) {
                                mHdrs.add(hdr);
                                mCmds.add(jCmd.toString());
                            }
                        }
                    }
                }
                NsLog.d("ResponseGetCmdList -- ",
                        String.format("ResponseGetCmdList -- mCmds = %s",
                                mCmds.toString()));
            } catch (JSONException e) {
                NsLog.d(TAG, String.format("%sexception: %s",
                        "ResponseGetCmdList -- ", e.toString()));
            }
        }

        public List<String> getCommandJsons() {
            return mCmds;
        }

        public List<CommandHeader> getCommandHeaders() {
            return mHdrs;
        }

        public int getResultCode() {
            return mResult;
        }

        /**
         * 解析cmd指令头信息
         *
         * @param jObj cmd的json数据信息
         * @return 指令头信息
         */
        private CommandHeader parseHeader(JSONObject jObj) {
            // Returns null on any JSON error so the caller can skip this command instead of
            // failing the whole list.
            CommandHeader hdr = null;

            try {

                JSONArray jCmdIds = jObj.getJSONArray("cmd");

                int[] cmdids = new int[jCmdIds.length()];
                for (int i = 0; i < jCmdIds.length(); i++) {
                    cmdids[i] = jCmdIds.getInt(i);
                }
                long cmdnum = jObj.getLong("cmdnum");
                String flownum = jObj.getString("flownum");
                String version = jObj.getString("version");

                hdr = new CommandHeader(cmdids, cmdnum, flownum, version);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return hdr;
        }

    }

    /**
     * Holds the cmd id array and the cmdnum, flownum and version values from one command's header.
     */
    final class CommandHeader {
        public final int[] cmdIds;
        public final long cmdNum;
        public final String flowNum;

        public final String version;

        public CommandHeader(int[] cmdids, long cmdnum, String flownum, String version) {
            cmdIds = cmdids;
            cmdNum = cmdnum;
            flowNum = flownum;
            this.version = version;
        }
    }

    final class UserIdHolder {
        private final String userId;

        public UserIdHolder() {
            userId = UserPrefs.getUserId();
        }
    }

    /**
     * 构建请求的内容信息
     */
    private String buildRequestBody(Context context) {
        // Returns an empty string if any put fails. The body always asks from maxCmdNum 0 and adds
        // tenantId only when one is stored. The outer object wraps header and body with fixed
        // protocol fields, the build display and the app version name.
        JSONObject requestBody = null;
        JSONObject taskHead = new JSONObject();
        JSONObject jbody = new JSONObject();
        JSONObject jheader = null;
        try {
            // 版本
            jheader = new JSONObject();
            jheader.put("version", DEFAULT_VERSION);

            jbody.put("maxCmdNum", 0);
            String tenantId = ServerInfo.getTenantId();
            if (!TextUtils.isEmpty(tenantId)) {
                jbody.put("tenantId", tenantId);
            }
        } catch (JSONException e) {
            jheader = null;
            jbody = null;
            e.printStackTrace();
        }
        if (jheader == null || jbody == null) {
            return "";
        }
        try {
            taskHead.put("header", jheader);
            taskHead.put("body", jbody);
            taskHead.put("uemVersion", "100191230");
            taskHead.put("ProtocolVersion", "V2");
            taskHead.put("ClientBuildNum", DeviceInfo2.buildDisplay);
            taskHead.put("clientVersion", StringUtil2.getAppVersionName(context));
            taskHead.put("platform", 1);
            taskHead.put("flowNum", 0);
            requestBody = taskHead;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestBody == null) {
            return "";
        }
        NsLog.d(TAG, String.format("getRequestContent -- jreq = %s", requestBody.toString()));
        return requestBody.toString();
    }

    /**
     * Returns null for an empty reply or one without the text result, so run can stop before
     * parsing; otherwise it parses against maxCmdNum.
     */
    private CommandListResponse parseResponse(String response, long maxCmdNum) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        if (!response.contains("result")) {
            return null;
        }
        return new CommandListResponse(response, maxCmdNum);
    }

    @Override
    public void run() {
        // Locks on the class, so runs from different instances never overlap.
        synchronized (IncrementalPolicyTask.class) {
            HttpRequestClient t = new HttpRequestClient(mContext);
            new UserIdHolder();

            // The limit is fixed at 0, matching the maxCmdNum sent in the body, so every command
            // with a positive cmdnum or a cmdnum of -999 passes.
            long maxCmdNum = 0;
            NsLog.d(TAG, String.format("maxCmdNum = %d", maxCmdNum));
            String req_url = mContext
                    .getString(R.string.zenraria_rest_api_url_pull_incremental_policy, ServerInfo.getProxyIp());
            String requestContent = buildRequestBody(mContext);
            String response = t.sendRequest(COM_ID, req_url, requestContent);
            if (!TextUtils.isEmpty(response)) {
                NsLog.d(TAG, " r =" + response);
            }
            CommandListResponse dtoResponse = parseResponse(response,
                    maxCmdNum);

            if (dtoResponse == null) {
                NsLog.d(TAG, "dtoResponse is null!");
                return;
            }

            // A result of -1 here also covers a reply whose JSON could not be read.
            if (dtoResponse.getResultCode() < 0) {
                NsLog.d(TAG, String.format("response result is %d!",
                        dtoResponse.getResultCode()));
                return;
            }
            if (dtoResponse.getCommandHeaders().size() == 0) {
                NsLog.d(TAG, "hdrs.size return 0!");
                return;
            }

            // Each filtered command JSON goes to the application-wide push manager for handling.
            List<String> cmds = CommandFilter.filterCommands(dtoResponse.getCommandJsons());
            PushManager2 pushManager = PushManager2.getInstance(mContext.getApplicationContext());
            for (String cmd : cmds) {
                pushManager.analyzeJson(cmd);
            }
        }
    }
}
