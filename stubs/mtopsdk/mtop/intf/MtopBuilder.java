// Stand-in for the maker's MTOP MtopBuilder: sends one gateway call with OkHttp on a background thread and gives the response to the finish listeners
package mtopsdk.mtop.intf;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class MtopBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Mtop mtop;
    private final MtopRequest request;
    private final String ttid;
    private final List<MtopListener> listeners = new CopyOnWriteArrayList<>();
    private MethodEnum method = MethodEnum.GET;
    private JsonTypeEnum jsonType = JsonTypeEnum.JSON;

    MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        listeners.add(listener);
        return this;
    }

    public void asyncRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                MtopFinishEvent event = new MtopFinishEvent(response);
                for (MtopListener l : listeners) {
                    if (l instanceof MtopCallback.MtopFinishListener) {
                        ((MtopCallback.MtopFinishListener) l).onFinished(event, null);
                    }
                }
            }
        }, "mtop-" + request.getApiName()).start();
    }

    public MtopResponse syncRequest() {
        HttpUrl base = HttpUrl.parse(mtop.baseUrl());
        if (base == null) {
            return new MtopResponse(request.getApiName(), "ANDROID_SYS_NETWORK_ERROR", "bad base url");
        }
        HttpUrl.Builder url = base.newBuilder().addPathSegment("gw").addPathSegment(String.valueOf(request.getApiName()))
                .addPathSegment(String.valueOf(request.getVersion())).addPathSegment("")
                .addQueryParameter("type", jsonType == JsonTypeEnum.ORIGINALJSON ? "originaljson" : "json");
        if (ttid != null) {
            url.addQueryParameter("ttid", ttid);
        }
        okhttp3.Request.Builder b = new okhttp3.Request.Builder();
        if (method == MethodEnum.POST) {
            b.url(url.build()).post(new FormBody.Builder().add("data", request.getData()).build());
        } else {
            b.url(url.addQueryParameter("data", request.getData()).build());
        }
        try (okhttp3.Response r = CLIENT.newCall(b.build()).execute()) {
            MtopResponse response = new MtopResponse(request.getApiName(), r.isSuccessful() ? null : "ANDROID_SYS_NETWORK_ERROR",
                    r.message());
            response.setBytedata(r.body() == null ? null : r.body().bytes());
            return response;
        } catch (IOException e) {
            return new MtopResponse(request.getApiName(), "ANDROID_SYS_NETWORK_ERROR", String.valueOf(e.getMessage()));
        }
    }
}
