package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import app.device.RequestFailStore;

/** Sends the requests that failed earlier (RequestFailStore) again, once the device is enrolled. */
public class ReplayService extends IntentService {

    public ReplayService() {
        super("ReplayService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RequestFailStore.getInstance().resendFailRequests();
    }
}
