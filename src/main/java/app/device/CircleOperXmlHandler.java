/*
 * Builds a CircleOperStraHolder from XML pushed through SAX callbacks. startElement creates the
 * holder on a CircleOpero tag, and for an Item whose Name is OnNetStraCircle it creates a fresh
 * CircleOperStraItem filled from the tag's attributes. characters collects text only while inside
 * CircleOpero. endElement hands that text to parseFreNetField for each child closed inside such an
 * Item, then clears it. The flags inCircleOper and itemFlag.inItem carry nesting state between
 * callbacks, and getCircleOper is read after parsing ends. A later CircleOpero or matching Item
 * replaces the earlier holder or item.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.CircleOperStraItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Xml格式文档解析的Handler类
 *
 */
public class CircleOperXmlHandler extends DefaultHandler2 {


    /**
     * Stays null until a CircleOpero start tag is seen. An OnNetStraCircle Item must therefore
     * appear inside CircleOpero, because startElement stores the new item into this holder.
     */
    private CircleOperStraHolder circleOper = null;

    private ItemFlag itemFlag = new ItemFlag();

    private boolean inCircleOper = false;

    /**
     * Reset at every start tag and at every end tag inside CircleOpero. On an end tag it holds
     * only the character data since the previous tag, e.g. "<Period>30</Period>" leaves "30".
     */
    private String text = "";

    /**
     * Routes one closed child element name to its freNet field. Period, IntevalFre, Status and
     * FenceInterval go through NumberParser; ValidDay and OnNetBeg keep the raw text; any other
     * name is ignored.
     */
    private void parseFreNetField(CircleOperStraItem item, String localName) {
        if (localName.equals("Period")) {
            item.freNet.period = NumberParser.parse(text);
        } else if (localName.equals("ValidDay")) {
            item.freNet.validDay = text;
        } else if (localName.equals("OnNetBeg")) {
            item.freNet.onNetBag = text;
        } else if (localName.equals("IntevalFre")) {
            item.freNet.intevalFre = NumberParser.parse(text);
        } else if (localName.equals("Status")) {
            item.freNet.status = NumberParser.parse(text);
        } else if (localName.equals("FenceInterval")) {
            item.freNet.fenceInterval = NumberParser.parse(text);
        }
    }

    /**
     * A missing attribute leaves the item's current value. actived becomes true only for the exact
     * text "true", so "TRUE" or "1" give false.
     */
    private void parseItemAttributes(CircleOperStraItem item, Attributes attributes) {
        if (attributes.getValue("DownVersion") != null) {
            item.downVersion = attributes.getValue("DownVersion");
        }
        if (attributes.getValue("Actived") != null) {
            item.actived = attributes.getValue("Actived").equals("true");
        }
    }

    public CircleOperStraHolder getCircleOper() {
        return circleOper;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node into several calls, so chunks are appended rather than
        // assigned.
        if (inCircleOper) {
            text += new String(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (inCircleOper) {
            if (itemFlag.inItem) {
                if (localName.equals("Item")) {
                    itemFlag.inItem = false;
                } else {
                    // Every non-Item end tag inside the item is treated as a freNet field name,
                    // nested ones included.
                    parseFreNetField(circleOper.item, localName);
                }
            } else {
                if (localName.equals("CircleOpero")) {
                    inCircleOper = false;
                }
            }
            // Clearing here stops a parent's end tag from seeing the text of its last child.
            text = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        text = "";
        if (localName.equals("CircleOpero")) {
            circleOper = new CircleOperStraHolder();
            inCircleOper = true;
        } else {
            if (localName.equals("Item")) {
                // Every Item tag must carry a Name attribute, since equals is called on its value.
                // Items with another name leave inItem false, so their children are not parsed.
                if (attributes.getValue("Name").equals("OnNetStraCircle")) {
                    itemFlag.inItem = true;
                    circleOper.item = new CircleOperStraItem();
                    parseItemAttributes(circleOper.item, attributes);
                }
            }
        }
    }

    /**
     * 表示已经跳转到Item标签内
     */
    public class ItemFlag {
        /**
         * Set when an OnNetStraCircle Item opens and cleared at its end tag. While true,
         * endElement sends child end tags to parseFreNetField.
         */
        boolean inItem = false;
    }

}
