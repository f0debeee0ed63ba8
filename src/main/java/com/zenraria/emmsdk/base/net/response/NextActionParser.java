/*
 * Turns the NextAction element of an XML reply into a NextActionInfo as the SAX parser calls back.
 * startElement creates a fresh info object and opens capture when NextAction begins. characters
 * gathers text into content while capture is open. endElement parses the text of ExcuteFlag,
 * NextFlowNum, ExcuteType or Duty into the matching int field, and the NextAction end tag closes
 * capture. Read getParsedInfo after parsing; it returns null if no NextAction element was seen.
 */
package com.zenraria.emmsdk.base.net.response;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

import app.device.NumberParser;

public class NextActionParser extends DefaultHandler2 {
  private boolean isContinue = false;// 控制是哪个标签的内容.
  /**
   * Replaced at each NextAction start tag, so with several NextAction elements only the last one
   * is returned.
   */
  private NextActionInfo nextInfo = null;
  private String content = "";

  public NextActionParser() {
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    // Text is kept only between a NextAction start tag and its end tag. Each call appends to content,
    // since one element's text may arrive in several calls.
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
      if (localName.equals("ExcuteFlag")) {
        nextInfo.excuteFlag = NumberParser.parseInt(content.trim());
      } else if (localName.equals("NextFlowNum")) {
        nextInfo.nextFlowNum = NumberParser.parseInt(content.trim());
      } else if (localName.equals("ExcuteType")) {
        nextInfo.excuteType = NumberParser.parseInt(content.trim());
      } else if (localName.equals("Duty")) {
        nextInfo.duty = NumberParser.parseInt(content.trim());
      } else if (localName.equals("NextAction")) {
        isContinue = false;
      }
      // Reset after every end tag inside NextAction, so whitespace or text before one child never
      // runs into the next field.
      content = "";
    }
  }

  public NextActionInfo getParsedInfo() {
    return nextInfo;
  }

  @Override
  public void startDocument() throws SAXException {
    super.startDocument();
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equals("NextAction")) {
      nextInfo = new NextActionInfo();
      isContinue = true;
    }
  }
}
