/*
 * Samples network state and ping latency on a fixed interval and keeps bounded histories for one
 * refresh listener, through a single shared instance. init must run before any sampling: it stores
 * the config, creates the state tracker, and schedules a repeating Handler task that records a
 * state sample and starts a ping while the app is in the foreground. The tracker listener and the
 * app-state listener update the lastState, networkChanged and appForeground fields, which
 * recordState reads to decide whether to query the state again. Ping results come back through a
 * DetectCallback, are parsed and appended by addPingResult, and both histories are trimmed from
 * the front and pushed to refreshListener.
 */
package com.alibaba.taurus.traceroute;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.netspeed.network.DetectCallback;
import com.alibaba.netspeed.network.Diagnosis;
import com.alibaba.netspeed.network.PingConfig;
import com.alibaba.taurus.networkdiagnostic.model.PingResultInfo;
import com.alibaba.taurus.traceroute.common.NetStatusUtil;
import com.alibaba.taurus.traceroute.states.NetworkState;
import com.alibaba.taurus.traceroute.states.NetworkStateTracker;
import com.alibaba.taurus.traceroute.states.StateChangeListener;

import java.util.ArrayList;

public class NetworkStateRecord {

    /**
     * 配置
     */
    NetworkStateRecordConfig config = new NetworkStateRecordConfig();

    /**
     * 网络状态跟踪器
     */
    public NetworkStateTracker stateTracker;

    /**
     * APP状态，前台后台
     */
    private boolean appForeground = true;

    /**
     * 网络是否变动
     */
    private boolean networkChanged = true;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 状态集合
     */
    private final ArrayList<NetworkState> stateHistory = new ArrayList<>();

    /**
     * Average ping per tick: -1 when a result can't be parsed, and the previous average repeated
     * when offline or no ping URI is set.
     */
    private final ArrayList<Float> pingHistory = new ArrayList<>();

    /**
     * 定时器
     */
    public Handler handler = new Handler();

    /**
     * init sets this before adding the tracker listener, because that listener reads
     * lastState.type.
     */
    private NetworkState lastState = null;
    /**
     * -1 means no valid average has been measured yet.
     */
    private float lastPingAvg = -1;

    /**
     * Only this URI's host is pinged; while it is null each tick just repeats the last average.
     */
    public Uri pingUri;

    public NetworkStateRecordConfig getConfig() {
        return config;
    }

    public void setPingUri(Uri pingUri) {
        this.pingUri = pingUri;
    }

    // 刷新监听
    public NetworkStateRefreshListener refreshListener;

    public void setRefreshListener(NetworkStateRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and class initialization makes that creation happen once.
     */
    static class SingletonClassInstance {
        private static final NetworkStateRecord INSTANCE = new NetworkStateRecord();

        private SingletonClassInstance() {
        }
    }

    public static NetworkStateRecord getInstance() {
        return SingletonClassInstance.INSTANCE;
    }

    private NetworkStateRecord() {
    }

    /**
     * Returns the live list, the same object later passed to the listener, not a copy.
     */
    public ArrayList<NetworkState> getStateHistory() {
        return stateHistory;
    }

    public ArrayList<Float> getPingHistory() {
        return pingHistory;
    }

    public void init(Context context, final NetworkStateRecordConfig config) {
        this.context = context;
        this.config = config;

        stateTracker = new NetworkStateTracker(context);

        lastState = stateTracker.fetchNetworkState();

        // The first sample runs one interval after init, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appForeground) {
                    recordState();
                    startPing(pingUri);
                }
                // The task reposts itself even in the background, so the loop never ends; only
                // sampling is skipped. Posting after the work keeps a full interval between the
                // end of one tick and the start of the next.
                handler.postDelayed(this, config.intervalMillis);
            }
        }, config.intervalMillis);

        stateTracker.addListener(new StateChangeListener<NetworkState>() {
            @Override
            public void onStateChanged(NetworkState state) {
                // 检测到网络状态发生变化
                // 例如 WIFI -> 无信号 -> 3G
                // 之后网络稳定在 3G 不变，网络更新状态会一直推送 3G
                if (state != null && state.type != lastState.type) {
                    // 仅 type 不一致的时候表示网络已经更新
                    networkChanged = true;
                }
                // lastState is replaced on every push, so strength changes are kept even when
                // networkChanged stays false.
                lastState = state;
                GDLogUtil.debug("diagnosis", "networkStateChanged", state + "");
            }
        });

        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
            @Override
            public void onAppForeground() {
                appForeground = true;
                // Setting networkChanged makes the next tick query the state again instead of
                // reusing the cached value.
                networkChanged = true;
                GDLogUtil.debug("diagnosis", "AppStateChangeListener", "onAppForeground");
            }

            @Override
            public void onAppBackground() {
                appForeground = false;
            }
        });
    }

    /**
     * Trimming runs before the add and uses greater-than, so the list can hold maxRecords + 1
     * entries: with maxRecords 30, a 31st entry is added, and after that each tick removes one and
     * adds one, staying at 31.
     */
    private void recordState() {

        if (stateHistory.size() > config.maxRecords) {
            stateHistory.remove(0);
        }
        if (appForeground) {
            // The state is queried again only if the network changed or a listener is watching;
            // otherwise the cached lastState is reused.
            if (networkChanged || refreshListener != null) {
                lastState = stateTracker.fetchNetworkState();
            }
            // A new NetworkState is stored so later changes to lastState do not alter recorded
            // entries. A background tick records an unknown type with strength -1.
            stateHistory.add(new NetworkState(lastState.type, lastState.strength));
        } else {
            stateHistory.add(new NetworkState(NetStatusUtil.NetworkType.NETWORK_UNKNOWN, -1));
        }
        if (refreshListener != null) {
            refreshListener.onStateHistoryChanged(stateHistory);
        }

    }

    private void startPing(Uri pingUri) {

        // Adding the old average here keeps exactly one ping entry per tick, in step with the
        // state history.
        if (!NetStatusUtil.isConnected(context) || pingUri == null) {
            addPingResult(lastPingAvg);
            return;
        }

        DetectCallback markDetectCallback = new DetectCallback() {
            @Override
            public int complete(Object id, String data) {
                GDLogUtil.debug("diagnosis", "tracePing", data);
                // networkChanged is cleared only when a ping completes, so state is queried again
                // on every tick until a ping result arrives.
                networkChanged = false;
                PingResultInfo result = null;
                try {
                    // JSON has no NaN literal, so every "nan" substring is turned into 0 before
                    // parsing; a failed parse falls through to the -1 branch.
                    result = JSON.parseObject(data.replace("nan", "0"), PingResultInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    lastPingAvg = result.avg;
                    addPingResult(result.avg);
                } else {
                    lastPingAvg = -1;
                    addPingResult(lastPingAvg);
                }
                return 0;
            }
        };

        // The id gets the current time appended so each ping request has a different id.
        PingConfig pingConfig = new PingConfig(
                "startPingBg_" + System.currentTimeMillis()
                , pingUri.getHost()
                , 1
                , 1000
                , markDetectCallback
                , this
        );

        Diagnosis.startPing(pingConfig);
    }

    /**
     * Same trimming rule as recordState; the listener hears about pings only while the app is in
     * the foreground.
     */
    private void addPingResult(Float pingResult){
        if (pingHistory.size() > config.maxRecords) {
            pingHistory.remove(0);
        }

        pingHistory.add(pingResult);

        if (refreshListener != null && appForeground) {
            refreshListener.onPingHistoryChanged(pingHistory);
        }
    }

    /**
     * 配置
     */
    static public class NetworkStateRecordConfig {

        // 记录间隔时间，以毫秒单位
        public int intervalMillis = 2 * 60 * 1000;

        // 总时长，以毫秒单位
        public int durationMillis = 60 * 60 * 1000;

        // 最多多少条记录
        public int maxRecords = durationMillis / intervalMillis;

        // 巡检URI
        public Uri uri = null;

        /**
         * 构造函数
         */
        public NetworkStateRecordConfig() {

        }


        /**
         * 构造函数
         *
         * @param intervalMillis 记录间隔时间，以毫秒单位
         * @param durationMillis 总时长，以毫秒单位
         */
        public NetworkStateRecordConfig(int intervalMillis, int durationMillis) {
            this.intervalMillis = intervalMillis;
            this.durationMillis = durationMillis;
            // Integer division, for example 60000 and 3600000 give 60 records; an intervalMillis
            // of 0 throws ArithmeticException here.
            this.maxRecords = durationMillis / intervalMillis;
        }

        /**
         * 构造函数
         *
         * @param intervalMillis 记录间隔时间，以毫秒单位
         * @param durationMillis 总时长，以毫秒单位
         * @param uri            巡检URI
         */
        public NetworkStateRecordConfig(int intervalMillis, int durationMillis, Uri uri) {
            this.intervalMillis = intervalMillis;
            this.durationMillis = durationMillis;
            this.uri = uri;
            // For an interval that is not positive, maxRecords keeps the default of 3600000 /
            // 120000 = 30.
            if (intervalMillis > 0) {
                this.maxRecords = durationMillis / intervalMillis;
            }
        }
    }

    /**
     * 刷新监听器
     */
    public interface NetworkStateRefreshListener {

        /**
         * 监测状态已经变化
         *
         * @param stateHistory 监测状态列表
         */
        void onStateHistoryChanged(ArrayList<NetworkState> stateHistory);

        /**
         * Ping已经变化
         *
         * @param pingHistory 当前 Ping 状态列表
         */
        void onPingHistoryChanged(ArrayList<Float> pingHistory);

    }

}
