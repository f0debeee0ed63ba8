/*
 * Turns a client-upgrade XML response into a ClientUpgradeInfo as a SAX handler. Each
 * ClientUpgrade start tag creates a fresh info object and turns capture on. characters gathers
 * text only while capture is on, and endElement copies the gathered text into the matching field
 * and then clears it. A ClientIDInfo end tag turns capture off, so later elements are ignored.
 * getUpgradeInfo returns null if no ClientUpgrade element was seen.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.ClientUpgradeInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 客户端升级请求解析处理类
 */

public class ClientUpgradeHandler extends DefaultHandler2 {

    /**
     * True from a ClientUpgrade start tag until a ClientIDInfo end tag; it gates both the
     * gathering of text and the assignment of fields.
     */
    private boolean inUpgrade = false;

    private String text = "";

    private ClientUpgradeInfo upgradeInfo = null;

    public ClientUpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    // Invoked at the start of parsing.
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    // Invoked at the end of parsing.
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

    }

    ////////////////////////////////////////////////////////////////////
    // 接收通知的方法
    ////////////////////////////////////////////////////////////////////

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) {

        if (localName.equals("ClientUpgrade")) {
            upgradeInfo = new ClientUpgradeInfo();
            inUpgrade = true;
        }

        // Cleared on every start tag, so each element's value starts empty and never carries over
        // text from before it.
        text = "";

        return;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        if (inUpgrade) {

            if (localName.equals("LatestVersionCode")) {
                // Integer.valueOf does not trim, so text such as " 12" or an empty element throws
                // NumberFormatException; nothing here catches it, so parsing stops.
                upgradeInfo.latestVersionCode = Integer.valueOf(text);
            } else if (localName.equals("Size")) {
                upgradeInfo.size = Integer.valueOf(text);
            } else if (localName.equals("UpdateURL")) {
                upgradeInfo.updateURL = text;
            } else if (localName.equals("StoreURL")) {
                upgradeInfo.storeURL = text;
            } else if (localName.equals("UpdateTipMsg")) {
                upgradeInfo.updateTipMsg = text;
            } else if (localName.equals("ClientIDInfo")) {
                inUpgrade = false;
            }

            text = "";
        }
    }

    @Override
    public void characters(char[] buf, int offset, int len) {
        if (inUpgrade) {
            // Each call appends to the stored text, since one element's text may arrive in chunks.
            text = text + new String(buf, offset, len);
        }
    }
}
