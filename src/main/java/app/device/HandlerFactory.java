/*
 * Maps a numeric push type to the PushProcessor2 that handles it. Each handler gets the context,
 * and handlers that serve several types also get the type code itself. The method is static and
 * synchronized, so concurrent calls create handlers one at a time. Any code without its own case,
 * including gaps such as 2 to 6, falls to DeviceCommandHandler with that code, so an unknown type
 * is never rejected here.
 */
package app.device;

import android.content.Context;

public class HandlerFactory {
    /**
     * Several codes share a handler. 43, 44 and 59 all give FenceStrategyHandler, and 61 and 107
     * both give BluetoothConfigProcessor. 49, 50 and 62 to 64 give DeviceCommandHandler exactly as
     * the default does. For example, createHandler(ctx, 35) returns a PolicyPushHandler built with
     * 35, and createHandler(ctx, 12) returns DeviceCommandHandler(ctx, 12).
     */
    public static synchronized PushProcessor2 createHandler(Context context, int i) {
        switch (i) {
            // -1 is the only negative code with its own case; any other negative code reaches the
            // default.
            case -1:
                return new UndefinedTypeHandler(context);
            // Codes 0 and 1 share one handler, which receives the code so it knows which one
            // arrived.
            case 0:
            case 1:
                return new AlertPushHandler(context, i);
            case 7:
                return new DeviceInfoPushCommand(context);
            case 11:
                return new LockDeviceHandler(context);
            case 16:
            case 17:
                return new AppCommandHandler(context, i);
            case 19:
                return new RestrictionProcessor(context);
            case 21:
                return new WifiPushHandler(context);
            case 22:
                return new VpnPushHandler(context);
            case 23:
                return new ApnPushHandler(context);
            case 26:
                return new CertPushHandler(context);
            case 28:
                return new AppControlPushHandler(context);
            case 29:
                return new BlacklistPushProcessor(context);
            case 30:
                return new ViolationPushHandler(context);
            case 31:
                return new UrlBlacklistPushProcessor(context);
            case 33:
                return new AppConfigUpdateHandler(context);
            case 34:
            // Four consecutive codes share PolicyPushHandler, and the code is passed on to it.
            case 35:
            case 36:
            case 37:
                return new PolicyPushHandler(context, i);
            case 38:
                return new LauncherPolicyHandler(context);
            case 40:
                return new MdmUpdateProcessor(context);
            case 42:
                return new LogUploadPushProcessor(context);
            case 43:
            case 44:
                return new FenceStrategyHandler(context);
            case 45:
                return new RemoteControlProcessor(context);
            case 46:
                return new WebClipHandler(context);
            case 47:
                return new HuaweiRestrictionProcessor(context);
            case 49:
            case 50:
                return new DeviceCommandHandler(context, i);
            case 53:
                return new TakePictureProcessor(context);
            case 54:
                return new ScreenshotPushProcessor(context);
            case 55:
                return new AppWhiteListProcessor(context);
            case 57:
                return new NetWhiteListPushCommand(context);
            case 58:
                return new ApnPushHandler2(context);
            case 59:
                return new FenceStrategyHandler(context);
            case 60:
                return new AccountLockHandler(context);
            case 61:
                return new BluetoothConfigProcessor(context);
            case 62:
            case 63:
            case 64:
                return new DeviceCommandHandler(context, i);
            case 65:
                return new SslCertPushHandler(context);
            case 66:
                return new NetAccessPushProcessor(context);
            case 68:
                return new BluetoothWhiteListPolicy(context);
            case 69:
                return new SmsKeywordsProcessor(context);
            case 70:
                return new SensitiveKeywordsProcessor(context);
            case 71:
                return new SimViolationPushProcessor(context);
            case 72:
                return new ContactsPushHandler(context);
            case 73:
                return new ForbidKillPolicyHandler(context);
            case 74:
                return new PolicyForbidUninstallHandler(context);
            case 75:
                return new HuaweiMailConfigProcessor(context);
            case 76:
                return new UserVacationProcessor(context);
            case 82:
                return new GooglePrivilegeProcessor(context);
            case 83:
                return new GooglePrivilegeUpdateProcessor(context);
            // ContactWhiteListDao is returned here as a PushProcessor2, so it must extend that
            // type for this method to compile.
            case 90:
                return new ContactWhiteListDao(context);
            case 98:
                return new WifiApWhitelistProcessor(context);
            case 99:
                return new KeywordFilterHandler(context);
            case 106:
                return new AppConfigPushHandler(context);
            case 107:
                return new BluetoothConfigProcessor(context);
            case 108:
                return new XiaomiApnConfigProcessor(context);
            case 110:
                return new MiuiPolicyPushHandler(context);
            case 111:
                return new JailDesktopPushProcessor(context);
            case 113:
                return new DirectoryPushProcessor(context);
            case 120:
                return new DeviceViolationPushHandler(context);
            case 121:
                return new ViolationPolicyHandler(context);
            case 122:
                return new SharePolicyProcessor(context);
            case 123:
                return new SensitiveWordsPolicy(context);
            case 124:
                return new RestrictionPushHandler(context);
            case 401:
                return new FolderDeleteProcessor(context);
            // Unlisted codes, such as 2 or 100, become DeviceCommandHandler(context, code).
            default:
                return new DeviceCommandHandler(context, i);
        }
    }
}
