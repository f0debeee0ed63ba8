package com.obravex.patternlock;

import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.mvp.AbstractPresenter;
import com.obravex.patternlock.session.Session;

/**
 * The rules of the pattern lock screen. Auth type 1 sets a new pattern (drawn twice), 2 checks the
 * stored one, 3 checks the stored one and then sets a new one. A pattern needs MIN_POINTS points.
 * After MAX_ERRORS wrong tries in a row the pattern is forgotten and, when reset is enabled, the
 * user is logged out; otherwise the count starts again.
 */
class PatternLockPresenter extends AbstractPresenter<PatternView> {
    static final int MIN_POINTS = 4;
    static final int MAX_ERRORS = 5;

    private final boolean enableReset;
    private final int bizType;
    private int authType = 2;
    private boolean showFingerprint;
    /** In modes 1 and 3, the first drawing of the new pattern; null until it is drawn. */
    private String firstPattern;
    /** In mode 3, true once the old pattern has been checked. */
    private boolean oldChecked;

    PatternLockPresenter(PatternView view, boolean enableReset, int bizType) {
        attachView(view);
        this.enableReset = enableReset;
        this.bizType = bizType;
    }

    void setAuthType(int authType) {
        this.authType = authType;
    }

    int getAuthType() {
        return authType;
    }

    void setShowFingerprint(boolean showFingerprint) {
        this.showFingerprint = showFingerprint;
    }

    boolean shouldShowFingerprint() {
        if (!showFingerprint || authType != 2) {
            return false;
        }
        IVerify fingerprint = LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY");
        return fingerprint != null && fingerprint.isAvailable();
    }

    boolean isShowLocusLine() {
        Session session = LockManager.getInstance().getSession();
        return session == null || session.isShowLine();
    }

    /** Validation can be left only where the caller allowed cancelling (biz type 1). */
    boolean canGoBack() {
        return authType != 2 || bizType == 1;
    }

    void checkPattern(String pattern) {
        PatternView view = getView();
        Session session = LockManager.getInstance().getSession();
        if (view == null || session == null) {
            return;
        }
        if (authType == 2 || (authType == 3 && !oldChecked)) {
            if (session.checkPattern(pattern)) {
                session.setErrorNum(0);
                if (authType == 2) {
                    view.onVerifySuccess();
                } else {
                    oldChecked = true;
                    view.showTip(view.getHostActivity().getString(R.string.patternlock_set_new_first));
                }
                return;
            }
            int errors = session.getErrorNum() + 1;
            if (errors >= MAX_ERRORS && enableReset) {
                session.reset();
                view.onForceLogout();
                return;
            }
            errors %= MAX_ERRORS;
            session.setErrorNum(errors);
            view.showError(view.getHostActivity().getString(R.string.verify_gesture_check_fail)
                    + " (" + (MAX_ERRORS - errors) + ")");
            return;
        }
        if (pattern == null || pattern.length() < MIN_POINTS) {
            view.showError(view.getHostActivity().getString(R.string.patternlock_set_new_first));
            return;
        }
        if (firstPattern == null) {
            firstPattern = pattern;
            view.showTip(view.getHostActivity().getString(R.string.patternlock_set_new_first));
        } else if (firstPattern.equals(pattern)) {
            session.setPattern(pattern);
            view.onVerifySuccess();
        } else {
            firstPattern = null;
            view.showError(view.getHostActivity().getString(R.string.verify_gesture_change_error));
        }
    }

    void destroy() {
        detachView();
    }
}
