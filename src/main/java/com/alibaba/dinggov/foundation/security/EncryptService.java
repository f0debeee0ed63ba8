/*
 * Declares one operation that takes a plain string and returns its encrypted string form.
 */
package com.alibaba.dinggov.foundation.security;

public interface EncryptService {
    String encrypt(String data);
}
