/*
 * Wraps the inflated base browser layout, whose FrameLayout root holds a ContentLoadingProgressBar
 * and a FrameLayout intended to host a WebView. inflate builds the tree and bind resolves the two
 * children, throwing with the name of the first absent id. A returned binding therefore always has
 * both fields set. The class adds no WebView itself; the container is only referenced.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * 基础浏览器Fragment的数据绑定类
 * 用于绑定基础浏览器布局中的各种控件
 */
public final class FragmentBaseBrowserBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final FrameLayout rootView;

    /** 加载进度条 */
    @NonNull
    public final ContentLoadingProgressBar loading;

    /** WebView容器 */
    @NonNull
    public final FrameLayout webviewContainer;

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private FragmentBaseBrowserBinding(@NonNull FrameLayout rootView,
                                       @NonNull ContentLoadingProgressBar loading, @NonNull FrameLayout webviewContainer) {
        // Only bind calls this constructor, after both lookups have returned non-null views.
        this.rootView = rootView;
        this.loading = loading;
        this.webviewContainer = webviewContainer;
    }

    /**
     * 获取根布局视图
     * @return 根视图
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @return 视图绑定实例
     */
    @NonNull
    public static FragmentBaseBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @param parent 父视图组
     * @param attachToParent 是否附加到父视图
     * @return 视图绑定实例
     */
    @NonNull
    public static FragmentBaseBrowserBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only when attachToParent is true. A
        // true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_base_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定视图
     * @param rootView 根视图
     * @return 视图绑定实例
     */
    @NonNull
    public static FragmentBaseBrowserBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // 加载进度条
            id = R.id.loading;
            // The loading view must be a ContentLoadingProgressBar, not a plain ProgressBar, or
            // the cast throws ClassCastException.
            ContentLoadingProgressBar loading = (ContentLoadingProgressBar) rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            // WebView容器
            id = R.id.webview_container;
            // webview_container is bound as a FrameLayout. Callers add their WebView to it at
            // runtime.
            FrameLayout webviewContainer = (FrameLayout) rootView.findViewById(id);
            if (webviewContainer == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after both children are found.
            return new FragmentBaseBrowserBinding((FrameLayout) rootView, loading, webviewContainer);
        }
        // id still names the lookup that failed. For example, if the progress bar is absent, the
        // message ends in id/loading.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
