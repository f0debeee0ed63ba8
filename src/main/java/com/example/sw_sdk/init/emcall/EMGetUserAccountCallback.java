package com.example.sw_sdk.init.emcall;

/** Handed to onRemoteUserJoinChannel, for the app to give the account behind an RTC uid. */
public interface EMGetUserAccountCallback {
}
