// Stand-in for the maker's security guard IStaticDataEncryptComponent: encrypts with a named app key
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int algorithm, String keyName, String input);

    String staticSafeDecrypt(int algorithm, String keyName, String input);

    byte[] staticBinarySafeEncrypt(int algorithm, String keyName, byte[] input);

    byte[] staticBinarySafeDecrypt(int algorithm, String keyName, byte[] input);
}
