/*
 * Intercepts scanned profile deep links and turns them into a profile page URL that carries the
 * scanned account. The URL path picks the lookup: the getProfile path calls createQrCode with the
 * link's domain and code. Any other path calls generateQrCode with its profile and cardToken, but
 * only when tenant config enables both im_enable_cors_interaction and contact adding; otherwise
 * the raw URI is opened directly. Both lookups share one callback, which either appends the
 * account id and a source value to the rewritten URL, or reports the error with a dialog option
 * and logs it. getProfilePaths supplies the paths this interceptor is built with.
 */
package com.alibaba.taurus.user.core.intercepor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.android.userimpl.R;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.scan.ErrorDialogOption;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.PathInterceptor;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.core.utils.UserLogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileInterceptor extends PathInterceptor {
    private final static String logTag = "ProfileInterceptor";

    private static final String profilePathsKey = "dingtalk_profile_paths";

    public ProfileInterceptor(List<String> paths) {
        // Copies the list so the interceptor holds an ArrayList even when given the fixed-size
        // list from getProfilePaths.
        super(new ArrayList<>(paths));
    }

    public final static String PROFILE_PAGE_PATH = "/zproject/profile.html";

    public final static String GET_PROFILE_PATH = "/connect/getProfile.htm";

    @Override
    public void interceptWithoutController(final String url, final InterceptorCallback callback) {
        final Uri uri = Uri.parse(url);

        final String parmeter_source = "source";
        final String parameter_staff = "staffId";

        String path = uri.getPath();
        // A URL with no path is ignored, and the callback is never invoked for it.
        if (!TextUtils.isEmpty(path)) {
            final @ProfileScan int profileType;
            // Only an exact match on GET_PROFILE_PATH selects ZWD_PROFILE; every other path,
            // PROFILE_PAGE_PATH included, is treated as DINGTALK_PROFILE.
            if (uri.getPath().equals(GET_PROFILE_PATH)) {
                profileType = ProfileScan.ZWD_PROFILE;
            } else {
                profileType = ProfileScan.DINGTALK_PROFILE;
            }

            // String.replace rewrites every occurrence of the path text in the whole URL, not just
            // the path component. Kept per call, so each lookup's callback uses its own scan's URL.
            final String scanProfileUrl = url.replace(uri.getPath(), "/user/profile.html");
            ContactService contactService = BundlePlatform.getService(ContactService.class);
            BaseServiceCallBack baseServiceCallBack = new BaseServiceCallBack() {
                @Override
                public void onSuccess(Object responseData) {
                    QrCodeInfo qrCodeInfo = (QrCodeInfo) responseData;
                    // Example: /connect/getProfile.htm?domain=d&code=c with account id 42 becomes
                    // /user/profile.html?domain=d&code=c&staffId=42&source=13.
                    String profileUrlWithStaff = scanProfileUrl + "&" + parameter_staff + "=" + qrCodeInfo.getAccountId() + "&" + parmeter_source + "=13";
                    callback.onResult(false, profileUrlWithStaff);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    BaseErrorMessage errorMessageObject = (BaseErrorMessage) errorMessage;

                    // The same errorMsg becomes both the dialog content, shown under an empty
                    // title, and the message of the exception passed to the callback.
                    ErrorDialogOption errorDialogOption = ErrorDialogOption.Companion.titleContentDialog("", errorMessageObject.errorMsg);
                    Exception exception = new Exception(errorMessageObject.errorMsg);
                    callback.onError(exception, errorDialogOption);

                    // The profile type captured from the enclosing method picks the RPC path used
                    // as the log key, so the log names the lookup that failed.
                    if (profileType == ProfileScan.ZWD_PROFILE) {
                        UserLogUtils.logError("/rpc/oauth2/connect/get_personal_qrcode_info.json", errorMessageObject.getErrorMsg());
                    } else {
                        UserLogUtils.logError("/rpc/oauth2/connect/get_dingtalk_profile.json", errorMessageObject.getErrorMsg());
                    }
                }
            };
            if (profileType == ProfileScan.ZWD_PROFILE) {
                String domain = uri.getQueryParameter("domain");
                String code = uri.getQueryParameter("code");
                contactService.createQrCode(domain, code, baseServiceCallBack);
            } else {
                boolean enableCorsInteraction = false;
                // Precedence is the tenant value for im_enable_cors_interaction with the flavor
                // resource as its default, then the KEY_ENABLE_CORS_INTERACTION tenant value if
                // that is empty, then false. Boolean.parseBoolean treats anything but "true" in
                // any case as false.
                String enableCorsInteractionString = UserConfigUtil.getTenantStringValue("im_enable_cors_interaction", FlavorConfigUtils.getStringConfig(R.string.im_enable_cors_interaction));
                if (TextUtils.isEmpty(enableCorsInteractionString)) {
                    enableCorsInteractionString = UserConfigUtil.getTenantString(UserConfigUtil.KEY_ENABLE_CORS_INTERACTION);
                }

                if (!TextUtils.isEmpty(enableCorsInteractionString)) {
                    enableCorsInteraction = Boolean.parseBoolean(enableCorsInteractionString);
                }

                // Adding contacts defaults to on; only a non-empty tenant value other than "true"
                // turns it off.
                boolean isOpenAddContact = true;
                String configBoolean = UserConfigUtil.getTenantString(UserConfigUtil.addContactsKey);
                if (!TextUtils.isEmpty(configBoolean)) {
                    isOpenAddContact = Boolean.parseBoolean(configBoolean);
                }

                if (isOpenAddContact && enableCorsInteraction) {
                    String qrContent = uri.getQueryParameter("profile");
                    String cardToken = uri.getQueryParameter("cardToken");
                    contactService.generateQrCode(qrContent, cardToken, baseServiceCallBack);
                } else {
                    // Without a lookup the original URI is opened as is, and the callback gets
                    // true with an empty string instead of a rewritten URL.
                    BundlePlatform.getService(NavService.class).navigate(DinggovAppContext.getApplication(), uri);
                    callback.onResult(true,"");
                }
            }
        }
    }


    /**
     * 哪些deeplink url会匹配扫一扫页面
     */
    public static List<String> getProfilePaths() {
        // The resource array is the default, and a non-empty app_config JSON array of strings
        // replaces it. paths is reassigned only after a successful parse, so when parsing throws,
        // the exception is logged and the resource list stays in effect.
        String[] paths = DinggovAppContext.getApplication().getResources().getStringArray(R.array.dingtalk_profile_paths);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            try {
                String profilePathConfig = configService.getStringConfigWithFallback("app_config",
                        profilePathsKey, "");
                UserLogUtils.logWarn(logTag, "dingtalk profile paths:" + profilePathConfig);
                if (!TextUtils.isEmpty(profilePathConfig)) {
                    paths = JSON.parseArray(profilePathConfig, String.class).toArray(new String[0]);
                }
            } catch (Exception e) {
                UserLogUtils.logDebug(logTag, e.getMessage());
            }
        }
        // Arrays.asList gives a fixed-size view over the array, which the constructor then copies.
        List<String> profileScanPaths = Arrays.asList(paths);
        return profileScanPaths;
    }

    @Override
    public String getStrategy() {
        return logTag;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Source-retained int annotation marking which lookup a scan uses; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfileScan {
        int ZWD_PROFILE = 0;
        int DINGTALK_PROFILE = 1;
    }
}
