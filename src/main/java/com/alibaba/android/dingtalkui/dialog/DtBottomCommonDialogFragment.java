/*
 * Shows a bottom sheet with a header row (title, action text and navigation icon) above a frame
 * that the caller fills through an IBottomDialog callback. The Builder stores the three header
 * texts in CommonDialogParams, and newInstance copies them into fragment fields. createContentView
 * then binds them and passes only the content frame to the callback. Tapping the icon or the
 * action text dismisses the dialog.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IBottomDialog;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;

public class DtBottomCommonDialogFragment extends DtBottomDialogFragment
    implements View.OnClickListener {

    private static final String TAG = "CommonBottomDialog";

    private TextView titleView;
    private TextView actionTitleView;
    private DtIconFontTextView navIconView;

    private String title;
    private String actionTitle;
    private String navIcon;

    /**
     * This is kept apart from the inherited contentCallback, which stays null here, so the base
     * onCreateDialog does not call anything with the whole view. This callback receives only the
     * inner frame.
     */
    private IBottomDialog innerContentCallback;

    @Override
    protected View createContentView(Context context, Dialog dialog) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout._ui_private_common_bottom_dialog_content, null);

        titleView = (TextView) contentView.findViewById(R.id.tv_common_bottom_title);
        actionTitleView = (TextView) contentView.findViewById(R.id.tv_common_bottom_action_title);
        navIconView = (DtIconFontTextView) contentView.findViewById(R.id.ic_common_bottom_nav_icon);

        titleView.setText(title);
        // A null or empty nav icon falls back to the R.string.icon_close glyph.
        if (TextUtils.isEmpty(navIcon)) {
            navIconView.setText(context.getResources().getString(R.string.icon_close));
        } else {
            navIconView.setText(navIcon);
        }
        actionTitleView.setText(actionTitle);

        // Both header controls go to this fragment's onClick.
        navIconView.setOnClickListener(this);
        actionTitleView.setOnClickListener(this);

        FrameLayout layoutView = (FrameLayout) contentView.findViewById(R.id.fl_common_bottom_dialog_content);
        // With no callback, the content frame stays empty.
        if (innerContentCallback != null) {
            innerContentCallback.show(context, layoutView);
        }

        return contentView;
    }

    /**
     * The header texts are copied at creation, so builder setters called later do not reach this
     * fragment. params must not be null.
     */
    public static DtBottomCommonDialogFragment newInstance(
        CommonDialogParams params,
        IBottomDialog contentCallback) {

        DtBottomCommonDialogFragment fragment = new DtBottomCommonDialogFragment();

        fragment.title = params.bottomTitle;
        fragment.actionTitle = params.bottomActionTitle;
        fragment.navIcon = params.bottomNavIcon;
        fragment.innerContentCallback = contentCallback;

        return fragment;
    }

    /**
     * Both handled ids only call dismiss(); clicks on any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ic_common_bottom_nav_icon) {
            dismiss();
        } else if (id == R.id.tv_common_bottom_action_title) {
            dismiss();
        }
    }

    public static class Builder extends BaseBuilder<Builder> {

        private IBottomDialog contentCallback;

        public Builder(Context context, FragmentManager fragmentManager) {
            params = new CommonDialogParams(context, fragmentManager);
        }

        /**
         * Unlike the header texts, the callback is kept on the builder, not in params.
         */
        public Builder setContentCallback(IBottomDialog contentCallback) {
            this.contentCallback = contentCallback;
            return this;
        }

        /**
         * Writes bottomTitle, the field newInstance reads, not the shared title field.
         */
        public Builder setTitle(String title) {
            params.bottomTitle = title;
            return this;
        }

        public Builder setActionTitle(String actionTitle) {
            params.bottomActionTitle = actionTitle;
            return this;
        }

        public Builder setNavIcon(String navIcon) {
            params.bottomNavIcon = navIcon;
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            fragment = DtBottomCommonDialogFragment.newInstance(
                this.params,
                this.contentCallback);
            return fragment;
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }
    }
}
