/*
 * Extracts the text of an AppConfInfo element during a SAX parse so it can be read with
 * getAppConfInfo() once parsing ends. Every startElement empties the shared buffer, and closing
 * AppConfInfo copies the buffer out.
 */
package app.device;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class AppConfHandler extends DefaultHandler2 {
	private StringBuffer textBuffter = new StringBuffer();

	private String mAppConfInfo = null;
	/**
	 * Set by the first AppConfInfo start and never reset, so text inside later elements is
	 * buffered too.
	 */
	private boolean inAppConf = false;


	public String getAppConfInfo() {
		return mAppConfInfo;
	}

	public void characters(char[] ch, int start, int length) {
		if (inAppConf) {
			textBuffter.append(new String(ch, start, length));
		}
	}
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	public void endElement(String uri, String localName, String qName) {
		if (inAppConf && localName.equals("AppConfInfo")) {
			mAppConfInfo = textBuffter.toString();
		}
	}
	public void startDocument() throws SAXException {
		super.startDocument();
	}


	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		textBuffter.delete(0, textBuffter.length());
		if (localName.equals("AppConfInfo")) {
			mAppConfInfo="";
			inAppConf = true;
		}
	}
}
