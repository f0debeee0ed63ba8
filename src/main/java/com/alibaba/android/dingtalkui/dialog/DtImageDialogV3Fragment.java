/*
 * Builds an image alert dialog whose header inflates a layout with a title, a message and a
 * visible image. Unlike a close-icon variant, it has no close icon and no resizing after layout.
 * Both buttons are always installed. Title and message setters pass through to the base builder
 * through the concrete-typed methods ending in 2 and Text. Only the custom view and icon text
 * setters are overridden as no-ops. An optional image listener receives the image view when the
 * header is built.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IDtCommonImageDialog;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

/**
 * 带图片的警告框V3
 */
public class DtImageDialogV3Fragment extends DtCommonDialogFragment {

    /**
     * Returned by getFragmentTag() as the tag of this dialog's fragment.
     */
    private static final String TAG = "ImageDialogV3";

    public static class Builder extends BaseDialogBuilder {

        public Builder(Context context, FragmentManager parentFragmentManager) {
            super(context, parentFragmentManager);
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }

        /**
         * 图片弹窗的取消、确认按钮是必须的
         *
         * @param context 上下文
         * @param builder 用来创建对话框的构造器
         */
        @Override
        protected void configureButtons(final Context context, final AlertDialog.Builder builder) {
            // Positive and negative buttons are always set, even when their text or listener is
            // null.
            builder
                    .setPositiveButton(getPositiveText(), getPositiveListener())
                    .setNegativeButton(getNegativeText(), getNegativeListener());
        }

        /**
         * 图片弹窗配图是必须的
         * {@link IDtCommonImageDialog#onBindImage(ImageView)}
         *
         * @param context 上下文
         * @return Header视图
         */
        @Override
        protected View createHeaderView(final Context context) {
            final LayoutInflater lif = LayoutInflater.from(context);
            // The image keeps the size given by this layout, since no code here changes its
            // height.
            final View headerView = lif.inflate(R.layout._ui_private_dialog_image_header_with_title, null);
            final TextView title = headerView.findViewById(R.id.dialog_header_title);
            final TextView message = headerView.findViewById(R.id.dialog_header_message);
            final ImageView imageView = headerView.findViewById(R.id.dialog_header_image);
            imageView.setVisibility(View.VISIBLE);
            DtUIUtils.setText(title, getTitle());
            DtUIUtils.setText(message, getMessage());
            // Binding is skipped when no listener was set, so the image view stays visible but
            // unbound.
            if (getImageListener() != null) {
                getImageListener().onBindImage(imageView);
            }
            return headerView;
        }

        @Deprecated
        public Builder ignoreView(View view) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setCustomView(View customView) {
            // Custom views are dropped so the image header is always the content.
            return ignoreView(customView);
        }

        public Builder setTitleRes2(int titleRes) {
            // This must call super: the overridden setTitleRes forwards here, so calling
            // this.setTitleRes would recurse without end.
            super.setTitleRes(titleRes);
            return this;
        }

        @Override
        public BaseDialogBuilder setTitleRes(int titleRes) {
            // Overridden so that callers holding the base type still reach the concrete Builder
            // path.
            return setTitleRes2(titleRes);
        }

        public Builder setMessageRes2(int messageRes) {
            // Calls super for the same reason as setTitleRes2, avoiding a loop with the override
            // below.
            super.setMessageRes(messageRes);
            return this;
        }

        @Override
        public BaseDialogBuilder setMessageRes(int messageRes) {
            return setMessageRes2(messageRes);
        }

        public Builder setTitleText(String titleText) {
            // Calls super, because the setTitle override forwards to this method.
            super.setTitle(titleText);
            return this;
        }

        @Override
        public BaseDialogBuilder setTitle(String title) {
            return setTitleText(title);
        }

        public Builder setMessageText(String messageText) {
            // Calls super, because the setMessage override forwards to this method.
            super.setMessage(messageText);
            return this;
        }

        @Override
        public BaseDialogBuilder setMessage(String message) {
            return setMessageText(message);
        }

        @Deprecated
        public Builder ignoreButtonText(String buttonText) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setIconText(String iconText) {
            // Icon text is discarded and the builder returned unchanged.
            return ignoreButtonText(iconText);
        }

        public Builder setImageListener(IDtCommonImageDialog listener) {
            // Read by createHeaderView, so it must be set before the header is built.
            params.imageListener = listener;
            return this;
        }

        final IDtCommonImageDialog getImageListener() {
            return params.imageListener;
        }
    }
}
