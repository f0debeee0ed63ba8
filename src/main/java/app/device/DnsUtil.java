package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.HpnsInfo;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the configured push and proxy server names to the IP addresses that the Huawei network
 * access white list takes. Resolution blocks, so call these off the main thread.
 */
public class DnsUtil {
    private static final String TAG = "DnsUtil";

    /** Every address of the push (pn) server; empty when none is configured or it doesn't resolve. */
    public static List<String> getPnServerIpList(Context context) {
        List<String> ips = new ArrayList<String>();
        String host = HpnsInfo.getHpnsServer();
        if (TextUtils.isEmpty(host)) {
            return ips;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            NsLog.e(TAG, "resolve pn server error:" + e);
        }
        return ips;
    }

    /** The proxy's IP address; the configured value as it is when it doesn't resolve. */
    public static String getProxyIp() {
        String host = ServerInfo.getProxyIp();
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            NsLog.e(TAG, "resolve proxy error:" + e);
            return host;
        }
    }
}
