/*
 * Supplies a secret and computes a signature string for a request.
 */
package com.alibaba.dinggov.foundation.network;

import com.alibaba.taurus.network.IRequest;

public interface ISignatureBuilder {
    String getSecret();

    String buildSignature(IRequest request);
}
