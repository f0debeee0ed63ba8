/*
 * Image dialog built through BaseDialogBuilder. The nested Builder keeps an image callback in the
 * shared params. It supplies a header with title, message and a visible image handed to that
 * callback, adds positive and negative buttons, and names the fragment tag.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IDtCommonImageDialog;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

/**
 * 带图片的对话框<br/>
 * 可通过{@link Builder#setImageDialog(IDtCommonImageDialog)} 设置图片
 */
public class DtImageDialogFragment extends DtCommonDialogFragment {

    /**
     * Returned by getFragmentTag as this dialog's fragment tag.
     */
    private static final String TAG = "ImageDialog";

    public static class Builder extends BaseDialogBuilder<Builder> {

        /**
         * Stores the callback in the shared params and returns this so setters can chain.
         */
        public Builder setImageDialog(IDtCommonImageDialog imageDialog) {
            this.params.imageDialog = imageDialog;
            return this;
        }

        @Override
        protected void configureButtons(Context context, AlertDialog.Builder builder) {
            builder.setPositiveButton(getPositiveText(), getPositiveListener()).setNegativeButton(getNegativeText(),
                    getNegativeListener());
        }

        @Override
        protected View createHeaderView(Context context) {
            View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header, null);
            DtUIUtils.setText((TextView) headerView.findViewById(R.id.dialog_header_title), getTitle());
            final TextView tv = (TextView) headerView.findViewById(R.id.dialog_header_message);
            DtUIUtils.setText(tv, getMessage());
            // Message tint follows the title: level1 when the title is null or empty, level2
            // otherwise.
            if (TextUtils.isEmpty(getTitle())) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
            }
            else {
                tv.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
            }
            ImageView iv = (ImageView) headerView.findViewById(R.id.dialog_header_image);
            // Made visible even with no callback set; a null callback leaves the image
            // undecorated.
            iv.setVisibility(View.VISIBLE);
            if (getImageDialog() != null) {
                getImageDialog().decorateImage(iv);
            }
            // 重新配置间隔区域大小
            headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                    .getResources().getDimension(R.dimen.dp16);
            return headerView;
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }

        /**
         * Final, so subclasses cannot change where the callback is read; it comes from params, as
         * set by setImageDialog.
         */
        final IDtCommonImageDialog getImageDialog() {
            return this.params.imageDialog;
        }

        public Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }
    }
}
