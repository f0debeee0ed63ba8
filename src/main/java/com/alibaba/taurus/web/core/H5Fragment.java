/*
 * Hosts a Nebula H5 view inside a fragment and drives it through reflected WebView calls. Fragment
 * arguments carry an appId or a url; onCreateView takes a pooled or inflated root, builds the H5
 * view from those arguments and then marks the fragment created. The setH5AppId2 and setH5Url2
 * setters store new arguments and build the view later if it is still missing. Resume, pause and
 * back presses are sent to the top H5 page as resume, pause and backbutton events, and back
 * navigation falls back to the base fragment when the web view cannot go back.
 */
package com.alibaba.taurus.web.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.preload.ViewPreRenderPool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.lang.reflect.Method;

/**
 * Fragment hosting an mPaaS Nebula H5 view. The UC WebView methods are called by reflection.
 */
public class H5Fragment extends BaseFragment {

  private static final String TAG = "H5Fragment";
  protected boolean visible = false;
  /**
   * Container the H5 view is added to; it is null until onCreateView runs, so createH5View may
   * only be called after that.
   */
  private View rootView;
  /**
   * The Nebula H5 view; stays null until createH5View gets one, and the reflected goBack,
   * canGoBack, loadUrl and reload calls all target it.
   */
  protected View h5View;
  /**
   * Set at the end of onCreateView; the setters only build, load or reload the view once it is
   * true.
   */
  private boolean created = false;

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Looks up the WebViewEx class by name and invokes goBack on h5View; any exception, such as a
   * missing class or a null or non-matching view, is logged and reported as false.
   */
  public boolean goBack() {
    try {
      Class<?> mWebViewClass =
          Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
      Method method = mWebViewClass.getMethod("goBack");
      method.invoke(h5View);
      return true;
    } catch (Exception e) {
      MpaasLogger.logError(TAG, "goBack error");
      return false;
    }
  }

  /**
   * Returns the reflected canGoBack result only when it is a Boolean; every exception is
   * swallowed, so the answer is false whenever the lookup or call fails.
   */
  public boolean canGoBack() {
    boolean result = false;
    try {
      Class<?> mWebViewClass =
          Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
      Method method = mWebViewClass.getMethod("canGoBack");
      Object value = method.invoke(h5View);
      if (value instanceof Boolean) {
        return (boolean) value;
      }
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Reflectively calls loadUrl(String) on h5View; failures are only logged at info level, so the
   * caller gets no signal.
   */
  public void loadUrl(String url) {
    try {
      Class<?> mWebViewClass =
          Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
      Method method = mWebViewClass.getMethod("loadUrl", String.class);
      method.invoke(h5View, url);
    } catch (Exception e) {
      MpaasLogger.logInfo(TAG, e.getMessage());
    }
  }

  /**
   * Catches Throwable rather than Exception, so errors as well as exceptions from the lookup or
   * the reflected reload are logged and suppressed.
   */
  public void reload() {
    try {
      Class<?> mWebViewClass =
          Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
      Method method = mWebViewClass.getMethod("reload");
      method.invoke(h5View);
    } catch (Throwable th) {
      MpaasLogger.logInfo(TAG, th.getMessage());
    }
  }

  /**
   * Runs window.location.replace on the given view, not on h5View, through its reflected
   * evaluateJavascript; the returned value reaches a handler that does nothing. Example: url a'b
   * gives the script window.location.replace('a\'b'), and a null url becomes 'null'.
   */
  public void redirect(View webView, String url) {
    // Builds a JavaScript string literal: url x becomes 'x', with backslashes and apostrophes escaped.
    String urlRecite =
        "'" + String.valueOf(url).replace("\\", "\\\\").replace("'", "\\'") + "'";
    try {
      Class<?> mWebViewClass =
          Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
      Method method =
          mWebViewClass.getMethod("evaluateJavascript", String.class, ValueCallback.class);
      ValueCallback valueCallback = new ValueCallback() {
        @Override
        public void onReceiveValue(Object o) {
          handleResult((String) o);
        }

        public void handleResult(String replace) {
        }
      };
      method.invoke(webView, "window.location.replace(" + urlRecite + ")", valueCallback);
    } catch (Exception e) {
      MpaasLogger.logInfo(TAG, e.getMessage());
    }
  }

  /**
   * Stores a non-empty appId in the arguments, creating the bundle when none exists; an empty
   * appId leaves any earlier appId in place.
   */
  public void setH5AppId2(String appId) {
    Bundle bundle = getArguments();
    if (bundle == null) {
      bundle = new Bundle();
    }
    if (!TextUtils.isEmpty(appId)) {
      bundle.putString("appId", appId);
    }
    setArguments(bundle);
    // Builds the view only once onCreateView has run and no view exists yet; before that,
    // onCreateView reads the stored arguments itself.
    if (h5View != null || !created) return;
    createH5View(bundle);
  }

  /**
   * An existing view is not rebuilt: a non-empty url is loaded into it, otherwise the current
   * page is reloaded.
   */
  public void setH5Url2(String url) {
    Bundle bundle = getArguments();
    if (bundle == null) {
      bundle = new Bundle();
    }
    if (!TextUtils.isEmpty(url)) {
      bundle.putString("url", url);
    }
    setArguments(bundle);
    // Before onCreateView neither branch runs and only the arguments are stored; after it, a
    // missing view is built from them.
    if (h5View == null && created) {
      createH5View(bundle);
    } else if (h5View != null && created) {
      if (!TextUtils.isEmpty(url)) {
        loadUrl(url);
      } else {
        reload();
      }
    }
  }

  public interface H5PageUpdateCallBack {

    void onH5PageUpdate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    //preload
    rootView = ViewPreRenderPool.getInstance().acquire("WorkFragment");
    // A pooled view is given ViewPager params here and returned unattached, like an inflated view.
    if (rootView == null) {
      rootView = inflater.inflate(com.alibaba.taurus.mpaas.core.R.layout.web_h5_fragment,
          container, false);
    } else {
      MpaasLogger.logInfo(TAG, "use the pre loaded view!");
      ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
      rootView.setLayoutParams(lp);
    }
    // Without arguments no view is built, yet created is still set, so a later setter call builds
    // the view.
    Bundle bundle = getArguments();
    if (bundle != null) {
      createH5View(bundle);
    } else {
      MpaasLogger.logError(TAG,
          "You should call setH5AppId(String appId) or setH5Url(String url) first!");
    }
    created = true;
    return rootView;
  }

  /**
   * 创建h5view
   */
  private void createH5View(Bundle bundle) {
    // appId wins when both keys are set; only the chosen key is copied into a fresh bundle handed
    // to Nebula.
    Bundle h5Bundle = new Bundle();
    if (!TextUtils.isEmpty(bundle.getString("appId"))) {
      h5Bundle.putString("appId", bundle.getString("appId"));
    } else if (!TextUtils.isEmpty(bundle.getString("url"))) {
      // Reads the url from getArguments(), which in every shown caller is the same bundle that was
      // passed in.
      h5Bundle.putString("url", getArguments().getString("url"));
    } else {
      // With neither key, debug builds throw at once, while other builds log and still ask Nebula
      // for a view from the empty bundle.
      if (DinggovAppContext.isDebug()) {
        throw new IllegalArgumentException("AppId or Url must not be null at the same time!");
      } else {
        MpaasLogger.logError(TAG, "AppId or Url must not be null at the same time!");
      }
    }

    try {
      // Sizes the view to fill the root and adds it; any throwable from these steps is logged
      // under onCreateView and not rethrown.
      h5View = MPNebula.getH5View(getActivity(), h5Bundle);
      FrameLayout.LayoutParams lp =
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      h5View.setLayoutParams(lp);
      ((ViewGroup) rootView).addView(h5View);
    } catch (Throwable th) {
      MpaasLogger.logThrowable(TAG, "onCreateView:", th);
    }
  }

  /**
   * 设置fragment是否可视
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Redraws the root when the fragment becomes visible; before onCreateView the root is null and
    // nothing happens.
    if (isVisibleToUser && rootView != null) {
      rootView.invalidate();
    }
  }

  @Override
  public void onResume() {
    // Sends the resume event to whichever page H5Service reports as top, not to h5View directly;
    // bridge errors are logged verbosely and swallowed.
    super.onResume();
    if (h5View != null) {
      H5Service h5Service =
          (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
      final H5Page h5Page = h5Service.getTopH5Page();
      if (h5Page != null) {
        try {
          h5Page.getBridge().sendDataWarpToWeb("resume", new JSONObject(), null);
        } catch (Exception e) {
          WebLogger.verbose(TAG, "sendDataWarpToWeb resume 异常:" + e.getMessage());
        }
      }
    }
  }

  @Override
  public void onPause() {
    // Mirrors onResume with a pause event, sent only once a view exists.
    super.onPause();
    if (h5View != null) {
      H5Service h5Service =
          (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
      final H5Page h5Page = h5Service.getTopH5Page();
      if (h5Page != null) {
        try {
          h5Page.getBridge().sendDataWarpToWeb("pause", new JSONObject(), null);
        } catch (Exception e) {
          WebLogger.verbose(TAG, "sendDataWarpToWeb pause 异常:" + e.getMessage());
        }
      }
    }
  }

  @Override
  public boolean onBackPressed() {

    // These log lines evaluate canGoBack an extra time through reflection.
    MpaasLogger.logInfo(TAG, h5View + "");
    MpaasLogger.logInfo(TAG, canGoBack() + "");

    //重写返回键方法
    if (h5View != null) {
      // The page hears about the back press first; then, if the web view can go back, the result
      // of goBack becomes the handled flag.
      H5Service h5Service =
          (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
      final H5Page h5Page = h5Service.getTopH5Page();
      if (h5Page != null) {
        try {
          h5Page.getBridge().sendDataWarpToWeb("backbutton", new JSONObject(), null);
        } catch (Exception e) {
          WebLogger.verbose(TAG, "sendDataWarpToWeb backbutton 异常:" + e.getMessage());
        }
      }
      if (canGoBack()) {
        return goBack();
      }
    }
    // Without a view or web history, the base fragment decides how back is handled.
    return super.onBackPressed();
  }
}
