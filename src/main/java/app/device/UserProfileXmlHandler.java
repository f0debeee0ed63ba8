/*
 * Reads a UserProfile element from XML through SAX callbacks and extracts its LastFourCellPhoneNo
 * value. startElement creates the profile and starts collecting, characters buffers the text, and
 * endElement assigns the value and clears the buffer. getUserProfile returns null when no
 * UserProfile element was seen, and the last one wins if there are several.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.UserProfile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class UserProfileXmlHandler extends DefaultHandler2 {
    private UserProfile userProfile = null;
    private String textBuffer = "";
    private boolean inUserProfile = false;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Elements are matched on localName, not on qName.
        if (localName.equals("UserProfile")) {
            userProfile = new UserProfile();
            inUserProfile = true;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * The buffer collects the chunks while inside UserProfile, and every end tag there clears
     * it.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        if (inUserProfile == true) {
            textBuffer += new String(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (inUserProfile) {
            if (localName.equals("LastFourCellPhoneNo")) {
                // startElement does not clear the buffer, so whitespace left after the opening
                // UserProfile tag stays in it. For example, "\n  " followed by "1234" becomes
                // "1234" after trim.
                userProfile.lastFourCellPhoneNo = textBuffer.trim();
            }  else if (localName.equals("UserProfile")) {
                // The buffer is still cleared after the closing tag. Text outside UserProfile is
                // ignored until the next UserProfile start.
                inUserProfile = false;
            }
            textBuffer = "";
        }
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
