/*
 * Builds an image alert dialog whose header shows a title, a message, an always-visible image and
 * a close icon. The header's close icon only dismisses the dialog. Both buttons are always
 * installed. The builder passes the image view to an optional listener so the caller can load it.
 * The image height is set after layout from its width and one of two fixed ratios. The custom
 * view, title, message and icon text setters are overridden to return the builder without storing
 * anything.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IDtCommonImageDialog;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

/**
 * 带图片的警告框V2
 */
public class DtImageDialogV2Fragment extends DtCommonDialogFragment {

    /**
     * Returned by getFragmentTag() as the tag of this dialog's fragment.
     */
    private static final String TAG = "ImageDialogV2";

    /**
     * Width-to-height ratio used when hasAnyButton() is false; for a 600px-wide image the height
     * becomes 600 / 0.68 = 882px.
     */
    private static final float PLAIN_RATIO = 0.68f;

    /**
     * Width-to-height ratio used when hasAnyButton() is true; for a 600px-wide image the height
     * becomes 600 / 0.78 = 769px after truncation.
     */
    private static final float TITLED_RATIO = 0.78f;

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
            // Both buttons are set unconditionally, with whatever text and listeners the builder
            // holds.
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
            final View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_image_header, null);
            final TextView title = headerView.findViewById(R.id.dialog_header_title);
            final TextView message = headerView.findViewById(R.id.dialog_header_message);
            final ImageView imageView = headerView.findViewById(R.id.dialog_header_image);
            imageView.setVisibility(View.VISIBLE);
            // The ratio is fixed when the header is built, so later button changes do not resize
            // the image.
            final float ratio = hasAnyButton() ? TITLED_RATIO : PLAIN_RATIO;
            // 布局完成后按宽高比设置图片高度
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // The width is only known after layout, which is why this runs in a posted
                    // Runnable; the cast truncates, so 600 / 0.78 = 769.23 becomes 769.
                    int height = (int) (imageView.getWidth() / ratio);
                    final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    // The existing params are changed and then set back on the view so that it
                    // lays out again with the new height.
                    lp.height = height;
                    imageView.setLayoutParams(lp);
                }
            });
            DtUIUtils.setText(title, getTitle());
            DtUIUtils.setText(message, getMessage());
            //显示关闭图标, 点击后直接关闭弹窗
            final View closeIcon = headerView.findViewById(R.id.dialog_header_icon_close);
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog fragment directly; neither the positive nor the negative
                    // listener is called from here.
                    getFragment().dismiss();
                }
            });
            // The listener is optional; without it the image view stays visible with only what the
            // layout gives it.
            if (getImageListener() != null) {
                getImageListener().onBindImage(imageView);
            }
            return headerView;
        }

        /**
         * 不需要前面的标题和文案片段, 弃用这些方法
         */
        @Deprecated
        public Builder ignoreView(View view) {
            // The view is discarded; returning the builder keeps call chains working.
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setCustomView(View customView) {
            // Redirects to a no-op, so a custom view never replaces this header.
            return ignoreView(customView);
        }

        @Deprecated
        public Builder ignoreTitleRes(int titleRes) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setTitleRes(int titleRes) {
            // Title resources are dropped here, so only a title set some other way can reach
            // getTitle() in createHeaderView.
            return ignoreTitleRes(titleRes);
        }

        @Deprecated
        public Builder ignoreMessageRes(int messageRes) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setMessageRes(int messageRes) {
            return ignoreMessageRes(messageRes);
        }

        @Deprecated
        public Builder ignoreTitleText(String titleText) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setTitle(String title) {
            // Like the other overridden setters, this leaves the builder's state unchanged.
            return ignoreTitleText(title);
        }

        @Deprecated
        public Builder ignoreMessageText(String messageText) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setMessage(String message) {
            return ignoreMessageText(message);
        }

        @Deprecated
        public Builder ignoreButtonText(String buttonText) {
            return this;
        }

        @Deprecated
        @Override
        public BaseDialogBuilder setIconText(String iconText) {
            return ignoreButtonText(iconText);
        }

        public Builder setImageListener(IDtCommonImageDialog listener) {
            // Stored in the shared params and read in createHeaderView, so it must be set before
            // the header is created.
            params.imageListener = listener;
            return this;
        }

        final IDtCommonImageDialog getImageListener() {
            return params.imageListener;
        }
    }
}
