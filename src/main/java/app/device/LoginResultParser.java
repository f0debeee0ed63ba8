/*
 * SAX handler that fills a LoginResultInfo from login-result XML. An EMMLoginResult start tag
 * creates the result object and turns on text capture. Every start tag clears the text buffer,
 * characters appends to it, and an end tag whose local name matches a known field copies the
 * buffered text into that field. getResult returns null until an EMMLoginResult element has been
 * seen.
 */
package app.device;

import com.zenraria.emmsdk.component.net.response.info.LoginResultInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class LoginResultParser extends DefaultHandler2 {
    /**
     * Text of the current element; it is cleared at every start tag, so only text after the latest
     * opening tag is kept.
     */
    private StringBuffer _str_ = new StringBuffer();
    private LoginResultInfo loginResultInfo = null;
    private boolean inResult = false;

    /**
     * @return loginResultInfo
     */
    public LoginResultInfo getResult() { return this.loginResultInfo; }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text that comes before the first EMMLoginResult element is discarded.
        if (inResult) {
            String s = new String(ch, start, length);

            _str_.append(s);
        }
    }

    @Override
    public void endDocument() throws SAXException {

        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (inResult) {
            // Matching uses localName, so the parser needs namespace processing turned on for
            // these names to be reported; unknown element names change nothing.
            if (localName.equals("LoginStatus")) {
                loginResultInfo.loginStatus = _str_.toString();
            } else if (localName.equals("PwdRetryTimes")) {
                loginResultInfo.pwdRetryTimes = _str_.toString();
            } else if (localName.equals("LockDuration")) {
                loginResultInfo.lockDuration = _str_.toString();
            } else if (localName.equals("ForceModifyPwd")) {
                loginResultInfo.forceModifyPwd = _str_.toString();
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {

        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        _str_.delete(0, _str_.length());
        if (localName.equals("EMMLoginResult")) {
            loginResultInfo = new LoginResultInfo();
            inResult = true;
        }

    }

}
