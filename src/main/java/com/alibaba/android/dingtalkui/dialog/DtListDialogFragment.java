/*
 * Builds a list alert dialog. The builder holds a list of item builders and one click listener.
 * createHeaderView shows a title, a message and a spacer with a fixed top height. configureButtons
 * installs no positive or negative buttons. It sets a list adapter only when there are items, so
 * an empty list leaves just the header.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

import java.util.List;

/**
 * 列表警告框
 */
public class DtListDialogFragment extends DtCommonDialogFragment {

    /**
     * Returned by getFragmentTag() as the tag of this dialog's fragment.
     */
    private static final String TAG = "ListDialog";

    public static class Builder extends BaseDialogBuilder<Builder> {

        public Builder(Context context, FragmentManager parentFragmentManager) {
            super(context, parentFragmentManager);
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }

        /**
         * 设置Dialog列表Item内容
         *
         * @param newItems Dialog Item 内容
         * @param listener {@link DialogInterface.OnClickListener}
         * @return Dialog Builder
         */
        public Builder setItems(List<DtDialogItemBuilder> newItems,
                                DialogInterface.OnClickListener listener) {
            // The old items are replaced, not appended to; newItems must not be null, or addAll
            // throws after the list has already been cleared.
            this.params.items.clear();
            this.params.items.addAll(newItems);
            this.params.itemClickListener = listener;
            return this;
        }

        /**
         * Returns the list held in params itself, so changes to it affect the dialog built later.
         */
        final List<DtDialogItemBuilder> getItems() {
            return this.params.items;
        }

        final DialogInterface.OnClickListener getItemClickListener() {
            return this.params.itemClickListener;
        }

        /**
         * 列表弹窗的头部布局
         *
         * @param context 上下文
         * @return Header视图
         */
        @Override
        protected View createHeaderView(Context context) {
            final LayoutInflater lif = LayoutInflater.from(context);
            final View headerView = lif.inflate(R.layout._ui_private_dialog_custom_header, null);
            final TextView title = headerView.findViewById(R.id.dialog_header_title);
            final TextView message = headerView.findViewById(R.id.dialog_header_message);
            DtUIUtils.setText(title, getTitle());
            DtUIUtils.setText(message, getMessage());

            // With no title, or an empty one, the message takes the level1 colour as the main
            // text; otherwise it takes the level2 colour.
            if (TextUtils.isEmpty(getTitle())) {
                message.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
            } else {
                message.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
            }

            View spacerView = headerView.findViewById(R.id.dialog_header_spacer);
            // The existing params object is changed in place without setLayoutParams. This takes
            // effect because the header has not been measured yet.
            ViewGroup.LayoutParams lp = spacerView.getLayoutParams();
            // getDimension returns pixels as a float, and the cast truncates the fraction.
            lp.height = (int) context.getResources().getDimension(R.dimen.ui_private_dialog_header_margin_top);
            return headerView;
        }

        /**
         * 列表内容不为空时设置列表适配器
         *
         * @param context 上下文
         * @param builder 用来创建对话框的构造器
         */
        @Override
        protected void configureButtons(Context context, AlertDialog.Builder builder) {
            // A null or empty list sets no adapter and no buttons, so the dialog shows only its
            // header.
            if (getItems() != null && getItems().size() > 0) {
                final DtCommonDialogListAdapter adapter = new DtCommonDialogListAdapter(context, getItems());
                // The item click listener is passed through as it is, null included.
                builder.setAdapter(adapter, getItemClickListener());
            }
        }
    }
}
