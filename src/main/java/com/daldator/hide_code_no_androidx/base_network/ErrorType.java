package com.daldator.hide_code_no_androidx.base_network;

/**
 * Why a request of the scan SDK failed: no connection (NETWORK), an HTTP error status (HTTP, with
 * that status as the code), or anything else (UNKNOWN).
 */
public enum ErrorType {
    NETWORK, HTTP, UNKNOWN
}
