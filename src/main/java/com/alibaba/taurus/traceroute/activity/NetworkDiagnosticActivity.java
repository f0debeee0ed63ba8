package com.alibaba.taurus.traceroute.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.taurus.android.database.TaurusDatabaseManager;
import com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPingConfig;
import com.alibaba.taurus.networkdiagnostic.model.PingResultInfo;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.task.util.ThreadUtil;
import com.alibaba.taurus.traceroute.R;
import com.alibaba.taurus.traceroute.common.NetStatusUtil;
import com.alibaba.taurus.traceroute.common.NetworkSignalUtil;
import com.alibaba.taurus.traceroute.diagnosis.MultiPingExecutor;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The network check that DiagnosisService opens for a module: shows the connection and its
 * signal, pings the given hosts (or the module's own host when it is a link and no hosts are
 * given), shows each host's loss and round trip, rates the network as DetectExecutor does and
 * keeps the result in the diagnosis history.
 */
public class NetworkDiagnosticActivity extends BaseActivity {

    public static final String MODULE_NAME_KEY = "module_name";

    private TextView statusView;
    private TextView resultView;
    private String module;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_network_diagnosis);
        module = getIntent().getStringExtra(MODULE_NAME_KEY);
        List<String> hosts = getIntent().getStringArrayListExtra(DiagnosticHistoryActivity.DIAGNOSTIC_LIST_KEY);
        List<DiagnosisPingConfig> configs = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            hosts = new ArrayList<>();
            String moduleHost = module == null ? null : Uri.parse(module).getHost();
            if (!TextUtils.isEmpty(moduleHost)) {
                hosts.add(moduleHost);
            }
        }
        for (String host : hosts) {
            DiagnosisPingConfig config = new DiagnosisPingConfig();
            String name = Uri.parse(host).getHost();
            config.host = name != null ? name : host;
            configs.add(config);
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        statusView = new TextView(this);
        resultView = new TextView(this);
        content.addView(statusView);
        content.addView(resultView);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);

        NetworkSignalUtil.init(this);
        boolean connected = NetStatusUtil.isConnected(this);
        NetStatusUtil.NetworkType type = NetStatusUtil.getNetworkType(this);
        int signal = type == NetStatusUtil.NetworkType.NETWORK_WIFI
                ? NetworkSignalUtil.getWifiSignalStrength() : NetworkSignalUtil.getMobileSignalStrength();
        statusView.setText((module == null ? "" : module + "\n") + type + (connected ? " " + signal : ""));

        if (!connected || configs.isEmpty()) {
            finishDiagnosis(new ArrayList<>(), connected);
            return;
        }
        resultView.setText("...");
        ThreadUtil.execute(() -> new MultiPingExecutor(configs).execute(new BaseServiceCallBack<List<PingResultInfo>>() {
            @Override
            public void onSuccess(List<PingResultInfo> results) {
                runOnUiThread(() -> finishDiagnosis(results, true));
            }
        }));
    }

    private void finishDiagnosis(List<PingResultInfo> results, boolean connected) {
        StringBuilder text = new StringBuilder();
        float loss = 0;
        float total = 0;
        int answered = 0;
        for (PingResultInfo result : results) {
            text.append(result.host).append("  loss ").append(Math.round(result.loss * 100)).append("%  avg ")
                    .append(result.avg).append(" ms\n");
            loss += result.loss;
            if (result.responseNum > 0) {
                answered++;
                total += result.avg;
            }
        }
        DiagnosisService.NetworkQuality quality;
        float average = answered == 0 ? -1.0f : total / answered;
        if (!connected || answered == 0) {
            quality = DiagnosisService.NetworkQuality.none;
        } else {
            loss = loss / results.size();
            if (loss < 0.1f && average < 100) {
                quality = DiagnosisService.NetworkQuality.high;
            } else if (loss < 0.3f && average < 300) {
                quality = DiagnosisService.NetworkQuality.middle;
            } else {
                quality = DiagnosisService.NetworkQuality.low;
            }
        }
        text.append(quality.name());
        if (!isFinishing()) {
            resultView.setText(text);
        }

        final DiagnosisDataEntity entity = new DiagnosisDataEntity();
        entity.setTraceId(UUID.randomUUID().toString());
        entity.setTraceTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        entity.setTraceModule(module == null ? "" : module);
        entity.setTraceType("ping");
        entity.setNetworkQuality(quality.name());
        entity.setRtTime(average);
        ThreadUtil.execute(() -> TaurusDatabaseManager.Companion.getInstance().getDatabase()
                .diagnosisDataDao().insertDiagnosisDataEntity(entity));
    }
}
