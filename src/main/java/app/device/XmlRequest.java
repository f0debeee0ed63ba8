/*
 * Base for requests sent as XML. Each instance makes an XmlSerializer that writes into its own
 * StringWriter, and getRequestXml returns what has been written so far. getRequestBytes asks the
 * subclass's setRequestXML for the text, encodes it as UTF-8 and puts the byte count, turned into
 * bytes by ByteUtil.intToBytes, ahead of the body. The static getRequestBytes does the same for a
 * ready string.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.zenraria.emm.support.log.LogCategory;
import com.zenraria.emm.support.log.NQLog;
import com.zenraria.emm.support.util.ByteUtil;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlSerializer;

public abstract class XmlRequest {

    private static final String TAG = "sxsgsdk.j0";
    /**
     * Output goes into requestBuffer, so whatever subclasses serialize is what getRequestXml
     * returns.
     */
    public XmlSerializer serializer;
    public StringWriter requestBuffer;
    public SdkBase requestInfo;
    public Context context;
    private int command;
    private static final String UTF_8 = "UTF-8";

    public XmlRequest(Context context) {
        serializer = Xml.newSerializer();
        this.context = context;
        requestBuffer = new StringWriter();
        // A failed setOutput is only logged; the instance is still built, with a serializer that
        // has no output.
        try {
            serializer.setOutput(requestBuffer);
        } catch (Exception e) {
            NQLog.e(LogCategory.REQUEST, TAG, "exception:" + e);
        }
    }

    public XmlRequest(SdkBase requestInfo, Context context) {
        serializer = Xml.newSerializer();
        this.requestInfo = requestInfo;
        this.context = context;
        requestBuffer = new StringWriter();
        try {
            serializer.setOutput(requestBuffer);
        } catch (Exception e) {
            NQLog.e(LogCategory.REQUEST, TAG, "exception:" + e);
        }
    }

    /**
     * Subclasses return the finished XML text; returning null makes getRequestBytes return null.
     */
    protected abstract String setRequestXML();

    public String getRequestXml() {
        return requestBuffer.toString();
    }

    public void setCommand(int command) {
        this.command = command;
    }


    // Prefixes the UTF-8 XML bytes with their length.
    private static byte[] addHeaderLength(String requestXML) throws UnsupportedEncodingException {
        byte byteCmd[];
        byte[] byteXml = requestXML.getBytes("UTF-8");
        NQLog.i(LogCategory.REQUEST, "Request", "Length:" + byteXml.length);
        // This first length conversion is used only for the byte-by-byte log lines below.
        byteCmd = ByteUtil.intToBytes(byteXml.length);
        for (int i = 0; i < byteCmd.length; i++) {
            NQLog.i(LogCategory.REQUEST, "Request", "Length->byte" + i + ":[" + byteCmd[i] + "]");
        }
        byte[] bytes = ByteUtil.intToBytes(byteXml.length);
        // The length header comes first, followed by the XML bytes.
        return ByteUtil.concat(bytes, byteXml);
    }

    public static byte[] getRequestBytes(String requestXML) {
        byte[] value;
        // TextUtils.isEmpty also covers null, so a null or empty string gives null, as does any
        // encoding failure.
        if (TextUtils.isEmpty(requestXML)) {
            return null;
        }
        try {
            value = addHeaderLength(requestXML);
        } catch (Exception e) {
            return null;
        }
        return value;
    }

    /**
     * Only UnsupportedEncodingException is caught; any other exception from setRequestXML reaches
     * the caller.
     */
    public byte[] getRequestBytes() {
        byte[] value = null;
        try {
            String requestXML = setRequestXML();
            NQLog.d(LogCategory.REQUEST, TAG, "requestXML is:" + requestXML);
            if (requestXML != null) {
                value = addHeaderLength(requestXML);
            }
        } catch (UnsupportedEncodingException e) {
            NQLog.e(LogCategory.REQUEST, TAG,"exception:"+e);
            value = null;
        }
        return value;
    }

}
