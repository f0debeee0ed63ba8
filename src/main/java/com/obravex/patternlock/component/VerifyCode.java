/*
 * Integer codes passed to LockCallback events and fingerprint listeners, plus the texts sent with
 * them.
 */
package com.obravex.patternlock.component;

public class VerifyCode {
    public static final int CODE_OK = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int VERIFY_SUCCESS = 1000001;
    public static final int OTHER_VERIFY_WAY = 1000002;
    public static final int GO_LOGIN = 1000003;
    public static final int VERIFY_FAILED = 1000004;
    public static final int FINGERPRINT_ERROR = 1000005;
    public static final int FINGERPRINT_HELP = 1000006;
    public static final int VERIFY_OTHER = 1000007;
    public static final int ERROR_UNKNOWN = -1;
    /**
     * MESSAGE_TEXT_1 goes with GO_LOGIN after a hard fingerprint error; MESSAGE_TEXT_2 goes with
     * OTHER_VERIFY_WAY from the dialog's other-way link.
     */
    public static final String MESSAGE_TEXT_1 = "指纹验证失败";
    public static final String MESSAGE_TEXT_2 = "选择其他验证方式";


}
