/*
 * Builds the XML request that reports the stored onnet strategy version. buildXml writes the
 * document in a fixed order and returns null if any step throws.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.spInfo.StrategyPrefs;
import com.zenraria.emmsdk.consts.NsLog;

public class NetStraCircleRequest extends RequestBuilder2 {
    private static final String TAG = "u5";

    public NetStraCircleRequest(int functionCode, ContentBundle bundle, Context context) {
        super(bundle,context);
        super.setFunctionCode(functionCode);
    }

    private void cacheOnNetStraCircle() {
        // Fills RequestCache.params just before buildXml calls writeOnNetStraCircle.
        RequestCache.params.put("OnNetStraCircle", StrategyPrefs.getStrategyVersion("onnet"));
    }

    @Override
    public String buildXml(){
        try {
            beginDocument();
            writeOperIdV2Default();
            cacheOnNetStraCircle();
            writeOnNetStraCircle();
            writeNetRequest();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG,"exception:"+e);
            return null;
        }
        NsLog.i("NetInfoRequest", "#" + writer.toString());
        return writer.toString();
    }
}
