package com.alibaba.android.taurus.extension.open.auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The native open-API auth handler that native_auth_container hands to the native bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class NativeOpenApiAuthHandlerTest {

    @Test
    public void cachedNativeResultAnswersWithoutFetching() {
        String bundleId = "tests63.bundle";
        String api = "tests63.nativeApi";
        OpenApiAuthManger.getInstance().setNativeApiAuthInfos(bundleId,
                Collections.singletonList(new ApiAuthInfo(api, false)));
        final List<?>[] answer = new List<?>[1];
        new NativeOpenApiAuthHandler().checkApiAuth(bundleId, Collections.singletonList(api),
                new ApiCallback<List<ApiAuthInfo>>() {
                    @Override
                    public void onSuccess(List<ApiAuthInfo> result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                    }
                });
        // answered at once from the cache, with the cached (refused) result
        assertEquals(Collections.singletonList(new ApiAuthInfo(api, false)), answer[0]);
    }
}
