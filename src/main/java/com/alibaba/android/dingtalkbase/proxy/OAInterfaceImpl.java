package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The OA interface that RimetDDContext registers (and GeneratedCodeImpl builds as module_oa_impl).
 * An org's micro apps come from fetchOAData; the apps a conversation names by agent id are picked
 * from them.
 */
@RegisterPlugin(value = "module_oa_impl")
public class OAInterfaceImpl extends OAInterface {

    @Override
    public List<MicroAPPObject> getMicroAppByAgents(long orgId, List<Long> agents) {
        List<MicroAPPObject> result = new ArrayList<>();
        OrgMicroAPPObject org = fetchOAData(orgId);
        if (org == null || org.microAPPList == null || agents == null || agents.isEmpty()) {
            return result;
        }
        // In the order the conversation lists its agents; an agent the org lacks is skipped.
        for (Long agent : agents) {
            for (MicroAPPObject app : org.microAPPList) {
                if (app != null && agent != null && app.agent == agent) {
                    result.add(app);
                    break;
                }
            }
        }
        return result;
    }
}
