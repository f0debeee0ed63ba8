package com.zenraria.emmsdk.component.net.response.info;

/**
 * Device configuration that the server pushes, as its parsers fill it: the entries are inner
 * classes (created with {@code config.new Wifi()}), one for each kind of setting.
 */
public class DeviceConfig {

    /** Password rules; times are in minutes (autoLock) and days (valid). */
    public class Password {
        public int pwComplexity;
        public int minLen;
        public int minLetters;
        public int minLowerCase;
        public int minUpperCase;
        public int minNumeric;
        public int minNonLetter;
        public int minSymbols;
        public int history;
        public int failed;
        public int autoLock;
        public int valid;

        @Override
        public String toString() {
            return "Password{complexity=" + pwComplexity + ", minLen=" + minLen + ", minLetters=" + minLetters
                    + ", minLowerCase=" + minLowerCase + ", minUpperCase=" + minUpperCase + ", minNumeric=" + minNumeric
                    + ", minNonLetter=" + minNonLetter + ", minSymbols=" + minSymbols + ", history=" + history
                    + ", failed=" + failed + ", autoLock=" + autoLock + ", valid=" + valid + "}";
        }
    }

    /** A Wi-Fi network; eap and phase2 apply to enterprise networks. */
    public class Wifi {
        public String SSID = "";
        public String type = "";
        public int auto;
        public int hide;
        public String pass = "";
        public String eap = "";
        public String phase2 = "";
        public String ident = "";
        public String anonIdent = "";
        public String caCertId = "";
        public String clientCertId = "";
        public String macAddress;
        public String allowWifiHotspot;
    }

    /** An access point name for the mobile network. */
    public class APN {
        public String name;
        public String apn;
        public String numeric;
        public String mcc;
        public String mnc;
        public String type;
        public String user;
        public String password;
        public String server;
        public String proxy;
        public String port;
        public String mmsc;
        public String mmsproxy;
        public String mmsport;
    }

    /** A VPN profile. */
    public class VPN {
        public String name;
        public String type;
        public String server;
        public String acount;
        public String key;
        public String IPSecPreSharedKey;
        public int L2TPSecretEnable;
        public int level;
    }

    /** A certificate to download and install. */
    public class Cert {
        public String certId;
        public String certName;
        public String certType;
        public String certUrl;
        public String certPwd;
    }

    /** How runtime permissions of managed apps are granted. */
    public class GoogleAppPrivilege {
        public String runtimePermissionType;
    }
}
