/*
 * Reports DNS lookups to the STATISTICS artifact under module "request" at two points. The "dns"
 * point gets one record per lookup, with host, source and success dimensions and a cost measure.
 * The "dns_ip" point gets one record per resolved address, with an empty measure set. The
 * constructor registers both points, and commit writes the lookup record followed by one address
 * record for each non-null entry in the model's IP list. Both steps fetch the artifact on each
 * call and quietly do nothing when it is absent.
 */
package com.alibaba.doraemon.impl.statistics.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.http.dns.DnsStatistic;
import com.alibaba.doraemon.impl.request.http.dns.DnsStatisticModel;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class DNSMonitor implements DnsStatistic.IDnsMonitor {

    private static final String MODULE           = "request";
    private static final String POINT            = "dns";
    private static final String POINT_IP         = "dns_ip";

    private static final String MEASURE_COST      = "dns_cost";
    private static final String DIMEN_HOST       = "host";
    private static final String DIMEN_DNS_SOURCE = "dns_source";
    private static final String DIMEN_SUCCESS    = "success";
    private static final String DIMEN_IP       = "host_ip";
    private static final String DIMEN_IP_TYPE = "host_ip_type";


    /**
     * Registration runs at construction, once for each instance created.
     */
    public DNSMonitor() {
        register();
    }

    private void register() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        // These dimension names must match the keys set in commit, or the committed values won't
        // line up with the registered point.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(DIMEN_HOST);
        dimensionSet.addDimension(DIMEN_DNS_SOURCE);
        dimensionSet.addDimension(DIMEN_SUCCESS);
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(MEASURE_COST);
        statistics.register(MODULE, POINT, dimensionSet, measureSet);

        // This point shares host and dns source with the first and adds the address and its type;
        // with no measures, each record counts an address rather than timing anything.
        DimensionSet dimensionSet2 = DimensionSet.create();
        dimensionSet2.addDimension(DIMEN_HOST);
        dimensionSet2.addDimension(DIMEN_IP);
        dimensionSet2.addDimension(DIMEN_IP_TYPE);
        dimensionSet2.addDimension(DIMEN_DNS_SOURCE);
        MeasureSet measureSet2 = MeasureSet.create();
        statistics.register(MODULE, POINT_IP, dimensionSet2, measureSet2);

    }

    @Override
    public void commit(DnsStatisticModel model) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(DIMEN_HOST, model.host);
        dimensionValueSet.setValue(DIMEN_DNS_SOURCE, model.dnsSource);
        // The success dimension is the string "true" or "false".
        dimensionValueSet.setValue(DIMEN_SUCCESS, String.valueOf(model.isSuccess()));
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(MEASURE_COST, model.cost);
        statistics.commit(MODULE, POINT, dimensionValueSet, measureValueSet);

        // A model without an IP list still produced its "dns" record above; only the per-address
        // records are skipped.
        if (model.ipStatisticModels == null) {
            return;
        }
        for (DnsStatisticModel.DnsIpStatisticModel ipModel : model.ipStatisticModels) {
            if (ipModel == null) {
                continue;
            }
            DimensionValueSet dimensionValueSet2 = DimensionValueSet.create();
            // Host and source are copied from the parent model onto each address record so that
            // addresses can be grouped with the lookup that produced them.
            dimensionValueSet2.setValue(DIMEN_HOST, model.host);
            dimensionValueSet2.setValue(DIMEN_IP, ipModel.ip);
            dimensionValueSet2.setValue(DIMEN_IP_TYPE, ipModel.ipType);
            dimensionValueSet2.setValue(DIMEN_DNS_SOURCE, model.dnsSource);
            MeasureValueSet measureValueSet2 = MeasureValueSet.create();
            statistics.commit(MODULE, POINT_IP, dimensionValueSet2, measureValueSet2);
        }
    }
}
