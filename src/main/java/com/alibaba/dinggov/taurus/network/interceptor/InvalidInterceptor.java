/*
 * Checks API calls on both sides of the chain. When a call fails with code "20011", the API name
 * and time are recorded, and later calls to that API are answered locally with the same code and a
 * localized message until a configurable interval passes. For the other failure code compared in
 * intercept, a toast is shown and the message is replaced once InvalidTimeCountUtil.count is above
 * 1.
 */
package com.alibaba.dinggov.taurus.network.interceptor;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.R;
import com.alibaba.dinggov.taurus.network.result.Result;
import com.alibaba.dinggov.taurus.network.util.InvalidTimeCountUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.dinggov.util.ToastUtil;

import java.util.concurrent.ConcurrentHashMap;

public class InvalidInterceptor implements NetworkInterceptor {
    /**
     * Maps an API name to the elapsedRealtime of its last "20011" failure. Entries are overwritten
     * but never removed, and the concurrent map lets parallel calls read and update it.
     */
    private final ConcurrentHashMap<String, Long> lastLimitTimes = new ConcurrentHashMap<>();

    @Override
    public IResult<?> intercept(Chain chain) {
        // The rejection happens before proceed, so nothing is sent while an API is blocked.
        if (isLimited(chain.request().getApi().getApiName())) {
            return Result.ofError("20011",
                    DinggovAppContext.getApplication().getString(R.string.response_tip_error_limit));
        }

        IResult<?> result = chain.proceed(chain.request());

        if (!result.isSuccess()) {
            if (TextUtils.equals(result.getCode(), " -4")) {
                // count comes from a shared static field; the toast and the new message appear
                // only when it is 2 or more.
                Integer count = InvalidTimeCountUtil.count;
                if (count > 1) {
                    showInvalidTimeToast();
                    result.setMessage(DinggovAppContext.getApplication().getString(R.string.taurus_network_invalid_time));
                }
            } else if (TextUtils.equals(result.getCode(), "20011")) {
                lastLimitTimes.put(chain.request().getApi().getApiName(), SystemClock.elapsedRealtime());
            }
        }

        return result;
    }

    boolean isLimited(String path) {
        Long lastLimitTime = this.lastLimitTimes.get(path);
        if (lastLimitTime == null) {
            return false;
        }

        // Example: a block recorded at 10000 ms with the default 5000 ms interval rejects calls up
        // to 15000 ms inclusive. elapsedRealtime is monotonic, so changing the wall clock has no
        // effect.
        return SystemClock.elapsedRealtime() - lastLimitTime <= getConfigInt("limit_check_interval", 5000);
    }


    /**
     * Reads the value from the tenant_config group, with the default as the fallback string. A
     * non-numeric value is logged and the default is kept, and the default is also used when no
     * ConfigService exists.
     */
    public static int getConfigInt(String name, int defaultValue) {
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        int value = defaultValue;
        if (service != null) {
            String configValue = service.getStringConfigWithFallback("tenant_config", name, String.valueOf(defaultValue));
            try {
                value = Integer.parseInt(configValue);
            } catch (Exception e) {
                GDLogUtil.error("User-Impl", "UserConfigUtil", e.getMessage());
            }
        }
        return value;
    }

    public static void showInvalidTimeToast() {
        // Uses the application context, so the toast can be shown without an Activity.
        Context context = DinggovAppContext.getApplication();
        String msg = context.getString(R.string.taurus_network_invalid_time);
        ToastUtil.showToast(context, msg);
    }
}
