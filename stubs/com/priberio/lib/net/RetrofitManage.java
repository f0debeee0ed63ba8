// Stand-in for the maker's priberio RetrofitManage: a Retrofit client (Gson bodies, RxJava 2 calls) for the SDK server at a base URL
package com.priberio.lib.net;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class RetrofitManage {

    /** The SDK server's calls. */
    public interface NetService {
        @POST("{path}")
        Observable<ResponseBody> postNet(@Path(value = "path", encoded = true) String path, @Body Object body);
    }

    private Retrofit retrofit;
    private String baseUrl;

    public NetService createService(String url) {
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(NetService.class);
    }

    public void recycle() {
        retrofit = null;
        baseUrl = null;
    }
}
