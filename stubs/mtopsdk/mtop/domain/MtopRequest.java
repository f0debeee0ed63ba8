// Stand-in for the maker's MTOP MtopRequest: the API name, version and JSON data of a gateway call
package mtopsdk.mtop.domain;

public class MtopRequest {
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    @Override
    public String toString() {
        return "MtopRequest{api=" + apiName + ", v=" + version + ", needEcode=" + needEcode + ", needSession=" + needSession + ", data=" + data + "}";
    }
}
