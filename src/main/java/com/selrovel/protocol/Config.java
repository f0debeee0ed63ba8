package com.selrovel.protocol;

/** Values of the server link that the app sets for the whole process. */
public final class Config {

    /** The signed-in user as "openId@domain", sent with the link's logs; null before sign-in. */
    public static volatile String _UID;

    private Config() {
    }
}
