/*
 * Groups a Boolean success event and a BaseErrorMessage error event, both Event subclasses, for
 * the outcome of a certificate operation.
 */
package com.alibaba.taurus.account.kit.verify.ca;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.taurus.account.kit.login.Event;

public interface CertBaseSuccessEvent {
    class Success extends Event<Boolean> {
        public Success(Boolean data) {
            super(data);
        }
    }

    class Error extends Event<BaseErrorMessage> {
        public Error(BaseErrorMessage data) {
            super(data);
        }
    }

}
