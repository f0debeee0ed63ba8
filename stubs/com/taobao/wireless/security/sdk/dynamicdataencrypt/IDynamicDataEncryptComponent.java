// Stand-in for the maker's security guard IDynamicDataEncryptComponent: encrypts text with this install's key
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {
    String dynamicEncryptDDp(String input);

    String dynamicDecryptDDp(String input);

    String dynamicDecrypt(String input);
}
