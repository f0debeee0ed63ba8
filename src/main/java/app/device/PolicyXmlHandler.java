/*
 * Parses an application-strategy XML document through SAX callbacks into an AppStrategyResult,
 * read with getPolicy after parsing. Boolean flags track whether parsing is inside AppliStra, a
 * WhiteList or BlackList, and a package or type App rule. startElement creates the current item or
 * rule, characters accumulates element text, and endElement stores that text into the current
 * object and clears it. Content outside AppliStra is ignored.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.AppPkgRule;
import com.zenraria.emmsdk.component.net.response.info.AppStraItem;
import com.zenraria.emmsdk.component.net.response.info.AppTypeRule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class PolicyXmlHandler extends DefaultHandler2{

	/**
	 * Holds the text of the element being closed; cleared after each end tag inside AppliStra.
	 */
	private String text = "";
	private AppStrategyResult policy = null;

	private boolean inAppliStra = false;
	private boolean inWhiteList = false;
	private boolean inBlackList = false;
	private boolean inPkgRule = false;
	private boolean inTypeRule = false;

	/**
	 * True once a chunk has arrived since the last start tag, so later chunks are appended instead
	 * of replacing the text.
	 */
	private boolean textPending = false;

	private AppStraItem currentItem = null;
	private AppPkgRule pkgRule = null;
	private AppTypeRule typeRule = null;

	public AppStrategyResult getPolicy() {
		return policy;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (inAppliStra) {
			if (localName.equals("DownVersion")) {
				policy.name = text;
			} else if (localName.equals("StraName")) {
				currentItem.straName = text;
			} else if (localName.equals("StraID")) {
				// The text is trimmed first so indentation around the number does not reach
				// NumberParser.
				currentItem.straId = NumberParser.parseInt(text.trim());
			} else if (localName.equals("Period")) {
				currentItem.period = NumberParser.parseInt(text.trim());
			} else if (localName.equals("ValidDay")) {
				currentItem.vaildDay = text;
			} else if (localName.equals("OnNetBeg")) {
				currentItem.netStart = text;
			} else if (localName.equals("OnNetEnd")) {
				currentItem.netEnd = text;
			} else if (localName.equals("WhiteList")) {
				inWhiteList = false;
			} else if (localName.equals("BlackList")) {
				inBlackList = false;
			} else if (localName.equals("Item")) {
				// The item is added when its end tag closes, so its fields and list rules must all
				// come before it.
				policy.items.add(currentItem);
			} else if (localName.equals("AppliStra")) {
				inAppliStra = false;
			} else {
				// Any other tag is treated as a rule field, routed by list flag: whitelist rules
				// pass 2, blacklist rules 1; a tag outside both lists or outside an App rule is
				// dropped.
				if (inWhiteList) {
					if (inPkgRule) {
						handlePkgRuleElement(localName,2);
					} else if (inTypeRule) {
						handleTypeRuleElement(localName,2);
					}
				} else if (inBlackList) {
					if (inPkgRule) {
						handlePkgRuleElement(localName,1);
					} else if (inTypeRule) {
						handleTypeRuleElement(localName,1);
					}
				}
			}
			text = "";
		}
	}

	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Resetting here makes the first character chunk of a new element replace leftover text,
		// such as whitespace between tags.
		textPending = false;
		if (localName.equals("AppliStra")) {
			policy = new AppStrategyResult();
			inAppliStra = true;
		} else if (localName.equals("Item")) {
			currentItem = new AppStraItem();
		} else if (localName.equals("WhiteList")) {
			inWhiteList = true;
		}else if (localName.equals("BlackList")) {
			inBlackList = true;
		}else if(localName.equals("App")){
			// Type 1 starts a package rule and Type 2 a type rule; any other value creates no
			// rule, so fields inside it are ignored.
			if(Integer.parseInt(attributes.getValue("Type"))==1){
				pkgRule = new AppPkgRule();
				inPkgRule = true;
			}else if(Integer.parseInt(attributes.getValue("Type"))==2){
				typeRule = new AppTypeRule();
				inTypeRule = true;
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		if (inAppliStra) {
			// A parser may deliver one element's text in several calls; "ab" split into "a" and
			// "b" still ends as "ab".
			if (textPending) {
				text = text + new String(ch, start, length);
			}else {
				text = new String(ch, start, length);
			}
			textPending = true;
		}
	}

	/**
	 * @param type 1:黑名单;2:白名单
	 */
	private void handlePkgRuleElement(String localName, int type){
		if(localName.equals("PkgName")){
			pkgRule.pkgName = text;
		}else if(localName.equals("Name")){
			pkgRule.name = text;
		}else if(localName.equals("ExcuteAction")){
			pkgRule.excuteAction = NumberParser.parseInt(text.trim());
		}else if(localName.equals("ExcuteDescribe")){
			pkgRule.excuteDes = text;
		}else if(localName.equals("App")){
			inPkgRule = false;
			switch (type) {
			case 1:
				currentItem.blackList.appPkgList.add(pkgRule);
				break;
			case 2:
				currentItem.whiteList.appPkgList.add(pkgRule);
				break;
			}
		}
	}
	
	/**
	 * @param type 1:黑名单;2:白名单
	 */
	private void handleTypeRuleElement(String localName, int type){
		if(localName.equals("Level")){
			typeRule.level = NumberParser.parseInt(text.trim());
		}else if(localName.equals("Class")){
			typeRule.sClass = NumberParser.parseInt(text.trim());
		}else if(localName.equals("ExcuteAction")){
			typeRule.excuteAction = NumberParser.parseInt(text.trim());
		}else if(localName.equals("ExcuteDescribe")){
			typeRule.excuteDes = text;
		}else if(localName.equals("App")){
			inTypeRule = false;
			switch (type) {
			case 1:
				currentItem.blackList.appTypeList.add(typeRule);
				break;
			case 2:
				currentItem.whiteList.appTypeList.add(typeRule);
				break;
			}
		}
	}
}
