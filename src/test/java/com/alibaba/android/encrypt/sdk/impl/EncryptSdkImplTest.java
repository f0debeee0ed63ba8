package com.alibaba.android.encrypt.sdk.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.taurus.dingsecret.api.model.CwkResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * Text of a chat that carries a cwk (EncryptParamsV2), as TextMessageDecryptHandler encrypts and
 * decrypts it through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptSdkImplTest {

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(DingsecretService.class);
    }

    @Test
    public void textEncryptedWithTheCwkDecryptsBackToTheSameText() throws Exception {
        BundlePlatform.init(RuntimeEnvironment.getApplication());
        // the secret engine (not in this tree): getCwk and unwrapCwk flip every bit, each undoing the other
        BundlePlatform.registerService(DingsecretService.class, (DingsecretService) Proxy.newProxyInstance(
                DingsecretService.class.getClassLoader(), new Class<?>[]{DingsecretService.class}, (proxy, m, args) -> {
                    if (!m.getName().equals("getCwk") && !m.getName().equals("unwrapCwk")) {
                        return null;
                    }
                    byte[] in = (byte[]) args[args.length - 1];
                    CwkResponse response = new CwkResponse();
                    response.cwk = new byte[]{1};
                    response.result = new byte[in.length];
                    for (int i = 0; i < in.length; i++) {
                        response.result[i] = (byte) ~in[i];
                    }
                    return response;
                }));
        EncryptSdkImpl sdk = new EncryptSdkImpl();
        EncryptParamsV2 params = new EncryptParamsV2("cid1", new byte[]{1});

        String cipherText = sdk.encryptText(params, "hello");

        assertEquals("hello", sdk.decryptText(params, cipherText));
    }
}
