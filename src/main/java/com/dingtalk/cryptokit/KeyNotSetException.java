package com.dingtalk.cryptokit;

/**
 * Thrown when a cipher is used before its key was set.
 */
public class KeyNotSetException extends Exception {
}
