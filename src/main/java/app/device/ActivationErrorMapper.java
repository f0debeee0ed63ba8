/*
 * Translates an activation return code into the code reported onward. A few codes pass through
 * unchanged, several codes share one result, and any code not listed becomes -1. Every input is
 * logged before it is mapped.
 */
package app.device;

import com.zenraria.emmsdk.consts.NsLog;

public class ActivationErrorMapper {

    /**
     * Stateless apart from the log line; one switch picks the result, e.g. 3002 falls into the 113
     * group and 1004 becomes 115.
     */
    public static int mapErrorCode(int ret){
        int resultCode;
        NsLog.d("ActivationErrorCode", "error Code:"+ret);
        switch (ret){
            // these codes are passed through unchanged
            case 0:
            case -2:
            case -3:
            case 500:
            case 503:
                resultCode = ret;
                break;
            // 61 is the only input that yields 1.
            case 61:
                resultCode = 1;
                break;
            case 201:
                resultCode = 101;
                break;
            case 3:
            case 4:
            case 14:
            case 401:
            case 2001:
            case 3001:
            case 3002:
                // Seven different inputs collapse into 113, so a caller can no longer tell them
                // apart.
                resultCode = 113;
                break;
            case 5:
            case 11:
                resultCode = 104;
                break;
            case 9:
            case 1005:
                resultCode = 107;
                break;
            case 10:
                resultCode = 106;
                break;
            case 12:
                resultCode = 109;
                break;
            case 13:
                resultCode = 105;
                break;
            case 19:
                resultCode = 108;
                break;
            case 20:
                resultCode = 111;
                break;
            case 40:
                resultCode = 103;
                break;
            case 41:
                resultCode = 112;
                break;
            case 103:
                resultCode = 110;
                break;
            case 104:
                resultCode = 102;
                break;
            case 1004:
                resultCode = 115;
                break;
            // Unlisted codes such as 1 or 62 yield -1, and an input of -1 also ends here as -1.
            default:
                resultCode = -1;
                break;
        }
        return resultCode;
    }
}
