package com.selrovel.protocol.core;

/** Constants of the protocol. */
public final class Constants {

    private Constants() {
    }

    /** The status of a response, with its code as the server writes it. */
    public enum Status {
        OK(200),
        PARTIAL(206),
        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        REQUEST_TIMEOUT(408),
        ILLEGAL_SYNC_STATE(409),
        TRY_LATER(429),
        INTERNAL_SERVER_ERROR(500),
        NETWORK_BROKEN(-2),
        UNKNOWN(-1);

        public final int code;

        Status(int code) {
            this.code = code;
        }

        /** The status of a code; UNKNOWN for a code that names none. */
        public static Status valueOf(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
