/*
 * Groups the two outcomes of a certificate state check as Event subclasses: one carries the
 * CertStateCheckResponse on success and the other carries the BaseErrorMessage on failure.
 */
package com.alibaba.taurus.account.kit.verify.ca;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.taurus.account.core.service.model.CertStateCheckResponse;
import com.alibaba.taurus.account.kit.login.Event;

public interface CaCertStateEvent {

    class CheckCertSuccess extends Event<CertStateCheckResponse> {

        public CheckCertSuccess(CertStateCheckResponse data) {
            super(data);
        }
    }

    class CheckCertError extends Event<BaseErrorMessage> {
        public CheckCertError(BaseErrorMessage errorMessage) {
            super(errorMessage);
        }
    }
}
