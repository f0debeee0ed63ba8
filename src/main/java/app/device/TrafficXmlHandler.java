/*
 * SAX handler that reads traffic totals from a response. Starting a NetTraffic element creates a
 * TrafficInfo and turns on text capture. WifiTolKB and CeluarTolKB are parsed into integers, and
 * the end of ClientIDInfo turns capture off. getTrafficInfo returns null if no NetTraffic element
 * was seen. Elements are matched by localName, which SAX fills in only when namespace processing
 * is on.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.TrafficInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class TrafficXmlHandler extends DefaultHandler2 {
    private TrafficInfo trafficInfo;

    private String text;

    private boolean inTraffic;

    public TrafficInfo getTrafficInfo() {
        return this.trafficInfo;
    }

    public TrafficXmlHandler() {
        super();
        this.trafficInfo = null;
        this.text = "";
        this.inTraffic = false;
    }

    /**
     * SAX may split one text node across several calls, so the pieces are appended rather than
     * assigned.
     */
    public void characters(char[] ch, int start, int length) {
        if (this.inTraffic) {
            this.text += new String(ch, start, length);
        }
    }

    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * Text is reset after each closing tag while capturing. Integer.valueOf throws
     * NumberFormatException on empty, padded or non-numeric text; for example, " 12" fails.
     */
    public void endElement(String uri, String localName, String qName) {
        if (this.inTraffic) {
            if (localName.equals("WifiTolKB")) {
                this.trafficInfo.wifiTolKB = Integer.valueOf(this.text);
            } else if (localName.equals("CeluarTolKB")) {
                this.trafficInfo.celuarTolKB = Integer.valueOf(this.text);
            } else if (localName.equals("ClientIDInfo")) {
                this.inTraffic = false;
            }

            this.text = "";
        }
    }

    public void startDocument() throws SAXException {
        super.startDocument();
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Resetting on every opening tag drops any text that came before a child element.
        this.text = "";
        if (localName.equals("NetTraffic")) {
            this.trafficInfo = new TrafficInfo();
            this.inTraffic = true;
        }

    }
}
