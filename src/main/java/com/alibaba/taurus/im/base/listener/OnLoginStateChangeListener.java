package com.alibaba.taurus.im.base.listener;

/**
 * Told of the IM login state: {@link #onLogin} when a login begins for an account,
 * {@link #onLogout} when it ends and {@link #onKickout} when the server ends it. Listeners
 * written against the older names get the login through {@link #onLoginSuccess} and the kickout
 * through {@link #onLogoutWithReason}.
 */
public interface OnLoginStateChangeListener {
    default void onLogin() {
        onLoginSuccess();
    }

    default void onLoginSuccess() {
    }

    default void onLoginFailed(String reason) {
    }

    default void onLogout() {
    }

    default void onKickout(String reason) {
        onLogoutWithReason(reason);
    }

    default void onLogoutWithReason(String reason) {
    }

    /** IM auth finished for this user (fired on each auth, reconnects included). */
    default void onAllSuccess(String userId) {
    }

    /** The push (agoo) channel logged in. */
    default void onAgooLoginSuccess() {
    }

    /** The signed-in account changed to the one with this id. */
    default void onAccountSwitched(String accountId) {
    }
}
