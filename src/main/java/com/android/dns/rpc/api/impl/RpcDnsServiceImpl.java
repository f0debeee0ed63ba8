/*
 * Resolves a hostname by sending raw DNS queries over UDP port 53 to a built-in resolver list,
 * retrying on timeout and reporting every attempt to DnsTracker. resolveDns drops a call if the
 * same host and query type is already in flight, using a shared pending-key set. It then removes
 * excluded server types and queries each remaining server in turn. toIpBytes turns a dotted server
 * address into bytes. requestDns builds the packet with DnsRequest and parses the reply with
 * DnsResponse. RpcModelConvertHelper maps the records to DnsIpModel for the callback.
 */
package com.android.dns.rpc.api.impl;

import android.text.TextUtils;

import com.android.dns.logger.Logger;
import com.android.dns.rpc.DNSRecord;
import com.android.dns.rpc.DnsRequest;
import com.android.dns.rpc.DnsResponse;
import com.android.dns.rpc.DnsServerType;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.RpcCallback;
import com.android.dns.rpc.api.RpcDnsService;
import com.android.dns.rpc.help.RpcModelConvertHelper;
import com.android.dns.rpc.model.DnsIpModel;
import com.android.dns.rpc.tracker.DnsTracker;
import com.android.dns.rpc.utils.CommonUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RpcDnsServiceImpl implements RpcDnsService {

    private static final String TAG = "RpcDnsServiceImpl";

    private static final String[] ALIDNS_SERVERS = {
            "223.5.5.5" //AliDNS
    };
    private static final String[] CLOUDFLARE_SERVERS = {
            "1.1.1.1"   // CloudFlare
    };
    private static final String[] GOOGLE_SERVERS = {
            "8.8.8.8"      // Google
    };

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RpcDnsServiceImpl instance;
    private static final int DNS_PORT = 53;
    private static final long TIMEOUT_MS = 5000;
    /**
     * requestDns starts at retries 0 and stops once retries exceeds 2, so each server gets at most
     * three sends.
     */
    private static final int MAX_RETRIES = 2;

    /**
     * Filled once at class load by the static block below, so every lookup starts from the
     * ALIDNS_SERVERS entries only.
     */
    private static final List<DnsServerWrapper> dnsServers = new ArrayList<DnsServerWrapper>();

    static {
        for (String dnsServer : ALIDNS_SERVERS) {
            dnsServers.add(new DnsServerWrapper(dnsServer, DnsServerType.ALIDNS));
        }
    }

    /**
     * Keys of host::TYPE lookups now in flight, read and written only while synchronized on this
     * instance.
     */
    private Set<String> pendingRequests = new HashSet<String>();

    public static RpcDnsServiceImpl getInstance() {
        // The first check skips locking once the instance exists; the second stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (RpcDnsServiceImpl.class) {
                if (instance == null) {
                    instance = new RpcDnsServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void resolveDns(String hostname, Set<DnsServerType> excludeServerTypes, RpcCallback<List<DnsIpModel>> callback) {
        // Defaults to an A-record query.
        resolveDns(hostname, QueryType.A, excludeServerTypes, callback);
    }

    @Override
    public void resolveDns(String hostname, QueryType queryType, Set<DnsServerType> excludeServerTypes, RpcCallback<List<DnsIpModel>> callback) {
        // An empty hostname or a null query type returns without ever calling the callback.
        if (TextUtils.isEmpty(hostname)) {
            Logger.info(TAG, "resolveDns return for hostname is empty");
            return;
        }

        if (queryType == null) {
            Logger.info(TAG, "resolveDns fail for QueryType is null");
            return;
        }

        StringBuilder sb = new StringBuilder();
        // For example, host example.com with type A gives the key example.com::A, so different
        // query types for the same host do not block each other.
        String key = sb.append(hostname).append("::").append(queryType.name()).toString();
        synchronized (this) {
            // A second call for a key already in flight returns at once, and its callback is never
            // called.
            if (pendingRequests.contains(key)) {
                Logger.info(TAG, "resolveDns for: " + hostname + " is requesting, so return");
                return;
            }

            pendingRequests.add(key);
        }

        Logger.info(TAG, "begin dns rpc request, host: " + hostname + ", type: " + queryType);

        ArrayList<DnsServerWrapper> dnsServerList = new ArrayList<>();
        // Works on a copy so that removing excluded servers leaves the shared static list
        // untouched.
        dnsServerList.addAll(dnsServers);
        if (excludeServerTypes != null && !excludeServerTypes.isEmpty()) {
            ArrayList<DnsServerWrapper> needRemoveDnsServerList = new ArrayList<>(excludeServerTypes.size());
            for (DnsServerWrapper serverWrapper : dnsServerList) {
                if (serverWrapper == null) {
                    continue;
                }
                if (excludeServerTypes.contains(serverWrapper.getType())) {
                    needRemoveDnsServerList.add(serverWrapper);
                }
            }

            // removeAll compares wrappers by identity because DnsServerWrapper does not override
            // equals; this matches because the removed entries are the same objects collected
            // above.
            dnsServerList.removeAll(needRemoveDnsServerList);

            Logger.info(TAG, "exclude dns dnsServers: " + Arrays.asList(needRemoveDnsServerList));
        }

        Logger.info(TAG, "dnsServers: " + Arrays.asList(dnsServerList));

        // The finally frees the pending key whether the loop ends normally or throws, for example
        // from toIpBytes or from the callback.
        try {
        // There is no break after a success, so the callback can run once for each server that
        // returns records.
        for (DnsServerWrapper serverWrapper : dnsServerList) {
            if (serverWrapper == null) {
                continue;
            }

            String dnsServer = serverWrapper.getDnsServer();
            if (TextUtils.isEmpty(dnsServer)) {
                continue;
            }

            byte[] server = toIpBytes(dnsServer);

            // query the server and deliver the records
            List<DNSRecord> records = requestDns(hostname, server, serverWrapper.getType(), 0, queryType);
            // A null result (failure, or retries used up) or an empty list sends nothing to the
            // callback for this server.
            if (records != null && !records.isEmpty()) {
                List<DnsIpModel> ipModelList = RpcModelConvertHelper.convert(hostname, records, serverWrapper, queryType);
                Logger.info(TAG, "end dns rpc request, host: " + hostname
                        + ", type: " + queryType + ", ipModelList: " + ipModelList);

                if (callback != null) {
                    callback.onSuccess(ipModelList);
                }
            }
        }

        } finally {
        synchronized (this) {
            pendingRequests.remove(key);
        }
        }
    }

    private byte[] toIpBytes(final String ipstr) {
        if (TextUtils.isEmpty(ipstr)) {
            throw new IllegalArgumentException("resolveDns argument is invalide, server is empty");
        }

        ByteBuffer ipbytes = ByteBuffer.allocate(4);
        String[] octets = ipstr.split("\\.");
        for (int i = 0; i < octets.length; i++) {
            int temp = Integer.parseInt(octets[i]);
            if (temp < 0 || temp > 255) {
                throw new NumberFormatException("ERROR\tIncorrect input syntax: IP Address numbers must be between 0 and 255, inclusive.");
            } else {
                ipbytes.put((byte) temp);
            }
        }

        return ipbytes.array();
    }

    /**
     * Sends one query and waits up to TIMEOUT_MS for the reply, returning the parsed records. Only
     * a timeout leads to a recursive retry with retries + 1; any other failure returns null at
     * once.
     */
    private List<DNSRecord> requestDns(String hostname, byte[] dnsServer, DnsServerType serverType, int retries, QueryType queryType) {
        if (retries > MAX_RETRIES) {
            Logger.info(TAG, "ERROR\tMaximum number of retries " + MAX_RETRIES + " exceeded");
            return null;
        }

        // Tags and numeric values for the tracking event sent in the finally block.
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Double> values = new HashMap<>();
        tags.put("host", hostname);
        tags.put("server_type", serverType.getType());
        values.put("retry_count", (double) retries);
        long startTime = System.currentTimeMillis();
        boolean needRetry = false;
        Exception exception = null;
        DatagramSocket clientSocket = null;
        try {
            clientSocket = new DatagramSocket();
            // Makes receive throw SocketTimeoutException after 5000 ms instead of blocking
            // forever.
            clientSocket.setSoTimeout((int) TIMEOUT_MS);
            InetAddress dnsServerIP = InetAddress.getByAddress(dnsServer);

            DnsRequest dnsRequest = new DnsRequest(hostname, queryType);
            byte[] queryPacket = dnsRequest.buildPacket();
            // DatagramPacket drops any reply bytes beyond this 1024-byte buffer.
            byte[] responsePacket = new byte[1024];
            DatagramPacket sendPacket = new DatagramPacket(queryPacket, queryPacket.length, dnsServerIP, DNS_PORT);
            DatagramPacket receivePacket = new DatagramPacket(responsePacket, responsePacket.length);

            clientSocket.send(sendPacket);

            clientSocket.receive(receivePacket);
            long endTime = System.currentTimeMillis();
            // The socket is closed again in finally; closing an already closed DatagramSocket has
            // no effect.
            clientSocket.close();

            Logger.info(TAG, "Response received after " + (endTime - startTime) + " msec (" + (retries - 1) + " retries)");

            // The whole buffer is passed, not just the received length, together with the length
            // of the query that was sent.
            DnsResponse dnsResponse = new DnsResponse(receivePacket.getData(), queryPacket.length, queryType);
            List<DNSRecord> recordList = dnsResponse.getRecords();

            // The finally block still runs on this return, recording the attempt as a success.
            return recordList;
        } catch (SocketException e) {
            exception = e;
            Logger.infoWithThrowable(TAG, "ERROR\tCould not create socket", exception);
        } catch (UnknownHostException e) {
            exception = e;
            Logger.infoWithThrowable(TAG, "ERROR\tUnknown host", exception);
        } catch (SocketTimeoutException e) {
            exception = e;
            needRetry = true;
            Logger.infoWithThrowable(TAG, "ERROR\tSocket Timeout", exception);
            Logger.info(TAG, "Reattempting request...");
        } catch (Exception e) {
            exception = e;
            Logger.infoWithThrowable(TAG, "request dns exception", exception);
        } finally {
            if (clientSocket != null) {
                clientSocket.close();
            }
            // Each attempt records success_count as 1 or 0 and its cost in ms. A failed attempt
            // also records the stack trace as errMsg.
            if (exception != null) {
                values.put("success_count", 0d);
                tags.put("errMsg", CommonUtils.stackTraceToString(exception));
            } else {
                values.put("success_count", 1d);
            }
            values.put("cost", (double) (System.currentTimeMillis() - startTime));

            DnsTracker.track("DNS_RPC", values, tags);
        }

        // The retry happens after finally, so each attempt is tracked before the next one starts;
        // MAX_RETRIES bounds the recursion depth.
        if (needRetry) {
            return requestDns(hostname, dnsServer, serverType, retries + 1, queryType);
        }

        return null;
    }

    /**
     * Pairs a server's dotted address with its provider type; the setters let both be changed
     * after construction.
     */
    public static class DnsServerWrapper {
        private String dnsServer;
        private DnsServerType type;

        public DnsServerWrapper(String server, DnsServerType serverType) {
            this.dnsServer = server;
            this.type = serverType;
        }

        public String getDnsServer() {
            return dnsServer;
        }

        public void setDnsServer(String server) {
            this.dnsServer = server;
        }

        public DnsServerType getType() {
            return type;
        }

        public void setType(DnsServerType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DnsServerWrapper: dnsServer: " + dnsServer + ", type: " + type.getType();
        }
    }
}
