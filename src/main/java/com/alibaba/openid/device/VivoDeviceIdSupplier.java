package com.alibaba.openid.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.openid.IDeviceIdSupplier;
import com.alibaba.openid.util.Logger;

/** Vivo's id content provider; null where it is missing or gives no value. */
public class VivoDeviceIdSupplier implements IDeviceIdSupplier {

    private static final Uri OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    @Override
    public String getOAID(Context context) {
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                int column = cursor.getColumnIndex("value");
                String oaid = column >= 0 ? cursor.getString(column) : null;
                Logger.d("getOAID", "vivo", oaid != null);
                return oaid;
            }
        } catch (Exception e) {
            Logger.d("getOAID", "vivo", e);
        }
        return null;
    }
}
