/*
 * Builds an OperInfo from a SAX stream. An OperID start creates a fresh object and turns on text
 * capture, characters inside it accumulate, and each closing child stores its trimmed text by
 * local name and clears the buffer. A later OperID replaces the earlier result, and with none
 * getOperInfo returns null.
 */
package app.device;

import com.zenraria.emmsdk.base.net.response.info.OperInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class OperInfoXmlHandler extends DefaultHandler2 {
	private String textBuffer = "";// 记录当前节点的text内容
	private OperInfo operInfo = null;
	private boolean inOperId = false;

	public OperInfo getOperInfo() {
		return operInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (inOperId) {
			textBuffer += new String(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

	}

	/**
	 * Matching uses localName, which SAX leaves empty when namespace processing is off, so then no
	 * field is stored. FlowNum, Timezone and Result go through NumberParser.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		if (inOperId) {
			if (localName.equals("ClientUID")) {
				operInfo.uid = textBuffer.trim();
			} else if (localName.equals("FlowNum")) {
				operInfo.flowNum = NumberParser.parse(textBuffer.trim());
			} else if (localName.equals("Timezone")) {
				operInfo.timeZone = NumberParser.parse(textBuffer.trim());
			} else if (localName.equals("Result")) {
				operInfo.result = NumberParser.parse(textBuffer.trim());
			} else if (localName.equals("OperID")) {
				inOperId = false;
			}
			textBuffer = "";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("OperID")) {
			operInfo = new OperInfo();
			inOperId = true;
		}

	}
}
