/*
 * Wraps the inflated sign tip dialog layout, whose LinearLayout root holds three TextViews:
 * cancel, sign and title. inflate builds the tree and bind resolves the three children in order,
 * throwing with the name of the first absent id. Otherwise it returns an instance whose fields are
 * all non-null.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * 签到提示对话框的数据绑定类
 * 用于绑定对话框布局中的各种控件
 */
public final class DialogTipSignBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final LinearLayout rootView;

    /** 取消按钮文本 */
    @NonNull
    public final TextView tvCancel;

    /** 签到按钮文本 */
    @NonNull
    public final TextView tvSign;

    /** 签到标题文本 */
    @NonNull
    public final TextView tvSignTitle;

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private DialogTipSignBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
                                 @NonNull TextView tvSign, @NonNull TextView tvSignTitle) {
        // Only bind calls this constructor, and only after all three lookups succeed.
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvSign = tvSign;
        this.tvSignTitle = tvSignTitle;
    }

    /**
     * 获取根布局视图
     * @return 根视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogTipSignBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static DialogTipSignBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. The root is added to parent below only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_tip_sign, parent, false);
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
    public static DialogTipSignBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order matters for reporting: when tvCancel and tvSign are both absent, the message
            // names tvCancel.
            id = R.id.tvCancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvSign;
            TextView tvSign = (TextView) rootView.findViewById(id);
            if (tvSign == null) {
                break missingId;
            }

            id = R.id.tvSignTitle;
            TextView tvSignTitle = (TextView) rootView.findViewById(id);
            if (tvSignTitle == null) {
                break missingId;
            }

            // The LinearLayout cast comes after the three lookups, so a root of another type
            // throws ClassCastException rather than the missing-view error.
            return new DialogTipSignBinding((LinearLayout) rootView, tvCancel, tvSign, tvSignTitle);
        }
        // getResourceName maps the failed id back to its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
