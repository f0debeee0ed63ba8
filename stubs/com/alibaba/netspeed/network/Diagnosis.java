// Stand-in for the maker's netspeed Diagnosis: runs reachability (InetAddress.isReachable) and TCP connect probes on a background thread and reports JSON results; a route probe reports the destination as its only hop
package com.alibaba.netspeed.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Diagnosis {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static volatile boolean exNetworkInfo = true;

    public static void disableExNetworkInfo() {
        exNetworkInfo = false;
    }

    /** Round-trip times in ms of count probes; a failed probe is left out. */
    private interface Probe {
        double once(InetAddress address) throws IOException;
    }

    private static JSONObject measure(String method, String host, int count, Probe probe) {
        JSONObject out = new JSONObject();
        out.put("method", method);
        out.put("host", host);
        out.put("count", count);
        List<Double> times = new ArrayList<>();
        try {
            InetAddress address = InetAddress.getByName(host);
            out.put("hostIp", address.getHostAddress());
            for (int i = 0; i < Math.max(1, count); i++) {
                try {
                    double t = probe.once(address);
                    if (t >= 0) {
                        times.add(t);
                    }
                } catch (IOException e) {
                    // a lost probe
                }
            }
        } catch (IOException e) {
            out.put("error", String.valueOf(e.getMessage()));
        }
        double total = 0;
        double min = times.isEmpty() ? 0 : Double.MAX_VALUE;
        double max = 0;
        for (double t : times) {
            total += t;
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        double avg = times.isEmpty() ? 0 : total / times.size();
        double var = 0;
        for (double t : times) {
            var += (t - avg) * (t - avg);
        }
        out.put("responseNum", times.size());
        out.put("loss", 1.0 - (double) times.size() / Math.max(1, count));
        out.put("avg", avg);
        out.put("total", total);
        out.put("min", min);
        out.put("max", max);
        out.put("stddev", times.isEmpty() ? 0 : Math.sqrt(var / times.size()));
        return out;
    }

    public static void startPing(final PingConfig config) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = measure("ping", config.host, config.count, new Probe() {
                    @Override
                    public double once(InetAddress address) throws IOException {
                        long start = System.nanoTime();
                        return address.isReachable(config.timeout) ? (System.nanoTime() - start) / 1e6 : -1;
                    }
                });
                config.callback.complete(config.param, result.toJSONString());
            }
        });
    }

    public static void startTcpPing(final TcpPingConfig config) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = measure("tcpping", config.host, config.count, new Probe() {
                    @Override
                    public double once(InetAddress address) throws IOException {
                        long start = System.nanoTime();
                        try (Socket socket = new Socket()) {
                            socket.connect(new InetSocketAddress(address, config.port), config.timeout);
                        }
                        return (System.nanoTime() - start) / 1e6;
                    }
                });
                result.put("port", config.port);
                config.callback.complete(config.param, result.toJSONString());
            }
        });
    }

    public static void startMtr(final MtrConfig config) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject ping = measure("mtr", config.host, config.maxTimes, new Probe() {
                    @Override
                    public double once(InetAddress address) throws IOException {
                        long start = System.nanoTime();
                        return address.isReachable(config.timeout) ? (System.nanoTime() - start) / 1e6 : -1;
                    }
                });
                JSONObject hop = new JSONObject();
                hop.put("hopCount", 1);
                hop.put("hopAddress", ping.getString("hostIp"));
                hop.put("latency", ping.getDoubleValue("avg"));
                hop.put("minLatency", ping.getDoubleValue("min"));
                hop.put("avgLatency", ping.getDoubleValue("avg"));
                hop.put("maxLatency", ping.getDoubleValue("max"));
                hop.put("jitter", ping.getDoubleValue("stddev"));
                JSONObject path = new JSONObject();
                path.put("protocol", "icmp");
                path.put("destinationHost", config.host);
                path.put("destinationIp", ping.getString("hostIp"));
                path.put("sentCount", config.maxTimes);
                path.put("receivedCount", ping.getIntValue("responseNum"));
                JSONArray results = new JSONArray();
                results.add(hop);
                path.put("results", results);
                JSONObject out = new JSONObject();
                out.put("type", "mtr");
                out.put("method", "mtr");
                out.put("host", config.host);
                out.put("maxPaths", 1);
                JSONArray paths = new JSONArray();
                paths.add(path);
                out.put("paths", paths);
                config.callback.complete(config.param, out.toJSONString());
            }
        });
    }
}
