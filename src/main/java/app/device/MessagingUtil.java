package app.device;

import android.provider.Telephony;

import com.zenraria.emmsdk.business.EmmSDKImpl;

/** The package of the default SMS app, the one that receives text messages. */
public class MessagingUtil {

    public static String findSmsReceiverPackage() {
        String pkg = EmmSDKImpl.context == null ? null : Telephony.Sms.getDefaultSmsPackage(EmmSDKImpl.context);
        return pkg == null ? "" : pkg;
    }
}
