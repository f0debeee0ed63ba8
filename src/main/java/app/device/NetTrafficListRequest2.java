/*
 * Builds an XML request listing per-app network traffic. buildXml writes the document start,
 * header, traffic list and request end, in that order, into the inherited serializer, then returns
 * the writer's text. Traffic figures come from the Samsung service reached through EmmCore once it
 * is bound.
 */
package app.device;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.knox.param.NNetworkStat;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;
import java.util.List;

public class NetTrafficListRequest2 extends RequestBuilder2 {

    private static final String TAG = "v5";

    /**
     * The command passed in becomes the function code, set after the base constructor has taken
     * the content and context.
     */
    public NetTrafficListRequest2(int initCmd, ContentBundle content, Context context) {
        super(content, context);
        super.setFunctionCode(initCmd);
    }

    /**
     * Writes one NetTraffic element per entry from getNetworkStats. If the service does not bind or
     * returns null, an empty NetTrafficList is still written, so the document stays well-formed.
     */
    private void writeNetTrafficList() throws RemoteException, IOException {
        serializer.startTag(null, "NetTrafficList");

        boolean isBind = EmmCore.bindSamsungService();
        if (isBind) {
            List<NNetworkStat> nNetworkStats = EmmCore.getSamsungService().getNetworkStats();
            if(nNetworkStats != null) {
                for (NNetworkStat nNetworkStat : nNetworkStats) {
                    serializer.startTag(null, "NetTraffic");

                    serializer.startTag(null, "PackageName");
                    // A null or empty package name is written as an empty string, so the element
                    // always has text.
                    String pkName = "";
                    if (!TextUtils.isEmpty(nNetworkStat.packageName)) {
                        pkName = nNetworkStat.packageName;
                    }
                    serializer.text(pkName);
                    serializer.endTag(null, "PackageName");

                    serializer.startTag(null, "Wifi");
                    // Addition runs left to right before the string concatenation, so received and
                    // sent bytes are summed as numbers: wifiRx 100 and wifiTx 50 give "150", not
                    // "10050".
                    serializer.text(nNetworkStat.wifiRx + nNetworkStat.wifiTx + "");
                    serializer.endTag(null, "Wifi");

                    serializer.startTag(null, "Mobile");
                    serializer.text(nNetworkStat.mobileRx + nNetworkStat.mobileTx + "");
                    serializer.endTag(null, "Mobile");

                    serializer.endTag(null, "NetTraffic");
                }
            }
        }

        serializer.endTag(null, "NetTrafficList");
    }

    @Override
    public String buildXml() {
        String ret = null;
        try {
            beginDocument();
            writeHeader();
            writeNetTrafficList();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        ret = writer.toString();
        NsLog.i("NetTrafficListRequest", writer.toString());
        return ret;
    }
}
