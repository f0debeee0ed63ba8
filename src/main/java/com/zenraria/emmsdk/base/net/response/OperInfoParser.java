/*
 * Turns the OperID element of an XML reply into an OperInfo as the SAX parser calls back. An
 * OperID start tag creates the object and opens capture, and characters gathers text. Each child
 * end tag stores the trimmed text in uid, flowNum, timeZone or result. The OperID end tag closes
 * capture. getParsedInfo stays null until an OperID element has begun.
 */
package com.zenraria.emmsdk.base.net.response;

import com.zenraria.emmsdk.base.net.response.info.OperInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

import app.device.NumberParser;

public class OperInfoParser extends DefaultHandler2 {
  private boolean isContinue = false;// 用于控制是哪个标签的内容应该存储...
  private OperInfo operInfo = null;
  private String content = "";

  public OperInfoParser() {
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    // Text is kept only inside OperID. Each call appends to content, since one element's text may
    // arrive in several calls.
    if (isContinue) {
      content += new String(ch, start, length);
    }
  }

  @Override
  public void endDocument() throws SAXException {
    super.endDocument();
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    if (isContinue) {
      if (localName.equals("ClientUID")) {
        // ClientUID is kept as a trimmed string; the other three fields go through
        // NumberParser.parseInt.
        operInfo.uid = content.trim();
      } else if (localName.equals("FlowNum")) {
        operInfo.flowNum = NumberParser.parseInt(content.trim());
      } else if (localName.equals("Timezone")) {
        operInfo.timeZone = NumberParser.parseInt(content.trim());
      } else if (localName.equals("Result")) {
        operInfo.result = NumberParser.parseInt(content.trim());
      } else if (localName.equals("OperID")) {
        isContinue = false;
      }
      // Cleared after every end tag inside OperID, so each field sees only its own element's text.
      content = "";
    }
  }

  public OperInfo getParsedInfo() {
    return operInfo;
  }

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equals("OperID")) {
      operInfo = new OperInfo();
      isContinue = true;
    }
  }
}
