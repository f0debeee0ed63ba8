/*
 * String codes for profile actions. With source retention, the annotation is dropped at compile
 * time while its constant values are inlined.
 */
package com.alibaba.taurus.user.interfaze.plugin.profile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProfileActionType {
    String SEND_MSG_OPTION = "sendMsgOption";
    String ADD_CONTACT_OPTION = "addContactOption";
    String COMPLEX_AUDIO_OPTION = "complexAudioOption";
    String CALL_PHONE_OPTION = "callPhoneOption";
    String AUDIO_OPTION = "audioOption";

}
