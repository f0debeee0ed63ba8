package com.zenraria.emmsdk.api;

import com.zenraria.emmsdk.api.model.ActivationInfo;

/** Enrolment of the device with the management server (activation, login, state). */
public interface ActivationManager {

    /** Told how an activation ends: the device id on success, an error code on failure. */
    interface ActivationListener {
        void onSuccess(String deviceId);

        void onFailure(int errorCode);

        void onClear();
    }

    /** Told when the server has deactivated the device. */
    interface DeactivatedListener {
        void onDeactivated();
    }

    void activate(ActivationInfo activationInfo, ActivationListener listener);

    void activate(String apiHost, String apiHostPort, String emmHostId, String googleAuthToken, String clientId, String protocolName, ActivationListener listener);

    void activateByUserAndPass(String userName, String userPassword, String apiHost, String apiHostPort, String apiHostProtocol, String uniqCode, ActivationListener listener);

    void activateByUserAndPassJson(String userName, String userPassword, String apiHost, String apiHostPort, String apiHostProtocol, String uniqCode, ActivationListener listener);

    void activateJson(String apiHost, String apiHostPort, String emmHostId, String googleAuthToken, String clientId, String protocolName, ActivationListener listener);

    void cancelActivate();

    boolean deactivate(String password);

    String decrypt(String crypted);

    boolean isActivate();

    boolean isForbiddenUninstall();

    void setDeactivatedListener(DeactivatedListener deactivatedListener);
}
