package com.melnorix.pillar.business;

import com.melnorix.pillar.Contact;
import com.melnorix.pillar.ErrorCode;
import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.User;
import com.melnorix.pillar.net.HttpClient2;
import com.melnorix.pillar.util.KeyEncoder;
import com.melnorix.pillar.util.LogSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key operations related call.
 **/
public final class KeyManager2 {

    /**
     * Check pillar AUTH Key status.
     *
     * @return int the native status code
     */
    protected static int checkAuthStatus() {

        final User user = Pillar.getImpl().getUser();
        // Type 1 sends uid, umid, token and tenant to native. Every status check goes through
        // nativeStatus, so a null string reaches native as a null array rather than an empty one.
        return nativeStatus(1, user.getUid(), user.getUmid(), user.getToken(), user.getTenant());

    }

    /**
     * Check user channal Key status.
     *
     * @param channelFactTarget the channel fact target
     * @param channelPartTarget the channel part target
     * @return int the native status code
     */
    protected static int checkChannelStatus(final String channelFactTarget, final String channelPartTarget) {

        return nativeStatus(3, channelFactTarget, channelPartTarget, null, null);

    }

    /**
     * Check user organization ORG_KEY status.
     *
     * @return int the native status code
     */
    protected static int checkTenantStatus() {

        final User user = Pillar.getImpl().getUser();
        return nativeStatus(2, user.getUid(), user.getTenant(), null, null);

    }

    /**
     * Check all status of all key.
     *
     * @return int the status of all keys
     */
    protected static int checkAllStatus() {
        return nativeCheckStatus(6, (byte[]) null, null, null, null);
    }

    /**
     * Apply auth key
     *
     * @return Response
     */
    protected static Response applyAuth() {

        // Must stay mutable: sendKeyRequest adds a "keys" entry to this map before posting it.
        // Capacity 5 leaves room for the three fields plus "keys".
        final Map<String, String> params = new HashMap<>(5);
        final User user = Pillar.getImpl().getUser();

        params.put("UID", user.getUid());
        params.put("UMID", user.getUmid());
        params.put("token", user.getToken());

        return sendKeyRequest(1, user.getUid(), user.getUmid(), user.getToken(), user.getTenant(),
                "asdk/auth", params);
    }

    /**
     * Apply channel key
     *
     * @return Response
     */
    protected static Response applyChannelKey() {

        final User user = Pillar.getImpl().getUser();

        final Map<String, String> params = new HashMap<>(5);
        params.put("UID", user.getUid());
        params.put("UMID", user.getUmid());

        return sendKeyRequest(3, null, null, null, null, "asdk/channel_key_apply",
                params);
    }

    /**
     * Request remote auth key for ECC
     *
     * @return the response of request ECC KEY
     */
    protected static Response applyEccKey() {

        Response result = null;
        // Native builds the uplink message. Null gives -1, and a nonzero native code is returned
        // unchanged before any HTTP call. If native returns code 0 with no bytes, nothing is sent
        // and -1 is returned.
        Response response = PillarNative.eccKeyApplyRequest();

        if (response == null) {
            return new Response(-1, "".getBytes());
        } else if (response.getCode() != 0) {
            return response;
        }

        if (response.getResult() != null) {
            final Map<String, String> params = new HashMap<>(2);
            params.put("keys", KeyEncoder.encode(response.getResult()));
            result = parseHttpResponse(requestAkdc("asdk/get_user_cert", buildJsonParams(params)));

            // Only a server result of 0 is handed back to native. Any other code, including HTTP
            // status codes, goes back to the caller as is.
            if (result.getCode() == 0) {
                result = PillarNative.eccKeyApplyResponse(result.getResult());
            }
        }

        return result == null ? new Response(-1, "".getBytes()) : result;
    }

    /**
     * Check the session status
     *
     * @param tenantSession the session id
     * @return status
     */
    protected static int checkSessionStatus(final String tenantSession) {

        return nativeStatus(4, tenantSession, null, null, null);
    }

    protected static Response applyThirdAppKey(final String appId, final String tenantId) {

        final User user = Pillar.getImpl().getUser();
        final Map<String, String> params = new HashMap<>(5);

        params.put("UID", user.getUid());
        params.put("UMID", user.getUmid());
        params.put("appID", appId);

        return sendKeyRequest(9, appId, tenantId, null, null, "asdk/third_app_key_apply", params);
    }

    /**
     * Check the upload message status
     *
     * @param uplinkData the param need to be upload
     * @return the native status code
     */
    protected static int checkUplinkStatus(final byte[] uplinkData) {

        return nativeCheckStatus(5, uplinkData, null, null, null);
    }

    protected static Response applyGroupKey(final String groupId) {

        final User user = Pillar.getImpl().getUser();
        final Map<String, String> params = new HashMap<>(5);

        params.put("UID", user.getUid());
        params.put("UMID", user.getUmid());
        params.put("sessionID", groupId);

        return sendKeyRequest(7, groupId, null, null, null, "asdk/group_key_apply", params);
    }

    /**
     * Http request
     *
     * @param requestPath path on the AKDC host
     * @param params      request body
     * @return http response
     */
    static HttpClient2.HttpResponse2 requestAkdc(final String requestPath, final String params) {

        // The match is case-sensitive, so only a host beginning with lowercase "https" uses
        // postSecure. The configured host must not be null.
        final String akdcHost = Pillar.getImpl().getConfiguration().getAdkcHost();

        if (akdcHost.startsWith("https")) {
            return HttpClient2.postSecure(requestPath, params);
        } else {
            return HttpClient2.post(requestPath, params);
        }
    }

    /**
     * Check remote status
     *
     * @return the native status code
     */
    protected static int checkRemoteStatus() {

        final User user = Pillar.getImpl().getUser();
        return nativeStatus(7, user.getUid(), user.getTenant(), null, null);
    }


    /**
     * call native interface to check key status
     *
     * @param status_type type of key
     * @param param1      param 1
     * @param param2      param 2
     * @param param3      param 3
     * @param param4      param 4
     * @return status
     */
    private static int nativeStatus(final int status_type, final String param1, final String param2, final String param3,
                                    final String param4) {

        // Strings are encoded with the platform default charset. A null stays null so native can
        // tell an absent parameter from an empty one.
        return PillarNative.checkStatus(status_type, param1 != null ? param1.getBytes() : null, param2 != null ? param2.getBytes() : null,
                param3 != null ? param3.getBytes() : null, param4 != null ? param4.getBytes() : null);
    }

    /**
     * send the key uplink message to the AKDC and pass the reply to native
     *
     * @param keyUplinkMsg uplink message
     * @return response of the downlink handling
     */
    protected static Response applyKeyExchange(final byte[] keyUplinkMsg) {

        Response result = null;
        final Response keyRequestResponse = PillarNative.applyKeyUplinkMsg(keyUplinkMsg);

        if (keyRequestResponse == null) {
            return new Response(-1, "".getBytes());
        }

        if (keyRequestResponse.getCode() != 0) {
            return keyRequestResponse;
        } else {

            if (keyRequestResponse.getResult() != null) {
                final Map<String, String> params = new HashMap<>(2);

                params.put("keys", KeyEncoder.encode(keyRequestResponse.getResult()));

                result = parseHttpResponse(requestAkdc("asdk/h5_dispatch", buildJsonParams(params)));

                if (result.getCode() == 0) {
                    result = PillarNative.applyKeyDownlinkMsg(result.getResult());
                }
            }
        }

        return result == null ? new Response(-1, "".getBytes()) : result;
    }

    protected static Response applyOrgKey(final String tag, final String tenant) {

        final User user = Pillar.getImpl().getUser();

        final Map<String, String> params = new HashMap<>(5);
        params.put("UID", user.getUid());
        params.put("UMID", user.getUmid());
        params.put("tenantID", tenant);
        params.put("tag", tag);

        return sendKeyRequest(5, tag, tenant, null, null, "asdk/org_key_apply", params);
    }

    /**
     * call native interface to check key status
     *
     * @param status_type type of key
     * @param param1      param 1
     * @param param2      param 2
     * @param param3      param 3
     * @param param4      param 4
     * @return status
     */
    private static int nativeCheckStatus(final int status_type, final byte[] param1, final byte[] param2, final byte[] param3,
                                         final byte[] param4) {

        return PillarNative.checkStatus(status_type, param1, param2, param3, param4);
    }

    /**
     * send message request and verify response
     */
    private static Response sendKeyRequest(final int requestType, final String param1, final String param2,
                                           final String param3, final String param4, final String requestPath, final Map<String, String> params) {

        Response result = null;
        // Shared four-step flow: native builds the uplink bytes, they are Base64-style encoded by
        // KeyEncoder into "keys", the AKDC reply is parsed, and on code 0 the reply goes to
        // native. A null native response maps to -1.
        final Response response = PillarNative.getUploadMsg(requestType, param1, param2, param3, param4);

        LogSystem.d("KeyManager getUploadMsg");

        if (response == null) {
            return new Response(-1, "".getBytes());
        } else if (response.getCode() != 0) {
            return response;
        }

        if (response.getResult() != null) {
            // This writes into the caller's map, so the same map must not be reused for a second
            // request.
            params.put("keys", KeyEncoder.encode(response.getResult()));

            result = parseHttpResponse(requestAkdc(requestPath, buildJsonParams(params)));

            if (result.getCode() == 0) {
                result = PillarNative.handleDownloadMsg(result.getResult());
            }
        }

        return result == null ? new Response(-1, "".getBytes()) : result;
    }

    /**
     * Fetch a certification from native; only types 1, 2 and 3 are accepted
     *
     * @param type     certification type
     * @param param1   first native parameter
     * @param param2   second native parameter
     * @param asymKey  third native parameter
     * @param token    fourth native parameter
     * @return the native response
     */
    protected static Response fetchCertification(final int type, final String param1, final String param2,
                                                 final String asymKey, final String token) {

        // Any type other than 1, 2 or 3 is rejected with -780 before native is called.
        if (type != 1 && type != 2 && type != 3) {
            return new Response(-780, ErrorCode.getMessage(-780).getBytes()); //-780
        }

        return PillarNative.getCertification(type, param1, param2, asymKey, token);
    }

    /**
     * @param cert certificate bytes
     * @return publicKey
     */
    protected static Response extractPublicKey(byte[] cert) {

        // Both null and zero-length certificates are rejected with -780.
        if (cert == null || cert.length == 0) {
            return new Response(-780, ErrorCode.getMessage(-780).getBytes());
        }

        return PillarNative.extractPkFromCert(cert);
    }

    protected static Response destroyKey(final int destroyRound, final String extensionKey) {

        final User user = Pillar.getImpl().getUser();
        final Map<String, String> params = new HashMap<>(5);
        params.put("UID", user.getUid());
        params.put("UMID", user.getUmid());

        LogSystem.w("destroy key" + "(" + destroyRound + "):" + extensionKey);

        // Round 2 needs an extension key and returns -1 without one. Other rounds may pass null
        // through to the decoder.
        if (destroyRound == 2 && extensionKey == null) {
            return new Response(-1, "".getBytes());
        }

        Response deleteMsgResult = PillarNative.destroy(destroyRound, KeyEncoder.decode(extensionKey));

        // A null native result maps to -571 here, not the -1 used by the other key calls.
        if (deleteMsgResult == null) {
            return new Response(-571, "".getBytes());
        }

        LogSystem.w("destroy result = " + deleteMsgResult.getCode() +
                (deleteMsgResult.getResult() == null ? "" : new String(deleteMsgResult.getResult())));

        if (deleteMsgResult.getCode() != 0) {
            return deleteMsgResult;
        }

        // "keys" is added only when native produced bytes. The destroy request is posted to the
        // AKDC either way.
        if (deleteMsgResult.getResult() != null) {
            params.put("keys", KeyEncoder.encode(deleteMsgResult.getResult()));
        }

        Response result = parseHttpResponse(requestAkdc("asdk/destroy", buildJsonParams(params)));

        if (result == null) {
            result = new Response(-1, "".getBytes());
        }

        // a destroy message was produced, so report success whatever the server replied
        if (params.get("keys") != null) {
            result.setCode(0);
        }

        return result;
    }

    /**
     * Create Key, request uplink message and then exchange
     *
     * @param type     key type
     * @param flag     flag passed to native
     * @param contacts contacts whose ids are sent
     * @param exKey    extra key parameter
     * @return Response generated key
     */
    protected static Response createKey(final String type, final boolean flag, final List<Contact> contacts, final String exKey) {

        final long[] target;

        if (contacts != null) {
            // Two longs per contact, primary then secondary. For example, 3 contacts give 6 slots:
            // [p0, s0, p1, s1, p2, s2]. A null list passes null to native, while an empty list
            // passes a zero-length array. A null element throws.
            target = new long[contacts.size() << 1];

            int offSet = 0;

            for (Contact contact : contacts) {
                target[offSet++] = contact.getPrimaryId();
                target[offSet++] = contact.getSecondaryId();
            }
        } else {
            target = null;
        }

        final Response keyRequestResponse = PillarNative.createKeyUplinkMsg(type, flag, target, exKey);

        if (keyRequestResponse == null) {
            return new Response(-1, "".getBytes());
        } else if (keyRequestResponse.getCode() != 0) {
            return keyRequestResponse;
        }

        Response result = null;

        if (keyRequestResponse.getResult() != null) {
            final Map<String, String> params = new HashMap<>(2);
            params.put("keys", KeyEncoder.encode(keyRequestResponse.getResult()));

            result = parseHttpResponse(requestAkdc("asdk/h5_create", buildJsonParams(params)));

            if (result.getCode() == 0) {
                result = PillarNative.createKeyDownlinkMsg(result.getResult());
            }
        }

        return result == null ? new Response(-1, "".getBytes()) : result;
    }

    /**
     * update Key, request uplink message and then exchange
     *
     * @param keyInfo       to be update
     * @param localCertFlag flag passed to native
     * @param contacts      contacts whose ids are sent
     * @param tag           tag
     * @return Response result of update Key
     */
    protected static Response updateKeyAcl(final byte[] keyInfo, final boolean localCertFlag, final List<Contact> contacts,
                                           final String tag) {

        final long[] vector;

        if (contacts != null) {
            // Same layout as createKey: size << 1 slots holding primary and secondary ids in
            // pairs.
            vector = new long[contacts.size() << 1];

            int offSet = 0;

            for (Contact contact : contacts) {
                vector[offSet++] = contact.getPrimaryId();
                vector[offSet++] = contact.getSecondaryId();
            }
        } else {
            vector = null;
        }

        final Response keyRequestResponse = PillarNative.updateKeyUplinkMsg(keyInfo, localCertFlag, vector, tag);

        if (keyRequestResponse == null) {
            return new Response(-1, "".getBytes());
        } else if (keyRequestResponse.getCode() != 0) {
            return keyRequestResponse;
        }

        Response result = null;

        if (keyRequestResponse.getResult() != null) {
            final Map<String, String> params = new HashMap<>(2);
            params.put("keys", KeyEncoder.encode(keyRequestResponse.getResult()));

            result = parseHttpResponse(requestAkdc("asdk/h5_change_acl", buildJsonParams(params)));

            if (result.getCode() == 0) {
                result = PillarNative.updateKeyDownlinkMsg(result.getResult());
            }
        }

        return result == null ? new Response(-1, "".getBytes()) : result;
    }

    /**
     * fetch the certification for the current user
     *
     * @param type certification type
     */
    protected static Response getStatusForType(final int type) {

        final User user = Pillar.getImpl().getUser();

        return fetchCertification(type, user.getUid(), user.getTenant(), null, null);
    }

    /**
     * @param requestParams request params
     * @return the params as a JSON object string
     */
    protected static String buildJsonParams(final Map<String, String> requestParams) {

        // The object is built by hand from quoted strings. String.valueOf turns a null value into
        // the quoted text "null", not a JSON null. Entry order follows HashMap iteration. A null
        // or empty map yields "{}".
        final StringBuilder params = new StringBuilder("{");

        // generate json data
        if (requestParams != null && !requestParams.isEmpty()) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                params.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(":");
                params.append(JSONObject.quote(String.valueOf(entry.getValue()))).append(",");
            }

            // This drops the trailing comma. It only runs when at least one entry was appended, so
            // "{" is never truncated.
            params.deleteCharAt(params.length() - 1);
        }

        params.append("}");

        return params.toString();
    }

    /**
     * @param httpResponse response from the AKDC
     * @return the parsed response
     */
    protected static Response parseHttpResponse(final HttpClient2.HttpResponse2 httpResponse) {

        // Default returned when there is no HTTP response at all: code -571.
        final Response result = new Response(-571, "cannot get msg from so".getBytes());

        if (httpResponse == null) {
            return result;
        }

        LogSystem.w("receive from AKDC response code = " + httpResponse.getStatusCode() + "; msg = " + httpResponse.getBody());

        // Only status 200 is parsed. For any other status, the code becomes the HTTP status and
        // the result becomes "status\nbody". For example, 404 gives code 404 and "404\n" plus the
        // body.
        if (httpResponse.getStatusCode() == 200) {
            try {
                final JSONObject temp = new JSONObject(httpResponse.getBody());

                // A JSON body without a "result" field ends as -790.
                result.setCode(-790);
                result.setResult(ErrorCode.getMessage(-790).getBytes());

                // The server's "result" becomes the code. "keys" takes precedence over "message".
                // If neither is present, the code is the server's but the result keeps the -790
                // message bytes.
                if (temp.has("result")) {
                    result.setCode(temp.getInt("result"));
                    if (temp.has("keys")) {
                        result.setResult(KeyEncoder.decode(temp.getString("keys")));
                    } else if (temp.has("message")) {
                        result.setResult(temp.get("message").toString().getBytes());
                    }
                }
            } catch (JSONException e) {
                // Reached when the body is not JSON or "result" is not an integer.
                result.setCode(-786);
                result.setResult("json convert error".getBytes());
            }
        } else {
            result.setCode(httpResponse.getStatusCode());
            result.setResult((httpResponse.getStatusCode() + "\n" + httpResponse.getBody()).getBytes());
        }

        return result;
    }
}
