/*
 * Rebuilds the device's install-package whitelist from a pushed policy and records the result.
 * process joins the pushed package list into a string for history and deletes this flow's stored
 * history of the same type when any exists. It then empties the current whitelist held by
 * HuaWeiPolicyManager and merges the packages from every stored app model, the default allowed
 * packages and the pushed list. If the push has allowApp 0 and no stored model has allowApp 1, the
 * whitelist stays empty; otherwise the merged list is added. On success a history entry is written
 * and 1 is returned.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;

import java.util.ArrayList;
import java.util.List;

public class AppWhiteListProcessor extends PushProcessor2
{
    public AppWhiteListProcessor(Context context) {
        super( context);
    }

    @Override
    public int process(PushModel pushModel)
    {
        int result = 0;
        List<String> installWhiteListApps = pushModel.getInstallWhiteList();

        // Used only for the history record: for example, [a, b] becomes "a b " with a trailing
        // space, and a null or empty list leaves it empty.
        StringBuffer installWhiteListPages = new StringBuffer();
        if ((installWhiteListApps != null) && (installWhiteListApps.size() > 0)) {
            for (int i = 0; i < installWhiteListApps.size(); i++) {
                installWhiteListPages.append((String) installWhiteListApps.get(i) + " ");
            }

        }

        List<String> emuiApp = PolicyUtil.getEmuiAppConfigs(this.context, pushModel.getFlownum());
        if ((emuiApp != null) && (emuiApp.size() > 0))
        {
            PolicyUtil.deleteFlowHistory(this.context, pushModel.getFlownum(), PolicyType.POLICY_EMUI_CONFIG_APP.getValue());
            emuiApp.clear();
        }

        // Empties the whole current whitelist so that the merged list added below replaces it
        // rather than extending it.
        List<String> installPackages = HuaWeiPolicyManager.getInstance(this.context).getInstallPackageWhiteList();
        if ((installPackages != null) && (installPackages.size() > 0)) {
            HuaWeiPolicyManager.getInstance(this.context).removeInstallPackageWhiteList(installPackages);
        }

        List<PushModel> pushModels = PolicyUtil.getEmuiAppModels(this.context);
        List defaultAptsList = new ArrayList();
        int is = 0;

        if ((pushModels != null) && (pushModels.size() > 0)) {
            for (PushModel emuimodel : pushModels) {
                String emuiPageInfo = emuimodel.getDesc();

                // Once any stored model has allowApp 1, is stays 1 for the rest of the loop.
                if (emuimodel.getAllowApp() == 1) {
                    is = 1;
                }
                List<String> stringArrayList = PolicyUtil.splitDesc(emuiPageInfo);
                if ((stringArrayList != null) && (stringArrayList.size() > 0)) {
                    defaultAptsList.addAll(stringArrayList);
                }
            }
        }
        // Duplicates across the three sources are kept as they are.
        List<String> defaultAllows = PolicyUtil.getDefaultAllowedPackages(this.context);
        if ((defaultAllows != null) && (defaultAllows.size() > 0)) {
            defaultAptsList.addAll(defaultAllows);
        }

        if ((installWhiteListApps != null) && (installWhiteListApps.size() > 0)) {
            defaultAptsList.addAll(installWhiteListApps);
        }
        boolean isInstalled = false;
        // This branch clears the whitelist and counts that as success, so the history entry is
        // still written.
        if ((pushModel.getAllowApp() == 0) && (is == 0)) {
            HuaWeiPolicyManager policyManager = HuaWeiPolicyManager.getInstance(this.context);
            List<String> sets = policyManager.getInstallPackageWhiteList();
            policyManager.removeInstallPackageWhiteList(sets);

            isInstalled = true;
        } else {
            isInstalled = HuaWeiPolicyManager.getInstance(this.context).addInstallPackageWhiteList(defaultAptsList);
        }
        if (isInstalled) {
            if (installWhiteListPages.length() > 0) {
                PolicyUtil.addEmuiAppHistory(this.context, pushModel.getFlownum(), installWhiteListPages.toString(), pushModel.getAllowApp());
            } else {
                PolicyUtil.addEmuiAppHistory(this.context, pushModel.getFlownum(), "NULL", pushModel.getAllowApp());
            }

            result = 1;
        }

        return result;
    }
}
