/*
 * Parses license XML with SAX into a License, which is created when a License element starts;
 * getLicense returns null until then. Text is buffered only after that point. Each closing
 * ShowOnRegister or Content element copies the trimmed buffer into the license.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.License;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class LicenseXmlHandler extends DefaultHandler2 {

    private StringBuffer stringBuffer = new StringBuffer();
    private License license = null;
    private boolean in_html = false;

    public License getLicense() {
        return license;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (in_html) {
            // 进入License元素后，保存文本内容
            String data = new String(ch, start, length);
            stringBuffer.append(data);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (in_html) {
            // Matching uses localName, which SAX fills only when the parser is namespace aware.
            // ShowOnRegister is true only for the exact text 1.
            if (localName.equals("ShowOnRegister")) {
                license.showOnRegister = "1".equals(stringBuffer.toString().trim());
            } else if (localName.equals("Content")) {
                license.content = stringBuffer.toString().trim();
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        // 重置StringBuffer，把关于tag的内容全部抛去
        stringBuffer.delete(0, stringBuffer.length());
        // A second License element replaces the first, so only the last one is returned.
        if (localName.equals("License")) {
            license = new License();
            in_html = true;
        }
    }
}
