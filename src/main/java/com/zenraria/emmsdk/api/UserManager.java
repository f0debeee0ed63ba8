package com.zenraria.emmsdk.api;

import com.zenraria.emmsdk.api.model.UserInfo;

/** The enrolled user: account data, login and vacation state. */
public interface UserManager {

    /** Told how a login or password change ends. */
    interface LoginListener {
        void onSuccess();

        void onFailure(int errorCode, String errorMessage);
    }

    /** Told how a sign-in ends. */
    interface SignInListener {
        void onSuccess();

        void onFailure(int errorCode, String errorMessage);
    }

    /** Told when the user has been locked out. */
    interface OnUserLockedListener {
        void onUserLocked();
    }

    int login(String userName, String passwd, LoginListener listener);

    void logout();

    boolean isLoggedin();

    UserInfo getUserInfo();

    void signIn(SignInListener listener);

    int modifyLoginPassword(String oldPass, String newPass, LoginListener listener);

    int resetLoginPassword(String password, LoginListener listener);

    String getErrorString(int errCode);

    boolean isUserVacation();
}
