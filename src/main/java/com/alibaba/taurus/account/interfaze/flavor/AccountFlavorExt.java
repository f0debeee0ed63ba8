/*
 * Holds replaceable static slots for the login, activation and account-security facades, each
 * starting as a default instance, and forwards the face-login check to whatever object the
 * accountSecurity slot holds when called.
 */
package com.alibaba.taurus.account.interfaze.flavor;

public class AccountFlavorExt {

    public static LoginFacade login = new LoginFacade();

    public static ActivationFacade activation = new ActivationFacade();

    public static AccountSecurityFacade accountSecurity = new AccountSecurityFacade();

    /** For callers that reach the slots through an instance. */
    public static final AccountFlavorExt INSTANCE = new AccountFlavorExt();

    public static boolean isFaceLoginEnabled() {
        return accountSecurity.isFaceLoginEnabled();
    }
}
