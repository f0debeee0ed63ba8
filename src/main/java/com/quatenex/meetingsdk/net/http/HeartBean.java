/*
 * Heartbeat reply carrying a user status and several change markers; getUserStatus maps the status
 * change code to a user-facing message.
 */
package com.quatenex.meetingsdk.net.http;

public class HeartBean {

    public String app_user_status;
    public String status_change;
    /**
     * The three change counters start at -1, and they keep that value if nothing assigns them.
     */
    public int authorise_change= -1;
    public int secret_change= -1;
    public int meeting_limit_change= -1;
    public String name_change;

    /**
     * Leaves out status_change and meeting_limit_change, and prints name_change under the label
     * userName.
     */
    @Override
    public String toString() {
        return "HeartBean{" +
                "app_user_status='" + app_user_status + '\'' +
                ", authorise_change=" + authorise_change +
                ", secret_change=" + secret_change +
                ", userName='" + name_change + '\'' +
                '}';
    }

    /**
     * The code "0" returns the disabled-account message and "2" returns the locked-account
     * message; any other code, null included, returns null.
     */
    public String getUserStatus(){
        if ("0".equals(status_change)){
            return "当前用户已停用, 请联系管理员";
        }else if ("2".equals(status_change)){
            return "当前用户已锁定, 请联系管理员";
        }
        return null;
    }
}
