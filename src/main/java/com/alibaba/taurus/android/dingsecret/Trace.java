/*
 * Names the "security" trace module and the event identifiers for encryption setup, key fetching,
 * data and file encryption or decryption, file MAC creation and checking, and the H5 variants, all
 * as compile-time string constants.
 */
package com.alibaba.taurus.android.dingsecret;

public interface Trace {
    String securityModule = "security";
    String startEncryptionEvent = "start_ding_encryption";
    String negotiateEncryptionEvent = "negotiate_ding_encryption";
    String fetchGkEvent = "fetch_gk";
    String encryptDataEvent = "encrypt_data";
    String decryptDataEvent = "decrypt_data";
    String encryptFileEvent = "encrypt_file";
    String decryptFileEvent = "decrypt_file";
    String decryptTelephoneEvent = "decrypt_telephone";
    String encryptOrgEvent = "encrypt_org";
    String createFileMacEvent = "create_file_mac";
    String verifyFileMacEvent = "verify_file_mac";
    String h5EncryptFileEvent = "h5_encrypt_file";
    String h5EncryptDataEvent = "h5_encrypt_data";
    String h5DecryptFileEvent = "h5_decrypt_file";
    String h5DecryptDataEvent = "h5_decrypt_data";
}
