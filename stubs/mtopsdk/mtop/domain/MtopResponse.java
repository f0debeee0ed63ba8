// Stand-in for the maker's MTOP MtopResponse: the gateway's answer (api, "CODE::message" result and the raw JSON body)
package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class MtopResponse {
    private String api;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;

    public MtopResponse() {
    }

    public MtopResponse(String api, String retCode, String retMsg) {
        this.api = api;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    /** Keeps the body and reads api and ret ("CODE::message") from it when it is a gateway answer. */
    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        if (bytedata == null) {
            return;
        }
        try {
            Object parsed = JSON.parse(new String(bytedata, StandardCharsets.UTF_8));
            if (parsed instanceof JSONObject) {
                JSONObject body = (JSONObject) parsed;
                if (body.containsKey("api")) {
                    api = body.getString("api");
                }
                JSONArray ret = body.getJSONArray("ret");
                if (ret != null && !ret.isEmpty()) {
                    String first = ret.getString(0);
                    int sep = first.indexOf("::");
                    retCode = sep < 0 ? first : first.substring(0, sep);
                    retMsg = sep < 0 ? "" : first.substring(sep + 2);
                }
            }
        } catch (RuntimeException e) {
            // not a gateway answer; the raw body stays
        }
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }
}
