/*
 * Builds the XML body for three account requests chosen by operation code. Code 3021 writes a
 * login block with an encrypted password, 3022 writes a logout block, and 3023 writes a
 * change-password block with encrypted old and new passwords. Each block opens with the client id
 * and login id from writeClientInfo. buildXml drives a fixed sequence inherited from
 * RequestBuilder2 (begin document, header, body, end request) and then reads the accumulated text
 * from its writer.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

public class AccountRequest extends RequestBuilder2 {
    /**
     * Operation code used by the switch in buildXml and by writeClientInfo, which takes the login
     * name from the bundle only for 3021.
     */
    private int operation;
    public AccountRequest(int operationId, ContentBundle cb,
                                 Context context) {
        super(cb,context);
        super.setFunctionCode(operationId);
        this.operation=operationId;
    }

    //改密码消息内容
    private void writeChangePasswordInfo() throws IOException {
        serializer.startTag(null, "EMMChangePasswordInfo");
        writeClientInfo();
        writePasswordChangeInfo();
        serializer.endTag(null, "EMMChangePasswordInfo");
    }

    private void writeClientInfo() throws IOException{
        serializer.startTag(null, "EMMClientId");
        String clientId = ServerInfo.getHostId();
        // An empty host id is replaced by the current time in milliseconds, so EMMClientId always
        // has text; a device without an id sends a different value on each request.
        if (clientId.isEmpty()) {
            clientId = String.valueOf(System.currentTimeMillis());
        }
        serializer.text(clientId);
        serializer.endTag(null, "EMMClientId");
        String userName;
        // On login the name comes from the request bundle; the other operations use the saved user
        // name from UserPrefs.
        if (operation == 3021) {
            userName = contentBundle.values.getAsString("user_name_key");
        } else {
            userName = UserPrefs.getUserName();
        }
        serializer.startTag(null, "LoginId");
        serializer.text(userName);
        serializer.endTag(null, "LoginId");
    }

    private void writeLogoutInfo() throws IOException{
        serializer.startTag(null, "EMMLogoutInfo");
        writeClientInfo();
        serializer.endTag(null, "EMMLogoutInfo");
    }

    private void writeLoginInfo() throws IOException {
        ContentValues values=contentBundle.values;
        serializer.startTag(null, "EMMLoginInfo");
        writeClientInfo();
        serializer.startTag(null, "Password");
        String userPwd = values.getAsString("user_password_key");
        // A null or empty password is sent as an empty Password element and is not passed to the
        // cipher.
        if(! TextUtils.isEmpty(userPwd)){
            userPwd = encryptPassword(userPwd);
        }else{
            userPwd = "";
        }
        serializer.text(userPwd);
        serializer.endTag(null, "Password");
        serializer.endTag(null, "EMMLoginInfo");
    }

    private void writePasswordChangeInfo() throws IOException{
        String oldPwd =contentBundle.values.getAsString("OldPassword");
        String newPwd = contentBundle.values.getAsString("NewPassword");
        serializer.startTag(null, "OldPassword");
        // An empty old password is written unchanged, while the new password always goes through
        // encryption.
        if(! oldPwd.isEmpty()){
            oldPwd = encryptPassword(oldPwd);
        }
        serializer.text(oldPwd);
        serializer.endTag(null,"OldPassword");
        serializer.startTag(null, "NewPassword");
        newPwd = encryptPassword(newPwd);
        serializer.text(newPwd);
        serializer.endTag(null, "NewPassword");
    }

    private String encryptPassword(String plainPassword){
        return PasswordCipher.encrypt(plainPassword);
    }

    @Override
    public String buildXml() {
        // Stays null if any step throws, so callers receive null instead of partial XML.
        String xml=null;
        try{
            beginDocument();

            writeHeader();
            switch (operation) {
                case 3021:
                    writeLoginInfo();
                    break;
                case 3022:
                    writeLogoutInfo();
                    break;
                case 3023:
                    writeChangePasswordInfo();
                    break;
                // Unknown codes still produce a document with the header but no body block.
                default:
                    break;
            }
            endRequest();
            xml=writer.toString();
            // login and password change requests carry passwords
            NsLog.i("LoginRequest",operation == 3022 ? xml : "password content omitted");
        }catch (IOException e){
            NsLog.d("LoginRequest","error info"+e.toString());
        }catch (Exception e){
            NsLog.d("LoginRequest","error info"+e.toString());
        }
        return xml;
    }
}
