/*
 * SAX handler that builds an EraseConfirm from an erase-confirmation XML reply by taking the
 * trimmed text of DeviceRemoved inside DeviceStatus. getEraseConfirm returns null until a
 * DeviceStatus start tag has been seen.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.EraseConfirm;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class EraseConfirmHandler extends DefaultHandler2 {

    private StringBuffer textBuffer = new StringBuffer();
    private EraseConfirm eraseConfirm = null;

    public EraseConfirm getEraseConfirm() {
        return eraseConfirm;
    }

    /**
     * Set at the first DeviceStatus start and never cleared, so text is collected for every later
     * element.
     */
    private boolean inDeviceStatus = false;

    @Override
    public void characters(char[] ch, int start, int length) {
        if (this.inDeviceStatus) {
            String chars = new String(ch, start, length);
            this.textBuffer.append(chars);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) {

        if (this.inDeviceStatus) {
            // Matching uses localName, which SAX fills only when the parser is namespace aware.
            if (localName.equals("DeviceRemoved")) {
                eraseConfirm.deviceRemoved = this.textBuffer.toString().trim();
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) {

        // The buffer is cleared at each start tag, so at DeviceRemoved's end it holds only that
        // element's text; for example, " 1 " is stored as "1".
        textBuffer.delete(0, textBuffer.length());// 清空缓存

        if (localName.equals("DeviceStatus")) {
            this.eraseConfirm = new EraseConfirm();
            this.inDeviceStatus = true;
        }
    }
}
