/*
 * The concrete centre alert builder. Its header hook inflates a private layout showing the title,
 * the message and an optional icon-font glyph. Its button hook maps the stored texts onto the
 * AlertDialog's positive and negative buttons. The outer fragment class only adds the tag under
 * which the dialog is shown.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

public class DtAlertDialogFragment extends DtCommonDialogFragment {

    private static final String TAG = "AlertDialog";

    public static class Builder extends BaseDialogBuilder<Builder> {

        public Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        protected View createHeaderView(Context context) {
            // 自定义头部View
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, because AlertDialog attaches it as the custom title.
            View customTitle = inflater.inflate(R.layout._ui_private_dialog_custom_header, null);

            TextView titleText = (TextView) customTitle.findViewById(R.id.dialog_header_title);
            TextView messageText = (TextView) customTitle.findViewById(R.id.dialog_header_message);

            DtUIUtils.setText(titleText, getTitle());
            // A non-empty spannable message takes priority over the plain one. LinkMovementMethod
            // makes its clickable spans react to taps, and the transparent highlight hides the tap
            // background.
            if (!TextUtils.isEmpty(getSpannableMessage())) {
                DtUIUtils.setText(messageText, getSpannableMessage());
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
                messageText.setHighlightColor(Color.TRANSPARENT);
            } else {
                DtUIUtils.setText(messageText, getMessage());
            }

            // With no title, the message is the main text and gets the level-1 colour; with a
            // title, it gets the level-2 colour.
            if (TextUtils.isEmpty(getTitle())) {
                messageText.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
            } else {
                messageText.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
            }

            DtIconFontTextView dticonText = (DtIconFontTextView) customTitle.findViewById(R.id.dialog_header_icon);
            // The icon text is the code that DtIconFontTextView renders. If it is null or empty,
            // the view is set to GONE so it takes no space.
            if (!TextUtils.isEmpty(getIconText())) {
                dticonText.setText(getIconText());
                dticonText.setVisibility(View.VISIBLE);
            } else {
                dticonText.setVisibility(View.GONE);
            }

            // The spacer's height is set from a dimension resource. Its LayoutParams are changed
            // in place before the header is attached to the dialog.
            ViewGroup.LayoutParams params = customTitle.findViewById(R.id.dialog_header_spacer).getLayoutParams();
            params.height = (int) context.getResources().getDimension(R.dimen.ui_private_dialog_header_margin_top);
            return customTitle;
        }

        @Override
        protected void configureButtons(Context context, AlertDialog.Builder builder) {
            String positiveText = getPositiveText();
            String confirmText = getConfirmText();
            // A non-empty confirm text takes over the positive button, together with the confirm
            // listener. For example, positive "Yes" and confirm "OK" shows only "OK". An empty
            // confirm text falls back to the positive text and listener.
            if (!TextUtils.isEmpty(confirmText)) {
                builder.setPositiveButton(confirmText, getConfirmListener());
            } else {
                builder.setPositiveButton(positiveText, getPositiveListener());
            }
            // The negative button is always passed; AlertDialog shows no button when the text is
            // null or empty.
            builder.setNegativeButton(getNegativeText(), getNegativeListener());
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }
    }
}
