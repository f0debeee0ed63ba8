package com.alibaba.taurus.avmeeting.impl.open.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.avmeeting.api.model.MemberListResp;
import com.alibaba.taurus.avmeeting.impl.open.AVMeetingOpenApiRegister;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeetingOpenApiHandlersTest {

    private final List<String> sentPaths = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    private OpenApiModule meetingApi;

    private final ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
        @Override
        public void onSuccess(ApiResponse result) {
            answers.add("success");
        }

        @Override
        public void onException(String errorCode, String errorMessage) {
            answers.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // answers on this machine in place of the gateway: a meeting without members
        BundlePlatform.registerService(NetworkService.class, new NetworkService() {
            @Override
            public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
                throw new UnsupportedOperationException();
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> callBack) {
                sentPaths.add(request.getPath());
                MemberListResp resp = new MemberListResp();
                resp.members = new ArrayList<>();
                callBack.onSuccess((T) resp);
                return null;
            }

            @Override
            public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack) {
                sentPaths.add(request.getPath());
                return null;
            }

            @Override
            public void cancel(String cancelStr) {
            }

            @Override
            public void addInterceptor(NetworkInterceptor interceptor) {
            }

            @Override
            public void removeInterceptor(NetworkInterceptor interceptor) {
            }
        });
        meetingApi = new AVMeetingOpenApiRegister().getOpenApis().get(0);
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(NetworkService.class);
    }

    private void call(String api, String... keysAndValues) {
        ApiRequest request = new ApiRequest();
        request.api = api;
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.putStringParam(keysAndValues[i], keysAndValues[i + 1]);
        }
        meetingApi.process("bundle-1", request, callback);
    }

    @Test
    public void meetingRecordsRefuseANonNumericPage() {
        call("dingtalk.conference.queryMeetingRecords", "pageIndex", "two");
        assertEquals(List.of("2"), answers);
        assertTrue(sentPaths.isEmpty());
    }

    @Test
    public void videoCallWithoutACallTypeIsRefusedUnsent() {
        call("dingtalk.call.createVideoCall", "callType", "", "calleeUserId", "u1");
        assertEquals(List.of("2"), answers);
        assertTrue(sentPaths.isEmpty());
    }

    @Test
    public void participantsNeedAMeetingAndAnswerAnEmptyListAsBadData() {
        call("dingtalk.conference.queryParticipants");
        assertEquals(List.of("2"), answers);
        assertTrue(sentPaths.isEmpty());

        call("dingtalk.conference.queryParticipants", "meetingId", "m-1");
        assertEquals(List.of("/gov/meeting/openapi/getMemberList"), sentPaths);
        assertEquals(List.of("2", "3"), answers);
    }
}
