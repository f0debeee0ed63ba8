package com.dingtalk.cryptokit;

/**
 * Thrown when encrypted data is too short to hold its initialisation vector.
 */
public class InvalidIvException extends Exception {
}
