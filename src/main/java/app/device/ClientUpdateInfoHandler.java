/*
 * SAX handler that turns an update element into a ClientUpdateInfo. startElement clears the text
 * buffer at each element and starts capture on update, and characters appends text only while
 * capture is on. endElement copies the buffered text into the field named by the closing element,
 * and the closing update ends capture.
 */
package app.device;

import android.text.TextUtils;

import com.zenraria.emmsdk.component.net.response.info.ClientUpdateInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class ClientUpdateInfoHandler extends DefaultHandler2 {
	private StringBuffer textBuffer = new StringBuffer();

	private ClientUpdateInfo info = null;

	/**
	 * True between the start and end of an update element; elements outside it are ignored.
	 */
	private boolean inUpdateElement = false;

	/**
	 * Null until an update element has been seen.
	 */
	public ClientUpdateInfo getInfo() {
		return this.info;
	}

	public void characters(char[] ch, int start, int length)
	{
		if (this.inUpdateElement) {
			String temp = new String(ch, start, length);
			this.textBuffer.append(temp);
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
	{
		if (this.inUpdateElement)
			if (localName.equals("lastedVersion")) {
				this.info.lastedVersion = this.textBuffer.toString();
			} else if (localName.equals("lastedBuild")) {
				// Build text that is not a number leaves lastedBuild at -1.
				int build = -1;
				try {
					build = Integer.parseInt(this.textBuffer.toString());
				} catch (NumberFormatException e) {
				}
				this.info.lastedBuild = build;
			} else if (localName.equals("desc")) {
				this.info.desc = this.textBuffer.toString();
			} else if (localName.equals("filehash")) {
				this.info.fileHash = this.textBuffer.toString();
			} else if (localName.equals("url")) {
				this.info.url = this.textBuffer.toString();
			} else if (localName.equals("forceUpdate")) {
				String vStr = this.textBuffer.toString();
				// Empty text leaves the field as it was.
				if (!TextUtils.isEmpty(vStr))
					this.info.forceUpdate = Integer.valueOf(Integer.parseInt(vStr));
			}
			else if (localName.equals("checkCycle")) {
				String vStr = this.textBuffer.toString();
				if (!TextUtils.isEmpty(vStr))
					this.info.checkCycle = Integer.valueOf(Integer.parseInt(vStr));
			}
			else if (localName.equals("update"))
				this.inUpdateElement = false;
	}

	public void startDocument() throws SAXException
	{
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Clearing here means the buffer holds only the text read since the most recent element
		// start, so each leaf element's text starts fresh.
		this.textBuffer.delete(0, this.textBuffer.length());
		if (localName.equals("update")) {
			this.info = new ClientUpdateInfo();
			this.inUpdateElement = true;
		}
	}
}
