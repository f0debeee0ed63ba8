package com.alibaba.taurus.account.kit.verify.face;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.taurus.account.kit.login.Event;

/**
 * The one-shot outcomes of a face verification that the view models post: an error with its
 * code and message, or a success.
 */
public class FaceVerifyEvent {

    public static class Error extends Event<BaseErrorMessage> {
        public Error(BaseErrorMessage errorMessage) {
            super(errorMessage);
        }
    }

    public static class Success extends Event<Boolean> {
        public Success(Boolean success) {
            super(success);
        }
    }
}
