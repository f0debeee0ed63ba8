/*
 * Runs an OAuth2 login inside the base fragment's WebView. It loads an IdP redirect URL built from
 * the configured business domain and the login model's entity ID, then watches navigations for the
 * callback path. When the callback appears, its code and state query values are packed into an
 * Intent and passed to the view model's loginByH5 on the main thread. The view model's loading
 * flag is set true at the end of onCreateView and set false whenever a page finishes.
 */
package com.alibaba.taurus.account.kit.login.h5.oauth2;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.account.kit.login.h5.BaseH5LoginFragment;
import com.alibaba.taurus.account.kit.login.h5.BaseH5LoginViewModel;
import com.alibaba.taurus.account.kit.login.h5.UrlUtils;
import com.alibaba.taurus.config.ConfigService;

public class H5OAuth2LoginFragment extends BaseH5LoginFragment {

    public static final String TAG = "H5LoginFragment";

    /**
     * Compared with the parsed path of each navigated URL, so query strings don't affect the
     * match.
     */
    private final String callbackPath = "/oauth2/authCallback.htm";

    public H5OAuth2LoginFragment() {
    }

    @Override
    public BaseH5LoginViewModel createViewModel() {
        // Scoped to this fragment, so each fragment instance gets its own view model.
        return getOAuth2ViewModel();
    }

    public static H5OAuth2LoginFragment newInstance(EpH5Login.Oauth2LoginModel loginModel) {
        H5OAuth2LoginFragment h5LoginFragment = new H5OAuth2LoginFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments bundle, which Android keeps when the fragment is recreated.
        bundle.putSerializable("KEY_LOGIN_MODEL", loginModel);
        h5LoginFragment.setArguments(bundle);
        return h5LoginFragment;
    }

    public H5OAuth2LoginViewModel getOAuth2ViewModel() {
        return ViewModelProviders.of(this).get(H5OAuth2LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Navigations are handled here only while the lifecycle is at least CREATED;
                // otherwise the default WebViewClient behaviour applies. Returning true for the
                // callback URL keeps the WebView from loading that page.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Uri uri = Uri.parse(url);
                    if (callbackPath.equals(uri.getPath())) {
                        String code = uri.getQueryParameter("code");
                        String state = uri.getQueryParameter("state");
                        // Posting moves the login call out of the WebView callback into a later
                        // turn of the main loop.
                        ThreadPool.getMainHandler().post(() -> returnAuthResult(code, state));
                        return true;
                    } else if (UrlUtils.handleUrl(getContext(), url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            private void returnAuthResult(String authCode, String loginState) {
                Intent intent = new Intent();
                intent.putExtra("code", authCode);
                intent.putExtra("state", loginState);
                ((H5OAuth2LoginViewModel) viewModel).loginByH5(intent);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebViewClient's default here forwards to the String overload above, so newer
                // WebViews reach the same callback handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (viewModel != null) {
                    ((H5OAuth2LoginViewModel) viewModel).getLoadingLiveData().setValue(false);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        String bizDomain = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(1);
        // For an entity ID of "abc" the loaded URL is bizDomain +
        // "/idp/idpRedirect.do?IDP_ENTITY_ID=abc". With an empty ID, only an error is logged and
        // nothing is loaded.
        String redirectUrl = bizDomain + "/idp/idpRedirect.do?IDP_ENTITY_ID=";
        // The view model's login model must be an Oauth2LoginModel, or this cast throws.
        String idp = ((EpH5Login.Oauth2LoginModel) ((H5OAuth2LoginViewModel) viewModel).loginModel).entityId;
        if (TextUtils.isEmpty(idp)) {
            AccountLogger.logError(TAG, "idp is empty!!!");
        } else {
            redirectUrl += idp;
            webView.loadUrl(redirectUrl);
        }
        ((H5OAuth2LoginViewModel) viewModel).getLoadingLiveData().setValue(true);
        return view;
    }
}
