/*
 * Serializable call message whose JSON extension is stored as text. writeObject blanks ext while
 * default serialization writes the other fields, restores it, then appends ext's string form.
 * readObject reads the default fields, then parses that trailing string back into a JSONObject.
 */
package com.example.sw_sdk.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import org.json.JSONException;

import org.json.JSONObject;

public class CallMessageBean implements Serializable {

    public String action;
    public String result;
    public String msgType;
    public String AUserID;
    public String BUserID;
    public String  channelName;
    public String   calleeDevId;
    public String  callerDevId;
    public String callId;
    public boolean videoToVoice;
    public long    ts;
    public JSONObject ext;
    public String AName;
    public String BName;
    public String AAvatarUrl;
    public String BAvatarUrl;

    public String APhone;
    public String BPhone;

    public int type;
    public boolean status;

    private void writeObject(ObjectOutputStream out) throws IOException {
        JSONObject e = ext;
        // ext is cleared first because JSONObject is not Serializable; left in place,
        // defaultWriteObject would throw NotSerializableException.
        ext = null;
        try {
            out.defaultWriteObject();
        } finally {
            // The finally block puts ext back even if writing fails, so the live object keeps its
            // extension.
            ext = e;
        }
        // A null ext is written as a null object, which readObject turns back into a null ext.
        out.writeObject(e == null ? null : e.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            // If a stream holds no trailing string, readObject throws OptionalDataException, which
            // is caught so ext stays null.
            String s = (String) in.readObject();
            ext = s == null ? null : new JSONObject(s);
        } catch (OptionalDataException e) {
            // stream carries no ext text
        } catch (JSONException e) {
            // Text that is not valid JSON becomes InvalidObjectException, so deserialization fails
            // with a serialization error type.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
