/*
 * Finds the device's DNS server addresses by trying three sources in turn. The first is the link
 * properties of networks that match the active network's type, the second the net.dns1 to net.dns4
 * system properties, and the third the output of the getprop command. getDnsServers stops at the
 * first source that gives a non-empty result. A separate helper reads the mobile network operator
 * name.
 */
package com.android.dns.rpc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.dns.rpc.SystemProperties;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DnsUtils {
    private static final String TAG = "DnsUtils";
    private static final String[] DNS_PROPERTY_KEYS = new String[]{
            "net.dns1",
            "net.dns2",
            "net.dns3",
            "net.dns4",};

    private DnsUtils() {
    }

    /**
     * @param context androidContext
     * @return dns服务器配置。至少会返回对空数组。
     */
    public static String[] getDnsServers(Context context) throws Throwable {
        // Later sources run only if the earlier one gave nothing. A final null check maps null to
        // an empty array, so callers never receive null.
        String[] dnsServers = getDnsServersFromConnectivity(context);
        if (dnsServers == null || dnsServers.length == 0) {
            dnsServers = getDnsServersFromProperties();
            if (dnsServers == null || dnsServers.length == 0) {
                dnsServers = getDnsServersFromCommand();
            }
        }
        if (dnsServers == null) {
            return new String[0];
        }
        return dnsServers;
    }

    private static String[] getDnsServersFromConnectivity(Context context) throws Throwable {
        List<String> dns = new ArrayList<String>();
        if (context == null) return dns.toArray(new String[dns.size()]);
        // getAllNetworks and LinkProperties need API level 21, so older devices get an empty
        // result and fall through to the property source.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            return dns.toArray(new String[dns.size()]);
        }
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return dns.toArray(new String[dns.size()]);
        NetworkInfo activeNetWorkInfo = cm.getActiveNetworkInfo();
        Network[] networks = cm.getAllNetworks();
        // Without an active network there is no type to match, so nothing is collected.
        if (networks == null || activeNetWorkInfo == null) return dns.toArray(new String[dns.size()]);
        for (Network currentNetwork : networks) {
            if (currentNetwork == null) {
                continue;
            }
            NetworkInfo networkInfo = cm.getNetworkInfo(currentNetwork);
            // Every network whose type equals the active network's type contributes, so two
            // networks of the same type can both add servers, repeats included.
            if (networkInfo == null ||
                    networkInfo.getType() != activeNetWorkInfo.getType()) {
                continue;
            }
            LinkProperties link = cm.getLinkProperties(currentNetwork);
            if (link == null) continue;
            List<InetAddress> dnsServers = link.getDnsServers();
            if (dnsServers == null || dnsServers.isEmpty()) {
                continue;
            }
            for (InetAddress dnsServer : dnsServers) {
                if (dnsServer == null) continue;
                // Each address is turned into its text form by a static getHostAddress helper that
                // takes the InetAddress.
                dns.add(com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(dnsServer));
            }
        }
        return dns.toArray(new String[dns.size()]);
    }

    private static String[] getDnsServersFromProperties() {
        SystemProperties.init();
        List<String> dns = new LinkedList<String>();
        String dns1 = null;
        for (String key : DNS_PROPERTY_KEYS) {
            // The empty default makes a missing key count as blank, so it is skipped.
            dns1 = SystemProperties.get(key, "");
            if (dns1 == null || dns1.isEmpty()) continue;
            try {
                // Each value is parsed into an address and written back as text; any Throwable
                // here skips only that entry.
                InetAddress ip = InetAddress.getByName(dns1);
                if (ip == null) continue;
                String hostAddress = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(ip);
                if (hostAddress == null) continue;
                if (hostAddress.isEmpty()) continue;
                dns.add(hostAddress);
            } catch (Throwable e) {
                // unresolvable entries are skipped
            }
        }
        return dns.toArray(new String[dns.size()]);
    }

    private static String[] getDnsServersFromCommand() throws Throwable {
        List<String> dns = new LinkedList<String>();
        Process process = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = process.getInputStream();
            lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));
            String line;
            while ((line = lineNumberReader.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split == -1) continue;
                // For a line such as [net.dns1]: [v], split points at the separator. The property
                // is the text between the first bracket and the separator. The value skips the
                // four separator characters and drops the last character, giving net.dns1 and v.
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);
                // Keys are matched by suffix, so any property ending in .dns or in .dns1 to .dns4
                // counts, not only the net ones.
                if (property.endsWith(".dns")
                        || property.endsWith(".dns1")
                        || property.endsWith(".dns2")
                        || property.endsWith(".dns3")
                        || property.endsWith(".dns4")) {
                    // A value that does not resolve throws UnknownHostException, an IOException,
                    // which ends the read loop and is logged; addresses gathered before it are
                    // still returned.
                    InetAddress iaddr = InetAddress.getByName(value);
                    if (iaddr == null) continue;
                    String hostAddress = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(iaddr);
                    if (hostAddress == null || hostAddress.length() == 0) continue;
                    dns.add(hostAddress);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "readDnsServersFromCommand error", e);
        } finally {
            closeQuietly(lineNumberReader);
            if (process != null) {
                closeQuietly(process.getInputStream());
                closeQuietly(process.getOutputStream());
                closeQuietly(process.getErrorStream());
                process.destroy();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (dns.isEmpty()) return new String[0];
        return dns.toArray(new String[dns.size()]);
    }

    /**
     * Ignores close failures so that one failing stream does not stop the others from being
     * closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static String getNetworkOperatorName(Context context) {
        // context must not be null; the method returns null only when the telephony service is
        // unavailable.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

}
