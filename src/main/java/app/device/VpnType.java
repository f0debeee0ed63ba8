package app.device;

/** The platform's VPN profile types, by the name the server pushes ("PPTP", "L2TP_IPSEC_PSK", ...). */
public enum VpnType {
    PPTP(0), L2TP_IPSEC_PSK(1), L2TP_IPSEC_RSA(2), IPSEC_XAUTH_PSK(3), IPSEC_XAUTH_RSA(4), IPSEC_HYBRID_RSA(5);

    private final int code;

    VpnType(int code) {
        this.code = code;
    }

    /** -1 for a name that is no known type. */
    public static int getCodeByName(String name) {
        for (VpnType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type.code;
            }
        }
        return -1;
    }
}
