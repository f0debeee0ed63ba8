/*
 * Plain holder for a response's result code, body bytes and any error raised.
 */
package app.device;

public class ResponseHolder {
    public int resultCode;
    public byte[] data;
    public Throwable error;
}
