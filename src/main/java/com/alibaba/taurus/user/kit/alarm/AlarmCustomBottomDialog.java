/*
 * Shows an alarm announcement as a bottom dialog fragment on a FragmentActivity under a
 * caller-supplied tag. show() reuses a DialogFragment already registered under that tag or
 * otherwise creates an AlarmDialogFragment. It skips showing when the host is not yet created, the
 * fragment is already added, or the fragment manager has saved state or is destroyed. The fragment
 * takes its AlarmConfigBean from the AlarmFloatingWindowManager singleton in onCreateDialog and
 * fills its view from that config. Confirming a close stores the config timestamp and releases the
 * manager; the detail button dismisses the sheet and passes the config url to
 * WebService.finishPage.
 */
package com.alibaba.taurus.user.kit.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.web.service.WebService;

import java.lang.ref.WeakReference;

public class AlarmCustomBottomDialog {

    
    /**
     * Serves both as the fragment-manager tag used to find and show the dialog and as the log tag.
     */
    private String tag;

    public AlarmCustomBottomDialog(String tag) {
        this.tag = tag;
    }

    public void show(FragmentActivity activity) {
        // A null host or one whose lifecycle is below CREATED has no usable fragment manager, so
        // it is logged and ignored.
        if (activity == null || !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            GDLogUtil.warn("user", tag, "Host of dialog has destroyed, don't call TaurusActionSheet.show() any more!");
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment actionSheet = activity.getSupportFragmentManager()
                .findFragmentByTag(tag);
        // A missing fragment (null) or a non-dialog fragment under the tag is replaced by a fresh
        // AlarmDialogFragment, which is never already added.
        if (!(actionSheet instanceof DialogFragment)) {
            actionSheet = new AlarmDialogFragment();
        }
        if (actionSheet.isAdded()) {
            GDLogUtil.warn("user", tag, "ActionSheet has been added, so ignore TaurusActionSheet.show() this time!");
            return;
        }
        // DialogFragment.show commits a fragment transaction, and committing after the state is
        // saved throws IllegalStateException; this check prevents that.
        if (!activity.getSupportFragmentManager().isStateSaved() && !activity.getSupportFragmentManager()
                .isDestroyed()) {
            ((DialogFragment) actionSheet).show(fm, tag);
        } else {
            GDLogUtil.warn("user", tag, "activity has been Destroyed, so ignore TaurusActionSheet.show() this time!");
        }
    }

    /**
     * Bottom-anchored, full-width dialog that shows the current alarm config with close and detail
     * buttons.
     */
    public static class AlarmDialogFragment extends DialogFragment {


        /**
         * Set in onCreateDialog and read by the view and click handlers; null when the manager
         * holds no config.
         */
        private AlarmConfigBean config;
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            Window window = dialog.getWindow();
            config  = AlarmFloatingWindowManager.Companion.getInstance().getConfig();
            if (window != null) {
                window.getDecorView().setPadding(0,0,0,0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                int w = WindowManager.LayoutParams.MATCH_PARENT;
                // 406dp fallback height, used when there is no window manager or no config.
                int h = AndroidUtil.dpToPx(getContext(),406.0F);
                if (getActivity().getWindowManager() != null && config != null) {

                    WindowManager windowManager = getActivity().getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // Content longer than 20 characters gets 80% of the screen height, otherwise
                    // 50%; e.g. with heightPixels 2000, 25 characters gives 1600 and 10 characters
                    // gives 1000.
                    h = (int) (config.content.length() > 20 ?metrics.heightPixels * 0.8:metrics.heightPixels * 0.5  );
                }
                layoutParams.width = w;
                layoutParams.height = h;
                layoutParams.gravity = Gravity.BOTTOM;
                // Reuses the platform input-method animation so the sheet slides in from the
                // bottom.
                layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
                window.setAttributes(layoutParams);
            }
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View customView = inflater.inflate(R.layout.alarm_announcement_view, container, /* attachToRoot = */ false);
            // Without a config the layout is returned unfilled and with no click listeners, and
            // the manager is released.
            if (null != config) {
                TextView tv_alarm_content  = customView.findViewById(R.id.tv_alarm_content);
                tv_alarm_content.setText(config.content);
                // Lets long content scroll inside the TextView instead of being cut off.
                tv_alarm_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                TextView tv_alarm_title  = customView.findViewById(R.id.tv_alarm_title);
                tv_alarm_title.setText(config.title);
                customView.findViewById(R.id.btn_alarm_close).setOnClickListener(this::onCloseClick);
                customView.findViewById(R.id.btn_alarm_detail).setOnClickListener(this::onDetailClick);

            } else {
                AlarmFloatingWindowManager.Companion.getInstance().release();
            }
            return customView;
        }

        /**
         * The confirmation alert is built on the top activity, not on this dialog, so it stays
         * visible after the sheet is dismissed.
         */
        private void onCloseClick(View v) {
            showCloseDialog();
            getDialog().dismiss();
        }

        private void onDetailClick(View view) {
            getDialog().dismiss();
            WebService webService = BundlePlatform.getService(WebService.class);
            if (webService != null) {
                webService.finishPage(getActivity(), config.url);
            }
        }

        private void showCloseDialog() {
            // If there is no top activity, no confirmation is shown and the sheet simply closes.
            WeakReference<Activity> activityWeakReference = AppStateTracker.getInstance().getTopActivity();
            if (null != activityWeakReference && null != activityWeakReference.get()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activityWeakReference.get());
                dialog.setMessage(
                        DinggovAppContext.getApplication().getResources().getString(R.string.alarm_close_dialog_content, config.title));
                dialog.setTitle( DinggovAppContext.getApplication().getResources().
                        getString(R.string.alarm_close_dialog_title, config.title));
                // The negative button (contact_close) performs the close; the positive one
                // (contact_unclose) only dismisses the alert.
                dialog.setNegativeButton(R.string.contact_close, this::onCloseDialogNegative);
                dialog.setPositiveButton(R.string.contact_unclose, AlarmDialogFragment::onCloseDialogPositive);
                dialog.create().show();
            }
        }

        /**
         * Saving the timestamp under ALARM_VIEW_CLOSE_VERSION records which announcement was
         * closed before the manager is released.
         */
        private void onCloseDialogNegative(DialogInterface dialog, int which) {
            dialog.dismiss();
            PreferenceUtils.putString(DinggovAppContext.getApplication(),
                    "ALARM_VIEW_CLOSE_VERSION", config.timestap);
            AlarmFloatingWindowManager.Companion.getInstance().release();
        }

        /**
         * Static because it needs no fragment state.
         */
        private static void onCloseDialogPositive(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
