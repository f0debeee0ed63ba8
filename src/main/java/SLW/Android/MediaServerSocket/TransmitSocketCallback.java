package SLW.Android.MediaServerSocket;

/**
 * A request sent through the transparent channel in packets: besides the reply it hears which
 * packet the far end missed, so that the sender can send that packet again.
 */
public abstract class TransmitSocketCallback extends SocketCallback {

    /**
     * @param msgNumber the message the packet belongs to
     * @param packetNumber the missed packet, counted from 1
     */
    public abstract void onPacketMiss(String msgNumber, int packetNumber);
}
