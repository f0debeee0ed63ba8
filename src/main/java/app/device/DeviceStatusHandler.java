/*
 * SAX handler that takes the text of a DeviceStatus element and stores it in the deviceRemoved
 * field of a DeviceStatus object. startElement opens a fresh object and turns collection on.
 * characters appends text only while collection is on, and endElement stores the trimmed text and
 * turns it off. getDeviceStatus returns null if no DeviceStatus element was seen, and the last one
 * wins if there are several.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.DeviceStatus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class DeviceStatusHandler extends DefaultHandler2 {

    private StringBuffer textBuffer = new StringBuffer();

    private DeviceStatus deviceStatus = null;

    /**
     * device states parsing switches
     */
    private boolean inDeviceStatus = false;

    /**
     * Get DeviceStatus instance
     *
     * @return DeviceStatus
     */
    public DeviceStatus getDeviceStatus() {
        return this.deviceStatus;
    }

    @Override
    public void characters(char[] buf, int offset, int len) {
        if (inDeviceStatus) {
            String s = new String(buf, offset, len);
            textBuffer.append(s);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (inDeviceStatus) {
            // Names are matched on localName, which SAX parsers fill in only when namespace
            // processing is enabled.
            if (localName.equals("DeviceStatus")) { // 停用设备解析
                deviceStatus.deviceRemoved = textBuffer.toString().trim();
                inDeviceStatus = false;
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The buffer is cleared at every element start, so any text inside DeviceStatus that comes
        // before a child element is discarded.
        textBuffer.delete(0, textBuffer.length());
        if (localName.equals("DeviceStatus")) { // 停用设备
            deviceStatus = new DeviceStatus();
            inDeviceStatus = true;
        }
    }
}
