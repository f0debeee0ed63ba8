package app.device;

import com.zenraria.emmsdk.api.model.ActivationInfo;

/** Told whether activation details could be read from an enrolment SMS. */
public interface readSmsListener {
    void onSuccess(ActivationInfo info);

    void onFailure();
}
