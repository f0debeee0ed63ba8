/*
 * Converts an HTML string to a Spanned while routing every element start and end to a custom
 * TagHandler that receives SAX Attributes. Html.fromHtml calls handleTag for the leading unknown
 * tag. On that first call, this class saves the reader's content handler, installs itself, and
 * keeps the Editable being built. From then on, element events go only to the custom handler.
 * Text, document and other events are forwarded to the saved handler, so text still lands in the
 * same Editable.
 */
package com.alibaba.taurus.widget.highlight;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.search.kit.R;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HtmlParser implements Html.TagHandler, ContentHandler {

    public static Spanned parseHighlight(String source) {
        // Null or empty input yields an empty Spanned without parsing.
        if (TextUtils.isEmpty(source)) {
            return new SpannedString("");
        }
        // The handler uses the default tag name, so only "red" tags get the app's blue.
        TagHandler tagHandler = new HighlightTagHandler(DinggovAppContext.getApplication().getResources().getColor(R.color.taurusColorBlue));
        return parse(source, tagHandler);
    }

    public static Spanned parse(String source, TagHandler tagHandler) {
        // a leading unknown tag makes handleTag run first, so this parser can take over the content handler
        source = "<placeholder/>" + source;
        return Html.fromHtml(source, null, new HtmlParser(tagHandler));
    }

    /**
     * Returns the value of the first attribute whose local name equals name exactly, or null when
     * none does, including when the list is empty.
     */
    public static String getAttributeValue(Attributes attributes, String name) {

        int n = attributes.getLength();

        for (int i = 0; i < n; ++i) {
            if (name.equals(attributes.getLocalName(i))) {
                return attributes.getValue(i);
            }
        }

        return null;
    }

    private final TagHandler tagHandler;
    /**
     * Null until the first handleTag call; every forwarding method below relies on it being set by
     * then.
     */
    private ContentHandler originalHandler;
    private Editable editable;

    private HtmlParser(TagHandler tagHandler) {
        this.tagHandler = tagHandler;
    }

    @Override
    public void handleTag(boolean b, String s, Editable editable, XMLReader xmlReader) {
        // Only the first call takes over. The guard keeps a later call from saving this object
        // itself as the original handler, which would make the forwarding methods call themselves.
        if (originalHandler == null) {
            this.editable = editable;
            this.originalHandler = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        tagHandler.handleTag(true, localName, editable, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // End events carry no attributes, so custom handlers receive null here.
        tagHandler.handleTag(false, localName, editable, null);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        originalHandler.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        originalHandler.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        originalHandler.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        originalHandler.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        originalHandler.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        originalHandler.characters(chars, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        originalHandler.ignorableWhitespace(chars, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        originalHandler.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        originalHandler.skippedEntity(name);
    }
}
