/*
 * Sets up the network diagnosis module when this provider is initialized, using the application
 * from DinggovAppContext rather than the passed context. It starts signal tracking, creates one
 * DiagnosisServiceImpl, calls reportResult on it with the im, avmeeting and login keys and their
 * localized labels, then gives those keys priorities 1, 2 and 3 in DetectPriorityManager.
 */
package com.alibaba.taurus.traceroute;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.netspeed.network.Diagnosis;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.traceroute.common.NetworkSignalUtil;
import com.alibaba.taurus.traceroute.diagnosis.DetectPriorityManager;
import com.alibaba.taurus.traceroute.service.DiagnosisServiceImpl;

public class NetworkDiagnoticActivator implements IProvider {

    @Override
    public void init(Context context) {

        NetworkSignalUtil.init(DinggovAppContext.getApplication());

        DiagnosisService service = new DiagnosisServiceImpl();
        service.reportResult("im", DinggovAppContext.getApplication().getString(R.string.network_module_im));
        service.reportResult("avmeeting", DinggovAppContext.getApplication().getString(R.string.network_module_avmeeting));
        service.reportResult("login", DinggovAppContext.getApplication().getString(R.string.network_module_login));

        DetectPriorityManager.getInstance().priorityMap.put("im", 1);
        DetectPriorityManager.getInstance().priorityMap.put("avmeeting", 2);
        DetectPriorityManager.getInstance().priorityMap.put("login", 3);

        // Diagnosis is stopped before the service is registered, so callers who look it up by the
        // DiagnosisService interface get it with nothing running.
        service.stopAllDiagnosis();
        BundlePlatform.registerService(DiagnosisService.class, service);

        Diagnosis.disableExNetworkInfo();
    }

}
