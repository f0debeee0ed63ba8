// Stand-in for the maker's AOP SDK replacement of AdvertisingIdClient.getAdvertisingIdInfo: runs Google's call through AopManager so that the privacy delegate can see, block or answer it
package com.alibaba.wireless.security.aopsdk.replace.com.google.android.gms.ads.identifier;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    public static com.google.android.gms.ads.identifier.AdvertisingIdClient.Info getAdvertisingIdInfo(final Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        try {
            return (com.google.android.gms.ads.identifier.AdvertisingIdClient.Info) AopManager.getInstance().invoke(
                    new Invocation("com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(Context)", null, context),
                    () -> com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context));
        } catch (IllegalStateException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof GooglePlayServicesNotAvailableException) {
                throw (GooglePlayServicesNotAvailableException) cause;
            }
            if (cause instanceof GooglePlayServicesRepairableException) {
                throw (GooglePlayServicesRepairableException) cause;
            }
            throw e;
        }
    }
}
