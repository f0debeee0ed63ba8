/*
 * SAX handler that collects one RemoteControl from a response. A RemoteControl start tag creates a
 * fresh object and turns on text capture. OperoType end tags set OperType from the trimmed text,
 * and the RemoteControl end tag stops capture. getRemoteControl returns the last object started,
 * or null if no RemoteControl element appeared.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.RemoteControl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 解析远程控制返回的xml
 */
public class RemoteControlXmlHandler extends DefaultHandler2 {
    private String text = "";
    private RemoteControl remoteControl = null;
    private boolean inRemoteControl = false;

    public RemoteControl getRemoteControl() {
        return this.remoteControl;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (this.inRemoteControl) {
            // characters can arrive in several chunks for one element, so text is appended here
            // and reset only at end tags.
            this.text += new String(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (this.inRemoteControl) {
            // Element names are matched on localName, which SAX fills only when the parser is
            // namespace-aware.
            if (localName.equals("OperoType")) {
                this.remoteControl.OperType = NumberParser.parse(this.text
                        .trim());
            } else if (localName.equals("RemoteControl")) {
                this.inRemoteControl = false;
            }
            // Cleared after every end tag inside the block, so text from one child does not carry
            // into the next.
            this.text = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        if (localName.equals("RemoteControl")) {
            this.remoteControl = new RemoteControl();
            this.inRemoteControl = true;
        }
    }
}
