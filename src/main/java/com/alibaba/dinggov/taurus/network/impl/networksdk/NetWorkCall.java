/*
 * Sends one API request and blocks until it has an IResponse, choosing the transport by request
 * path. sendRequest first asks isLwpAllowed; a permitted path with a reachable IM manager is
 * form-encoded and sent as an LWP RPC through sendRpc, with a latch bridging the asynchronous
 * listener back to the caller. Every other case goes to sendWithGrayRouting, which uses either the
 * prebuilt Doraemon (Volley) request or the ANet request carried by the NetWorkRequest. Both
 * waiting paths share the static timeoutMs and return an empty response object when it runs out or
 * the thread is interrupted.
 */
package com.alibaba.dinggov.taurus.network.impl.networksdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Response;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMRpcDataType;
import com.alibaba.android.ark.AIMRpcRequestHeader;
import com.alibaba.android.ark.AIMRpcRequestListener;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.taurus.network.impl.doraemon.VolleyResponse;
import com.alibaba.dinggov.taurus.network.impl.lwp.DevLogNetInterceptor;
import com.alibaba.dinggov.taurus.network.impl.lwp.LwpResponse;
import com.alibaba.dinggov.taurus.network.request.NetWorkRequest;
import com.alibaba.dinggov.taurus.network.util.GrayUtil;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.base.model.rpc.RpcDataType;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;
import com.alibaba.taurus.network.ApiCall;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResponse;
import com.alibaba.wukong.auth.AuthService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NetWorkCall extends ApiCall {
    /**
     * Shared by every call: the LWP RPC timeout, the LWP latch wait and the Volley latch wait all
     * read it, 15000 ms by default.
     */
    static long timeoutMs = 15 * 1000;
    private Network network;
    private NetWorkRequest networkRequest;
    // Paths that are never sent over LWP (and not allowed for Volley)
    static List<String> specialpaths = new ArrayList<>();
    private IRequest request;

    static {
        specialpaths.add("/rpc/oauth2/validate_token.json");
        specialpaths.add("/rpc/oauth2/refresh_token.json");
        specialpaths.add("/rpc/oauth2/access_token.json");
        specialpaths.add("/one-configuration/getTenantConfig");
        specialpaths.add("/configCenter/getUserConfig");
        specialpaths.add("/one-configuration/getAppConfig");
    }

    public NetWorkCall(final NetWorkRequest networkRequest, Network network) {
        super(networkRequest.getRequest());
        this.request = networkRequest.getRequest();
        this.network = network;
        this.networkRequest = networkRequest;
        init();
    }

    @Override
    public void cancel() {

    }

    @Override
    public IResponse doExecute() throws Exception {
        // Only the path of the domain URL feeds the LWP routing decision and RPC path; the full
        // URL lives in the prebuilt ANet and Doraemon requests.
        Uri uri = Uri.parse(request.getApi().getDomain());
        long start = System.currentTimeMillis();
        IResponse response = sendRequest(network, networkRequest.getDoraemonRequest(), networkRequest.getAnetRequest(), uri.getPath(), request.getApi().getMethod().name(), request.getHeaders(), request.getParams());
        Log.e("cost time", " " + (System.currentTimeMillis() - start));

        return response;
    }


    public static IResponse sendRequest(final Network network, Request doraemonRequest, anetwork.channel.Request anetRequest, final String uripath, final String method, final Map<String, String> headers,
                                        final Map<String, Object> params) {
        // Special paths, and paths not listed in remote config, never reach the IM manager lookup
        // below.
        if (!isLwpAllowed(uripath)) {
            return sendWithGrayRouting(network, anetRequest, doraemonRequest);

        }

        // A null manager, as before login or with no engine, falls back to the same HTTP routing
        // as a refused path.
        final AIMManager manager = getImManager();
        if (manager != null) {
            final long start = System.currentTimeMillis();
            final LwpResponse response = new LwpResponse();
            IdentityHashMap<String, String> header;

            // params must not be null here. A null value in it is sent as an empty value.
            List<Map.Entry<String, Object>> query = new ArrayList<>(params.entrySet());

            // Form-encode the params as the request body
            StringBuilder sb = new StringBuilder();
            // For params {a="1 2", b=null} visited in that order, the loop builds a=1%202&b=& and
            // the trailing ampersand is removed below; Uri.encode turns the space into %20.
            for (Map.Entry<String, Object> stringObjectEntry : query) {
                sb.append(Uri.encode(stringObjectEntry.getKey()));
                sb.append('=');
                Object value = stringObjectEntry.getValue();
                sb.append(Uri.encode(value == null ? "" : value.toString()));
                sb.append('&');
            }

            // Needed because empty params leave sb empty, and deleting at index -1 would throw.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // Keys in an IdentityHashMap match by reference, so a caller header whose key is equal
            // to, but not the same String object as, one of the literals here stays a separate
            // entry; sendRpc later copies entries into a HashMap, where such duplicates collapse
            // to one.
            header = new IdentityHashMap<>();
            // With null caller headers the RPC carries no method or Content-Type header at all.
            if (headers != null) {
                header.put("x-upstream-http-method", method.toUpperCase());
                header.putAll(headers);
                header.put("Content-Type", "application/x-www-form-urlencoded");
            }

            final CountDownLatch latch = new CountDownLatch(1);
            // A uripath of /a/b becomes /h/OpenPlatform/a/b.
            String path = "/h/OpenPlatform" + uripath;

            RpcRequestCondition rpcRequest = new RpcRequestCondition.Builder()
                    .setPath(path)
                    .setRequestBody(sb.toString())
                    .setDataType(RpcDataType.PACK)
                    .setRequestHeaderMap(header)
                    .setRequestTimeoutMills(timeoutMs)
                    .build();

            // Each listener branch fills the shared response before counting down, so once await
            // returns, the waiting thread sees those writes.
            sendRpc(manager, rpcRequest, new AIMRpcRequestListener() {
                @Override
                public void OnSuccess(HashMap<String, String> responseHeaders, byte[] data) {
                    response.setResult(responseHeaders, data);
                    // Only successful calls reach the developer log, and they are logged with the
                    // caller's original headers rather than the extra ones added above.
                    DevLogNetInterceptor.getInstance().recordDetail(uripath, method, headers, params, responseHeaders, data, start, System.currentTimeMillis());
                    latch.countDown();
                }

                @Override
                public void OnFailure(AIMError error) {
                    response.setError(error);
                    latch.countDown();
                }
            });

            try {
                // After a timed-out wait a fresh empty response is returned, so a late callback
                // cannot fill the returned object.
                if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                    return new LwpResponse();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that await cleared, so callers further up can still
                // see it.
                Thread.currentThread().interrupt();
                return new LwpResponse();
            }
            return response;
        } else {
            return sendWithGrayRouting(network, anetRequest, doraemonRequest);
        }
    }

    /**
     * Sends the request with Volley when the gray switch is on and a Volley request exists,
     * otherwise with ANet.
     */
    private static IResponse sendWithGrayRouting(Network network, anetwork.channel.Request anetRequest, Request networkRequest) {
        if (GrayUtil.isFix302GovHttpEnabled() && networkRequest != null) {
            return sendViaVolley(networkRequest);
        } else {
            return sendViaNetwork(network, anetRequest);
        }
    }

    private static IResponse sendViaNetwork(Network network, anetwork.channel.Request request) {
        // The ANet result is wrapped in a NetworkResponse without waiting on a latch or applying
        // timeoutMs here.
        Response response = network.a(request, null);
        return new NetworkResponse(response);
    }


    private static IResponse sendViaVolley(final Request networkRequest) {
        final CountDownLatch latch = new CountDownLatch(1);
        final VolleyResponse volleyResponse = new VolleyResponse();
        // The receiver is set before start so the finish callback, which may run on another
        // thread, is delivered to it.
        networkRequest.setResponseReceiver(new ResponseReceiver() {
            @Override
            public void onRequestStarted(Request request) {
            }

            @Override
            public void onProgressChange(Request request, long bytesWritten, long totalSize) {

            }

            @Override
            public void onRequestFinsh(Request request, com.alibaba.doraemon.request.Response response) {
                // The body stream is read as UTF-8 first. Status, headers, body and description
                // are then copied, and countDown comes last so the waiting thread sees a filled
                // response.
                String inputStreamToString = IOUtils.inputStreamToString(response.getResponseBody(), "UTF-8");
                volleyResponse.setStatusCode(response.getStatusCode());
                volleyResponse.setHeaders(response.getResponseHeaders());
                volleyResponse.setBody(inputStreamToString);
                volleyResponse.setErrorDescription(response.getErrorDescription());
                NetworkLogger.logDebug("NetWorkCall", " volleyHttpRequest onRequestFinish url=" + request.getRequestUrl() + ", SequenceRequestUrl="
                        + request.getSequenceRequestUrl() + ", CacheKey=" + networkRequest.getCacheKey() + ", response=" + volleyResponse);
                latch.countDown();
            }
        });
        networkRequest.start();

        try {
            // A timeout returns a fresh VolleyResponse with status 0 and body "", not the one the
            // callback may still fill later.
            if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return new VolleyResponse();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return new VolleyResponse();
        }
        return volleyResponse;
    }

    private static boolean isVolleyAllowed(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        boolean notAllow = false;
        Uri uri = Uri.parse(urlStr);
        String path = uri.getPath();
        for (String special : specialpaths) {
            if (TextUtils.equals(path, special)) {
                notAllow = true;
                NetworkLogger.logMessage("NetWorkCall", path + "is not allow volley request.");
                break;
            }
        }

        return !notAllow;
    }

    /**
     * Decides LWP eligibility in three steps: special paths are refused, then the
     * lwp_request_enable switch must be on, then the path must fully match at least one regex from
     * the lwp_api_list value of tenant_config. A missing ConfigService, a malformed list or no
     * match all give false; for example, the list ["/api/.*"] admits /api/user/get but not
     * /v2/api/user.
     */
    public static Boolean isLwpAllowed(String urlPath) {


        for (String special : specialpaths) {
            if (TextUtils.equals(urlPath, special)) {
                NetworkLogger.logMessage("NetWorkCall", urlPath + "is not allow lwp");
                return false;
            }
        }
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service != null) {
            boolean flag = service.getBooleanConfig("lwp_request_enable", false);
            if (!flag) {
                return false;
            } else {

                String pathList = service.getStringConfigWithFallback("tenant_config", "lwp_api_list", "[]");
                List<String> list = new ArrayList<>();
                try {
                    // A parse failure leaves list empty, so no path matches and the method returns
                    // false.
                    list.addAll(JSON.parseArray(pathList, String.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (String path : list) {
                    if (regexMatches(urlPath, path)) {
                        return true;
                    }
                }
            }


        }
        return false;

    }

    /**
     * Pattern.matches needs the whole string to match, not a substring: regex /api/.* matches
     * /api/x, while /api matches only /api itself. An invalid regex is printed and counts as no
     * match.
     */
    public static boolean regexMatches(String str, String regex) {
        if (str == null || regex == null) {
            return false;
        } else {
            boolean result = false;
            try {
                result = Pattern.matches(regex, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Turns a built RpcRequestCondition into an AIM request header and body and passes both, with
     * the listener, to the manager's RPC service. A null condition returns without sending, so a
     * caller waiting on the listener runs into its full timeout.
     */
    public static void sendRpc(AIMManager manager, RpcRequestCondition rpcRequestCondition, AIMRpcRequestListener rpcCallback) {
        if (rpcRequestCondition == null) {
            return;
        }
        AIMRpcRequestHeader rpcRequest = new AIMRpcRequestHeader();

        // default set msgpack
        rpcRequest.dataType = AIMRpcDataType.DT_MSGPACK;
        rpcRequest.enableRetry = true;
        rpcRequest.timeoutMs = (int) timeoutMs;

        HashMap<String, String> kvParams = new HashMap<>();
        if (rpcRequestCondition.getRequestHeaderMap() != null) {
            for (String key : rpcRequestCondition.getRequestHeaderMap().keySet()) {
                kvParams.put(key, rpcRequestCondition.getRequestHeaderMap().get(key));
            }
        }
        rpcRequest.kvParams = kvParams;

        rpcRequest.noNeedAuth = rpcRequestCondition.isNoNeedAuth();

        // The cast needs the body to have been set as a String, as sendRequest does; any other
        // type throws ClassCastException.
        String retBody = (String) rpcRequestCondition.getRequestBody();
        byte[] body = retBody.getBytes(StandardCharsets.UTF_8);
        manager.GetRpcService().Request(
                rpcRequestCondition.getPath(), body, rpcRequest, rpcCallback);
    }

    /**
     * Returns the IM manager of the logged-in user, or null if unavailable.
     */
    static AIMManager getImManager() {
        // Any Throwable, including errors from the IM SDK classes, is caught and turned into null,
        // which sendRequest treats as LWP being unavailable.
        try {
            String pass = AuthService.getInstance().getDomain();
            AIMEngine engineService = AIMEngine.GetAIMEngine();
            if (engineService == null) {
                return null;
            }
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo == null) {
                return null;
            }

            // The manager is looked up by the logged-in account id paired with the auth domain.
            return engineService.GetIMManager(new AIMUserId(userInfo.accountId, pass));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }


}
