/*
 * SAX handler that fills a UserInfo from the children of a ClientIDInfo or MobileIDInfo element.
 * Text is collected only inside such an element and reset at each start tag, so at an end tag the
 * buffer holds the text of the element just closed. endElement copies that text into the UserInfo
 * field chosen by the element's local name, using NumberParser for numeric fields. getUserInfo
 * stays null if neither element appeared, and a later container replaces the object built from an
 * earlier one.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.UserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class UserInfoXmlHandler extends DefaultHandler2 {
	/**
	 * Replaced, not reused, each time a ClientIDInfo or MobileIDInfo element starts.
	 */
	private UserInfo userInfo = null;
	/**
	 * True from the start of either container; only the end of ClientIDInfo turns it off again.
	 */
	private boolean inClientInfo = false;
	/**
	 * Cleared at every start tag and appended to by characters, which may deliver one element's
	 * text in several chunks.
	 */
	private StringBuffer textBuffer = new StringBuffer();

	public UserInfoXmlHandler() {
	}

	/**
	 * Returns null if no container element has started.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text outside the containers is dropped, so the buffer stays empty there.
		if (inClientInfo) {
			textBuffer.append(new String(ch, start, length));
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Matches on localName, which SAX fills only when the parser is namespace aware; tagName is
	 * not used. Apart from GroupId, which is trimmed before parsing, values are stored or parsed
	 * exactly as collected, surrounding whitespace included. NeedLockPasswd and EmmUnlockNeedPwd
	 * both set needLockPasswd, so whichever ends last wins, and unknown names are ignored.
	 */
	@Override
	public void endElement(String uri, String localName, String tagName) {
		if (inClientInfo) {
			// 更新用户公共信息
			if (localName.equals("UserName"))
				userInfo.userName = textBuffer.toString();
			else if (localName.equals("CommonName"))
				userInfo.commonName = textBuffer.toString();
			else if (localName.equals("GroupId"))
				userInfo.groupId = NumberParser.parse(textBuffer.toString().trim());
			else if (localName.equals("GroupName"))
				userInfo.groupName = textBuffer.toString();
			else if (localName.equals("UserPassword"))
				userInfo.userPassword = textBuffer.toString();
			else if (localName.equals("Name"))
				userInfo.deviceName = textBuffer.toString();
			else if (localName.equals("MapViewType"))
				userInfo.mapViewType = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("LocationDistance"))
				userInfo.locationDistance = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("LocationTime"))
				userInfo.locationTime = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("FenceInterval"))
				userInfo.fenceInterval = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("ServerTime"))
				userInfo.serverTime = textBuffer.toString();
			else if (localName.equals("ShortUdid"))
				userInfo.ShortUdid = textBuffer.toString();
			else if (localName.equals("EmmForbidUnload"))
				userInfo.forbidUnstall = textBuffer.toString();
			else if (localName.equals("PwdDuration"))
				userInfo.PwdDuration = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("ForceModifyPwd"))
				userInfo.forceModifyPwd = textBuffer.toString();
			else if (localName.equals("PwStrength"))
				userInfo.pwStrength = textBuffer.toString();
			else if (localName.equals("NeedLockPasswd") || localName.equals("EmmUnlockNeedPwd"))
				userInfo.needLockPasswd = textBuffer.toString();
			else if (localName.equals("IsAdLdapUser"))
				userInfo.isAdLdapUser = textBuffer.toString();
			else if (localName.equals("Server"))
				userInfo.pnServer = textBuffer.toString();
			else if (localName.equals("Port"))
				userInfo.pnPort = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("PortNumber"))
				userInfo.pnPortNumber = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("TcpPort"))
				userInfo.pnTcpPort = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("LoginAgain"))
				userInfo.loginAgain = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("isNeedAudit"))
				userInfo.isNeedAudit = NumberParser.parse(textBuffer.toString());
			else if (localName.equals("EmmAllowactivate"))
				userInfo.deviceAdminActive = textBuffer.toString();
			else if (localName.equals("EMMClientId"))
				userInfo.emmClientId = textBuffer.toString();
			else if (localName.equals("ClientIDInfo"))
				inClientInfo = false;
			else if(localName.equals("UserMail"))
				userInfo.email = textBuffer.toString();
			else if(localName.equals("UserMobile"))
				userInfo.phone = textBuffer.toString();
			else if(localName.equals("AllowLogout"))
				userInfo.allowLogOut = textBuffer.toString();
			else if(localName.equals("GoogleAuthToken"))
				userInfo.googleAuthToken = textBuffer.toString();
			else if(localName.equals("GoogleDeviceManagementType"))
				userInfo.googleDeviceManagementType = textBuffer.toString();
			else if(localName.equals("ClientId"))
				userInfo.deviceId = textBuffer.toString();
			else if(localName.equals("EnablePerm"))
				userInfo.isNeedGuide = NumberParser.parse(textBuffer.toString());
			else if(localName.equals("EnablePermGuide"))
				userInfo.permissionGuide = NumberParser.parse(textBuffer.toString());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// Only delegates to the default handler; no state is reset between documents, so a reused
		// handler keeps its previous userInfo until a new container starts.
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String tagName,
			Attributes atts) {
		// Clearing here means an element's text never includes anything written before its start
		// tag.
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ClientIDInfo")) {
			// A fresh object for each container start, so fields set from an earlier container are
			// lost.
			userInfo = new UserInfo();
			inClientInfo = true;
		}
        // Handled exactly like ClientIDInfo at the start, though its end tag does not stop
        // collection.
        if (localName.equals("MobileIDInfo")) {
            userInfo = new UserInfo();
            inClientInfo = true;
        }
	}

}
