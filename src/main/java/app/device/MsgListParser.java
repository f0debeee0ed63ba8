/*
 * Builds a MsgList from a SAX stream. A MessageList start tag creates the list and reads its
 * TotalCount and TotalUnreadCount attributes. Each Message start tag appends a fresh MsgInfo. Text
 * from child elements such as MessageId, Date and Body is copied into the newest MsgInfo when each
 * element closes. Text is collected only between the opening and closing MessageList tags.
 * getMsgList returns null until a MessageList element has been seen.
 */
package app.device;

import android.text.TextUtils;

import com.zenraria.emmsdk.component.net.response.info.MsgInfo;
import com.zenraria.emmsdk.component.net.response.info.MsgList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Message list handlers
 */
public class MsgListParser extends DefaultHandler2 {

    /**
     * Holds the text of the element being read. It is cleared at every start tag, so it only ever
     * contains text that follows the most recent start tag.
     */
    private StringBuffer textBuffer = new StringBuffer();
    private MsgList msgList = null;
    /**
     * The MsgInfo added by the latest Message start tag, which receives the values from child
     * closing tags.
     */
    private MsgInfo currentMsg;
    private boolean inMessageList = false;

    public MsgList getMsgList() {
        return msgList;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX can split one text node across several calls, so the chunks are appended rather than
        // assigned.
        if (this.inMessageList) {
            String aa = new String(ch, start, length);
            textBuffer.append(aa);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (!this.inMessageList) {
            return;
        }

        // Matching uses localName, which SAX fills in only when the parser is namespace-aware.
        // Each value is trimmed, so "  42 " is stored as "42".
        if (localName.equals("MessageId")) {
            this.currentMsg.id = textBuffer.toString().trim();
        } else if (localName.equals("Date")) {
            this.currentMsg.date = textBuffer.toString().trim();
        } else if (localName.equals("From")) {
            this.currentMsg.from = textBuffer.toString().trim();
        } else if (localName.equals("Body")) {
            this.currentMsg.body = textBuffer.toString().trim();
        } else if (localName.equals("MessageStatus")) {
            this.currentMsg.status = textBuffer.toString().trim();
        } else if (localName.equals("ResourceURI")) {
            this.currentMsg.resourceUri = textBuffer.toString().trim();
        } else if (localName.equals("Uuid")) {
            this.currentMsg.uuid = textBuffer.toString().trim();
        } else if (localName.equals("MessageList")) {
            // Closing the list stops text collection, so characters and endElement ignore any
            // later elements.
            this.inMessageList = false;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        // Clearing here keeps text from an earlier element out of the next value.
        textBuffer.delete(0, textBuffer.length());

        if (localName.equals("MessageList")) {
            this.msgList = new MsgList();
            this.inMessageList = true;

            String value = attributes.getValue("TotalCount");
            if (!TextUtils.isEmpty(value)) {
                // parseInt runs on the trimmed attribute, so " 12" gives 12. A non-numeric value
                // throws NumberFormatException out of the handler.
                this.msgList.totalCount = Integer.parseInt(value.trim());
            }

            value = attributes.getValue("TotalUnreadCount");
            if (!TextUtils.isEmpty(value)) {
                this.msgList.totalUnreadCount = Integer.parseInt(value
                        .trim());
            }
        } else if (localName.equals("Message")) {
            // Each MsgInfo is added to the list at its start tag, so the list order follows
            // document order.
            this.currentMsg = new MsgInfo();
            this.msgList.msgList.add(this.currentMsg);
        }
    }
}
