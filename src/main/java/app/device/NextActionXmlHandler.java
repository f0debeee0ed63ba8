/*
 * SAX handler that fills a NextActionInfo from a NextAction element. Text is collected only while
 * inside that element. At each child end tag the text is trimmed and parsed into the matching int
 * field, and the buffer is cleared. After parsing, getNextAction holds the object from the last
 * NextAction start tag, or null if there was none. Elements are matched by localName, which SAX
 * fills in only when the parser runs with namespace processing.
 */
package app.device;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 类描述：解析NextAction节点
 *
 */
public class NextActionXmlHandler extends DefaultHandler2 {
	
    /**
     * SAX can deliver one text node in several characters calls, so pieces are appended here until
     * an end tag consumes them.
     */
    private String currentText = "";
    
    private NextActionInfo nextAction = null;
	/**
	 * This is set at the NextAction start tag and cleared at its end tag. Text and end tags
	 * outside that range are ignored.
	 */
	private boolean inNextAction = false;
    
    public NextActionInfo getNextAction() {
        return nextAction;
    }
	
    /**读取文本**/
    @Override
	public void characters(char[] ch, int start, int length) {
    	// Whitespace between child tags is collected too. For example, "\n  " followed by "1"
    	// becomes "\n  1", which trim turns into "1" before parsing.
    	if(inNextAction) currentText += new String(ch,start,length);
    }
    
    /**结束xml**/
    @Override
	public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**解析节点**/
    @Override
	public void endElement(String uri, String localName, String qName) {
    	if(inNextAction) {
    		// End tags of unrecognised children inside NextAction change no field, but they still
    		// clear the buffer.
    		if(localName.equals("ExcuteFlag"))
    			nextAction.excuteFlag = NumberParser.parseInt(currentText.trim());
    		else if(localName.equals("NextFlowNum"))
    			nextAction.nextFlowNum = NumberParser.parseInt(currentText.trim());
    		else if(localName.equals("ExcuteType"))
    			nextAction.excuteType = NumberParser.parseInt(currentText.trim());
    		else if(localName.equals("Duty"))
    			nextAction.duty = NumberParser.parseInt(currentText.trim());
    		else if(localName.equals("NextAction"))
    			inNextAction = false;
    		
    		// The buffer is cleared after every end tag inside NextAction, so each field parses
    		// only its own text.
    		currentText="";
    	}
    }

    /**开始xml**/
    @Override
	public void startDocument() throws SAXException {
        super.startDocument();
    }
    
    /**开始节点**/
    @Override
	public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
    	// Each NextAction start tag creates a new object. If the document has several, the last
    	// one replaces the earlier ones.
    	if(localName.equals("NextAction")) {
			nextAction = new NextActionInfo();
			inNextAction = true;
    	}
    }    
}
