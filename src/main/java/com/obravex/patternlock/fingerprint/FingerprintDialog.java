/*
 * Dialog fragment that runs one fingerprint attempt. It creates a FingerprintPresenter and a
 * FingerKey, starts authentication in onResume, renders the presenter's callbacks through the View
 * interface and forwards outcomes to a FingerPrinterListener. The presenter is attached in
 * onResume, detached in onPause and stopped in onDestroyView. Error and help messages are reset
 * after a delay by one shared runnable, which also decides whether to dismiss, based on the
 * ARG_VERIFY_ENABLE and ARG_SETTING arguments.
 */
package com.obravex.patternlock.fingerprint;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.R;
import com.obravex.patternlock.component.VerifyCode;
import com.obravex.patternlock.utils.LogUtils;

public class FingerprintDialog extends DialogFragment implements FingerprintPresenter.View{
    private static final String TAG = LogUtils.getTag(FingerprintDialog.class);
    public static final String ARG_VERIFY_ENABLE = "verify_enable";
    static final String ARG_SETTING = "setting";
    /**
     * Delay before an error or help message is reset and the dismiss rules for that message type
     * are applied.
     */
    private static final long RESET_DELAY_MS = 1000;
    /**
     * After success the dialog keeps the success icon this long before dismissing.
     */
    private static final long DISMISS_DELAY_MS = 800;

    private FingerprintPresenter presenter;
    private FingerKey fingerKey;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Defaults to true when no arguments are given; it sets the other-way link's visibility and,
     * in setting mode, whether an error leaves the dialog open.
     */
    private boolean verifyEnable = true;
    private boolean settingMode = false;
    private ImageView closeButton;
    private TextView otherWayView;
    private FingerPrinterListener listener;
    private LinearLayout container;
    private int themeColor = R.color.patternlock_theme_color;

    public FingerprintDialog(){
        int theme = LockManager.getInstance().getTheme().getThemeColor();
        // Values of zero or below keep the default resource; any positive value is later passed to
        // getColor as a color resource id.
        themeColor = theme <= 0 ? themeColor : theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps presenter, key and listener across activity recreation.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, R.style.VerifyDialogStyle);
        if (getArguments() != null) {
            verifyEnable = getArguments().getBoolean(ARG_VERIFY_ENABLE, true);
            settingMode = getArguments().getBoolean(ARG_SETTING, false);
        }
        if (presenter == null) {
            presenter = new FingerprintPresenter(getContext().getApplicationContext().getSystemService(FingerprintManager.class));
        }

        if (fingerKey == null) {
            try {
                // On failure fingerKey stays null; startAuthenticate then returns false, and
                // onResume shows the init-error text as STATE_HELP, which leads to the delayed
                // dismiss rules.
                fingerKey = new FingerKey("Android_finger_key");
            } catch (FingerKeyException ex) {
                LogUtils.error(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.patternlock_fingerprint_description));
        View contentView = inflater.inflate(R.layout.dialog_user_verify_view, container, false);
        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is not stopped here directly; dismissing destroys the view, and
                // onDestroyView stops it.
                dismissAllowingStateLoss();
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        iconView = contentView.findViewById(R.id.iv_fingerprint_icon);
        titleView = contentView.findViewById(R.id.tv_user_dialog_title);
        otherWayView = contentView.findViewById(R.id.tv_other_verify_way);
        otherWayView.setVisibility(verifyEnable ? View.VISIBLE : View.GONE);
        otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAndDismiss();
                if(listener != null){
                    listener.onError(VerifyCode.OTHER_VERIFY_WAY, VerifyCode.MESSAGE_TEXT_2);
                }
            }
        });
        otherWayView.setTextColor(getResources().getColor(themeColor, null));
        resetViews();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setView(this);
        // Skipping the start while an attempt is still running avoids a second authenticate call
        // when the dialog resumes after a pause.
        if (!presenter.isAuthenticating()) {
            if (!presenter.startAuthenticate(getContext(), fingerKey)) {
                showMessage(getString(R.string.patternlock_fingerprint_init_error), FingerprintPresenter.STATE_HELP);
            }
        }
    }

    private void resetViews() {
        if (!isAdded()) {
            return;
        }
        iconView.setImageResource(R.drawable.icon_user_fingerprint);
        titleView.setText(R.string.fingerprint_verify);
        otherWayView.setText(R.string.other_verify_way);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.clearView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stopAuthenticate();
    }

    public FingerprintDialog setListener(FingerPrinterListener listener) {
        this.listener = listener;
        return this;
    }

    public void stopAndDismiss() {
        presenter.stopAuthenticate();
        dismissAllowingStateLoss();
    }

    @Override
    public void onSuccess() {
        if (!isAdded()) return;
        // Drops any pending reset so an earlier message's delayed reset cannot overwrite the
        // success text.
        titleView.removeCallbacks(resetTextRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        Resources resource = titleView.getResources();
        titleView.setTextColor(resource.getColor(themeColor, null));
        titleView.setText(resource.getString(R.string.patternlock_fingerprint_success));
        if(listener != null){
            // The listener hears of success before the DISMISS_DELAY_MS delay, so the host can
            // react while the success icon is still shown.
            listener.onSuccess();
        }
        dismissLater(DISMISS_DELAY_MS);
    }

    private void dismissLater(long delay) {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, delay);
    }

    @Override
    public void onNotRecognized() {
        Context context = getContext();
        if (context == null || !isAdded()) return;

        showMessage(context.getString(R.string.patternlock_fingerprint_not_recognized),
                FingerprintPresenter.STATE_NORMAL);
    }

    @Override
    public void onCancel() {
        stopAndDismiss();
        if(listener != null){
            listener.onCancel();
        }
    }

    @Override
    public void showMessage(CharSequence message, int stateType) {
        if (!isAdded()) return;
        if (!TextUtils.isEmpty(message)) {
            // A hard error is not drawn in the dialog: it goes to the listener as GO_LOGIN and the
            // delayed reset still runs, whereas help and normal messages appear in the warning
            // color.
            if(stateType == FingerprintPresenter.STATE_ERROR){
                if(listener != null){
                    listener.onError(VerifyCode.GO_LOGIN, VerifyCode.MESSAGE_TEXT_1);
                }
            }else{
                iconView.setImageResource(R.drawable.ic_fingerprint_error);
                titleView.setText(message);
                titleView.setTextColor(titleView.getResources().getColor(R.color.patternlock_text_warning, null));
            }
            titleView.removeCallbacks(resetTextRunnable);
            // Removing and reposting the one shared runnable means only the latest message's type
            // counts: a help message followed 500 ms later by a not-recognized one resets as
            // STATE_NORMAL and leaves authentication running.
            resetTextRunnable.setErrorType(stateType);
            titleView.postDelayed(resetTextRunnable, RESET_DELAY_MS);
        }
    }

    @Override
    public void resetHint() {
        resetViews();
    }

    private ResetTextRunnable resetTextRunnable = new ResetTextRunnable();

    class ResetTextRunnable implements Runnable {
        private int errorType = FingerprintPresenter.STATE_NORMAL;

        void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            titleView.setTextColor(titleView.getResources().getColor(R.color.patternlock_text_secondary, null));

            titleView.setText(R.string.fingerprint_verify);
            iconView.setImageResource(R.drawable.icon_user_fingerprint);
            // Normal messages only restore the prompt; error and help end the attempt, except in
            // setting mode with other ways enabled, where authentication stops but the dialog
            // stays open asking for another way.
            if ((errorType == FingerprintPresenter.STATE_ERROR) || (errorType == FingerprintPresenter.STATE_HELP)) {
                // FingerprintImpl sets ARG_SETTING, so it dismisses here only when no other way is
                // enabled; FingerPrintAuthActivity leaves settingMode false and reaches the final
                // stopAndDismiss instead.
                if (settingMode && !verifyEnable) {
                    stopAndDismiss();
                } else {
                    if (settingMode) {
                        presenter.stopAuthenticate();
                        titleView.setText(getResources().getString(R.string.choose_other_verify_way));
                    } else {
                        stopAndDismiss();
                    }
                }
            }
        }
    }
}
